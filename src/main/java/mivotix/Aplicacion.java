package mivotix;

/**
 * Starts the program: loads diario.btt from the working directory, shows the main frame and asks
 * for a user.
 */
public class Aplicacion {
  public static void main(String[] args) {
    FramePrincipal frame = new FramePrincipal();
    frame.inicioBD();
    frame.setVisible(true);
    frame.inicioUI();
  }
}
