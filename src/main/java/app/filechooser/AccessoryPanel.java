package app.filechooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The accessory of the FileChooserDialog: lists the items of the chosen kind
 * in the folder the chooser points at, and hands the selected ones back as
 * rows {folder, name, extra} (extra, when details are asked for, is the
 * number of pages or records the item holds).
 */
public class AccessoryPanel extends JPanel {

  /** 1 while the dialog builds its results: the listing is left alone */
  public int busy = 0;
  private FileChooserDialog dialog;
  private int kind = 0;
  private int details = 0;
  private String suffix = "";
  private String path = "";
  /** 10 once the listing was made by the button and is up to date */
  private int mode = 0;
  private Object[][] rows = new Object[0][];
  private DirectoryFileFilter folderFilter;
  JList<String> itemList = new JList<String>();
  JScrollPane itemScroll = new JScrollPane();
  JLabel folderLabel = new JLabel();
  JButton refreshButton = new JButton();

  /**
   * @param dialog the chooser the panel is attached to
   * @param args the dialog's arguments: [0] kind, [2] details, [4] the kind's suffix
   */
  public AccessoryPanel(FileChooserDialog dialog, Object[] args) {
    this.dialog = dialog;
    kind = Integer.parseInt(args[0].toString());
    if (args[2] != null)
      details = Integer.parseInt(args[2].toString());
    if (args.length > 4 && args[4] != null)
      suffix = args[4].toString().toLowerCase();
    folderFilter = new DirectoryFileFilter(kind);
    try {
      initComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    dialog.setFileFilter(folderFilter);
    update(true, currentPath());
  }

  private void initComponents() throws Exception {
    setLayout(new BorderLayout());
    setPreferredSize(new Dimension(200, 250));
    itemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    itemList.addFocusListener(new FocusGainHandler(this));
    itemList.addFocusListener(new FocusRelayHandler(this));
    itemScroll.getViewport().add(itemList, null);
    refreshButton.setText("Refresh");
    refreshButton.addActionListener(new ButtonActionListener(this));
    add(folderLabel, BorderLayout.NORTH);
    add(itemScroll, BorderLayout.CENTER);
    add(refreshButton, BorderLayout.SOUTH);
  }

  /**
   * Lists the items of the kind in the given folder, unless it is listed already
   */
  private void update(boolean force, String folder) {
    if (busy == 1 || folder == null)
      return;
    if (!force && folder.equals(path))
      return;
    path = folder;
    Vector<String> names = new Vector<String>();
    File[] files = new File(folder).listFiles();
    if (files != null) {
      Arrays.sort(files);
      for (int i = 0; i < files.length; i++) {
        if (!folderFilter.accept(files[i]) && files[i].getName().toLowerCase().endsWith(suffix))
          names.addElement(files[i].getName());
      }
    }
    itemList.setListData(names);
    folderLabel.setText(folder);
  }

  /**
   * The folder the chooser points at: the selected folder, else the current one
   */
  private String currentPath() {
    File folder = dialog.getSelectedFile();
    if (folder == null || !folder.isDirectory())
      folder = dialog.getCurrentDirectory();
    return folder.getAbsolutePath();
  }

  /**
   * Takes the selected items as the rows to hand back
   */
  public void commit() {
    List<String> names = itemList.getSelectedValuesList();
    rows = new Object[names.size()][];
    for (int i = 0; i < rows.length; i++) {
      String name = names.get(i);
      if (details != 0)
        rows[i] = new Object[] {path, name, new Integer(countItems(path, name))};
      else
        rows[i] = new Object[] {path, name};
    }
  }

  /**
   * Lists the chooser's folder again, unless the button has just listed it
   */
  public void refresh() {
    if (mode != 10)
      update(false, currentPath());
    mode = 0;
  }

  public Object[][] collectRows() {
    return rows;
  }

  /**
   * The pages or records an item holds, read by the reader of its kind
   */
  private int countItems(String folder, String name) {
    String file = new File(folder, name).getPath();
    switch (kind) {
    case 1:
      return new ChunkValidator(folder, name).pageCount;
    case 2:
      return new CountValidator(folder, name).pageCount;
    case 3:
      PagedFileReader reader = new PagedFileReader(file);
      reader.closeStream();
      return reader.getRecordCount();
    case 4:
      return new MoveValidator(folder, name).pageCount;
    case 5:
      return new TimingValidator(folder, name).pageCount;
    case 6:
      PageFile pages = new PageFile(file);
      pages.close();
      return pages.getPageCount();
    case 7:
      return new PatternIndex(file).getRecordCount();
    default:
      return (int) new File(file).length();
    }
  }

  void onFocusGained(FocusEvent e) {
    update(false, currentPath());
  }

  void onFocusLost(FocusEvent e) {
    commit();
  }

  static void update(AccessoryPanel panel, boolean force, String folder) {
    panel.update(force, folder);
  }

  static String currentPath(AccessoryPanel panel) {
    return panel.currentPath();
  }

  static void setMode(AccessoryPanel panel, int newMode) {
    panel.mode = newMode;
  }
}
