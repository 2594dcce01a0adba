/*
 * Main window of a kilometre log: it holds one BD loaded from a file, a current Usuario chosen
 * from it, and that user's apuntes shown on a month calendar built from 31 reusable Hoja sheets,
 * with extra tabs for charts, full lists, avisos and searches. After construction, inicioBD must
 * run before inicioUI, because inicioUI reads bd.usuarios and then forces a user to be chosen or
 * created. Changing the month or year flows through actualizarCalendario, refrescarHojas and
 * reordenarApuntes, which leaves a sorted snapshot in ordenados. The tab listener passes that
 * snapshot, with mes and anio, to the tab panels. File commands share bd and fichero, and every
 * save goes through guardarFichero or guardarComo.
 */
package mivotix;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

public class FramePrincipal
    extends JFrame
{
  /**
   * Database in memory: its usuarios Vector holds every user, and each user owns its own apuntes
   * and avisos; load and save replace or write it as a whole.
   */
  BD bd; // La base de datos
  /**
   * Relative path, so the default file is resolved against the working directory; inicioBD sets it
   * to null when loading fails, which makes later saves ask for a file name.
   */
  File fichero = new File("diario.btt"); // nombre del archivo
  /**
   * Owns the 31 Hoja sheets made by crearHojas and tracks the selected one; most handlers reach
   * the calendar through it, so it must exist before any month or user change.
   */
  AListenerHoja listenerHojas = null; // receptor de eventos de las hojas
  /**
   * Every handler that reads or changes entries dereferences this, so it must be set (by
   * seleccionarUsuario or nuevoUsuario) before the calendar or the tabs are refreshed.
   */
  Usuario usuarioActual = null; // Usuario actual
  // Mes y año seleccionados
  int mes;
  /**
   * mes is zero-based (0 = January to 11 = December), matching both the cbMes index and
   * GregorianCalendar.MONTH; anio is the full year shown in tAnio.
   */
  int anio;
  // Orden de los apuntes
  Object[] ordenados = null;
  // paneles para las gráficas
  PMesActual pMesActual = new PMesActual(); // Mes actual
  PAnioActual pAnioActual = new PAnioActual(); // Rutas en el año
  PCompAnios pCompAnios = new PCompAnios(); // Comparativa de años
  PCompUsuarios pCompUsuarios = new PCompUsuarios(); // Comparativa de usuarios
  PTodosApuntes pTodosApuntes = new PTodosApuntes(); // Lista de todos los apuntes
  PBuscarApuntes pBuscarApuntes = new PBuscarApuntes(); // Buscar apuntes
  // CONTROLES
  JPanel contentPane;
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenuFile = new JMenu();
  JMenuItem jMenuFileExit = new JMenuItem();
  JMenu jMenuHelp = new JMenu();
  JMenuItem jMenuHelpAbout = new JMenuItem();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jpVistas = new JPanel();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel pGeneral = new JPanel();
  JPanel pEvolucion = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel pIzq = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  JPanel pCalendHead = new JPanel();
  GridLayout gridLayout4 = new GridLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  GridLayout gridLayout2 = new GridLayout();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JPanel pCalendario = new JPanel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel3 = new JPanel();
  JPanel pDer = new JPanel();
  JPanel pDerSup = new JPanel();
  TitledBorder titledBorder1;
  BorderLayout borderLayout6 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JPanel pApuntes = new JPanel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  BorderLayout borderLayout7 = new BorderLayout();
  JPanel pDerInf = new JPanel();
  TitledBorder titledBorder2;
  JLabel lbTotales = new JLabel();
  JLabel lbAnio = new JLabel();
  JLabel lbMes = new JLabel();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel8 = new JLabel();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  JPanel jPanel2 = new JPanel();
  /**
   * Index i of this array is month i, so the combo index can be used directly as mes.
   */
  String[] meses = new String[]
      {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio",
      "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
  JComboBox cbMes = new JComboBox(meses);
  JLabel jLabel9 = new JLabel();
  JLabel jLabel10 = new JLabel();
  JTextField tAnio = new JTextField();
  JScrollBar jscrAnio = new JScrollBar();
  JPanel jPanel4 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton btQuitar = new JButton();
  JButton btAgregar = new JButton();
  JMenuItem jmGuardarComo = new JMenuItem();
  JMenuItem jmAbrir = new JMenuItem();
  JMenuItem jmNuevo = new JMenuItem();
  JMenu jMenuUsuario = new JMenu();
  JMenuItem jmNuevoU = new JMenuItem();
  JMenuItem jmCambiarU = new JMenuItem();
  JMenuItem jmImportarU = new JMenuItem();
  JMenuItem jmGuardar = new JMenuItem();
  JMenuItem jmEliminarU = new JMenuItem();
  JPanel jPanel7 = new JPanel();
  FlowLayout flowLayout2 = new FlowLayout();
  JLabel jLabel11 = new JLabel();
  JLabel lbUsuario = new JLabel();
  JLabel jLabel12 = new JLabel();
  JLabel lbKmIni = new JLabel();
  JMenuItem jmKmIni = new JMenuItem();
  JMenuItem jmCambiarNU = new JMenuItem();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel lbPMes = new JLabel();
  JLabel lbPAnio = new JLabel();
  JLabel lbPTotal = new JLabel();
  JLabel jLabel13 = new JLabel();
  JLabel lbKmTot = new JLabel();
  JPanel pTApuntes = new JPanel();
  JPanel pBusquedas = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel pComparativas = new JPanel();
  GridLayout gridLayout3 = new GridLayout();
  JMenuItem jmImportarAp = new JMenuItem();
  GridLayout gridLayout5 = new GridLayout();
  JPanel pAvisos = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JLabel jLabel14 = new JLabel();
  JButton btNuevoAviso = new JButton();
  JButton btModificarAviso = new JButton();
  JButton btEliminarAviso = new JButton();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTable tbAvisos = new JTable();
  GridLayout gridLayout6 = new GridLayout();

  // Constructor
  public FramePrincipal()
  {
    // Para que el componente reciba eventos de ventana
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // Only builds the widgets; no data is loaded here, which is why the caller must then run
    // inicioBD and inicioUI.
    try
        {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void inicioBD()
  {
    // Cargar el fichero
    try
    {
      // cargarBD may either throw or return null; both cases end with an empty BD below, but only
      // a thrown exception also clears fichero.
      bd = BD.cargarBD(fichero);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // With no file name, guardarFichero routes the next save through guardarComo, and
      // actualizarNombreFichero shows "Nuevo fichero".
      fichero = null;
    }
    if (bd == null)
    {
      // Si no se ha podido abrir el fichero crear vacío
      bd = new BD();
    }
  }

  public void inicioUI()
  {
    // The listener is created before crearHojas because each new sheet is registered with it.
    listenerHojas = new AListenerHoja(this);
    // Y luego creo las hojas
    crearHojas();
    // Si la abrí con éxito, compruebo cuántos usuarios hay
    if (bd.usuarios.size() >= 1)
    {
      // Hay al menos un usuario
      seleccionarUsuario();
    }
    else
    {
      // Pedir un nuevo usuario
      nuevoUsuario();
    }

    // Refreshes the title last, so it reflects fichero as inicioBD left it.
    actualizarNombreFichero();
  }

  //Component initialization.
  private void jbInit()
      throws Exception
  {
    contentPane = (JPanel)this.getContentPane();
    // Titles of the two boxes on the right: entries of the selected day above, running totals
    // below.
    titledBorder1 = new TitledBorder(BorderFactory.createLineBorder(new Color(153, 153, 153), 2), "Apuntes del día");
    titledBorder2 = new TitledBorder(BorderFactory.createLineBorder(new Color(153, 153, 153), 2), "Globales hasta el día");
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(780, 590));
    this.setTitle("MTB Monitor");
    jMenuFile.setText("Fichero");
    jMenuFileExit.setIcon(new ImageIcon(FramePrincipal.class.getResource("vacio.gif")));
    jMenuFileExit.setText("Salir");
    jMenuFileExit.addActionListener(new ActionListener()
                                    {
      public void actionPerformed(ActionEvent e)
      {
        jMenuFileExit_actionPerformed(e);
      }
    });
    jMenuHelp.setText("Ayuda");
    jMenuHelpAbout.setIcon(new ImageIcon(FramePrincipal.class.getResource("ayuda.gif")));
    jMenuHelpAbout.setText("Acerca de...");
    jMenuHelpAbout.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jMenuHelpAbout_actionPerformed(e);
      }
    });
    jpVistas.setLayout(borderLayout2);
    pGeneral.setLayout(borderLayout3);
    pIzq.setLayout(borderLayout5);
    pCalendHead.setLayout(borderLayout4);
    // Six rows of seven columns gives the 42 cells that actualizarCalendario always fills, enough
    // for a month of 31 days starting on Sunday (6 blanks + 31 days = 37).
    gridLayout4.setColumns(7);
    gridLayout4.setRows(6);
    borderLayout4.setVgap(10);
    gridLayout2.setColumns(7);
    jLabel7.setFont(new Font("Dialog", Font.BOLD, 16));
    jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
    // Header labels are added Monday first (jLabel1 to jLabel7), matching the Monday = 0 column
    // numbering used in actualizarCalendario.
    jLabel7.setText("DOM");
    jLabel7.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel6.setFont(new Font("Dialog", Font.BOLD, 16));
    jLabel6.setForeground(new Color(0, 99, 66));
    jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel6.setText("SAB");
    jLabel6.setVerticalAlignment(SwingConstants.BOTTOM);
    pCalendario.setLayout(gridLayout4);
    jLabel5.setFont(new Font("Dialog", Font.BOLD, 16));
    jLabel5.setToolTipText("");
    jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel5.setText("VIE");
    jLabel5.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel4.setFont(new Font("Dialog", Font.BOLD, 16));
    jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel4.setText("JUE");
    jLabel4.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel3.setFont(new Font("Dialog", Font.BOLD, 16));
    jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel3.setText("MIE");
    jLabel3.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel2.setFont(new Font("Dialog", Font.BOLD, 16));
    jLabel2.setToolTipText("");
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setText("MAR");
    jLabel2.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel1.setFont(new Font("Dialog", Font.BOLD, 16));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel1.setText("LUN");
    jLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
    jPanel3.setLayout(gridLayout2);
    pDer.setLayout(borderLayout7);
    pDerSup.setLayout(borderLayout6);
    pDerSup.setBorder(titledBorder1);
    pDerSup.setPreferredSize(new Dimension(200, 370));
    pApuntes.setLayout(verticalFlowLayout2);
    pApuntes.setPreferredSize(new Dimension(160, 155));
    pDer.setPreferredSize(new Dimension(240, 500));
    pDerInf.setBorder(titledBorder2);
    pDerInf.setMinimumSize(new Dimension(10, 110));
    pDerInf.setPreferredSize(new Dimension(10, 100));
    pDerInf.setLayout(gridBagLayout1);
    lbTotales.setFont(new Font("Dialog", Font.BOLD, 18));
    lbTotales.setForeground(new Color(102, 102, 255));
    lbTotales.setToolTipText("");
    lbTotales.setText("Km Totales:");
    lbAnio.setText("Km Año:");
    lbAnio.setToolTipText("");
    lbAnio.setFont(new Font("Dialog", Font.BOLD, 16));
    lbAnio.setForeground(new Color(102, 102, 255));
    lbMes.setText("Km Mes:");
    lbMes.setToolTipText("");
    lbMes.setFont(new Font("Dialog", Font.BOLD, 14));
    lbMes.setForeground(new Color(102, 102, 255));
    jLabel8.setForeground(Color.black);
    jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel8.setText("Seleccione una fecha en el calendario");
    jPanel1.setLayout(verticalFlowLayout3);
    jLabel9.setText("Mes");
    jLabel10.setText("Año");
    tAnio.setFont(new Font("Dialog", Font.BOLD, 16));
    tAnio.setMinimumSize(new Dimension(45, 26));
    tAnio.setPreferredSize(new Dimension(45, 26));
    // Not editable: the year changes only through the scrollbar beside it.
    tAnio.setEditable(false);
    tAnio.setText("2002");
    tAnio.setColumns(4);
    tAnio.setHorizontalAlignment(SwingConstants.RIGHT);
    // Scrollbar value is 5000 minus the year, so the initial value 2998 shows 2002; with the
    // default vertical scrollbar the up arrow lowers the value and so raises the year by one.
    jscrAnio.setBlockIncrement(1);
    jscrAnio.setMaximum(5000);
    jscrAnio.setValue(2998);
    jscrAnio.setVisibleAmount(1);
    jscrAnio.setPreferredSize(new Dimension(17, 26));
    jscrAnio.addAdjustmentListener(new java.awt.event.AdjustmentListener()
    {
      public void adjustmentValueChanged(AdjustmentEvent e)
      {
        jscrAnio_adjustmentValueChanged(e);
      }
    });
    cbMes.setFont(new Font("Dialog", Font.BOLD, 14));
    cbMes.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        cbMes_actionPerformed(e);
      }
    });
    jPanel4.setBorder(BorderFactory.createLineBorder(Color.black));
    jPanel4.setLayout(flowLayout1);
    btQuitar.setText("Eliminar...");
    btQuitar.addActionListener(new java.awt.event.ActionListener()
                               {
      public void actionPerformed(ActionEvent e)
      {
        btQuitar_actionPerformed(e);
      }
    });
    btAgregar.setText("Agregar...");
    btAgregar.addActionListener(new java.awt.event.ActionListener()
                                {
      public void actionPerformed(ActionEvent e)
      {
        btAgregar_actionPerformed(e);
      }
    });
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    pCalendario.setBorder(BorderFactory.createEtchedBorder());
    jmNuevo.setIcon(new ImageIcon(FramePrincipal.class.getResource("nuevo.gif")));
    jmNuevo.setText("Nuevo");
    jmNuevo.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jmNuevo_actionPerformed(e);
      }
    });
    jmAbrir.setIcon(new ImageIcon(FramePrincipal.class.getResource("abrir.gif")));
    jmAbrir.setText("Abrir...");
    jmAbrir.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jmAbrir_actionPerformed(e);
      }
    });
    jmGuardarComo.setIcon(new ImageIcon(FramePrincipal.class.getResource("vacio.gif")));
    jmGuardarComo.setText("Guardar como...");
    jmGuardarComo.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jmGuardarComo_actionPerformed(e);
      }
    });
    jMenuUsuario.setText("Usuario");
    jmNuevoU.setIcon(new ImageIcon(FramePrincipal.class.getResource("nuevousuario.gif")));
    jmNuevoU.setText("Nuevo...");
    jmNuevoU.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jmNuevoU_actionPerformed(e);
      }
    });
    jmCambiarU.setIcon(new ImageIcon(FramePrincipal.class.getResource("seleccionarusuario.gif")));
    jmCambiarU.setText("Cambiar...");
    jmCambiarU.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jmCambiarU_actionPerformed(e);
      }
    });
    jmImportarU.setIcon(new ImageIcon(FramePrincipal.class.getResource("importarusuario.gif")));
    jmImportarU.setText("Importar usuario...");
    jmImportarU.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jmImportarU_actionPerformed(e);
      }
    });
    jmImportarAp.setText("Importar apuntes...");
    jmImportarAp.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jmImportarAp_actionPerformed(e);
      }
    });
    jmGuardar.setIcon(new ImageIcon(FramePrincipal.class.getResource("guardar.gif")));
    jmGuardar.setText("Guardar");
    jmGuardar.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jmGuardar_actionPerformed(e);
      }
    });
    jmEliminarU.setIcon(new ImageIcon(FramePrincipal.class.getResource("borrarusuario.gif")));
    jmEliminarU.setText("Eliminar...");
    jmEliminarU.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jmEliminarU_actionPerformed(e);
      }
    });
    jPanel7.setLayout(flowLayout2);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    jLabel11.setText("Usuario:");
    lbUsuario.setForeground(new Color(0, 0, 215));
    lbUsuario.setText("NOMBRE USUARIO");
    jLabel12.setText("Km Iniciales:");
    lbKmIni.setForeground(Color.black);
    lbKmIni.setText("10000");
    jmKmIni.setIcon(new ImageIcon(FramePrincipal.class.getResource("kmusuario.gif")));
    jmKmIni.setText("Fijar Km iniciales...");
    jmKmIni.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jmKmIni_actionPerformed(e);
      }
    });
    jmCambiarNU.setIcon(new ImageIcon(FramePrincipal.class.getResource("nombreusuario.gif")));
    jmCambiarNU.setText("Cambiar nombre...");
    jmCambiarNU.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jmCambiarNU_actionPerformed(e);
      }
    });
    flowLayout1.setVgap(3);
    lbPMes.setForeground(Color.black);
    lbPMes.setFont(new Font("Dialog", Font.BOLD, 14));
    lbPMes.setToolTipText("");
    lbPMes.setHorizontalAlignment(SwingConstants.RIGHT);
    lbPMes.setText("PMes");
    lbPAnio.setForeground(Color.black);
    lbPAnio.setFont(new Font("Dialog", Font.BOLD, 16));
    lbPAnio.setToolTipText("");
    lbPAnio.setHorizontalAlignment(SwingConstants.RIGHT);
    lbPAnio.setText("PAnio");
    lbPTotal.setText("PTotal");
    lbPTotal.setToolTipText("");
    lbPTotal.setHorizontalAlignment(SwingConstants.RIGHT);
    lbPTotal.setForeground(Color.black);
    lbPTotal.setFont(new Font("Dialog", Font.BOLD, 18));
    jLabel13.setText("Km Totales:");
    lbKmTot.setText("10000");
    lbKmTot.setForeground(Color.black);
    pEvolucion.setLayout(gridLayout1);
    gridLayout1.setColumns(1);
    gridLayout1.setRows(2);
    jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        jTabbedPane1_stateChanged(e);
      }
    });
    pComparativas.setLayout(gridLayout3);
    gridLayout3.setColumns(1);
    gridLayout3.setRows(2);
    pTApuntes.setLayout(gridLayout5);
    gridLayout5.setColumns(1);
    pAvisos.setLayout(gridBagLayout2);
    jLabel14.setText("Los avisos le permiten recordar tareas periódicas");
    btNuevoAviso.setText("Nuevo...");
    btNuevoAviso.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btNuevoAviso_actionPerformed(e);
      }
    });
    btModificarAviso.setText("Modificar...");
    btModificarAviso.addActionListener(new java.awt.event.ActionListener()
                                       {
      public void actionPerformed(ActionEvent e)
      {
        btModificarAviso_actionPerformed(e);
      }
    });
    btEliminarAviso.setText("Eliminar...");
    btEliminarAviso.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btEliminarAviso_actionPerformed(e);
      }
    });
    pBusquedas.setLayout(gridLayout6);
    gridLayout6.setColumns(1);
    // pDerInf is a two-column grid: captions in column 0 and the matching values in column 1, one
    // row each for month, year and total.
    pDerInf.add(lbMes, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));
    pDerInf.add(lbAnio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));
    pDerInf.add(lbTotales, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                  , GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 0, 0), 0, 0));
    // lbPAnio and lbPTotal join this column further down, in rows 1 and 2.
    pDerInf.add(lbPMes, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 0), 0, 0));
    pGeneral.add(pIzq, BorderLayout.CENTER);
    pCalendHead.add(jPanel3, BorderLayout.SOUTH);
    jPanel3.add(jLabel1, null);
    jPanel3.add(jLabel2, null);
    jPanel3.add(jLabel3, null);
    jPanel3.add(jLabel4, null);
    jPanel3.add(jLabel5, null);
    jPanel3.add(jLabel6, null);
    jPanel3.add(jLabel7, null);
    pIzq.add(pCalendario, BorderLayout.CENTER);
    pGeneral.add(pDer, BorderLayout.EAST);
    pDer.add(pDerSup, BorderLayout.CENTER);
    pDerSup.add(jScrollPane1, BorderLayout.CENTER);
    pDerSup.add(jPanel4, BorderLayout.SOUTH);
    jPanel4.add(btAgregar, null);
    jPanel4.add(btQuitar, null);
    pDer.add(pDerInf, BorderLayout.SOUTH);
    // Entries of the selected day are placed in pApuntes, which scrolls inside jScrollPane1.
    jScrollPane1.getViewport().add(pApuntes, null);
    pIzq.add(pCalendHead, BorderLayout.NORTH);
    jMenuFile.add(jmNuevo);
    jMenuFile.add(jmAbrir);
    jMenuFile.add(jmGuardar);
    jMenuFile.add(jmGuardarComo);
    jMenuFile.addSeparator();
    jMenuFile.add(jMenuFileExit);
    jMenuHelp.add(jMenuHelpAbout);
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuUsuario);
    jMenuBar1.add(jMenuHelp);
    this.setJMenuBar(jMenuBar1);
    contentPane.add(jpVistas, BorderLayout.CENTER);
    jpVistas.add(jTabbedPane1, BorderLayout.CENTER);
    // Tab order fixes the indices used in jTabbedPane1_stateChanged: 0 calendar, 1 evolution, 2
    // comparisons, 3 all entries, 4 avisos, 5 searches; inserting or moving a tab shifts those
    // cases.
    jTabbedPane1.add(pGeneral, "Calendario");
    jTabbedPane1.add(pEvolucion, "Evolución");
    jTabbedPane1.add(pComparativas, "Comparativas");
    jTabbedPane1.add(pTApuntes, "Apuntes");
    jTabbedPane1.add(pAvisos, "Avisos");
    jTabbedPane1.add(pBusquedas, "Búsquedas");
    contentPane.add(jPanel7, BorderLayout.SOUTH);
    jPanel7.add(jLabel11, null);
    jPanel7.add(lbUsuario, null);
    jPanel7.add(jLabel12, null);
    jPanel7.add(lbKmIni, null);
    jPanel7.add(jLabel13, null);
    jPanel7.add(lbKmTot, null);
    pCalendHead.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jPanel2, null);
    jPanel2.add(jLabel9, null);
    jPanel2.add(cbMes, null);
    jPanel2.add(jLabel10, null);
    jPanel2.add(tAnio, null);
    jPanel2.add(jscrAnio, null);
    jPanel1.add(jLabel8, null);
    jMenuUsuario.add(jmNuevoU);
    jMenuUsuario.add(jmCambiarU);
    jMenuUsuario.addSeparator();
    jMenuUsuario.add(jmCambiarNU);
    jMenuUsuario.add(jmKmIni);
    jMenuUsuario.addSeparator();
    jMenuUsuario.add(jmImportarU);
    jMenuUsuario.add(jmImportarAp);
    jMenuUsuario.addSeparator();
    jMenuUsuario.add(jmEliminarU);
    pDerInf.add(lbPAnio, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 0, 0), 0, 0));
    // Only lbPTotal has a non-zero weightx, so any extra width in pDerInf goes to column 1.
    pDerInf.add(lbPTotal, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                                                 , GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(0, 0, 0, 0), 0, 0));
    // pEvolucion and pComparativas are one-column, two-row grids, so each shows its two chart
    // panels stacked.
    pEvolucion.add(pMesActual);
    pEvolucion.add(pAnioActual);
    pComparativas.add(pCompAnios);
    pComparativas.add(pCompUsuarios);
    pTApuntes.add(pTodosApuntes);
    pBusquedas.add(pBuscarApuntes);
    // pAvisos grid: the hint label sits above column 1, the three buttons stack in column 0, and
    // the table spans rows 1 to 3 of column 1 with both weights 1.0, so it takes all spare space.
    pAvisos.add(jLabel14, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE,
                                                 new Insets(20, 0, 10, 0), 0, 0));
    pAvisos.add(btNuevoAviso, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                     , GridBagConstraints.CENTER,
                                                     GridBagConstraints.HORIZONTAL,
                                                     new Insets(10, 10, 0, 10), 0, 0));
    pAvisos.add(btModificarAviso, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL,
        new Insets(10, 10, 10, 10), 0, 0));
    pAvisos.add(btEliminarAviso, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.NORTH,
        GridBagConstraints.HORIZONTAL,
        new Insets(0, 10, 0, 10), 0, 0));
    pAvisos.add(jScrollPane2, new GridBagConstraints(1, 1, 1, 3, 1.0, 1.0
                                                     , GridBagConstraints.CENTER,
                                                     GridBagConstraints.BOTH,
                                                     new Insets(0, 0, 10, 10), 0, 0));
    jScrollPane2.getViewport().add(tbAvisos, null);
  }

  //File | Exit action performed.
  public void jMenuFileExit_actionPerformed(ActionEvent e)
  {
    // Offers to save (with confirmation) before the process ends; an explicit No exits without
    // saving.
    guardarFichero(true);
    System.exit(0);
  }

  //Help | About action performed.
  public void jMenuHelpAbout_actionPerformed(ActionEvent e)
  {
    // Centres the modal About dialog over the frame; e.g. frame 780x590 at (100,50) and dialog
    // 300x200 gives (240+100, 195+50) = (340,245).
    FramePrincipal_AboutBox dlg = new FramePrincipal_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x
                    , (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.show();
  }

  //Overridden so we can exit when window is closed.
  protected void processWindowEvent(WindowEvent e)
  {
    // The frame's own handling runs first; on WINDOW_CLOSING control then goes through the Exit
    // handler, so closing the window also offers to save.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      jMenuFileExit_actionPerformed(null);
    }
  }

  //Crea las hojas
  private void crearHojas()
  {
    // Crear una hoja para cada día del mes
    try
        {
      // Exactly 31 sheets, one per possible day number; actualizarCalendario later reuses the
      // first diasMes of them for whichever month is shown and re-dates them.
      for (int i = 1; i <= 31; i++)
      {
        // The January 2002 dates set here are only initial values and are overwritten by
        // actualizarCalendario.
        Hoja h = new Hoja(new SimpleDateFormat("dd/MM/yyyy").parse(i + "/1/2002"));
        listenerHojas.addHoja(h);
      }
    }
    catch (Exception ex)
    {}
  }

  private void actualizarCalendario()
  {
    // Rebuilds the 42-cell grid for mes and anio: leading blanks up to the weekday of the 1st,
    // then one sheet per day, then trailing blanks.
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    GregorianCalendar cal = new GregorianCalendar();

    if (listenerHojas == null)
    {
      return; // Por si acaso sólo por seguridad
    }
    Vector v = listenerHojas.getHojas();
    Date date;

    // Calcular el día de la semana del primer día del mes
    try {
      // mes is zero-based, hence mes + 1 in the dd/MM/yyyy text; if parsing fails the current date
      // is used, so the grid shows today's month instead.
      date = sdf.parse("1/" + (mes + 1) + "/" + anio);
    }
    catch (Exception ex)
    {
      date = new Date();
    }

    cal.setTime(date);

    // DAY_OF_WEEK counts Sunday = 1, Monday = 2, ... Saturday = 7, so subtracting 2 gives Monday =
    // 0 ... Saturday = 5 and Sunday = -1, remapped to 6 below; e.g. a month starting on Wednesday
    // (4) gets 2 leading blanks.
    int diaSemana = cal.get(GregorianCalendar.DAY_OF_WEEK) - 2; // L=0,M=1,...
    if (diaSemana == -1)
    {
      diaSemana = 6;
    }

    // Length of the month the calendar now points to, e.g. 28 or 29 for February depending on the
    // year; it bounds the sheets taken from v.
    int diasMes = cal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

    // Poner las hojas adecuadas
    pCalendario.removeAll();

    // Poner días vacíos hasta el primer día del mes
    for (int i = 0; i < diaSemana; i++)
    {
      pCalendario.add(new JLabel(""));
    }

    // Poner las hojas adecuadas
    for (int i = 0; i < diasMes; i++)
    {
      // Sheet i always becomes day i + 1, so the same Hoja objects are reused month after month.
      Hoja h = (Hoja)v.get(i);

      // Cambiar la fecha a la adecuada
      try {
        cal.setTime(sdf.parse( (i + 1) + "/" + (mes + 1) + "/" + anio));
        // The date is set to 23:59:59 of that day, so any moment of that day compares as not after
        // the sheet date.
        cal.set(GregorianCalendar.HOUR_OF_DAY, 23);
        cal.set(GregorianCalendar.MINUTE, 59);
        cal.set(GregorianCalendar.SECOND, 59);
        h.setFecha(cal.getTime());
      }
      catch (Exception ex) {}
      pCalendario.add(h);
    }

    // Poner días vacíos hasta completar las 42 casillas
    for (int i = 0; i < 42 - (diasMes + diaSemana); i++)
    {
      pCalendario.add(new JLabel(""));
    }

    // The grid was emptied and refilled, so it must be laid out again before the new cells appear.
    pCalendario.validate();

    // Refrescar las hojas
    refrescarHojas();
  }

  private void refrescarHojas()
  {
    // All 31 sheets are updated, including those not shown in a short month.
    Vector v = listenerHojas.getHojas();
    for (int i = 0; i < v.size(); i++)
    {
      Hoja h = (Hoja)v.get(i);
      // Needs usuarioActual to be set; each sheet receives the full entry list and keeps the ones
      // that fall on its own date.
      h.actualizar(usuarioActual.getApuntes());
      h.repaint();
    }

    // Reordenar elementos
    reordenarApuntes();
  }

  void jscrAnio_adjustmentValueChanged(AdjustmentEvent e)
  {
    // Obtener el año y actualizar tAño
    int an = jscrAnio.getValue();
    // Turns the scrollbar value into the year: 5000 - 2998 = 2002.
    an = 5000 - an; // Invertir apaño
    tAnio.setText(an + "");
    anio = an;
    actualizarCalendario();
    // Seleccionar la hoja que hubiese seleccionada para refrescarla
    listenerHojas.seleccionarHoja(listenerHojas.seleccionada);
  }

  void cbMes_actionPerformed(ActionEvent e)
  {
    // Obtener el mes
    mes = cbMes.getSelectedIndex();
    actualizarCalendario();
    // Seleccionar la hoja que hubiese seleccionada para refrescarla
    listenerHojas.seleccionarHoja(listenerHojas.seleccionada);
  }

  /**
   * Needs a selected sheet, since its date becomes the date of the new entry.
   */
  void btAgregar_actionPerformed(ActionEvent e)
  {
    // Crear un nuevo apunte
    DCrearApunte.crearApunte(this,
                             usuarioActual.getApuntes(),
                             listenerHojas.seleccionada.getFecha());
    // Refrescar la hoja seleccionada
    listenerHojas.seleccionada.actualizar(usuarioActual.getApuntes());
    // Reordenar los apuntes
    reordenarApuntes();
    // Volver a seleccionar la hoja
    listenerHojas.seleccionarHoja(listenerHojas.seleccionada);
  }

  void guardarComo()
  {
    JFileChooser dialog = new JFileChooser();
    if (fichero == null)
    {
      // Offers diario.btt in the working directory only when there is no file yet; otherwise the
      // chooser opens on its default folder.
      dialog.setSelectedFile(new File("diario.btt").getAbsoluteFile());
    }
    int val = dialog.showSaveDialog(this);
    // Cancel leaves bd and fichero unchanged. If guardarBD throws, the user is told and fichero
    // stays as it was.
    if (val == JFileChooser.APPROVE_OPTION) {
      File f = dialog.getSelectedFile();
      try {
        bd.guardarBD(f);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this, "No se puede guardar el fichero", "Error",
                                      JOptionPane.ERROR_MESSAGE);
        return;
      }
      // fichero is changed only after a successful write, so later plain saves go to the new file.
      fichero = f;
      actualizarNombreFichero();
    }
  }

  void abrirFichero()
  {
    // The current database is offered for saving before it is replaced.
    guardarFichero(true);
    // Kept so the previous data can be restored if the chosen file cannot be loaded.
    BD oldBD = bd;
    JFileChooser dialog = new JFileChooser();
    int val = dialog.showOpenDialog(this);
    if (val == JFileChooser.APPROVE_OPTION) {
      File f = dialog.getSelectedFile();
      // cargar fichero vía bd
      try {
        bd = BD.cargarBD(f);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        bd = null;
      }
      if (bd == null) // el fichero daba error
      {
        // Loading failed or returned null: the previous database is put back and fichero and the
        // current user stay as they were.
        bd = oldBD;
        return; // cancelar
      }
      fichero = f;

      // The user list comes from the new file, so a user must be chosen or created again before
      // the calendar is refreshed.
      if (bd.usuarios.size() >= 1) // Al menos un usuario
      {
        seleccionarUsuario();
      }
      else
      {
        // Pedir un nuevo usuario
        nuevoUsuario();
      }

      actualizarNombreFichero();
    }
  }

  void guardarFichero(boolean confirmacion)
  {
    if (bd == null)
    {
      return;
    }

    // Starts as YES_OPTION so a call without confirmation goes straight to writing.
    int val = JOptionPane.YES_OPTION;
    if (confirmacion)
    {
      val = JOptionPane.showConfirmDialog(this,
                                          "¿Desea guardar el fichero?",
                                          "Confirmación para guardar",
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE);
    }
    // Only an explicit No skips saving. Closing the dialog returns CLOSED_OPTION and still saves.
    // When confirmacion is false, val stays YES_OPTION and the save always goes ahead.
    if (val == JOptionPane.NO_OPTION)
    {
      return;
    }

    if (fichero == null)
    {
      // No file yet: the save becomes a Save As; cancelling that chooser leaves the data unsaved.
      guardarComo();
      return;
    }

    try {
      bd.guardarBD(fichero);
    }
    catch (Exception ex)
    {
      // The user is told, and offered another file, before an exit can lose the data.
      ex.printStackTrace();
      JOptionPane.showMessageDialog(this, "No se puede guardar el fichero", "Error",
                                    JOptionPane.ERROR_MESSAGE);
      guardarComo();
    }
    // Runs even after the Save As fallback, so the title shows whichever file is current.
    actualizarNombreFichero();

  }

  void nuevoFichero()
  {
    // Saves the current database first (with confirmation), then asks for the file name the new
    // database will use.
    guardarFichero(true);
    JFileChooser dialog = new JFileChooser();
    int val = dialog.showOpenDialog(this);
    if (val == JFileChooser.APPROVE_OPTION)
    {
      fichero = dialog.getSelectedFile();
      // Starts an empty database and forces creation of its first user, because the calendar needs
      // a current user.
      bd = new BD();
      nuevoUsuario();
      actualizarNombreFichero();
    }

  }

  void jmAbrir_actionPerformed(ActionEvent e)
  {
    abrirFichero();
    // Brings the calendar tab to the front, which is not refreshed by the tab listener.
    jTabbedPane1.setSelectedIndex(0);
  }

  void jmGuardarComo_actionPerformed(ActionEvent e)
  {
    guardarComo();
  }

  void jmGuardar_actionPerformed(ActionEvent e)
  {
    // Saves without asking, straight to the current file, or through Save As if there is none.
    guardarFichero(false);
  }

  void nuevoUsuario()
  {
    // Remembers the count so an added user can be detected afterwards.
    int antes = bd.usuarios.size();
    do
        {
      DCrearUsuario.nuevoUsuario(this,
                                 bd.usuarios);
    }
    while (bd.usuarios.size() < 1);
    int despues = bd.usuarios.size();
    // Si ha añadido un usuario... seleccionarlo
    if (despues > antes)
    {
      // A new user is appended at the end of the Vector, so the last element is the one just
      // created.
      usuarioActual = (Usuario)bd.usuarios.get(despues - 1);
      refrescarBarraEstado();
    }

    // Needs listenerHojas and usuarioActual, so it must come after crearHojas and after a user
    // exists.
    seleccionarFechaActual();
  }

  void seleccionarUsuario()
  {
    Usuario nuevo;
    // Seleccionar un usuario
    do {
      nuevo = DSelUsuario.seleccionarUsuario(this
                                             , bd.usuarios);
    }
    while (nuevo == null); // Hasta que se seleccione uno
    usuarioActual = nuevo;

    // The status bar is refreshed before the calendar so the totals and avisos belong to the new
    // user.
    refrescarBarraEstado();

    seleccionarFechaActual();
  }

  void eliminarUsuario()
  {
    // Kept to find out, after the removal, whether the current user was the one deleted.
    Usuario antes = usuarioActual;
    // Seleccionar el usuario a eliminar
    DSelUsuario dialog = new DSelUsuario(this, "Selección de usuario a eliminar", true);
    // The selection dialog is reused for deletion: it shares bd.usuarios, its combo is filled by
    // name in list order, and its label and new-user button are changed or hidden.
    dialog.usuarios = bd.usuarios;
    for (int i = 0; i < dialog.usuarios.size(); i++)
    {
      Usuario u = (Usuario)dialog.usuarios.get(i);
      dialog.cbUsuarios.addItem(u.getNombre());
    }
    dialog.jLabel1.setText("Seleccione el usuario a eliminar...");
    dialog.jLabel2.setVisible(false);
    dialog.btNuevo.setVisible(false);
    // Modal: this call returns only after the dialog closes, and seleccion is null when it was
    // cancelled.
    dialog.show();
    if (dialog.seleccion == null)
    {
      return; // Cancelado
    }

    // As with the other confirmations here, only an explicit No cancels; closing the confirmation
    // also goes ahead.
    int val = JOptionPane.showConfirmDialog(this,
                                            "¿Está seguro de que eliminar el usuario seleccionado?",
                                            "Confirmación para eliminar",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
    // Only No cancels the removal.
    if (val == JOptionPane.NO_OPTION)
    {
      return;
    }

    // Eliminar si todo ha ido bien
    bd.usuarios.remove(dialog.seleccion);

    // Compares object identity with the user captured before the dialog.
    if (antes == dialog.seleccion) // Era el borrado
    {
      JOptionPane.
          showMessageDialog(this,
                            "Se ha borrado el usuario actual, seleccione uno nuevo",
                            "Información", JOptionPane.INFORMATION_MESSAGE);
      // Seleccionar uno nuevo si procede
      seleccionarUsuario();
      // Forces a new user when the database has become empty.
      if (bd.usuarios.size() < 1) // Si no queda ninguno
      {
        nuevoUsuario();
      }
    }
  }

  void importarUsuario()
  {
    // Reads a second database from another file only to take one user from it; the open bd is not
    // replaced.
    BD bdCargada = null;
    JFileChooser dialog = new JFileChooser();
    int val = dialog.showOpenDialog(this);
    if (val == JFileChooser.APPROVE_OPTION)
    {
      File f = dialog.getSelectedFile();
      // cargar fichero vía bd
      try {
        bdCargada = BD.cargarBD(f);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this,
                                      "No se puede abrir el fichero",
                                      "Error",
                                      JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Seleccionar usuario de la BD
      DSelUsuario dialogS = new DSelUsuario(this, "Importar usuario", true);
      // Lists the users of the loaded file, not of the open database, in the same reused selection
      // dialog.
      dialogS.usuarios = bdCargada.usuarios;
      for (int i = 0; i < dialogS.usuarios.size(); i++)
      {
        Usuario u = (Usuario)dialogS.usuarios.get(i);
        dialogS.cbUsuarios.addItem(u.getNombre());
      }
      dialogS.jLabel1.setText("Seleccione el usuario a importar...");
      dialogS.jLabel2.setVisible(false);
      dialogS.btNuevo.setVisible(false);
      dialogS.show();
      if (dialogS.seleccion == null)
      {
        return; // Cancelado
      }

      // Comprobar que no existe un usuario con ese nombre
      String nombre = dialogS.seleccion.getNombre();
      // Names must be unique: an exact, case-sensitive match with any existing user stops the
      // import.
      for (int i = 0; i < bd.usuarios.size(); i++)
      {
        Usuario aux = (Usuario)bd.usuarios.get(i);
        if (aux.getNombre().equals(nombre))
        {
          JOptionPane.showMessageDialog(this,
                                        "El usuario ya existe.",
                                        "No es posible importar el usuario",
                                        JOptionPane.ERROR_MESSAGE);
          return;
        }
      }

      // Todo correcto ahora se importa
      bd.usuarios.add(dialogS.seleccion);
    }

  }

  void importarApuntes()
  {
    // Copies entries from a user in another file into the current user, limited to an optional
    // date range.
    BD bdCargada = null;
    JFileChooser dialog = new JFileChooser();
    int val = dialog.showOpenDialog(this);
    if (val == JFileChooser.APPROVE_OPTION)
    {
      File f = dialog.getSelectedFile();
      // cargar fichero vía bd
      try {
        bdCargada = BD.cargarBD(f);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this,
                                      "No se puede abrir el fichero",
                                      "Error",
                                      JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Seleccionar usuario de la BD
      DSelUsuario dialogS = new DSelUsuario(this, "Seleccionar usuario", true);
      dialogS.usuarios = bdCargada.usuarios;
      for (int i = 0; i < dialogS.usuarios.size(); i++)
      {
        Usuario u = (Usuario)dialogS.usuarios.get(i);
        dialogS.cbUsuarios.addItem(u.getNombre());
      }
      dialogS.jLabel1.setText("Seleccione primero el usuario...");
      dialogS.jLabel2.setVisible(false);
      dialogS.btNuevo.setVisible(false);
      dialogS.show();
      if (dialogS.seleccion == null)
      {
        return; // Cancelado
      }

      // Seleccionar rango de fechas del usuario
      Date limiteI = null;
      Date limiteF = null;
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
      String resI = JOptionPane.
          showInputDialog(this,
                          "Fecha inicio (incluida)\n (deje en blanco para no especificar ninguna):",
                          "Fecha inicio", JOptionPane.QUESTION_MESSAGE);
      // A cancelled input dialog returns null; turning it into an empty string makes the parse
      // below fail and fall back to the open bound.
      if (resI == null)
      {
        resI = "";
      }
      String resF = JOptionPane.
          showInputDialog(this,
                          "Fecha fin (incluida) \n (deje en blanco para no especificar ninguna):",
                          "Fecha fin", JOptionPane.QUESTION_MESSAGE);
      if (resF == null)
      {
        resF = "";
      }
      Date inicio;
      try {
        // An empty or unparsable start date falls back to limiteI, so the range has no lower
        // limit.
        limiteI = sdf.parse("1/1/0001");
        inicio = sdf.parse(resI);
      }
      catch (Exception ex)
      {
        inicio = limiteI; // Límite inferior de 1/1/1
      }
      Date fin;
      try {
        // In the same way an empty or unparsable end date falls back to limiteF, leaving no upper
        // limit.
        limiteF = sdf.parse("31/12/10000");
        fin = sdf.parse(resF);
      }
      catch (Exception ex)
      {
        fin = limiteF; // Límite superior de 31/12/10000
      }

      // Todo correcto ahora se importan los apuntes en el rango de fechas
      // del usuario importado
      Vector vAp = dialogS.seleccion.getApuntes();
      // Picks the entries of the chosen user whose dates fall between inicio and fin.
      Vector apuntesACopiar = Buscador.getApuntesEntreFechas(inicio, fin, vAp);
      int cuenta = apuntesACopiar.size();
      for (int i = 0; i < apuntesACopiar.size(); i++)
      {
        // Copiar uno a uno a la base de datos actual
        Apunte orig = (Apunte)apuntesACopiar.get(i);
        // Each entry is rebuilt field by field into a new Apunte, so the current user gets its own
        // objects and not the other file's.
        Apunte copia = new Apunte();
        copia.setFecha(orig.getFecha());
        copia.setKm(orig.getKm());
        copia.setPrecio(orig.getPrecio());
        copia.setTipo(orig.getTipo());
        copia.setDescripcion(orig.getDescripcion());
        // añadir
        usuarioActual.getApuntes().add(copia);
      }
      String strApunte = "apunte";
      // Plural only when the count differs from one: "1 apunte" but "0 apuntes" or "3 apuntes".
      if (cuenta != 1)
      {
        strApunte += "s";
      }
      JOptionPane.
          showMessageDialog(this,
                            "Se ha añadido " + cuenta + " " + strApunte + ".",
                            "Resultados", JOptionPane.INFORMATION_MESSAGE);

      // Actualizar
      refrescarBarraEstado(); // usuario actual cambiado
      // Rebuilds the calendar, which also re-sorts ordenados through refrescarHojas.
      actualizarCalendario();
      // Seleccionar la hoja que hubiese seleccionada para refrescarla
      listenerHojas.seleccionarHoja(listenerHojas.seleccionada);
    }

  }

  /** Seleccionar la fecha actual del sistema */
  void seleccionarFechaActual()
  {
    // Seleccionar el día actual del usuario actual
    Date date = new Date();

    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(date);
    // The scrollbar stores 5000 minus the year, so the year 2002 is written as 2998.
    cbMes.setSelectedIndex(cal.get(GregorianCalendar.MONTH));
    jscrAnio.setValue(5000 - cal.get(GregorianCalendar.YEAR));
    // mes and anio are set here too, so actualizarCalendario below builds the grid for today's
    // month.
    anio = cal.get(GregorianCalendar.YEAR);
    mes = cal.get(GregorianCalendar.MONTH);

    Vector v = listenerHojas.getHojas();
    // Sheet index is day of month minus one, e.g. the 15th uses sheet 14; it is taken before the
    // grid re-dates the sheets, and since index i always becomes day i + 1, it still matches today
    // afterwards.
    Hoja h = (Hoja)v.get(cal.get(GregorianCalendar.DAY_OF_MONTH) - 1);
    actualizarCalendario();
    listenerHojas.seleccionarHoja(h);
  }

  void jmNuevoU_actionPerformed(ActionEvent e)
  {
    nuevoUsuario();
    // After each user action the calendar tab is shown again, since that is the view the user
    // action refreshed.
    jTabbedPane1.setSelectedIndex(0);
  }

  void jmCambiarU_actionPerformed(ActionEvent e)
  {
    seleccionarUsuario();
    jTabbedPane1.setSelectedIndex(0);
  }

  void jmEliminarU_actionPerformed(ActionEvent e)
  {
    eliminarUsuario();
    jTabbedPane1.setSelectedIndex(0);
  }

  void refrescarBarraEstado()
  {
    // Also the place where avisos are checked, so it is called whenever the user, the initial km
    // or the entries change.
    lbUsuario.setText(usuarioActual.getNombre());
    lbKmIni.setText(NumberFormat.getInstance().format(usuarioActual.getKmIniciales()));
    // Total = initial km plus the km of entries whose type is exactly "Ruta"; e.g. 10000 initial
    // plus routes of 25 and 40 and one maintenance entry gives 10065.
    float total = usuarioActual.getKmIniciales();
    Vector v = usuarioActual.getApuntes();
    Vector vAv = usuarioActual.getAvisos();
    for (int i = 0; i < v.size(); i++)
    {
      Apunte ap = (Apunte)v.get(i);
      if (ap.getTipo().equals("Ruta"))
      {
        total += ap.getKm();
      }
    }
    lbKmTot.setText(NumberFormat.getInstance().format(total));

    // Comprobar avisos
    for (int i = 0; i < vAv.size(); i++)
    {
      Aviso av = (Aviso)vAv.get(i);
      // Each aviso is checked against the new running total.
      av.comprobarAviso(new Float(total));
    }
  }

  void pedirKmIni()
  {
    String val = JOptionPane.showInputDialog(this,
                                             "Km Iniciales:",
                                             "Introduzca un valor",
                                             JOptionPane.QUESTION_MESSAGE);
    if (val == null)
    {
      return; // Cancelado
    }

    try {
      // new Float throws NumberFormatException for text that is not a number, which leads to the
      // error message; the initial km then stays as it was.
      Float newKm = new Float(val);
      usuarioActual.setKmIniciales(newKm);
    }
    catch (Exception ex)
    {
      JOptionPane.showMessageDialog(this,
                                    "Valor no válido",
                                    "Error",
                                    JOptionPane.ERROR_MESSAGE);
    }
    // Runs on both paths, so the bar and the avisos always reflect the stored initial km.
    refrescarBarraEstado();
  }

  void jmKmIni_actionPerformed(ActionEvent e)
  {
    pedirKmIni();
  }

  void btQuitar_actionPerformed(ActionEvent e)
  {
    // Obtener la hoja actual
    Hoja h = listenerHojas.seleccionada;

    // Confirmación
    int val = JOptionPane.showConfirmDialog(this,
                                            "¿Está seguro de que desea borrar los apuntes seleccionados?",
                                            "Confirmación para eliminar",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
    // Only No cancels the deletion.
    if (val == JOptionPane.NO_OPTION)
    {
      return;
    }

    // Comprobar apuntes de ruta
    Vector aux = h.getRutas();
    // Route and maintenance entries are kept in separate lists on the sheet, so both must be
    // scanned.
    for (int i = 0; i < aux.size(); i++)
    {
      Apunte ap = (Apunte)aux.get(i);
      if (ap.cbEliminar.isSelected())
      {
        // Elijo un apunte para borrar
        usuarioActual.getApuntes().remove(ap);
      }
    }

    // Comprobar apuntes de mantenimiento
    aux = h.getMantenimientos();
    for (int i = 0; i < aux.size(); i++)
    {
      Apunte ap = (Apunte)aux.get(i);
      if (ap.cbEliminar.isSelected())
      {
        // Elijo un apunte para borrar
        usuarioActual.getApuntes().remove(ap);
      }
    }

    // Refrescar las hojas
    h.actualizar(usuarioActual.getApuntes());
    // Reordenar elementos
    reordenarApuntes();

    listenerHojas.seleccionarHoja(h);
  }

  void jmCambiarNU_actionPerformed(ActionEvent e)
  {
    // Pedir nuevo nombre al usuario
    String nuevoNombre = JOptionPane.showInputDialog(this,
        "Nuevo nombre:",
        "Cambiar nombre",
        JOptionPane.QUESTION_MESSAGE);
    // Null means cancelled; an empty name is not rejected unless some user already has it.
    if (nuevoNombre == null)
    {
      return; // Cancelado
    }

    // Comprobar que no hay ninguno con ese nombre
    for (int i = 0; i < bd.usuarios.size(); i++)
    {
      Usuario aux = (Usuario)bd.usuarios.get(i);
      if (aux.getNombre().equals(nuevoNombre))
      {
        JOptionPane.showMessageDialog(this,
                                      "El usuario ya existe. Pruebe con otro nombre",
                                      "No es posible cambiar el nombre",
                                      JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    // todo ok
    usuarioActual.setNombre(nuevoNombre);
    refrescarBarraEstado();
  }

  void jmImportarU_actionPerformed(ActionEvent e)
  {
    importarUsuario();
    jTabbedPane1.setSelectedIndex(0);
  }

  void jmImportarAp_actionPerformed(ActionEvent e)
  {
    importarApuntes();
    jTabbedPane1.setSelectedIndex(0);
  }

  void jmNuevo_actionPerformed(ActionEvent e)
  {
    nuevoFichero();
    jTabbedPane1.setSelectedIndex(0);
  }

  void reordenarApuntes()
  {
    // Ordenar los apuntes del usuario actual
    Vector aux = usuarioActual.getApuntes();
    // Snapshot of the Vector at this moment; Arrays.sort uses the entries' natural ordering, so
    // Apunte must be comparable with itself.
    ordenados = aux.toArray();
    Arrays.sort(ordenados);
  }

  // Se cambia la pestaña...debo refrescar
  void jTabbedPane1_stateChanged(ChangeEvent e)
  {
    // Only the selected tab is refreshed, from the shared state at that moment; case numbers
    // follow the tab order set in jbInit, and the calendar tab (0) needs nothing here.
    switch (jTabbedPane1.getSelectedIndex())
    {
      case 1: // MES ACTUAL
        pMesActual.actualizar(ordenados, mes, anio);
        pAnioActual.actualizar(ordenados, anio);
        break;
      case 2: // Comparativa
        pCompAnios.actualizar(ordenados);
        // This panel gets the whole database, because it compares all users for the selected year.
        pCompUsuarios.actualizar(bd, anio);
        break;
      case 3: // Todos los apuntes
        pTodosApuntes.actualizar(ordenados, usuarioActual.getKmIniciales(), this);
        break;
      case 4: // Avisos
        refrescarTablaAvisos();
        break;
      case 5: // Busquedas
        pBuscarApuntes.actualizar(ordenados, usuarioActual.getKmIniciales(), this);
        break;
      default:
    }
  }

  void actualizarNombreFichero()
  {
    if (fichero != null) {
      // The title shows the File's path text as it was chosen.
      setTitle("MTB Monitor - " + fichero);
    }
    else
    {
      setTitle("MTB Monitor - Nuevo fichero");
    }
  }

  // Nuevo aviso
  void btNuevoAviso_actionPerformed(ActionEvent e)
  {
    nuevoAviso();
  }

  void nuevoAviso()
  {
    // Pedir los datos
    try {
      // The running total is read back from the status label: NumberFormat parses its formatted
      // text and longValue drops the fraction, e.g. 10065.5 gives 10065.
      DAviso.crearAviso(this,
                        usuarioActual.getAvisos()
                        , new Float(NumberFormat.getInstance().parse(lbKmTot.getText()).longValue()));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      // A parse failure or any exception from the dialog skips the table refresh.
      return;
    }
    refrescarTablaAvisos();
  }

  void refrescarTablaAvisos()
  {
    // Rebuilds a new table model from the current user's avisos each time; row i shows aviso i.
    Vector vAv = usuarioActual.getAvisos();
    Tabla tablaAvisos; // El modelo
    // Crear el modelo
    String[] columnas = new String[2];
    Object[][] datos = new Object[vAv.size()][2];
    // Columnas
    columnas[0] = "Mensaje";
    columnas[1] = "Avisar cada";

    // Crear filas
    for (int i = 0; i < vAv.size(); i++)
    {
      Aviso av = (Aviso)vAv.get(i);
      datos[i][0] = new TextoColor(av.getMensaje(), Color.blue);
      datos[i][1] = new TextoColor(NumberFormat.getInstance().format(av.getPeriodicidad()), Color.magenta);
    }

    tablaAvisos = new Tabla(columnas, datos);
    // Cargar modelo JTable
    tbAvisos.setModel(tablaAvisos);
    // Personalizar columnas
    for (int i = 0; i < columnas.length; i++)
    {
      // Columns are looked up by their header text, so the names in columnas and these lookups
      // must stay the same.
      tbAvisos.getColumn(columnas[i]).
          setCellRenderer(new TextoColorRenderer());
    }
    tbAvisos.getColumn(columnas[1]).setPreferredWidth(80);
    // Caps the interval column at 80 pixels, so the message column takes the rest of the width.
    tbAvisos.getColumn(columnas[1]).setMaxWidth(80);
  }

  // Modificar el aviso
  void btModificarAviso_actionPerformed(ActionEvent e)
  {
    modificarAviso();
  }

  void modificarAviso()
  {
    // Obtener el aviso seleccionado
    int sel = tbAvisos.getSelectedRow();
    // getSelectedRow returns -1 when no row is selected, and then nothing happens.
    if (sel == -1)
    {
      return;
    }
    // The table has no sorting, so row index sel is also the aviso's index in the user's list.
    Aviso av = (Aviso)usuarioActual.getAvisos().get(sel);

    // Modificar el aviso
    try {
      // Passes the running total parsed back from the status label, truncated to a whole number as
      // in nuevoAviso.
      DAviso.modificarAviso(this, av, new Float(NumberFormat.getInstance().parse(lbKmTot.getText()).longValue()));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      return;
    }

    refrescarTablaAvisos();
  }

  // Eliminar el aviso
  void btEliminarAviso_actionPerformed(ActionEvent e)
  {
    eliminarAviso();
  }

  void eliminarAviso()
  {
    // Obtener el aviso seleccionado
    int sel = tbAvisos.getSelectedRow();
    // No selected row (-1) means nothing to delete.
    if (sel == -1)
    {
      return;
    }

    // Está seguro de eliminar el aviso?
    int val = JOptionPane.showConfirmDialog(this,
                                            "¿Está seguro de que eliminar el aviso seleccionado?",
                                            "Confirmación para eliminar",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
    // Only No keeps the warning.
    if (val == JOptionPane.NO_OPTION)
    {
      return;
    }

    // Eliminar aviso
    usuarioActual.getAvisos().remove(sel);

    // Refrescar
    refrescarTablaAvisos();
  }
}
