/*
 * Drives the application through its start-up paths and the user dialogs. A start with a stored
 * file shows the chosen user and today's sheet. A start without diario.btt asks for a first user.
 * The selection dialog can add a user, and the new-user menu refuses a duplicate name. The about
 * box closes on Aceptar. The command-line importer either writes a .btt file or exits with an
 * error status. Each test works on real Swing components and reads the frame's and dialogs' fields
 * directly.
 */
package mivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

/** Jobs 1, 8, 20 and 21: start, new user, about box and the command-line importer. */
public class ArranqueTest extends Prueba {

  @Test
  public void arrancaConElUsuarioElegidoYLaHojaDeHoy() throws Exception {
    FramePrincipal f = arrancar(1, usuario("Ana", 100), usuario("Luis", 250));
    // Luis, the second user given, is the one expected on the label.
    assertEquals("Luis", f.lbUsuario.getText());
    assertEquals("MTB Monitor - diario.btt", f.getTitle());
    // Both dates go through SDF, which prints only the day, so the time of day of the selected
    // sheet does not matter.
    assertEquals(SDF.format(new Date()), SDF.format(f.listenerHojas.seleccionada.getFecha()));
  }

  @Test
  public void sinFicheroPideUnUsuarioNuevo() throws Exception {
    // Deleting diario.btt forces the no-file path. main runs on its own thread so the test can
    // answer the dialog it opens, then waits up to 20 seconds for that thread.
    new File("diario.btt").delete();
    Thread hilo = new Thread(() -> Aplicacion.main(new String[0]));
    hilo.start();
    crearUsuario("Ana");
    hilo.join(20000);
    // Without a file, the title reads Nuevo fichero instead of a file name.
    FramePrincipal f = (FramePrincipal) ventana("MTB Monitor - Nuevo fichero");
    assertEquals("Ana", f.lbUsuario.getText());
  }

  @Test
  public void elDialogoDeSeleccionCreaUnUsuario() throws Exception {
    FramePrincipal f = arrancar(0, usuario("Ana", 0));
    pulsar(f.jmCambiarU);
    DSelUsuario sel = (DSelUsuario) esperarDialogo("Selección de usuario");
    pulsar(sel, "Nuevo usuario...");
    crearUsuario("Eva");
    // Eva is the second entry in the list once added, so index 1 selects her.
    enEDT(() -> sel.cbUsuarios.setSelectedIndex(1));
    pulsar(sel, "Aceptar");
    assertEquals("Eva", f.lbUsuario.getText());
  }

  @Test
  public void nuevoUsuarioRechazaUnNombreRepetido() throws Exception {
    FramePrincipal f = arrancar(0, usuario("Ana", 100));
    pulsar(f.jmNuevoU);
    DCrearUsuario d = crearUsuario("Ana");
    // The duplicate is reported in an error box and the same dialog stays open. After renaming, it
    // accepts, and the new user becomes current with 300 initial km.
    assertEquals("El usuario ya existe. Pruebe con otro nombre", responder("Error", 0));
    assertTrue(seMuestra(d));
    enEDT(() -> {
      d.tNombre.setText("Eva");
      d.tKm.setText("300");
    });
    pulsar(d, "Aceptar");
    assertEquals(2, f.bd.usuarios.size());
    assertEquals("Eva", f.lbUsuario.getText());
    assertEquals(new Float(300), f.usuarioActual.getKmIniciales());
  }

  @Test
  public void acercaDeMuestraElTituloYSeCierra() throws Exception {
    FramePrincipal f = arrancar(0, usuario("Ana", 0));
    pulsar(f.jMenuHelpAbout);
    JDialog d = esperarDialogo("Acerca de...");
    assertEquals("MTB Monitor", todos(d, JLabel.class).get(0).getText());
    pulsar(d, "Aceptar");
    assertFalse(seMuestra(d));
  }

  @Test
  public void importadorCreaUnBtt() throws Exception {
    File rutas = new File("rutas.txt");
    FileWriter w = new FileWriter(rutas);
    // The second line has a tab inside its description. The expected entry keeps "Llano\tcon tab"
    // and takes 20 from the last field.
    w.write("01/03/2024\tSubida al puerto\t42.5\n02/03/2024\tLlano\tcon tab\t20\n");
    w.close();
    assertEquals(0, importador("", "rutas.txt", "1000", "importado.btt"));
    Usuario u = (Usuario) BD.cargarBD(new File("importado.btt")).usuarios.get(0);
    assertEquals(new Float(1000), u.getKmIniciales());
    Apunte ap = (Apunte) u.getApuntes().get(1);
    assertEquals("02/03/2024 Ruta Llano\tcon tab 20.0",
                 SDF.format(ap.getFecha()) + " " + ap.getTipo() + " " + ap.getDescripcion() + " " + ap.getKm());
    // With too few arguments, the usage text is expected together with exit status 255; 0 marks
    // success above.
    assertEquals(255, importador("Uso: Importador <fichero> <kmIniciales> <salida.btt>", "rutas.txt"));
  }
}
