/*
 * Checks the tabs beside the calendar: index 1 holds the per-day and per-month charts, 2 the
 * comparisons, 3 all apuntes, 4 the avisos and 5 the search. conRutas builds one user with 100
 * initial km, three Ruta entries and one Mantenimiento, and shows February 2025. Most tests select
 * a tab by index and read that panel's data model or table. saltaAlDia clicks a result row and
 * checks that the calendar moved to that day on tab 0.
 */
package mivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.Test;

import zalbevan.emp.GraficoEmp;

/** Jobs 15 to 19: the tabs beside the calendar. */
public class PestaniasTest extends Prueba {

  static FramePrincipal conRutas() throws Exception {
    FramePrincipal f = arrancar(0, usuario("Ana", 100,
        apunte("Ruta", "03/02/2025", 10, "Puerto de montaña"),
        apunte("Mantenimiento", "04/02/2025", 30, "cadena"),
        apunte("Ruta", "20/02/2025", 5, "llano"),
        apunte("Ruta", "08/05/2025", 40, "subida al PUERTO")));
    // 5000 - 2025 is the scroll value these tests use to reach 2025; month index 1 is February,
    // since saltaAlDia compares against mes + 1.
    enEDT(() -> f.jscrAnio.setValue(5000 - 2025));
    enEDT(() -> f.cbMes.setSelectedIndex(1));
    return f;
  }

  /** Clicks the table's row as a user does, then checks that the calendar shows that day. */
  static void saltaAlDia(FramePrincipal f, JTable tabla, int fila, String dia) throws Exception {
    // Clicking just inside the cell's top-left corner hits the row as a mouse would, so the
    // table's own listener performs the jump.
    Rectangle r = tabla.getCellRect(fila, 0, true);
    clic(tabla, r.x + 2, r.y + 2);
    assertEquals(0, f.jTabbedPane1.getSelectedIndex());
    assertEquals(dia, SDF.format(f.listenerHojas.seleccionada.getFecha()));
    // The shown month and year must follow the day; for example, 08/05/2025 needs mes 4 and anio
    // 2025.
    assertEquals(dia.substring(3), String.format("%02d/%d", f.mes + 1, f.anio));
  }

  @Test
  public void evolucionSumaPorDiaYPorMes() throws Exception {
    FramePrincipal f = conRutas();
    enEDT(() -> f.jTabbedPane1.setSelectedIndex(1));
    // February 2025 has 28 days, one category each.
    assertEquals(28, f.pMesActual.datos.numeroCategorias);
    // Row 2 is day 3, which holds the 10 km ride of 03/02.
    assertEquals(10.0001f, (Float) f.pMesActual.datos.getValueAt(2, 0), 0.001f);
    // The year chart sums per month: February (row 1) is 10 + 5, because the Mantenimiento entry
    // carries a price, not km; May (row 4) is 40.
    assertEquals(15.0001f, (Float) f.pAnioActual.datos.getValueAt(1, 0), 0.001f);
    assertEquals(40.0001f, (Float) f.pAnioActual.datos.getValueAt(4, 0), 0.001f);
  }

  @Test
  public void apuntesListaElTotalYSaltaAlCalendario() throws Exception {
    FramePrincipal f = conRutas();
    enEDT(() -> f.jTabbedPane1.setSelectedIndex(3));
    JTable t = f.pTodosApuntes.jTable;
    assertEquals("4", f.pTodosApuntes.lbNum.getText());
    // Column 3 of the last row is a running total: 100 initial km plus 10 + 5 + 40 = 155.
    assertEquals(km(155), ((TextoColor) t.getValueAt(3, 3)).texto);
    saltaAlDia(f, t, 3, "08/05/2025");
  }

