package mivotix;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/** Jobs 9 to 14: the Usuario menu. */
public class UsuarioTest extends Prueba {

  @Test
  public void importarApuntesCopiaLosDelRango() throws Exception {
    File otro = guardar(new File("otro.btt"), usuario("Otro", 0,
        apunte("Ruta", "01/01/2024", 10, "fuera"),
        apunte("Ruta", "15/03/2024", 20, "dentro"),
        apunte("Mantenimiento", "31/03/2024", 30, "dentro"),
        apunte("Ruta", "01/04/2024", 40, "fuera")));
    FramePrincipal f = arrancar(0, usuario("Ana", 0));
    importarApuntes(f, otro, "01/03/2024", "31/03/2024", "Se ha añadido 2 apuntes.");
    importarApuntes(f, otro, "", "31/03/2024", "Se ha añadido 3 apuntes.");
    assertEquals(5, f.usuarioActual.getApuntes().size());
    Apunte copia = (Apunte) f.usuarioActual.getApuntes().get(1);
    assertEquals("31/03/2024 Mantenimiento 30.0 dentro", SDF.format(copia.getFecha()) + " "
                 + copia.getTipo() + " " + copia.getPrecio() + " " + copia.getDescripcion());
  }

  static void importarApuntes(FramePrincipal f, File otro, String ini, String fin, String mensaje)
      throws Exception {
    pulsar(f.jmImportarAp);
    elegirFichero(otro);
    pulsar(esperarDialogo("Seleccionar usuario"), "Aceptar");
    escribir("Fecha inicio", ini);
    escribir("Fecha fin", fin);
    assertEquals(mensaje, responder("Resultados", 0));
  }
}
