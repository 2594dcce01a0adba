/*
 * Checks the calculations behind the calendar, the charts and the tables. This covers which sheets
 * count as past, and how route km are summed per day of a month, per month of a year, per year and
 * per user. It also checks the running totals in the entry and search tables, and that the colour
 * renderer resets between cells. Chart values are read back from each panel's Datos model, and
 * table cells as TextoColor texts.
 */
package mivotix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTable;

import org.junit.Test;

import zalbevan.emp.Datos;

/** The rules behind the calendar, the charts and the tables. */
public class CalculosTest extends Prueba {

  /**
   * Builds a sheet shifted from now by cuanto units of campo and set to the given hour, so the
   * same day can be tried at hour 0 and hour 23.
   */
  static Hoja hoja(int campo, int cuanto, int hora) {
    GregorianCalendar cal = new GregorianCalendar();
    cal.add(campo, cuanto);
    cal.set(Calendar.HOUR_OF_DAY, hora);
    return new Hoja(cal.getTime());
  }

  @Test
  public void fechaPasadaSoloAntesDeHoy() {
    assertTrue(hoja(Calendar.DATE, -1, 23).fechaPasada());
    assertTrue(hoja(Calendar.MONTH, -1, 12).fechaPasada());
    assertTrue(hoja(Calendar.YEAR, -1, 12).fechaPasada());
    // Today is never past at any hour, and neither is tomorrow or next year. Yesterday at 23h,
    // last month and last year are past.
    assertFalse(hoja(Calendar.DATE, 0, 0).fechaPasada());
    assertFalse(hoja(Calendar.DATE, 0, 23).fechaPasada());
    assertFalse(hoja(Calendar.DATE, 1, 0).fechaPasada());
    assertFalse(hoja(Calendar.YEAR, 1, 0).fechaPasada());
  }

  static float[] columna(Datos d, int serie) {
    float[] res = new float[d.numeroCategorias];
    for (int i = 0; i < res.length; i++) {
      // Every cell must hold a Float. Taking off 0.0001 stays within the 0.001 tolerance used by
      // the assertions.
      res[i] = ((Float) d.getValueAt(i, serie)).floatValue() - 0.0001f;
    }
    return res;
  }

  static Apunte ultimoSegundo(String dia, float km) throws Exception {
    Apunte ap = apunte("Ruta", dia, km, "");
    ap.setFecha(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(dia + " 23:59:59"));
    return ap;
  }

  @Test
  public void evolucionDelMesYDelAnioSoloCuentaRutasDentro() throws Exception {
    // Only Ruta entries inside the period count. The 50 km Mantenimiento is ignored, and
    // 31/12/2023 and 01/01/2025 fall outside 2024.
    Object[] apuntes = {apunte("Ruta", "31/12/2023", 1, ""), apunte("Ruta", "31/01/2024", 2, ""),
                        apunte("Ruta", "01/02/2024", 3, ""), apunte("Mantenimiento", "01/02/2024", 50, ""),
                        apunte("Ruta", "01/02/2024", 4, ""), ultimoSegundo("29/02/2024", 5),
                        apunte("Ruta", "01/03/2024", 6, ""), ultimoSegundo("31/12/2024", 7),
                        apunte("Ruta", "01/01/2025", 8, "")};
    PMesActual mes = new PMesActual();
    // The expected array has 29 days, so month index 1 is February 2024. Day 1 sums 3+4=7, and day
    // 29 gets 5 from its last second.
    mes.actualizar(apuntes, 1, 2024);
    float[] esperado = new float[29];
    esperado[0] = 7;
    esperado[28] = 5;
    assertArrayEquals(esperado, columna(mes.datos, 0), 0.001f);
    PAnioActual anio = new PAnioActual();
    anio.actualizar(apuntes, 2024);
    // By month: January 2, February 3+4+5=12, March 6, and December 7 from the last second of the
    // year.
    assertArrayEquals(new float[] {2, 12, 6, 0, 0, 0, 0, 0, 0, 0, 0, 7}, columna(anio.datos, 0), 0.001f);
  }

