/*
 * Puts the title label in the centre and the button in a south panel, with the dialog registered
 * as the button's listener. jbInit runs before pack, so the packed size includes both components.
 */
package mivotix;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Ayuda > Acerca de...: shows the program's title and closes on Aceptar.
 */
public class FramePrincipal_AboutBox extends JDialog implements ActionListener {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel lbTitulo = new JLabel();
  JPanel jPanel1 = new JPanel();
  JButton btAceptar = new JButton();

  public FramePrincipal_AboutBox(Frame parent) {
    super(parent);
    try {
      jbInit();
    }
    catch(Exception e) {
      // A layout failure is printed, and pack still runs afterwards.
      e.printStackTrace();
    }
    pack();
  }

  private void jbInit() throws Exception {
    this.setTitle("Acerca de...");
    panel1.setLayout(borderLayout1);
    lbTitulo.setFont(new Font("Dialog", Font.BOLD, 18));
    lbTitulo.setHorizontalAlignment(SwingConstants.CENTER);
    lbTitulo.setBorder(BorderFactory.createEmptyBorder(25, 40, 25, 40));
    lbTitulo.setText("MTB Monitor");
    btAceptar.setText("Aceptar");
    // The dialog listens to its own button, which is why actionPerformed checks the event source.
    btAceptar.addActionListener(this);
    getContentPane().add(panel1);
    panel1.add(lbTitulo, BorderLayout.CENTER);
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(btAceptar, null);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == btAceptar) {
      // Only events from btAceptar close the box. dispose releases the window rather than only
      // hiding it.
      dispose();
    }
  }
}
