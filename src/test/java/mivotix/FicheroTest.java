/*
 * Drives the Fichero menu and the closing of the window through the real UI. Each test starts the
 * program on a fresh diario.btt with arrancar, presses menu items, and answers the dialogs and
 * file choosers they open. It then reads the written file back with primero, or checks the window
 * title that names the current file. Closing the window ends the process, so that case runs main
 * in a child JVM and checks its exit code and the file it left behind.
 */
package mivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Job 7: the Fichero menu and closing the window. */
public class FicheroTest extends Prueba {

  /**
   * Loads f from disk and returns its first user, so assertions check what was written rather than
   * what is held in memory.
   */
  static Usuario primero(File f) throws Exception {
    return (Usuario) BD.cargarBD(f).usuarios.get(0);
  }

  @Test
  public void guardarGuardarComoAbrirYNuevo() throws Exception {
    FramePrincipal f = arrancar(0, usuario("Ana", 0));
    pulsar(f.jmKmIni);
    escribir("Introduzca un valor", "500");
    pulsar(f.jmGuardar);
    assertEquals(new Float(500), primero(new File("diario.btt")).getKmIniciales());

    File copia = new File("copia.btt").getAbsoluteFile();
    pulsar(f.jmGuardarComo);
    elegirFichero(copia);
    assertEquals("MTB Monitor - " + copia, f.getTitle());
    assertEquals("Ana", primero(copia).getNombre());

    File otro = guardar(new File("otro.btt").getAbsoluteFile(), usuario("Otro", 0));
    pulsar(f.jmAbrir);
    // The save prompt comes before the chooser; option 1 is answered here, and the flow still goes
    // on to the file chooser.
    responder("Confirmación para guardar", 1);
    elegirFichero(otro);
    pulsar(esperarDialogo("Selección de usuario"), "Aceptar");
    assertEquals("Otro", f.lbUsuario.getText());
    assertEquals("MTB Monitor - " + otro, f.getTitle());

    File nuevo = new File("nuevo.btt").getAbsoluteFile();
    pulsar(f.jmNuevo);
    responder("Confirmación para guardar", 1);
    elegirFichero(nuevo);
    crearUsuario("Eva");
    assertEquals(1, f.bd.usuarios.size());
    assertEquals("Eva", f.lbUsuario.getText());
    assertEquals("MTB Monitor - " + nuevo, f.getTitle());
  }

  @Test
  public void unGuardadoFallidoAvisaYNoPierdeElFichero() throws Exception {
    FramePrincipal f = arrancar(0, usuario("Ana", 0));
    File roto = new File("roto.btt").getAbsoluteFile();
    // Clears whatever an earlier run may have left at this path, so Guardar como starts with no
    // file there.
    roto.delete();
    pulsar(f.jmGuardarComo);
    elegirFichero(roto);
    // Once roto is the current file, it is turned into a directory so that the next plain Guardar
    // cannot write it.
    roto.delete();
    roto.mkdir();
    pulsar(f.jmGuardar);
    assertEquals("No se puede guardar el fichero", responder("Error", 0));
    File rescate = new File("rescate.btt").getAbsoluteFile();
    // After the error a chooser opens; saving to rescate succeeds and makes it the current file.
    elegirFichero(rescate);
    assertEquals("Ana", primero(rescate).getNombre());
    assertEquals("MTB Monitor - " + rescate, f.getTitle());

    pulsar(f.jmGuardarComo);
    elegirFichero(roto);
    assertEquals("No se puede guardar el fichero", responder("Error", 0));
    // The failed Guardar como leaves the title, and so the current file, at rescate.
    assertEquals("MTB Monitor - " + rescate, f.getTitle());
  }

  /** Run in its own process by cerrarLaVentanaPreguntaYGuarda, since closing the window exits. */
  public static void main(String[] args) throws Exception {
    FramePrincipal f = arrancar(0, usuario("Ana", 0));
    pulsar(f.jmKmIni);
    escribir("Introduzca un valor", "77");
    // invokeLater is used because the closing handler opens a modal dialog, which would block an
    // invokeAndWait before responder could answer it.
    SwingUtilities.invokeLater(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
    responder("Confirmación para guardar", 0);
    // If closing did not end the process, it exits with 3 after 20 seconds, which the test's
    // exit-code check rejects.
    Thread.sleep(20000);
    System.exit(3);
  }

  @Test
  public void cerrarLaVentanaPreguntaYGuarda() throws Exception {
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), "mivotix.FicheroTest").inheritIO().start();
    // Runs main in a child JVM on this classpath, with inheritIO showing its output here.
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, p.exitValue());
    assertEquals(new Float(77), primero(new File("diario.btt")).getKmIniciales());
  }
}
