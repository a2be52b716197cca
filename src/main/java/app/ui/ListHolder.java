/*
 * Holds two Vectors, primary and secondary, both created empty.
 */
package app.ui;

import java.util.Vector;

class ListHolder {

  protected Vector primaryItems;
  protected Vector secondaryItems;

  public ListHolder() {
    primaryItems = new Vector();
    secondaryItems = new Vector();
  }
}
