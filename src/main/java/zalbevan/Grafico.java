/*
 * Holds the presentation settings of a chart panel: a main title and its font, titles for the X, Y
 * and Z axes, and a background Paint. The constructor gives each one a default value, and each has
 * a getter and setter. The fields are protected so subclasses can read them directly.
 */
package zalbevan;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Paint;

import javax.swing.JPanel;

public class Grafico extends JPanel {
  /** Titulo principal */
  protected String titPrincipal;
  /**
   * Font of the main title only; no font field is kept for the axis titles.
   */
  protected Font titFuente;           

  /** Titulo del eje X     */
  protected String titEjeX;

  /** Titulo del eje Y     */
  protected String titEjeY;

  /** Titulo del eje Z     */
  protected String titEjeZ;

  /** Color de fondo */
  protected Paint fondo = null;  

  public Grafico() { 
    // The gradient runs from white at the origin to gray at (200,200); the cyclic flag makes it
    // repeat past 200 pixels instead of staying gray.
    fondo = new GradientPaint(0, 0, Color.white, 200, 200, Color.gray, true);
    titPrincipal = "Gráfico";
    titEjeX= "Eje X";
    titEjeY = "Eje Y";
    titEjeZ = "Eje Z";
    titFuente = new Font("Arial", Font.PLAIN, 14);
  }

   public String getTitulo() { return titPrincipal; }

   public void setTitulo(String principal) { titPrincipal = principal; }
   
   public void setFntTitulo(Font fuente) { titFuente = fuente; }
   
   public Font getFntTitulo() { return titFuente; }

   public String getTituloX() { return titEjeX; }

   public void setTituloEjeX(String titulo) { titEjeX = titulo; }

   public String getTituloY() { return titEjeY; }

   public void setTituloEjeY(String titulo) { titEjeY = titulo; }
   
   public String getTituloZ() { return titEjeZ; }

   public void setTituloEjeZ(String titulo) { titEjeZ = titulo; }

   public void setFondo(Paint fondo) { this.fondo = fondo; }

   public Paint getFondo() { return fondo; }
}
