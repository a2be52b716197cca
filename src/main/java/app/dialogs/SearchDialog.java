/*
 * Lets the user pick a folder and an entry through a SearchPanel backed by a folder list from a
 * RecordStore. Both constructors run initComponents, then size the window to 555x390 and centre
 * it. onOpen, onSelect and onCancel each act only when a particular button holds focus. A passing
 * onSelect leads to commitSelection, which maps the folder name to a path, loads the chosen entry
 * through PronoTicket, copies its record and config into the public result fields, and disposes.
 * getResult returns 1 once onSelect passes its focus check and 0 after closeWithoutSelection.
 */
package app.dialogs;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JDialog;

import app.widgets.LabelBorder;
import app.widgets.RolloverButton;

/*
 * Dialog that lets the user pick a folder and an entry from the search panel,
 * open its details, or take it as the selection.
 */
public class SearchDialog extends JDialog {

    private static int maxRows=6;
    RolloverButton detailsButtonUnused= new RolloverButton(DialogUtil.getButtonImage(decodeString("")));
    RolloverButton selectButton= new RolloverButton(DialogUtil.getButtonImage(decodeString("")));
    RolloverButton cancelButton = new RolloverButton(DialogUtil.getButtonImage(decodeString("")));
    RolloverButton openButton= new RolloverButton(DialogUtil.getButtonImage(decodeString("")));

    SearchPanel searchPanel = new SearchPanel(200,false);
    private int result=0;
    private int listLimit=0;
    private int pageCount=0;

    /**
     * Created in initComponents with listLimit, and searched by name in lookupPath and
     * findFolderEntry.
     */
    private RecordStore folderList= null;
    /**
     * Replaced with a new Vector on each searchRecords call.
     */
    private Vector resultRows=null;
    private String selectedFolder= "";
    public String selectedPath= "";
    public String selectedName= "";
    /**
     * Public results filled by copyFrom in commitSelection for the caller to read after the dialog
     * closes.
     */
    public ArchiveRecord resultSummary= new ArchiveRecord("");
    public Config resultCollector = new Config();

    /**
     * Applied with setSize after pack(), so this fixed size overrides the packed one.
     */
    private int dialogWidth=555;
    private int dialogHeight=390;

    /**
     * listLimit must be set before initComponents because it sizes the folder RecordStore created
     * there. Setup exceptions are printed, and sizing and centring still run. On a 1280x1024
     * screen the dialog lands at ((1280-555)/2, (1024-390)/2) = (362, 317).
     */
    public SearchDialog(Frame parent, int maxRows, int limit, boolean modal) {
        super(parent) ;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            listLimit=limit;
            initComponents();
        }catch(Exception ex) {
            ex.printStackTrace();
        }

        pack();
        setSize(new Dimension(dialogWidth,dialogHeight));

        Dimension dSize=this.getSize();
        this.getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(((int)screenSize.getWidth()-dSize.width)/2,
                           ((int)screenSize.getHeight()-dSize.height)/2);

