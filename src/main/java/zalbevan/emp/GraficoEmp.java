/*
 * Builds a Swing panel that shows a table of values as a 3D chart, with the chart model in the
 * centre, an optional legend where the legend says it goes, and an editable JTable of the same
 * data along the bottom. construir does the main work: it asks each series for its polygons,
 * tracks the extreme coordinates of everything it adds, and then builds floor panels, axis walls,
 * scale labels and axis titles from those extremes. Almost every setter stores a flag, colour,
 * title or division spacing and then calls construir followed by dibujar, because these values are
 * only read while polygons are built. The data object's table listener runs the same
 * rebuild-then-repaint pair, so editing a cell redraws the chart. Rotation, background and
 * main-title changes go straight to the model and only repaint.
 */
package zalbevan.emp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

import zalbevan.Grafico;
import zalbevan.modelo3d.Modelo3D;
import zalbevan.modelo3d.Poligono;
import zalbevan.modelo3d.Textos3D;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * titPrincipal, titFuente, titEjeX, titEjeY and fondo are used here without being declared, so
 * they come from Grafico; this class keeps them in step with the matching fields of modelo3d.
 */
public class GraficoEmp extends Grafico {

        /**
         * Created in the constructors from the same Datos as the table. It stays null when the
         * constructor is given null data, which is why the legend accessors below test for null
         * before using it.
         */
        Leyenda leyenda = null;
        /**
         * Receives every polygon built by construir and sits in the CENTER of the layout. It also
         * holds the title, title font, background and rotation flags that the setters forward to
         * it.
         */
        Modelo3D modelo3d = null;
        /**
         * Shared by the chart, the legend and the JTable. The listener registered in the
         * constructor rebuilds the chart on every change to this table model.
         */
        Datos datos = null;
        /**
         * Title drawn beside the second Y wall; it is only placed when dibEjeY2 is true.
         */
        String titEjeY2 = "2\u00ba Eje Y";

        //Guardar los valores de las líneas en el eje de valores.
        float lnDivX = 0.0f;
        /**
         * Like lnDivX, 0 selects one panel per sign of the data, and a positive spacing gives one
         * panel per step, e.g. 50 with a maximum of 130 gives panels topped at 0, 50, 100 and 130.
         * The setters store the absolute value, so these fields are never negative.
         */
        float lnDivY = 0.0f;
        /**
         * Spacing for the second Y wall, read only when dibEjeY2 is true.
         */
        float lnDivY2 = 0.0f;

        //para saber si dibujamos el eje.
        boolean dibEjeX = true;
        /**
         * The X and Y walls are on by default. When all three flags are false, construir adds no
         * floor, walls, titles or scale labels to the model, only the series polygons.
         */
        boolean dibEjeY = true;

        /**
         * Off by default, so titEjeY2, ejeY2, lnDivY2 and escalaY2 have no visible effect until
         * setEjeY2(true) is called.
         */
        boolean dibEjeY2 = false;

        //Guarda el color del eje X.
        Paint ejeX = new Color(255, 255, 255, 0);
        //Guarda el color del eje Y.
        Paint ejeY = new Color(255, 255, 255, 0);
        //Guarda el Color del eje Z.
        Paint ejeZ = new Color(255, 255, 255, 0);

        /**
         * Its model is datos itself, so a cell edited here changes the chart data directly and
         * fires the rebuild listener.
         */
        JTable jtabla = null;
        /**
         * Placed in SOUTH by the constructors; setVerTabla removes it and re-adds it only when the
         * table should be shown.
         */
        JScrollPane scrollpane = null;

        //Guarda el color del segundo Eje Y
        Paint ejeY2 = new Color(255, 255, 255, 0);

        /**
         * Recreated on every construir and filled with the axis titles; it reaches the model only
         * when it ends up with at least one entry.
         */
        Textos3D textos = null;

        /**
         * When a flag is false, the matching wall panels are still built, but their numeric labels
         * are not.
         */
        boolean escalaX = true;
        boolean escalaY = true;
        boolean escalaY2 = true;

        //Es false si no se debe ver la tabla.
        boolean verTabla = true;

        /**
         * Only asks Swing for a repaint and does not rebuild polygons, so callers that change
         * anything read by construir call construir first.
         */
        public void dibujar() {
                repaint();
        }

        /**
         * Builds a chart over a fixed 3 by 3 sample table so the component shows something with no
         * arguments; the wiring is the same as in the Datos constructor.
         */
        public GraficoEmp() {


                //Datos de ejemplo.
                final String[] ncateg = {"Categ 1", "Categ 2", "Categ 3"};
                String[] nseries = {"Serie 1", "Serie 2", "Serie 3"};
                Object[][] tabla = new Object[3][3];
                tabla[0][0] = new Integer(40);
                tabla[0][1] = new Integer(95);
                tabla[0][2] = new Integer(110);

                tabla[1][0] = new Integer(80);
                tabla[1][1] = new Integer(121);
                tabla[1][2] = new Integer(130);

                tabla[2][0] = new Integer(60);
                tabla[2][1] = new Integer(70);
                tabla[2][2] = new Integer(140);

                // The sample names and values go into a new Datos, which becomes the single source
                // for the chart, the legend and the table.
                datos = new Datos(ncateg, nseries, tabla);
                // Any change to the table model, including a cell edited through jtabla, rebuilds
                // the polygons and then repaints. The order matters, since dibujar alone would
                // redraw the old polygons.
                datos.addTableModelListener(new TableModelListener() {
          public void tableChanged(TableModelEvent e) {

                        construir();
                        dibujar();
                }
        });
                modelo3d = new Modelo3D();
                leyenda = new Leyenda(datos);
                // Row selection is turned off right after, but cell editing stays available, so
                // edits go through the listener above.
                jtabla = new JTable(datos);
                //No dejamos que se seleccionen las filas, sin embargo
                //las celdas si que se pueden modificar y recalcular.
                jtabla.setRowSelectionAllowed(false);
                scrollpane = new JScrollPane(jtabla);
                // The table area is 24 pixels tall per series, e.g. 3 series give 72 pixels; its
                // width follows the model's size at this moment.
                scrollpane.
                        setPreferredSize(new Dimension(modelo3d.getSize().width,
                        datos.numeroSeries * 24));

                // Pushes the inherited title and font into the newly created model; both setters
                // also call dibujar.
                setTitulo(titPrincipal);
                setFntTitulo(titFuente);

                setLayout(new BorderLayout());

                add(BorderLayout.CENTER, modelo3d);
                // The legend takes its own BorderLayout position and is only added while it
                // reports itself visible.
                if (leyenda.getVisible()) {
                        add(leyenda.getUbicacion(), leyenda);
                }
                // The table is always added at first, matching the initial true value of verTabla.
                add(BorderLayout.SOUTH, scrollpane);

                // The first build runs last, once modelo3d, leyenda and all colour and flag fields
                // are in place.
                construir();


        }

