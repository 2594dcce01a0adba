/*
 * Lists every entry in a four-column table, and a click on a row moves the main frame to that
 * entry's date. actualizar turns each Apunte into four coloured cells, green for "Ruta" entries
 * and dark red for others, with a running kilometre total, and keeps the entry array and frame for
 * the click handler. MouseL therefore works only after actualizar has run, and relies on table row
 * i being bufferApuntes[i].
 */
package mivotix;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class PTodosApuntes extends JPanel {
    Tabla tabla;
    FramePrincipal frameP = null;
    /**
     * Same array and order as the table rows, so a selected row index picks its entry here.
     */
    Object[] bufferApuntes;
    
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable jTable = new JTable();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel lbNum = new JLabel();
    
    public PTodosApuntes() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        
		jTable.setFont(new Font("Dialog", Font.BOLD, 12));
		this.setLayout(gridBagLayout1);
		jLabel1.setText("Haga click sobre una fila para ir a la fecha del apunte en el calendario");
		jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel2.setText("Nº de apuntes:");
		lbNum.setFont(new Font("Dialog", Font.BOLD, 14));
		lbNum.setForeground(Color.blue);
		lbNum.setHorizontalAlignment(SwingConstants.LEFT);
		// Placeholder text until actualizar writes the real count.
		lbNum.setText("10");
		// The scroll pane is the only component with non-zero weights, so it takes all spare space
		// in row 1, between the hint label above and the count row below.
		this.add(jScrollPane1, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 20, 0, 20), -53, -103));
		this.add(jLabel1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		this.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 20, 10, 0), 0, 0));
		this.add(lbNum, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		jScrollPane1.getViewport().add(jTable, null);
        
		jTable.addMouseListener(new MouseL());
    }
    
   public void actualizar(Object[] apuntes, float kmIniciales, FramePrincipal frm) {
		String[] columnas = new String[4];
		columnas[0]="Fecha";
		columnas[1]="Km/Precio";
		columnas[2]="Descripción";
		columnas[3]="Km totales";
		
		Object[][] datos = new Object[apuntes.length][columnas.length];
		// Example: with kmIniciales 1000, a 50 km route shows 1050 as its total, and a later
		// non-route entry priced 30 shows "30 €" with the total still 1050; numbers use the
		// default locale's format.
		float cuentaKm = kmIniciales;
		
		frameP = frm;
		bufferApuntes = apuntes;
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Color fore = Color.black;
		Color back = Color.white;
		for(int i=0;i<apuntes.length;i++)
		{
			Apunte ap = (Apunte)apuntes[i];
			String fecha = sdf.format(ap.getFecha());
			String descripcion = ap.getDescripcion(),
				   km,
				   totales;
			if(ap.getTipo().equals("Ruta"))
			{
				fore = new Color(0,100,0);
				km=NumberFormat.getInstance().format(ap.getKm());
				cuentaKm = cuentaKm + ap.getKm();
				totales=NumberFormat.getInstance().format(cuentaKm);
			}
			else {
				fore = new Color(150,0,0);
				km=NumberFormat.getInstance().format(ap.getPrecio())+" €";
				totales=NumberFormat.getInstance().format(cuentaKm);
			}
			datos[i][0] = new TextoColor(fecha, fore, back);
			datos[i][1] = new TextoColor(km, fore, back);
			datos[i][2] = new TextoColor(descripcion, fore, back);
			datos[i][3] = new TextoColor(totales, fore, back);
		}
		
		// setModel rebuilds the table columns, so the renderers and widths below must be set again
		// after each call. Columns are found by header name, which is unique here.
		tabla = new Tabla(columnas,datos);	
		jTable.setModel(tabla);
		for(int i=0;i<columnas.length;i++)
		{
			jTable.getColumn(columnas[i]).setCellRenderer(new TextoColorRenderer());
		}
		// Date, amount and total columns get capped widths, leaving the rest of the width to the
		// description column.
		jTable.getColumn(columnas[0]).setPreferredWidth(80);
		jTable.getColumn(columnas[0]).setMaxWidth(80);
		jTable.getColumn(columnas[1]).setPreferredWidth(70);
		jTable.getColumn(columnas[1]).setMaxWidth(70);
		jTable.getColumn(columnas[3]).setPreferredWidth(70);
		jTable.getColumn(columnas[3]).setMaxWidth(70);
		
		lbNum.setText(""+apuntes.length);
    }
    
    
    /**
     * On a click with no selected row it does nothing; otherwise it sets jscrAnio and cbMes from
     * the entry's date, switches to the first tab, and passes each sheet whose dia equals the
     * entry's day to seleccionarHoja.
     */
    class MouseL extends MouseAdapter
    {
    	public void mouseClicked(MouseEvent e)
    	{
    		GregorianCalendar cal = new GregorianCalendar();
    		if (jTable.getSelectedRow() < 0) return;
    		Date fSel = ((Apunte)bufferApuntes[jTable.getSelectedRow()]).getFecha();
    		
    		cal.setTime(fSel);
    		int d = cal.get(Calendar.DATE);
    		int m = cal.get(Calendar.MONTH);
    		int a = cal.get(Calendar.YEAR);
    		
    		frameP.jscrAnio.setValue(5000-a);
    		frameP.cbMes.setSelectedIndex(m);
    		frameP.jTabbedPane1.setSelectedIndex(0);
    		Vector v = frameP.listenerHojas.getHojas();
    		for(int i=0;i<v.size();i++)
    		{
    			Hoja h = (Hoja)v.get(i);
    			if(h.dia==d) frameP.listenerHojas.seleccionarHoja(h);
    		}
    	}
    }
}
