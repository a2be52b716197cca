/*
 * Builds a fixed-size information window whose content pane and inner panel both use absolute
 * positioning, so every label, the icon, the read-only text area and the close button sit at
 * hard-coded pixel bounds. The constructor hands the owner frame and modality to JDialog and then
 * runs initComponents, which sets fonts, texts and bounds, adds the components and centres the
 * window on the screen. Most texts and font names pass through the private decrypt helper, while
 * the application-name label takes its text from datos.ObtenerTextoACercaDe. onClose disposes the
 * window.
 */
package app.ui;

import adjuntosdespacho.datos;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class AboutDialog
   extends JDialog
{

  //******************************************************************************

  JButton closeButton = new RolloverButton(Launcher.loadIcon (decrypt("")));

  JLabel iconLabel            = new JLabel();
  JLabel titleLabel           = new JLabel();
  JLabel subtitleLabel        = new JLabel();

  JPanel infoPanel            = new JPanel();

  JLabel labelName            = new JLabel();
  JLabel labelValue           = new JLabel();

  JLabel detailLabel1         = new JLabel();
  JLabel detailLabel2         = new JLabel();
  JLabel detailLabel3         = new JLabel();

  JTextArea textArea          = new JTextArea();

  JLabel captionLabel         = new JLabel();
  JLabel appNameLabel         = new JLabel();

  //******************************************************************************
  // Constructor.
  //******************************************************************************

  public AboutDialog(Frame frame, boolean modal)
  {
    // The title passed to JDialog here is set again by setTitle inside initComponents, so the
    // later call decides what the window shows.
    super(frame, decrypt(""), modal);
     
    try
    {
      // Any exception from building the interface is only printed; the constructor still returns,
      // leaving a dialog whose components may be partly configured.
      initComponents();

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  //******************************************************************************
  // Build the interface.
  //******************************************************************************

  private void initComponents()
      throws Exception
  {

    // Layout manager for the form.

    this.getContentPane().setLayout(null);

    // Background colour and caption.

    this.getContentPane().setBackground(Palette.dialogBackground);
    this.setTitle (decrypt(""));

    // Close button.

    closeButton.setBounds(new Rectangle(229, 456, 78, 27));
    // With a null layout these three size hints are not consulted, so the 78 by 27 bounds set just
    // above decide the button's actual size.
    closeButton.setMaximumSize(new Dimension(71, 19));
    closeButton.setMinimumSize(new Dimension(71, 19));
    closeButton.setPreferredSize(new Dimension(71, 19));
    closeButton.addActionListener(new AboutCloseListener(this));

    // Icon.

    iconLabel.setBounds(new Rectangle(14, 11, 168, 85));
    iconLabel.setIcon(
    		Launcher.loadIcon (decrypt("")));

    // Title label.

    titleLabel.setFont(new java.awt.Font(decrypt(""), 1, 16));
    // In the Font constructor calls of this method, style 1 equals Font.BOLD, 0 equals Font.PLAIN,
    // and the third argument is the point size.
    titleLabel.setText(decrypt(""));
    titleLabel.setBounds(new Rectangle(20, 160, 506, 36));

    // Subtitle label.

    subtitleLabel.setFont(new java.awt.Font(decrypt(""), 1, 16));
    subtitleLabel.setText(decrypt(""));
    subtitleLabel.setBounds(new Rectangle(20, 185, 427, 32));

    // Information panel.

    infoPanel.setFont(new java.awt.Font(decrypt(""), 0, 13));
    infoPanel.setBounds(new Rectangle(19, 357, 509, 91));
    // Because the panel also has a null layout, the bounds of the five labels added to it are
    // measured from the panel's own top-left corner, not from the dialog.
    infoPanel.setLayout(null);
    infoPanel.setBackground(Palette.panelBackground);
    infoPanel.setBorder(BorderFactory.createLineBorder(Palette.borderColor, 1));

    labelName.setFont(new java.awt.Font(decrypt(""), 1, 14));
    labelName.setText (decrypt(""));
    labelName.setBounds(new Rectangle(8, 6, 109, 24));

    labelValue.setFont(new java.awt.Font(decrypt(""), 0, 13));
    labelValue.setText(decrypt(""));
    labelValue.setBounds(new Rectangle(117, 6, 302, 24));

    detailLabel1.setFont(new java.awt.Font(decrypt(""), 0, 15));
    detailLabel1.setText(decrypt(""));
    detailLabel1.setBounds(new Rectangle(9, 25, 440, 21));

    detailLabel2.setFont(new java.awt.Font(decrypt(""), 0, 15));
    detailLabel2.setText(decrypt(""));
    detailLabel2.setBounds(new Rectangle(9, 45, 377, 21));

    detailLabel3.setFont(new java.awt.Font(decrypt(""), 0, 15));
    detailLabel3.setText(decrypt(""));
    detailLabel3.setBounds(new Rectangle(9, 65, 393, 18));

    // Read-only text area.

    textArea.setFont(new java.awt.Font(decrypt(""), 0, 12));
    textArea.setText(decrypt(""));
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    // Together with the next two calls, the text area cannot take focus, accept typing or act as
    // an enabled control, so it only displays its wrapped text.
    textArea.setRequestFocusEnabled(false);
    textArea.setEditable(false);
    textArea.setEnabled(false);
    textArea.setBounds(new Rectangle(20, 230, 509, 113));

    // Caption label.

    captionLabel.setFont(new java.awt.Font(decrypt(""), 0, 12));
    captionLabel.setText(decrypt(""));
    captionLabel.setBounds(new Rectangle(20, 107, 506, 23));

    // Application name.

    appNameLabel.setFont(new java.awt.Font(decrypt(""), Font.BOLD, 17));
    appNameLabel.setText(datos.ObtenerTextoACercaDe());
    appNameLabel.setBounds(new Rectangle(20, 125, 506, 26));

    // Place the components on the panel.

    this.getContentPane().add(titleLabel, null);
    this.getContentPane().add(subtitleLabel, null);

    this.infoPanel.add(labelName, null);
    this.infoPanel.add(labelValue, null);
    this.infoPanel.add(detailLabel1, null);
    this.infoPanel.add(detailLabel2, null);
    this.infoPanel.add(detailLabel3, null);

    this.getContentPane().add(closeButton, null);
    this.getContentPane().add(textArea, null);
    this.getContentPane().add(captionLabel);

    this.getContentPane().add(iconLabel, null);
    this.getContentPane().add(appNameLabel);

    this.getContentPane().add(infoPanel, null);

    // Set size and position.

    this.setResizable(false);

    Toolkit toolkit = this.getToolkit();
    Dimension scr = toolkit.getScreenSize();
    int w = 560;
    int h = 520;

    // Centring example: on a 1920 by 1080 screen the window lands at x = (1920 - 560) / 2 = 680
    // and y = (1080 - 520) / 2 = 280; on a screen smaller than 560 by 520 the origin goes
    // negative.
    setBounds(
        (scr.width - w) / 2, (scr.height - h) / 2, w, h);

    validate();

  }

  //******************************************************************************
  // Close the form.
  //******************************************************************************

  void onClose (ActionEvent e)
  {
    dispose();
  }
  
  /**
   * Returns a new string of the same length in which each character is XORed with one of five
   * keys, chosen by the character's index modulo 5; for example index 7 uses 7 % 5 = 2, so key
   * 112. Applying it twice restores the input, since XOR with the same key undoes itself.
   */
  private static String decrypt(String value) {
                  char[] chars = value.toCharArray();
                  for (int i = 0; i < chars.length; i++) {
                          switch (i % 5) {
                          case 0:
                                  chars[i] = (char)(109 ^ (int)chars[i]);
                                  break;
                          case 1:
                                  chars[i] = (char)(23 ^ (int)chars[i]);
                                  break;
                          case 2:
                                  chars[i] = (char)(112 ^ (int)chars[i]);
                                  break;
                          case 3:
                                  chars[i] = (char)(116 ^ (int)chars[i]);
                                  break;
                          default:
                                  chars[i] = (char)(122 ^ (int)chars[i]);
                          }
                  }
                  return new String(chars);
          }
}
