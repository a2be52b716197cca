/*
 * Collects a file name and a target folder for saving, then validates both before closing. The
 * constructor lays out the components and fills the folder combo with the name of every FileRecord
 * in a RecordStore sized by resultlimit. checkNameInput and onKeyPressed take key events and act
 * only while the name field has focus: the first caps the length and drops disallowed characters,
 * and the second turns Enter into confirmSelection, which the OK button also reaches. On success
 * selectedName and selectedPath hold the choice for the caller and the dialog disposes itself,
 * while cancel clears both before disposing.
 */
package app.dialogs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.widgets.LabelBorder;
import app.widgets.RolloverButton;

/*
 * Dialog to enter a file name and pick a target folder from the stored folder list.
 * Validates the name and the folder and asks before overwriting an existing file.
 */
public class SaveFileDialog extends JDialog  {



 /**
  * Both RecordStore loads use resultlimit, the one here and the one in confirmSelection, so the
  * names shown and the names searched come from stores of the same size. Any exception during
  * setup is printed and swallowed, and the caller gets a possibly partly built dialog.
  */
 public SaveFileDialog(Frame parent, String title, int resultlimit,boolean modal) {
    super(parent, title, modal);
    listSize=resultlimit;

    try {
      initComponents();
      RecordStore stored= new RecordStore(listSize);
      FileRecord tempFolder;
      int j=stored.records.size();
      // Field initializers run before this constructor body, so selectedName already holds its
      // initial value here.
      nameField.setText(selectedName);
      // Folder display names are added in store order, and confirmSelection later maps the chosen
      // name back to its record by matching names, not by index.
      for(int i=0;i<j;i++){
       tempFolder=new FileRecord();
       tempFolder=(FileRecord)stored.records.elementAt(i);
       folderCombo.addItem(tempFolder.name);
      }

      pack();
      this.dialogTitle=title;
      Dimension screenSize = getToolkit().getScreenSize();
      // Centres a fixed 555x200 window. On a 1920x1080 screen the origin is ((1920-555)/2,
      // (1080-200)/2) = (682, 440). This runs after pack(), so these bounds replace the packed
      // size.
      this.setBounds((screenSize.width - 555) / 2, (screenSize.height - 200) / 2, 555, 200);

      setResizable(false);
      validate();
      // The key handlers return early unless the name field has focus, so focusing it here lets
      // them act at once.
      nameField.requestFocus();
    }catch(Exception ex) {
      ex.printStackTrace();
      System.out.println(ex.toString());
    }


 }

 /**
  * The no-argument form has no owner, an empty title and a 200-entry store limit, and it is not
  * modal.
  */
 public SaveFileDialog() {
    this(null, "", 200,false);

 }

 //Component initialization
 void initComponents() throws Exception  {
    etchedBorder = BorderFactory.createEtchedBorder(new Color(244, 0, 244),new Color(119, 0, 119));
    contentPanel.setLayout(null);
    this.getContentPane().setLayout(null);
    contentPanel.setBackground(new Color(171,203,171));
    contentPanel.setBounds(new Rectangle(17, 0, 687, 200));
    // Font style 1 is Font.BOLD, and every bold font in this method uses size 12.
    nameField.setFont(new java.awt.Font(decodeString(""), 1, 12));
    nameField.setNextFocusableComponent(folderCombo);
    nameField.setBounds(new Rectangle(173, 12, 289, 22));
    nameField.addKeyListener(new SaveFileDialog_nameField_keyAdapter(this));
    nameLabel.setFont(new java.awt.Font(decodeString(""), 1, 12));
    nameLabel.setToolTipText("");
    nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
    nameLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    nameLabel.setText(decodeString(""));
    nameLabel.setBounds(new Rectangle(11, 16, 153, 20));
    folderLabel.setFont(new java.awt.Font(decodeString(""), 1, 12));
    folderLabel.setHorizontalAlignment(SwingConstants.LEFT);
    folderLabel.setText(decodeString(""));
    folderLabel.setBounds(new Rectangle(11, 67, 112, 20));
    iconLabel.setBounds(new Rectangle(125, 67, 31, 20));
    String temp=decodeString("");
    iconLabel.setIcon(new ImageIcon(DialogUtil.getIconImage(temp)));
    folderCombo.setBounds(new Rectangle(173, 63, 289, 22));
    folderCombo.setFont(new java.awt.Font(decodeString(""), 1, 12));
    folderCombo.setNextFocusableComponent(helpButton);
    okButton.setBounds(new Rectangle(368, 133, 66, 18));
    okButton.setRequestFocusEnabled(false);
    okButton.addActionListener(new SaveFileDialog_okButton_actionAdapter(this));
    okButton.setNextFocusableComponent(nameField);
    cancelButton.setBounds(new Rectangle(226, 133, 66, 18));
    cancelButton.setNextFocusableComponent(okButton);
    cancelButton.setRequestFocusEnabled(false);
    cancelButton.addActionListener(new SaveFileDialog_cancelButton_actionAdapter(this));
    helpButton.setBounds(new Rectangle(84, 133, 66, 18));
    helpButton.setNextFocusableComponent(cancelButton);
    helpButton.setRequestFocusEnabled(false);
    helpButton.addActionListener(new SaveFileDialog_helpButton_actionAdapter(this));
    this.getContentPane().setBackground(new Color(171,203,171));
    inputPanel.setBackground(new Color(228,244,210));
    inputPanel.setBorder(BorderFactory.createEtchedBorder());
    inputPanel.setBounds(new Rectangle(20, 15, 476, 103));
    inputPanel.add(folderCombo);
    inputPanel.add(nameLabel);
    inputPanel.add(folderLabel);
    inputPanel.setLayout(null);
    inputPanel.add(nameField, null);
    inputPanel.add(iconLabel);
    contentPanel.add(helpButton, null);
    contentPanel.add(cancelButton, null);
    contentPanel.add(okButton, null);
    contentPanel.add(inputPanel);
    this.getContentPane().add(contentPanel, null);
 }

