package zalbevan.emp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
* Representa la leyenda que permite identificar en un gráfico
* las diferentes series de datos representados.
*/
public class Leyenda extends JPanel {
  /**
  *  El rótulo se dibuja en el norte
  */
  public static final int NORTE = 0;

  /**
  *  El rótulo se dibuja en el este
  */
  public static final int ESTE = 1;

  /**
  *  El rótulo se dibuja en el oeste
  */
  public static final int OESTE = 2;

  /**
   * This is the legend's own flag. setVisible below only switches painting on or off; the
   * component's own visibility is not changed.
   */
  private boolean visible = true;
  /**
   * The default is west, matching iubicacion OESTE; keep both in step.
   */
  private String ubicacion = BorderLayout.WEST;
  private int iubicacion = OESTE;
  Datos datos;
  private Font fuente;
  private int margen = 5;
  private int ancho = 0;
  private int alto = 0;

  public Leyenda(Datos aliasdatos) {
    datos = aliasdatos;
    
    fuente = new Font("Arial", Font.PLAIN, 10);
    setBackground(Color.white);
  }


  /**
  * Establece la posición del rótulo: NORTE, ESTE, OESTE
  */
  public void setUbicacion(int nuevaUbicacion) {
    // A result of 3 or a negative one matches no case, so iubicacion changes but ubicacion keeps
    // its previous value.
    iubicacion = nuevaUbicacion % 4;

    switch(iubicacion) {
      case NORTE: ubicacion = BorderLayout.NORTH; break;
      case ESTE:  ubicacion = BorderLayout.EAST;  break;
      case OESTE: ubicacion = BorderLayout.WEST;  break;
    }
  }



  /**
  * Hacer visible/invisible el Panel del rótulo
  */
  public void setVisible(boolean mostrar) { visible = mostrar; }

  /**
  * Es visible el panel del rótulo
  */
  public boolean getVisible() { return visible; }


  /**
  * Retorna la posición donde se dibuja el rótulo
  */
  public String getUbicacion() { return ubicacion; }


  /**
  * Retorna la posición donde se dibuja el rótulo
  * como valor constante
  */
  public int getIUbicacion() { return iubicacion; }


  /**
  * Define el tipo de fuente con la que aparece el texto
  * del rótulo
  */
  public void setFuente(Font fuente) { this.fuente = fuente; }


  /**
  * Devuelve el tipo de fuente actual del rótulo
  */
  public Font getFuente() { return fuente; }


  /**
  * Dibuja el objeto en el objeto Graphics que se trate
  */
  public void dibujar() {
    Graphics g = getGraphics();
    paintComponent(g);
    if (g != null) g.dispose();
  }

  
  /**
  * Dibuja un recuadro con el relleno y el nombre de cada serie
  */
  public void paintComponent(Graphics g) {
    Graphics2D g2;
    Dimension dim;
    FontMetrics metricas;
    int[] x;
    int[] y;
    Paint relleno;
    int anchoc = 0;
    int altoc  = 0;
    
    if (g == null) return;
    super.paintComponent(g);
    if (getVisible() == false) return;

    g2 = (Graphics2D)g;
    g2.setFont(fuente);
    metricas = g2.getFontMetrics();

    // Sizes are measured again on every paint and kept in the fields, so getPreferredSize can
    // reuse them.
    ancho = 0;
    altoc = metricas.getAscent() + metricas.getDescent();
    alto = altoc;


    for (int i=0; i < datos.numeroSeries; ++i) {
      anchoc = metricas.stringWidth(datos.nombreSeries[i]);
      if (anchoc > ancho) { ancho = anchoc; }
    }

    dim = getSize();

    g2.setPaint( getBackground() );
    // Background and border stop 3 pixels short of the right and bottom edges.
    g2.fillRect(0,0, dim.width-3, dim.height-3);

    g2.setPaint(Color.black);
    g2.drawRect( 0, 0, dim.width-3, dim.height-3);


    //Pintamos las series de datos
    for(int i=0; i < datos.numeroSeries; ++i) {
      x = new int[4];
      y = new int[4];

      x[0] = margen; //x1
      // The colour swatch is 20 pixels wide and starts at margen.
      x[1] = margen + 20; //x2
      x[2] = x[1]; //x3
      x[3] = x[0]; //x4

      // Row i starts at margen + i*(alto+margen). With alto 12 and margen 5, the row 2 swatch
      // spans y 39..51.
      y[0] = margen + i * (alto + margen);
      y[1] = y[0]; //y2
      y[2] = y[1] + alto; //y3
      y[3] = y[2]; //y4


      relleno = datos.getSerie(i).getRelleno();
      // A series with no fill ends the whole paint, so the rows after it are not drawn.
      if (relleno == null) {
        System.out.println("Leyenda.paint(): relleno es null");
        return;
      }

      Polygon poly = new Polygon(x, y, 4);

      g2.setPaint( relleno ); //Relleno
      g2.fillPolygon(poly);

      g2.setPaint( Color.black); //Contorno
      g2.drawPolygon(poly);

      //Pintamos la descripcion de la serie de datos
      //Antialising para visualizar el texto con mejor calidad
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // Text starts at x 30, 5 pixels right of the swatch edge. The baseline sits at three
      // quarters of the row; for i=0 and alto 12 it is at 5+9 = 14.
      g2.drawString( datos.nombreSeries[i],
                     margen*2 + 20,
                     margen * (i+1) + (i * alto) +  (int)(alto*0.75)
                   );
      // Antialiasing is switched back off so the hint does not carry over to later drawing with
      // this Graphics.
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }
  }



  public Dimension getMinimumSize() {
    return getPreferredSize();
  }


  public Dimension getPreferredSize() {
    Graphics2D g2;
    FontMetrics metricas;
    int anchoc = 0;
    int altoc  = 0;

    // Measuring happens only while a cached size is zero. Before a Graphics exists the result is
    // 0x0, and a later font change shows only after the next paint.
    if (alto == 0 || ancho == 0) {
      g2 = (Graphics2D)getGraphics();
      if (g2 == null) { return new Dimension(0,0); }

      g2.setFont(fuente);
      metricas = g2.getFontMetrics();

      ancho = 0;
      altoc = metricas.getAscent() + metricas.getDescent();
      alto = altoc;

      for (int i=0; i < datos.numeroSeries; ++i) {
        anchoc = metricas.stringWidth(datos.nombreSeries[i]);
        if (anchoc > ancho) { ancho = anchoc; }
      }
      g2.dispose();
    }

    // Width is the 20-pixel swatch, two margins, the widest name and 15 spare pixels. Height is
    // alto+2*margen per series: 3 series with alto 12 give 66.
    return new Dimension(20 +  (margen*2) +  ancho + 15, (alto + (2*margen)) * datos.numeroSeries);
  }

  
  public Dimension getMaximumSize() { return getPreferredSize(); }
}
