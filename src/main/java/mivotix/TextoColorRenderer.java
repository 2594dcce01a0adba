package mivotix;

import javax.swing.table.DefaultTableCellRenderer;

public class TextoColorRenderer extends DefaultTableCellRenderer {
	
	/**
	 * Applies a TextoColor's colours and text. Any other value gets the default rendering.
	 */
	public void setValue(Object value)
	{
		if(value instanceof TextoColor)
		{
			TextoColor tc = (TextoColor)value;
			this.setBackground(tc.background);
			this.setForeground(tc.foreground);
			this.setText(tc.texto);
			
		}
		else super.setValue(value);
	}
}
