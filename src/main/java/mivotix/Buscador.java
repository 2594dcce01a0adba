/*
 * Static filters over a Vector of Apunte. Each returns a new Vector holding the matching entries
 * in their original order and leaves the input vector unchanged. Entries can be matched by exact
 * type, by calendar day, by case-insensitive substring of the description, or by an inclusive
 * range of whole days. Date checks use a GregorianCalendar in the default time zone.
 */
package mivotix;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class Buscador
{
	public static Vector getApuntesTipo(String tipo, Vector apuntes)
	{
		Vector res = new Vector();
		
		for (int i=0; i<apuntes.size(); i++)
		{
			Apunte apunte = (Apunte)apuntes.get(i);
			
			// The comparison is case-sensitive, and a null tipo matches nothing.
			if (apunte.getTipo().equals(tipo))
				res.add(apunte);
		}
		
		return res;
	}
	
	public static Vector getApuntesFecha(Date fecha, Vector apuntes)
	{
		Vector res = new Vector();
		GregorianCalendar cal = new GregorianCalendar();
		
		// A null date gives an empty result rather than every entry.
		if (fecha == null)
			return res;
			
		// Only day, month and year are compared, so an entry at 23:59 matches a fecha at 00:00 of
		// the same day.
		cal.setTime(fecha);
		int dia = cal.get(Calendar.DAY_OF_MONTH);
		int mes = cal.get(Calendar.MONTH);
		int anio = cal.get(Calendar.YEAR);
		
		for (int i=0; i<apuntes.size(); i++)
		{
			Apunte apunte = (Apunte)apuntes.get(i);
			cal.setTime(apunte.getFecha());
			
			int dia2 = cal.get(Calendar.DAY_OF_MONTH);
			int mes2 = cal.get(Calendar.MONTH);
			int anio2 = cal.get(Calendar.YEAR);
			
			if (dia == dia2 && mes == mes2 && anio == anio2)
				res.add(apunte);
		}
		
		return res;
	}
	
	public static Vector getApuntesDescripcion(String palabra, Vector apuntes)
	{
		Vector res = new Vector();
		
		for (int i=0; i<apuntes.size(); i++)
		{
			Apunte apunte = (Apunte)apuntes.get(i);
			// Both sides are upper-cased, so "ruta" finds "RUTA" and "Ruta". An empty palabra
			// matches every entry because indexOf("") is 0.
			String buffer = apunte.getDescripcion().toUpperCase();
			String sub = palabra.toUpperCase();
			
			if (buffer.indexOf(sub) != -1)
				res.add(apunte);
		}
		
		return res;
	}
	
	public static Vector getApuntesEntreFechas(Date fechaIni, Date fechaFin, Vector apuntes)
	{
		Vector res = new Vector();
		GregorianCalendar cal = new GregorianCalendar();
		
		if (fechaIni == null || fechaFin == null)
			return res;
			
		// The start moves to 00:00:00 of fechaIni's day and the end to 23:59:59 of fechaFin's day,
		// so both boundary days count in full. If fechaIni is after fechaFin, nothing matches.
		cal.setTime(fechaIni);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		Date ini = cal.getTime();
		
		cal.setTime(fechaFin);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		Date fin = cal.getTime();
		
		for (int i=0; i<apuntes.size(); i++)
		{
			Apunte apunte = (Apunte)apuntes.get(i);
			Date aux = apunte.getFecha();
			
			// Ambos extremos del intervalo se incluyen
			if (!aux.before(ini) && !aux.after(fin))
				res.add(apunte);
		}
		
		return res;
	}
}
