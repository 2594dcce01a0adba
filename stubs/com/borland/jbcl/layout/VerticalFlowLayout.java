// Stand-in for JBuilder's JBCL VerticalFlowLayout, which no package registry serves: only what
// Apunte, DCrearApunte and FramePrincipal use. It lays the visible components top to bottom in the
// order they were added, each at its preferred height and the container's inner width.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {
  private int vgap = 5;

  public VerticalFlowLayout() {
  }

  public void setVgap(int vgap) {
    this.vgap = vgap;
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    return tamanio(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return tamanio(parent, false);
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int ancho = parent.getWidth() - in.left - in.right;
    int y = in.top + vgap;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component c = parent.getComponent(i);
      if (c.isVisible()) {
        int alto = c.getPreferredSize().height;
        c.setBounds(in.left, y, ancho, alto);
        y += alto + vgap;
      }
    }
  }

  private Dimension tamanio(Container parent, boolean preferido) {
    Insets in = parent.getInsets();
    int ancho = 0;
    int alto = vgap;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      Component c = parent.getComponent(i);
      if (c.isVisible()) {
        Dimension d = preferido ? c.getPreferredSize() : c.getMinimumSize();
        ancho = Math.max(ancho, d.width);
        alto += d.height + vgap;
      }
    }
    return new Dimension(ancho + in.left + in.right, alto + in.top + in.bottom);
  }
}
