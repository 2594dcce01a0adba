package zalbevan.emp;

import java.util.Vector;

import zalbevan.modelo3d.Poligono;
import zalbevan.modelo3d.Textos3D;
import zalbevan.modelo3d.Util3D;

/**
* Esta serie es una extensión de <code>Serie</code>
* para la generación de gráficos de áreas
*/
public class SerieArea extends Serie {

  /**
   *  Puede combinar con cualquier otra serie de datos

   * @return true
   */
  public boolean combinable() { return true; }

  /**
  *  Devuelve la descripción de la presentación
  */
  public String descripcion() { return "Áreas 2D/3D"; }

  /**
   * Construye el área 3D de la serie indicada, separando los tramos
   * positivos y negativos, con sus marcas y, para la primera serie,
   * los nombres de las categorías
   */
  public Poligono[] construir(Datos datos, int index) {
    float x, y, z, xs;
    Poligono[] series = null;
    Poligono plantilla = null;
    Textos3D texto = null;
    Textos3D ncateg = null;
    Vector total = null;
    Poligono[] resultado = null;

    total = new Vector();
    texto = new Textos3D();
    ncateg = new Textos3D();
    plantilla = new Poligono();
    plantilla.relleno = relleno;

    boolean positivo = true;
    x=0;
    y=0;
    // Positive runs sit one ANCHO deeper than the bar slot, and negative runs use the bar slot's
    // z, so the two kinds are separated in depth.
    z = -(float)((index *  (ANCHO+(ANCHO/4)) + (ANCHO/4) +ANCHO));

    //Construimos el contorno del área
    for (int c=0; c < datos.numeroCategorias; ++c) {
      if ( datos.getValueAt(c, index) instanceof Number) {
        y = ((Number)datos.getValueAt(c, index)).floatValue();
      }
      else { //classe == String.class
        y = Float.parseFloat( datos.getValueAt(c, index).toString() );
      }

      // The contour opens on the axis at ANCHO/4. A negative first value starts a negative run at
      // the shallower z.
      if (c==0) {
        x=ANCHO/4;
        if (y<0) {
          positivo=false;
           z = -(float)(index *  (ANCHO+(ANCHO/4)) + (ANCHO/4) );
        }
        plantilla.addVert(x, 0f, z);

      }

      else {
        //Caso2
        if ((y>=0) && (positivo)) x=  (c * (ANCHO+(ANCHO/4)) + (ANCHO/4) + (ANCHO/2) );

         //Caso3
        else if ((y<0) && (!positivo)) x= (c * (ANCHO+(ANCHO/4)) + (ANCHO/4) + (ANCHO/2));

         //Caso4
         else if ((y<0) && (positivo) ){
            // When the sign changes, the current contour is closed on the axis at the slot start
            // and swept into a solid. A new contour then opens at the same x with the other run's
            // z. No vertex is placed where the values cross zero.
            x=  (c * (ANCHO+(ANCHO/4)) + (ANCHO/4)) ;
            plantilla.addVert(x, 0f, z);
            series = Util3D.barrido(plantilla,ANCHO);
            for(int i=0; i < series.length; i++) total.addElement( series[i] );
            plantilla = new Poligono();
            plantilla.relleno=relleno;
            z =  -(float)(index *  (ANCHO+ANCHO/4) + ANCHO/4);
            plantilla.addVert(x, 0f, z);
            x=  (c * (ANCHO+(ANCHO/4)) + (ANCHO/4) + (ANCHO/2));
            positivo=false;
        }
        //Caso5

        else if ((y>=0) && (!positivo)){
            // This mirrors the change from negative to positive and returns to the deeper z.
            x= (c * (ANCHO+(ANCHO/4)) + (ANCHO/4)) ;
            plantilla.addVert(x, 0f, z);
            series = Util3D.barrido(plantilla,ANCHO);
            for(int i=0; i < series.length; i++) total.addElement( series[i] );
            plantilla = new Poligono();
            plantilla.relleno=relleno;
            z = -(float)(index *  (ANCHO+(ANCHO/4)) + (ANCHO/4) + ANCHO );
            plantilla.addVert(x, 0f, z);
            x=  (c * (ANCHO+(ANCHO/4)) + (ANCHO/4) + (ANCHO/2));
            positivo=true;
        }
      }
      //en caso de ser la ultima barra.
      if (c == (datos.numeroCategorias-1)) x=   c * (ANCHO+(ANCHO/4)) + (ANCHO/4) + ANCHO ;

      // Top vertices sit at the slot centre, except for the last category, which sits at the slot
      // end. With ANCHO 10, c=3 gives 43 mid-chart and 48 if last.
      plantilla.addVert(x, y, z );


      //Dibujamos marca del valor de la barra
      if (marcador) {
        // Labels go 5 units above a positive run and 5 below a negative one, offset half a width
        // in z in opposite directions.
        if (positivo)
          texto.addTexto(x, y + 5, z+(ANCHO/2), rotulo.getRotulo(datos, c, index), Textos3D.CENTRO | Textos3D.ABAJO);
        else
          texto.addTexto(x, y -5, z-(ANCHO/2), rotulo.getRotulo(datos, c, index), Textos3D.CENTRO | Textos3D.ARRIBA);

        texto.fuente = rotulo.getFuente();
      }



      //Dibujamos los nombres de la categoria
      if (index == 0){
        xs=  (c * (ANCHO+(ANCHO/4)) + (ANCHO/4) + (ANCHO/2));
        ncateg.addTexto(xs, -(ANCHO/3) , 0, datos.nombreCategorias[c], Textos3D.CENTRO | Textos3D.ARRIBA);
      }
    }

    // The last contour is closed down to the axis before the final sweep.
    plantilla.addVert(x, 0f, z);
    series = Util3D.barrido(plantilla,ANCHO);
    for(int i=0; i <  series.length; i++) total.addElement( series[i] );


    //Dibujamos las marcas del valor de cada barra
    if (marcador) total.addElement(texto);

    //Dibujamos los nombres de las categorias
    if (index == 0) total.addElement(ncateg);

    //Copiamos de la cola hacia resultado
    int tam = total.size();
    resultado = new Poligono[tam];
    for (int i=0; i < tam; i++){
      resultado[i] = (Poligono) total.elementAt(i);
      // malla is cleared on every returned element, labels included.
      resultado[i].malla = false;

    }
    return resultado;            

  }
}
