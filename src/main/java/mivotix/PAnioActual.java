/*
 * Panel that shows monthly route kilometres for one year as a chart from the zalbevan.emp library.
 * The constructor calls crearDatos first, which builds a twelve-category, one-series Datos table
 * filled with zeros and the GraficoEmp over it. Only then does jbInit style that chart and add it.
 * actualizar later overwrites the twelve values in the same Datos and asks the chart to rebuild
 * and redraw.
 */
package mivotix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import zalbevan.emp.Datos;
import zalbevan.emp.GraficoEmp;
import zalbevan.emp.Serie;

import javax.swing.JPanel;

public class PAnioActual extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  Datos datos = null;
  GraficoEmp graficoEmp = null;
  Paint fondo = Color.white;
  String[] meses = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio",
    "Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
  public PAnioActual() {
    super();
    // Must run before jbInit, which dereferences the graficoEmp created here.
    crearDatos();
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    graficoEmp.setFntTitulo(new Font("Dialog", Font.BOLD, 18));
    graficoEmp.setFondo(null);
    graficoEmp.setLnDivisionX(50F);
    graficoEmp.setLnDivisionY(50F);
    graficoEmp.setRotableX(false);
    graficoEmp.setRotableY(false);
    graficoEmp.setTitulo("Año actual");
    graficoEmp.setTituloX("Mes");
    graficoEmp.setTituloY("Km");
    graficoEmp.setVerEscalaY2(false);
    graficoEmp.setVerLeyenda(false);
    graficoEmp.setVerTabla(false);
    graficoEmp.setFondo(fondo);
    this.add(graficoEmp, BorderLayout.CENTER);
  }
  public void crearDatos() {
    Object[][] data = new Object[12][1];
    String[] nCat = new String[12];
    String[] nSer = new String[1];
    //Generamos datos
    Serie serie = new Serie();
    for(int i=0; i<nCat.length; i++) {
      // Category labels are the first three letters of each month name, e.g. "Ene".
      nCat[i] = meses[i].substring(0,3);
      data[i][0] = new Float(0F);
    }
    nSer[0]="Mes";
    serie.setRelleno(new GradientPaint(0F,0F,new Color(254,200,200),0F,-80F,Color.red,false));
    serie.setVerMarcador(false);
    datos=new Datos(nCat,nSer,data);
    datos.setSerie(0,serie);
    graficoEmp = new GraficoEmp(datos);
  }

  public void actualizar(Object[] apuntes, int anio) {
    //Filtrar por anio
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    GregorianCalendar cal = new GregorianCalendar();
    Date from, to;
    try {
      // The year bounds run from 1 January 00:00:00 to 31 December 23:59:59, both parsed from
      // dd/MM/yyyy text built from anio.
      cal.setTime(sdf.parse("1/1/"+anio));
      cal.set(Calendar.HOUR_OF_DAY, 0);
      cal.set(Calendar.MINUTE, 0);
      cal.set(Calendar.SECOND, 0);
      from = cal.getTime();
      cal.setTime(sdf.parse("31/12/"+anio));
      cal.set(Calendar.HOUR_OF_DAY, 23);
      cal.set(Calendar.MINUTE, 59);
      cal.set(Calendar.SECOND, 59);
      to = cal.getTime();
    } catch(Exception e) {
      e.printStackTrace();
      return;
    }
    float[] kmMes = new float[12];
    for(int i=0; i<kmMes.length; i++)
      kmMes[i] = 0.0001f;    //Valor mínimo
    for(int i=0; i<apuntes.length; i++) {
      Apunte ap = (Apunte)apuntes[i];
      if(ap.getTipo().equals("Ruta")) {
        Date fecha = ap.getFecha();
        // Entries before the year are skipped, but the first route dated after it ends the loop,
        // so the array is expected in ascending date order; any route listed after that one is not
        // counted.
        if(fecha.before(from)) {
          continue;
        }
        if(fecha.after(to))
          break;
        cal.setTime(fecha);
        // Calendar.MONTH is 0-based, matching kmMes indices 0 to 11.
        int mes = cal.get(Calendar.MONTH);
        kmMes[mes]+=ap.getKm();
      }
    }

    for(int i=0; i<kmMes.length; i++)
      datos.setValueAt(new Float(kmMes[i]), i, 0);
    graficoEmp.construir();
    graficoEmp.setTitulo("Evolución del año "+anio);
    graficoEmp.dibujar();
  }
}
