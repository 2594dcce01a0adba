package zalbevan.emp;

import java.awt.Color;
import java.util.Vector;

import zalbevan.modelo3d.Poligono;
import zalbevan.modelo3d.Textos3D;
import zalbevan.modelo3d.Util3D;

/**
* Esta serie es una extensión de <code>Serie</code>
* para la generación de gráficos de sectores
*/
public class SerieSector extends Serie {
  
  /**
   *  No puede combinar con otra serie de datos
   */
  public boolean combinable() { return false; }

  /**
   * Labels show each value's share of its row as a percentage. Since combinable is false, this
   * series can only be set through setTodasSeries.
   */
  public SerieSector() { rotulo = new Rotulo100(); }


  /**
  * Devuelve la descripcion del objeto
  */
  public String descripcion() { return "Sectores"; }


  /**
   * Construye los sectores 3D de la serie indicada, un anillo por
   * categoría, con sus marcas y, para la primera serie, los nombres
   * de las categorías y los bordes entre anillos
   */
  public Poligono[] construir(Datos datos, int index) {
    float[] centro;
    float radio = 0.0f;
    Poligono[] series = null;
    Textos3D texto = null;
    Textos3D ncateg = null;
    Vector total = null;
    Poligono[] resultado = null;
    
    float y = 0f;
    float x = 0f;
    float yp = 0f;
    float yt = 0f;
    

    total = new Vector();
    texto = new Textos3D();
    ncateg = new Textos3D();

    float inicio = 0f, fin = 0f;
    centro = new float[3];
    centro[0] = 0f;
    centro[1] = 0f;

    
    // Each category is a ring. With ANCHO 10, category 1 sits at z -10.5 with radius 30, and each
    // further ring adds 10.
    for (int c=0; c < datos.numeroCategorias; ++c) {
      //radio = radio del la serie actual
      centro[2] = -(c * (ANCHO+0.5f));
      radio = (ANCHO*2) + (c*ANCHO);
      yt = 0f;

      for(int s=0; s < datos.numeroSeries; s++) {
        if ( datos.getValueAt(c, s) instanceof Number) {
           y = ((Number)datos.getValueAt(c, s)).floatValue();
        }
        else { //classe == String.class
          y = Float.parseFloat( datos.getValueAt(c, s).toString() );
        }
        y = Math.abs(y);

        // The start of the slice is the sum of the earlier series' absolute values, so slices
        // follow column order around the ring.
        if (s == index) inicio = yt;

        yt += y;
      }



      if ( datos.getValueAt(c, index) instanceof Number) {
        y = ((Number)datos.getValueAt(c, index)).floatValue();
      }
      else { //classe == String.class
        y = Float.parseFloat( datos.getValueAt(c, index).toString() );
      }
      y = Math.abs(y);

      yp = y/yt;

      // For a row of 20, 30, 50 and index 1, the slice runs from 72 to 180 degrees.
      inicio = (inicio/yt)*360;
      fin = inicio + (360*yp);
      // Segment count is the span divided by 6, plus 5, so 108 degrees uses 23 segments.
      series = Util3D.sector(centro, radio, inicio, fin, ANCHO, (int)((fin-inicio)/6+5), relleno); 


      //Dibujamos las marcas
      if (marcador) {

        // The label sits at the slice's mid-angle, 9 units inside the radius; the constant
        // converts degrees to radians.
        x = centro[0] + (float)( (radio-9) * Math.cos( (inicio + ((fin-inicio)/2))*0.017453292519943295 ) );
        y = centro[1] + (float)( (radio-9) * Math.sin( (inicio + ((fin-inicio)/2))*0.017453292519943295 ) );
 
        // The last argument is chosen by the quadrant of the label point.
        if (x >= 0)
          if (y >= 0) texto.addTexto(x, y, centro[2], rotulo.getRotulo(datos, c, index), Textos3D.ABAJO);
          else  texto.addTexto(x, y, centro[2], rotulo.getRotulo(datos, c, index), Textos3D.ARRIBA);
        else
          if (y >= 0) texto.addTexto(x, y, centro[2], rotulo.getRotulo(datos, c, index), Textos3D.DERECHA | Textos3D.ABAJO);
          else texto.addTexto(x, y, centro[2], rotulo.getRotulo(datos, c, index), Textos3D.DERECHA | Textos3D.ARRIBA);

        texto.fuente = rotulo.getFuente();
      }


      //Dibujamos los nombres de las categorias
      if (index == 0){
        //nombre simulado en 2D
        ncateg.addTexto( (centro[0] + radio + 1), (centro[1] + 1) , centro[2], datos.nombreCategorias[c], Textos3D.ABAJO);
      }

      for(int i=0; i <  series.length; i++) total.addElement( series[i] );


      //Dibujamos el borde horizontal simulado
      if (index == 0) {
        // Series 0 adds a thin black full ring, 0.5 wider, behind every ring except the last.
        if (c < (datos.numeroCategorias-1) ) {
          float[] cc = new float[3];
          cc[0]= centro[0];
          cc[1]= centro[1];
          cc[2]= centro[2] - ANCHO;
          series = Util3D.sector(cc, radio+0.5f, 0f, 360f, 0.5f, 50, Color.black); 
          for(int i=0; i <  series.length; i++) total.addElement( series[i] );  
        }
      }
    }

    //Dibujamos las marcas
    if (marcador) total.addElement(texto);

    //Dibujamos los nombres de las categorias
    if (index == 0) total.addElement(ncateg);


    //Copiamos de la cola hacia resultado
    int tam = total.size();
    resultado = new Poligono[tam];
    for (int i=0; i < tam; i++) {
       resultado[i] = (Poligono) total.elementAt(i);
       // malla is cleared on every returned element, as in SerieArea.
       resultado[i].malla = false;
    }

    return resultado;

  }
}
