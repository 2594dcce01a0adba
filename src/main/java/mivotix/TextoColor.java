/*
 * Holds a text with foreground and background colours for one table cell; the shorter constructors
 * default to black text on white.
 */
package mivotix;

import java.awt.Color;

public class TextoColor {

	Color foreground=null;
	Color background=null;
	String texto=null;
	
	public TextoColor()
	{
		this("",Color.black,Color.white);
	}
	
	public TextoColor(String texto)
	{
		this(texto,Color.black,Color.white);
	}
	
	public TextoColor(String texto, Color foreground)
	{
		this(texto,foreground,Color.white);
	}
	
	public TextoColor(String texto, Color foreground, Color background)
	{
		this.texto = texto;
		this.foreground = foreground;
		this.background = background;
	}
}
