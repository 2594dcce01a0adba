/*
 * Runs the GraficoEmp chart demo and the Apunte preview window. It checks that a mouse drag or a
 * table edit redraws the 3D chart. It checks that drawing copes with no title font, with no
 * polygons and with a legend. It also checks that Poligono refuses a fifth vertex, and that the
 * preview shows a Ruta entry for today.
 */
package mivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import zalbevan.emp.Datos;
import zalbevan.emp.GraficoEmp;
import zalbevan.emp.Leyenda;
import zalbevan.modelo3d.Modelo3D;
import zalbevan.modelo3d.Poligono;

/** Jobs 22 and 23: the chart demo and the entry panel preview. */
public class DemoTest extends Prueba {

  /** Runs the demo and waits until its chart is laid out: the demo shows its frame before packing it. */
  static GraficoEmp muestra() throws Exception {
    enEDT(() -> GraficoEmp.main(new String[0]));
    GraficoEmp g = todos(ventana("Prueba GraficoEmp"), GraficoEmp.class).get(0);
    // Polls up to 100 times at 50 ms, about 5 seconds, and returns the chart even if it is still
    // unsized.
    for (int i = 0; i < 100 && todos(g, Modelo3D.class).get(0).getWidth() <= 0; i++) {
      Thread.sleep(50);
    }
    return g;
  }

  @Test
  public void graficoDeMuestraGiraYSeRedibuja() throws Exception {
    GraficoEmp g = muestra();
    Modelo3D m = todos(g, Modelo3D.class).get(0);
    int[] antes = pixeles(m);
    enEDT(() -> {
      // A press, a drag of 30 by 20 pixels and a release with the first button must change the
      // rendered pixels.
      m.dispatchEvent(new MouseEvent(m, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 100, 1, false, MouseEvent.BUTTON1));
      m.dispatchEvent(new MouseEvent(m, MouseEvent.MOUSE_DRAGGED, 0, 0, 130, 120, 0, false));
      m.dispatchEvent(new MouseEvent(m, MouseEvent.MOUSE_RELEASED, 0, 0, 130, 120, 1, false, MouseEvent.BUTTON1));
    });
    int[] girado = pixeles(m);
    assertFalse(Arrays.equals(antes, girado));
    JTable t = todos(g, JTable.class).get(0);
    enEDT(() -> {
      // Editing the first cell to 300 through the table's editor must also redraw the chart.
      t.editCellAt(0, 0);
      ((JTextField) t.getEditorComponent()).setText("300");
      t.getCellEditor().stopCellEditing();
    });
    assertEquals("300", t.getValueAt(0, 0));
    assertFalse(Arrays.equals(girado, pixeles(m)));
  }

  @Test
  public void graficoSinTituloNiPoligonosNiLeyendaMostrada() throws Exception {
    Modelo3D m = todos(muestra(), Modelo3D.class).get(0);
    // Each change is followed by a render; these checks pass as long as nothing throws.
    m.titulofnt = null;
    pixeles(m);
    m.borrarPoligonos();
    pixeles(m);
    Datos d = new Datos(new String[] {"c"}, new String[] {"s"}, new Object[][] {{1}});
    enEDT(() -> new Leyenda(d).dibujar());
  }

  @Test
  public void poligonoRechazaUnVerticeFueraDeSuPlano() {
    Poligono p = new Poligono();
    assertTrue(p.addVert(31, 11506.251f, -96) && p.addVert(31, 11506.251f, -86) && p.addVert(43, 20595.34f, -86));
    assertTrue(p.addVert(43, 20595.34f, -96));
    // The first four points are accepted, (40, 16050, -90) is refused, and nvert stays at 4.
    assertFalse(p.addVert(40, 16050, -90));
    assertEquals(4, p.nvert);
  }

  @Test
  public void apunteDePruebaEnUnaVentana() throws Exception {
    enEDT(() -> Apunte.main(new String[0]));
    Apunte ap = todos(ventana("prueba"), Apunte.class).get(0);
    assertTrue(ap.isShowing());
    // The label shows the type, today's date and 0 Km.
    assertEquals("Ruta " + SDF.format(new Date()) + " : 0 Km", ap.jLabel.getText());
  }
}