        /**
         * Same wiring as the no-argument constructor but over the caller's data. With null it
         * returns at once, leaving datos, modelo3d, leyenda, jtabla and scrollpane null and adding
         * nothing to the panel.
         */
        public GraficoEmp(Datos datosgraf) {
                if (datosgraf == null) {
                        return;
                }

                datos = datosgraf;
                // As in the sample constructor, each table change triggers construir and then
                // dibujar.
                datos.addTableModelListener(new TableModelListener() {
        public void tableChanged(TableModelEvent e) {

                        construir();
                        dibujar();
                }
        });

                modelo3d = new Modelo3D();
                leyenda = new Leyenda(datos);
                jtabla = new JTable(datos);
                //No dejamos que se seleccionen las filas, sin embargo
                //las celdas si que se pueden modificar y recalcular.
                jtabla.setRowSelectionAllowed(false);
                // The table height again scales with the series count, 24 pixels each.
                scrollpane = new JScrollPane(jtabla);
                scrollpane.
                        setPreferredSize(new Dimension(modelo3d.getSize().width,
                        datos.numeroSeries * 24));

                setTitulo(titPrincipal);
                setFntTitulo(titFuente);

                setLayout(new BorderLayout());

                add(BorderLayout.CENTER, modelo3d);
                if (leyenda.getVisible()) {
                        add(leyenda.getUbicacion(), leyenda);
                }
                add(BorderLayout.SOUTH, scrollpane);

                // Builds the polygons for the caller's data once everything is wired.
                construir();


        }

        /**
         * Guard for construir: set at the start of a build and cleared at its end, so a nested
         * call made while a build is running returns without doing anything.
         */
        private boolean construyendo = false;

