/*
 * Checks each Buscador filter on four entries spread over three days. One entry sits at the last
 * second of 10/02/2025, so matching by day and inclusive ranges are tested against times other
 * than the start of the day. descripciones reduces a result Vector to its descriptions, in order.
 */
package mivotix;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** The filters of Buscador. */
public class BuscadorTest extends Prueba {

  static Vector apuntes() throws Exception {
    Apunte tarde = apunte("Ruta", "10/02/2025", 1, "Puerto de tarde");
    // Set to 23:59:59, so a filter comparing exact instants against the day's start would miss
    // this entry.
    tarde.setFecha(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse("10/02/2025 23:59:59"));
    return new Vector(Arrays.asList(apunte("Ruta", "09/02/2025", 1, "víspera"),
        apunte("Mantenimiento", "10/02/2025", 1, "puerto de mañana"), tarde,
        apunte("Ruta", "11/02/2025", 1, "siguiente")));
  }

  static List<Object> descripciones(Vector v) {
    return Arrays.asList(v.stream().map(a -> ((Apunte) a).getDescripcion()).toArray());
  }

  @Test
  public void tipoDiaYTexto() throws Exception {
    Vector v = apuntes();
    // The type filter keeps only the Mantenimiento entry. Results keep the order of the input.
    assertEquals(Arrays.asList("puerto de mañana"), descripciones(Buscador.getApuntesTipo("Mantenimiento", v)));
    assertEquals(Arrays.asList("puerto de mañana", "Puerto de tarde"),
                 descripciones(Buscador.getApuntesFecha(fecha("10/02/2025"), v)));
    // A null day matches nothing rather than everything.
    assertEquals(0, Buscador.getApuntesFecha(null, v).size());
    // "PUERTO" finds both "puerto" and "Puerto", so the text search ignores case.
    assertEquals(Arrays.asList("puerto de mañana", "Puerto de tarde"),
                 descripciones(Buscador.getApuntesDescripcion("PUERTO", v)));
  }

  @Test
  public void entreFechasIncluyeAmbosDiasYNecesitaLosDos() throws Exception {
    Vector v = apuntes();
    assertEquals(Arrays.asList("puerto de mañana", "Puerto de tarde"),
                 descripciones(Buscador.getApuntesEntreFechas(fecha("10/02/2025"), fecha("10/02/2025"), v)));
    assertEquals(Arrays.asList("víspera", "puerto de mañana", "Puerto de tarde", "siguiente"),
                 descripciones(Buscador.getApuntesEntreFechas(fecha("09/02/2025"), fecha("11/02/2025"), v)));
    // A missing bound at either end gives an empty result.
    assertEquals(0, Buscador.getApuntesEntreFechas(null, fecha("11/02/2025"), v).size());
    assertEquals(0, Buscador.getApuntesEntreFechas(fecha("09/02/2025"), null, v).size());
    Date tarde = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse("10/02/2025 15:00");
    // Both bounds at 15:00 on the same day still return the whole of that day, midnight entry and
    // 23:59:59 entry alike.
    assertEquals(Arrays.asList("puerto de mañana", "Puerto de tarde"),
                 descripciones(Buscador.getApuntesEntreFechas(tarde, tarde, v)));
  }
}
