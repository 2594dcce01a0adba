package zalbevan.emp;

import java.awt.Color;
import java.awt.Paint;
import java.util.Vector;

import zalbevan.modelo3d.Poligono;
import zalbevan.modelo3d.Textos3D;
import zalbevan.modelo3d.Util3D;

/**
* Describe gráficamente una serie de datos de un objeto
* <code>Datos</code>, complementandolo con un rótulo
* que permite visualizar su valor y con la Leyenda.
*/
public class Serie {

  /**
  * Ancho de las barras o de los objetos geométricos que dibuja
  * el objeto Serie
  */
  protected static int ANCHO = 10;


  /** Descripción de la Serie */
  protected String tipo = "Por defecto";

  /** Objeto Paint con el que se rellena la figura 3D
  * que representa a una bara      */
  protected Paint relleno = null;

  /** Objeto rótulo que permite mostrar los datos
      registrados en los componentes
      de una serie de datos    */
  protected Rotulo rotulo = null;

  /** La serie de datos puede contener marcadores   */
  protected boolean marcador = true;

  /** Estos objetos se pueden componer
  * @return true
  */
  public boolean combinable() { return true; }

  /**
  * Construye el objeto Serie estableciendo como color por
  * defecto es azul y se crea el objeto Rótulo
  */
  public Serie() {
    // Legend painting stops at a null fill, so every series starts with blue.
    relleno = Color.blue;
    marcador = true;
    rotulo = new Rotulo();
  }

  /** Devuelve la descripción de la figura */
  public String descripcion() { return tipo; }

  /** Retrona el objeto de relleno      */
  public Paint getRelleno() { return relleno; }

  /** Devuelve el objeto rótulo estándar */
  public Rotulo getRotulo() { return rotulo; }

  /** Devuelve true si se puede ver el marcador */
  public boolean getVerMarcador() { return marcador; }

  /** Asigna el objeto Paint con el que se rellena la figura  */
  public void setRelleno(Paint nuevoRelleno) { relleno = nuevoRelleno; }

  /**
   * Establece el objeto Rotulo de la serie de datos
   */
  public void setRotulo(Rotulo nuevoRotulo) { rotulo = nuevoRotulo; }

  /**
   *  El marcador se puede ver en el objeto
   */
  public void setVerMarcador(boolean usar) { marcador = usar; }


  /**
  * Construye las barras 3D de la serie indicada, con sus marcas
  * y, para la primera serie, los nombres de las categorías
  */
  public Poligono[] construir(Datos datos, int index) {
    // Output order is bar faces first, then value labels, then, for series 0 only, category names.
    float x, y, z;
    Poligono[] series = null;
    Textos3D texto = null;
    Textos3D ncateg = null;
    Vector total = null;
    Poligono[] resultado = null;

    total = new Vector();
    texto = new Textos3D();
    ncateg = new Textos3D();

    //Definimos la posicion relativa para la coordenada z
    z = -(float)(index *  (ANCHO+(ANCHO/4)) + (ANCHO/4) );

    // Slots are ANCHO+ANCHO/4 apart, starting ANCHO/4 in, using integer division. With ANCHO 10
    // the pitch is 12, so category 2 starts at x 26 and series 1 sits at z -14.
    for (int c=0; c < datos.numeroCategorias; ++c) {

      //Definimos la posicion relativa para la coordenada x
      x = (float)(c * (ANCHO+(ANCHO/4)) + (ANCHO/4));

     
      if ( datos.getValueAt(c, index) instanceof Number) {
        y = ((Number)datos.getValueAt(c, index)).floatValue();
      }
      else { //classe == String.class
        y = Float.parseFloat( datos.getValueAt(c, index).toString() );
      }

      //Dibujamos la barra
      float[] supizq= {x,0, z};
      // The box's top corner is at y for positive values and at 0 for negative ones, with height
      // |y|, so negative bars extend below the axis.
      if (y<0) supizq[1]= 0;
      else supizq[1]=y;
      series = Util3D.cubo( supizq, ANCHO, Math.abs(y), ANCHO, relleno);
      
      //dibujamos la marca con su valor
      if (marcador) {
        // The label is centred on the bar in x and z, 5 units past its end: above for positive
        // values, below for negative ones.
        if (y >= 0)
          texto.addTexto(x + (ANCHO / 2), y + 5, z - (ANCHO / 2), rotulo.getRotulo(datos, c, index), Textos3D.CENTRO | Textos3D.ABAJO);
        else
          texto.addTexto(x + (ANCHO / 2), y - 5, z - (ANCHO / 2), rotulo.getRotulo(datos, c, index), Textos3D.CENTRO | Textos3D.ARRIBA);

        // One font applies to the whole Textos3D; every label here uses the same rotulo.
        texto.fuente = rotulo.getFuente();
      }


      //Registramos el nombre de la categoria
      if (index == 0)
        ncateg.addTexto(x + (ANCHO / 2), -2f , 0, datos.nombreCategorias[c], Textos3D.CENTRO | Textos3D.ARRIBA);


      //Añadimos la barra a la cola
      for(int i=0; i <  series.length; i++) total.addElement( series[i] );
    }

    //Dibujamos las marcas
    if (marcador) total.addElement(texto);

    //Dibujamos los nombres de las categorias
    if (index == 0) total.addElement(ncateg);


    //Copiamos de la cola hacia resultado
    int tam = total.size();
    // Every element, the Textos3D objects included, is cast to Poligono.
    resultado = new Poligono[tam];
    for (int i=0; i < tam; i++)
       resultado[i] = (Poligono) total.elementAt(i);

    return resultado;
  }
}