        //Construye los polígonos y los coloca en el modelo 3D.
        public void construir() {


                // Running height of the division loops below; it lives outside them so each loop
                // can clamp it in place before the next step.
                float y = 0;

                // A call arriving during a build is dropped, not queued.
                if (construyendo) {
                        return;
                }
                construyendo = true;
                // The model is hidden while its polygon list is cleared and refilled, and shown
                // again at the end just before ajustar.
                modelo3d.setVisible(false);

                //Usamos las funciones de java para formatear números.
                NumberFormat format = new DecimalFormat();
                // Scale labels keep at most three decimals in the default locale's format, e.g.
                // 33.33333 prints as 33.333 and 40.0 as 40.
                format.setMaximumFractionDigits(3);

                //Para generar los polígonos que sirven como ejes.
                java.util.Vector pol = new Vector();
                // Separate text polygons hold the scale labels of the X, Y and second Y walls, and
                // each is added only if it received a label.
                Textos3D esx = new Textos3D();
                Textos3D esy = new Textos3D();
                Textos3D esy2 = new Textos3D();
                // Extremes of all non-text vertices of all series. ymint also counts text
                // vertices, so it is the lowest point of anything drawn, labels included.
                float xmenor = 0, xmayor = 0, ymenor = 0, ymayor = 0,
                        zmenor = 0, zmayor = 0, ymint = 0;

                // Without a model or data nothing is built and the model stays hidden.
                if ((modelo3d != null) && (datos != null)) {

                        // Reassigned at the start of each loop pass; the first series is read
                        // again later to decide whether any axes are drawn.
                        Serie sr = datos.getSerie(0);

                        //La anchura para los polígonos de los ejes.
                        float sep = Serie.ANCHO / 4;
                        //Primero borramos todos los polígonos del modelo.
                        modelo3d.borrarPoligonos();

                        //El polígono donde aparecen los títulos.
                        textos = new Textos3D();
                        //Aquí guardamos los polígonos de cada serie.
                        Poligono[] pols;

                        // For each series in order: get its polygons from the series itself, widen
                        // the extremes with their vertices, then add them to the model. sep, a
                        // quarter of Serie.ANCHO, is the margin every wall and floor keeps around
                        // the series' extent.
                        for (int i = 0; i < datos.numeroSeries; i++) {

                                sr = datos.getSerie(i);
                                //Guardamos los polígonos de la nueva serie.
                                pols = sr.construir(datos, i);

                                /*
                                                 Buscamos la posición extrema de todos los polígonos que se están
                                                 añadiendo para poder calcular donde iría el eje.
                                 */
                                if (i == 0) {
                                        // The first vertex of the first series' first polygon
                                        // seeds every extreme, so the box is made of real
                                        // coordinates and not of the zero start values; with all
                                        // data positive, ymenor therefore ends at the lowest
                                        // series vertex, not at 0.
                                        float[] vert = pols[0].getVert(0);
                                        xmenor = vert[0];
                                        xmayor = vert[0];
                                        ymenor = vert[1];
                                        ymayor = vert[1];
                                        ymint = vert[1];
                                        zmenor = vert[2];
                                        zmayor = vert[2];
                                }

                                // Every vertex of every polygon is visited: text polygons only
                                // lower ymint, while every other polygon may move all six extremes
                                // and ymint.
                                for (int po = 0; po < pols.length; po++) {
                                        for (int v = 0; v < pols[po].nvert; v++) {
                                                // Series polygons that are not text define the box
                                                // the walls are sized from.
                                                if (!(pols[po] instanceof Textos3D
                                                )) {

                                                        float[] vert = pols[
                                                                po].getVert(v);
                                                        if (vert[0] < xmenor) {
                                                                xmenor = vert[0];
                                                        }
                                                        if (vert[0] > xmayor) {
                                                                xmayor = vert[0];
                                                        }
                                                        if (vert[1] < ymenor) {
                                                                ymenor = vert[1];
                                                        }
                                                        if (vert[1] > ymayor) {
                                                                ymayor = vert[1];
                                                        }

                                                        if (vert[2] < zmenor) {
                                                                zmenor = vert[2];
                                                        }
                                                        if (vert[2] > zmayor) {
                                                                zmayor = vert[2];
                                                        }
                                                        if (vert[1] < ymint) {
                                                                ymint = vert[1];
                                                        }
                                                }
                                                // Labels may hang below the bars, so they count for
                                                // ymint, which later places the X title under them,
                                                // but they never widen the wall box.
                                                if (pols[po] instanceof Textos3D
                                                ) {
                                                        float[] vert = pols[
                                                                po].getVert(v);
                                                        if (vert[1] < ymint) {
                                                                ymint = vert[1];
                                                        }
                                                }
                                        }
                                }

                                //Ahora ya tenemos las coordenadas extremas y podemos añadir la nueva serie.
                                modelo3d.addPoligono(pols);

                        }

                        //Por último creamos los polígonos que definen los ejes.
                        //Si la primera serie es un sector no se dibujan ejes.
                        if (!((datos.getSerie(0)) instanceof SerieSector)) {

                                // Reused for each wall and floor panel; each panel is a new
                                // Poligono, so the Vector holds distinct objects.
                                Poligono p;
                                // With negative data the floor is dropped to ymenor, under every
                                // bar, and a transparent twin is kept at y = 0; with no negative
                                // values there is one floor at 0. Both span the box widened by sep
                                // on every side in x and z.
                                if (ymenor < 0) {//La posición del "pie" del eje.
                                        Poligono p1 = new Poligono();
                                        //Este poligono se hara invisible.
                                        //o - OX
                                        p1.addVert(xmenor - sep, 0,
                                                   zmayor +
                                                   sep);
                                        //o - OY
                                        p1.addVert(xmayor + sep, 0,
                                                   zmayor +
                                                   sep);
                                        //o - OZ
                                        p1.addVert(xmayor + sep, 0,
                                                   zmenor -
                                                   sep);

                                        p1.addVert(xmenor - sep, 0,
                                                   zmenor -
                                                   sep);

                                        // Alpha 0, so this panel reaches the model but paints
                                        // nothing.
                                        p1.relleno = new Color(255, 255, 255, 0);
                                        pol.addElement(p1);

                                        //o - OX
                                        p1=new Poligono();
                                        // Same rectangle as the one above, lowered to the lowest
                                        // data height and painted with the floor colour.
                                        p1.addVert(xmenor - sep, ymenor,
                                                   zmayor +
                                                   sep);
                                        //o - OY
                                        p1.addVert(xmayor + sep, ymenor,
                                                   zmayor +
                                                   sep);
                                        //o - OZ
                                        p1.addVert(xmayor + sep, ymenor,
                                                   zmenor -
                                                   sep);

                                        p1.addVert(xmenor - sep, ymenor,
                                                   zmenor -
                                                   sep);


                                        // The visible floor takes ejeZ, which is itself
                                        // transparent until setRellenoZ is called.
                                        p1.relleno = ejeZ;
                                        pol.addElement(p1);


                                }
                                else { //La posición del "pie" del eje.
                                        // Corners go (xmin, zmax), (xmax, zmax), (xmax, zmin),
                                        // (xmin, zmin), all at y = 0, each widened by sep.
                                        p = new Poligono();
                                        //o - OX
                                        p.addVert(xmenor - sep, 0,
                                                  zmayor +
                                                  sep);
                                        //o - OY
                                        p.addVert(xmayor + sep, 0,
                                                  zmayor +
                                                  sep);
                                        //o - OZ
                                        p.addVert(xmayor + sep, 0,
                                                  zmenor -
                                                  sep);

                                        p.addVert(xmenor - sep, 0,
                                                  zmenor -
                                                  sep);

                                        // Only the floor uses ejeZ; no wall is painted with it.
                                        p.relleno = ejeZ;
                                        pol.addElement(p);

                                }

                                //Creamos el eje X
                                if (dibEjeX) {
                                        // The X wall stands at the back in the plane z = zmenor -
                                        // sep and spans x from xmenor - sep to xmayor + sep. After
                                        // its panels, the X title is centred along x at height
                                        // ymint - 6*sep near the front, z = zmayor + 5, so it sits
                                        // under the lowest label.
                                        if (lnDivX == 0) {
                                                //En esta opción solo tenemos una división en el eje de ordenadas.
                                                if (ymayor > 0) {
                                                        // Single mode: one panel from 0 up to ymayor, built
                                                        // only when some value is positive, with one label
                                                        // at its top.
                                                        p = new Poligono();
                                                //o - OX
                                                        p.addVert(xmenor - sep, 0,
                                                                  zmenor - sep);
                                                //o - OY
                                                        p.addVert(xmayor + sep,
                                                                  0,
                                                                  zmenor - sep);
                                                //o - OZ
                                                        p.addVert(xmayor + sep,
                                                                  ymayor,
                                                                  zmenor - sep);
                                                        p.addVert(xmenor - sep,
                                                                  ymayor,
                                                                  zmenor - sep);


                                                        p.relleno = ejeX;
                                                        pol.addElement(p);
                                                        // The label sits past the right end of the wall at
                                                        // xmayor + 3*sep; the stepped mode below uses 2*sep
                                                        // instead.
                                                        if (escalaX) {
                                                                esx.addTexto(
                                                                        xmayor +
                                                                   sep * 3,
                                                                        ymayor,
                                                                        zmenor -
                                                                        sep,
                                                                        format.
                                                                        format(ymayor));
                                                        }
                                                }
                                                // Matching panel from 0 down to ymenor, built only
                                                // when some value is negative, labelled at its
                                                // bottom.
                                                if (ymenor < 0) {
                                                        p = new Poligono();
                                                //o - OX
                                                        p.addVert(xmenor - sep, 0,
                                                                  zmenor - sep);
                                                //o - OY
                                                        p.addVert(xmenor - sep,
                                                                  ymenor,
                                                                  zmenor - sep);
                                                //o - OZ
                                                        p.addVert(xmayor + sep,
                                                                  ymenor,
                                                                  zmenor - sep);
                                                        p.addVert(xmayor + sep,
                                                                  0,
                                                                  zmenor - sep);

                                                        p.relleno = ejeX;
                                                        pol.addElement(p);
                                                        if (escalaX) {
                                                                esx.addTexto(
                                                                        xmayor +
                                                                   sep * 3,
                                                                        ymenor,
                                                                        zmenor -
                                                                        sep,
                                                                        format.
                                                                        format(ymenor));
                                                        }

                                                }
                                        }
                                        else { //En esta ocasión tenemos varias lineas de división.
                                                // Stepped mode: one panel from 0 to each step
                                                // height, so panels overlap and each label marks one
                                                // step. With lnDivX = 50 and ymayor = 130, y takes
                                                // 0, 50, 100, then 150 clamped to 130; the next
                                                // value 180 fails y < 130 + 50, so four panels
                                                // labelled 0, 50, 100 and 130 are made. With ymayor
                                                // at an exact multiple such as 100, the loop stops
                                                // after 100.
                                                if (ymayor > 0) {
                                                        for (y = 0;
                                y < ymayor + Math.abs(lnDivX);
                                y += Math.abs(lnDivX)) {

                                                                p = new Poligono();
                                // Clamping the last step to ymayor keeps the top panel flush with
                                // the tallest vertex instead of going past it, and the next
                                // increment then ends the loop.
                                if (y > ymayor) {
                                        y = ymayor;
                                }
//o - OX
                                                                p.addVert(xmenor -
                                                                        sep, 0,
                                                                        zmenor -
                                                                        sep);
//o - OY
                                                                p.addVert(xmayor + sep,
                                                                        0,
                                                                        zmenor -
                                                                        sep);
//o - OZ
                                                                p.addVert(xmayor + sep,
                                                                        y,
                                                                        zmenor -
                                                                        sep);

                                                                p.addVert(xmenor -
                                                                        sep, y,
                                                                        zmenor -
                                                                        sep);

                                                                p.relleno = ejeX;
                                                                pol.addElement(p);

                                                                if (escalaX) {
                                                                        esx.addTexto(
                                                                                xmayor +
                                                                                sep *
                                                                                2,
                                                                                y,
                                                                                zmenor -
                                                                                sep,
                                                                                format.
                                                                                format(
                                                                                        y));
                                                                }

                                                        }
                                                }
                                                // Mirror of the loop above for negative data: with
                                                // lnDivX = 50 and ymenor = -70, y takes 0, -50, then
                                                // -100 clamped to -70, and the next value -120 fails
                                                // y > -70 - 50, so the panels end at 0, -50 and -70.
                                                if (ymenor < 0) {
                                                        for (y = 0;
                                y > ymenor - Math.abs(lnDivX);
                                y -= Math.abs(lnDivX)) {

                                                                p = new Poligono();
                                        // Clamping keeps the deepest panel at ymenor.
                                        if (y < ymenor) {
                                                y = ymenor;
                                        }
//o - OX
                                                                p.addVert(xmenor -
                                                                        sep, 0,
                                                                        zmenor -
                                                                        sep);
//o - OY
                                                                p.addVert(xmenor -
                                                                        sep, y,
                                                                        zmenor -
                                                                        sep);
//o - OZ
                                                                p.addVert(xmayor + sep,
                                                                        y,
                                                                        zmenor -
                                                                        sep);
                                                                p.addVert(xmayor + sep,
                                                                        0,
                                                                        zmenor -
                                                                        sep);

                                                                p.relleno = ejeX;
                                                                pol.addElement(p);
                                                                if (escalaX) {
                                                                        esx.addTexto(
                                                                                xmayor +
                                                                                sep *
                                                                                2,
                                                                                y,
                                                                                zmenor -
                                                                                sep,
                                                                                format.
                                                                                format(y));
                                                                }
                                                        }
                                                }
                                        }
                                        //Ponemos el título del eje X
                                        textos.addTexto(xmenor +
                                                        (xmayor - xmenor) / 2,
                                                        ymint -
                                                        sep * 6, zmayor + 5,
                                                        titEjeX, Textos3D.CENTRO | Textos3D.ARRIBA);
                                }

                                //El eje Y
                                if (dibEjeY) {
                                        // The Y wall stands on the left in the plane x = xmenor -
                                        // sep and spans z from zmenor - sep to zmayor + sep. Its
                                        // panel and label logic mirrors the X wall, with labels on
                                        // the front edge at xmenor - 2*sep carrying the DERECHA
                                        // flag.
                                        if (lnDivY == 0) {
                                                // Single mode again: one panel up to ymayor when
                                                // some value is positive.
                                                if (ymayor > 0) {
                                p = new Poligono();

//o - OX
                                       p.addVert(xmenor - sep, 0,
                                                 zmayor +
                                                 sep);
//o - OY
                                       p.addVert(xmenor - sep, 0,
                                                 zmenor -
                                                 sep);
//o - OZ
                                       p.addVert(xmenor - sep, ymayor,
                                                 zmenor -
                                                 sep);
p.addVert(xmenor - sep, ymayor,
                                                  zmayor + sep);

                                       p.relleno = ejeY;
                                       pol.addElement(p);
                                       if (escalaY) {
                                               esy.addTexto(xmenor -
                                                       sep * 2, ymayor,
                                                       zmayor +
                                                       sep, format.format(ymayor),
                                                       Textos3D.DERECHA);
                                       }


                                        }
                                        // And one panel down to ymenor when some value is
                                        // negative.
                                        if (ymenor < 0) {
                                               p = new Poligono();

//o - OX
                                               p.addVert(xmenor - sep, 0,
                                                         zmayor +
                                                         sep);
//o - OY
                                               p.addVert(xmenor - sep,
                                                         ymenor,
                                                         zmayor +
                                                         sep);
//o - OZ
                                               p.addVert(xmenor - sep,
                                                         ymenor,
                                                         zmenor -
                                                         sep);
p.addVert(xmenor - sep, 0,
                                                         zmenor -
                                                         sep);

                                               p.relleno = ejeY;
                                               pol.addElement(p);
                                               if (escalaY) {
                                                      esy.addTexto(xmenor -
                                                              sep *
                                                              2, ymenor,
                                                                   zmayor +
                                                              sep,
                                                              format.format(
                                                                      ymenor),
                                Textos3D.DERECHA);
                                      }
                                                }
                                        }
                                        else { //El eje tiene varias líneas de división
                                                // Same stepping and clamping as the X wall, using
                                                // lnDivY; e.g. lnDivY = 25 and ymayor = 60 give
                                                // panels topped at 0, 25, 50 and 60.
                                                if (ymayor > 0) {
                                                for (y = 0;
                                y < ymayor + Math.abs(lnDivY);
                                y += Math.abs(lnDivY)) {
                                // Clamping happens before the panel is built, so the last panel
                                // and its label use ymayor.
                                if (y > ymayor) {
                                        y = ymayor;
                                }

                                        p = new Poligono();
//o - OX
                                        p.addVert(xmenor - sep, 0,
                                                  zmayor +
                                                  sep);
//o - OY
                                        p.addVert(xmenor - sep, 0,
                                                  zmenor -
                                                  sep);

//o - OZ
                                        p.addVert(xmenor - sep, y,
                                                  zmenor -
                                                  sep);
//o - OZ
                                        p.addVert(xmenor - sep, y,
                                                  zmayor +
                                                  sep);

                                        p.relleno = ejeY;
                                        pol.addElement(p);
                                        if (escalaY) {
                                                esy.addTexto(xmenor -
                                                        sep *
                                                        2, y,
                                                             zmayor +
                                                        sep,
                                                             format.format(y),
                                                             Textos3D.DERECHA);
                                }
                                        }

                                        }
                                        // Negative steps down to ymenor, clamped on the last one;
                                        // e.g. lnDivY = 25 and ymenor = -30 give 0, -25 and -30.
                                        if (ymenor < 0) {
                                                for (y = 0;
                                y > ymenor - Math.abs(lnDivY);
                                y -= Math.abs(lnDivY)) {
                                  if (y < ymenor) {
                                          y = ymenor;
                                  }
                                          p = new Poligono();
//o - OX
                                          p.addVert(xmenor - sep, 0,
                                                    zmayor +
                                                    sep);
//o - OY
                                          p.addVert(xmenor - sep, y,
                                                    zmayor +
                                                    sep);
//o - OZ
                                          p.addVert(xmenor - sep, y,
                                                    zmenor -
                                                    sep);

                                          p.addVert(xmenor - sep, 0,
                                                    zmenor -
                                                    sep);

                                          p.relleno = ejeY;
                                          pol.addElement(p);
                                          if (escalaY) {
                                                  esy.addTexto(xmenor -
                                                          sep *
                                                          2, y,
                                                               zmayor +
                                                          sep,
                                                               format.format(
                                                                       y),
                                                      Textos3D.DERECHA);
                                          }
                                                }
                                        }
                                        }
                                        // The Y title goes just below the origin on the left front
                                        // edge, at height -2*sep, whatever the data range.
                                        textos.addTexto(xmenor - sep * 2,
                                                0f - sep * 2,
                                                zmayor + sep, titEjeY,
                                                Textos3D.DERECHA | Textos3D.ARRIBA);
                                }

                                //Eje Y2;
                                if (dibEjeY2) {
                                        // The second Y wall mirrors the first on the right side,
                                        // in the plane x = xmayor + sep, with labels at xmayor +
                                        // 2*sep and no alignment flag.
                                        if (lnDivY2 == 0) {
                                                // One positive panel up to ymayor in single mode.
                                                if (ymayor > 0) {
                                                       p = new Poligono();

//o - OX
                                                       p.addVert(xmayor + sep, 0,
                                                                 zmayor +
                                                                 sep);
//o - OZ
                                                       p.addVert(xmayor + sep, ymayor,
                                                                 zmayor +
                                                                 sep);

//o - OY
                                                       p.addVert(xmayor + sep, ymayor,
                                                                 zmenor - sep);


                                                       p.addVert(xmayor + sep, 0,
                                                                 zmenor - sep);

                                                       p.relleno = ejeY2;
                                                       pol.addElement(p);
                                                       if (escalaY2) {
                                                               esy2.addTexto(
                                                                   xmayor +
                                                                   sep * 2,
                                                                       ymayor,
                                                                       zmayor +
                                                                       sep,
                                                                       format.
                                                                       format(
                                                                       ymayor));
                                                       }
                                                }
                                                // And one negative panel down to ymenor.
                                                if (ymenor < 0) {
                                                       p = new Poligono();
//o - OX
                                                       p.addVert(xmayor + sep, 0,
                                                                 zmayor +
                                                                 sep);
//o - OY
                                                       p.addVert(xmayor + sep, 0,
                                                                 zmenor - sep);
//o - OZ
                                                       p.addVert(xmayor + sep, ymenor,
                                                                 zmenor - sep);
                                                       p.addVert(xmayor + sep, ymenor,
                                                                 zmayor +
                                                                 sep);

                                                       p.relleno = ejeY2;
                                                       pol.addElement(p);
                                                       if (escalaY2) {
                                                               esy2.addTexto(
                                                                   xmayor +
                                                                   sep * 2,
                                                                       ymenor,
                                                                       zmayor +
                                                                       sep,
                                                                       format.
                                                                       format(
                                                                       ymenor));
                                                       }
                                                }
                                        }
                                        else { //El eje tiene varias líneas de división
                                                // Stepped mode with lnDivY2, same clamping as the
                                                // other walls; e.g. lnDivY2 = 40 and ymayor = 100
                                                // give 0, 40, 80 and 100.
                                                if (ymayor > 0) {
                                                        for (y = 0;
                                y < ymayor + Math.abs(lnDivY2);
                                y += Math.abs(lnDivY2)) {
                                        if (y > ymayor) {
                                                y = ymayor;
                                        }
                                                p = new Poligono();
//o - OX
                                                p.addVert(xmayor + sep, 0,
                                                          zmayor +
                                                          sep);
//o - OY
                                                p.addVert(xmayor + sep, y,
                                                          zmayor +
                                                          sep);

//o - OZ
                                                p.addVert(xmayor + sep, y,
                                                          zmenor - sep);


                                                p.addVert(xmayor + sep, 0,
                                                          zmenor - sep);

                                                p.relleno = ejeY2;
                                                pol.addElement(p);
                                                if (escalaY2) {
                                                        esy2.addTexto(
                                                           xmayor +
                                                           sep * 2, y,
                                                           zmayor + sep,
                                                           format.format(y));
                                }
                                        }
                                                }
                                                // Negative steps with lnDivY2, the last one clamped
                                                // to ymenor.
                                                if (ymenor < 0) {
                                                        for (y = 0;
                                y > ymenor - Math.abs(lnDivY2);
                                y -= Math.abs(lnDivY2)) {
                                          if (y < ymenor) {
                                                  y = ymenor;
                                          }

                                                          p = new Poligono();
//o - OX
                                                          p.addVert(xmayor + sep, 0,
                                                                    zmayor +
                                                                    sep);
//o - OY
                                                          p.addVert(xmayor + sep, 0,
                                                                    zmenor - sep);
//o - OZ
                                                          p.addVert(xmayor + sep, y,
                                                                    zmenor - sep);
                                                          p.addVert(xmayor + sep, y,
                                                                    zmayor +
                                                                    sep);

                                                          p.relleno = ejeY2;
                                                          pol.addElement(p);
                                                          if (escalaY2) {
                                                                  esy2.addTexto(
                                                                     xmayor +
                                                                     sep * 2,
                                                                     y,
                                                                     zmayor +
                                                                     sep,
                                                                     format.
                                                                     format(y));
                                }
                                                        }
                                                }
                                        }
                                        // The second Y title sits lower than the first, at -4*sep,
                                        // on the right front edge.
                                        textos.addTexto(xmayor + sep * 2, 0f - sep * 4,
                                                        zmayor + sep, titEjeY2,
                                                        Textos3D.ARRIBA);
                                }

                                //Si hay ejes, los añadimos al modelo.
                                if (dibEjeX || dibEjeY || dibEjeY2) {
                                        // Only panels with at least three vertices reach the
                                        // model; every panel built above has four. The floor
                                        // panels are in pol too, so with all three walls off no
                                        // floor is added either.
                                        for (int i = 0; i < pol.size(); i++) {
                                                if (((Poligono)pol.elementAt(i)).
                                                        nvert >= 3) {
                                                        modelo3d.addPoligono((
                                                                Poligono)pol.
                                                                elementAt(i));
                                                }
                                        }
                                        //Si hay títulos, los añadimos también.
                                        if (textos.nvert > 0) {
                                                // Each text polygon is added only when nvert is
                                                // above 0, which leaves out those that got no entry,
                                                // such as esx when escalaX is false.
                                                modelo3d.addPoligono(textos);
                                        }
                                        //Si hay escala la añadimos también.
                                        if (esx.nvert > 0) {
                                                modelo3d.addPoligono(esx);
                                        }
                                        if (esy.nvert > 0) {
                                                modelo3d.addPoligono(esy);
                                        }
                                        if (esy2.nvert > 0) {
                                                modelo3d.addPoligono(esy2);
                                        }

                                }

                        }
                        // Reached whenever both model and data exist, even for a sector chart with
                        // no axes; ajustar runs once the model is visible again, and the guard is
                        // cleared last.
                        modelo3d.setVisible(true);
                        modelo3d.ajustar();
                        construyendo = false;
                }
        }

