/*
 * Shows one record, passed in as an Object array, in a fixed-layout dialog with text fields on the
 * right and a PuzzleGrid chart on the left. The constructors store the array and offsets, then
 * setupDialog builds the layout, places the dialog near the screen centre and shows it.
 * buildLayout reads fixed array positions: 0 and 8 as text, 1 as a Long decoded by BitCodec, 4 as
 * a date, 6 as a Long and 7 as an Integer. paint draws two separator lines over the detail panel
 * and keeps focus on the button, which closes the dialog.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.geom.Line2D;
import java.text.SimpleDateFormat;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.data.BitCodec;
import app.widgets.LabelBorder;
import app.widgets.RolloverButton;

/*
 * Popup that displays a record's data.
 */
public class RecordDetailDialog extends JDialog
  {
    /**
     * close sets this back to 0; no other code here changes it.
     */
    private int resultCode= 0;

    /**
     * Record being shown; buildLayout needs at least nine entries, each with the type it casts to.
     */
    private Object[] values= null;
    /**
     * Scratch text that buildLayout reuses, first for the id field and then for the date field.
     */
    private String displayText= "";

    RolloverButton okButton= new RolloverButton(Launcher.loadIcon(decryptString("")));
    JLabel categoryLabel= new JLabel();
    JLabel titleLabel= new JLabel();
    JLabel dateLabel= new JLabel();
    JLabel nameLabel= new JLabel();
    JLabel notesLabel= new JLabel();
    JLabel secondCountLabel= new JLabel();

    JPanel detailPanel= new JPanel();
    JPanel chartPanel= new JPanel();
    /**
     * Created in buildLayout from values[1] and values[7]; null until then.
     */
    PuzzleGrid chart= null;

    JTextField idField= new JTextField();
    JTextField firstCountField= new JTextField();
    JTextField dateField= new JTextField();
    JTextField nameField= new JTextField();
    JTextField notesField= new JTextField();
    JTextField secondCountField= new JTextField();

    /**
     * Added to the centred position in setupDialog; both stay zero unless the five-argument
     * constructor sets them.
     */
    int offsetX= 0;
    int offsetY= 0;


/** Creates the dialog for the given record and shows it centred on the screen. */
    public RecordDetailDialog(Dialog parent, boolean isModal, Object[] recordData)
      {
        super(parent, isModal);
        this.values= recordData;
        // Builds, positions and shows the dialog at once; for a modal dialog, show blocks, so the
        // constructor returns only after the dialog closes.
        setupDialog(isModal, true);
      }

/** Creates the dialog for the given record and shows it centred on the screen,
*   shifted by the given offsets. */
    public RecordDetailDialog(Dialog parent, boolean isModal, Object[] recordData, int xOffset, int yOffset)
      {
        super(parent, isModal);
        this.values= recordData;
        this.offsetX= xOffset;
        this.offsetY= yOffset;
        // The offsets must be set before setupDialog, which reads them when placing the dialog.
        setupDialog(isModal, true);
      }


/** Handles the button's action by closing the dialog. */
    void onCloseClicked(ActionEvent e)
      {
        close();
      }


/** Paints the dialog, draws two separator lines across the detail panel and
*   gives the button the focus. */
    public void paint(Graphics g)
      {
        // Children are painted first so that the lines are drawn on top of them.
        super.paint(g);
        int x= detailPanel.getX();
        int y= detailPanel.getY();
        int h= detailPanel.getHeight();
        int w= detailPanel.getWidth();

        // With the detail panel at y 30 and height 272, lineY1 is (30+272+80)/2 = 191.
        int lineY1= ((y+h)+80)/2;
        int lineY2= lineY1/2;
        // A quarter of lineY1 by integer division: 191/4 = 47, so the second line sits at
        // 191+47+10 = 248.
        int lineY3= lineY1/4;

        Graphics2D g2d= (Graphics2D)g;
        // Both lines run from 5 pixels inside the panel's left edge (x 183) to its right edge (x
        // 499).
        g2d.draw(
          new Line2D.Double(
            (double)x+5,
            (double)lineY1,
            (double)(w+x),
            (double)lineY1));
        g2d.draw(
          new Line2D.Double(
            (double)x+5,
            (double)(lineY1+lineY3+10),
            (double)(w+x),
            (double)(lineY1+lineY3+10)));

        // Keeps keyboard focus on the close button whenever the dialog repaints.
        okButton.requestFocus();
      }



//SUPPORT METHODS--------------------------------------------------------------------


/** Builds the dialog, centres it on the screen with the configured offsets and
*   optionally shows it. */
    private void setupDialog(boolean isModal, boolean showNow)
      {
        try
          {
            // Layout errors, such as a wrong type in the record array, are only printed; the
            // dialog is still placed and shown, and may be partly built.
            buildLayout();
          }
        catch(Exception ex)
          {
            ex.printStackTrace();
          }

        Dimension dlgSize= this.getSize();
        // The location is read before it is changed, and a quarter of its x and a sixth of its y
        // are folded into the new position.
        Point dlgLoc= this.getLocation();
        Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();

        // With the window at 0,0, no offsets and a 1280 by 1024 screen, this gives x (1280-526)/2
        // = 377 and y (1024-386)/2 = 319.
        this.setLocation((((int)frmSize.getWidth()-dlgSize.width)/2)+(dlgLoc.x/4)+offsetX,
                          (((int)frmSize.getHeight()-dlgSize.height)/2)-(dlgLoc.y/6)+offsetY);
        // Modality is set again here, in addition to the value given to the super constructor.
        this.setModal(isModal);
        if(showNow)
          {
            // Both constructors pass true, so the dialog is shown as soon as it is constructed.
            this.show();
          }
      }

/** Constructs the dialog. */
    private void buildLayout() throws Exception
      {
        this.setTitle(decryptString(""));
        // With a null layout, every component below is placed with absolute bounds on the content
        // pane or on a panel.
        this.getContentPane().setLayout(null);
        this.getContentPane().setBackground(new Color(255, 230, 191));
        this.setResizable(false);
        this.setSize(new Dimension(526, 386));

        okButton.setBounds(new Rectangle(275, 315, 75, 20));
        // Tab from the button leads back to the button itself, so focus stays on it.
        okButton.setNextFocusableComponent(okButton);
        okButton.addActionListener(new RecordDetailOkListener(this));

        nameLabel.setFont(new Font(decryptString(""), 1, 12));
        nameLabel.setRequestFocusEnabled(false);
        nameLabel.setText(decryptString(""));
        nameLabel.setBounds(new Rectangle(16, 22, 48, 17));

        categoryLabel.setBounds(new Rectangle(16, 96, 62, 17));
        categoryLabel.setText(decryptString(""));
        categoryLabel.setFont(new Font(decryptString(""), 1, 12));
        categoryLabel.setRequestFocusEnabled(false);

        dateLabel.setFont(new Font(decryptString(""), 1, 12));
        dateLabel.setRequestFocusEnabled(false);
        dateLabel.setText(decryptString(""));
        dateLabel.setBounds(new Rectangle(16, 153, 46, 17));

        notesLabel.setFont(new Font(decryptString(""), 1, 12));
        notesLabel.setRequestFocusEnabled(false);
        notesLabel.setText(decryptString(""));
        notesLabel.setBounds(new Rectangle(15, 210, 110, 17));

        titleLabel.setRequestFocusEnabled(false);
        titleLabel.setFont(new Font(decryptString(""), 1, 12));
        titleLabel.setText(decryptString(""));
        titleLabel.setBounds(new Rectangle(16, 59, 44, 17));

        secondCountLabel.setBounds(new Rectangle(16, 77, 44, 17));
        secondCountLabel.setText(decryptString(""));
        secondCountLabel.setFont(new Font(decryptString(""), 1, 12));
        secondCountLabel.setRequestFocusEnabled(false);

        nameField.setFont(new Font(decryptString(""), 1, 12));
        nameField.setBorder(null);
        nameField.setOpaque(false);
        nameField.setRequestFocusEnabled(false);
        nameField.setEditable(false);
        nameField.setText(values[0].toString());
        nameField.setBounds(new Rectangle(176, 22, 126, 17));

        // values[1] must be a Long; the same packed number feeds BitCodec here and the chart
        // below.
        long pbString= ((Long)values[1]).longValue();
        BitCodec t= new BitCodec();
        // Both counts are decoded from this one packed value and shown as plain integers.
        int moves= t.decodeMoves(pbString);
        int optimal= t.decodeOptimal(pbString);

        firstCountField.setBorder(null);
        firstCountField.setBounds(new Rectangle(176, 59, 126, 17));
        firstCountField.setEditable(false);
        firstCountField.setFont(new Font(decryptString(""), 1, 12));
        firstCountField.setOpaque(false);
        firstCountField.setRequestFocusEnabled(false);
        firstCountField.setText(new Integer(moves).toString());

        secondCountField.setBorder(null);
        secondCountField.setBounds(new Rectangle(176, 77, 126, 17));
        secondCountField.setEditable(false);
        secondCountField.setFont(new Font(decryptString(""), 1, 12));
        secondCountField.setOpaque(false);
        secondCountField.setRequestFocusEnabled(false);
        secondCountField.setText(new Integer(optimal).toString());

        idField.setFont(new Font(decryptString(""), 1, 12));
        idField.setBorder(null);
        idField.setOpaque(false);
        idField.setRequestFocusEnabled(false);
        idField.setEditable(false);
        long longData= ((Long)values[6]).longValue();
        // -1 selects a fixed text, any value from 0 up is shown as the number, and values below -1
        // keep displayText's initial value.
        if(longData == -1L)
          {
            displayText= decryptString("");
          }
        else if(longData > -1L)
          {
            displayText= new Long(longData).toString();
          }
        idField.setText(displayText);
        idField.setBounds(new Rectangle(176, 96, 126, 17));

        notesField.setBackground(new Color(255, 254, 227));
        notesField.setForeground(new Color(0, 0, 144));
        notesField.setRequestFocusEnabled(false);
        notesField.setEditable(false);
        notesField.setBounds(new Rectangle(15, 232, 286, 20));
        notesField.setText(values[8].toString());

        dateField.setFont(new Font(decryptString(""), 1, 12));
        dateField.setBorder(null);
        dateField.setOpaque(false);
        dateField.setRequestFocusEnabled(false);
        dateField.setEditable(false);
        dateField.setBounds(new Rectangle(176, 152, 126, 17));
        // values[4] must be something SimpleDateFormat can format, a Date or a Number of
        // milliseconds; the date and time parts use two patterns and are joined by a tab.
        displayText= new SimpleDateFormat(decryptString("")).format(values[4]);
        SimpleDateFormat fmtTime= new SimpleDateFormat(decryptString(""));
        displayText= new StringBuffer().append(displayText).append("\t").append(fmtTime.format(values[4])).toString();
        dateField.setText(displayText);

        chartPanel.setBackground(new Color(255, 244, 210));
        chartPanel.setBorder(new LabelBorder(decryptString("")));
        chartPanel.setRequestFocusEnabled(false);
        chartPanel.setBounds(new Rectangle(10, 7, 160, 340));
        chartPanel.setLayout(null);

        // The chart is given the current Launcher.mode, the packed value from values[1] and the
        // Integer in values[7].
        chart= new PuzzleGrid(Launcher.mode, 0L, pbString, false, false, null, ((Integer)values[7]).intValue(), 1);
        // If the chart reports it is not ready, the dialog is disposed, and the remaining layout
        // steps still run.
        if(!chart.isReady())
          {
            dispose();
          }
        // Centring needs chartPanel's bounds, which are set above, and the chart's own size.
        layoutChart();
        chartPanel.add(chart, null);

        detailPanel.setBackground(new Color(255, 244, 210));
        detailPanel.setBorder(new LabelBorder(decryptString("")));
        detailPanel.setRequestFocusEnabled(false);
        detailPanel.setBounds(new Rectangle(178, 30, 321, 272));
        detailPanel.setLayout(null);
        detailPanel.add(nameLabel, null);
        detailPanel.add(nameField, null);
        detailPanel.add(titleLabel, null);
        detailPanel.add(firstCountField, null);
        detailPanel.add(secondCountLabel, null);
        detailPanel.add(secondCountField, null);
        detailPanel.add(categoryLabel, null);
        detailPanel.add(idField, null);
        detailPanel.add(dateLabel, null);
        detailPanel.add(dateField, null);
        detailPanel.add(notesField, null);
        detailPanel.add(notesLabel, null);

        this.getContentPane().add(chartPanel, null);
        this.getContentPane().add(okButton, null);
        this.getContentPane().add(detailPanel, null);
      }


/** Centres the chart in its panel, a little lower when it has more than ten rows. */
    private void layoutChart()
      {
        chart.setRequestFocusEnabled(false);
        // Centres by subtracting half sizes: in the 160 by 340 panel, a 100 by 200 chart goes to x
        // 80-50 = 30 and y 170-100 = 70.
        int h= chartPanel.getHeight()/2-chart.getHeight()/2;
        int w= chartPanel.getWidth()/2-chart.getWidth()/2;
        // Charts with more than ten rows are placed 4 pixels lower, which gives y 74 in the
        // example above.
        if(chart.grid.getRowCount() > 10)
          {
            chart.setLocation(w, h+4);
          }
        else
          {
            chart.setLocation(w, h);
          }
      }


/** Resets the result code and closes the dialog. */
    private void close()
      {
        // Resetting before dispose leaves 0 as the stored result whenever the button closes the
        // dialog.
        resultCode= 0;
        dispose();
      }



  /**
   * Uses the same character-wise XOR as EntryManagerDialog but with its own cycle of five key
   * values; the output has the input's length, and applying it twice gives back the input.
   */
  private static String decryptString(String key)
    {
      char[] encryptedString= key.toCharArray();
      int length= encryptedString.length;
      for(int i=0; i<length; i++)
        {
          int tempKey= 0;
          switch(i % 5)
            {
              case 0: tempKey= 113;  break;
              case 1: tempKey=  11;  break;
              case 2: tempKey= 111;  break;
              case 3: tempKey=  73;  break;
              default: tempKey= 68;
            }
          // The XOR result fits in a char, so the cast back loses nothing.
          encryptedString[i]= (char)(encryptedString[i] ^ tempKey);
        }
      return new String(encryptedString);
    }
  }
