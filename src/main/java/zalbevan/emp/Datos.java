package zalbevan.emp;

import javax.swing.table.AbstractTableModel;

/**
 * Rows are categories and columns are series. The arrays passed in are kept by reference, so later
 * changes to them show up here.
 */
public class Datos extends AbstractTableModel {

  /** Número de series de datos (coincide con columnas) */
  public int numeroSeries = 0;

  /** Descripción de las diferentes series de datos    */
  public String nombreSeries[] = null;

  /** Número de categorías de datos (coincide con filas) */
  public int numeroCategorias = 0;

  /** Descripción de las diferentes categorías de datos    */
  public String nombreCategorias[] = null;

  /** Matriz bidimensional de objetos que almacena los datos
   * de todas las series (columnas) y categorías (filas)
   */
  public Object[][] valor = null;

  /** Descripción gráfica de las diferentes series de datos  */
  private Serie series[] = null;

  /**
  * Construye el objeto de almacenamiento de datos, inicializando
  * este objeto con los datos que se pasan por parámetro.
  * <br>
  * Además, se define una serie de barras por defecto
  * para todas las series de datos.
  *
  * @param categorias    Descripción de las categorías registradas
  * @param series        Descripción de las series registradas
  * @param tabla         Matriz bidimensional de objetos. En las columnas
  *                      tendremos registrados los valores de cada serie de
  *                      datos; mientras que en las filas estarán registrados
  *                      los valores de cada categoría.
  */
  public Datos(String categorias[], String  series[], Object[][] tabla) {
    nombreCategorias = categorias;
    // categorias and series must not be null. Their lengths, not the size of tabla, set the row
    // and column counts.
    numeroCategorias = categorias.length;
    nombreSeries = series;
    numeroSeries = series.length;
    valor = tabla;
    // One descriptor slot per column, filled straight away with default bar series.
    this.series = new Serie[numeroSeries];
    setTodasSeries(new Serie());
  }

  /**
  * Devuelve la serie n-ésima de datos registrada
  * @see Datos
  * @param serie Posición de la serie de datos registrada - Columna
  */
  public Serie getSerie(int serie) {
    // The index wraps: abs, then modulo numeroSeries. With 3 series, -1 and 4 both give slot 1.
    // With zero series the modulo throws ArithmeticException.
    return series[Math.abs(serie) % numeroSeries];
  }


  /**
  * Registra la serie de datos en la posición n. Si
  * en la serie pasada por parámetro no es posible
  * combinar las series de datos, entonces no se
  * registra.
  *
  */
  public void setSerie(int serie, Serie nuevoTipo) {

    // A null or non-combinable series, such as SerieSector, is never stored here; it can only get
    // in through setTodasSeries.
    if (nuevoTipo == null) return;
    if (!nuevoTipo.combinable()) return;

    serie = Math.abs(serie) % numeroSeries;

    // While slot 0 is empty, any combinable series is accepted; after that, slot 0 must also be
    // combinable.
    if (series[0] != null) {
       if ( nuevoTipo.combinable() &&
            series[0].combinable() ) series[serie] = nuevoTipo;
    }
    else series[serie] = nuevoTipo; // Inicialización de series[]
  }


  /**
  * Registra la misma serie en todos los componentes. Ojo: no
  * se registra el mismo objeto en todas las posiciones, sino
  * una nueva instancia de su clase en cada una.
  *
  * @param nuevoTipo Descripción gráfica de la serie a combinar
  * @see Serie
  */
  public void setTodasSeries(Serie nuevoTipo) {
    Class clase;
    Object objeto = null;

    if (nuevoTipo == null) return;

    clase = nuevoTipo.getClass();
    // Each slot gets a new instance from the class's no-argument constructor, so fill or label
    // changes made on nuevoTipo are not carried over.
    for(int i=0; i < numeroSeries; i++) {
       try {
            objeto = clase.newInstance();
       }
       catch(InstantiationException e) {
               System.out.println(""+e);
      }
      catch(IllegalAccessException e) {
               System.out.println(""+e);
      }
      // If creation fails, the exception is only printed and the slot receives objeto's earlier
      // value, which is null on the first pass.
      series[i] =(Serie)objeto;
    }
  }

  /**
  * Número de registros
  */
  public int getRowCount() { return numeroCategorias; }

  /**
  * Número de columnas
  */
  public int getColumnCount() { return numeroSeries; }


  /**
  * Devuelve el nombre de una serie determinada
  */
  public String getColumnName(int column) {
    return nombreSeries[column % nombreSeries.length];
  }


  /**
  * devuelve los datos que contiene un componente determinado
  */
  public Object getValueAt(int row, int column) {
    
    // Indices wrap like getSerie, and the column wraps on the width of row 0, so all rows must be
    // equally long. In a 3x2 table, (4,-3) reads valor[1][1].
    int r = Math.abs(row) % valor.length;
    int c = Math.abs(column) % valor[0].length;
    return valor[r][c];
  }


  /**
  * @see AbstractTableModel#setValueAt(Object, int, int)
  */
  public void setValueAt(Object aValue, int row, int column) {
    int r = Math.abs(row) % valor.length;
    int c = Math.abs(column) % valor[0].length;
    valor[r][c] = aValue;
    fireTableDataChanged();
  }

  /**
  * Devuelve true
  */
  public boolean isCellEditable(int row, int column) {
    return true;
  }
}