        /**
         * Falls back to a 10-point plain Arial font when there is no legend, so callers always get
         * a Font.
         */
        public Font getFntLeyenda() {
                if (leyenda == null) {
                        return new Font("Arial", Font.PLAIN, 10);
                }
                return leyenda.getFuente();
        }

        /**
         * Returns the stored spacing, which is never negative since the setter stores the absolute
         * value; 0 means single-panel mode.
         */
        public float getLnDivisionX() {
                return lnDivX;
        }

        public float getLnDivisionY() {
                return lnDivY;
        }

        public float getLnDivisionY2() {
                return lnDivY2;
        }

        /**
         * 0 when there is no legend, otherwise the legend's integer position, the same kind of
         * value setPosLeyenda accepts.
         */
        public int getPosLeyenda() {
                if (leyenda == null) {
                        return 0;
                }
                return leyenda.getIUbicacion();
        }

        public String getTituloY2() {
                return titEjeY2;
        }

        /**
         * null is ignored. Only this object's reference and the legend's data are swapped; no
         * rebuild happens here, so the new data appear at the next call to construir, and jtabla
         * and the registered listener keep the Datos they were given.
         */
        public void setDatos(Datos datos) {
                if (datos == null) {
                        return;
                }
                this.datos = datos;
                leyenda.datos = this.datos;

        }

