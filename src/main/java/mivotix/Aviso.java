package mivotix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * A km-based reminder dialog. It is shown once the km reach proximoAviso, then rescheduled by the
 * choice made before closing.
 */
public class Aviso
  extends JDialog {
    //Atributos del aviso
    private String mensaje = "";
    private Float periodicidad = new Float(0f);
    /**
     * comprobarAviso fires only when the km reach this value, so a new aviso stays silent until a
     * lower value is set or 1000000000 km are passed.
     */
    private Float proximoAviso = new Float(1000000000f);

    //km actuales al mostrar el aviso
    float kmActuales;

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabel1 = new JLabel();
    JLabel lbAviso = new JLabel();
    JRadioButton rbProximo = new JRadioButton();
    JRadioButton rbPosponer = new JRadioButton();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JButton btAceptar = new JButton();

    public Aviso(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            // setSize must come before getSize below, or the centring would use a zero size. If
            // jbInit throws, this line is skipped.
            setSize(400, 200);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        GraphicsEnvironment ge = GraphicsEnvironment.
            getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        GraphicsDevice gd = gs[0];
        GraphicsConfiguration[] gc =
            gd.getConfigurations();
        Rectangle r = gc[0].getBounds();

        Dimension dlgSize = getSize();
        // Centres using only the first screen's width and height, not its x and y. A 1280x1024
        // screen and the 400x200 dialog give (440, 412).
        setLocation( (r.width - dlgSize.width) / 2,
                    (r.height - dlgSize.height) / 2);

    }

    public Aviso() {
        this(null, "", false);
    }

    /**
     * Obtener el texto del aviso
     * @return texto del aviso
     */
    public String getMensaje() {
        return mensaje;
    }
    /**
     * Cambiar el texto del aviso
     * @param mensaje nuevo texto
     */
    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
    /**
     * Cambiar la periodicidad del aviso
     * @param periodicidad Km donde se pospone un aviso
     */
    public void setPeriodicidad(Float periodicidad) {
        this.periodicidad = periodicidad;
    }
    /**
     * Obtener la periodicidad del aviso
     * @return km entre avisos
     */
    public Float getPeriodicidad() {
        return periodicidad;
    }
    /**
     * Situar el próximo km donde se mostrará este aviso
     * @param proximoAviso km donde avisar
     */
    public void setProximoAviso(Float proximoAviso) {
        this.proximoAviso = proximoAviso;
    }
    /**
     * Obtener el próximo km donde se mostrará el aviso
     * @return proximo km donde avisar
     */
    public Float getProximoAviso() {
        return proximoAviso;
    }
    
    /**
     * Mostrar el aviso
     */
    public void mostrarAviso(float kmActuales){
        //poner el texto del aviso
        lbAviso.setText(mensaje);
        //poner el texto del radioboton
        rbProximo.setText("Recordar de nuevo dentro de " + NumberFormat.getInstance().format(periodicidad.floatValue()) + " Km");
        
        // Must be stored before show: the dialog is modal, so show blocks, and the accept handler
        // reads this value.
        this.kmActuales = kmActuales;
        
        //mostrar aviso
        this.show();
        
    }
    
    /**
     * Comprobar si se debe mostrar el aviso según los km recorridos
     * @param kmActuales km realizados
     */
    public void comprobarAviso(Float kmActuales){
        float kActuales = kmActuales.floatValue();
        // Equal km already trigger the warning. A null argument or a null proximoAviso throws when
        // unboxed.
        float kAviso = this.getProximoAviso();
        //si ya es hora de avisar sobre mantenimientos
        if (kAviso <= kActuales){
            //mostrar el aviso
            mostrarAviso(kActuales);
        }   
    }

    private void jbInit() throws Exception {
        jLabel1.setText("Aviso:");
        // Forces modality, so the false passed by the no-argument constructor does not hold once
        // jbInit succeeds.
        this.setModal(true);
        this.setTitle("Aviso");
        this.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                this_windowClosed(e);
            }
        });
        this.getContentPane().setLayout(gridBagLayout1);
        lbAviso.setFont(new Font("Dialog", Font.BOLD, 14));
        lbAviso.setForeground(Color.blue);
        lbAviso.setHorizontalAlignment(SwingConstants.CENTER);
        lbAviso.setText("Texto del aviso");
        rbProximo.setText("Recordar de nuevo dentro de XXX Km");
        // The selection is not reset before each show, so a dialog shown again keeps the last
        // choice. A new one starts on posponer.
        rbPosponer.setSelected(true);
        rbPosponer.setText("Recordar tras la próxima ruta");
        btAceptar.setText("Aceptar");
        btAceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btAceptar_actionPerformed(e);
            }
        });
        this.getContentPane().add(jLabel1,
                                  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 5), 0, 0));
        this.getContentPane().add(lbAviso,
                                  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 5), 0, 0));
        this.getContentPane().add(rbProximo,
                                  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 5), 0, 0));
        this.getContentPane().add(rbPosponer,
                                  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 5, 5, 5), 0, 0));
        buttonGroup1.add(rbProximo);
        buttonGroup1.add(rbPosponer);
        this.getContentPane().add(btAceptar,
                                  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * Reached only when the dialog is disposed. By default, closing it from the title bar only
     * hides it, which leaves proximoAviso unchanged.
     */
    void this_windowClosed(WindowEvent e) {
        btAceptar_actionPerformed(null);
    }
    
    /**
     * With rbProximo the next warning moves periodicidad ahead, e.g. 1500 + 500 = 2000. Otherwise
     * it moves to one km past now, 1501, so it shows again once at least one more km is recorded.
     * A periodicidad of 0 leaves it due at once.
     */
    void btAceptar_actionPerformed(ActionEvent e) {
        //ver si el radio correcto
        if (rbProximo.isSelected()){
            //recordar dentro de x km
            this.proximoAviso = new Float(kmActuales + this.periodicidad.floatValue());
            
        }
        else{
            //el valor de los kilometros, poner uno superior
            this.proximoAviso = new Float(kmActuales + 1.0f);
        }
        this.hide();
    }
}
