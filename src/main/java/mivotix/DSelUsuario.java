/*
 * Modal dialog that lets the user pick one Usuario from a Vector, or open the user-creation dialog
 * first, and returns the pick. seleccionarUsuario fills the combo box with names in Vector order,
 * blocks in show, then returns the seleccion field that btAceptar set. Because combo positions
 * mirror Vector positions, the selected index maps straight back to the Usuario object. btNuevo
 * rebuilds the combo after user creation to keep that mapping intact.
 */
package mivotix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DSelUsuario extends JDialog {
  public Vector usuarios;
  /**
   * Stays null unless Aceptar is pressed with an item selected, so closing the window any other
   * way yields null.
   */
  public Usuario seleccion = null;
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton btNuevo = new JButton();
  JComboBox cbUsuarios = new JComboBox();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel1 = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JButton btAceptar = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
 
  public DSelUsuario(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    //Centramos en el padre
    if(frame != null) {
      Dimension dlgSize   = getPreferredSize();
      Dimension frmSize   = frame.getSize();
      Point     loc       = frame.getLocation();
      this.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    }
  }
  public DSelUsuario() {
    this(null, "", false);
  }
  void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    jPanel1.setLayout(gridBagLayout1);
    btNuevo.setText("Nuevo usuario...");
    btNuevo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btNuevo_actionPerformed(e);
      }
    });
    jLabel2.setText("...o cree uno nuevo");
    // Loads the icon from the classpath, resolved relative to this class.
    jLabel1.setIcon(new ImageIcon(DSelUsuario.class.getResource("usuarios.gif")));
    jLabel1.setText("Seleccione un usuario...");
    btAceptar.setText("Aceptar");
    btAceptar.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btAceptar_actionPerformed(e);
      }
    });
    jPanel2.setLayout(flowLayout1);
    flowLayout1.setHgap(10);
    flowLayout1.setVgap(10);
    // Two-by-two grid: the prompts sit in column 0 anchored east, and the combo and new-user
    // button sit in column 1.
    jPanel1.add(cbUsuarios, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(25, 15, 15, 25), 0, 0));
    jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(25, 25, 15, 15), 0, 0));
    jPanel1.add(btNuevo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(15, 15, 25, 25), 0, 0));
    jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 25, 25, 15), 0, 0));
    getContentPane().add(panel1);
    panel1.add(jPanel1, BorderLayout.CENTER);
    panel1.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(btAceptar, null);
  }

  public static Usuario seleccionarUsuario(Frame padre, Vector v) {
    DSelUsuario dialog = new DSelUsuario(padre,"Selección de usuario",true);
    dialog.usuarios = v;
    // Names are added in Vector order; btAceptar depends on combo index i being usuarios element
    // i.
    for(int i=0; i<dialog.usuarios.size(); i++) {
      Usuario u = (Usuario)dialog.usuarios.get(i);
      dialog.cbUsuarios.addItem(u.getNombre());
    }
    dialog.show();
    // Reached only after the modal dialog has been hidden.
    return dialog.seleccion;
  }

  void btAceptar_actionPerformed(ActionEvent e) {
    int index = cbUsuarios.getSelectedIndex();
    // An index of -1 means the combo is empty or nothing is selected, so the result is null.
    if(index==-1)
      seleccion=null;
    else
      seleccion=(Usuario)usuarios.get(index);
    this.hide();
  }
  void btNuevo_actionPerformed(ActionEvent e) {
    // Passes the shared Vector, so any user created there lands in the same list this dialog
    // reads.
    DCrearUsuario.nuevoUsuario(null,usuarios);
    // Clears and refills rather than appending, so the combo again matches the Vector one-to-one,
    // including its order.
    cbUsuarios.removeAllItems();
    for(int i=0; i<usuarios.size(); i++) {
      Usuario u = (Usuario)usuarios.get(i);
      cbUsuarios.addItem(u.getNombre());
    }
  }
}
