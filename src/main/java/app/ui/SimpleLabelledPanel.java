/*
 * A LabelledPanel whose header is the given component instead of the default label; the second
 * constructor also sets the header height.
 */
package app.ui;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class SimpleLabelledPanel extends LabelledPanel {
    
    RangeFieldPanel panelHelper;
    JComponent component;

    public SimpleLabelledPanel(JDialog dialog, JComponent component) {
        this.component = component;
        // setContent removes the default label that the superclass constructor added and makes
        // this component the header.
        setContent(this.component);
        this.component = this.component;
    }
    
    public SimpleLabelledPanel(JDialog dialog, JComponent component, int height) {
        this.component = component;
        setContent(this.component);
        super.setHeaderHeight(height);
        this.component = this.component;
    }

}
