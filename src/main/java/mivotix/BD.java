/*
 * Saves a list of Usuario objects, each with its Apunte and Aviso lists, to a java.util.Properties
 * file, and loads them back. The keys are flat and indexed: a NUsuarios count, then
 * "Usuario<u>.<field>" keys with per-user NApuntes and NAvisos counts, then nested
 * "Usuario<u>.Apunte<i>.<field>" and "Usuario<u>.Aviso<i>.<field>" entries. guardarBD writes these
 * keys from the usuarios vector. cargarBD reads the counts and rebuilds a new BD in the same index
 * order. Dates pass through a dd/MM/yyyy pattern on both sides, so only the calendar day survives
 * a save and load.
 */
package mivotix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

public class BD
{
	/**
	 * Holds Usuario elements, and each one's position becomes the u in its "Usuario<u>" keys.
	 * guardarBD casts every element to Usuario, so any other element type makes the save throw
	 * ClassCastException.
	 */
	public Vector usuarios = new Vector();
	
	public BD()
	{
	}
	
	public void guardarBD(File file) throws IOException
	{
		Properties prop = new Properties();
		// cargarBD uses the same pattern. If the two differ, saved dates no longer parse, and
		// loading replaces them with the current date.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		// cargarBD reads this count with no default to decide how many Usuario blocks to rebuild.
		prop.setProperty("NUsuarios", "" + usuarios.size());
		
		for (int u=0; u<usuarios.size(); u++)
		{
			String kUsuario = "Usuario" + u;
			Usuario user = (Usuario)usuarios.get(u);
			Vector vAp = user.getApuntes();
			Vector vAv = user.getAvisos();
			
			// Properties.setProperty throws NullPointerException on a null value. A null name,
			// type, description, time or observations therefore aborts the save before the output
			// file is opened.
			prop.setProperty(kUsuario + ".Nombre", user.getNombre());
			// Numbers are written as float text, for example 1234.5 becomes "1234.5", which new
			// Float parses back on load.
			prop.setProperty(kUsuario + ".KmIniciales", "" + user.getKmIniciales().floatValue());
			prop.setProperty(kUsuario + ".NApuntes", "" + vAp.size());
			prop.setProperty(kUsuario + ".NAvisos", "" + vAv.size());
			
			for (int i=0; i<vAp.size(); i++)
			{
				String kApunte = kUsuario + ".Apunte" + i;
				Apunte ap = (Apunte)vAp.get(i);
				
				prop.setProperty(kApunte + ".Fecha", sdf.format(ap.getFecha()));
				prop.setProperty(kApunte + ".Tipo", ap.getTipo());
				prop.setProperty(kApunte + ".Descripcion", ap.getDescripcion());
				prop.setProperty(kApunte + ".Km", "" + ap.getKm().floatValue());
				prop.setProperty(kApunte + ".Precio", "" + ap.getPrecio().floatValue());
				// The total time is stored as free text, exactly as entered.
				prop.setProperty(kApunte + ".Tiempo", ap.getTiempoTotal());
				prop.setProperty(kApunte + ".Velocidad", "" + ap.getVelocidadMedia().floatValue());
				prop.setProperty(kApunte + ".Pulsaciones", "" + ap.getPulsaciones().floatValue());
				prop.setProperty(kApunte + ".Observaciones", ap.getObservaciones());
			}
			
			for (int i=0; i<vAv.size(); i++)
			{
				String kAviso = kUsuario + ".Aviso" + i;
				Aviso av = (Aviso)vAv.get(i);
				
				prop.setProperty(kAviso + ".Mensaje", av.getMensaje());
				prop.setProperty(kAviso + ".Proximo", "" + av.getProximoAviso().floatValue());
				prop.setProperty(kAviso + ".Periodicidad", "" + av.getPeriodicidad().floatValue());
			}
		}
		
		// The file is opened only once every value is set, and closed even when store fails.
		FileOutputStream fos=new FileOutputStream(file);
		try
		{
			// store escapes keys and values and writes the header text as a comment line, followed
			// by a timestamp comment.
			prop.store(fos, "BD de MTB Monitor, 2002 - Pedro Gómez Ruiz");
		}
		finally
		{
			fos.close();
		}
	}
	
	/**
	 * Numeric fields and the per-user counts fall back to "0" when absent. Text fields fall back
	 * to "" or, for Nombre, Tipo and Mensaje, to null. A malformed number throws
	 * NumberFormatException and abandons the whole load.
	 */
	public static BD cargarBD(File file) throws IOException, ClassNotFoundException
	{
		BD res = new BD();
		FileInputStream fis = new FileInputStream(file);
		Properties prop = new Properties();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		prop.load(fis);
		fis.close();

		// NUsuarios has no default, so a file without it makes new Integer(null) throw
		// NumberFormatException.
		int nUsuarios = new Integer(prop.getProperty("NUsuarios")).intValue();
		for (int u=0; u<nUsuarios; u++)
		{
			String kUsuario = "Usuario" + u;
			Usuario user = new Usuario();
			user.setNombre(prop.getProperty(kUsuario + ".Nombre"));
			user.setKmIniciales(new Float(prop.getProperty(kUsuario + ".KmIniciales", "0")));
			int nApuntes = new Integer(prop.getProperty(kUsuario + ".NApuntes", "0")).intValue();
			int nAvisos = new Integer(prop.getProperty(kUsuario + ".NAvisos", "0")).intValue();
			
			for (int i=0; i<nApuntes; i++)
			{
				String kApunte = kUsuario + ".Apunte" + i;
				Apunte ap = new Apunte();
				
				// A missing Fecha (parse(null)) or an unparseable one is caught here. The entry
				// still loads, dated with the current time.
				try
				{
					ap.setFecha(sdf.parse(prop.getProperty(kApunte + ".Fecha")));	
				}
				catch(Exception ex)
				{
					ap.setFecha(new Date());
				}	
				ap.setTipo(prop.getProperty(kApunte + ".Tipo"));
				ap.setDescripcion(prop.getProperty(kApunte + ".Descripcion", ""));
				ap.setKm(new Float(prop.getProperty(kApunte + ".Km", "0")));
				ap.setPrecio(new Float(prop.getProperty(kApunte + ".Precio", "0")));
				ap.setTiempoTotal(prop.getProperty(kApunte + ".Tiempo", ""));
				ap.setVelocidadMedia(new Float(prop.getProperty(kApunte + ".Velocidad", "0")));
				ap.setPulsaciones(new Float(prop.getProperty(kApunte + ".Pulsaciones", "0")));
				ap.setObservaciones(prop.getProperty(kApunte + ".Observaciones", ""));
				// Entries are appended in index order, so each list keeps the order it was saved
				// in.
				user.getApuntes().add(ap);
			}
			
			for (int i=0; i<nAvisos; i++)
			{
				String kAviso = kUsuario + ".Aviso" + i;
				Aviso av = new Aviso();
				
				av.setMensaje(prop.getProperty(kAviso + ".Mensaje"));
				av.setProximoAviso(new Float(prop.getProperty(kAviso + ".Proximo", "0")));
				av.setPeriodicidad(new Float(prop.getProperty(kAviso + ".Periodicidad", "0")));
				user.getAvisos().add(av);
			}
			
			// Users are added in the same order, so indexes match the next save.
			res.usuarios.add(user);
		}
		
		return res;
	}
}
