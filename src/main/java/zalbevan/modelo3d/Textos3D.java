package zalbevan.modelo3d;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

// hereda el array de vértices:
// cada triplete de valores [x,y,z] es una coordenada donde se ubica una cadena de texto
// la clase tiene un array complementario con los strings y la alineación relativa

public class Textos3D extends Poligono{

 /**
  * Horizontal flags use bits 0–1 and vertical flags bits 2–3, so one of each can be ORed, for
  * example CENTRO|ARRIBA = 6.
  */
 public final static int IZQUIERDA = 0x0000;
 public final static int DERECHA = 0x0001;
 public final static int CENTRO = 0x0002;
	
 public final static int LINEA_BASE = 0x0000;
 public final static int ARRIBA = 0x0004;
 public final static int ABAJO = 0x0008;

 public String[] texto = null; // array con las cadenas de texto
 public int[] alineacion;
 public Font fuente = new Font("Arial",Font.PLAIN, 10);
 
 
 public Textos3D(){
 }
 
 /**
  * texto and alineacion grow together with vert, so index i refers to the same entry in all three.
  * There is no planarity check here.
  */
 public void addTexto(float x, float y, float z, String cadena, int alineacion){
	if (nvert>=vertmax){
		if (vert==null){
			vertmax = VMAX;
			vert = new float[vertmax*3];
			texto = new String[vertmax];
			this.alineacion = new int[vertmax];
		}else{
			float nv[] = new float[(vertmax+VMAX)*3];
			String[] nt = new String[vertmax+VMAX];
			int[] na = new int[vertmax+VMAX];
			vertmax += VMAX;
			System.arraycopy(vert,0,nv,0,vert.length);
			System.arraycopy(texto,0,nt,0,texto.length);
			System.arraycopy(this.alineacion,0,na,0,this.alineacion.length);
			vert = nv;
			texto = nt;
			this.alineacion = na;
		}
	}
	
	texto[nvert] = cadena;
	this.alineacion[nvert] = alineacion;
	
	int i = nvert*3;
	vert[i++] = x;
	vert[i++] = y;
	vert[i] = z;
	++nvert;
 }	
 
 public void addTexto(float x, float y, float z, String cadena){
	addTexto(x,y,z,cadena, IZQUIERDA);
 }
 
 /** redefine el método padre:
  * agrega un texto vacío en las coordenadas dadas
  */
 public boolean addVert(float x, float y, float z){
	 addTexto(x,y,z,"");
	 return true;
 }
  
 /** dibuja los textos del array */
 public void dibujar(Graphics g){
	 if (g==null) return;
	 
	 Graphics2D g2 = null;
	 
	 g2 = (Graphics2D)g;
	 
	 if (g2 == null){
		 System.out.println("Textos3D.dibujar: g2 es null");
		 return;
	 }
	 
	 if (fuente==null){
		 fuente = new Font("Arial",Font.PLAIN, 10);
	 }
	 
	 g2.setFont(fuente);
	 FontMetrics metricas = g2.getFontMetrics();
	 if (metricas==null){
		 System.out.println("Textos3D.dibujar: metricas es null");
		 return;
	 }
	 
	 // Positions come from vertT, so a Matriz3D transform must run after the last addition. Y is
	 // negated because screen y grows downward.
	 for (int i=0; i< nvert; i++){
		 int x = (int)vertT[i*3];
		 int y = -(int)vertT[i*3+1];
		 
		 int len = metricas.stringWidth(texto[i]);
		 
		 // DERECHA is tested first, so DERECHA|CENTRO aligns right.
		 if ((alineacion[i]&DERECHA)!=0 ){ // empezar más a la izquierda
			 x -= len;
		 }else if ((alineacion[i]&CENTRO)!=0 ){
			 x -= len/2;
		 }
		 
		 // ARRIBA moves the baseline down by the ascent so the top of the text sits at the point.
		 if ((alineacion[i]&ARRIBA) !=0){
			 y += metricas.getAscent();
		 }else if ((alineacion[i]&ABAJO) !=0){
			 y -= metricas.getDescent();
		 }
		 
		 g2.drawString(texto[i],x,y);
	 }
 }
} // class
