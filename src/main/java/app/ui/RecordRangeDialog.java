package app.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import app.data.KeyedRecord;

/**
 * EntryDialog's history check for the conditions of one level: one entry of
 * an editor, or the grid conditions (kinds 23, 24 and 25) a group keeps under
 * one owner. The editors that open it keep only those conditions in the data
 * file while it is open. EntryDialog looks for the grid conditions under level
 * 1, so while the check runs they stand there and go back afterwards.
 */
class RecordRangeDialog extends EntryDialog {

  static final int GRID_CATEGORY = 69;
  private static final int[] GRID_KINDS = {Launcher.ACTION_23, Launcher.ACTION_24, Launcher.ACTION_25};

  private int group;
  private int category;
  private int level;

  public RecordRangeDialog(Component owner, boolean modal, int group, int category, int level) {
    super(owner, modal, group, category);
    this.group = group;
    this.category = category;
    this.level = level;
  }

  // kind: the kind of condition the level's records are of
  public RecordRangeDialog(Component owner, boolean modal, int group, int kind, int category, int level) {
    super(owner, modal, group, kind, -1, category);
    this.group = group;
    this.category = category;
    this.level = level;
  }

  void onOk(ActionEvent e) {
    if (category != GRID_CATEGORY || level == 1) {
      super.onOk(e);
      return;
    }
    moveLevel(level, 1);
    try {
      super.onOk(e);
    } finally {
      moveLevel(1, level);
    }
  }

  // renumbers the group's grid conditions of one level
  private void moveLevel(int from, int to) {
    for (int i = 0; i < GRID_KINDS.length; i++) {
      Object saved = Launcher.license.getValue(group, GRID_KINDS[i], from, 0);
      if (saved instanceof KeyedRecord) {
        ((KeyedRecord) saved).shiftIndex(to);
      }
    }
  }
}