        public Datos getDatos() {
                return datos;
        }

        /**
         * The legend is removed and then re-added at its current position only if visible, so a
         * hidden legend frees its layout space; validate lays the panel out again.
         */
        public void setVerLeyenda(boolean ver) {
                if (leyenda == null) {
                        return;
                }
                leyenda.setVisible(ver);
                remove(leyenda);
                if (leyenda.getVisible()) {
                        add(leyenda.getUbicacion(), leyenda);
                }
                validate();
        }

        public boolean getVerLeyenda() {
                if (leyenda == null) {
                        return false;
                }
                return leyenda.getVisible();
        }

        /**
         * Tracks the last value given to setVerTabla.
         */
        public boolean getVerTabla() {
                return verTabla;
        }

        /**
         * Removing first and then re-adding only when shown avoids adding the scroll pane twice;
         * validate redoes the layout.
         */
        public void setVerTabla(boolean ver) {
                verTabla = ver;
                remove(scrollpane);
                if (verTabla) {
                        add(BorderLayout.SOUTH, scrollpane);
                }
                validate();
        }

        public boolean getEjeX() {
                return dibEjeX;
        }

        public boolean getEjeY() {
                return dibEjeY;
        }

        public boolean getEjeY2() {
                return dibEjeY2;
        }

        /**
         * Each axis switch rebuilds, since walls are only created inside construir; turning one
         * off drops its panels, labels and title on the next build.
         */
        public void setEjeX(boolean ejeX) {
                dibEjeX = ejeX;
                construir();
                dibujar();
        }

