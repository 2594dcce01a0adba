package zalbevan.modelo3d;

import java.awt.Paint;

/**********************************************
 * Utilidades 3D
 *
 */
public class Util3D{

	/** devuelve un array de floats con las coordenadas del
	 *  producto vectorial de los dos vectores pasados como
	 *  argumento
	 */
	public static float[] pVectorial(float vector1[], float vector2[]){
		
		float prod[] = new float[3];
		
		// (1,0,0) × (0,1,0) = (0,0,1).
		prod[0] =	vector1[1] * vector2[2] - vector1[2] * vector2[1];
		prod[1] = -(vector1[0] * vector2[2] - vector1[2] * vector2[0]);
		prod[2] =	vector1[0] * vector2[1] - vector1[1] * vector2[0];
		
		return prod;
	}
	
	/** devuelve el producto escalar de los dos vectores dados como argumento */
	public static float pEscalar(float[] vector1, float[] vector2){
		float escalar;
		
		escalar = vector1[0] * vector2[0] + vector1[1] * vector2[1] + vector1[2] * vector2[2];
		
		return escalar;
	}

	/** devuelve el módulo de un vector */
	public static float modVector(float[] vector){
		float mod;
		
		mod = (float)Math.sqrt( vector[0] * vector[0] + vector[1] * vector[1] + vector[2] * vector[2] );
		
		return mod;
	}

	/**
	 * Uses p1→p2 and p2→p3, so the unit normal follows the vertex order by the right-hand rule.
	 * Collinear or repeated points give the zero vector, returned without dividing.
	 */
	public static float[] normalP(float[] punto1, float[] punto2, float[] punto3){
		float vector1[] = new float[3];
		float vector2[] = new float[3];

		vector1[0] = punto2[0] - punto1[0];
		vector1[1] = punto2[1] - punto1[1];
		vector1[2] = punto2[2] - punto1[2];
		vector2[0] = punto3[0] - punto2[0];
		vector2[1] = punto3[1] - punto2[1];
		vector2[2] = punto3[2] - punto2[2];
		float[] normal = pVectorial(vector1, vector2);

		// Normalizar el vector resultante
		float mod = modVector(normal);
		if(mod != 0){
			normal[0] /= mod;
			normal[1] /= mod;
			normal[2] /= mod;
		}

		return normal;
	}

	/** crea un cubo con vértice superior izquierdo y las dimensiones pasadas */
	public static Poligono[] cubo(float[] supIzq, float w, float h, float d, Paint relleno){

		// polígono de la parte frontal:
		Poligono cara = new Poligono();
		cara.relleno = relleno;
		// This order gives a +z normal, so barrido places the back face d units toward −z.
		cara.addVert(supIzq[0],supIzq[1],supIzq[2]);         // sup. izq.
		cara.addVert(supIzq[0],supIzq[1]-h,supIzq[2]);       // inf. izq.
		cara.addVert(supIzq[0]+w,supIzq[1]-h,supIzq[2]);     // inf. der.
		cara.addVert(supIzq[0]+w,supIzq[1],supIzq[2]);       // sup. der
		// barrido:
		Poligono cubo[] = barrido(cara,d);
		
		return cubo;
	}
	
	/** crea un conjunto de polígonos barriendo la plantilla con la profundidad dada 
	 * se utiliza en primitivas 3D como cubos, cilindros, sectores pasando como argumento el polígono que define la plantilla inicial
	 */
	public static Poligono[] barrido(Poligono plantilla, float profundidad){
		// Returns numV+2 polygons: front, back, and one side per edge. The template's normal must
		// already be set, which happens only once it has three vertices.
		int numV = plantilla.nvert;
		int numP = numV+2;
		float prof = profundidad;

		Poligono[] pols = new Poligono[numP];

		for (int i=0; i<numP; i++){
			pols[i] = new Poligono();

			// color:
			pols[i].relleno = plantilla.relleno;
		}
		
		// 0 = cara frontal, coincide con la plantilla:
		for (int i=0; i<numV; i++){
			float[] vert = plantilla.getVert(i);
			pols[0].addVert(vert);
		}
		
		// 1 = cara trasera
		float normal[] = plantilla.normal;
		// The back face is offset against the normal and stored in reverse order, so its normal
		// points the other way.
		for (int i=numV-1; i>=0; i--){
			float[] vert = plantilla.getVert(i);
			pols[1].addVert(vert[0]-prof*normal[0],vert[1]-prof*normal[1],vert[2]-prof*normal[2]);
		}

		// caras laterales:
		for (int c=0; c<numV-1; c++){
			
			// Vértice 4: frontal actual
			float[] vert = pols[0].getVert(c);
			pols[2+c].addVert(vert); 

			// Vértice 3: opuesto del frontal actual
			float[] vertO = pols[1].getVert(numV-c-1);
			// Back vertex numV−c−1 is the copy of front vertex c, because the back face is
			// reversed.
			pols[2+c].addVert(vertO);

			// Vértice 2: opuesto del frontal siguiente
			vertO = pols[1].getVert(numV-c-2);
			pols[2+c].addVert(vertO);

			// Vértice 1: frontal siguiente
			vert = pols[0].getVert(c+1);
			pols[2+c].addVert(vert);			

		}

		// cara lateral que cierra
		
			// Vértice 1: frontal siguiente
			float[] vert = pols[0].getVert(numV-1);
			// Closing side, joining the last front vertex to the first.
			pols[numP-1].addVert(vert); 

			// Vértice 2: opuesto del frontal siguiente
			float[] vertO = pols[1].getVert(0);
			pols[numP-1].addVert(vertO);

			// Vértice 3: opuesto del frontal actual
			vertO = pols[1].getVert(numV-1);
			pols[numP-1].addVert(vertO);

			// Vértice 4: frontal actual
			vert = pols[0].getVert(0);
			pols[numP-1].addVert(vert); 

		return pols;
	}

	/** crea un sector (parte de un círculo) */
	public static Poligono[] sector(float[] centro, float radio, float angIni, float angFin, float profundidad, int numPol, Paint relleno){
		float rad;
		
		// numPol of 4 or less becomes 6. The arc gets numPol−4 steps, for example numPol 8 over
		// 0–90 degrees gives steps of 22.5.
		if (numPol<=4) numPol = 6;
		int nVert = numPol-4;

		float paso = (angFin-angIni)/nVert;

		Poligono plantilla = new Poligono();
		plantilla.relleno = relleno;
		plantilla.addVert(centro);
		
		for (float ang = angIni; ang<angFin; ang+=paso){
			rad = (float)(ang*(Math.PI/180));
			plantilla.addVert( (float)(radio*Math.cos(rad)+centro[0]), (float)(radio*Math.sin(rad)+centro[1]), centro[2]);
		}

		// The loop stops before angFin, so the end point is added here.
		rad = (float)(angFin*(Math.PI/180));
		plantilla.addVert( (float)(radio*Math.cos(rad)+centro[0]), (float)(radio*Math.sin(rad)+centro[1]), centro[2]);

		Poligono sector[] = Util3D.barrido(plantilla,profundidad);
		
		return sector;
	}

} // class
