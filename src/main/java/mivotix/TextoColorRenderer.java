package mivotix;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TextoColorRenderer extends DefaultTableCellRenderer {
	
	/**
	 * The colours a TextoColor set are dropped first, so they do not stay as the defaults of the
	 * next cell.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	                                               boolean hasFocus, int row, int column)
	{
		setForeground(null);
		setBackground(null);
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
	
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