        /**
         * Same rebuild-then-repaint pattern for the left wall.
         */
        public void setEjeY(boolean ejeY) {
                dibEjeY = ejeY;
                construir();
                dibujar();
        }

        /**
         * Turning this on is what makes the second Y wall, its labels and its title appear.
         */
        public void setEjeY2(boolean ejeY2) {
                dibEjeY2 = ejeY2;
                construir();
                dibujar();
        }

        /**
         * null is ignored. The paint is copied into each X-wall panel during construir, so the
         * rebuild is needed before it shows.
         */
        public void setRellenoX(Paint rellenoX) {
                if (rellenoX == null) {
                        return;
                }
                this.ejeX = rellenoX;
                construir();
                dibujar();
        }

        /**
         * null is ignored; the Y-wall panels take this paint on the next build.
         */
        public void setRellenoY(Paint rellenoY) {
                if (rellenoY == null) {
                        return;
                }
                this.ejeY = rellenoY;
                construir();
                dibujar();
        }

        /**
         * null is ignored. Colours the visible floor: with negative data that is the lower floor
         * at ymenor, while the panel at y = 0 stays transparent.
         */
        public void setRellenoZ(Paint rellenoZ) {
                if (rellenoZ == null) {
                        return;
                }
                this.ejeZ = rellenoZ;
                construir();
                dibujar();
        }

