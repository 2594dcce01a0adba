/*
 * Searches the entries handed over by actualizar and shows the matches in a coloured table. buscar
 * first stamps a running kilometre total on every entry. It then narrows the list by the selected
 * type, by the date range typed in the two fields and, when the text field is not blank, by
 * description, with Buscador doing each step. The final list stays in busqueda so that the table's
 * mouse listener can map a clicked row back to its entry and move the main frame's calendar to
 * that entry's date. actualizar must run before buscar, and buscar must run before a click can
 * select anything.
 */
package mivotix;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/** Panel de búsqueda de apuntes
 *  Primero se buscan los apuntes por tipo
 *  Después por rango de fecha
 *  Por último por el texto que contengan
 */ 
public class PBuscarApuntes extends JPanel
{
  /**
   * Table model built anew by every search and replaced on the JTable.
   */
  Tabla tabla;
  /**
   * Main frame whose year scroll bar, month combo, tabs and sheet listener the click handler
   * drives; null until actualizar is called.
   */
  FramePrincipal frameP=null;
  /**
   * Every entry in the order used for the running kilometre total; buscar casts each element to
   * Apunte.
   */
  Object [] bufferApuntes;
  /**
   * Starting value of the running total written into each entry's kmTotales.
   */
  float kmIni;
  /**
   * Result of the last search; row i of the table shows element i, so a click can index it
   * directly.
   */
  Vector busqueda;

  JScrollPane jScrollPane1 = new JScrollPane();
  JTable jTable = new JTable();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel lbNum = new JLabel();
  JPanel jPanel1 = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  TitledBorder titledBorder1;
  JRadioButton rbMantenimiento = new JRadioButton();
  JRadioButton rbRuta = new JRadioButton();
  JLabel jLabel3 = new JLabel();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JPanel jPanel2 = new JPanel();
  TitledBorder titledBorder2;
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JLabel jLabel4 = new JLabel();
  /**
   * Parsed as dd/MM/yyyy; a blank or unparsable value leaves the start of the range open.
   */
  JTextField tFechaIni = new JTextField();
  JLabel jLabel5 = new JLabel();
  /**
   * Parsed as dd/MM/yyyy; a blank or unparsable value leaves the end of the range open.
   */
  JTextField tFechaFin = new JTextField();
  JLabel jLabel6 = new JLabel();
  /**
   * Description filter, applied only when it holds more than whitespace.
   */
  JTextField tTexto = new JTextField();
  JLabel lbTotales = new JLabel();
  JButton btBuscar = new JButton();