        setModal(modal);
        searchPanel.searchField.requestFocus();
     }

    /**
     * Runs the same setup sequence as the Frame constructor, for a Dialog owner.
     */
    public SearchDialog(Dialog parent,int maxRows, int limit, boolean modal ) {
        super(parent) ;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            listLimit=limit;
            initComponents();
        }catch(Exception ex) {
            ex.printStackTrace();
       }
        pack();
        setSize(new Dimension(dialogWidth,dialogHeight));

        Dimension dSize=this.getSize();
        this.getLocation();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(((int)screenSize.getWidth()-dSize.width)/2,
                           ((int)screenSize.getHeight()-dSize.height)/2);

        setModal(modal);
        searchPanel.searchField.requestFocus();
     }

    /**
     * Focus is requested again once the window opens, because the request in the constructor comes
     * before the dialog is shown.
     */
    void onOpened(WindowEvent e){
        searchPanel.searchField.requestFocus();
    }
    /**
     * Closing the window counts as leaving without a selection, so the result is 0.
     */
    void onClosing(WindowEvent e){
        closeWithoutSelection();
    }

    void onOpen(ActionEvent e) {
        if(openButton.hasFocus()) openDetail();
    }
    void onHelp(ActionEvent e) {
        showHelp();
    }

    /**
     * A selection needs a chosen folder, an existing result table and a selected row. A missing
     * table and a missing row get separate messages, and result stays 1 even when these checks
     * fail.
     */
    void onSelect(ActionEvent e){
        if(detailsButtonUnused.hasFocus()) {
            result=1;
            if(searchPanel.folderBox.getSelectedItem()==null || searchPanel.resultTable==null ||
                 searchPanel.resultTable.getSelectedRow()==-1){
                if(searchPanel.resultTable==null){
                    DialogUtil.showMessage(this, decodeString(""),decodeString(""));
                }else {
                    DialogUtil.showMessage(this, decodeString(""),decodeString(""));
                }
                return;
            }
            commitSelection();
        }
    }
    void onCancel(ActionEvent e){
        if (selectButton.hasFocus())  closeWithoutSelection();
    }
    public int getResult(){
        return result;
    }



    /**
     * The folder list is loaded first. Only openButton is placed inside the search panel and set
     * as its default button, and the other three buttons sit directly on the content pane with
     * absolute bounds.
     */
    private void initComponents() throws Exception{
        folderList=new RecordStore(listLimit);
        this.setTitle(decodeString(""));
        this.addWindowListener(new WindowCloseListener(this));

        this.getContentPane().setLayout(null);
        this.getContentPane().setBackground(new Color(171,203,171));
        this.setResizable(false);
        openButton.setBounds(new Rectangle(160, 270, 167, 19));
        openButton.setNextFocusableComponent(detailsButtonUnused);
        openButton.addActionListener(new OpenAction(this));
        detailsButtonUnused.setBounds(new Rectangle(50, 330, 66, 18));
        detailsButtonUnused.setNextFocusableComponent(selectButton);
        detailsButtonUnused.addActionListener(new HelpAction(this));      
        selectButton.setBounds(new Rectangle(248, 330, 66, 18));
        selectButton.setNextFocusableComponent(cancelButton);
        selectButton.addActionListener(new SelectAction(this));
        cancelButton.setBounds(new Rectangle(435, 330, 66, 18));
        cancelButton.addActionListener(new  SearchHelpRelay(this));


        searchPanel.setLayout(null);
        searchPanel.setBorder(new LabelBorder(decodeString("")));
        searchPanel.setLocation(35, 10);
        searchPanel.setSize(480,305);
        searchPanel.add(openButton, null);
        searchPanel.setDefaultButton(openButton);
        this.getContentPane().add(searchPanel, null);
        this.getContentPane().add(detailsButtonUnused, null);
        this.getContentPane().add(selectButton, null);
        this.getContentPane().add(cancelButton, null);

    }
    /**
     * Relies on onSelect having confirmed a folder and a selected row. The record is replaced only
     * when the combo index is above 0, so the first combo entry is never re-recorded. The entry
     * name comes from column 0 of the selected row.
     */
    private void commitSelection(){
        selectedFolder=(searchPanel.folderBox.getSelectedItem()).toString();
        selectedPath=lookupPath(selectedFolder);
        if(searchPanel.folderBox.getSelectedIndex()>0)
        folderList.replaceRecord(selectedFolder);
        int temp=searchPanel.resultTable.getSelectedRow();
        selectedName=searchPanel.resultTable.getValueAt(temp,0).toString();
        PronoTicket ticket= new PronoTicket(selectedPath,selectedName);
        ticket.load();
        resultSummary.copyFrom(ticket.getRecord());
        resultCollector.copyFrom(ticket.getConfig());
        ticket.close();
        ticket.finalize();
        ticket=null;
        this.dispose();
    }

    /**
     * found stops the loop at the first match, and tempFolder then holds that record. With names
     * [A, B, C] and "B", the loop stops at j=1 and returns B's key. With no match the result is an
     * empty path.
     */
    private String lookupPath(Object object){
        String path="";
        FileRecord tempFolder=new FileRecord();
        boolean found=false;
        int i= folderList.records.size();
        for(int j=0;j<i&&found==false;j++){
            tempFolder=(FileRecord)folderList.records.get(j);
            if(tempFolder.name.equals(object)) found=true;
            else found= false;
        }
        if(found) path =tempFolder.key;
        else path = "";
        return path;
    }
    /**
     * Codes 65 to 90 are 'A' to 'Z'.
     */
    private boolean isUpperCase(int c){
        if(c>=65&&c<=90) return true;
        else return false;
    }
    /**
     * Accepts any character whose code lies between 'A' (65) and 'z' (122).
     */
    private boolean isLetter(char c) {
        if(c>='A'&&c<='z')return true;
        else return false;
    }
    /**
     * Codes 48 to 57 are '0' to '9'.
     */
    private boolean isDigitCode(int c) {
        if(c>=48&&c<=57)return true;
        else return false;
    }
    private boolean isDigit(char c) {
        if(c>='0'&&c<='9')return true;
        else return false;
    }
    private boolean isNameSymbol(char c) {
        if (c=='-'||c=='_' || c=='\u00f1' || c=='\u00d1') return true;
        else return false;
    }
    private boolean isSafeChar(int c){ // rejects the arrow key codes
        if(c==37||c==38||c==39||c==40) return false;
        else return true;
    }
    /**
     * For each entry, the prefix up to the position reported by indexOf is used as the item name
     * and loaded from folder. Only entries whose load returns true add a SearchResult with name,
     * size and formatted modification time. An empty list yields an empty Vector.
     */
    private Vector searchRecords(String[] list,String folder){
        String path="";
        FileRecord folderRecord=null;
        resultRows= new Vector();
        SearchResult searchResult=null;

        if(list.length > 0 ) {
            for(int j=0;j<list.length;j++){
                String item=list[j].substring(0,list[j].indexOf(""));
                PronoTicket ticket = new PronoTicket(folder,item);
                if(ticket.load()==true){
                    searchResult=new SearchResult();
                    searchResult.name=ticket.getRecord().getName();
                    searchResult.size=ticket.getRecord().getSize();
                    searchResult.modified=formatTimestamp(ticket.getRecord().getModified());
                    ticket.close();
                    ticket.finalize();
                    ticket=null;
                    resultRows.addElement(searchResult);
                }
            } // for j
        }
        return resultRows;
    }
    /**
     * Formats the same date with two patterns and joins them as the first output, a separator
     * string, then the second output.
     */
    private String formatTimestamp(Date stamp){
             String year="";
             String timeString="";

              SimpleDateFormat ft= new SimpleDateFormat(decodeString(""));
             year=ft.format(stamp);
             ft= new SimpleDateFormat(decodeString(""));
             timeString=ft.format(stamp);
             year+=decodeString("");
             year+=timeString;
        return year;
    }
    /**
     * Tests index 0 first, then advances until a match is found or the last index is reached. An
     * empty list gives null, because found is false and the loop bound is -1. With names [X, Y]
     * and key Y, p moves to 1 and Y's record is returned.
     */
    private FileRecord findFolderEntry(Object key){
        FileRecord temp= new FileRecord();
        int p=0;
        Vector list= folderList.records;
         boolean found=list.size()>0 && ((FileRecord)list.get(p)).name.equals(key);
        for (; p<list.size()-1 && found == false;) {
            p++;
            found=((FileRecord)list.get(p)).name.equals(key);
        }
        if(found) return (FileRecord)list.get(p);
        else return null;
    }
    private void showHelp(){
      DialogUtil.showHelp(decodeString(""));
    }
    private void closeWithoutSelection(){
        result=0;
        dispose();
    }
    /**
     * Opens a modal TicketDetailDialog for the entry named in column 0 of the selected row.
     * selectedPath is overwritten with the current folder's path even though no selection is
     * committed.
     */
    private void openDetail(){
        String path="";
        String name="";

        if(searchPanel.resultTable!=null){

             selectedPath=lookupPath(searchPanel.folderBox.getSelectedItem().toString());
             int temp=searchPanel.resultTable.getSelectedRow();
             if(temp>=0) {
                 name=searchPanel.resultTable.getValueAt(temp,0).toString();
                 TicketDetailDialog detail=new TicketDetailDialog(this,selectedPath,name,true);
                 detail.show();
             }else
                DialogUtil.showMessage(this, decodeString(""),decodeString(""));
        }else {
            DialogUtil.showMessage(this, decodeString(""),decodeString(""));
            return;
        }

    }

 /**
  * Uses the same five-key rotating XOR scheme as SaveFileDialog's helper, with its own key values.
  */
 private static String decodeString(String s){
     char[] array = s.toCharArray();
     for(int i =0,len=array.length;i<len;++i){
      int key;
      switch(i%5){
       case 0: key=124; break;
       case 1: key=25; break;
       case 2: key=69; break;
       case 3: key=124; break;
       default: key=61; break;
      }
      array[i]^=key;
     }
     return new String(array);
 }

}
