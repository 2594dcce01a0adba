/*
 * Shows a modal form with a name and a starting-kilometre field and, on Aceptar, adds one Usuario
 * to the caller's Vector. nuevoUsuario builds the dialog, gives it the Vector through the usuarios
 * field and then shows it. btAceptar_actionPerformed checks the name first, then parses the
 * kilometres, then appends and hides. Hiding ends the modal show(), so the caller continues with
 * the new user already at the end of its Vector.
 */
package mivotix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that appends one new Usuario, with a name not yet in usuarios, to usuarios.
 */
public class DCrearUsuario extends JDialog {
  /**
   * Holds the caller's own Vector, since the reference is assigned, not copied. It must be set
   * before the dialog is shown, because Aceptar loops over it.
   */
  public Vector usuarios;

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JLabel jLabel1 = new JLabel();
  JTextField tNombre = new JTextField();
  JLabel jLabel2 = new JLabel();
  JTextField tKm = new JTextField();
  JPanel jPanel2 = new JPanel();
  JButton btAceptar = new JButton();
  JButton btCancelar = new JButton();

  public DCrearUsuario(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      // A layout failure is only printed, and construction carries on to the centring step.
      ex.printStackTrace();
    }
    //Centramos en el padre
    if(frame != null) {
      Dimension dlgSize   = getPreferredSize();
      Dimension frmSize   = frame.getSize();
      Point     loc       = frame.getLocation();
      // Centres on the parent. For example, a 400x300 parent at (100,50) and a 200x100 dialog give
      // ((400-200)/2+100, (300-100)/2+50) = (200,150). Without a parent the default location is
      // kept.
      this.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    }
  }
  void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    jPanel1.setLayout(gridLayout1);
    jPanel1.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
    // A 2x2 grid, filled in the add order below: name label and field, then km label and field.
    gridLayout1.setRows(2);
    gridLayout1.setColumns(2);
    gridLayout1.setHgap(5);
    gridLayout1.setVgap(5);
    jLabel1.setText("Nombre:");
    tNombre.setColumns(15);
    jLabel2.setText("Km Iniciales:");
    // Un usuario nuevo empieza en 0 km
    tKm.setText("0");
    btAceptar.setText("Aceptar");
    btAceptar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btAceptar_actionPerformed(e);
      }
    });
    btCancelar.setText("Cancelar");
    btCancelar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btCancelar_actionPerformed(e);
      }
    });
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jLabel1, null);
    jPanel1.add(tNombre, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(tKm, null);
    panel1.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(btAceptar, null);
    jPanel2.add(btCancelar, null);
  }
  /**
   * Blocks in show() because the dialog is modal. On Cancelar v is left as it was; on Aceptar
   * exactly one user is appended.
   */
  public static void nuevoUsuario(Frame padre, Vector v) {
    DCrearUsuario dialog = new DCrearUsuario(padre,"Nuevo usuario",true);
    dialog.usuarios = v;
    dialog.show();
  }

  void btAceptar_actionPerformed(ActionEvent e) {
    String nombre = tNombre.getText();
    // Comprobar que no hay ninguno con ese nombre
    for(int i=0; i<usuarios.size(); i++) {
      // The comparison is exact and case-sensitive, so "ana" is accepted next to "Ana". Because
      // the name is checked before the number, a repeated name is reported even when the km text
      // is also bad.
      if(((Usuario)usuarios.get(i)).getNombre().equals(nombre)) {
        JOptionPane.showMessageDialog(this, "El usuario ya existe. Pruebe con otro nombre",
                                      "Error", JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    Float km;
    try {
      // Text such as "diez" makes the Float constructor throw. On any failure the dialog stays
      // open and usuarios is left unchanged.
      km = new Float(tKm.getText());
    }
    catch(Exception ex) {
      JOptionPane.showMessageDialog(this, "Valor no válido", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }
    Usuario nuevo = new Usuario();
    nuevo.setNombre(nombre);
    nuevo.setKmIniciales(km);
    usuarios.add(nuevo);
    // Hiding returns control from show() in nuevoUsuario.
    this.hide();
  }
  void btCancelar_actionPerformed(ActionEvent e) {
    // Closes without adding anything, so the caller's Vector is unchanged.
    this.hide();
  }
}
