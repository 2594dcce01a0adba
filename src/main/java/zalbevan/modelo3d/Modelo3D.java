/*
 * Draws a model made of polygons and 3D texts in a Swing panel, in wireframe, solid or shaded
 * mode. Callers add shapes with addPoligono. The first paint at a given size builds an offscreen
 * buffer, and ajustar then centres and scales every vertex in place to fit the panel. When
 * polygons have been added, the next paint rebuilds a BSP tree, splitting polygons that straddle a
 * chosen plane, and draws the tree's nodes in depth order through the view matrix, which mouse
 * drags rotate. Each paint ends by copying the offscreen image to the screen.
 */
package zalbevan.modelo3d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

public class Modelo3D extends JPanel {
  // PUBLIC CONSTANTS ---------------------------------------------------------

  /**
  * Tipos de dibujo
  */
  public final static int WIREFRAME = 0;
  /**
  * Tipos de dibujo
  */
  public final static int SOLID = 1;
  /**
  * Tipos de dibujo
  */
  public final static int NSHADING = 2;


  // PUBLIC INSTANCE VARIABLES ------------------------------------------------

  /**
  * boolean indicando si se puede rotar el componente con el raton en el eje X
  */
  public boolean rotableX = true;
  /**
  * boolean indicando si se puede rotar el componente con el raton en el eje Y
  */
  public boolean rotableY = true;
  /**
  * Fondo del modelo
  */
  public Paint fondo = Color.white;
  /**
  * Título que se pondrá encima del modelo
  */
  public String titulo = "";
  /**
  * Fuente del título (por defecto Arial normal 14)
  */
  public Font titulofnt = new Font("Arial", Font.PLAIN, 14);


  // PRIVATE INSTANCE VARIABLES -----------------------------------------------

  private Poligono[] poligonos;
  /**
   * View transform applied to every polygon and text on each draw; the public rotar, escalar and
   * transladar methods only forward to it and do not repaint.
   */
  private Matriz3D matriz;
  /**
   * Bounding box found by the last ajustar before its scaling; borrarPoligonos zeroes it.
   */
  private float xmin = 0.0f;
  private float xmax = 0.0f;
  private float ymin = 0.0f;
  private float ymax = 0.0f;
  private float zmin = 0.0f;
  private float zmax = 0.0f;
  /**
   * Last mouse position, so each drag event rotates by the movement since the previous event
   * rather than since the press.
   */
  int prevx;
  int prevy;
  int tipodib;
  /**
   * npmax is the capacity of poligonos and npol the slots in use; after a tree rebuild both equal
   * the tree's polygon count, so the next add grows the array by PMAX.
   */
  private int npmax = 0;
  private int npol;
  private Textos3D[] textos;
  private final int PMAX = 200;
  private int ntext;
  private final int TMAX = 20;
  private int ntmax = 0;
  /**
   * Size the offscreen buffer was made for; paintComponent compares it with the current size to
   * detect a resize. wold and hold keep the previous size.
   */
  private int w;
  private int wold = 0;
  private int h;
  private int hold = 0;
  /**
   * Offscreen image and its graphics; all drawing goes into dbuffer and reaches the screen in one
   * drawImage at the end of paintComponent.
   */
  private Image offimg = null;
  Graphics2D dbuffer = null;
  /**
   * generar is set by addPoligono and tells the next paint to rebuild arbolBSP; ajustado is true
   * once ajustar has fitted the vertices, and paint draws nothing while it is false.
   */
  private ArbolBSP arbolBSP = null;
  private boolean generar = false;
  private boolean ajustado = false;

  // CONSTRUCTORS -------------------------------------------------------------

