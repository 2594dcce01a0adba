package zalbevan.modelo3d;

import java.awt.Color;
import java.awt.Paint;

public class Poligono{
 /**
  * Only the first nvert*3 entries are valid. Capacity is vertmax vertices.
  */
 public float[] vert; // vértices del polígono: x0,y0,z0,...,xn,yn,zn
 public float[] vertT; // vértices transformados del polígono, se generan con una Matriz3D
 public int nvert; // número de vértices actuales
 public Paint relleno; // paint para rellenar el polígono
 public boolean malla = true; // =true dibuja el perímetro del polígono

 public final static int VMAX = 50;
 protected int vertmax = 0; // número máximo de vértices, crece dinámicamente
 
 public float[] normal;
 
 
 public Poligono(){
	nvert = 0;
	vert = null;
	vertT = null;
	normal = new float[3];
	normal[0] = 0f;
	normal[1] = 0f;
	normal[2] = 0f;
	relleno = new Color(255,255,255,0); // transparente por defecto
 }
 
 /**
  * pto needs at least three elements.
  */
 public boolean addVert(float[] pto){
	return addVert(pto[0],pto[1],pto[2]);
 }	
 
 public boolean addVert(float x, float y, float z){
	// Grows by VMAX vertices at a time (50, 100, 150...) and copies the existing coordinates.
	if (nvert>=vertmax){
		if (vert==null){
			vertmax = VMAX;
			vert = new float[vertmax*3];
		}else{
			float nv[] = new float[(vertmax+VMAX)*3];
			vertmax += VMAX;
			System.arraycopy(vert,0,nv,0,vert.length);
			vert = nv;
		}
	}
	
	// The vertex is stored before the check so isPlano sees it. On rejection only nvert is undone,
	// and the slot gets overwritten later.
	int i = nvert*3;
	vert[i++] = x;
	vert[i++] = y;
	vert[i] = z;
	++nvert;
	
	// comprobar coplanariedad:
	if (!isPlano()){
		--nvert;
		return false;
	}
	
	// normal is set once, when the third vertex arrives, from the first three.
	if (nvert==3){
		float[] p1 = new float[3];
		float[] p2 = new float[3];
		float[] p3 = new float[3];
			
		p1[0] = vert[0];
		p1[1] = vert[1];
		p1[2] = vert[2];
			
		p2[0] = vert[3];
		p2[1] = vert[4];
		p2[2] = vert[5];

		p3[0] = vert[6];
		p3[1] = vert[7];
		p3[2] = vert[8];

		normal = Util3D.normalP(p1,p2,p3);
	}

	return true;
 }
 
 /** comprueba si todos los puntos actualmente definidos son coplanares (y por tanto pertenecientes a un plano)   */
 public boolean isPlano(){
	float normal[] = new float[3];
	
	// Three or fewer points always count as planar.
	if (nvert<=3) return true;
 	
 	// obtener la normal con los tres primeros vértices
 	// multiplicación vectorial suponiendo (vertice 0 = origen de vectores)
 
 	float v[][] = new float[nvert-1][3];
 	
 	for(int i=0; i<nvert-1; i++){
 		v[i][0] = vert[(i+1)*3] - vert[0]; // x
		v[i][1] = vert[(i+1)*3+1] - vert[1]; // y
		v[i][2] = vert[(i+1)*3+2] - vert[2]; // z
	 }

 	// Plane normal from vertex 0→1 and vertex 0→2, not normalized. This local shadows the field.
 	normal = Util3D.pVectorial(v[0],v[1]);
 	
	// el resto de los vértices debe ser perpendicular a la normal:
	// a vertex more than 0.1 away from the plane is rejected, so the tolerance scales with the
	// length of the unnormalized normal.
	float tolerancia = 0.1f * Util3D.modVector(normal);
	for (int i=2; i<nvert-1; i++){
		float valor = Util3D.pEscalar(v[i],normal);
		if (valor > tolerancia || valor < -tolerancia){
			// no es perpendicular...
			return false;
		}
	}
    
	return true;
 }
 
 /** obtiene las coordenadas del vértice solicitado;
  * si se pide un número > nvert comienza a contar desde el 0
  * 
  * @param num número de vértice [0..nvert-1]
  * @return array con las coordenadas x,y,z en las posiciones 0,1,2 (0,0,0 si el polígono está vacío)
  */
 public float[] getVert(int num){
	float v[] = new float[3];
	if (nvert>0){
		// num % nvert wraps: num 7 with nvert 3 gives vertex 1. num must not be negative.
		v[0] = vert[3*(num % nvert)];
		v[1] = vert[3*(num % nvert)+1];
		v[2] = vert[3*(num % nvert)+2];
	}else{
		v[0] = 0;
		v[1] = 0;
		v[2] = 0;
	}
	return v;
}

} // class
