package zalbevan.emp;

import java.awt.Font;

/**
* Representa la descripción de los valores almacenados
* en un gráfico, e inicialmente se establece el valor
* real almacenado en los registros de la matriz de datos
* asignados a una serie de datos en un grafico.
*/
public class Rotulo {

  /** Descripción de la propiedad visualizada */
  protected String descripcion;

  /** Tipo de fuente de la descripción */
  protected Font fuente;


  /**
  * Construye el objeto rótulo con la descripción
  * y el tipo de fuente por defecto
  */
  public Rotulo() {
    // Subclasses set their own descripcion and fuente in their constructors and override
    // getRotulo.
    descripcion = "Valores";
    fuente = new Font("Arial", Font.PLAIN, 10);
  }


  /**
  * Retorna la descripción de los valores
  */
  public String getDescripcion() { return descripcion; }

  /**
  * Establece el tipo de fuente para la descripción del rótulo
  */
  public void setFuente(Font fuente) {  this.fuente = fuente; }


  /**
  * Devuelve el tipo de fuente
  */
  public Font getFuente() {  return fuente; }


  /**
  * Devuelve el rótulo asociado a la posición n del objeto.
  * @param datos Manejador del objeto Datos
  * @param categoria Fila de la matriz
  * @param serie Columna de la matriz
  */
  public String getRotulo(Datos datos, int categoria, int serie) {
    // The label is the cell's toString, with indices wrapping as in Datos.getValueAt; a null cell
    // throws NullPointerException.
    return datos.getValueAt(categoria, serie).toString();
  }

}
