/*
 * Forwards each focus-lost event to onLowFocusLost on the PuzzleEntryDialog given at construction;
 * the FocusAdapter base ignores focus-gained events.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditorFocusLostB
    extends FocusAdapter
{
    private final PuzzleEntryDialog owner;

    EditorFocusLostB(PuzzleEntryDialog paramsFactionAssignmentDialog)
    {
        owner = paramsFactionAssignmentDialog;
    }

    public void focusLost(FocusEvent focusevent)
    {
        owner.onLowFocusLost(focusevent);
    }
}
