/*
 * Calendar day cell that paints its day number, a background that depends on whether its date is
 * before today, a selection frame, and rows of asterisks counting route and maintenance entries.
 * actualizar uses Buscador to filter a full entry list down to this cell's date and split it by
 * type, then repaints. paintComponent only reads those cached Vectors. The gradients, colours and
 * fonts are static and shared by every cell.
 */
package mivotix;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class Hoja extends JPanel {
  static Paint fondoGris = new GradientPaint(0,50,Color.gray,0,0,Color.lightGray,false);
  static Paint fondoBlanco = new GradientPaint(0,0,Color.white, 0, 500, Color.blue, false);
  static Paint cR = new Color(40,200,43);
  static Paint cM = new Color(230,0,0);
  static Font fDia = new Font("Arial",Font.BOLD,18);
  static Font fSD = new Font("Corier",Font.PLAIN,10);
  static Font fMarca = new Font("Arial",Font.BOLD,30);
  static Stroke stroke = new BasicStroke(2);

  public Hoja(Date d) {
    super();
    this.setFecha(d);
    setBorder(new javax.swing.border.EtchedBorder(EtchedBorder.RAISED));
  }

  /**
   * Draws the background first so the day number, frame and marks appear over it.
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    Graphics2D g2d = (Graphics2D)g;
    String strDia = ""+dia;
    //Dibujamos fondo
    if(this.fechaPasada()) {
      g2d.setPaint(fondoGris);
      g2d.fillRect(0,0,getWidth(),getHeight());
    } else {
      g2d.setPaint(fondoBlanco);
      g2d.fillRect(0,0,getWidth(),getHeight());
    }
    //Dibujamos día
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setPaint(Color.black);
    g2d.setStroke(stroke);
    g2d.setFont(fDia);
    // The day number is right-aligned by a fixed 28-pixel offset from the right edge.
    g2d.drawString(strDia,getWidth()-28,20);
    if(seleccionada) {
      g2d.setPaint(Color.blue);
      g2d.drawRect(5,5,getWidth()-10,getHeight()-10);
    }
    
    // With no route list the cell shows a placeholder and skips both rows of marks.
    if(rutas == null) {
      g2d.setPaint(Color.darkGray);
      g2d.setFont(fSD);
      g2d.drawString("Sin datos",10,getHeight()/2);
      return;
    }

    int nRutas = rutas.size();
    int nMantenimientos = mantenimientos.size();

    g2d.setFont(fMarca);
    if(nRutas>0) {
      String r = "";
      g2d.setPaint(cR);
      // One asterisk per entry: three routes draw "***".
      for(int i=0; i<nRutas; i++)
        r+="*";
      g2d.drawString(r,10,getHeight()-10);
    }
    if(nMantenimientos>0) {
      String m = "";
      g2d.setPaint(cM);
      for(int i=0; i<nMantenimientos; i++)
        m+="*";
      g2d.drawString(m,10,getHeight()+5);
    }
  }

  public void setFecha(Date f) {
    // Copies the Date so later changes to the caller's object don't shift this cell; dia holds the
    // day of month drawn in the corner.
    this.fecha = new Date(f.getTime());
    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(this.fecha);
    this.dia = cal.get(Calendar.DATE);
  }

  public Date getFecha() {
    return fecha;
  }

  public Vector getRutas() {
    return rutas;
  }

  public Vector getMantenimientos() {
    return mantenimientos;
  }

  public void actualizar(Vector apuntes) {
    Vector filtroFecha = Buscador.getApuntesFecha(this.getFecha(), apuntes);
    rutas = Buscador.getApuntesTipo("Ruta", filtroFecha);
    mantenimientos = Buscador.getApuntesTipo("Mantenimiento", filtroFecha);
    repaint();
  }

  /**
   * Compares year, then month, then day of month, ignoring time of day: an earlier month in the
   * current year gives true, and today itself gives false.
   */
  public boolean fechaPasada() {
    Date actual = new Date();
    GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTime(fecha);
    int d = calendar.get(Calendar.DATE);
    int m = calendar.get(Calendar.MONTH);
    int y = calendar.get(Calendar.YEAR);
    calendar.setTime(actual);
    int dH = calendar.get(Calendar.DATE);
    int mH = calendar.get(Calendar.MONTH);
    int yH = calendar.get(Calendar.YEAR);
    if(y<yH) return true;
    if(y>yH) return false;
    if(m<mH) return true;
    if(m>mH) return false;
    if(d<dH) return true;
    if(d>dH) return false;
    return false;
  }

  public void setSeleccionada(boolean b) {
    seleccionada=b;
  }

  public boolean getSeleccionada() {
    return seleccionada;
  }

  /* VARIABLES */

  private Date fecha;
  private Vector rutas = new Vector();
  private Vector mantenimientos = new Vector();
  int dia;
  private boolean seleccionada=false;
}