  @Test
  public void comparativasPorAnioYPorUsuario() throws Exception {
    PCompAnios anios = new PCompAnios();
    anios.actualizar(new Object[] {apunte("Mantenimiento", "01/01/2020", 9, ""), apunte("Ruta", "05/03/2022", 4, ""),
                                   ultimoSegundo("31/12/2024", 6), apunte("Mantenimiento", "01/01/2026", 9, "")});
    // Series run from the latest year with a route down to the earliest, including 2023, which has
    // no entries. The maintenance entries in 2020 and 2026 add no years.
    assertEquals("[2024, 2023, 2022]", Arrays.toString(anios.datos.nombreSeries));
    // Index 11 is December and index 2 is March, matching 31/12/2024 and 05/03/2022.
    assertEquals(6, columna(anios.datos, 0)[11], 0.001f);
    assertArrayEquals(new float[12], columna(anios.datos, 1), 0.001f);
    assertEquals(4, columna(anios.datos, 2)[2], 0.001f);
    anios.actualizar(new Object[0]);
    // With no entries, the first series is the current year.
    assertEquals("" + new GregorianCalendar().get(Calendar.YEAR), anios.datos.nombreSeries[0]);

    BD bd = new BD();
    bd.usuarios.add(usuario("Ana", 0, apunte("Ruta", "01/01/2025", 9, ""), apunte("Ruta", "10/06/2024", 2, ""),
                            apunte("Ruta", "01/06/2024", 3, ""), apunte("Ruta", "31/12/2023", 9, "")));
    bd.usuarios.add(usuario("Luis", 0, apunte("Mantenimiento", "01/06/2024", 50, "")));
    PCompUsuarios usuarios = new PCompUsuarios();
    usuarios.actualizar(bd, 2024);
    // For 2024, Ana's June is 2+3=5 and her other years are left out. Luis has only maintenance,
    // so his series sums to 0.
    assertEquals(5, columna(usuarios.datos, 0)[5], 0.001f);
    assertEquals(5, sum(columna(usuarios.datos, 0)), 0.001f);
    assertEquals(0, sum(columna(usuarios.datos, 1)), 0.001f);
  }

  static float sum(float[] v) {
    float s = 0;
    for (float x : v) {
      s += x;
    }
    return s;
  }

  static String fila(JTable t, int fila) {
    StringBuilder s = new StringBuilder();
    for (int c = 0; c < t.getColumnCount(); c++) {
      // Each cell must be a TextoColor. The texts are joined with a bar after each one.
      s.append(((TextoColor) t.getValueAt(fila, c)).texto).append('|');
    }
    return s.toString();
  }

  @Test
  public void tablaDeApuntesYBusquedaLlevanElTotalDeTodos() throws Exception {
    Object[] apuntes = {apunte("Ruta", "01/02/2025", 10, "a"), apunte("Mantenimiento", "02/02/2025", 7.5f, "b"),
                        apunte("Ruta", "03/02/2025", 20, "c"), apunte("Mantenimiento", "04/02/2025", 2, "d")};
    PTodosApuntes todos = new PTodosApuntes();
    // Starting at 100 km, each route adds its km and maintenance adds nothing. The totals are 110
    // after row 0, still 110 on row 1 (which shows the price 7.5 €), 130 on row 2 and still 130 on
    // row 3.
    todos.actualizar(apuntes, 100, null);
    String km110 = km(110);
    assertEquals("02/02/2025|" + km(7.5f) + " €|b|" + km110 + "|", fila(todos.jTable, 1));
    assertEquals(km(130), fila(todos.jTable, 3).split("\\|")[3]);

    PBuscarApuntes b = new PBuscarApuntes();
    b.actualizar(apuntes, 100, null);
    b.rbMantenimiento.setSelected(true);
    b.tFechaFin.setText("02/02/2025");
    // Maintenance up to 02/02/2025 leaves one entry costing 7.5 €. Its total column still shows
    // 110, the running total over all entries rather than over the results.
    b.buscar();
    assertEquals("1 " + km(7.5f) + " €", b.lbNum.getText() + " " + b.lbTotales.getText());
    assertEquals(km110, fila(b.jTable, 0).split("\\|")[3]);
    b.rbRuta.setSelected(true);
    b.tFechaFin.setText("");
    b.tTexto.setText("  ");
    b.buscar();
    // Routes with an empty end date and a text of only spaces match both routes, 30 km in all, so
    // a blank text filters nothing.
    assertEquals("2 30.0 Km", b.lbNum.getText() + " " + b.lbTotales.getText());
    assertEquals(km(130), fila(b.jTable, 1).split("\\|")[3]);
  }

  @Test
  public void losColoresDeUnaCeldaNoPasanALaSiguiente() {
    JTable t = new JTable(new Object[][] {{new TextoColor("a", Color.red, Color.yellow), "b"}}, new Object[] {"x", "y"});
    TextoColorRenderer r = new TextoColorRenderer();
    assertEquals(Color.red, r.getTableCellRendererComponent(t, t.getValueAt(0, 0), false, false, 0, 0).getForeground());
    Component plana = r.getTableCellRendererComponent(t, t.getValueAt(0, 1), false, false, 0, 1);
    // Cell 0,1 holds a plain String, so it must get the table's own colours, not the red and
    // yellow left behind by cell 0,0.
    assertEquals(t.getForeground(), plana.getForeground());
    assertEquals(t.getBackground(), plana.getBackground());
  }
}
