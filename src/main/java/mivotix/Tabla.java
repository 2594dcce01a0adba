package mivotix;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model: one column per name in columnas, one row per row of datos.
 */
public class Tabla extends AbstractTableModel {
  String[] columnas;
  Object[][] datos;

  public Tabla(String[] columnas, Object[][] datos) {
    this.columnas = columnas;
    this.datos = datos;
  }

  public int getRowCount() {
    return datos.length;
  }

  public int getColumnCount() {
    return columnas.length;
  }

  public String getColumnName(int column) {
    return columnas[column];
  }

  public Object getValueAt(int row, int column) {
    return datos[row][column];
  }
}
