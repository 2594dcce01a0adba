/*
 * Shows a day-by-day chart of the kilometres of "Ruta" entries in one month. crearDatos builds a
 * one-series data set with 31 zeroed day slots and the GraficoEmp that draws it; the constructor
 * runs it before jbInit, which styles that chart and adds it to the panel, so the chart must exist
 * first. actualizar then fills the slots for a given month and redraws.
 */
package mivotix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import zalbevan.emp.Datos;
import zalbevan.emp.GraficoEmp;
import zalbevan.emp.Serie;

import javax.swing.JPanel;

public class PMesActual extends JPanel {

	BorderLayout borderLayout1 = new BorderLayout();
	Datos datos = null;
	GraficoEmp graficoEmp = null;
	Paint fondo = Color.white;
	/**
	 * Indexed by the zero-based month that actualizar receives, so meses[1] is "Febrero".
	 */
	String[] meses = {"Enero","Febrero","Marzo","Abril","Mayo","Junio","Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};

	public PMesActual() {
		crearDatos();
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		setLayout(borderLayout1);
		
			graficoEmp.setFntTitulo(new Font("Dialog",Font.BOLD,18));
			graficoEmp.setFondo(null);
			graficoEmp.setLnDivisionX(25);
			graficoEmp.setLnDivisionY(25);
			graficoEmp.setRotableX(false);
			graficoEmp.setRotableY(false);
			graficoEmp.setTitulo("Mes actual");
			graficoEmp.setTituloX("Día");
			graficoEmp.setTituloY("Km");
			graficoEmp.setVerEscalaY2(false);
			graficoEmp.setVerLeyenda(false);
			graficoEmp.setVerTabla(false);
			graficoEmp.setFondo(fondo);
		
		this.add(graficoEmp, BorderLayout.CENTER);
		
		
	}

	public void crearDatos()
	{
		// 31 slots cover the longest month; actualizar later narrows the shown count to the real
		// month length.
		int dias = 31;
		Object[][] data = new Object[dias][1];
		String[] nCat = new String[dias];
		String[] nSer = new String[1];
		Serie serie = new Serie();
		
		for(int i=0;i<nCat.length;i++)
		{
			nCat[i]=""+(i+1);
			data[i][0]=new Float(0);
		}
		nSer[0]="Mes";
		serie.setRelleno(new GradientPaint(0,0,new Color(200,200,254),0,-80,Color.blue,false));
		serie.setVerMarcador(false);

		
		datos = new Datos(nCat,nSer,data);
		datos.setSerie(0,serie);
		
		graficoEmp = new GraficoEmp(datos);
	}
	
	public void actualizar(Object[] apuntes, int mes, int anio)
	{
		 SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		 GregorianCalendar cal = new GregorianCalendar();
		 Date from;
		 Date to;
		 int diasMes;
		 
		 try
		 {
			 // Example: mes 1, anio 2024 parses "1/2/2024", getActualMaximum gives 29, and the
			 // range runs from 1 Feb 00:00:00 to 29 Feb 23:59:59. If parsing fails the method
			 // returns and the chart keeps its old values.
			 cal.setTime(sdf.parse("1/"+(mes+1)+"/"+anio));
			 diasMes = cal.getActualMaximum(Calendar.DATE);
			 cal.set(Calendar.HOUR_OF_DAY,0);
			 cal.set(Calendar.MINUTE,0);
			 cal.set(Calendar.SECOND,0);
			 from = cal.getTime();
			 
			 cal.setTime(sdf.parse((diasMes)+"/"+(mes+1)+"/"+anio));
			 cal.set(Calendar.HOUR_OF_DAY,23);
			 cal.set(Calendar.MINUTE,59);
			 cal.set(Calendar.SECOND,59);
			 to = cal.getTime();
		 }
		 catch(Exception ex)
		 {
			 ex.printStackTrace();
			 
			 return;
		 }
		 
		 float[] kmDia = new float[diasMes];
		 
		 // A day with no route keeps 0.0001 rather than zero.
		 for(int i=0;i<kmDia.length;i++) kmDia[i]=0.0001f;
		 
		 datos.numeroCategorias=diasMes;
		 
		 // Entries must come in ascending date order: earlier ones are skipped and the first
		 // "Ruta" entry after the month ends the loop. Example: a 120 km route on 15 Feb adds 120
		 // to kmDia[14].
		 for(int i=0;i<apuntes.length;i++)
		 {
			 Apunte ap = (Apunte)apuntes[i];
			 if(ap.getTipo().equals("Ruta"))
			 {
				 Date fecha = ap.getFecha();
				 if(fecha.before(from)) continue;
				 else if(fecha.after(to)) break;
				 else {
					 cal.setTime(fecha);
					 int dia = cal.get(Calendar.DATE)-1;
					 kmDia[dia] += ap.getKm();
				 }
			 }
		 }
		 for(int i=0;i<diasMes;i++)
		 {
			datos.setValueAt(new Float(kmDia[i]),i,0);
		 }
		 // construir runs only after every day value has been written.
		 graficoEmp.construir();
		 graficoEmp.setTitulo("Evolución del mes de "+meses[mes]+", "+anio);
		 graficoEmp.dibujar();
	}
}
