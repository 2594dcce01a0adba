/*
 * Modal dialog that creates or edits a distance-based Aviso. crearAviso and modificarAviso each
 * build a fresh dialog, set the target list or Aviso, the current km and the mode, then block on
 * show(). The "next" field holds km remaining from the current reading, while the Aviso stores an
 * absolute km, so Aceptar adds kmAct back before saving. Aceptar either appends a new Aviso to the
 * caller's vector or changes the given one in place. Cancelar only hides.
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DAviso extends JDialog
{
	/**
	 * avisos is used only in "Nuevo" mode and aviso only in "Modificar" mode. modo must be set
	 * before Aceptar runs, because a null modo throws in btAceptar_actionPerformed.
	 */
	Vector avisos;
	String modo;
	float kmAct;
	Aviso aviso;
	
	JPanel jPanel1 = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel jLabel1 = new JLabel();
	JTextField tMensaje = new JTextField();
	JLabel jLabel2 = new JLabel();
	JTextField tProximo = new JTextField();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JTextField tCada = new JTextField();
	JLabel jLabel5 = new JLabel();
	JPanel jPanel2 = new JPanel();
	JButton btCancelar = new JButton();
	JButton btAceptar = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();
	
	public DAviso(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			// jbInit does not pack, so this fixed 400x200 size is what the window takes.
			this.setSize(400, 200);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		if (frame != null)
		{
			Dimension dlgSize = getPreferredSize();
			Dimension frmSize = frame.getSize();
			Point loc = frame.getLocation();
			setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		}
	}
	
	public DAviso()
	{
		this(null, "", false);
	}
	
	private void jbInit() throws Exception
	{
		jPanel1.setLayout(gridBagLayout1);
		jLabel1.setText("Mensaje:");
		tMensaje.setColumns(30);
		jLabel2.setText("Primer aviso dentro de");
		jLabel3.setText("Km");
		jLabel4.setText("Avisar cada");
		// With these defaults, an untouched new aviso fires at the current km (kmAct + 0) with a
		// period of 0.
		tProximo.setText("0");
		tProximo.setColumns(5);
		tCada.setText("0");
		tCada.setColumns(5);
		jLabel5.setText("Km");
		btCancelar.setText("Cancelar");
		btCancelar.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btCancelar_actionPerformed(e);
			}
		});
		btAceptar.setText("Aceptar");
		btAceptar.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btAceptar_actionPerformed(e);
			}
		});
		jPanel2.setLayout(flowLayout1);
		flowLayout1.setVgap(0);
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
		jPanel1.add(tMensaje, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
		jPanel1.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
		jPanel1.add(tProximo, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		jPanel1.add(jLabel3, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		jPanel1.add(jLabel4, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
		jPanel1.add(tCada, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
		jPanel1.add(jLabel5, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		jPanel1.add(jPanel2, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
		jPanel2.add(btAceptar, null);
		jPanel2.add(btCancelar, null);
	}


	/**
	 * kmActuales must not be null, because it is unboxed here. Aceptar appends the new Aviso to
	 * the avisos vector passed in.
	 */
	public static void crearAviso(Frame frame, Vector avisos, Float kmActuales)
	{
		DAviso dialog = new DAviso(frame, "Nuevo aviso", true);
		dialog.avisos = avisos;
		dialog.kmAct = kmActuales.floatValue();
		dialog.modo = "Nuevo";
		dialog.jLabel2.setText("Primer aviso dentro de");
		dialog.show();
	}
	
	public static void modificarAviso(Frame frame, Aviso aviso, Float kmActuales)
	{
		DAviso dialog = new DAviso(frame, "Modificar aviso", true);
		dialog.aviso = aviso;
		dialog.kmAct = kmActuales.floatValue();
		dialog.modo = "Modificar";
		dialog.tMensaje.setText(aviso.getMensaje());
		dialog.tCada.setText("" + aviso.getPeriodicidad());
		// Se muestran los km que faltan hasta el próximo aviso
		float kp = aviso.getProximoAviso().floatValue();
		// For example, proximo 1500 and kmAct 1200 show "300.0". If the field is left as is,
		// Aceptar stores 1200 + 300 = 1500 again.
		dialog.tProximo.setText("" + (kp - dialog.kmAct));
		dialog.jLabel2.setText("Próximo aviso dentro de");
		dialog.show();
	}

	/**
	 * modo selects whether to append a new Aviso or update the existing one. The entered distance
	 * is added to kmAct, for example 1200 + 300 stores 1500. Non-numeric text throws before
	 * hide(), so the dialog stays open. In the "Modificar" case both numbers are parsed before the
	 * Aviso is changed, so a refused edit leaves it as it was.
	 */
	void btAceptar_actionPerformed(ActionEvent e)
	{
		// Only the exact string "Nuevo" creates an Aviso. Any other modo edits the existing one.
		if (modo.equals("Nuevo"))
		{
			// The new Aviso is added only after both numbers parse, so a failed entry leaves
			// avisos unchanged.
			Aviso av = new Aviso(null, "Aviso", true);
			av.setMensaje(tMensaje.getText());
			float prox = new Float(tProximo.getText()).floatValue();
			av.setProximoAviso(new Float(kmAct + prox));
			av.setPeriodicidad(new Float(tCada.getText()));
			avisos.add(av);
		}
		else
		{
			float prox = new Float(tProximo.getText()).floatValue();
			Float cada = new Float(tCada.getText());
			aviso.setMensaje(tMensaje.getText());
			aviso.setProximoAviso(new Float(kmAct + prox));
			aviso.setPeriodicidad(cada);
		}
		// hide() is reached only if parsing succeeded.
		hide();
	}

	void btCancelar_actionPerformed(ActionEvent e)
	{
		hide();
	}
}
