/*
 * Adds a font to a coloured text: Arial plain 12, unless the four-argument constructor replaces
 * it.
 */
package mivotix;

import java.awt.Color;
import java.awt.Font;

public class TextoEstilo extends TextoColor {
	Font font = new Font("Arial",Font.PLAIN,12);
	
	public TextoEstilo()
	{
		
	}
	
	public TextoEstilo(String texto, Color foreground, Color background, Font fuente)
	{
		this.texto = texto;
		this.foreground = foreground;
		this.background = background;
		font = fuente;
	}
}
