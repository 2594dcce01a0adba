/*
 * Holds one user's data: a name that starts as "Nuevo", vectors of entries and warnings, and a
 * starting kilometre figure of zero. The setters store the given Vector itself.
 */
package mivotix;

import java.util.Vector;

public class Usuario {
	
	private String nombre="Nuevo";
	private Vector apuntes = new Vector();
	private Vector avisos = new Vector();
	private Float kmIniciales = new Float(0);
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getNombre() {
		return nombre;
	}
	public void setApuntes(Vector vc) {
		apuntes = vc;
	}
	public Vector getApuntes() {
		return apuntes;
	}
	public void setKmIniciales(Float f) {
		kmIniciales = f;
	}
	public Float getKmIniciales() {
		return kmIniciales;
	}
	public void setAvisos(Vector vc) {
		avisos = vc;
	}
	public Vector getAvisos() {
		return avisos;
	}
}