  public PBuscarApuntes()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Lays out the results table on the left, spanning rows 1 to 6, with the filters in column 2 and
   * the count and totals labels underneath.
   */
  private void jbInit() throws Exception
  {
    titledBorder1 = new TitledBorder(BorderFactory.createLineBorder(new Color(153, 153, 153),2),"Tipo de apunte");
    titledBorder2 = new TitledBorder(BorderFactory.createLineBorder(new Color(153, 153, 153),2),"Fecha");
    jTable.setFont(new Font("Dialog", Font.BOLD, 12));
    this.setLayout(gridBagLayout1);
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("Haga click sobre una fila para ir a la fecha del apunte en el calendario");
    jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel2.setText("Nº de apuntes:");
    lbNum.setFont(new Font("Dialog", Font.BOLD, 14));
    lbNum.setForeground(Color.blue);
    lbNum.setHorizontalAlignment(SwingConstants.LEFT);
    lbNum.setText("0");
    jPanel1.setLayout(gridBagLayout2);
    jPanel1.setBorder(titledBorder1);
    rbMantenimiento.setText("Mantenimiento");
    // Route is the default type, and the button group below keeps exactly one type selected, so
    // every search filters by a type.
    rbRuta.setSelected(true);
    rbRuta.setText("Ruta");
    jLabel3.setText("Buscar:");
    jPanel2.setBorder(titledBorder2);
    jPanel2.setLayout(gridBagLayout3);
    jLabel4.setText("Entre");
    tFechaIni.setColumns(12);
    jLabel5.setText("y");
    tFechaFin.setColumns(12);
    jLabel6.setToolTipText("");
    jLabel6.setText("Con el texto:");
    lbTotales.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
    lbTotales.setForeground(Color.blue);
    lbTotales.setText("0 Km");
    btBuscar.setText("Buscar");
    btBuscar.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          btBuscar_actionPerformed(e);
        }
      });
    this.add(jScrollPane1, new GridBagConstraints(0, 1, 2, 6, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));
    this.add(jLabel1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 0), 0, 0));
    this.add(jLabel2, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
    this.add(lbNum, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
    this.add(jPanel1, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
    jPanel1.add(rbMantenimiento, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    jPanel1.add(rbRuta, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    this.add(jLabel3, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    jScrollPane1.getViewport().add(jTable, null);
    // Clicks on a row jump to that entry's date in the main frame.
    jTable.addMouseListener(new MouseL());
    buttonGroup1.add(rbRuta);
    buttonGroup1.add(rbMantenimiento);
    this.add(jPanel2, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    jPanel2.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    jPanel2.add(tFechaIni, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    jPanel2.add(jLabel5, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    jPanel2.add(tFechaFin, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    this.add(jLabel6, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    this.add(tTexto, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    this.add(lbTotales, new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 10, 0), 0, 0));
    this.add(btBuscar, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0
        ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
  }

/** actualizar
 *  guarda los apuntes, los km iniciales y el frame principal
 *  que se usan en la búsqueda
 */
  public void actualizar(Object [] apuntes, float kmIniciales, FramePrincipal frm)
  {
    // Only stores the references; nothing is searched here, so the table keeps the previous
    // results until Buscar is pressed.
    kmIni=kmIniciales;
    frameP=frm;
    bufferApuntes=apuntes;
  }

  /**
   * Runs the search and refills the table, the count label and the totals label; throws if
   * actualizar has not yet supplied the entries.
   */
  public void buscar()
  {
    String [] columnas={"Fecha","Km/Precio","Descripción","Km totales"};
    float cuentaKm=kmIni;
    float suma=0;
    SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
    Color fore=Color.black;
    Color back=Color.white;

    // The running total is built over every entry before any filtering, so "Km totales" in the
    // results still counts entries the search leaves out. With kmIni 100 and km 20 then 30,
    // kmTotales becomes 120 then 150.
    for (int i=0;i<bufferApuntes.length;i++)
    {
      Apunte ap=(Apunte)bufferApuntes[i];
      cuentaKm+=ap.getKm();
      ap.kmTotales=cuentaKm;
    }

    // Los apuntes se van almacenando en buffer en cada paso de la búsqueda
    // hasta obtener la lista final, a la que ya se accede directamente
    // por el listener

    String bTipo;
    // The radio group always has one button selected, so bTipo is either Ruta or Mantenimiento.
    if (rbRuta.isSelected())
      bTipo="Ruta";
    else
      bTipo="Mantenimiento";

    // A missing or malformed start date falls back to year 1, so no entry is excluded at the start
    // of the range.
    Date ini;
    try
    {
      ini=sdf.parse(tFechaIni.getText());
    }
    catch(Exception ex)
    {
      try
      {
        ini=sdf.parse("1/1/0001");
      }
      catch(Exception exx)
      {
        ini=null;
      }
    }
    // A missing or malformed end date falls back to year 10000, leaving the end of the range open.
    Date fin;
    try
    {
      fin=sdf.parse(tFechaFin.getText());
    }
    catch(Exception ex)
    {
      try
      {
        fin=sdf.parse("1/1/10000");
      }
      catch(Exception exx)
      {
        fin=null;
      }
    }
    String bTexto=tTexto.getText();

    // The Buscador filters take a Vector, so the array is copied once and each stage's output
    // feeds the next.
    Vector todos=new Vector();
    for (int i=0;i<bufferApuntes.length;i++)
      todos.add(bufferApuntes[i]);

    Vector porTipo=Buscador.getApuntesTipo(bTipo,todos);
    Vector porFecha=Buscador.getApuntesEntreFechas(ini,fin,porTipo);
    // With a blank text the date-filtered list is the final result as it stands.
    Vector porTexto=porFecha;
    if (!bTexto.trim().equals(""))
      porTexto=Buscador.getApuntesDescripcion(bTexto,porFecha);
    // Shared with MouseL; replaced on every search so rows and entries stay aligned.
    busqueda=porTexto;
    // pongo en la tabla los apuntes obtenidos

    Object [][] datos=new Object[busqueda.size()][columnas.length];
    for (int i=0;i<busqueda.size();i++)
    {
      Apunte ap=(Apunte)busqueda.get(i);
      String fecha=sdf.format(ap.getFecha());
      String descripcion=ap.getDescripcion();
      String km;
      String totales;
      // Routes show kilometres in dark green and add km to suma; other entries show the price with
      // a euro sign in dark red and add the price. Because the type filter has already run, suma
      // sums a single kind of value.
      if (ap.getTipo().equals("Ruta"))
      {
        fore=new Color(0,100,0);
        km=NumberFormat.getInstance().format(ap.getKm());
        totales=NumberFormat.getInstance().format(ap.kmTotales);
        suma+=ap.getKm();
      }
      else
      {
        fore=new Color(150,0,0);
        km=NumberFormat.getInstance().format(ap.getPrecio())+" €";
        totales=NumberFormat.getInstance().format(ap.kmTotales);
        suma+=ap.getPrecio();
      }
      datos[i][0]=new TextoColor(fecha,fore,back);
      datos[i][1]=new TextoColor(km,fore,back);
      datos[i][2]=new TextoColor(descripcion,fore,back);
      datos[i][3]=new TextoColor(totales,fore,back);
    }
    // Every cell is a TextoColor so the renderer set below can draw it in its own colour.
    tabla=new Tabla(columnas, datos);

    jTable.setModel(tabla);
    // setModel rebuilds the table's columns, which discards earlier renderers and widths, so both
    // are set again after every search.
    for (int i=0;i<columnas.length;i++)
      jTable.getColumn(columnas[i]).setCellRenderer(new TextoColorRenderer());
    // Date, amount and total columns are capped at narrow widths, leaving the rest to the
    // description.
    jTable.getColumn(columnas[0]).setPreferredWidth(80);
    jTable.getColumn(columnas[0]).setMaxWidth(80);
    jTable.getColumn(columnas[1]).setPreferredWidth(70);
    jTable.getColumn(columnas[1]).setMaxWidth(70);
    jTable.getColumn(columnas[3]).setPreferredWidth(70);
    jTable.getColumn(columnas[3]).setMaxWidth(70);
    lbNum.setText(""+busqueda.size());
    // Route totals are printed as the raw float followed by Km; maintenance totals go through
    // NumberFormat with a euro sign.
    if (bTipo.equals("Ruta"))
      lbTotales.setText(""+suma+" Km");
    else
      lbTotales.setText(NumberFormat.getInstance().format(suma)+" €");
  }

  /**
   * Maps the selected table row back to its entry and shows that entry's day in the main frame's
   * calendar tab.
   */
  class MouseL extends MouseAdapter
  {
    public void mouseClicked(MouseEvent e)
    {
      GregorianCalendar cal=new GregorianCalendar();
      // Nothing is selected, for example after a click below the last row, so there is nothing to
      // show.
      if (jTable.getSelectedRow() < 0) return;
      // Row index equals the index in busqueda because the model is built from it in the same
      // order.
      Date fSel=((Apunte)busqueda.get(jTable.getSelectedRow())).getFecha();
      cal.setTime(fSel);
      int d=cal.get(GregorianCalendar.DAY_OF_MONTH);
      int m=cal.get(GregorianCalendar.MONTH);
      int a=cal.get(GregorianCalendar.YEAR);
      // Sets the year scroll bar to a value derived from the entry's year, then the month, then
      // switches to the first tab.
      frameP.jscrAnio.setValue(5000-a);
      frameP.cbMes.setSelectedIndex(m);
      frameP.jTabbedPane1.setSelectedIndex(0);

      // Selects every sheet whose day matches; the sheets are scanned after the year and month
      // have been set.
      Vector v=frameP.listenerHojas.getHojas();
      for (int i=0;i<v.size();i++)
      {
        Hoja h=(Hoja)v.get(i);
        if (h.dia==d)
          frameP.listenerHojas.seleccionarHoja(h);
      }
    }
  }

  /**
   * The Buscar button simply reruns the search with the current filters.
   */
  void btBuscar_actionPerformed(ActionEvent e)
  {
    buscar();
  }

}