  @Test
  public void avisosSeCreanModificanAvisanYEliminan() throws Exception {
    FramePrincipal f = conRutas();
    enEDT(() -> f.jTabbedPane1.setSelectedIndex(4));
    pulsar(f.btNuevoAviso);
    DAviso d = (DAviso) esperarDialogo("Nuevo aviso");
    enEDT(() -> {
      d.tMensaje.setText("Engrasar");
      d.tProximo.setText("100");
      d.tCada.setText("500");
    });
    pulsar(d, "Aceptar");
    assertEquals(1, f.tbAvisos.getRowCount());
    Aviso av = (Aviso) f.usuarioActual.getAvisos().get(0);
    // The 100 typed as the next distance is counted from the current total of 155, giving 255.
    assertEquals(new Float(255), av.getProximoAviso());

    enEDT(() -> f.tbAvisos.setRowSelectionInterval(0, 0));
    pulsar(f.btModificarAviso);
    DAviso m = (DAviso) esperarDialogo("Modificar aviso");
    // The dialog shows the remaining distance again, 255 - 155 = 100.
    assertEquals("100.0", m.tProximo.getText());
    enEDT(() -> m.tProximo.setText("20"));
    pulsar(m, "Aceptar");
    // 20 km on from 155 gives 175.
    assertEquals(new Float(175), av.getProximoAviso());

    enEDT(() -> f.jTabbedPane1.setSelectedIndex(0));
    // Adding 30 km on 20 February lifts the total to 185, past 175, so the Aviso dialog opens.
    clic(hoja(f, 20), 5, 5);
    pulsar(f.btAgregar);
    DCrearApunte nuevo = (DCrearApunte) esperarDialogo("Nuevo apunte");
    enEDT(() -> nuevo.tKm.setText("30"));
    pulsar(nuevo, "Aceptar");
    JDialog aviso = esperarDialogo("Aviso");
    enEDT(() -> av.rbProximo.setSelected(true));
    pulsar(aviso, "Aceptar");
    // Choosing rbProximo sets the next aviso 500 km on from the new total: 185 + 500 = 685.
    assertEquals(new Float(685), av.getProximoAviso());

    enEDT(() -> f.jTabbedPane1.setSelectedIndex(4));
    enEDT(() -> f.tbAvisos.setRowSelectionInterval(0, 0));
    pulsar(f.btEliminarAviso);
    responder("Confirmación para eliminar", 0);
    assertEquals(0, f.tbAvisos.getRowCount());
  }

  @Test
  public void busquedasFiltranSumanYSaltanAlCalendario() throws Exception {
    FramePrincipal f = conRutas();
    enEDT(() -> f.jTabbedPane1.setSelectedIndex(5));
    PBuscarApuntes b = f.pBuscarApuntes;
    enEDT(() -> {
      b.tFechaIni.setText("01/02/2025");
      b.tTexto.setText("puerto");
    });
    pulsar(b.btBuscar);
    // From 01/02/2025, "puerto" matches both descriptions that contain it in either case, giving
    // 10 + 40 = 50 km; the "cadena" and "llano" entries are left out.
    assertEquals("2 50.0 Km", b.lbNum.getText() + " " + b.lbTotales.getText());
    saltaAlDia(f, b.jTable, 0, "03/02/2025");
  }

  @Test
  public void comparativasSumanPorAnioYUsuarioYElClicReinicia() throws Exception {
    FramePrincipal f = arrancar(0,
        usuario("Ana", 0, apunte("Ruta", "05/02/2023", 10, ""), apunte("Ruta", "06/02/2025", 20, ""),
                apunte("Ruta", "07/02/2025", 5, "")),
        usuario("Luis", 0, apunte("Ruta", "01/02/2025", 7, "")));
    enEDT(() -> f.jscrAnio.setValue(5000 - 2025));
    enEDT(() -> f.jTabbedPane1.setSelectedIndex(2));
    // The series are the selected year and the two before it, newest first.
    assertEquals(Arrays.asList("2025", "2024", "2023"), Arrays.asList(f.pCompAnios.datos.nombreSeries));
    // Row 1 is February: 20 + 5 in 2025 (series 0) and 10 in 2023 (series 2).
    assertEquals(25.0001f, (Float) f.pCompAnios.datos.getValueAt(1, 0), 0.001f);
    assertEquals(10.0001f, (Float) f.pCompAnios.datos.getValueAt(1, 2), 0.001f);
    // In the per-user chart, column 1 is Luis with his 7 km in February.
    assertEquals(7.0001f, (Float) f.pCompUsuarios.datos.getValueAt(1, 1), 0.001f);
    for (GraficoEmp g : new GraficoEmp[] {f.pCompAnios.graficoEmp, f.pCompUsuarios.graficoEmp}) {
      // A click at (2, 2) must redraw each chart, which shows up as a change in its painted
      // pixels.
      int[] antes = pixeles(g);
      clic(g, 2, 2);
      assertFalse(Arrays.equals(antes, pixeles(g)));
    }
  }
}
