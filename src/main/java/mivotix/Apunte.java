package mivotix;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A panel that both stores one entry, a route or a maintenance, and draws it. Entries are ordered
 * by fecha alone.
 */
public class Apunte
        extends JPanel
implements Comparable{
    
    //DATOS DEL APUNTE
    private Date fecha = new Date();
    private String tipo = "Ruta"; //puede ser: Ruta o Mantenimiento
    /**
     * The numeric fields are Float objects, and the setters store whatever they receive, null
     * included.
     */
    private Float km = new Float(0.0f);
    private String tiempoTotal = "";
    private Float velocidadMedia = new Float(0.0f);
    private Float pulsaciones = new Float(0.0f);
    private Float precio = new Float(0.0f);
    private String observaciones = "";
    private String descripcion = "";
    
    //variable de apoyo: km totales hasta este apunte, los calcula la búsqueda
    public float kmTotales;
    
    //COMPONENTES DEL APUNTE
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel = new JLabel();
    JButton btPropiedades = new JButton();
    BorderLayout borderLayout1 = new BorderLayout();
    JCheckBox cbEliminar = new JCheckBox();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextArea = new JTextArea();
    JLabel lbTiempo = new JLabel();
    JLabel lbVelocidad = new JLabel();
    JLabel lbPulsaciones = new JLabel();
    JScrollPane jscrollObs = new JScrollPane();
    JTextArea tObs = new JTextArea();
    
    //CONSTRUCTOR
    public Apunte() {
        // If jbInit throws, the trace is printed and construction goes on, so the text listeners
        // are still attached.
        try {
            //inicializar los componentes del apunte
            jbInit();
            
            //actualizar los componentes según los datos
            actualizarComponentes();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        //acciones al editar el textArea por el teclado
        jTextArea.getDocument().addDocumentListener(new TextChangeL());
        // These listeners copy every edit back into descripcion and observaciones. They are
        // attached after the first actualizarComponentes, so they also fire on each later setText.
        // That call removes and then inserts, so the field is briefly "" before it takes the new
        // text.
        tObs.getDocument().addDocumentListener(new ObsChangeL());
    }
    
    //MÉTODOS GET/SET
    /**
     * Cambiar la fecha del apunte
     * @param fecha fecha nueva
     */
    public void setFecha(Date fecha) {
        // Stores a copy, so later changes to the caller's Date do not move this apunte. getFecha,
        // though, hands out the stored object itself.
        this.fecha = new Date(fecha.getTime());
        actualizarComponentes();
    }
    /**
     * Obtener la fecha del apunte
     * @return fecha del apunte
     */
    public Date getFecha() {
        return fecha;
    }
    /**
     * Cambiar los km del apunte
     * @param km km nuevos
     */
    public void setKm(Float km) {
        this.km = km;
        actualizarComponentes();
    }
    /**
     * Obtener los km del apunte
     * @return km del apunte
     */
    public Float getKm() {
        return km;
    }
    /**
     * Cambiar el tiempo empleado 
     * @param tiempo tiempo nuevo
     */
    public void setTiempoTotal(String tiempo) {
        this.tiempoTotal = tiempo;
        actualizarComponentes();
    }
    /**
     * Obtener el tiempo usado
     * @return tiempo total
     */
    public String getTiempoTotal() {
        return tiempoTotal;
    }
    /**
     * Cambiar la velocidad media
     * @param velocidad nueva velocidad media
     */
    public void setVelocidadMedia(Float velocidad) {
        this.velocidadMedia = velocidad;
        actualizarComponentes();
    }
    /**
     * Obtener la velocidad media
     * @return velocidad media
     */
    public Float getVelocidadMedia() {
        return velocidadMedia;
    }
    /**
     * Cambiar las pulsaciones
     * @param pulsaciones nuevas pulsaciones
     */
    public void setPulsaciones(Float pulsaciones) {
        this.pulsaciones = pulsaciones;
        
        actualizarComponentes();
    }
    /**
     * Obtener las pulsaciones
     * @return pulsaciones
     */
    public Float getPulsaciones() {
        return pulsaciones;
    }
    /**
     * Cambiar el precio del mantenimiento
     * @param precio nuevo precio
     */
    public void setPrecio(Float precio) {
        this.precio = precio;
        actualizarComponentes();
    }
    /**
     * Obtener el precio
     * @return precio
     */
    public Float getPrecio() {
        return precio;
    }
    /**
     * Cambiar la descripción del apunte
     * @param descripcion nueva descripción
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
       
        actualizarComponentes();
    }
    /**
     * Obtener la descripción
     * @return descripción
     */
    public String getDescripcion() {
        return descripcion;
    }
    /**
     * Cambiar las observaciones del apunte
     * @param obs nuevas observaciones
     */
    public void setObservaciones(String obs) {
        this.observaciones = obs;
        actualizarComponentes();
    }
    /**
     * Obtener las observaciones
     * @return observaciones
     */
    public String getObservaciones() {
        return observaciones;
    }
    /**
     * Cambiar el tipo de apunte (ruta o mantenimieto)
     * @param tipo nuevo tipo
     */
    public void setTipo(String tipo) {
        // Only the exact strings "Ruta" and "Mantenimiento" are accepted. Anything else, a change
        // of case included, is ignored without a refresh.
        if (!tipo.equals("Ruta") && !tipo.equals("Mantenimiento"))
            return;
        this.tipo = tipo;
        actualizarComponentes();
    }
    /**
     * Obtener el tipo de apunte
     * @return tipo de apunte
     */
    public String getTipo() {
        return tipo;
    }
    
    /**
     * Actualizar TODOS los compontentes a los datos de más reciente definición
     */
    public void actualizarComponentes() {
        // Any tipo other than "Ruta" is drawn as a maintenance. For a route, km must not be null,
        // since it is truncated with intValue: 12.9 km shows as 12 Km.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        
        //Situar la fecha y todoos los datos si es una ruta
        if (tipo.equals("Ruta")) {
            //poner la fecha
            jLabel.setText("Ruta "+sdf.format(fecha)+" : " +km.intValue() + " Km");
            //poner el color adecuado
            jLabel.setForeground(new Color(107, 140, 83));
            //ruta
            lbTiempo.setText("Tiempo total: " + tiempoTotal);
            lbTiempo.setVisible(true);
            // The doubled backslash puts a single backslash in the text, giving "Km\h". The Float
            // prints through toString, so 18.5 shows as 18.5.
            lbVelocidad.setText("Velocidad media: " + velocidadMedia + " Km\\h");
            lbVelocidad.setVisible(true);
            lbPulsaciones.setText("Pulsaciones: " + pulsaciones);
            lbPulsaciones.setVisible(true);
            // The route height of 275 and the maintenance height of 235 both stay under the 280 px
            // per apunte that AListenerHoja reserves.
            this.setMinimumSize(new Dimension(175, 275));
            this.setPreferredSize(new Dimension(175, 275));
        }
        //si es un mantenimiento
        else {
            //poner la fecha
            jLabel.setText("Mant. "+sdf.format(fecha) + " : "+precio.floatValue() + " €");
            //poner el color adecuado
            jLabel.setForeground(new Color(254, 0, 0));
            //mantenimiento
            lbTiempo.setText("");
            // A maintenance empties and hides the three route labels; switching back to Ruta shows
            // them again.
            lbTiempo.setVisible(false);
            lbVelocidad.setText("");
            lbVelocidad.setVisible(false);
            lbPulsaciones.setText("");
            lbPulsaciones.setVisible(false);
            this.setMinimumSize(new Dimension(175, 235));
            this.setPreferredSize(new Dimension(175, 235));
        }
        //poner la descripción
        jTextArea.setText(descripcion);
        //poner las observaciones
        tObs.setText(observaciones);
        
        //en el componente padre es necesario invalidar y validar de nuevo para actualizar la presentación del apunte
    }
    
    /**
     * Inicializar todos los componentes del apunte
     */
    private void jbInit() throws Exception {
        //layout del apunte, tiene un fondo blanco
        this.setBackground(Color.white);
        this.setForeground(UIManager.getColor("EditorPane.selectionBackground"));
        this.setName("");
        //ancho y alto
        this.setMinimumSize(new Dimension(175, 285));
        this.setPreferredSize(new Dimension(175, 285));
        this.setLayout(verticalFlowLayout1);
        //La cabecera debe tener un ancho fijo y mayor que 0
        jLabel.setMaximumSize(new Dimension(200, 17));
        jLabel.setMinimumSize(new Dimension(10, 17));
        jLabel.setPreferredSize(new Dimension(80, 17));
        //a btPropiedades hay que ponerle unos tamaños determinados
        btPropiedades.setMinimumSize(new Dimension(20, 20));
        btPropiedades.setPreferredSize(new Dimension(100, 20));
        btPropiedades.setText("Modificar...");
        //añadir acciones al pulsar botón
        btPropiedades.addActionListener(new BtPropL());
        //la barra de abajo por donde se grupan botones y casillas de verificación
        jPanel1.setLayout(borderLayout1);
        jPanel1.setBackground(Color.white);
        //casilla para eliminar el apunte
        cbEliminar.setBackground(Color.white);
        cbEliminar.setText("Eliminar");
        //cuadro de desplazamiento - SOLO PARA DESCRIPCIÓN
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        //fijar el tamaño preferido
        jScrollPane1.setPreferredSize(new Dimension(390, 90));
        //cuadro de texto para poner la descripción
        jTextArea.setWrapStyleWord(true);
        jTextArea.setLineWrap(true);
        jTextArea.setName("");
        jTextArea.setToolTipText("Modifique la descripción aquí");
        //Panel y cuadro de texto para observaciones
        jscrollObs.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jscrollObs.setPreferredSize(new Dimension(390, 50));
        tObs.setWrapStyleWord(true);
        tObs.setLineWrap(true);
        tObs.setToolTipText("Modifique las observaciones aquí");
        //fijar componetes según la posición
        verticalFlowLayout1.setVgap(2);
        //situar label
        this.add(jLabel, null);
        //situar panel inferior
        jPanel1.add(cbEliminar, BorderLayout.WEST);
        jPanel1.add(btPropiedades, BorderLayout.EAST);
        //situar scroll de descripción
        this.add(jScrollPane1, null);
        jScrollPane1.getViewport().add(jTextArea, null);
        //situar etiqueta observaciones
        this.add(new JLabel("Observaciones:"), null);
        //situar scroll observaciones
        this.add(jscrollObs, null);
        jscrollObs.getViewport().add(tObs, null);
        //situar los labels de velocidad, tiempo y pulsaciones
        this.add(lbTiempo, null);
        // Under VerticalFlowLayout the order of adding is the order top to bottom: header,
        // description, observations, the three route labels, then the bottom bar.
        this.add(lbVelocidad, null);
        this.add(lbPulsaciones, null);
        //situar panel inferior
        this.add(jPanel1, null);
        
    }
    //Acción al pulsar el botón de "Modificar...""
    private class BtPropL
            implements ActionListener, Serializable {
        public void actionPerformed(ActionEvent e) {
            btPropiedades_actionPerformed(e);
        }
    }
    
    
    //Escuchar cuando se edita por el teclado el texto del jTextArea
    private class TextChangeL
            implements DocumentListener {
         
        /**
         * Each event copies the whole text, not only the part that changed.
         */
        public void insertUpdate(DocumentEvent e) {
            //poner la nota
            descripcion = jTextArea.getText();
        }
        
        public void removeUpdate(DocumentEvent e) {
            //poner la nota
            descripcion = jTextArea.getText();
        }
        
        public void changedUpdate(DocumentEvent e) {
            //poner la nota
            descripcion = jTextArea.getText();
        }
    }
    
    //Escuchar cuando se edita por el teclado el texto de las observaciones
    private class ObsChangeL
            implements DocumentListener {
        
        public void insertUpdate(DocumentEvent e) {
            //poner la nota
            observaciones = tObs.getText();
        }
        
        public void removeUpdate(DocumentEvent e) {
            //poner la nota
            observaciones = tObs.getText();
        }
        
        public void changedUpdate(DocumentEvent e) {
            //poner la nota
            observaciones = tObs.getText();
        }
    }
                
    /**
     * PARA PROBAR EL COMPONENTE APUNTE
     */
    public static void main(String[] argv){
        JFrame frame = new JFrame("prueba");
        
        JPanel panel = new JPanel();
        Apunte aa = new Apunte();

       frame.getContentPane().add(panel);

       frame.setSize(400, 400);
       panel.add(aa);
       frame.show();
    }

    /**
     * A new dialog is built on each press and handed this apunte.
     */
    void btPropiedades_actionPerformed(ActionEvent e) {
        //crear un dialogo de propiedades para este apunte
        DApunte dialog = new DApunte(null, "Propiedades", true);
        //mostrar los datos del apunte en el diálogo
        dialog.mostrarDialogo(this);
    }
    
    /**
     * Compara la fecha del apunte con la fecha de otro objeto
     * @param o objeto a comparar
     * @return 0 si la misma fecha, <0 si es el argumento mayor, >0 si es el objeto mayor
     */
    public int compareTo(Object o){
        // Any non-Apunte argument throws ClassCastException. Two entries at the same instant
        // compare as 0 whatever their other data.
        return fecha.compareTo(((Apunte)o).getFecha());
    }
}
