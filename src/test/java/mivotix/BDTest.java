/*
 * Writes users, their entries and reminders with BD.guardarBD, reads them back with BD.cargarBD
 * and compares every field. A hand-written file with missing keys and a bad date must still load,
 * with default values. texto flattens all fields of an Apunte into one string, so two entries can
 * be compared in a single assertion.
 */
package mivotix;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import org.junit.Test;

/** BD.guardarBD and cargarBD. */
public class BDTest extends Prueba {

  static String texto(Apunte ap) {
    // Text fields with no value appear as nothing between two bars, as in the expected maintenance
    // line.
    return SDF.format(ap.getFecha()) + "|" + ap.getTipo() + "|" + ap.getDescripcion() + "|" + ap.getKm() + "|"
        + ap.getPrecio() + "|" + ap.getTiempoTotal() + "|" + ap.getVelocidadMedia() + "|"
        + ap.getPulsaciones() + "|" + ap.getObservaciones();
  }

  @Test
  public void usuariosApuntesYAvisosSobrevivenAGuardarYCargar() throws Exception {
    // A leap day, a comma, an '=', non-ASCII letters and a line break in observaciones check that
    // text written as key=value lines reads back unchanged.
    Apunte ruta = apunte("Ruta", "29/02/2024", 12.5f, "Subida, con eñe = sí");
    ruta.setTiempoTotal("2:05");
    ruta.setVelocidadMedia(new Float(21.5f));
    ruta.setPulsaciones(new Float(142));
    ruta.setObservaciones("viento\nfuerte");
    Usuario ana = usuario("Ana", 1500.5f, ruta, apunte("Mantenimiento", "01/03/2024", 35.9f, "cadena"));
    Aviso av = new Aviso();
    av.setMensaje("Revisar frenos");
    av.setProximoAviso(new Float(2000));
    av.setPeriodicidad(new Float(750));
    ana.getAvisos().add(av);
    BD bd = BD.cargarBD(guardar(new File("bd.btt"), ana, usuario("Luis", 0)));

    assertEquals(2, bd.usuarios.size());
    Usuario u = (Usuario) bd.usuarios.get(0);
    assertEquals("Ana 1500.5", u.getNombre() + " " + u.getKmIniciales());
    assertEquals(texto(ruta), texto((Apunte) u.getApuntes().get(0)));
    // For a Mantenimiento, the amount 35.9 comes back as the price, while km reads 0.0.
    assertEquals("01/03/2024|Mantenimiento|cadena|0.0|35.9||0.0|0.0|", texto((Apunte) u.getApuntes().get(1)));
    Aviso cargado = (Aviso) u.getAvisos().get(0);
    assertEquals("Revisar frenos 2000.0 750.0",
                 cargado.getMensaje() + " " + cargado.getProximoAviso() + " " + cargado.getPeriodicidad());
    assertEquals("Luis", ((Usuario) bd.usuarios.get(1)).getNombre());
  }

  @Test
  public void lasClavesQueFaltanTomanSusValoresPorDefecto() throws Exception {
    File f = new File("incompleto.btt");
    FileWriter w = new FileWriter(f);
    // Only a few keys are present, and Fecha holds text that is not a date.
    w.write("NUsuarios=1\nUsuario0.Nombre=Ana\nUsuario0.NApuntes=1\nUsuario0.Apunte0.Tipo=Ruta\n"
            + "Usuario0.Apunte0.Fecha=no es fecha\nUsuario0.NAvisos=1\nUsuario0.Aviso0.Mensaje=M\n");
    w.close();
    Usuario u = (Usuario) BD.cargarBD(f).usuarios.get(0);
    // Absent numbers load as 0, and the unparsable date becomes today, compared by day through
    // SDF.
    assertEquals(new Float(0), u.getKmIniciales());
    assertEquals(SDF.format(new Date()) + "|Ruta||0.0|0.0||0.0|0.0|", texto((Apunte) u.getApuntes().get(0)));
    Aviso av = (Aviso) u.getAvisos().get(0);
    assertEquals("0.0 0.0", av.getProximoAviso() + " " + av.getPeriodicidad());
  }
}
