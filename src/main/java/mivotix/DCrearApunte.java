/*
 * Modal dialog that builds one Apunte from the user's input and appends it to a caller-supplied
 * Vector. crearApunte constructs it, puts the target list and date into the public fields, then
 * blocks in show until Aceptar or Cancelar hides it. The radio buttons pick the entry type and
 * relabel the single numeric field. btAceptar reads that field as kilometres for a route or as a
 * price for maintenance. Both apuntes and fecha must be set before Aceptar is pressed, since the
 * handler uses them directly.
 */
package mivotix;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class DCrearApunte extends JDialog {
  /**
   * Target list that Aceptar appends to, so after crearApunte returns the caller sees the new
   * entry in its own Vector.
   */
  public Vector apuntes;
  /**
   * Date stamped on the entry that Aceptar creates.
   */
  public Date fecha;

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  TitledBorder titledBorder1;
  JRadioButton rbRuta = new JRadioButton();
  JRadioButton rbMantenimiento = new JRadioButton();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  JPanel jPanel2 = new JPanel();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  JLabel jLabel1 = new JLabel();
  JTextArea tDescripcion = new JTextArea();
  JPanel jPanel3 = new JPanel();
  JLabel lbKm = new JLabel();
  JTextField tKm = new JTextField();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel4 = new JPanel();
  JButton btAceptar = new JButton();
  JButton btCancelar = new JButton();
  
  public DCrearApunte(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      setSize(400,325);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    //Centramos en el padre
    if(frame != null) {
      // Centers on the owner using the preferred size: an 800x600 frame at (100,50) with a 400x300
      // preferred size gives a location of (300,200).
      Dimension dlgSize   = getPreferredSize();
      Dimension frmSize   = frame.getSize();
      Point     loc       = frame.getLocation();
      this.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    }
  }
  public DCrearApunte() {
    this(null, "", false);
  }
  void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createLineBorder(new Color(153, 153, 153),2),"Tipo de apunte");
    panel1.setLayout(borderLayout1);
    jPanel1.setLayout(verticalFlowLayout1);
    jPanel1.setBorder(titledBorder1);
    // Ruta starts selected, matching the initial "Km:" label; the ButtonGroup filled below makes
    // the two options exclusive.
    rbRuta.setSelected(true);
    rbRuta.setText("Ruta");
    rbRuta.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbRuta_actionPerformed(e);
      }
    });
    rbMantenimiento.setText("Mantenimiento bicicleta");
    rbMantenimiento.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        rbMantenimiento_actionPerformed(e);
      }
    });
    jPanel2.setLayout(verticalFlowLayout2);
    jLabel1.setText("Descripción");
    tDescripcion.setBorder(BorderFactory.createLineBorder(Color.black));
    tDescripcion.setToolTipText("");
    tDescripcion.setColumns(15);
    tDescripcion.setLineWrap(true);
    tDescripcion.setRows(5);
    tDescripcion.setWrapStyleWord(true);
    lbKm.setText("Km:");
    // Starts at "0" so an untouched field still parses as a number in btAceptar.
    tKm.setText("0");
    tKm.setColumns(5);
    jPanel3.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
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
    panel1.add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(rbRuta, null);
    jPanel1.add(rbMantenimiento, null);
    buttonGroup1.add(rbRuta);
    buttonGroup1.add(rbMantenimiento);
    panel1.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jLabel1, null);
    jPanel2.add(tDescripcion, null);
    jPanel2.add(jPanel3, null);
    jPanel3.add(lbKm, null);
    jPanel3.add(tKm, null);
    panel1.add(jPanel4, BorderLayout.SOUTH);
    jPanel4.add(btAceptar, null);
    jPanel4.add(btCancelar, null);
  }
  public static void crearApunte(Frame padre, Vector v, Date f) {
    DCrearApunte dialog = new DCrearApunte(padre,"Nuevo apunte",true);
    dialog.apuntes = v;
    dialog.fecha   = f;
    // The dialog is modal, so show blocks here until one of the buttons calls hide.
    dialog.show();
  }

  void btAceptar_actionPerformed(ActionEvent e) {
    Apunte nuevo = new Apunte();
    nuevo.setDescripcion(tDescripcion.getText());
    nuevo.setFecha(fecha);
    if(rbRuta.isSelected()) {
      nuevo.setTipo("Ruta");
      // The same text field feeds km or price. Text that does not parse as a float throws
      // NumberFormatException out of the handler, so nothing is added and the dialog stays open.
      nuevo.setKm(new Float(tKm.getText()));
    } else {
      nuevo.setTipo("Mantenimiento");
      nuevo.setPrecio(new Float(tKm.getText()));
    }
    // The entry is added only after every field is set, so a failed parse never leaves a partial
    // entry in the list.
    apuntes.add(nuevo);
    this.hide();
  }
  void btCancelar_actionPerformed(ActionEvent e) {
    this.hide();
  }
  void rbRuta_actionPerformed(ActionEvent e) {
    // Keeps the label in step with how btAceptar will interpret tKm.
    lbKm.setText("Km:");
  }
  void rbMantenimiento_actionPerformed(ActionEvent e) {
    lbKm.setText("Precio:");
  }
}
