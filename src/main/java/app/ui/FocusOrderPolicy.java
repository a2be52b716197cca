/*
 * Hard-codes the Tab order of one window by reaching each component through fixed child indexes
 * from the focus cycle root. getComponentAfter and getComponentBefore rebuild the same lookup on
 * every call, then map the current component to its neighbour in a closed cycle. The cycle runs
 * from a checkbox through grid and number fields, two optional skip fields and a row of buttons,
 * then back to the start. The two skip fields are read as BoundedNumberField values to decide
 * whether focus visits them or passes over them. Any change to the window's child order must be
 * matched in these indexes.
 */
package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.LayoutFocusTraversalPolicy;

// Focus order is resolved by walking the fixed component hierarchy of the window.
class FocusOrderPolicy extends LayoutFocusTraversalPolicy {

    /**
     * Forward order is chkShowGridlines, grid, from, skipBy, skipCount, fromEnd, then skip and
     * skipEnd only when they hold positive values, then add, showMax, changeMask, showGrids, save,
     * load, about, help, and back to chkShowGridlines. Returns null for a component not in this
     * list.
     */
    public Component getComponentAfter(Container focusCycleRoot,
            Component aComponent) {

        Component retVal = null;

        // Each cast assumes the child at that index exists and is a Container. A different layout
        // makes these lines throw ArrayIndexOutOfBoundsException or ClassCastException.
        Container atab = (Container) focusCycleRoot.getComponent(0);

        Container conTop = (Container) atab.getComponent(1);
        Container topHalf = (Container) conTop.getComponent(0);

        Component chkShowGridlines = topHalf.getComponent(0);

        Container grids = (Container) topHalf.getComponent(1);
        Component grid = grids.getComponent(2);

        Container center = (Container) topHalf.getComponent(2);

        Container grid1Panel = (Container) center.getComponent(0);

        Container pane = (Container) grid1Panel.getComponent(1);
        Component from = pane.getComponent(0);
        Component skipBy = pane.getComponent(1);
        Component skipCount = pane.getComponent(2);

        Container endPanel = (Container) grid1Panel.getComponent(2);
        Container endPane = (Container) endPanel.getComponent(2);
        Component fromEnd = endPane.getComponent(0);

        Container panel = (Container) grid1Panel.getComponent(6);

        Component skip = panel.getComponent(0);

        Container pSkip = (Container) panel.getComponent(1);
        Container eg = (Container) pSkip.getComponent(0);

        Component skipEnd = eg.getComponent(0);

        Component add = grid1Panel.getComponent(7);
        Component showMax = grid1Panel.getComponent(8);
        Component changeMask = grid1Panel.getComponent(9);
        Component showGrids = grid1Panel.getComponent(10);

        Container grid2Panel = (Container) center.getComponent(1);

        Component save = topHalf.getComponent(3);
        Component load = topHalf.getComponent(4);
        Component about = topHalf.getComponent(5);
        Component help = topHalf.getComponent(6);

        if (aComponent.equals(chkShowGridlines)) {
            retVal = grid;
        } else if (aComponent.equals(grid)) {
            retVal = from;
        } else if (aComponent.equals(from)) {
            retVal = skipBy;
        } else if (aComponent.equals(skipBy)) {
            retVal = skipCount;
        } else if (aComponent.equals(skipCount)) {
            retVal = fromEnd;
        } else if (aComponent.equals(fromEnd)) {
            int skippingCount;
            // Focus moves to skip only when skip itself holds a positive value. getValue returns
            // -1 for empty or rejected text and may show a message dialog, so an empty skip sends
            // focus straight to add.
            skippingCount = ((BoundedNumberField) skip).getValue();

            if (skippingCount > 0) {
                retVal = skip;
            } else {
                retVal = add;
            }
        } else if (aComponent.equals(skip)) {
            int start;
            // The decision rests on skipEnd's own value. For example, with skip 3 and skipEnd
            // empty, Tab from skip goes to add.
            start = ((BoundedNumberField) skipEnd).getValue();

            if (start > 0) {
                retVal = skipEnd;
            } else {
                retVal = add;
            }
        } else if (aComponent.equals(skipEnd)) {
            retVal = add;
        } else if (aComponent.equals(add)) {
            retVal = showMax;
        } else if (aComponent.equals(showMax)) {
            retVal = changeMask;
        } else if (aComponent.equals(changeMask)) {
            retVal = showGrids;
        } else if (aComponent.equals(showGrids)) {
            retVal = save;
        } else if (aComponent.equals(save)) {
            retVal = load;
        } else if (aComponent.equals(load)) {
            retVal = about;
        } else if (aComponent.equals(about)) {
            retVal = help;
        } else if (aComponent.equals(help)) {
            retVal = chkShowGridlines;
        }

        return retVal;
    }

