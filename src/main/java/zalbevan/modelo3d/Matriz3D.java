/*
 * Holds a 3x4 affine transform in twelve fields, one row per output coordinate plus an offset, so
 * x' = x*xx + y*xy + z*xz + xo. The scale, translate, rotate and multiply methods change the
 * matrix in place, so each new step applies after those already accumulated. transformar then maps
 * a Poligono's vert into a new vertT and recomputes its normal.
 */
package zalbevan.modelo3d;

/***********************************************************
 * Matriz 3D para ser utilizada en las transformaciones
 * lineales de coordenadas.
 * (no se utiliza la cuarta coordenada homogea, se incluye
 * un vector con las coordenadas originales)
 ***********************************************************/
public class Matriz3D{
	float xx = 1;
	float xy = 0;
	float xz = 0;
	float xo = 0;
	float yx = 0;
	float yy = 1;
	float yz = 0;
	float yo = 0;
	float zx = 0;
	float zy = 0;
	float zz = 1;
	float zo = 0;
	
	final static double pi = 3.14159265;

	/**
	 * Scales every row including its offset, so an earlier translation is scaled too: after
	 * transladar(1,0,0) then escalar(2), a point at the origin lands on x=2.
	 */
	public void escalar(float s){
		// matriz del escalado:
		// [s 0 0
		//  0 s 0
		//  0 0 s]
		
		xx *= s;
		xy *= s;
		xz *= s;
		xo *= s;
		
		yx *= s;
		yy *= s;
		yz *= s;
		yo *= s;
		
		zx *= s;
		zy *= s;
		zz *= s;
		zo *= s;
	}
	
	/**
	 * Each row scales by its own factor, including the offset, so the scaling acts on
	 * already-transformed coordinates.
	 */
	public void escalar(float xs, float ys, float zs){
		// matriz de (des)escalado diferente en cada eje:
		// [xs 0  0 
		//  0  ys 0
		//  0  0  zs]
		
		xx *= xs;
		xy *= xs;
		xz *= xs;
		xo *= xs;
		
		yx *= ys;
		yy *= ys;
		yz *= ys;
		yo *= ys;
		
		zx *= zs;
		zy *= zs;
		zz *= zs;
		zo *= zs;
	}
	
	/**
	 * Only the offsets change, so the shift is not rotated or scaled by the current linear part.
	 */
	public void transladar(float xt, float yt, float zt){
		xo += xt;
		yo += yt;
		zo += zt;
	}
	
	/**
	 * Takes degrees. Both new rows go to temporaries first because each reads both old rows; at 90
	 * degrees cos=0 and sen=1, giving y' = z and z' = -y.
	 */
	public void rotarX(double xr){
		
		xr *= pi/180;
		
		double cos = Math.cos(xr);
		double sen = Math.sin(xr);
		
		// matriz de rotación sobre el eje X:
		// [1   0      0   
		//  0   cosx  senx 
		//  0   -senx cosx]
		
		float Nyx = (float)(yx*cos + zx*sen);
		float Nyy = (float)(yy*cos + zy*sen);
		float Nyz = (float)(yz*cos + zz*sen);
		float Nyo = (float)(yo*cos + zo*sen);
		
		float Nzx = (float)(zx*cos - yx*sen);
		float Nzy = (float)(zy*cos - yy*sen);
		float Nzz = (float)(zz*cos - yz*sen);
		float Nzo = (float)(zo*cos - yo*sen);
		
		yx = Nyx;
		yy = Nyy;
		yz = Nyz;
		yo = Nyo;
		
		zx = Nzx;
		zy = Nzy;
		zz = Nzz;
		zo = Nzo;
	}
	
	/**
	 * Same scheme on the x and z rows: at 90 degrees x' = z and z' = -x.
	 */
	public void rotarY(double yr){
		
		yr *= pi/180;
		
		double cos = Math.cos(yr);
		double sen = Math.sin(yr);
		
		// matriz de rotación sobre el eje Y:
		// [cosy 0 -seny 
		//  0    1 0 
		//  seny 0 cosy]
		
		float Nxx = (float)(xx*cos + zx*sen);
		float Nxy = (float)(xy*cos + zy*sen);
		float Nxz = (float)(xz*cos + zz*sen);
		float Nxo = (float)(xo*cos + zo*sen);
		
		float Nzx = (float)(zx*cos - xx*sen);
		float Nzy = (float)(zy*cos - xy*sen);
		float Nzz = (float)(zz*cos - xz*sen);
		float Nzo = (float)(zo*cos - xo*sen);
		
		xx = Nxx;
		xy = Nxy;
		xz = Nxz;
		xo = Nxo;
		
		zx = Nzx;
		zy = Nzy;
		zz = Nzz;
		zo = Nzo;
	}
	