  public Modelo3D() {
    poligonos = null;
    matriz = new Matriz3D();
    textos = null;

    // Shaded mode is the default and is also the mode restored when a mouse drag ends.
    tipodib = NSHADING;

    addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        // The press position is stored even when rotation is off, so a later drag never starts
        // from a stale point.
        prevx = e.getX();
        prevy = e.getY();
        if (!rotableX && !rotableY) {
          return;
        }
        // While the button is held, repaints draw outlines only and without antialiasing. dbuffer
        // must already exist, which needs a completed setArea.
        tipodib = WIREFRAME;
        dbuffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        if (!rotableX && !rotableY) {
          return;
        }
        // Goes back to NSHADING whatever mode setTipoDibujo chose before the drag.
        tipodib = NSHADING;

        dbuffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        dibujar();
      }
    });


    addMouseMotionListener(new MouseMotionAdapter() {
      @Override
      public void mouseDragged(MouseEvent e) {
        // Vertical movement turns about X and horizontal about Y; e.g. a drag from (100,50) to
        // (110,40) gives xr = 50-40 = 10 and yr = 110-100 = 10.
        float xr = prevy - e.getY();
        float yr = e.getX() - prevx;
        if (rotableX) {
          rotarX(xr);
        }
        if (rotableY) {
          rotarY(yr);
        }
        if (rotableX || rotableY) {
          dibujar();
        }
        prevx = e.getX();
        prevy = e.getY();
      }
    });
  }

  // PUBLIC METHODS -----------------------------------------------------------

  public void setArea(Graphics2D g) {
    // The Graphics argument is only checked for null; the buffer comes from createImage on the
    // panel.
    if (g == null) {
      return;
    }
    wold = w;
    hold = h;
    // A zero size happens before layout; then no buffer is made and dbuffer keeps its old value or
    // stays null.
    w = getSize().width;
    h = getSize().height;
    if (w != 0 && h != 0) {
      offimg = createImage(w, h);
      dbuffer = (Graphics2D) offimg.getGraphics();
      dbuffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // Moving the origin to the centre makes the fitted model, centred on 0, appear in the
      // middle; y is flipped later when vertices are projected.
      dbuffer.translate(w / 2, h / 2);
      dbuffer.setClip(-w / 2, -h / 2, w, h);
      dbuffer.setBackground(Color.white);


      // Refits the vertices to the new size, then queues a repaint that does the actual drawing.
      ajustar();
      dibujar();
    }
  }

  public void reset() {
    // Only the view matrix is reset through unidad; the centring and scaling that ajustar baked
    // into the vertices stays.
    matriz.unidad();
    dibujar();
  }

  public void ajustar() {
    boolean primeravez = false;
    Matriz3D ajuste = new Matriz3D();

    // Does nothing with no polygons or before the panel has a size; texts alone never trigger a
    // fit.
    if (npol <= 0 | w == 0 | h == 0) // No hay poligonos o aun no se ha situado en el frame
     {
      return;
    }
    // Bounds start from the first vertex of the first polygon, which is why npol > 0 is required
    // above.
    float[] vert = poligonos[0].getVert(0);
    float xmi = vert[0], xma = vert[0], ymi = vert[1], yma = vert[1], zmi = vert[2], zma = vert[2];
    for (int p = 0; p < npol; p++) {
      for (int v = 0; v < poligonos[p].nvert; v++) {
        vert = poligonos[p].getVert(v);
        if (vert[0] < xmi) {
          xmi = vert[0];
        }
        if (vert[0] > xma) {
          xma = vert[0];
        }
        if (vert[1] < ymi) {
          ymi = vert[1];
        }
        if (vert[1] > yma) {
          yma = vert[1];
        }
        if (vert[2] < zmi) {
          zmi = vert[2];
        }
        if (vert[2] > zma) {
          zma = vert[2];
        }
      }
    }
    // Text anchors widen the box too, so they also stay inside the fitted view.
    for (int p = 0; p < ntext; p++) {
      for (int v = 0; v < textos[p].nvert; v++) {
        vert = textos[p].getVert(v);
        if (vert[0] < xmi) {
          xmi = vert[0];
        }
        if (vert[0] > xma) {
          xma = vert[0];
        }
        if (vert[1] < ymi) {
          ymi = vert[1];
        }
        if (vert[1] > yma) {
          yma = vert[1];
        }
        if (vert[2] < zmi) {
          zmi = vert[2];
        }
        if (vert[2] > zma) {
          zma = vert[2];
        }
      }
    }
    xmin = xmi;
    xmax = xma;
    ymin = ymi;
    ymax = yma;
    zmin = zmi;
    zmax = zma;
    // Translation that moves the box centre to the origin; e.g. x in [-1,3] is shifted by -1.
    ajuste.transladar(-(xmin + xmax) / 2, -(ymin + ymax) / 2, -(zmin + zmax) / 2);
    float wm = xmax - xmin;
    float hm = ymax - ymin;
    float dm = zmax - zmin;
    // Worked example: panel 400 wide, x extent 4 gives fx = 100, so x is scaled by 60 and spans
    // 240 pixels. A later call after a resize to 500 sees an extent of 240 and scales by 500/240 *
    // 0.6, so the model again spans 60% of the width.
    float fx = w / wm;
    float fy = h / hm;
    float fz = w / dm;
    // The depth scale is derived from the width and capped by the x factor.
    if (fx < fz) {
      fz = fx;
    }
    ajuste.escalar(fx * 0.6f, fy * 0.6f, fz * 0.6f);

    // transformar leaves its result in vertT; copying it back into vert makes the fit permanent,
    // so later view transforms start from fitted coordinates.
    for (int i = 0; i < npol; i++) {
      ajuste.transformar(poligonos[i]);
      for (int v = 0; v < poligonos[i].nvert * 3; v++) // 3 floats
      // per vertice
      {
        poligonos[i].vert[v] = poligonos[i].vertT[v];
      }
    }
    for (int i = 0; i < ntext; i++) {
      ajuste.transformar(textos[i]);
      for (int v = 0; v < textos[i].nvert * 3; v++) // 3 floats
      // per vertice
      {
        textos[i].vert[v] = textos[i].vertT[v];
      }
    }
    ajustado = true;
  }

  public void escalar(float s) {
    matriz.escalar(s);
  }

  public void escalar(float xs, float ys, float zs) {
    matriz.escalar(xs, ys, zs);
  }

  public void transladar(float xt, float yt, float zt) {
    matriz.transladar(xt, yt, zt);
  }

  public void rotarX(double xr) {
    matriz.rotarX(xr);
  }

  public void rotarY(double yr) {
    matriz.rotarY(yr);
  }

  public void rotarZ(double zr) {
    matriz.rotarZ(zr);
  }

  /**
   * Applied in the order X, then Y, then Z.
   */
  public void rotar(double xr, double yr, double zr) {
    matriz.rotarX(xr);
    matriz.rotarY(yr);
    matriz.rotarZ(zr);
  }

  /**
   * Only schedules a Swing repaint; the drawing happens later in paintComponent.
   */
  final void dibujar() {
    repaint();

  }

  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    // Hay veces que gana el paint al setArea, dejando buffer en cero
    int wg = getSize().width, hg = getSize().height;
    // On the first paint or after a resize the buffer is rebuilt and this call draws nothing;
    // setArea queues another repaint that does the drawing.
    if ((dbuffer == null | w != wg | h != hg)) // hubo un cambio de tamano
     {
      ajustado = false;
      setArea((Graphics2D) g);
      return;
    }

    else if (!ajustado) {
      return;
    }
    // Only polygons with at least 3 vertices go into the tree, because the BSP tests need a plane.
    if (generar) // si se han anadido poligonos, se genera de nuevo el arbol
     {
      Vector v = new Vector();
      for (int i = 0; i < npol; i++) // incluimos los poligonos con al menos 3 vertices
      {
        if (poligonos[i].nvert >= 3) {
          v.add(poligonos[i]);
        }
      }
      arbolBSP = new ArbolBSP(v);
      // The flat list replaces poligonos, so split pieces become ordinary polygons and dropped
      // ones are gone; npol counts the pieces.
      v = arbolBSP.getPoligonos();
      poligonos = new Poligono[v.size()];
      npol = v.size();
      npmax = v.size();
      for (int i = 0; i < v.size(); i++) {
        poligonos[i] = (Poligono) v.elementAt(i);
      }
      generar = false;
    }

    // Each branch clears or fills the whole translated area before the tree is drawn over it.
    switch (tipodib) // Wireframe:0, Solid:1 and Normal Shading:2
     {
      case WIREFRAME:
        if (dbuffer == null) {
          return;
        }
        dbuffer.clearRect(-w / 2, -h / 2, w, h);
        dibWireframe();
        break;

      case SOLID:
        if (fondo != null) {
          if (dbuffer == null) {
            return;
          }
          dbuffer.setPaint(fondo);
          dbuffer.fillRect(-w / 2, -h / 2, w, h);
        } else {
          System.out.println("Modelo3D.paint:Fondo es null");
        }
        dibSolid();
        break;

      case NSHADING:
        if (fondo != null) {
          if (dbuffer == null) {
            return;
          }
          dbuffer.setPaint(fondo);
          dbuffer.fillRect(-w / 2, -h / 2, w, h);
        } else {
          System.out.println("Modelo3D.paint:Fondo es null");
        }
        dibNormalShading();
        break;
    }
    // Texts are drawn after every polygon, so they always show on top without depth sorting.
    dibTexto();
    if (titulofnt != null) {
      dbuffer.setFont(titulofnt);
    }
    // The title baseline sits 5 pixels in from the left edge, at the font size plus 5 from the
    // top, e.g. 19 pixels for the default 14 point font.
    dbuffer.drawString(titulo, -w / 2 + 5, -h / 2 + dbuffer.getFont().getSize() + 5);
    g.drawImage(offimg, 0, 0, this);
  }


  /**
   * Each dib method first passes every polygon and text through matriz, so vertT holds the current
   * view before the tree reads it.
   */
  public void dibWireframe() {
    for (int i = 0; i < npol; i++) {
      matriz.transformar(poligonos[i]);
    }
    for (int i = 0; i < ntext; i++) {
      matriz.transformar(textos[i]);
    }
    dbuffer.setPaint(Color.black);
    arbolBSP.dibujar(WIREFRAME);
  }

  public void dibSolid() {
    for (int i = 0; i < npol; i++) {
      matriz.transformar(poligonos[i]);
    }
    for (int i = 0; i < ntext; i++) {
      matriz.transformar(textos[i]);
    }
    arbolBSP.dibujar(SOLID);
  }

  public void dibNormalShading() {
    for (int i = 0; i < npol; i++) {
      matriz.transformar(poligonos[i]);
    }
    for (int i = 0; i < ntext; i++) {
      matriz.transformar(textos[i]);
    }
    try {
      arbolBSP.dibujar(NSHADING);
    } catch (ClassCastException e) {
    }
  }

  /**
   * Texts and polygons are stored apart: texts grow their array by TMAX slots and are never put in
   * the BSP tree, while polygons grow by PMAX.
   */
  public void addPoligono(Poligono pol) {
    if (pol == null) {
      return;
    }
    if (pol instanceof Textos3D) // No considerado poligono
     {
      int i = ntext;
      if (i >= ntmax) {
        if (textos == null) {
          ntmax = TMAX;
          textos = new Textos3D[ntmax];
        } else {
          ntmax += TMAX;
          Textos3D[] nt = new Textos3D[ntmax];
          // When the array is full, the old contents are copied into a larger one, so indices stay
          // the same.
          System.arraycopy(textos, 0, nt, 0, textos.length);
          textos = nt;
        }
      }
      textos[i] = (Textos3D) pol;
      ntext++;
    } else // Poligono
     {
      int i = npol;
      if (i >= npmax) {
        if (poligonos == null) {
          npmax = PMAX;
          poligonos = new Poligono[npmax];
        } else {
          npmax += PMAX;
          Poligono[] np = new Poligono[npmax];
          System.arraycopy(poligonos, 0, np, 0, poligonos.length);
          poligonos = np;
        }
      }
      poligonos[i] = pol;
      npol++;
    }
    // Deferring the tree rebuild to paint means many adds cost one rebuild.
    generar = true;
  }

  /**
   * Null entries are skipped by the single-polygon overload.
   */
  public void addPoligono(Poligono[] poligonos) {
    if (poligonos == null) {
      return;
    }
    for (int i = 0; i < poligonos.length; i++) {
      addPoligono(poligonos[i]);
    }
  }


  /**
   * Clears the shapes and the tree; the view matrix is kept.
   */
  public void borrarPoligonos() {
    poligonos = null;
    npmax = 0;
    npol = 0;
    textos = null;
    ntmax = 0;
    ntext = 0;

    xmin = 0.0f;
    xmax = 0.0f;
    ymin = 0.0f;
    ymax = 0.0f;
    zmin = 0.0f;
    zmax = 0.0f;
    arbolBSP = null;
    generar = false;
    ajustado = false;
  }

  public void setTipoDibujo(int tipodib) {
    // Maps any non-negative value onto the three modes; e.g. 4 becomes SOLID.
    this.tipodib = tipodib % 3;
    dibujar();
  }

  public int getTipoDibujo() {
    return tipodib;
  }

  /**
   * Each text draws itself on the translated buffer with black as the current paint.
   */
  public void dibTexto() {
    if (textos == null) {
      return;
    }
    dbuffer.setPaint(Color.black);
    for (int t = 0; t < ntext; t++) {
      textos[t].dibujar(dbuffer);
    }
  }

  @Override
  public Dimension getMinimumSize() {
    // Fixed size limits for layout managers.
    return new Dimension(10, 10);
  }

  @Override
  public Dimension getMaximumSize() {
    return new Dimension(5000, 5000);
  }

  // PRIVATE INNER CLASSES ----------------------------------------------------
  class ArbolBSP {

    /**
     * Each node holds one splitting polygon, with the subtrees for what lies on the side its
     * normal points to (hijodelante) and the other side; a node with nodo null is an empty leaf.
     */
    private ArbolBSP hijodelante = null;
    private ArbolBSP hijodetras = null;
    private Poligono nodo = null;

    private ArbolBSP() {
    }

    /**
     * Builds recursively: picks a splitter, sorts the rest by side, splits straddlers, then builds
     * both children. The list passed in loses its chosen polygon.
     */
    public ArbolBSP(Vector listaPoligonos) {
      Vector listaDelante = new Vector();
      Vector listaDetras = new Vector();


      if (listaPoligonos == null || listaPoligonos.isEmpty()) {
        nodo = null;
        return;
      }
      nodo = seleccionarYBorrar(listaPoligonos);

      Enumeration e = listaPoligonos.elements();
      while (e.hasMoreElements()) {
        Poligono p = (Poligono) e.nextElement();
        // A polygon lying in the splitter's plane passes frente first and goes to the front list.
        if (frente(p, nodo)) {
          listaDelante.add(p);
        } else if (detras(p, nodo)) {
          listaDetras.add(p);
        } else {
          Vector secDelante = new Vector();
          Vector secDetras = new Vector();
          partirPoligono(p, nodo, secDelante, secDetras);
          for (int i = 0; i < secDelante.size(); i++) {
            listaDelante.add(secDelante.elementAt(i));
          }
          for (int i = 0; i < secDetras.size(); i++) {
            listaDetras.add(secDetras.elementAt(i));
          }
        }
      }
      // Recursion stops when a list is empty, which gives a leaf whose nodo is null.
      hijodelante = new ArbolBSP(listaDelante);
      hijodetras = new ArbolBSP(listaDetras);
    }

    public void dibujar(int modo) {
      Polygon poly = null;
      float[] aux = new float[3];
      float[] vista = new float[3];
      // La camara esta situada en 0 0 1e7, pero pode cambiarse

      vista[0] = 0;
      // Viewpoint used only to decide which side of each node's plane faces the viewer.
      vista[1] = 0;
      vista[2] = 1e7f;
      // Leaves end the recursion, so the calls on both children below never reach a null child.
      if (nodo == null) {
        return;
      }
      if (nodo.nvert < 3) {
        System.out.println("Nodo en el \u00e1rbol con menos de 3 v\u00e9rtices!!!");
        return;
      }
      float[] normal = nodo.normal;
      float[] a = nodo.getVert(0);
      aux[0] = vista[0] - a[0];
      aux[1] = vista[1] - a[1];
      aux[2] = vista[2] - a[2];
      float escalar = Util3D.pEscalar(normal, aux);
      // A non-negative pEscalar of the normal with the vector from the plane to the viewpoint puts
      // the viewer on the front side.
      if (escalar >= 0) // cara visible
       {
        // Painter's order: the far subtree is drawn, then this face, then the near subtree, so
        // nearer faces overwrite farther ones.
        hijodetras.dibujar(modo);
        switch (modo) {
          case WIREFRAME: {
            int nv = nodo.nvert;
            int[] x = new int[nv];
            int[] y = new int[nv];
            for (int v = 0; v < nv; v++) {
              // Screen y grows downward, so projected y is negated; x and y come from vertT and z
              // is dropped.
              x[v] = (int) nodo.vertT[v * 3];
              y[v] = -(int) nodo.vertT[v * 3 + 1];
            }
            poly = new Polygon(x, y, nv);

            dbuffer.drawPolygon(poly);
          }
          break;

          case SOLID: {
            int nv = nodo.nvert;
            int[] x = new int[nv];
            int[] y = new int[nv];
            for (int v = 0; v < nv; v++) {
              x[v] = (int) nodo.vertT[v * 3];
              y[v] = -(int) nodo.vertT[v * 3 + 1];
            }
            poly = new Polygon(x, y, nv);

            dbuffer.setPaint(nodo.relleno);

            dbuffer.fillPolygon(poly);
            if (nodo.malla) {
              dbuffer.setPaint(Color.black);
              dbuffer.drawPolygon(poly);
            }
          }
          break;

          case NSHADING: {
            // Darkening grows with the pEscalar of the normal and (0,0,-1): rt is 0 for a value of
            // -1, 80 for 0 and 160 for 1.
            float rm = 80;
            int nv = nodo.nvert;
            int[] x = new int[nv];
            int[] y = new int[nv];
            for (int v = 0; v < nv; v++) {
              x[v] = (int) nodo.vertT[v * 3];
              y[v] = -(int) nodo.vertT[v * 3 + 1];
            }
            poly = new Polygon(x, y, nv);
            Paint relleno = nodo.relleno;
            if (relleno instanceof Color) {
              float[] camara = new float[3];
              camara[0] = 0.0f;
              camara[1] = 0.0f;
              camara[2] = -1.0f;
              escalar = Util3D.pEscalar(normal, camara);
              // Example: fill (200,150,100) with a value of -0.5 gives rt = 40 and draws
              // (160,110,60); channels below 0 clamp to 0 and alpha is kept. Fills that are not a
              // Color are used unshaded.
              int rt = (int) (rm * escalar + rm);
              int alpha = ((Color) relleno).getAlpha();
              int r = ((Color) relleno).getRed() - rt;
              int g = ((Color) relleno).getGreen() - rt;
              int b = ((Color) relleno).getBlue() - rt;
              if (r < 0) {
                r = 0;
              }
              if (g < 0) {
                g = 0;
              }
              if (b < 0) {
                b = 0;
              }
              relleno = new Color(r, g, b, alpha);
            }

            dbuffer.setPaint(relleno);
            dbuffer.fillPolygon(poly);
            if (nodo.malla) {
              dbuffer.setPaint(Color.black);
              dbuffer.drawPolygon(poly);
            }
          }
          break;
        }
        hijodelante.dibujar(modo);
      } else // cara no visible
      {
        // When the viewer is behind the plane, both subtrees are drawn in reverse order and this
        // face is skipped.
        hijodelante.dibujar(modo);
        hijodetras.dibujar(modo);
      }
    }

    /**
     * Picks the polygon whose plane cuts the fewest others, removes it from the list and returns
     * it; a tie keeps the earlier one.
     */
    public Poligono seleccionarYBorrar(Vector listapol) {
      Poligono pol = null;
      if (listapol == null) {
        System.out.println("seleccionarYBorrar:listapol es null");
        return null;
      }
      if (listapol.isEmpty()) {
        return null;
      }
      int index = 0;
      pol = (Poligono) listapol.elementAt(index);
      int cortesmin = numCortes(pol, listapol);
      for (int i = 1; i < listapol.size(); i++) {
        pol = (Poligono) listapol.elementAt(i);
        int cortes = numCortes(pol, listapol);
        if (cortes < cortesmin) {
          index = i;
          cortesmin = cortes;
        }

        // No candidate can beat zero cuts, so the search stops early.
        if (cortesmin == 0) {
          break;        // mejor opcion
        }
      }
      pol = (Poligono) listapol.elementAt(index);
      listapol.remove(index);
      return pol;
    }

    public int numCortes(Poligono pol, Vector listapol) {
      int cortes = 0;

      if (pol == null || listapol == null) {
        System.out.println("numCortes: pol o listapol es null");
        // 5000 acts as a very high cut count, so invalid input is never preferred as splitter.
        return 5000;
      } else if (pol.nvert < 3 || listapol.isEmpty()) {
        System.out.println("numCortes: pol.nvert < 3 o listapol vacia");
        return 5000;
      }

      for (int i = 0; i < listapol.size(); i++) {
        Poligono p = (Poligono) listapol.elementAt(i);
        if (p == pol) {
          continue;
        }
        // A polygon wholly on neither side of pol's plane counts as one cut.
        if (!frente(p, pol) && !detras(p, pol)) {
          cortes++;
        }
      }
      return cortes;
    }

    /**
     * True only when every vertex of p is on the normal side of nodo's plane or on it, measured
     * from nodo's first vertex; null or degenerate input gives false.
     */
    public boolean frente(Poligono p, Poligono nodo) {
      float[] aux = new float[3];
      if (p == null || nodo == null) {
        return false;
      } else if (p.nvert < 3 || nodo.nvert < 3) {
        return false;
      }

      float[] a = nodo.getVert(0);
      float[] normal = nodo.normal;

      // Cada vertice debe quedar delante para cumplir la condicion
      for (int i = 0; i < p.nvert; i++) {
        float[] q = p.getVert(i);
        aux[0] = q[0] - a[0];
        aux[1] = q[1] - a[1];
        aux[2] = q[2] - a[2];
        // Zero counts as in front, so a vertex on the plane does not disqualify.
        float escalar = Util3D.pEscalar(normal, aux);
        if (escalar < 0) {
          return false;
        }
      }
      return true;
    }

    // false si algun vertice queda delante
    public boolean detras(Poligono p, Poligono nodo) {
      // True only when no vertex lies strictly in front; a polygon lying in the plane passes both
      // this and frente.
      float[] aux = new float[3];

      if (p == null || nodo == null) {
        return false;
      } else if (p.nvert < 3 || nodo.nvert < 3) {
        return false;
      }

      float[] a = nodo.getVert(0);
      float[] normal = nodo.normal;

      // Cada vertice debe quedar detras para cumplir la condicion
      for (int i = 0; i < p.nvert; i++) {
        float[] q = p.getVert(i);
        aux[0] = q[0] - a[0];
        aux[1] = q[1] - a[1];
        aux[2] = q[2] - a[2];
        float escalar = Util3D.pEscalar(normal, aux);
        if (escalar > 0) {
          return false;
        }
      }
      return true;
    }

    /**
     * Walks each edge from vertex i to i+1 and adds the edge's end vertex to the piece on its
     * side. When an edge crosses the plane, the crossing point is added to both pieces. Both
     * pieces take p's fill and have malla off, and both are always added to the lists.
     */
    public void partirPoligono(Poligono p, Poligono nodo, Vector listafrente, Vector listadetras) {
      if (p == null || nodo == null || listafrente == null || listadetras == null) {

        System.out.println("Partir: null");
        return;
      } else if (p.nvert < 3 || nodo.nvert < 3) {
        System.out.println("Partir: nvert < 3");
        return;
      }
      float[] a = nodo.getVert(0);
      float[] normal = nodo.normal;

      Poligono frente = new Poligono();
      Poligono detras = new Poligono();

      frente.relleno = p.relleno;
      frente.malla = false;
      detras.relleno = p.relleno;
      detras.malla = false;

      float[] q1a = new float[3];
      float[] q2a = new float[3];
      float[] corte = new float[3];
      float[] aux = new float[3];

      // edges del poligono
      for (int i = 0; i < p.nvert - 1; i++) {
        // Each vertex is added once, as the end of its incoming edge; vertex 0 is added by the
        // closing edge below.
        float[] q1 = p.getVert(i);
        float[] q2 = p.getVert(i + 1);


        q1a[0] = q1[0] - a[0];
        q1a[1] = q1[1] - a[1];
        q1a[2] = q1[2] - a[2];
        q2a[0] = q2[0] - a[0];
        q2a[1] = q2[1] - a[1];
        q2a[2] = q2[2] - a[2];
        float e1 = Util3D.pEscalar(normal, q1a);
        float e2 = Util3D.pEscalar(normal, q2a);
        // Values of zero count as front, matching frente.
        if (e1 >= 0 && e2 >= 0) // los dos en frente
        {
          frente.addVert(q2);
        } else if (e1 < 0 && e2 < 0) // los dos detras
        {
          detras.addVert(q2);
        } else {
          if (e1 >= 0 && e2 < 0) // el anterior en frente
           {
            aux[0] = q2[0] - q1[0];
            aux[1] = q2[1] - q1[1];
            aux[2] = q2[2] - q1[2];
            // The crossing lies at t = e1/(e1-e2) along q1 to q2; e.g. e1 = 2 and e2 = -1 give t =
            // 2/3.
            corte[0] = q1[0] + (e1 / (e1 - e2)) * aux[0];
            corte[1] = q1[1] + (e1 / (e1 - e2)) * aux[1];
            corte[2] = q1[2] + (e1 / (e1 - e2)) * aux[2];
            frente.addVert(corte);
            detras.addVert(corte);
            detras.addVert(q2);
          } else if (e1 < 0 && e2 >= 0) // el anterior detras
           {
            aux[0] = q1[0] - q2[0];
            aux[1] = q1[1] - q2[1];
            aux[2] = q1[2] - q2[2];
            corte[0] = q2[0] + (e2 / (e2 - e1)) * aux[0];
            corte[1] = q2[1] + (e2 / (e2 - e1)) * aux[1];
            corte[2] = q2[2] + (e2 / (e2 - e1)) * aux[2];
            detras.addVert(corte);
            frente.addVert(corte);
            frente.addVert(q2);
          }
        }
      }

      // last edge (V_nvert,v0)
      float[] q1 = p.getVert(p.nvert - 1);
      // Closing edge from the last vertex back to vertex 0, handled with the same rules as the
      // loop.
      float[] q2 = p.getVert(0);
      q1a[0] = q1[0] - a[0];
      q1a[1] = q1[1] - a[1];
      q1a[2] = q1[2] - a[2];
      q2a[0] = q2[0] - a[0];
      q2a[1] = q2[1] - a[1];
      q2a[2] = q2[2] - a[2];

      float e1 = Util3D.pEscalar(normal, q1a);
      float e2 = Util3D.pEscalar(normal, q2a);
      if (e1 >= 0 && e2 >= 0) // los dos en frente
      {frente.addVert(q2);} else if (e1 < 0 && e2 < 0) // los dos detras
      {detras.addVert(q2);} else {
        if (e1 >= 0 && e2 < 0) // el anterior en frente
         {
          aux[0] = q2[0] - q1[0];
          aux[1] = q2[1] - q1[1];
          aux[2] = q2[2] - q1[2];
          corte[0] = q1[0] + (e1 / (e1 - e2)) * aux[0];
          corte[1] = q1[1] + (e1 / (e1 - e2)) * aux[1];
          corte[2] = q1[2] + (e1 / (e1 - e2)) * aux[2];
          frente.addVert(corte);
          detras.addVert(corte);
          detras.addVert(q2);
        } else if (e1 < 0 && e2 >= 0) // el anterior detras
         {
          aux[0] = q1[0] - q2[0];
          aux[1] = q1[1] - q2[1];
          aux[2] = q1[2] - q2[2];
          corte[0] = q2[0] + (e2 / (e2 - e1)) * aux[0];
          corte[1] = q2[1] + (e2 / (e2 - e1)) * aux[1];
          corte[2] = q2[2] + (e2 / (e2 - e1)) * aux[2];
          detras.addVert(corte);
          frente.addVert(corte);
          frente.addVert(q2);
        }
      }

      // Pieces join the caller's lists, which the constructor merges into its front and back
      // lists.
      listafrente.add(frente);
      listadetras.add(detras);
    }

    /**
     * Flattens the tree as node, then the front subtree, then the back subtree; an empty leaf
     * gives an empty list.
     */
    public Vector getPoligonos() {
      Vector v = new Vector();
      if (nodo == null) {
        return v;
      }
      Vector frente = hijodelante.getPoligonos();
      Vector detras = hijodetras.getPoligonos();
      v.add(nodo);
      for (int i = 0; i < frente.size(); i++) {
        v.add(frente.elementAt(i));
      }
      for (int i = 0; i < detras.size(); i++) {
        v.add(detras.elementAt(i));
      }
      return v;
    }
  }//ArbolBSP Class
}
