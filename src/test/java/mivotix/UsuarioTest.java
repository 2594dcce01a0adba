/*
 * Drives the Usuario menu: switching users, renaming, setting initial km, importing a user or
 * apuntes from another file, and deleting the current user. Each test starts the program on
 * diario.btt with its own users and answers each dialog in the order the program shows them. It
 * then checks the labels, usuarioActual or f.bd. Refusals are checked by answering the error
 * dialog and confirming that the old state was kept.
 */
package mivotix;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Date;

import org.junit.Test;

/** Jobs 9 to 14: the Usuario menu. */
public class UsuarioTest extends Prueba {

  @Test
  public void cambiarDeUsuarioCambiaCalendarioYBarra() throws Exception {
    // Luis's ride is dated today, so the day the calendar selects after the switch holds it.
    FramePrincipal f = arrancar(0, usuario("Ana", 0),
                                usuario("Luis", 40, apunte("Ruta", SDF.format(new Date()), 10, "hoy")));
    pulsar(f.jmCambiarU);
    DSelUsuario d = (DSelUsuario) esperarDialogo("Selección de usuario");
    enEDT(() -> d.cbUsuarios.setSelectedIndex(1));
    pulsar(d, "Aceptar");
    // The total is 40 initial km plus the 10 km ride.
    assertEquals("Luis " + km(50), f.lbUsuario.getText() + " " + f.lbKmTot.getText());
    assertEquals(1, f.listenerHojas.seleccionada.getRutas().size());
  }

  @Test
  public void cambiarNombreRechazaUnoUsado() throws Exception {
    FramePrincipal f = arrancar(0, usuario("Ana", 0), usuario("Luis", 0));
    pulsar(f.jmCambiarNU);
    escribir("Cambiar nombre", "Luis");
    // Luis is already taken, so the rename is refused and Ana keeps her name.
    responder("No es posible cambiar el nombre", 0);
    assertEquals("Ana", f.usuarioActual.getNombre());
    pulsar(f.jmCambiarNU);
    escribir("Cambiar nombre", "Eva");
    assertEquals("Eva", f.lbUsuario.getText());
  }

  @Test
  public void kmInicialesRechazaUnValorMalo() throws Exception {
    FramePrincipal f = arrancar(0, usuario("Ana", 0, apunte("Ruta", "01/01/2025", 20, "")));
    pulsar(f.jmKmIni);
    escribir("Introduzca un valor", "mil");
    // A non-numeric value is refused with this message.
    assertEquals("Valor no válido", responder("Error", 0));
    pulsar(f.jmKmIni);
    escribir("Introduzca un valor", "1000");
    // The total adds the 20 km ride to the 1000 initial km.
    assertEquals(km(1000) + " " + km(1020), f.lbKmIni.getText() + " " + f.lbKmTot.getText());
  }

  @Test
  public void importarUsuarioRechazaUnNombreUsado() throws Exception {
    File otro = guardar(new File("otro.btt"), usuario("Ana", 0), usuario("Otro", 0));
    FramePrincipal f = arrancar(0, usuario("Ana", 0));
    // Imports Otro (index 1) first, then Ana (index 0), whose name clashes with the current user.
    for (int elegido = 1; elegido >= 0; elegido--) {
      pulsar(f.jmImportarU);
      elegirFichero(otro);
      DSelUsuario d = (DSelUsuario) esperarDialogo("Importar usuario");
      // i copies elegido because the lambda needs an effectively final variable.
      int i = elegido;
      enEDT(() -> d.cbUsuarios.setSelectedIndex(i));
      pulsar(d, "Aceptar");
    }
    // The refusal appears after the second Aceptar, so only Otro was added.
    responder("No es posible importar el usuario", 0);
    assertEquals(2, f.bd.usuarios.size());
    assertEquals("Otro", ((Usuario) f.bd.usuarios.get(1)).getNombre());
  }

  @Test
  public void eliminarElUsuarioActualPideOtro() throws Exception {
    FramePrincipal f = arrancar(0, usuario("Ana", 0), usuario("Luis", 0));
    pulsar(f.jmEliminarU);
    // Aceptar deletes the user selected by default, Ana, who is current; after the confirmation
    // and the notice, the program asks for another user.
    pulsar(esperarDialogo("Selección de usuario a eliminar"), "Aceptar");
    responder("Confirmación para eliminar", 0);
    responder("Información", 0);
    pulsar(esperarDialogo("Selección de usuario"), "Aceptar");
    assertEquals(1, f.bd.usuarios.size());
    assertEquals("Luis", f.lbUsuario.getText());
  }

  @Test
  public void importarApuntesCopiaLosDelRango() throws Exception {
    File otro = guardar(new File("otro.btt"), usuario("Otro", 0,
        apunte("Ruta", "01/01/2024", 10, "fuera"),
        apunte("Ruta", "15/03/2024", 20, "dentro"),
        apunte("Mantenimiento", "31/03/2024", 30, "dentro"),
        apunte("Ruta", "01/04/2024", 40, "fuera")));
    FramePrincipal f = arrancar(0, usuario("Ana", 0));
    // Both dates are inclusive: 01/03 to 31/03 copies the 15/03 Ruta and the 31/03 Mantenimiento,
    // but not 01/04.
    importarApuntes(f, otro, "01/03/2024", "31/03/2024", "Se ha añadido 2 apuntes.");
    // An empty start date leaves the range open below, so 01/01 is added as well: 3 more, 5 in
    // all.
    importarApuntes(f, otro, "", "31/03/2024", "Se ha añadido 3 apuntes.");
    assertEquals(5, f.usuarioActual.getApuntes().size());
    // Index 1 is the second entry of the first import, the 31/03 Mantenimiento, copied with its
    // price and description.
    Apunte copia = (Apunte) f.usuarioActual.getApuntes().get(1);
    assertEquals("31/03/2024 Mantenimiento 30.0 dentro", SDF.format(copia.getFecha()) + " "
                 + copia.getTipo() + " " + copia.getPrecio() + " " + copia.getDescripcion());
  }

  /**
   * Goes through the import dialogs in the order they open: the chooser, the user choice, both
   * dates, then the result message it returns.
   */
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