 JPanel contentPanel = new JPanel();
 JTextField nameField = new JTextField();
 JLabel nameLabel = new JLabel();
 JLabel folderLabel = new JLabel();
 JComboBox folderCombo= new JComboBox();

 /**
  * Button images are loaded while the fields initialize, which is before the constructor body and
  * initComponents run.
  */
 RolloverButton helpButton=new RolloverButton(DialogUtil.getButtonImage(decodeString("")));
 RolloverButton cancelButton = new RolloverButton(DialogUtil.getButtonImage(decodeString("")));
 RolloverButton okButton = new RolloverButton(DialogUtil.getButtonImage(decodeString("")));

 /**
  * Public results the caller reads after the dialog closes. selectedName is assigned before the
  * folder checks, so it can hold the typed text even when a later check stops the save.
  */
 public String selectedName=new String("");
 public String selectedPath=new String("");

 JPanel inputPanel = new JPanel();
 JLabel iconLabel = new JLabel();
 LabelBorder leftPanel = new LabelBorder("");
 LabelBorder rightPanel = new LabelBorder("");
 javax.swing.border.Border etchedBorder;
 private String dialogTitle="";
 /**
  * Overwritten by the constructor and used to size each RecordStore load.
  */
 private int listSize=200;


 /**
  * Over 50 characters it drops only the last character, beeps and warns. For example, 51
  * characters become 50. Otherwise it checks the character just left of the caret, so 'ab$' with
  * the caret at 3 becomes 'ab', followed by a beep and a message.
  */
 void checkNameInput(KeyEvent e){
  if(!nameField.hasFocus()) return;
  String msg= new String("");
  String aux=nameField.getText();
  int count=0,i=0;
  count=aux.length();
  if(count>50){
   aux=aux.substring(0,count-1);
   nameField.setText(aux);
   this.getToolkit().beep();
   DialogUtil.showMessage(this,
    decodeString(""),dialogTitle);
  return;
  }
  // An empty field has no character before the caret, so the stripping step is skipped.
  if(count<1) return;
  msg=stripInvalidChar(aux,nameField.getCaretPosition());
  // A differing result means stripInvalidChar removed a character, so the user is warned and the
  // field is rewritten.
  if(msg.compareTo(aux)!=0 ){
   this.getToolkit().beep();
   DialogUtil.showMessage(this,decodeString(""),dialogTitle);
   nameField.setText(msg);
  }
 }
 /**
  * Enter in the name field runs the same validation and save path as the OK button.
  */
 void onKeyPressed(KeyEvent e){
  if(!nameField.hasFocus()) return;
  int keyCode=e.getKeyCode();
  if(keyCode==KeyEvent.VK_ENTER) {
   confirmSelection();
   return;
  }
 }
 /**
  * Only the character at eliminationPos-1 is tested, which requires 1 <= eliminationPos <= length.
  * It is kept if it is an ASCII letter or digit, ñ or Ñ, a hyphen or an underscore, and otherwise
  * that single character is cut out. For example, ("a b", 2) tests the space and returns "ab".
  */
 String stripInvalidChar(String input,int eliminationPos){
  String original=new String(input);
  int len=original.length();
  char c= original.charAt(eliminationPos-1);
  if( (c>='0' && c<='9') ||
      (c>='A'&&c<='Z') ||
      (c>='a'&&c<='z')||
      (c=='\u00f1'||c=='\u00d1')||
  (c=='-'||c=='_')) return original;
  String start= original.substring(0,eliminationPos-1);
  String end=original.substring(eliminationPos,len);
  original=start+end;
  return original;
 }
 /**
  * The checks run in order: a non-empty name, a selected folder, a stored record with that exact
  * name, a path that exists and is a directory, and a target that is not itself a directory. Each
  * failure shows a message and returns with the dialog still open.
  */
 private void confirmSelection(){
  String aux=new String("");
  aux=nameField.getText();
  if(aux.length()==0){
   DialogUtil.showMessage(this,decodeString(""),dialogTitle);
   return;
  }
  selectedName=aux;
  aux=(String)folderCombo.getSelectedItem();
  if(aux==null || aux.length()==0){
   DialogUtil.showMessage(this,decodeString(""),dialogTitle);
   return;
  }
  selectedPath="";
  RecordStore stored= new RecordStore(listSize);
  FileRecord tempFolder;
  int j=stored.records.size();
  // This is a linear search by display name. The first record with an equal name wins, and its key
  // becomes the folder path.
  for(int i=0;i<j;i++){
   tempFolder=new FileRecord();
   tempFolder=(FileRecord)stored.records.elementAt(i);
    if(tempFolder.name.compareTo(aux)==0 ){
      selectedPath=tempFolder.key;
      break;
     }
  }
  if (selectedPath.length()==0){
   DialogUtil.showMessage(this,decodeString(""),dialogTitle);
    return;
  }
   File fisier=new File(selectedPath);
  if (!fisier.exists()){
   DialogUtil.showMessage(this,decodeString(""),dialogTitle);
   return;
  }
  if(!fisier.isDirectory()) {
   DialogUtil.showMessage(this,decodeString(""),dialogTitle);
   return;
  }
  File temp=null;
  //test if file to be created is a folder
  if(selectedPath.charAt(selectedPath.length()-1)!='\\') selectedPath+="";
  // The target is the folder path, the typed name and DialogUtil's extension, concatenated in that
  // order.
  temp= new File(selectedPath+nameField.getText()+DialogUtil.getFileExtension());
  // An existing file is not replaced silently. A directory with that name is refused outright, and
  // a plain file needs the user's confirmation.
  if(temp.exists()){
   if(temp.isDirectory()){
    DialogUtil.showMessage(this,decodeString(""),dialogTitle);
    return;
   }
   int ret=DialogUtil.showConfirm(this,
    decodeString("")+nameField.getText()+decodeString(""),dialogTitle);
   // On yes, the old file is deleted, the folder record is updated and the dialog closes. On any
   // other answer the dialog stays open with focus back on the name field.
   if(ret==DialogUtil.YES_OPTION){
    temp.delete();
    stored.replaceRecord(aux);
    this.dispose();
   }
   nameField.requestFocus();
   return;
  }
  // The folder record is updated only on a successful close, using the folder's display name.
  stored.replaceRecord(aux);
  this.dispose();
 }  //confirmSelection
 void onOk(ActionEvent e) {
  confirmSelection();
 }
 /**
  * Clearing both results lets the caller tell a cancel apart from a confirmed save.
  */
 void onCancel(ActionEvent e) {
  selectedPath="";
  selectedName="";
  this.dispose();
 }
 void onHelp(ActionEvent e) {
  DialogUtil.showHelp(decodeString(""));
 }
/**
 * XORs each character with one of five keys chosen by its index modulo 5, so indices 0, 5 and 10
 * share the first key. Applying it twice returns the input.
 */
private static String decodeString(String s){
   char[] array = s.toCharArray();
   for(int i =0,len=array.length;i<len;++i){
    int key;
    switch(i%5){
     case 0: key=115; break;
     case 1: key=56; break;
     case 2: key=40; break;
     case 3: key=108; break;
     default: key=66; break;
    }
    array[i]^=key;
   }
   return new String(array);
 }
}
