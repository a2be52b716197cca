/*
 * Works out each element on request as its index plus one, so index 0 gives 1. It stores only the
 * size, which cannot change after construction.
 */
package app.ui;

import javax.swing.AbstractListModel;

// The row numbers 1..n.
public class NumberListModel extends AbstractListModel {

    private int size;

    public NumberListModel(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public Object getElementAt(int index) {
        return new Integer(index + 1);
    }
}
