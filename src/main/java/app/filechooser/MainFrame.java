/*
 * Demo window that gathers chooser options and shows what the chooser returns. Radio buttons set
 * formatIndex and detailsIndex, and text fields hold the start directory and an extra value. On
 * Browse, collectArguments packs these into chooserArgs, a FileChooserDialog is built from them,
 * and the first result row is split into path and name and written back to the fields. The static
 * selectedPath and selectedName outlive a single browse, and selectedPath seeds directoryField
 * when a frame builds its components.
 */
package app.filechooser;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MainFrame extends JFrame {
  JButton browseButton= new JButton();
  JButton exitButton= new JButton();
  JLabel pathLabel= new JLabel();
  JLabel titleLabel= new JLabel();
  JLabel nameLabel= new JLabel();
  JLabel sizeLabel= new JLabel();
  JRadioButton radioOption1= new JRadioButton();
  JRadioButton radioOption2= new JRadioButton();
  JRadioButton radioOption3= new JRadioButton();
  JRadioButton radioOption4= new JRadioButton();
  JRadioButton radioOption10= new JRadioButton();
  JRadioButton radioOption5= new JRadioButton();
  JRadioButton radioOption6= new JRadioButton();
  JRadioButton radioDetailsOn= new JRadioButton();
  JRadioButton radioOption7= new JRadioButton();
	JRadioButton radioOption8= new JRadioButton();
	JRadioButton radioOption9= new JRadioButton();
	JRadioButton radioOption11= new JRadioButton();
  JTextField pathField= new JTextField();
  JTextField directoryField= new JTextField();
  JTextField outputField= new JTextField();
  JTextField sizeField= new JTextField();
  ButtonGroup formatGroup= null;
  ButtonGroup detailsGroup= null;
  /**
   * Computed once at class load and handed to AppConfig.saveState on every browse.
   */
  private static String dialogTitleText= decrypt("");
	/**
	 * Static, so the last chosen folder is kept for any frame built later in the same run.
	 */
	private static String selectedPath= "";
	private static String selectedName= "";
  /**
   * Rebuilt on every browse; see collectArguments for the slot layout.
   */
  Object[] chooserArgs= null;
	/**
	 * 6 is the value radioOption2's handler sets, and radioOption2 is the button that ends up
	 * selected in formatGroup.
	 */
	int formatIndex= 6;
	/**
	 * 0 matches radioDetailsOn, which starts selected.
	 */
	int detailsIndex= 0;
	TitledBorder titledBorder;
	JTextField nameField= new JTextField();
	JLabel nameLabelExtra= new JLabel();

  public MainFrame() {
    try {
      initComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // The size comes from initComponents, so centring has to follow that call.
    Dimension frameSize= this.getSize();
    this.getLocation();
    Dimension screenSize= Toolkit.getDefaultToolkit().getScreenSize();

		// Centres the frame: on a 1280x800 screen the 400x341 frame lands at x = (1280 - 400) / 2
		// = 440, y = (800 - 341) / 2 = 229.
		this.setLocation(((int) screenSize.getWidth() - frameSize.width) / 2, ((int) screenSize.getHeight() - frameSize.height) / 2);
  }

	void onBrowse(MouseEvent e) {
		AppConfig.saveState(dialogTitleText);
		// Must run before the dialog is built, because the FileChooserDialog constructor reads
		// chooserArgs.
		collectArguments();

		LookAndFeelConfig.applyLookAndFeel(3000);

		// The constructor casts slot 0 to Integer and calls toString on slots 1 to 3, which
		// collectArguments fills from ints and text fields.
		FileChooserDialog lfcd= new FileChooserDialog(chooserArgs);
		if (lfcd.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			Object[][] output= lfcd.getResults();
			for (int i= 0; i < output.length; i++) {
				// Prints each row's selection code, joined path and extended attribute, one per
				// line.
				System.out.println(decrypt("") + output[i][0]);
				System.out.println(decrypt("") + output[i][1]);
				System.out.println(decrypt("") + output[i][2]);
			} // end for
			if (output.length > 0) {
				// Splits the first row at the last occurrence of the searched string: the text
				// after it becomes the name, and the text up to and including it becomes the path.
				selectedPath= output[0][1].toString();
				selectedName= selectedPath.substring(selectedPath.lastIndexOf("") + 1);
				selectedPath= selectedPath.substring(0, selectedPath.lastIndexOf("") + 1);
				outputField.setText(selectedPath);
				nameField.setText(selectedName);
				pathField.setText(output[0][2].toString());
				// Writing the path back to directoryField makes the next browse start from this
				// folder.
				directoryField.setText(selectedPath);
			} else {
				// An empty result and a cancelled dialog clear the same three fields;
				// directoryField keeps its old start path.
				outputField.setText("");
				nameField.setText("");
				pathField.setText("");
			}
		} else {
			outputField.setText("");
			nameField.setText("");
			pathField.setText("");
		}
	}

  void onExit(MouseEvent e){
    // dispose releases the window, then System.exit ends the JVM, including any other open frames.
    this.dispose();
    System.exit(0);
  }


	/**
	 * Each handler moves focus to its button and records an index that becomes chooserArgs[0]; the
	 * numbers in the names do not follow the indexes (onSelectFormat5 sets 4, onSelectFormat10
	 * sets 7).
	 */
	void onSelectFormat1(ActionEvent e){radioOption3.requestFocus(); formatIndex= 0;}
	void onSelectFormat2(ActionEvent e){radioOption5.requestFocus(); formatIndex= 1;}
	void onSelectFormat3(ActionEvent e){radioOption4.requestFocus(); formatIndex= 2;}
	void onSelectFormat4(ActionEvent e){radioOption8.requestFocus(); formatIndex= 3;}
	void onSelectFormat9(ActionEvent e){radioOption11.requestFocus(); formatIndex= 9;}
	void onSelectFormat5(ActionEvent e){radioOption1.requestFocus(); formatIndex= 4;}
	void onSelectFormat6(ActionEvent e){radioOption7.requestFocus(); formatIndex= 5;}
	void onSelectFormat8(ActionEvent e){radioOption9.requestFocus(); formatIndex= 8;}
	void onSelectFormat7(ActionEvent e){radioOption2.requestFocus(); formatIndex= 6;}
	void onSelectFormat10(ActionEvent e){radioOption6.requestFocus(); formatIndex= 7;}
	/**
	 * Details handlers set 0 or 1, which is sent as chooserArgs[2].
	 */
	void onSelectDetails0(ActionEvent e){radioDetailsOn.requestFocus(); detailsIndex= 0;}
	void onSelectDetails1(ActionEvent e){radioOption10.requestFocus(); detailsIndex= 1;}

	public static void main(String[] args) {
		// The constructor has already built and centred the frame before it is shown.
		MainFrame FC_DemoApp_frame= new MainFrame();
		FC_DemoApp_frame.show();
	}

  private void initComponents()
    throws Exception
  {
	  	titledBorder= new
	 TitledBorder("");
	    // With a null layout each component is placed only by its setBounds, and the frame is
	    // fixed at 400x341 and not resizable so those bounds stay valid.
	    getContentPane().setLayout(null);
	    setSize(new Dimension(400, 341));
		this.setResizable(false);

    exitButton.setBackground(SystemColor.desktop);
    exitButton.setBounds(new Rectangle(14, 145, 367, 49));
    exitButton.setText(decrypt(""));
    exitButton.addMouseListener(new MainFrame_exitButton_mouseAdapter(this));

    browseButton.setBounds(new Rectangle(14, 287, 367, 24));
    browseButton.setText(decrypt(""));
    browseButton.addMouseListener(new MainFrame_browseButton_mouseAdapter(this));

    nameLabel.setText(decrypt(""));
    nameLabel.setBounds(new Rectangle(16, 207, 77, 17));
    outputField.setBounds(new Rectangle(100, 205, 280, 21));
    pathLabel.setBounds(new Rectangle(16, 260, 53, 17));
    pathLabel.setText(decrypt(""));
    pathField.setBounds(new Rectangle(100, 258, 280, 21));

    titleLabel.setText(decrypt(""));
    titleLabel.setBounds(new Rectangle(237, 12, 96, 17));
		directoryField.setBounds(new Rectangle(236, 31, 144, 17));
		// Uses the static selectedPath, so a frame built after a browse starts in the last chosen
		// folder.
		directoryField.setText(selectedPath);
    sizeLabel.setBounds(new Rectangle(137, 116, 120, 17));
    sizeLabel.setText(decrypt(""));
    sizeField.setBounds(new Rectangle(255, 116, 125, 17));
		nameField.setBounds(new Rectangle(100, 232, 280, 21));
		nameLabelExtra.setText(decrypt(""));
		nameLabelExtra.setBounds(new Rectangle(16, 233, 79, 17));

		formatGroup= new ButtonGroup();
		radioOption3.setText(decrypt(""));
		radioOption3.setBounds(new Rectangle(22, 12, 93, 25));
		// Each radio button gets its own relay object bound to this frame.
		radioOption3.addActionListener(new AActionRelay(this));
		radioOption5.setText(decrypt(""));
		radioOption5.setBounds(new Rectangle(22, 32, 96, 25));
		radioOption5.addActionListener(new BActionRelay(this));
		radioOption1.setText(decrypt(""));
		radioOption1.setBounds(new Rectangle(22, 96, 107, 25));
		radioOption1.addActionListener(new FActionRelay(this));
		radioOption8.setText(decrypt(""));
		radioOption8.setBounds(new Rectangle(22, 75, 65, 25));
		radioOption8.addActionListener(new ActionForwarderD(this));
		radioOption4.setText(decrypt(""));
		radioOption4.setBounds(new Rectangle(22, 54, 93, 25));
		radioOption4.addActionListener(new ActionForwarderC(this));



    radioOption7.setBounds(new Rectangle(120, 13, 78, 25));
		radioOption7.setToolTipText("");
		radioOption7.setText(decrypt(""));
		radioOption7.addActionListener(new ActionForwarderG(this));
    radioOption2.setSelected(true);
    radioOption2.setBounds(new Rectangle(23, 116, 85, 25));
		radioOption2.setToolTipText("");
    radioOption2.setText(decrypt(""));
		radioOption2.addActionListener(new ActionForwarderI(this));

    radioOption6.setSelected(true);
		radioOption6.setBounds(new Rectangle(120, 32, 84, 25));
		radioOption6.setToolTipText("");
		radioOption6.setText(decrypt(""));
		radioOption6.addActionListener(new JActionRelay(this));
		radioOption9.setSelected(true);
		radioOption9.setBounds(new Rectangle(120, 52, 84, 25));
		radioOption9.setText(decrypt(""));
		radioOption9.addActionListener(new HActionRelay(this));
		radioOption11.setSelected(true);
		radioOption11.setBounds(new Rectangle(120, 75, 65, 25));
		radioOption11.setText(decrypt(""));
		radioOption11.addActionListener(new EActionRelay(this));

		// ButtonGroup keeps the first already-selected button it receives, which here is
		// radioOption2, and clears any selected button added later, so radioOption6, 9 and 11 end
		// up unselected.
		formatGroup.add(radioOption3);
		formatGroup.add(radioOption5);
		formatGroup.add(radioOption1);
		formatGroup.add(radioOption8);
		formatGroup.add(radioOption4);
		formatGroup.add(radioOption7);
		formatGroup.add(radioOption2);
		formatGroup.add(radioOption6);
		formatGroup.add(radioOption9);
		formatGroup.add(radioOption11);

		radioDetailsOn.setText(decrypt(""));
    radioDetailsOn.setBounds(new Rectangle(254, 55, 90, 25));
    radioDetailsOn.setSelected(true);
    radioDetailsOn.addActionListener(new KActionRelay(this));
    radioOption10.setBounds(new Rectangle(254, 80, 90, 25));
    radioOption10.setText(decrypt(""));
    radioOption10.addActionListener(new LActionRelay(this));
    // Separate group, so choosing a details option does not clear the format choice.
    detailsGroup= new ButtonGroup();
		detailsGroup.add(radioDetailsOn);
		detailsGroup.add(radioOption10);

		radioOption2.requestFocus();

    // The null constraint is ignored under the null layout; position comes from the bounds set
    // above.
    getContentPane().add(directoryField, null);
		getContentPane().add(sizeField, null);
		getContentPane().add(sizeLabel, null);
    getContentPane().add(exitButton, null);
		getContentPane().add(nameLabel, null);
    getContentPane().add(outputField, null);
    getContentPane().add(browseButton, null);
		getContentPane().add(pathField, null);
		getContentPane().add(pathLabel, null);
		getContentPane().add(nameField, null);
		getContentPane().add(nameLabelExtra, null);
		getContentPane().add(radioOption3, null);
		getContentPane().add(radioOption2, null);
		getContentPane().add(radioOption1, null);
		getContentPane().add(radioOption8, null);
		getContentPane().add(radioOption4, null);
		getContentPane().add(radioOption5, null);
		getContentPane().add(titleLabel, null);
		getContentPane().add(radioOption10, null);
		getContentPane().add(radioDetailsOn, null);
		getContentPane().add(radioOption6, null);
		getContentPane().add(radioOption7, null);
		getContentPane().add(radioOption9, null);
		getContentPane().add(radioOption11, null);

	}

  private void collectArguments(){
	// Five slots are needed, because FileChooserDialog copies args.length entries and then writes
	// index 4; slot 4 is left null here for the dialog to fill.
	chooserArgs= new Object[5];
	// Slot 0 becomes the dialog's selection code and title kind, slot 1 its start folder, slot 2
	// the output details and slot 3 the extended value from sizeField.
	chooserArgs[0]= new Integer(formatIndex);
	chooserArgs[1]= directoryField.getText();
	chooserArgs[2]= new Integer(detailsIndex);
	chooserArgs[3]= sizeField.getText();
  }
/**
 * Same per-character XOR scheme as the other classes, cycling through five keys by index mod 5,
 * but with its own keys.
 */
private static String decrypt(String inputValue){char[] decipher= inputValue.toCharArray();int size= decipher.length;for(int pos=0;pos<size;pos++){int odd= pos%5;switch(odd){case 0:decipher[pos] ^= 0x60;break;case 1:decipher[pos] ^= 0x30;break;case 2:decipher[pos] ^= 0x71;break;case 3:decipher[pos] ^= 0x36;break;default:decipher[pos] ^= 0x0f;}}return new String(decipher);}

}