    /**
     * Reverses getComponentAfter entry by entry, except for add. From add, focus steps back to the
     * nearest of skipEnd, skip and fromEnd that is in use.
     */
    public Component getComponentBefore(Container focusCycleRoot,
            Component aComponent) {

        Component retVal = null;

        Container atab = (Container) focusCycleRoot.getComponent(0);

        Container conTop = (Container) atab.getComponent(1);
        Container topHalf = (Container) conTop.getComponent(0);

        Component chkShowGridlines = topHalf.getComponent(0);

        Container grids = (Container) topHalf.getComponent(1);
        Component grid = grids.getComponent(2);

        Container center = (Container) topHalf.getComponent(2);

        Container grid1Panel = (Container) center.getComponent(0);

        Container pane = (Container) grid1Panel.getComponent(1);

        Component from = pane.getComponent(0);
        Component skipBy = pane.getComponent(1);
        Component skipCount = pane.getComponent(2);

        Container endPanel = (Container) grid1Panel.getComponent(2);
        Container endPane = (Container) endPanel.getComponent(2);
        Component fromEnd = endPane.getComponent(0);

        Container panel = (Container) grid1Panel.getComponent(6);

        Component skip = panel.getComponent(0);

        Container pSkip = (Container) panel.getComponent(1);
        Container eg = (Container) pSkip.getComponent(0);

        Component skipEnd = eg.getComponent(0);

        Component add = grid1Panel.getComponent(7);
        Component showMax = grid1Panel.getComponent(8);
        Component changeMask = grid1Panel.getComponent(9);
        Component showGrids = grid1Panel.getComponent(10);

        Container grid2Panel = (Container) center.getComponent(1);

        Component save = topHalf.getComponent(3);
        Component load = topHalf.getComponent(4);
        Component about = topHalf.getComponent(5);
        Component help = topHalf.getComponent(6);

        if (aComponent.equals(chkShowGridlines)) {
            retVal = help;
        } else if (aComponent.equals(grid)) {
            retVal = chkShowGridlines;
        } else if (aComponent.equals(from)) {
            retVal = grid;
        } else if (aComponent.equals(skipBy)) {
            retVal = from;
        } else if (aComponent.equals(skipCount)) {
            retVal = skipBy;
        } else if (aComponent.equals(fromEnd)) {
            retVal = skipCount;
        } else if (aComponent.equals(skip)) {
            retVal = fromEnd;
        } else if (aComponent.equals(skipEnd)) {
            retVal = skip;
        } else if (aComponent.equals(add)) {

            // For example, with skip 2 and skipEnd empty, skipEnd reads -1, so focus goes back to
            // skip. With both empty, it goes to fromEnd.
            if (((BoundedNumberField) skipEnd).getValue() > 0) {
                retVal = skipEnd;
            } else if (((BoundedNumberField) skip).getValue() > 0) {
                retVal = skip;
            } else {
                retVal = fromEnd;
            }
        } else if (aComponent.equals(showMax)) {
            retVal = add;
        } else if (aComponent.equals(changeMask)) {
            retVal = showMax;
        } else if (aComponent.equals(showGrids)) {
            retVal = changeMask;
        } else if (aComponent.equals(save)) {
            retVal = showGrids;
        } else if (aComponent.equals(load)) {
            retVal = save;
        } else if (aComponent.equals(about)) {
            retVal = load;
        } else if (aComponent.equals(help)) {
            retVal = about;
        }

        return retVal;
    }

    /**
     * Prints the classes of the first two children of the root's first child to standard output.
     * It returns null, which makes getInitialComponent fall back to the window.
     */
    public Component getDefaultComponent(Container focusCycleRoot) {

        System.out.println(((Container) focusCycleRoot.getComponent(0))
                .getComponent(0).getClass());

        System.out.println(((Container) focusCycleRoot.getComponent(0))
                .getComponent(1).getClass());

        return null;
    }

    public Component getFirstComponent(Container focusCycleRoot) {
        Container c = (Container) focusCycleRoot.getComponent(0);
        Container c1 = (Container) c.getComponent(1);
        Container c4 = (Container) c1.getComponent(0);

        // Follows the same path as topHalf in the traversal methods; child 0 is chkShowGridlines,
        // where the cycle starts.
        return c4.getComponent(0);
    }

    public Component getLastComponent(Container focusCycleRoot) {
        Container c = (Container) focusCycleRoot.getComponent(0);
        Container c1 = (Container) c.getComponent(1);
        Container c4 = (Container) c1.getComponent(0);

        // Child 6 of topHalf is help, the last stop before the cycle wraps.
        return c4.getComponent(6);
    }

    @Override
    public Component getInitialComponent(Window window) {

        Component component = getDefaultComponent(window);

        // Because getDefaultComponent returns null, initial focus goes to the window when it is
        // focusable, and otherwise to nothing.
        if (component == null && window.isFocusableWindow()) {
            component = window;
        }

        return component;
    }

}
