package mivotix;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class AListenerHoja implements MouseListener{
    private Vector hojas;
    private FramePrincipal framePrincipal;
    public Hoja seleccionada = null;
    
    /**
     * Constructor por defecto
     */
    public AListenerHoja(FramePrincipal frame){
        //criar el vector de hojas
        hojas = new Vector();
        //fijamos el frame principal
        framePrincipal = frame;
    }
    
    /**
     * Añadir una hoja al vector
     */
    public void addHoja(Hoja hoja){
        // A hoja added twice is stored twice and registers this listener twice.
        hojas.add(hoja);
        hoja.addMouseListener(this);
    }
    
    /**
     * Obtener el vector de hojas
     * @return vector de hojas
     */
    public Vector getHojas(){
        // This is the live vector, so changes made through it affect which hojas get deselected.
        return hojas;
    }
    
    public void mouseClicked(MouseEvent e){
        // The catch covers the whole selection, so a failure while refreshing is dropped as
        // silently as a click from a source that is not a Hoja.
        try{
            //obtenemos la hoja seleccionada
            Hoja h = (Hoja)e.getSource();
            
            //ponemos la hoja como seleccionada
            seleccionarHoja(h);
        }
        catch(Exception ex){
            //no ha sido una hoja la que ha mandado el evento
        }
    }
    public void mousePressed(MouseEvent e){
    }
    public void mouseReleased(MouseEvent e){
    }
    public void mouseEntered(MouseEvent e){
    }
    public void mouseExited(MouseEvent e){
    }
    
    /**
     *Seleccionar una hoja, deseleccionando el resto
     */
    public void seleccionarHoja(Hoja h){
        if (h == null) return;
        
        //ver las que están seleccionadas
        for(int i = 0;i < hojas.size();i++){
            Hoja aux = (Hoja)hojas.get(i);
            
            // h itself is cleared too if it was already selected, then set again below. Clicking
            // the selected hoja therefore still refreshes the strip and the partials.
            if (aux.getSeleccionada()){
                //ponemos la hoja como no seleccionada
                aux.setSeleccionada(false);
                aux.repaint();
            }
        }
        //seleccionamos a la que hemos clicado
        h.setSeleccionada(true);
        seleccionada = h;
        h.repaint();
        
        //mostrar los apuntes de esa hoja
        mostrarApuntes(h);
        //actualizar los parciales
        actualizarParciales(h);
    }
    
    /**
     * Mostrar en la tira de apuntes, los apuntes de la hoja seleccionada
     */
    public void mostrarApuntes(Hoja h){
        //obtenemos los apuntes de la hoja
        Vector rut = h.getRutas();
        Vector man = h.getMantenimientos();
        
        //ajustamos a lo alto a la suma de apuntes
        int height = 10;
        //quitarlos primero
        framePrincipal.pApuntes.removeAll(); 
        //añadir los nuevos
        for (int i = 0;i < rut.size();i++){
            // All rutas are added before any mantenimiento, so the strip is grouped by type rather
            // than by date.
            Apunte ap = (Apunte)rut.get(i);     
            framePrincipal.pApuntes.add(ap);
            // Each apunte reserves 280 px on top of a 10 px base, more than the 275 or 235 the
            // apunte asks for. Two rutas and one mantenimiento give 850; an empty hoja gives 10.
            height = height + 280;
        } 
        for (int i = 0;i < man.size();i++){
            Apunte ap = (Apunte)man.get(i);
            framePrincipal.pApuntes.add(ap);
            height = height + 280;
        } 
        //cambiar el tamaño
        framePrincipal.pApuntes.setPreferredSize(new Dimension(160, height));
        framePrincipal.jScrollPane1.validate();
        framePrincipal.pApuntes.validate();
        framePrincipal.pApuntes.repaint();
    }
    /**
     * Actualiza los parciales kilométricos
     */
    public void actualizarParciales(Hoja h){
        //poner como fecha actual la de la hoja
        Date limite = h.getFecha();
        
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(limite);
        // MONTH is zero-based: March gives 2, so mes is 3 and the parsed string starts "1/3/".
        int mes = cal.get(GregorianCalendar.MONTH) + 1;
        int anio = cal.get(GregorianCalendar.YEAR);
        
        // The total starts from the user's initial km, while the year and month partials start
        // from zero.
        float pMes = 0, pAnio = 0, pTotal = framePrincipal.usuarioActual.getKmIniciales();
        Date primerosAnio,primerosMes;
        try {
            //obtener la fecha 1/1/AÑO
            primerosAnio = sdf.parse("1/1/" + anio);
            //obtener la fecha 1/MES/AÑO
            primerosMes = sdf.parse("1/" + mes + "/" + anio);
        }
        catch (Exception ex) {
            // If parsing fails, both starts fall back to the current moment, so the year and month
            // partials count only routes from now up to the hoja's date.
            ex.printStackTrace();
            primerosAnio = new Date();
            primerosMes = new Date();
        }
        
        // The break assumes ordenados runs in ascending date order; an earlier route placed after
        // a later one would not be counted. Only routes can end the loop, because mantenimientos
        // are skipped before the date test.
        for (int i = 0;i < framePrincipal.ordenados.length;i++){
            // Dates are compared to the millisecond, not by day, so a route timed later on the
            // same day as the hoja's date already ends the loop.
            Apunte ap = (Apunte)framePrincipal.ordenados[i];
            //los km solo se se añaden si el apunte es para una ruta
            if (ap.getTipo().equals("Ruta")){
                //anotar fecha del apuntes
                Date fAux = ap.getFecha();
                //si es posterior a la fecha de la hoja, terminar
                if (fAux.after(limite))
                    break;
                //a los km del parcial del año, le sumamos el de este apunte
                if (!fAux.before(primerosAnio))
                    pAnio += ap.getKm();
                //a los km del parcial del mes, le sumamos el de este apunte
                if (!fAux.before(primerosMes))
                    pMes += ap.getKm();
                //siempre a los km iniciales
                pTotal += ap.getKm();
            }
        }
        //ponemos los datos recogidos
        framePrincipal.lbPMes.setText(NumberFormat.getInstance().format(pMes));
        framePrincipal.lbPAnio.setText(NumberFormat.getInstance().format(pAnio));
        framePrincipal.lbPTotal.setText(NumberFormat.getInstance().format(pTotal));
        framePrincipal.refrescarBarraEstado();
    }
}