	/**
	 * Mixes the x and y rows: at 90 degrees x' = -y and y' = x.
	 */
	public void rotarZ(double zr){
		
		zr *= pi/180;
		
		double cos = Math.cos(zr);
		double sen = Math.sin(zr);
		
		// matriz de rotación sobre el eje Z:
		// [cosz senz 0 
		//  -senz cosz 0 
		//  0     0    1]
		
		float Nyx = (float)(yx*cos + xx*sen);
		float Nyy = (float)(yy*cos + xy*sen);
		float Nyz = (float)(yz*cos + xz*sen);
		float Nyo = (float)(yo*cos + xo*sen);
		
		float Nxx = (float)(xx*cos - yx*sen);
		float Nxy = (float)(xy*cos - yy*sen);
		float Nxz = (float)(xz*cos - yz*sen);
		float Nxo = (float)(xo*cos - yo*sen);
		
		yx = Nyx;
		yy = Nyy;
		yz = Nyz;
		yo = Nyo;
		
		xx = Nxx;
		xy = Nxy;
		xz = Nxz;
		xo = Nxo;
	}

	/**
	 * Composes mat after this matrix. Each result row is mat's row applied to this matrix's three
	 * rows, plus mat's offset, so using the result equals transforming with this, then with mat.
	 */
	public void multiplicar(Matriz3D mat){
		
		float lxx = xx*mat.xx + yx*mat.xy + zx*mat.xz;
		float lxy = xy*mat.xx + yy*mat.xy + zy*mat.xz;
		float lxz = xz*mat.xx + yz*mat.xy + zz*mat.xz;
		float lxo = xo*mat.xx + yo*mat.xy + zo*mat.xz+mat.xo;
		
		float lyx = xx*mat.yx + yx*mat.yy + zx*mat.yz;
		float lyy = xy*mat.yx + yy*mat.yy + zy*mat.yz;
		float lyz = xz*mat.yx + yz*mat.yy + zz*mat.yz;
		float lyo = xo*mat.yx + yo*mat.yy + zo*mat.yz+mat.yo;
		
		float lzx = xx*mat.zx + yx*mat.zy + zx*mat.zz;
		float lzy = xy*mat.zx + yy*mat.zy + zy*mat.zz;
		float lzz = xz*mat.zx + yz*mat.zy + zz*mat.zz;
		float lzo = xo*mat.zx + yo*mat.zy + zo*mat.zz+mat.zo;
		
		xx = lxx;
		xy = lxy;
		xz = lxz;
		xo = lxo;
		
		yx = lyx;
		yy = lyy;
		yz = lyz;
		yo = lyo;
		
		zx = lzx;
		zy = lzy;
		zz = lzz;
		zo = lzo;
	}
	
	/** pone la matriz en valores iniciales */
	public void unidad(){

		xo = 0;
		xx = 1;
		xy = 0;
		xz = 0;
		
		yo = 0;
		yx = 0;
		yy = 1;
		yz = 0;
		
		zo = 0;
		zx = 0;
		zy = 0;
		zz = 1;
	}
	
	public void transformar(Poligono pol){
		if (pol==null){
			System.err.println("Transformar: pol\u00edgono null");
			return;
		}
		
		if (pol.nvert==0){
			System.err.println("Transformar: pol\u00edgono sin v\u00e9rtices");
			return;
		}
		
		// Sized to nvert, not to the capacity of vert, which may have unused trailing space.
		pol.vertT = new float[pol.nvert * 3];
		int i = pol.nvert * 3;
		
		// Walks backward; i drops by 3 before use, so the loop ends after index 0.
		for(;;){
			i -= 3;
			if (i<0) break;
			float x = pol.vert[i];
			float y = pol.vert[i+1];
			float z = pol.vert[i+2];
			pol.vertT[i] = x*xx + y*xy + z*xz + xo;
			pol.vertT[i+1] = x*yx + y*yy + z*yz + yo;
			pol.vertT[i+2] = x*zx + y*zy + z*zz + zo;
		}
		
		// normal después de transformar:
		if (pol.nvert>=3){
			// With fewer than three vertices the old normal is kept; otherwise it comes from the
			// first three transformed vertices, normalized by Util3D.normalP.
			float[] p1 = new float[3];
			float[] p2 = new float[3];
			float[] p3 = new float[3];
			
			p1[0] = pol.vertT[0];
			p1[1] = pol.vertT[1];
			p1[2] = pol.vertT[2];
			
			p2[0] = pol.vertT[3];
			p2[1] = pol.vertT[4];
			p2[2] = pol.vertT[5];

			p3[0] = pol.vertT[6];
			p3[1] = pol.vertT[7];
			p3[2] = pol.vertT[8];

			pol.normal = Util3D.normalP(p1,p2,p3);
		}
	}
	
	public void transformar(Poligono pols[]){
		// Null entries are reported and skipped by the single-polygon version.
		for (int k=0; k<pols.length; k++ ){
			transformar(pols[k]);
		}
	}
	
	public String toString(){
		// Each row prints its offset first, then its three linear terms.
		return new StringBuffer("[").append(xo).append(",").append(xx).append(",").append(xy).append(",").append(xz).append(";").
							append(yo).append(",").append(yx).append(",").append(yy).append(",").append(yz).append(";").
							append(zo).append(",").append(zx).append(",").append(zy).append(",").append(zz).append(";").append("]").toString();
	}
} // class Matriz3D
