/*
 * Command-line converter that reads a tab-separated text file of routes and saves it through
 * BD.guardarBD. All routes go under one new user named "Nuevo" with the given starting kilometres.
 * Any failure prints the stack trace and exits with -1.
 */
package mivotix;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.text.SimpleDateFormat;

public class Importador {
  public static void main(String[] args) {
    if(args.length!=3) {
      System.out.println("Uso: Importador <fichero> <kmIniciales> <salida.btt>");
      System.exit(-1);
    }
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    try {
      File fichero = new File(args[0]);
      FileReader reader = new FileReader(fichero);
      LineNumberReader lineReader = new LineNumberReader(reader);
      String linea;
      BD bd = new BD();
      Usuario usuario = new Usuario();
      usuario.setNombre("Nuevo");
      usuario.setKmIniciales(new Float(args[1]));
      while((linea=lineReader.readLine())!=null) {
        // Each line splits at its first and last tab into a dd/MM/yyyy date, a description that
        // may itself hold tabs, and kilometres; a line with no tab makes substring throw and ends
        // the run.
        int t1 = linea.indexOf('\t');
        int t2 = linea.lastIndexOf('\t');
        String fecha = linea.substring(0,t1);
        String desc = linea.substring(t1+1,t2);
        String km = linea.substring(t2+1,linea.length());
        Apunte apunte = new Apunte();
        apunte.setTipo("Ruta");
        apunte.setFecha(sdf.parse(fecha));
        apunte.setDescripcion(desc);
        apunte.setKm(new Float(km));
        usuario.getApuntes().add(apunte);
      }
      // The user is added only after every line has parsed, so nothing is saved unless the whole
      // file was read.
      bd.usuarios.add(usuario);
      reader.close();
      lineReader.close();
      bd.guardarBD(new File(args[2]));
    } catch(Exception e) {
      e.printStackTrace();
      System.exit(-1);
    }
    System.exit(0);
  }
}
