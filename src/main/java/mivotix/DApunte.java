/*
 * Modal Swing dialog that shows one Apunte and edits it in place. mostrarDialogo copies the Apunte
 * into the text fields and blocks on show(). Aceptar parses the fields and writes them back into
 * that same object, which the public apunte field keeps referencing. For type "Ruta" the form
 * shows km, total time, speed and pulse. For any other type the km field is relabelled and carries
 * the price, and the ride fields are hidden. Cancelar only hides the dialog, leaving the Apunte
 * untouched.
 */
package mivotix;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DApunte extends JDialog
{
	/**
	 * Set by mostrarDialogo and edited by Aceptar. The caller can read the same object after
	 * show() returns.
	 */
	public Apunte apunte = null;
	
	JPanel jPanel1 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JLabel lbKm = new JLabel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JTextField tKm = new JTextField();
	JTextField tFecha = new JTextField();
	JPanel jPanel4 = new JPanel();
	JButton btCancelar = new JButton();
	JButton btAceptar = new JButton();
	JLabel lbTiempo = new JLabel("Tiempo total: ");
	JLabel lbVelocidad = new JLabel("Velocidad media (Km/h): ");
	JLabel lbPulsaciones = new JLabel("Pulsaciones: ");
	JTextField tTiempo = new JTextField();
	JTextField tVelocidad = new JTextField();
	JTextField tPulsaciones = new JTextField();
	
	/**
	 * The dialog is centred on the frame using the size that pack gave it in jbInit. For example,
	 * a 800x600 frame at (100,50) and a 300x200 dialog give a location of (350,250). If jbInit
	 * fails, the trace is printed and the dialog is still built.
	 */
	public DApunte(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if (frame != null)
		{
			Dimension dlgSize = getPreferredSize();
			Dimension frmSize = frame.getSize();
			Point loc = frame.getLocation();
			setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		}
	}
	
	public DApunte()
	{
		this(null, "", false);
	}
	
	private void jbInit() throws Exception
	{
		// This forces modality whatever the constructor argument was, so even the no-argument
		// constructor, which passes false, gives a modal dialog.
		setModal(true);
		this.setTitle("Propiedades");
		jPanel1.setLayout(gridBagLayout1);
		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("Fecha:");
		lbKm.setHorizontalAlignment(SwingConstants.RIGHT);
		lbKm.setText("Km:");
		// The grid has five rows of label-field pairs. The add order below decides which cell each
		// component takes.
		jPanel3.setLayout(new GridLayout(5, 2, 5, 5));
		tKm.setMinimumSize(new Dimension(100, 21));
		tKm.setPreferredSize(new Dimension(100, 21));
		tFecha.setPreferredSize(new Dimension(100, 21));
		tTiempo.setPreferredSize(new Dimension(100, 21));
		tVelocidad.setPreferredSize(new Dimension(100, 21));
		tPulsaciones.setPreferredSize(new Dimension(100, 21));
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
		lbTiempo.setHorizontalAlignment(SwingConstants.RIGHT);
		lbVelocidad.setHorizontalAlignment(SwingConstants.RIGHT);
		lbPulsaciones.setHorizontalAlignment(SwingConstants.RIGHT);
		jPanel3.add(jLabel1, null);
		jPanel3.add(tFecha, null);
		jPanel3.add(lbKm, null);
		jPanel3.add(tKm, null);
		jPanel3.add(lbTiempo, null);
		jPanel3.add(tTiempo, null);
		jPanel3.add(lbVelocidad, null);
		jPanel3.add(tVelocidad, null);
		jPanel3.add(lbPulsaciones, null);
		jPanel3.add(tPulsaciones, null);
		jPanel1.add(jPanel3, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel4.add(btAceptar, null);
		jPanel4.add(btCancelar, null);
		jPanel1.add(jPanel4, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		pack();
	}

	/**
	 * A null Apunte returns without showing anything.
	 */
	public void mostrarDialogo(Apunte ap)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		if (ap == null)
			return;
			
		apunte = ap;
		tFecha.setText(sdf.format(apunte.getFecha()));
		// The match on "Ruta" is case-sensitive, and any other type, such as a purchase, takes the
		// price layout.
		if (apunte.getTipo().equals("Ruta"))
		{
			lbKm.setText("Km:");
			// Float values are shown through string concatenation, for example 42.5 shows as
			// "42.5", which Aceptar can parse back.
			tKm.setText("" + apunte.getKm());
			tTiempo.setText(apunte.getTiempoTotal());
			tVelocidad.setText("" + apunte.getVelocidadMedia());
			tPulsaciones.setText("" + apunte.getPulsaciones());
		}
		else
		{
			// Para apuntes que no son rutas, el campo de Km se usa para el precio
			lbKm.setText("Precio:");
			tKm.setText("" + apunte.getPrecio());
			lbTiempo.setVisible(false);
			lbVelocidad.setVisible(false);
			lbPulsaciones.setVisible(false);
			tTiempo.setVisible(false);
			tVelocidad.setVisible(false);
			tPulsaciones.setVisible(false);
		}
		// Because the dialog is modal, show() blocks until Aceptar or Cancelar hides it.
		show();
	}
	
	/**
	 * Every field is parsed before any is written, so a refused edit leaves the Apunte as it was.
	 * On failure the dialog stays open.
	 */
	void btAceptar_actionPerformed(ActionEvent e)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		try
		{
			// SimpleDateFormat is lenient by default, so a day of 32 in month 01 rolls over to 1
			// February instead of failing.
			Date fecha = sdf.parse(tFecha.getText());
			Float valor = new Float(tKm.getText());
			// On the Ruta path, speed and pulse must parse, while the total time is taken as any
			// text.
			if (apunte.getTipo().equals("Ruta"))
			{
				Float velocidad = new Float(tVelocidad.getText());
				Float pulsaciones = new Float(tPulsaciones.getText());
				apunte.setKm(valor);
				apunte.setTiempoTotal(tTiempo.getText());
				apunte.setVelocidadMedia(velocidad);
				apunte.setPulsaciones(pulsaciones);
			}
			else
			{
				apunte.setPrecio(valor);
			}
			apunte.setFecha(fecha);
		}
		catch(Exception ex)
		{
			// Any parse failure ends up here, and returning before setVisible keeps the form open
			// so the user can correct it.
			JOptionPane.showMessageDialog(this, "Datos no válidos - revise el formato de" +
				" los números", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		setVisible(false);
	}
	
	void btCancelar_actionPerformed(ActionEvent e)
	{
		setVisible(false);
	}
}
