/*
 * Forwards each focus-lost event to onHighFocusLost on the PuzzleEntryDialog given at
 * construction; the FocusAdapter base ignores focus-gained events.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditorFocusLostA
    extends FocusAdapter
{
    private final PuzzleEntryDialog owner;

    EditorFocusLostA(PuzzleEntryDialog paramsFactionAssignmentDialog)
    {
        owner = paramsFactionAssignmentDialog;
    }

    public void focusLost(FocusEvent focusevent)
    {
        owner.onHighFocusLost(focusevent);
    }
}