        /**
         * Returns the transparent default until a setter has replaced it.
         */
        public Paint getRellenoX() {
                return this.ejeX;
        }

        public Paint getRellenoY() {
                return this.ejeY;
        }

        public Paint getRellenoZ() {
                return this.ejeZ;
        }

        /**
         * null is ignored; the second Y wall only uses this paint when dibEjeY2 is true.
         */
        public void setRellenoY2(Paint rellenoY2) {
                if (rellenoY2 == null) {
                        return;
                }
                this.ejeY2 = rellenoY2;
                construir();
                dibujar();
        }

        public Paint getRellenoY2() {
                return this.ejeY2;
        }

        /**
         * The rotation flags live in the model itself, so reading and writing them needs no
         * rebuild or repaint.
         */
        public boolean getRotableX() {
                return modelo3d.rotableX;
        }

        public boolean getRotableY() {
                return modelo3d.rotableY;
        }

        /**
         * Takes effect through the model's own handling of these flags; nothing here is rebuilt.
         */
        public void setRotableX(boolean rotable) {
                modelo3d.rotableX = rotable;
        }

        public void setRotableY(boolean rotable) {
                modelo3d.rotableY = rotable;
        }

        /**
         * Rotation is applied by the model to its polygons, so no rebuild is needed.
         */
        public void rotar(float angX, float angY, float angZ) {
                modelo3d.rotar(angX, angY, angZ);
        }

