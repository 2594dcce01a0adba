/*
 * Plots the kilometres per month for each year that has route entries, with one area series per
 * year on a single GraficoEmp chart. actualizar finds the span of years from the first and the
 * last route entry in the array. crearDatos builds an empty 12 by nAnios data set with one
 * translucent series per year. actualizar then writes each month's total into it and asks the
 * chart to rebuild and redraw. Clicking the chart calls reset on it.
 */
package mivotix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import zalbevan.emp.Datos;
import zalbevan.emp.GraficoEmp;
import zalbevan.emp.Serie;
import zalbevan.emp.SerieArea;

import javax.swing.JPanel;

/** Panel de la comparativa de los diferentes años
 *  Se visualizan los km de cada mes con una serie
 *  de área por año
 */
public class PCompAnios extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  Datos datos = null;
  GraficoEmp graficoEmp = new GraficoEmp();
  Paint fondo = Color.white;
  String [] meses={"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio",
                    "Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
  /**
   * Series colours, reused cyclically when there are more than eight years.
   */
  Color [] colores = {Color.red,Color.green,Color.yellow,Color.blue,
                      Color.cyan,Color.magenta,Color.orange, Color.pink};
  /**
   * Year of the first route entry, or the current year when there is none.
   */
  int primerAnio;
  /**
   * Number of years plotted, at least 1.
   */
  int nAnios;

  public PCompAnios()
  {
    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    graficoEmp.setFntTitulo(new Font("Dialog", Font.BOLD, 18));
    graficoEmp.setFondo(null);
    graficoEmp.setLnDivisionX(50.0F);
    graficoEmp.setLnDivisionY(50.0F);
    graficoEmp.setRotableX(false);
    graficoEmp.setRotableY(false);
    graficoEmp.setTitulo("Comparativa años");
    graficoEmp.setTituloX("Mes");
    graficoEmp.setTituloY("Km");
    graficoEmp.setVerEscalaY2(false);
    graficoEmp.setVerLeyenda(true);
    graficoEmp.setVerTabla(false);
    graficoEmp.setFondo(fondo);
    graficoEmp.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        graficoEmp_mouseClicked(e);
      }
    });
    this.add(graficoEmp, BorderLayout.CENTER);

    graficoEmp.rotar(-2f,-2f,0f);
  }

  /**
   * Reads primerAnio and nAnios, so actualizar sets both before calling this. Every cell starts at
   * 0 and is overwritten later.
   */
  public void crearDatos()
  {
    // Crear un nuevo conjunto de datos
    Object[][] data = new Object[12][nAnios];
    String[] nCat=new String[12];
    String[] nSer=new String[nAnios];
    for (int i=0;i<12;i++)
    {
      nCat[i]=meses[i].substring(0,3);
      for (int j=0;j<nSer.length;j++)
      {
        data[i][j]=new Float(0.0f);
        // Series run from newest to oldest year: with primerAnio P and nAnios 3, series 0 is P+2
        // and series 2 is P.
        nSer[j]=""+(primerAnio+nAnios-1-j);
      }
    }

    datos= new Datos(nCat,nSer,data);
    // Establecer las características de cada serie
    int min=200;
    // Alpha rises from the first series to the last; with 3 series inc is 18, giving alphas 218,
    // 236 and 254. From 55 series upward inc is 0 and all are opaque.
    int inc=(254-min)/nSer.length;
    for (int i=0;i<nSer.length;i++)
    {
      Serie serie = new SerieArea();
      Color c=colores[i%colores.length];
      serie.setRelleno(new Color(c.getRed(),c.getGreen(),c.getBlue(),254-(nSer.length-1-i)*inc));
      serie.setVerMarcador(false);
      datos.setSerie(i,serie);
    }
    graficoEmp.setDatos(datos);
  }

  public void actualizar(Object [] apuntes)
  {
    SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
    GregorianCalendar cal=new GregorianCalendar();
    cal.setTime(new Date());
    int anioActual=cal.get(GregorianCalendar.YEAR);

    // Averiguo primer año y último años guardados
    primerAnio=0;
    int ultimoAnio=0;
    // Takes the year of the first route found from the front and from the back, which gives the
    // span only when the entries come in date order.
    for (int i=0;i<apuntes.length;i++)
    {
      Apunte ap=(Apunte)apuntes[i];
      if (ap.getTipo().equals("Ruta"))
      {
        cal.setTime(ap.getFecha());
        primerAnio=cal.get(GregorianCalendar.YEAR);
        break;
      }
    }
    for (int i=apuntes.length-1;i>=0;i--)
    {
      Apunte ap=(Apunte)apuntes[i];
      if (ap.getTipo().equals("Ruta"))
      {
        cal.setTime(ap.getFecha());
        ultimoAnio=cal.get(GregorianCalendar.YEAR);
        break;
      }
    }
    // No route entries at all: a single empty series for the current year is plotted.
    if (primerAnio==0)
    {
      primerAnio=anioActual;
      ultimoAnio=anioActual;
      nAnios=1;
    }
    else
      nAnios=ultimoAnio-primerAnio+1;

    crearDatos();
    float [][] kmMes=new float [nAnios][12];
    for (int anio=primerAnio;anio<primerAnio+nAnios;anio++)
    {
      Date from;
      Date to;

      try
      {
        // Bounds run from the first second of 1 January to 23:59:59 on 31 December of this year.
        cal.setTime(sdf.parse("1/1/"+anio));
        cal.set(GregorianCalendar.HOUR_OF_DAY,0);
        cal.set(GregorianCalendar.MINUTE,0);
        cal.set(GregorianCalendar.SECOND,0);
        from=cal.getTime();
        cal.setTime(sdf.parse("31/12/"+anio));
        cal.set(GregorianCalendar.HOUR_OF_DAY,23);
        cal.set(GregorianCalendar.MINUTE,59);
        cal.set(GregorianCalendar.SECOND,59);
        to=cal.getTime();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
        return;
      }
      // Months start at 0.0001 rather than 0, so a month without routes still gets a tiny positive
      // value.
      for (int i=0;i<12;i++)
        kmMes[anio-primerAnio][i]=0.0001f;

      // Suma por meses los km de las rutas de ese año
      for (int i=0;i<apuntes.length;i++)
      {
        Apunte ap=(Apunte)apuntes[i];
        if (ap.getTipo().equals("Ruta"))
        {
          Date fecha=ap.getFecha();
          // The else pairs with the inner if: entries before the year are skipped, entries inside
          // it are added to their month, and the first route after the year ends the scan, which
          // again assumes date order.
          if (!fecha.before(from))
            if (fecha.after(to))
              break;
          else
          {
            cal.setTime(fecha);
            int mes=cal.get(GregorianCalendar.MONTH);
            kmMes[anio-primerAnio][mes]+=(ap.getKm());
          }
        }
      }
      for (int i=0;i<12;i++)
        datos.setValueAt(new Float(kmMes[anio-primerAnio][i]),i,primerAnio+nAnios-1-anio);
    }
    graficoEmp.construir();
    graficoEmp.setTitulo("Comparativa de los años "+primerAnio+"-"+(primerAnio+nAnios-1));
    graficoEmp.dibujar();
  }

  /**
   * A click on the chart calls reset on it.
   */
  void graficoEmp_mouseClicked(MouseEvent e)
  {
    graficoEmp.reset();
  }
}
