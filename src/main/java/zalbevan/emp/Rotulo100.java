/*
 * Formats one cell as its percentage share of its category row, so each row's labels add up to
 * roughly 100.
 */
package zalbevan.emp;

import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
* Objeto Rotulo que muestra los valores de las series
* de datos en porcentajes.
*/
public class Rotulo100 extends Rotulo {
  public Rotulo100() {
    descripcion = "Valores en %";
    fuente = new Font("Arial", Font.PLAIN, 10);
  }

  public String getRotulo(Datos datos, int categoria, int serie) {
    NumberFormat format = new DecimalFormat();
    String res;
    // Output is rounded to at most one decimal place.
    format.setMaximumFractionDigits(1);

    float y = 0f;
    float yp = 0f;
    float yt = 0f;


    // The total uses absolute values, so negative entries add to the row total. Values that are
    // not Number are parsed from toString, and text that is not numeric throws
    // NumberFormatException.
    for(int s=0; s < datos.numeroSeries; ++s) {

      if ( datos.getValueAt(categoria, s) instanceof Number) {
         y = ((Number)datos.getValueAt(categoria, s)).floatValue();
      }
      else { //classe == String.class
        y = Float.parseFloat( datos.getValueAt(categoria, s).toString() );
      }
      y = Math.abs(y);
      
      yt += y;
    }



    if ( datos.getValueAt(categoria, serie) instanceof Number) {
      y = ((Number)datos.getValueAt(categoria, serie)).floatValue();
    }
    else { //classe == String.class
      y = Float.parseFloat( datos.getValueAt(categoria, serie).toString() );
    }
    y = Math.abs(y);

    // For a row of 3, -1, 4 the total is 8, so the -1 cell gives 12.5 and the label "12.5 %". A
    // row whose total is zero yields "0 %" instead of dividing by zero.
    yp = (yt == 0) ? 0 : (100 * y/yt);

    res = format.format(yp);
    res += " %";

    return res;
  }
}
