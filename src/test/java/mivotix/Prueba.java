package mivotix;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Test helpers: the program is started as Aplicacion starts it, and its dialogs are answered as a
 * user would, on the event thread.
 */
abstract class Prueba {
  static final SimpleDateFormat SDF = new SimpleDateFormat("dd/MM/yyyy");

  @After
  public void cerrarVentanas() throws Exception {
    enEDT(() -> {
      for (Window w : Window.getWindows()) {
        w.dispose();
      }
    });
  }

  static Date fecha(String texto) throws Exception {
    return SDF.parse(texto);
  }

  /** A Ruta with km, or a Mantenimiento with a price. */
  static Apunte apunte(String tipo, String fecha, float valor, String descripcion) throws Exception {
    Apunte ap = new Apunte();
    ap.setTipo(tipo);
    ap.setFecha(fecha(fecha));
    ap.setDescripcion(descripcion);
    if (tipo.equals("Ruta")) {
      ap.setKm(new Float(valor));
    } else {
      ap.setPrecio(new Float(valor));
    }
    return ap;
  }

  static Usuario usuario(String nombre, float kmIniciales, Apunte... apuntes) {
    Usuario u = new Usuario();
    u.setNombre(nombre);
    u.setKmIniciales(new Float(kmIniciales));
    for (Apunte ap : apuntes) {
      u.getApuntes().add(ap);
    }
    return u;
  }

  static File guardar(File f, Usuario... usuarios) throws Exception {
    BD bd = new BD();
    for (Usuario u : usuarios) {
      bd.usuarios.add(u);
    }
    bd.guardarBD(f);
    return f;
  }

  /** Km as the program shows them. */
  static String km(float km) {
    return NumberFormat.getInstance().format(km);
  }

  static Hoja hoja(FramePrincipal f, int dia) {
    return (Hoja) f.listenerHojas.getHojas().get(dia - 1);
  }

  /** Runs Importador in its own process, since it calls System.exit; its output starts with salida. */
  static int importador(String salida, String... args) throws Exception {
    String[] cmd = new String[4 + args.length];
    cmd[0] = System.getProperty("java.home") + "/bin/java";
    cmd[1] = "-cp";
    cmd[2] = new File(Importador.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    cmd[3] = "mivotix.Importador";
    System.arraycopy(args, 0, cmd, 4, args.length);
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    StringBuilder texto = new StringBuilder();
    BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
    for (String l; (l = r.readLine()) != null; ) {
      texto.append(l);
    }
    assertTrue(texto.toString(), texto.toString().startsWith(salida));
    return p.waitFor();
  }

  /** Writes diario.btt, runs Aplicacion.main and picks user number elegido. */
  static FramePrincipal arrancar(int elegido, Usuario... usuarios) throws Exception {
    guardar(new File("diario.btt"), usuarios);
    Thread hilo = new Thread(() -> Aplicacion.main(new String[0]));
    hilo.start();
    DSelUsuario d = (DSelUsuario) esperarDialogo("Selección de usuario");
    enEDT(() -> d.cbUsuarios.setSelectedIndex(elegido));
    pulsar(d, "Aceptar");
    hilo.join(20000);
    return (FramePrincipal) ventana("MTB Monitor - diario.btt");
  }

  /** Types nombre in the DCrearUsuario dialog and presses Aceptar. */
  static DCrearUsuario crearUsuario(String nombre) throws Exception {
    DCrearUsuario d = (DCrearUsuario) esperarDialogo("Nuevo usuario");
    enEDT(() -> d.tNombre.setText(nombre));
    pulsar(d, "Aceptar");
    return d;
  }

  /** The showing frame titled titulo. */
  static Frame ventana(String titulo) {
    for (Frame f : Frame.getFrames()) {
      if (f.isShowing() && titulo.equals(f.getTitle())) {
        return f;
      }
    }
    throw new AssertionError("No se muestra " + titulo);
  }

  interface Accion {
    void run() throws Exception;
  }

  static void enEDT(Accion a) throws Exception {
    Exception[] error = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        a.run();
      } catch (Exception e) {
        error[0] = e;
      }
    });
    if (error[0] != null) {
      throw error[0];
    }
  }

  /** Clicks as a user does: the click runs later on the event thread, so a modal dialog may open. */
  static void pulsar(AbstractButton b) throws Exception {
    SwingUtilities.invokeLater(b::doClick);
    enEDT(() -> { });
  }

  static void pulsar(Container c, String texto) throws Exception {
    for (AbstractButton b : todos(c, AbstractButton.class)) {
      if (texto.equals(b.getText()) && b.isShowing()) {
        pulsar(b);
        return;
      }
    }
    throw new AssertionError("No hay botón " + texto);
  }

  /** Press, release and click at (x, y) of c. */
  static void clic(Component c, int x, int y) throws Exception {
    long t = System.currentTimeMillis();
    for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
      MouseEvent e = new MouseEvent(c, id, t, id == MouseEvent.MOUSE_CLICKED ? 0 : MouseEvent.BUTTON1_DOWN_MASK,
                                    x, y, 1, false, MouseEvent.BUTTON1);
      SwingUtilities.invokeLater(() -> c.dispatchEvent(e));
    }
    enEDT(() -> { });
  }

  static JDialog esperarDialogo(String titulo) throws Exception {
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && titulo.equals(((JDialog) w).getTitle())) {
          return (JDialog) w;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("No se muestra el diálogo " + titulo);
  }

  static boolean seMuestra(JDialog d) throws Exception {
    boolean[] res = new boolean[1];
    enEDT(() -> res[0] = d.isShowing());
    return res[0];
  }

  /** Presses option n of the JOptionPane dialog titled titulo and returns its message. */
  static String responder(String titulo, int n) throws Exception {
    JDialog d = esperarDialogo(titulo);
    JOptionPane op = todos(d, JOptionPane.class).get(0);
    pulsar(todos(op, AbstractButton.class).get(n));
    return op.getMessage().toString();
  }

  /** Types texto in the input dialog titled titulo and accepts it. */
  static void escribir(String titulo, String texto) throws Exception {
    JDialog d = esperarDialogo(titulo);
    JTextField t = todos(d, JTextField.class).get(0);
    enEDT(() -> t.setText(texto));
    responder(titulo, 0);
  }

  /** Picks f in the file chooser that is showing and approves it. */
  static void elegirFichero(File f) throws Exception {
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) {
        if (w.isShowing() && !todos(w, JFileChooser.class).isEmpty()) {
          JFileChooser fc = todos(w, JFileChooser.class).get(0);
          SwingUtilities.invokeLater(() -> {
            fc.setSelectedFile(f);
            fc.approveSelection();
          });
          enEDT(() -> { });
          return;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("No se muestra el selector de ficheros");
  }

  /** The pixels of c as drawn now; the first paint lets a chart size its buffer. */
  static int[] pixeles(Component c) throws Exception {
    int w = c.getWidth();
    int h = c.getHeight();
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    enEDT(() -> {
      c.paint(img.getGraphics());
      c.paint(img.getGraphics());
    });
    return img.getRGB(0, 0, w, h, null, 0, w);
  }

  static <T> List<T> todos(Container c, Class<T> tipo) {
    List<T> res = new ArrayList<T>();
    for (Component hijo : c.getComponents()) {
      if (tipo.isInstance(hijo)) {
        res.add(tipo.cast(hijo));
      }
      if (hijo instanceof Container) {
        res.addAll(todos((Container) hijo, tipo));
      }
    }
    return res;
  }
}
