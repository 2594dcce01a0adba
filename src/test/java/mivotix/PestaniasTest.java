package mivotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

import zalbevan.emp.GraficoEmp;

/** Jobs 15 to 19: the tabs beside the calendar. */
public class PestaniasTest extends Prueba {

  @Test
  public void comparativasSumanPorAnioYUsuarioYElClicReinicia() throws Exception {
    FramePrincipal f = arrancar(0,
        usuario("Ana", 0, apunte("Ruta", "05/02/2023", 10, ""), apunte("Ruta", "06/02/2025", 20, ""),
                apunte("Ruta", "07/02/2025", 5, "")),
        usuario("Luis", 0, apunte("Ruta", "01/02/2025", 7, "")));
    enEDT(() -> f.jscrAnio.setValue(5000 - 2025));
    enEDT(() -> f.jTabbedPane1.setSelectedIndex(2));
    assertEquals(Arrays.asList("2025", "2024", "2023"), Arrays.asList(f.pCompAnios.datos.nombreSeries));
    assertEquals(25.0001f, (Float) f.pCompAnios.datos.getValueAt(1, 0), 0.001f);
    assertEquals(10.0001f, (Float) f.pCompAnios.datos.getValueAt(1, 2), 0.001f);
    assertEquals(7.0001f, (Float) f.pCompUsuarios.datos.getValueAt(1, 1), 0.001f);
    for (GraficoEmp g : new GraficoEmp[] {f.pCompAnios.graficoEmp, f.pCompUsuarios.graficoEmp}) {
      int[] antes = pixeles(g);
      clic(g, 2, 2);
      assertFalse(Arrays.equals(antes, pixeles(g)));
    }
  }
}