        /**
         * Stored both in the inherited field and in the model; a repaint is enough because the
         * background is not part of any polygon.
         */
        public void setFondo(Paint fondo) {
                this.fondo = fondo;
                modelo3d.fondo = fondo;
                dibujar();
        }

        /**
         * Each scale flag only decides whether labels are created in construir.
         */
        public boolean getVerEscalaX() {
                return escalaX;
        }

        public boolean getVerEscalaY() {
                return escalaY;
        }

        public boolean getVerEscalaY2() {
                return escalaY2;
        }

        /**
         * The walls stay; only the numeric labels are added or dropped, which needs a rebuild.
         */
        public void setVerEscalaX(boolean ver) {
                escalaX = ver;
                construir();
                dibujar();
        }

        /**
         * Same rebuild for the left wall's labels.
         */
        public void setVerEscalaY(boolean ver) {
                escalaY = ver;
                construir();
                dibujar();
        }

        /**
         * Affects the second Y wall's labels only while that wall is drawn.
         */
        public void setVerEscalaY2(boolean ver) {
                escalaY2 = ver;
                construir();
                dibujar();
        }

        /**
         * The main title is drawn by the model, so it is set there and repainted without
         * rebuilding polygons.
         */
        public void setTitulo(String principal) {
                titPrincipal = principal;
                modelo3d.titulo = principal;
                dibujar();
        }

        /**
         * Same as setTitulo but without the repaint, and visible only inside the package.
         */
        void setTit(String principal) {
                titPrincipal = principal;
                modelo3d.titulo = principal;
        }

        /**
         * The font is handed to the model and repainted; no polygons depend on it.
         */
        public void setFntTitulo(Font fuente) {
                titFuente = fuente;
                modelo3d.titulofnt = fuente;
                dibujar();
        }

        /**
         * null is ignored. The X title is written into textos during construir, hence the rebuild.
         */
        public void setTituloX(String titulo) {
                if (titulo == null) {
                        return;
                }
                this.titEjeX = titulo;
                construir();
                dibujar();
        }

        /**
         * null is ignored; the Y title is placed on the next build.
         */
        public void setTituloY(String titulo) {
                if (titulo == null) {
                        return;
                }
                this.titEjeY = titulo;
                construir();
                dibujar();
        }

        /**
         * null is ignored; the title shows only while the second Y wall is on.
         */
        public void setTituloY2(String titulo) {
                if (titulo == null) {
                        return;
                }
                this.titEjeY2 = titulo;
                construir();
                dibujar();
        }

        /**
         * Stores the new position in the legend, then removes and re-adds it there if visible,
         * followed by validate so the layout moves it.
         */
        public void setPosLeyenda(int posicion) {
                if (leyenda == null) {
                        return;
                }
                leyenda.setUbicacion(posicion);
                remove(leyenda);
                if (leyenda.getVisible()) {
                        add(leyenda.getUbicacion(), leyenda);

                }
                validate();
        }

        /**
         * Ignored when the font is null or there is no legend. Only the legend is redrawn;
         * construir does not read its font.
         */
        public void setFntLeyenda(Font fuente) {
                if ((fuente == null) || (leyenda == null)) {
                        return;
                }
                leyenda.setFuente(fuente);
                leyenda.dibujar();
        }

        /**
         * Negative spacing is stored as its absolute value, e.g. -25 becomes 25, and 0 returns the
         * X wall to single-panel mode.
         */
        public void setLnDivisionX(float separacion) {
                lnDivX = Math.abs(separacion);
                construir();
                dibujar();
        }

        /**
         * Same absolute-value rule for the Y wall's steps.
         */
        public void setLnDivisionY(float separacion) {
                lnDivY = Math.abs(separacion);
                construir();
                dibujar();
        }

        /**
         * Same absolute-value rule for the second Y wall's steps.
         */
        public void setLnDivisionY2(float separacion) {
                lnDivY2 = Math.abs(separacion);
                construir();
                dibujar();
        }

        /**
         * A fixed 400 by 400 preferred size, whatever the data or table height.
         */
        public Dimension getPreferredSize() {

                return new Dimension(400, 400);

        }

        /**
         * Runnable demo: builds a 3 by 3 table, gives the first series larger labels, and shows
         * the chart in a window that ends the program when closed.
         */
        public static void main(String[] args) {
                JFrame frame = new JFrame("Prueba GraficoEmp");
                String[] ncateg = {"1996", "1997", "1998"};
                String[] nseries = {"Compaq", "IBM", "HP"};
                Object[][] tabla = new Object[3][3];
                tabla[0][0] = new Integer(40);
                tabla[0][1] = new Integer(95);
                tabla[0][2] = new Integer(110);

                tabla[1][0] = new Integer(80);
                tabla[1][1] = new Integer(121);
                tabla[1][2] = new Integer(130);

                tabla[2][0] = new Integer(60);
                tabla[2][1] = new Integer(70);
                tabla[2][2] = new Integer(140);

                Datos datos = new Datos(ncateg, nseries, tabla);

                //El rótulo lo ponemos gordo.
                Rotulo rot = new Rotulo();
                // Only the first series gets the 20-point label font; the other series keep their
                // own.
                rot.setFuente(new Font("Arial", Font.PLAIN, 20));
                datos.getSerie(0).setRotulo(rot);
                // Uses the Datos constructor, so the chart, legend and table all share this data
                // object.
                GraficoEmp grafico = new GraficoEmp(datos);

                frame.getContentPane().add(grafico);

                // Closing the window exits the JVM instead of just hiding the frame.
                frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
                System.exit(0);
        }
});
                // pack sizes the window around the panel's fixed preferred size of 400 by 400.
                frame.setVisible(true);
                frame.pack();
        }

        /**
         * Handled entirely by the model; no polygons are rebuilt.
         */
        public void reset() {
                modelo3d.reset();
        }


}
