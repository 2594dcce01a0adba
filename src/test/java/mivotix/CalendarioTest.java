/*
 * Exercises the main frame's calendar for Ana on February 2025. It covers the grid of day sheets,
 * the entries listed for the selected day, and the month, year and total partials. It also covers
 * adding, deleting and editing entries. febrero starts the frame, moves it to that month, clicks
 * day 10 and hands the frame to each test. tira lists the Apunte components shown for the selected
 * day.
 */
package mivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.text.Document;

import org.junit.Test;

/** Jobs 2 to 6: the calendar, the selected day and its entries. */
public class CalendarioTest extends Prueba {

  /** Ana, 1000 initial km, shown on February 2025 with 10/02/2025 selected. */
  static FramePrincipal febrero() throws Exception {
    FramePrincipal f = arrancar(0, usuario("Ana", 1000,
        apunte("Ruta", "31/12/2024", 100, "año anterior"),
        apunte("Ruta", "05/01/2025", 15, "enero"),
        apunte("Ruta", "10/02/2025", 10, "mañana"),
        apunte("Mantenimiento", "10/02/2025", 45, "cadena"),
        apunte("Ruta", "10/02/2025", 20, "tarde"),
        apunte("Ruta", "12/02/2025", 7, "después")));
    enEDT(() -> f.jscrAnio.setValue(5000 - 2025));
    // Month index 1 selects February. The year is set through the scroll bar's value.
    enEDT(() -> f.cbMes.setSelectedIndex(1));
    clic(hoja(f, 10), 5, 5);
    return f;
  }

  static List<Apunte> tira(FramePrincipal f) {
    return todos(f.pApuntes, Apunte.class);
  }

  @Test
  public void elMesSeDibujaEnLaRejillaConSusEstrellas() throws Exception {
    FramePrincipal f = febrero();
    // 1 February 2025 is a Saturday: five blanks, 28 days, nine blanks
    assertEquals(42, f.pCalendario.getComponentCount());
    assertTrue(f.pCalendario.getComponent(4) instanceof JLabel);
    assertEquals(hoja(f, 1), f.pCalendario.getComponent(5));
    assertEquals(28, todos(f.pCalendario, Hoja.class).size());
    // 14 blank labels in all: 5 before the first day and 9 after the last.
    assertEquals(14, todos(f.pCalendario, JLabel.class).size());
    List<Integer> colores = Arrays.asList(0x808080, 0x28c82b, 0xe60000);
    // Day 10 has routes and a maintenance entry. Its rendered pixels must contain each of three
    // exact colours.
    int[] pix = pixeles(hoja(f, 10));
    for (int color : colores) {
      assertTrue(Integer.toHexString(color), Arrays.stream(pix).anyMatch(p -> (p & 0xffffff) == color));
    }
  }

  @Test
  public void elDiaElegidoMuestraSusApuntesYLosParciales() throws Exception {
    FramePrincipal f = febrero();
    // The day's routes come first, in entry order, and the maintenance entry comes after them.
    assertEquals(Arrays.asList("mañana", "tarde", "cadena"),
                 Arrays.asList(tira(f).stream().map(Apunte::getDescripcion).toArray()));
    // Month partial 10+20=30. Year partial adds January's 15, giving 45. Total partial adds the
    // 1000 initial km and the 100 km of 2024, giving 1145. The user's total also counts the 7 km
    // of 12 February, giving 1152; maintenance is never added.
    assertEquals(km(30), f.lbPMes.getText());
    assertEquals(km(45), f.lbPAnio.getText());
    assertEquals(km(1145), f.lbPTotal.getText());
    assertEquals("Ana " + km(1000) + " " + km(1152),
                 f.lbUsuario.getText() + " " + f.lbKmIni.getText() + " " + f.lbKmTot.getText());
  }

  @Test
  public void agregarRechazaUnNumeroMaloYApuntaEnElDia() throws Exception {
    FramePrincipal f = febrero();
    pulsar(f.btAgregar);
    DCrearApunte d = (DCrearApunte) esperarDialogo("Nuevo apunte");
    // "doce" is refused; the dialog stays open and the user still has 6 entries.
    enEDT(() -> d.tKm.setText("doce"));
    pulsar(d, "Aceptar");
    assertTrue(seMuestra(d));
    assertEquals(6, f.usuarioActual.getApuntes().size());
    enEDT(() -> {
      d.tDescripcion.setText("vuelta");
      d.tKm.setText("12.5");
    });
    pulsar(d, "Aceptar");
    // The new route is listed third, after the day's two routes, and raises the month partial to
    // 30+12.5=42.5.
    Apunte nuevo = tira(f).get(2);
    assertEquals("10/02/2025 vuelta 12.5", SDF.format(nuevo.getFecha()) + " " + nuevo.getDescripcion() + " " + nuevo.getKm());
    assertEquals(km(42.5f), f.lbPMes.getText());
  }

  @Test
  public void eliminarQuitaLosMarcados() throws Exception {
    FramePrincipal f = febrero();
    Apunte manana = tira(f).get(0);
    Apunte cadena = tira(f).get(2);
    enEDT(() -> {
      // Ticks the first route and the maintenance entry. Confirming removes both from the user and
      // from the day's sheet, leaving only tarde.
      manana.cbEliminar.setSelected(true);
      cadena.cbEliminar.setSelected(true);
    });
    pulsar(f.btQuitar);
    responder("Confirmación para eliminar", 0);
    assertEquals(Arrays.asList("tarde"), Arrays.asList(tira(f).stream().map(Apunte::getDescripcion).toArray()));
    assertEquals(4, f.usuarioActual.getApuntes().size());
    assertEquals(0, hoja(f, 10).getMantenimientos().size());
  }

  @Test
  public void modificarEscribeLosDatosYElTextoTecleado() throws Exception {
    FramePrincipal f = febrero();
    Apunte ap = tira(f).get(0);
    pulsar(ap.btPropiedades);
    DApunte d = (DApunte) esperarDialogo("Propiedades");
    enEDT(() -> d.tKm.setText("x"));
    pulsar(d, "Aceptar");
    // A non-number in km brings up an error box and leaves the dialog open for correction.
    assertEquals("Datos no válidos - revise el formato de los números", responder("Error", 0));
    enEDT(() -> {
      d.tFecha.setText("11/02/2025");
      d.tKm.setText("33");
      d.tTiempo.setText("1:30");
      d.tVelocidad.setText("22");
      d.tPulsaciones.setText("140");
    });
    pulsar(d, "Aceptar");
    assertFalse(seMuestra(d));
    // Accepting writes the typed values back into the same Apunte object.
    assertEquals("11/02/2025 33.0 1:30 22.0 140.0", SDF.format(ap.getFecha()) + " " + ap.getKm() + " "
                 + ap.getTiempoTotal() + " " + ap.getVelocidadMedia() + " " + ap.getPulsaciones());
    Document desc = ap.jTextArea.getDocument();
    // Typing in the description and observation areas changes the Apunte at once, with no Aceptar.
    enEDT(() -> {
      desc.insertString(desc.getLength(), " y vuelta", null);
      ap.tObs.getDocument().insertString(0, "lluvia", null);
    });
    assertEquals("mañana y vuelta lluvia", ap.getDescripcion() + " " + ap.getObservaciones());
  }
}
