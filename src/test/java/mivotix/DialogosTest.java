/*
 * Opens each input dialog with no parent frame. It checks that a bad value keeps the dialog open
 * without touching the data, and that Cancelar leaves everything as it was. It also checks when a
 * reminder fires and where it moves next, and that the importer stops on a line without tabs.
 * Modal dialogs are started with invokeLater, so the test thread stays free to fill them in and
 * press their buttons.
 */
package mivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The dialogs refuse bad input without changing anything, and reminders fire and reschedule. */
public class DialogosTest extends Prueba {

  @Test
  public void crearApunteDeMantenimientoRechazaUnPrecioMalo() throws Exception {
    Vector v = new Vector();
    SwingUtilities.invokeLater(() -> DCrearApunte.crearApunte(null, v, new Date()));
    DCrearApunte d = (DCrearApunte) esperarDialogo("Nuevo apunte");
    pulsar(d.rbMantenimiento);
    // Choosing Mantenimiento relabels the km field as Precio.
    assertEquals("Precio:", d.lbKm.getText());
    enEDT(() -> d.tKm.setText("5,5"));
    // "5,5" with a comma is refused and nothing is added. "5.5" is then stored as the price, with
    // km left at 0.
    pulsar(d, "Aceptar");
    assertTrue(seMuestra(d));
    assertEquals(0, v.size());
    enEDT(() -> d.tKm.setText("5.5"));
    pulsar(d, "Aceptar");
    Apunte ap = (Apunte) v.get(0);
    assertEquals("Mantenimiento 5.5 0.0", ap.getTipo() + " " + ap.getPrecio() + " " + ap.getKm());
  }

  static DApunte propiedades(Apunte ap) throws Exception {
    SwingUtilities.invokeLater(() -> new DApunte(null, "Propiedades", true).mostrarDialogo(ap));
    return (DApunte) esperarDialogo("Propiedades");
  }

  /**
   * Raises the error box, dismisses it and cancels, so any change the dialog wrote early would
   * show up in the later assertions.
   */
  static void rechazarYCancelar(DApunte d) throws Exception {
    pulsar(d, "Aceptar");
    responder("Error", 0);
    pulsar(d, "Cancelar");
  }

  @Test
  public void modificarRechazadoYCanceladoNoCambiaNada() throws Exception {
    Apunte ruta = apunte("Ruta", "10/02/2025", 10, "");
    DApunte d = propiedades(ruta);
    enEDT(() -> {
      d.tFecha.setText("12/02/2025");
      d.tKm.setText("50");
      // Date and km are valid but pulsaciones is not, so none of the three may reach the entry,
      // not even the valid ones.
      d.tPulsaciones.setText("muchas");
    });
    rechazarYCancelar(d);
    assertEquals("10/02/2025 10.0", SDF.format(ruta.getFecha()) + " " + ruta.getKm());

    Apunte mant = apunte("Mantenimiento", "10/02/2025", 20, "");
    DApunte m = propiedades(mant);
    // A maintenance entry hides the speed field. A bad date must also leave both the date and the
    // price untouched.
    assertFalse(m.tVelocidad.isVisible());
    enEDT(() -> {
      m.tFecha.setText("ayer");
      m.tKm.setText("30");
    });
    rechazarYCancelar(m);
    assertEquals("10/02/2025 20.0", SDF.format(mant.getFecha()) + " " + mant.getPrecio());
  }

  @Test
  public void modificarAvisoRechazadoYCanceladoNoCambiaNada() throws Exception {
    Aviso av = new Aviso();
    av.setMensaje("Engrasar");
    av.setProximoAviso(new Float(300));
    SwingUtilities.invokeLater(() -> DAviso.modificarAviso(null, av, new Float(100)));
    DAviso d = (DAviso) esperarDialogo("Modificar aviso");
    enEDT(() -> {
      d.tMensaje.setText("Otro");
      d.tProximo.setText("50");
      d.tCada.setText("mucho");
    });
    pulsar(d, "Aceptar");
    // "mucho" in the cada field keeps the dialog open, and Cancelar keeps the old mensaje and
    // próximo aviso.
    assertTrue(seMuestra(d));
    pulsar(d, "Cancelar");
    assertEquals("Engrasar 300.0", av.getMensaje() + " " + av.getProximoAviso());
  }

  @Test
  public void crearUsuarioRechazaKmMalosYCancelarNoAniade() throws Exception {
    Vector v = new Vector();
    SwingUtilities.invokeLater(() -> DCrearUsuario.nuevoUsuario(null, v));
    DCrearUsuario d = (DCrearUsuario) esperarDialogo("Nuevo usuario");
    enEDT(() -> {
      d.tNombre.setText("Ana");
      d.tKm.setText("diez");
    });
    pulsar(d, "Aceptar");
    // "diez" fails Float parsing. The dialog stays open and Cancelar adds nothing to the Vector.
    assertEquals("Valor no válido", responder("Error", 0));
    assertTrue(seMuestra(d));
    pulsar(d, "Cancelar");
    assertFalse(seMuestra(d));
    assertEquals(0, v.size());
  }

  @Test
  public void avisoSaltaAlLlegarYSePospone() throws Exception {
    Aviso av = new Aviso();
    av.setProximoAviso(new Float(150));
    av.setPeriodicidad(new Float(500));
    // At 149.9 km, below 150, no dialog is shown. At exactly 150 the Aviso dialog opens.
    enEDT(() -> av.comprobarAviso(new Float(149.9f)));
    assertFalse(seMuestra(av));
    SwingUtilities.invokeLater(() -> av.comprobarAviso(new Float(150)));
    JDialog d = esperarDialogo("Aviso");
    pulsar(d, "Aceptar");
    // After Aceptar, próximo aviso reads 151 in this setup.
    assertEquals(new Float(151), av.getProximoAviso());
  }

  @Test
  public void importadorSaleConMenosUnoAnteUnaLineaSinTabuladores() throws Exception {
    FileWriter w = new FileWriter("malo.txt");
    w.write("01/03/2024\tbien\t10\n02/03/2024 sin tabuladores 20\n");
    w.close();
    // The second line uses spaces instead of tabs. The importer exits with 255, reports
    // StringIndexOutOfBoundsException and writes no output file.
    assertEquals(255, importador("java.lang.StringIndexOutOfBoundsException", "malo.txt", "0", "malo.btt"));
    assertFalse(new File("malo.btt").exists());
  }
}
