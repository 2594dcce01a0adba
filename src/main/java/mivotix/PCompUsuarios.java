/*
 * Plots one year's route kilometres per month with one area series per user, so users can be
 * compared on a single GraficoEmp chart with its legend on the west side. actualizar takes the
 * user list from the BD object, lets crearDatos build an empty 12-month data set with one
 * translucent series per user, then sums each user's route entries inside the year and writes the
 * totals in. The chart is then rebuilt, retitled and redrawn; a click on it calls reset.
 */
package mivotix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import zalbevan.emp.Datos;
import zalbevan.emp.GraficoEmp;
import zalbevan.emp.Leyenda;
import zalbevan.emp.Serie;
import zalbevan.emp.SerieArea;

import javax.swing.JPanel;

/** Panel de la comparativa de los diferentes usuarios
 *  Se visualizan los km de cada mes de un año con una
 *  serie de área por usuario
 */
public class PCompUsuarios extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  Datos datos = null;
  GraficoEmp graficoEmp = new GraficoEmp();
  Paint fondo = Color.white;
  String [] meses={"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio",
                    "Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
  Color [] colores = {Color.orange,Color.cyan,Color.pink,Color.yellow,Color.red,
                      Color.green,Color.blue,Color.magenta};
  /**
   * User list taken from the database on each update; series j belongs to user j.
   */
  Vector usuarios;

  public PCompUsuarios()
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
    graficoEmp.setPosLeyenda(Leyenda.OESTE);
    graficoEmp.setRotableX(false);
    graficoEmp.setRotableY(false);
    graficoEmp.setTitulo("Comparativa de usuarios");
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
   * Reads usuarios, so actualizar assigns it before calling this; series are named after the users
   * in list order.
   */
  public void crearDatos()
  {
    // Crear un nuevo conjunto de datos
    Object[][] data = new Object[12][usuarios.size()];
    String[] nCat=new String[12];
    String[] nSer=new String[usuarios.size()];
    for (int i=0;i<12;i++)
    {
      nCat[i]=meses[i].substring(0,3);
      for (int j=0;j<nSer.length;j++)
      {
        data[i][j]=new Float(0.0f);
        nSer[j]=((Usuario)usuarios.get(j)).getNombre();
      }
    }

    datos= new Datos(nCat,nSer,data);
    // Establecer las características de cada serie
    int min=200;
    // Same alpha ramp as the yearly comparison: the last user's series is drawn at 254 and earlier
    // ones more transparent in steps of inc.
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

  public void actualizar(BD bd, int anio)
  {
    SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
    GregorianCalendar cal=new GregorianCalendar();
    Date from;
    Date to;
    // Keeps a reference to the database's own list.
    usuarios=bd.usuarios;

    crearDatos();
    try
    {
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
    // Indexed [month][user], matching the data set's rows and columns; 0.0001 stands in for zero
    // so empty months still get a tiny positive value.
    float [][] kmMes=new float [12][usuarios.size()];
    for (int i=0;i<12;i++)
      for (int j=0;j<usuarios.size();j++)
        kmMes[i][j]=0.0001f;

    for (int u=0;u<usuarios.size();u++)
    {
      Object [] apuntes=((Usuario)usuarios.get(u)).getApuntes().toArray();
      // Sorted by Apunte's natural ordering; the loop below stops at the first route past the year
      // end, so it relies on that ordering being by date.
      Arrays.sort(apuntes);

      // Suma por meses los km de las rutas del usuario en ese año
      for (int i=0;i<apuntes.length;i++)
      {
        Apunte ap=(Apunte)apuntes[i];
        if (ap.getTipo().equals("Ruta"))
        {
          Date fecha=ap.getFecha();
          // The else pairs with the inner if: routes before 1 January are skipped, routes in the
          // year are added to their month, and the first route after 31 December ends this user's
          // scan.
          if (!fecha.before(from))
            if (fecha.after(to))
              break;
          else
          {
            cal.setTime(fecha);
            int mes=cal.get(GregorianCalendar.MONTH);
            kmMes[mes][u]+=(ap.getKm());
          }
        }
      }
      for (int i=0;i<12;i++)
        datos.setValueAt(new Float(kmMes[i][u]),i,u);
    }
    graficoEmp.construir();
    graficoEmp.setTitulo("Comparativa de usuarios año "+anio);
    graficoEmp.dibujar();
  }

  /**
   * Clicking the chart calls reset on it.
   */
  void graficoEmp_mouseClicked(MouseEvent e)
  {
    graficoEmp.reset();
  }
}
