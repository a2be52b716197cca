/*
 * Lets the user pick a range of (year, series) positions and collects, for each position in that
 * range, a 16-by-3 grid of flags read from the database. Each grid is encoded into a long and
 * added to codes, and the list is passed to ProgressWorker, whose hit count is shown with its
 * percentages. Two stores remember the last accepted range. Launcher.sequenceA to sequenceD hold
 * start series, end series, start year and end year, and a cache file under StorageDirectory holds
 * the codes together with that range. initComponents restores the range, reloads cached codes or
 * seeds the start position from the database, and fills the totals; onOk then runs the license
 * check, fills missing bounds, validates, collects, caches and counts.
 */
package app.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.data.BitCodec;
import app.db.DbConnection;
import app.widgets.Formatter;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/**
 * The dialog is its own key and focus listener for the four numeric inputs. keyReleased keeps the
 * derived fields in step with typing, and focusLost rejects partly typed years.
 */
public class EntryDialog extends JDialog implements KeyListener, FocusListener {

    /**
     * Shared by every call of refreshStats. Once refreshStats has run with nonzero totals, the
     * maximum fraction digits stay at 2 for all later formatting.
     */
    NumberFormat numberFormat  = NumberFormat.getInstance();

    JPanel panel = new JPanel();

    /**
     * inputPanel (placed lower, at y 220) holds the series and year inputs, the record count, the
     * match results, the search button and the warning label. resultPanel (at y 20) holds the
     * totals written by refreshStats.
     */
    SimpleLabelledPanel inputPanel = new SimpleLabelledPanel( this, new IconLabelPanel( unscramble(""), unscramble("") ) );
    SimpleLabelledPanel resultPanel = new SimpleLabelledPanel( this, new IconLabelPanel( unscramble(""), unscramble("") ) );

    /**
     * Every query in this dialog runs on the one Statement of this connection. Under JDBC, a new
     * executeQuery on a Statement closes the ResultSet it returned before, so the queries here
     * must run one after another and never interleave.
     */
    DbConnection session = Launcher.statusPanel;

    JButton searchButton = new RolloverButton( Launcher.loadIcon( unscramble("") ) );
    JButton cancelButton = new RolloverButton( Launcher.loadIcon( unscramble("") ) );
    JButton okButton = new RolloverButton( Launcher.loadIcon( unscramble("") ) );


    /**
     * Turns each grid returned by queryCodes into the single long that is stored in codes, cached
     * by saveCache and handed to ProgressWorker.
     */
    BitCodec codec = new BitCodec();

    private byte[][] codeTable;
    
    /**
     * keyReleased casts the event source to NumericTextField, so only these four fields may
     * register this dialog as a key listener.
     */
    NumericTextField startSeriesField = new NumericTextField( 2, 0, 99, 0 );
    NumericTextField startYearField = new NumericTextField( 4, 0, 2099, 1940 );
    NumericTextField endYearField = new NumericTextField( 4, 0, 2099, 1940 );
    NumericTextField endSeriesField = new NumericTextField( 2, 0, 99, 0 );
    
    /**
     * The two next-year fields are read-only. Each shows the last two digits of its year plus one,
     * wrapping at 100. The other fields here only show results.
     */
    JTextField startNextYearField = new JTextField();
    JTextField endNextYearField = new JTextField();
    JTextField recordCountField = new JTextField();
    JTextField totalField = new JTextField();
    JTextField missesField = new JTextField();
    JTextField missPercentField = new JTextField();
    JTextField hitsField = new JTextField();
    JTextField hitPercentField = new JTextField();
    JTextField matchCountField = new JTextField();
    JTextField matchPercentField = new JTextField();
    JTextField mismatchCountField = new JTextField();
    JTextField mismatchPercentField = new JTextField();

    JLabel headerLabel = new JLabel(unscramble(""));
    JLabel subHeaderLabel = new JLabel(unscramble(""));

    JLabel startSeriesLabel = new JLabel(unscramble(""));
    JLabel endSeriesLabel = new JLabel(unscramble(""));
    JLabel totalLabel = new JLabel(unscramble(""));
    JLabel missesLabel = new JLabel(unscramble(""));
    JLabel startPercentLabel = new JLabel(unscramble(""));
    JLabel endPercentLabel = new JLabel(unscramble(""));

    JLabel recordCountLabel = new JLabel(unscramble(""));
    JLabel matchCountLabel = new JLabel(unscramble(""));


    JLabel startYearLabel = new JLabel(unscramble(""));
    JLabel startNextYearLabel = new JLabel(unscramble(""));
    JLabel endYearLabel = new JLabel(unscramble(""));
    JLabel endNextYearLabel = new JLabel(unscramble(""));

    JLabel endLabelPercent = new JLabel(unscramble(""));
    JLabel mismatchLabel = new JLabel(unscramble(""));

    JLabel matchLabel = new JLabel(unscramble(""));
    JLabel mismatchCountLabel = new JLabel(unscramble(""));

    JLabel matchPercentLabel = new JLabel(unscramble(""));
    JLabel hitsLabel = new JLabel(unscramble(""));
    JLabel warningLabel = new JLabel(unscramble(""));

    /**
     * Raw Vector of Long codes, one per position that had data. It is filled by loadCache or by
     * the loop in onOk, written out by saveCache and passed to ProgressWorker.
     */
    Vector codes = new Vector();

    /**
     * The value 69 switches onOk's license check and refreshStats to aggregate mode. Any other
     * value is used as a license category and as the middle index into Launcher.tripleMatrix.
     */
    private int category = -1;
    /**
     * Used as the license group. refreshStats reads tripleMatrix row groupIndex - 1, so outside
     * category 69 it must be at least 1.
     */
    private int groupIndex = -1;

    /**
     * These are set only by the six-argument constructor. maxValue ignores values of 0 or less, so
     * the default -1 leaves them out.
     */
    private int categoryA = -1;
    private int categoryB = -1;

    /**
     * The owner is cast to JDialog, so it must be a JDialog or null. After initComponents, the
     * dialog is centred using the size set there and then packed to the panel's preferred size,
     * which leaves the location as set.
     */
    public EntryDialog( Component owner, boolean modal, int categoryGroup, int categoryIndex ) {
        super( (JDialog) owner, modal );

        this.category = categoryIndex;
        this.groupIndex = categoryGroup;
        
        initComponents();
        Dimension sz = getSize();
        getLocation();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Example on a 1920 by 1080 screen: x = (1920 - 490) / 2 - 5 = 710 and y = (1080 - 535) /
        // 2 - 25 = 247, using integer division.
        setLocation( ( (int) screenSize.getWidth() - sz.width) / 2 - 5, ( (int) screenSize.getHeight() - sz.height) / 2 - 25 );
        pack();
    }

    /**
     * Same as the four-argument constructor, but it also records the two extra categories that
     * maxValue reads in aggregate mode.
     */
    public EntryDialog( Component owner, boolean modal, int categoryGroup, int categoryIndexA, int categoryIndexB, int categoryIndex ) {
        super( (JDialog) owner, modal );

        this.category = categoryIndex;
        this.groupIndex = categoryGroup;
        
        this.categoryA = categoryIndexA;
        this.categoryB = categoryIndexB;

        initComponents();
        Dimension sz = getSize();
        getLocation();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation( ( (int) screenSize.getWidth() - sz.width) / 2 - 5, ( (int) screenSize.getHeight() - sz.height) / 2 - 25 );
        pack();
    }

    /**
     * Builds the layout, prefills the inputs from the remembered range, loads cached codes or the
     * latest start position, and shows the totals, in that order.
     */
    void initComponents() {

        // With a null layout every component is placed only by its setBounds call. A component
        // added without bounds has zero size and stays invisible.
        panel.setLayout( null );

        panel.setPreferredSize( new Dimension( 490, 535 ) );
        panel.setBackground( Palette.background );

        setResizable( false );
        setTitle( unscramble("") );
        // The size is set here so that the constructors can centre the dialog before pack runs.
        setSize( new Dimension( 490, 535 ) );

        getContentPane().add( panel, null );

        searchButton.setBounds( new Rectangle( 115, 205, 204, 24 ) );
        searchButton.addActionListener(
                new SearchActionListener( this )
        );

        cancelButton.setBounds( new Rectangle( 84, 509, 77, 24 ) );
        cancelButton.addActionListener(
                new CancelActionListener( this )
        );

        okButton.setBounds( new Rectangle( 329, 509, 77, 24 ) );
        okButton.addActionListener(
                new OkActionListener( this )
        );

        inputPanel.bodyPanel.setBounds( 0, 0, 0, 245 );
        inputPanel.bodyPanel.setBackground( Palette.panelBackground );
        inputPanel.setBounds( 20, 220, 450, 285 );
        inputPanel.setBackground( Palette.panelBackground );
        inputPanel.setLayout( null );

        resultPanel.bodyPanel.setBounds( 0, 0, 0, 140 );
        resultPanel.bodyPanel.setBackground( Palette.panelBackground );
        resultPanel.setBounds( 20, 20, 450, 180 );
        resultPanel.setBackground( Palette.panelBackground );
        resultPanel.setLayout( null );

        panel.setBackground( Palette.background );

        panel.add( inputPanel, null );
        panel.add( resultPanel, null );
        panel.add( cancelButton, null );
        panel.add( okButton, null );

        startSeriesField.setBackground( Palette.fieldBackground );
        // In these Font constructors, style 0 is Font.PLAIN and style 1 is Font.BOLD. The font
        // name comes from unscramble.
        startSeriesField.setFont( new Font( unscramble(""), 0, 12 ) );
        startSeriesField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        startSeriesField.setBounds( new Rectangle( 140, 30, 33, 25 ) );
        startSeriesField.setHorizontalAlignment( SwingConstants.CENTER );

        startYearField.setBackground( Palette.fieldBackground );
        startYearField.setFont( new Font( unscramble(""), 0, 12 ) );
        startYearField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        startYearField.setBounds( new Rectangle( 308, 30, 52, 25 ) );
        startYearField.setHorizontalAlignment( SwingConstants.CENTER );

        startNextYearField.setBackground( Palette.readOnlyBackground );
        startNextYearField.setFont( new Font( unscramble(""), 0, 12 ) );
        startNextYearField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        startNextYearField.setBounds( new Rectangle( 370, 30, 30, 25 ) );
        startNextYearField.setHorizontalAlignment( SwingConstants.CENTER );
        // Being neither editable nor focusable keeps computed fields out of typing and out of the
        // tab order.
        startNextYearField.setEditable( false );
        startNextYearField.setFocusable( false );


        endSeriesField.setBackground( Palette.fieldBackground );
        endSeriesField.setFont( new Font( unscramble(""), 0, 12 ) );
        endSeriesField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        endSeriesField.setBounds( new Rectangle( 140, 60, 33, 25 ) );
        endSeriesField.setHorizontalAlignment( SwingConstants.CENTER );

        endYearField.setBackground( Palette.fieldBackground );
        endYearField.setFont( new Font( unscramble(""), 0, 12 ) );
        endYearField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        endYearField.setBounds( new Rectangle( 308, 60, 52, 25 ) );
        endYearField.setHorizontalAlignment( SwingConstants.CENTER );

        endNextYearField.setBackground( Palette.readOnlyBackground );
        endNextYearField.setFont( new Font( unscramble(""), 0, 12 ) );
        endNextYearField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        endNextYearField.setBounds( new Rectangle( 370, 60, 30, 25 ) );
        endNextYearField.setHorizontalAlignment( SwingConstants.CENTER );
        endNextYearField.setEditable( false );
        endNextYearField.setFocusable( false );

        recordCountField.setBackground( Palette.readOnlyBackground );
        recordCountField.setFont( new Font( unscramble(""), 0, 12 ) );
        recordCountField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        recordCountField.setBounds( new Rectangle( 190, 110, 105, 25 ) );
        recordCountField.setHorizontalAlignment( SwingConstants.CENTER );
        recordCountField.setEditable( false );
        recordCountField.setFocusable( false );

        totalField.setBackground( Palette.readOnlyBackground );
        totalField.setFont( new Font( unscramble(""), 0, 12 ) );
        totalField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        totalField.setBounds( new Rectangle( 175, 30, 130, 25 ) );
        totalField.setEditable( false );
        totalField.setFocusable( false );
        totalField.setHorizontalAlignment( SwingConstants.CENTER );

        missesField.setBackground( Palette.readOnlyBackground );
        missesField.setFont( new Font( unscramble(""), 0, 12 ) );
        missesField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        missesField.setBounds( new Rectangle( 175, 60, 130, 25 ) );
        missesField.setEditable( false );
        missesField.setFocusable( false );
        missesField.setHorizontalAlignment( SwingConstants.CENTER );

        hitsField.setBackground( Palette.alternateBackground );
        hitsField.setFont( new Font( unscramble(""), 0, 12 ) );
        hitsField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        hitsField.setBounds( new Rectangle( 175, 90, 130, 25 ) );
        hitsField.setEditable( false );
        hitsField.setFocusable( false );
        hitsField.setHorizontalAlignment( SwingConstants.CENTER );

        missPercentField.setBackground( Palette.readOnlyBackground );
        missPercentField.setFont( new Font( unscramble(""), 0, 12 ) );
        missPercentField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        missPercentField.setBounds( new Rectangle( 315, 60, 60, 25 ) );
        missPercentField.setEditable( false );
        missPercentField.setFocusable( false );
        missPercentField.setHorizontalAlignment( SwingConstants.CENTER );

        hitPercentField.setBackground( Palette.alternateBackground );
        hitPercentField.setFont( new Font( unscramble(""), 0, 12 ) );
        hitPercentField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        hitPercentField.setBounds( new Rectangle( 315, 90, 60, 25 ) );
        hitPercentField.setEditable( false );
        hitPercentField.setFocusable( false );
        hitPercentField.setHorizontalAlignment( SwingConstants.CENTER );

        matchCountField.setBackground( Palette.readOnlyBackground );
        matchCountField.setFont( new Font( unscramble(""), 0, 12 ) );
        matchCountField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        matchCountField.setBounds( new Rectangle( 190, 140, 105, 25 ) );
        matchCountField.setEditable( false );
        matchCountField.setFocusable( false );
        matchCountField.setHorizontalAlignment( SwingConstants.CENTER );

        mismatchCountField.setBackground( Palette.alternateBackground );
        mismatchCountField.setFont( new Font( unscramble(""), 0, 12 ) );
        mismatchCountField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        mismatchCountField.setBounds( new Rectangle( 190, 170, 105, 25 ) );
        mismatchCountField.setEditable( false );
        mismatchCountField.setFocusable( false );
        mismatchCountField.setHorizontalAlignment( SwingConstants.CENTER );

        matchPercentField.setBackground( Palette.readOnlyBackground );
        matchPercentField.setFont( new Font( unscramble(""), 0, 12 ) );
        matchPercentField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        matchPercentField.setBounds( new Rectangle( 310, 140, 60, 25 ) );
        matchPercentField.setEditable( false );
        matchPercentField.setFocusable( false );
        matchPercentField.setHorizontalAlignment( SwingConstants.CENTER );

        mismatchPercentField.setBackground( Palette.alternateBackground );
        mismatchPercentField.setFont( new Font( unscramble(""), 0, 12 ) );
        mismatchPercentField.setBorder( BorderFactory.createLineBorder( Palette.background, 2 ) );
        mismatchPercentField.setBounds( new Rectangle( 310, 170, 60, 25 ) );
        mismatchPercentField.setEditable( false );
        mismatchPercentField.setFocusable( false );
        mismatchPercentField.setHorizontalAlignment( SwingConstants.CENTER );

        subHeaderLabel.setFont( new Font( unscramble(""), 0, 11 ) );
        subHeaderLabel.setBounds( new Rectangle( 130, 7, 200, 15 ) );

        headerLabel.setFont( new Font( unscramble(""), 0, 11 ) );
        headerLabel.setBounds( new Rectangle( 60, 7, 315, 15 ) );

        startSeriesLabel.setFont( new Font( unscramble(""), 1, 12 ) );
        startSeriesLabel.setBounds( new Rectangle( 25, 30, 120, 20 ) );

        endSeriesLabel.setFont( new Font( unscramble(""), 1, 12 ) );
        endSeriesLabel.setBounds( new Rectangle( 25, 60, 120, 20 ) );

        totalLabel.setFont( new Font( unscramble(""), 1, 12 ) );
        totalLabel.setBounds( new Rectangle( 193, 30, 120, 20 ) );

        missesLabel.setFont( new Font( unscramble(""), 1, 12 ) );
        missesLabel.setBounds( new Rectangle( 193, 60, 120, 20 ) );

        startPercentLabel.setFont( new Font( unscramble(""), 1, 12 ) );
        startPercentLabel.setBounds( new Rectangle( 360, 30, 12, 20 ) );

        endPercentLabel.setFont( new Font( unscramble(""), 1, 12 ) );
        endPercentLabel.setBounds( new Rectangle( 360, 60, 12, 20 ) );

        recordCountLabel.setFont( new Font( unscramble(""), 0, 12 ) );
        recordCountLabel.setBounds( new Rectangle( 25, 110, 160, 20 ) );

        matchCountLabel.setFont( new Font( unscramble(""), 0, 12 ) );
        matchCountLabel.setBounds( new Rectangle( 310, 110, 80, 20 ) );

        startYearLabel.setFont( new Font( unscramble(""), 0, 12 ) );
        startYearLabel.setBounds( new Rectangle( 50, 30, 120, 20 ) );

        startNextYearLabel.setFont( new Font( unscramble(""), 0, 12 ) );
        startNextYearLabel.setBounds( new Rectangle( 317, 30, 80, 20 ) );

        endYearLabel.setFont( new Font( unscramble(""), 0, 12 ) );
        endYearLabel.setBounds( new Rectangle( 50, 60, 120, 20 ) );

        endNextYearLabel.setFont( new Font( unscramble(""), 0, 12 ) );
        endNextYearLabel.setBounds( new Rectangle( 50, 90, 120, 20 ) );

        endLabelPercent.setFont( new Font( unscramble(""), 0, 12 ) );
        endLabelPercent.setBounds( new Rectangle( 385, 60, 50, 20 ) );

        mismatchLabel.setFont( new Font( unscramble(""), 0, 12 ) );
        mismatchLabel.setBounds( new Rectangle( 385, 90, 50, 20 ) );

        matchLabel.setFont( new Font( unscramble(""), 0, 12 ) );
        matchLabel.setBounds( new Rectangle( 25, 140, 120, 20 ) );

        mismatchCountLabel.setFont( new Font( unscramble(""), 0, 12 ) );
        mismatchCountLabel.setBounds( new Rectangle( 25, 170, 120, 20 ) );

        matchPercentLabel.setFont( new Font( unscramble(""), 0, 12 ) );
        matchPercentLabel.setBounds( new Rectangle( 380, 140, 50, 20 ) );

        hitsLabel.setFont( new Font( unscramble(""), 0, 12 ) );
        hitsLabel.setBounds( new Rectangle( 380, 170, 50, 20 ) );

        warningLabel.setFont( new Font( unscramble(""), 0, 12 ) );
        warningLabel.setBounds( new Rectangle( 167, 229, 200, 20 ) );
        // Hidden until onOk finds that ProgressWorker did not report finished. keyReleased hides
        // it again.
        warningLabel.setVisible( false );

        inputPanel.bodyPanel.add( startSeriesField, null );
        inputPanel.bodyPanel.add( startYearField, null );
        inputPanel.bodyPanel.add( endYearField, null );
        inputPanel.bodyPanel.add( endSeriesField, null );
        inputPanel.bodyPanel.add( startNextYearField, null );
        inputPanel.bodyPanel.add( endNextYearField, null );

        inputPanel.bodyPanel.add( recordCountField, null );

        inputPanel.bodyPanel.add( subHeaderLabel, null );
        inputPanel.bodyPanel.add( startSeriesLabel, null );
        inputPanel.bodyPanel.add( endSeriesLabel, null );
        inputPanel.bodyPanel.add( totalLabel, null );
        inputPanel.bodyPanel.add( missesLabel, null );

        inputPanel.bodyPanel.add( startPercentLabel, null );
        inputPanel.bodyPanel.add( endPercentLabel, null );

        inputPanel.bodyPanel.add( recordCountLabel, null );
        inputPanel.bodyPanel.add( matchCountLabel, null );

        inputPanel.bodyPanel.add( matchLabel, null );
        inputPanel.bodyPanel.add( mismatchCountLabel, null );
        inputPanel.bodyPanel.add( matchPercentLabel, null );
        inputPanel.bodyPanel.add( hitsLabel, null );

        inputPanel.bodyPanel.add( matchCountField, null );
        inputPanel.bodyPanel.add( mismatchCountField, null );
        inputPanel.bodyPanel.add( matchPercentField, null );
        inputPanel.bodyPanel.add( mismatchPercentField, null );

        inputPanel.bodyPanel.add( searchButton, null );
        inputPanel.bodyPanel.add( warningLabel, null );

        resultPanel.bodyPanel.add( startYearLabel, null );
        resultPanel.bodyPanel.add( startNextYearLabel, null );

        resultPanel.bodyPanel.add( endYearLabel, null );
        resultPanel.bodyPanel.add( endNextYearLabel, null );

        resultPanel.bodyPanel.add( endLabelPercent, null );

        resultPanel.bodyPanel.add( mismatchLabel, null );
        resultPanel.bodyPanel.add( totalField, null );

        resultPanel.bodyPanel.add( missesField, null );
        resultPanel.bodyPanel.add( hitsField, null );

        resultPanel.bodyPanel.add( missPercentField, null );
        resultPanel.bodyPanel.add( hitPercentField, null );

        resultPanel.bodyPanel.add( headerLabel, null );

        // Key listeners go only on the four NumericTextFields because keyReleased casts its source
        // to that type.
        startSeriesField.addKeyListener( this );
        endSeriesField.addKeyListener( this );

        startYearField.addKeyListener( this );
        endYearField.addKeyListener( this );

        // A value of zero means that part of the range is not remembered. As onOk stores them, A
        // is start series, B is end series, C is start year and D is end year.
        if ( Launcher.sequenceA != 0 )
            startSeriesField.setText( Integer.toString( Launcher.sequenceA ) );
        if ( Launcher.sequenceB != 0 )
            endSeriesField.setText( Integer.toString( Launcher.sequenceB ) );
        if ( Launcher.sequenceC != 0 ) {
            startYearField.setText( Integer.toString( Launcher.sequenceC ) );
            // substring(2, 4) takes the last two digits of a four-digit year. For 2023, 23 + 1
            // gives 24; for 1999, 99 + 1 = 100 and 100 % 100 gives 0, shown as "0".
            String field1 = "" + ( ( new Integer( startYearField.getText().substring( 2, 4 ) ).intValue() + 1 ) % 100 );
            if ( field1.length() == 1 )
                field1 = "" + field1;
            startNextYearField.setText( field1 );
        }
        if ( Launcher.sequenceD != 0 ) {
            endYearField.setText( Integer.toString( Launcher.sequenceD ) );
            String field1 = "" + ( ( new Integer( endYearField.getText().substring( 2, 4 ) ).intValue() + 1 ) % 100 );
            if ( field1.length() == 1 )
                field1 = "" + field1;
            endNextYearField.setText( field1 );
            
            // loadCache runs only once the end year is restored, after all four fields are filled,
            // because it compares the cache header with the field values.
            loadCache();
            recordCountField.setText("" + codes.size() );
        }
        // When the start year or start series was not remembered, loadLatest overwrites both start
        // fields with the latest position from the database.
        if ( Launcher.sequenceC == 0 || Launcher.sequenceA == 0 )
            loadLatest();

        // Focus listeners are added only after prefilling, and refreshStats runs last, once
        // category and groupIndex are set.
        startYearField.addFocusListener( this );
        endYearField.addFocusListener( this );
        refreshStats();
    }

    public void focusGained(FocusEvent e) {
    }
    /**
     * A year with 1 to 3 digits is cleared and focus is pulled back to its field. An empty year or
     * a four-digit year is accepted. The series fields are not checked here.
     */
    public void focusLost(FocusEvent e) {

        if ( e.getSource() == startYearField ) {
            if ( startYearField.getText().length() > 0 && startYearField.getText().length() < 4 ) {
                startYearField.setText( "" );
                startYearField.requestFocus();
            }
        }
        else if ( e.getSource() == endYearField ) {
            if ( endYearField.getText().length() > 0 && endYearField.getText().length() < 4 ) {
                endYearField.setText( "" );
                endYearField.requestFocus();
            }
        }
    }


    public void keyPressed(KeyEvent e) {
    }
    public void keyTyped(KeyEvent e) {
    }
    /**
     * Runs for every key released in any of the four inputs.
     */
    public void keyReleased(KeyEvent e) {

        // Any keystroke makes the last onOk results stale, so the result fields are blanked.
        recordCountField.setText("");
        matchCountField.setText("");
        mismatchCountField.setText("");
        matchPercentField.setText("");
        mismatchPercentField.setText("");

        // backspace and delete are not filtered
        if ( e.getKeyCode() != 8 && e.getKeyCode() != 127 )
            ((NumericTextField) e.getSource()).filterKey( e );

        // The next-year suffix of the field that was typed in is shown only at exactly four digits
        // and is cleared at any other length.
        if ( e.getSource() == startYearField && startYearField.getText().length() == 4 ) {
            String field1 = "" + ( ( new Integer( startYearField.getText().substring( 2, 4 ) ).intValue() + 1 ) % 100 );
            if ( field1.length() == 1 )
                field1 = "" + field1;
            startNextYearField.setText( field1 );

        }
        else if ( e.getSource() == startYearField )
            startNextYearField.setText( "" );

        if ( e.getSource() == endYearField && endYearField.getText().length() == 4 ) {
            String field1 = "" + ( ( new Integer( endYearField.getText().substring( 2, 4 ) ).intValue() + 1 ) % 100 );
            if ( field1.length() == 1 )
                field1 = "" + field1;
            endNextYearField.setText( field1 );
        }
        else if ( e.getSource() == endYearField )
            endNextYearField.setText( "" );

        warningLabel.setVisible(false);
    }

    /**
     * Opens the address returned by unscramble through Launcher.openUrl.
     */
    void onSearch( ActionEvent e ) {
        Launcher.openUrl( unscramble("") );
    }

    /**
     * If any of the four inputs is empty, the remembered range is reset to zero. The next dialog
     * then neither prefills a partial range nor reuses cached codes. Otherwise the range stored by
     * the last onOk stays as it was, whatever the fields show.
     */
    void onCancel( ActionEvent e ) {

        if ( startSeriesField.getText().length() == 0 ||
                endSeriesField.getText().length() == 0 ||
                startYearField.getText().length() == 0 ||
                endYearField.getText().length() == 0 ) {

            Launcher.sequenceA = 0;
            Launcher.sequenceB = 0;
            Launcher.sequenceC = 0;
            Launcher.sequenceD = 0;
        }
        dispose();
    }

    /**
     * Runs in stages, and any stage can return before the wait cursor is set: license check,
     * parsing with -1 for empty, filling bounds from the database, validation, collecting codes,
     * caching, counting and storing the range.
     */
    void onOk( ActionEvent e ) {

        int startSeries;
        int endSeries;
        int startYear;
        int endYear;

        int hits;
        int misses;

        int records;

        // In aggregate mode, at least one of the three license values for ACTION_23, ACTION_24 or
        // ACTION_25 must be present. For other categories, either object 0 or object 1 of the
        // category must be present.
        if ( category == 69 ) {

            if ( Launcher.license.getValue( groupIndex, Launcher.ACTION_23, 1, 0 ) == null
                 && Launcher.license.getValue( groupIndex, Launcher.ACTION_24, 1, 0 ) == null
                 && Launcher.license.getValue( groupIndex, Launcher.ACTION_25, 1, 0 ) == null ) {

                OptionDialogs.showMessage(
                    this,
                    unscramble(""),
                    unscramble("")
                );
                return;
            }
        }
        else {
            if ( Launcher.license.getObject( groupIndex, category, 0 ) == null
                  &&
                   Launcher.license.getObject( groupIndex, category, 1 ) == null ) {

                OptionDialogs.showMessage(
                    this,
                    unscramble(""),
                    unscramble("")
                );
                return;
            }
        }

        recordCountField.setText( "" );

        // An empty field becomes -1, and the checks below use that value to mean missing.
        startYear = startYearField.getText().length() == 0 ? -1 : new Integer( startYearField.getText() ).intValue();
        endYear = endYearField.getText().length() == 0 ? -1 : new Integer( endYearField.getText() ).intValue();

        startSeries = startSeriesField.getText().length() == 0 ? -1 : new Integer( startSeriesField.getText() ).intValue();
        endSeries = endSeriesField.getText().length() == 0 ? -1 : new Integer( endSeriesField.getText() ).intValue();

        // When all four inputs are empty, one query supplies the start year, the end year and the
        // end series. The start series is forced to 1, and every input and suffix field is
        // rewritten.
        if ( startYear == -1 && endYear == -1 && startSeries == -1 && endSeries == -1 ) {

            String sql = unscramble("") + Launcher.mode;

            try {

                ResultSet resultSet = session.statement.executeQuery( sql );

                if ( resultSet.next() ) {

                    startYear = resultSet.getInt(1);
                    endYear = resultSet.getInt(2);

                    startSeries = 1;
                    endSeries = resultSet.getInt(3);

                }

                startSeriesField.setText("" + startSeries);
                endSeriesField.setText("" + endSeries);

                startYearField.setText("" + startYear);

                String field1 = "" + ( ( new Integer( startYearField.getText().substring( 2, 4 ) ).intValue() + 1 ) % 100 );
                if ( field1.length() == 1 )
                    field1 = "" + field1;
                startNextYearField.setText( field1 );

                endYearField.setText("" + endYear);

                field1 = "" + ( ( new Integer( endYearField.getText().substring( 2, 4 ) ).intValue() + 1 ) % 100 );
                if ( field1.length() == 1 )
                    field1 = "" + field1;
                endNextYearField.setText( field1 );

                resultSet.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
                return;
            }
        }
        else if ( startYear != -1 && endYear == -1 && startSeries != -1 && endSeries == -1 ) {

            // When only the start year and start series are given, the query supplies the end year
            // and end series. Any other mix of empty fields goes straight to validation.
            String sql = unscramble("") + Launcher.mode;

            try {

                ResultSet resultSet = session.statement.executeQuery( sql );

                if ( resultSet.next() ) {

                    endYear = resultSet.getInt(1);
                    endSeries = resultSet.getInt(2);

                }

                endSeriesField.setText("" + endSeries);
                endYearField.setText("" + endYear);
                String field1 = "" + ( ( new Integer( endYearField.getText().substring( 2, 4 ) ).intValue() + 1 ) % 100 );
                if ( field1.length() == 1 )
                    field1 = "" + field1;
                endNextYearField.setText( field1 );

                resultSet.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
                return;
            }
        }

        // These copies keep the entered start, because the loop below advances startYear and
        // startSeries. Launcher stores the copies at the end.
        int realStartSeries = startSeries;
        int realStartYear = startYear;

        // The years must both be present and in order. For example, 2021 to 2020 is rejected.
        if ( startYear == -1 || endYear == -1 || endYear < startYear ) {

            OptionDialogs.showMessage(
                this,
                unscramble(""),
                unscramble("")
            );
            return;
        }

        // The series are compared only within the same year. 2020/5 to 2020/3 is rejected, while
        // 2019/5 to 2020/3 passes.
        if ( startSeries == -1 || endSeries == -1 || (startYear == endYear && startSeries > endSeries) ) {

            OptionDialogs.showMessage(
                this,
                unscramble(""),
                unscramble("")
            );
            return;
        }

        recordCountField.setText( "" );

        // No return occurs between here and the restore of the saved cursor, so the wait cursor is
        // always put back.
        Cursor cursor = getCursor();
        setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

        // same range as last time: the cached codes are reused and the loop is skipped
        if ( startSeries == Launcher.sequenceA &&
             endSeries == Launcher.sequenceB &&
             startYear == Launcher.sequenceC &&
             endYear == Launcher.sequenceD ) {

            // Setting startYear to endYear + 1 makes the loop test fail at once and also skips the
            // clearing of codes below. The codes already loaded by loadCache or kept from the
            // previous run are therefore counted again.
            startYear = endYear + 1;
        }
        else {

            // A new range deletes the old cache file at once, so a file for another range never
            // outlives this run. saveCache writes a fresh one after the loop.
            StorageDirectory storageDirectory = new StorageDirectory();
            File cacheFile = new File( storageDirectory.path + unscramble("") );
            if ( cacheFile.exists() )
                cacheFile.delete();
        }

        // This test is false only in the reuse branch, because validation guarantees endYear >=
        // startYear.
        if ( startYear != endYear + 1 )
            codes.removeAllElements();
        
        // Walks positions in order. Example from 2020/3 to 2021/2: 2020/3, 2020/4 and so on until
        // a position returns null, then 2021/1 and 2021/2. The loop stops at 2021/3 because 3 > 2.
        while ( startYear < endYear || (startYear == endYear && startSeries <= endSeries) ) {

            // A null result, whether from no rows or from an SQLException, ends the current year.
            // Series start again at 1 in the next year, so a gap inside a year skips the rest of
            // that year.
            byte[][] array = queryCodes( startYear, startSeries );

            if ( array != null ) {

                long code = codec.encode( array );
                codes.add( new Long( code ) );

                ++startSeries;
            }
            else {
                startSeries = 1;
                ++startYear;
            }
        }

        recordCountField.setText("" + codes.size() );

        // The cache header is taken from the input fields, which by now hold the validated bounds,
        // including any bounds filled in from the database.
        saveCache();

        // The worker receives the cursor values after the loop, not the entered start. Its result
        // is read straight after construction, as the hit count.
        ProgressWorker progressWorker = new ProgressWorker( this, category, startYear, endYear, startSeries, endSeries, codes );

        records = codes.size();
        hits = progressWorker.result;
        misses = records - hits;

        // When the worker reports finished, the record count is blanked and records is set to
        // zero. All match fields are then emptied and the warning stays hidden.
        if ( progressWorker.isFinished() ) {
            recordCountField.setText( "" );
            records = 0;
        }

        if ( records == 0 ) {
            matchCountField.setText( "" );
            mismatchCountField.setText( "" );
            matchPercentField.setText( "" );
            mismatchPercentField.setText( "" );
        }
        else {
            // Example: 30 hits out of 120 records gives 25 and 90 misses gives 75. The
            // zero-records branch above keeps the divisor nonzero.
            float percentHits = (float) hits / (float) records * 100;
            float percentMisses = (float) misses / (float) records * 100;

            matchCountField.setText( Formatter.format( hits ) );
            mismatchCountField.setText( Formatter.format( misses ) );

            matchPercentField.setText( Formatter.formatDecimal( percentHits, 2 ) );
            mismatchPercentField.setText( Formatter.formatFloat( percentMisses ) );

        }
        setCursor( cursor );
        inputPanel.validate();

        // This stored range is what the next dialog prefills and what the same-range test above
        // compares against.
        Launcher.sequenceA = realStartSeries;
        Launcher.sequenceB = endSeries;

        Launcher.sequenceC = realStartYear;
        Launcher.sequenceD = endYear;

        if ( ! progressWorker.isFinished() )
            warningLabel.setVisible( true );
    }

    // Cache layout: start year, end year, start series, end series, count, then the codes
    private void saveCache() {

        // The storage directory is created before the cache file is opened for writing.
        StorageDirectory storageDirectory = new StorageDirectory();

        storageDirectory.createDirectory();

        try {
            // The old file is removed first and nothing is written when codes is empty. An empty
            // run therefore leaves no cache, and loadCache then finds none.
            File cacheFile = new File( storageDirectory.path + unscramble("") );
            if ( cacheFile.exists() )
                cacheFile.delete();

            if ( codes.size() > 0 ) {

                ObjectOutputStream objectOutputStream;

                objectOutputStream = new ObjectOutputStream( new FileOutputStream( cacheFile ) );

                int startYear = startYearField.getText().length() == 0 ? -1 : new Integer( startYearField.getText() ).intValue();
                int endYear = endYearField.getText().length() == 0 ? -1 : new Integer( endYearField.getText() ).intValue();

                int startSeries = startSeriesField.getText().length() == 0 ? -1 : new Integer( startSeriesField.getText() ).intValue();
                int endSeries = endSeriesField.getText().length() == 0 ? -1 : new Integer( endSeriesField.getText() ).intValue();

                // The header order here must match the four reads in loadCache, followed by the
                // count and then one long per code.
                objectOutputStream.writeInt( startYear );
                objectOutputStream.writeInt( endYear );
                objectOutputStream.writeInt( startSeries );
                objectOutputStream.writeInt( endSeries );
                objectOutputStream.writeInt( codes.size() );

                for ( int i = 0; i < codes.size(); ++i )
                    objectOutputStream.writeLong( ((Long) codes.elementAt(i)).longValue() );

                objectOutputStream.close();
            }
        }
        catch( IOException ex ) {
            // A write failure is only printed. The codes in memory are unaffected and still get
            // counted.
            System.out.println( ex.toString() );
        }
    }

    /**
     * Builds the grid for one position. Rows from the first query are marked first, and if fewer
     * than Launcher.matchCount cells are marked, a second query tops the grid up. Example with
     * matchCount 6: rows (3, 2) and (1, 5) set array[1][1] and array[4][0], which gives length 2,
     * so the supplementary query runs.
     */
    private byte[][] queryCodes(int year, int series ) {

        String sql;
        String sqlSupplement = "";
        
        int length = 0;
        // 16 rows by 3 columns, all starting at 0. A marked cell holds 1.
        byte[][] array = new byte[16][3];

        try {
            
            sql = unscramble("") + year + unscramble("") + series + unscramble("") + Launcher.mode;
            
            ResultSet resultSet = session.statement.executeQuery( sql );
        
            while ( resultSet.next() ) {

                // The first column value picks the grid column: 3 becomes 1, 1 becomes 0, and any
                // other value is used as it is.
                int j = resultSet.getInt(1);

                if ( j == 3 )
                    j = 1;
                else if ( j == 1 )
                    j = 0;

                // Only rows whose second column is at most matchCount are kept. That value minus 1
                // is the row index, so it must be at least 1.
                if ( resultSet.getInt(2 ) <= Launcher.matchCount ) {
                    array[resultSet.getInt(2) - 1][j] = 1;

                    // length counts the cells marked. A cell marked twice counts twice.
                    ++length;
                }
            }

            sqlSupplement = unscramble("") + year + unscramble("") + series + unscramble("") + Launcher.mode;

            // Running the second query on the same Statement closes the first ResultSet, which has
            // been read to the end by this point.
            if ( length < Launcher.matchCount )
                resultSet = session.statement.executeQuery( sqlSupplement );

            // Stops as soon as matchCount cells are marked, even if rows remain.
            while ( length < Launcher.matchCount && resultSet.next() ) {

                int j = resultSet.getInt(1);

                if ( j == 3 )
                    j = 1;
                else if ( j == 1 )
                    j = 0;

                if ( resultSet.getInt(2 ) <= Launcher.matchCount ) {
                    array[resultSet.getInt(2) - 1][j] = 1;

                    ++length;
                }
            }

        }
        catch ( SQLException ex ) {
            ex.printStackTrace();
            return null;
        }

        // A position with no marked cell returns null, which the loop in onOk treats as the end of
        // that year.
        return length == 0 ? null : array;
    }

    /**
     * Returns the largest column-0 value over rows 1 onward of tripleMatrix, for index 2 and for
     * categoryA and categoryB when they are positive. Row 0 is skipped. Example: rows 1 and 2
     * holding 40 and 75 at index 2 give 75. If the matrix has only row 0, the result is 0.
     */
    private int maxValue() {

        int computed = 0;

        for ( int i = 1; i < Launcher.tripleMatrix.length; ++i ) {

            if ( categoryA > 0 && Launcher.tripleMatrix[i][categoryA][0] > computed )
                computed = Launcher.tripleMatrix[i][categoryA][0];

            if ( categoryB > 0 && Launcher.tripleMatrix[i][categoryB][0] > computed )
                computed = Launcher.tripleMatrix[i][categoryB][0];

            if ( Launcher.tripleMatrix[i][2][0] > computed )
                computed = Launcher.tripleMatrix[i][2][0];
        }

        return computed;
    }

    /**
     * Sums column-1 values of rows 1 onward, at the ACTION_1, ACTION_2 and ACTION_10 positions. A
     * row adds its value only when license group 1 has a value for that row under ACTION_23,
     * ACTION_24 or ACTION_25 respectively.
     */
    private int sumSelected() {

        int computed = 0;

        for ( int i = 1; i < Launcher.tripleMatrix.length; ++i ) {

            for ( int j = 0; j < Launcher.tripleMatrix[i].length; ++j ) {

                if ( j == Launcher.ACTION_1 ) {

                    if ( Launcher.license.getValue( 1, Launcher.ACTION_23, i, 0 ) != null )
                        computed += Launcher.tripleMatrix[i][j][1];
                }
                else if ( j == Launcher.ACTION_2 ) {

                    if ( Launcher.license.getValue( 1, Launcher.ACTION_24, i, 0 ) != null )
                        computed += Launcher.tripleMatrix[i][j][1];
                }
                else if ( j == Launcher.ACTION_10 ) {

                    if ( Launcher.license.getValue( 1, Launcher.ACTION_25, i, 0 ) != null )
                        computed += Launcher.tripleMatrix[i][j][1];
                }
            }
        }

        return computed;
    }

    /**
     * Fills the totals panel. The first figure comes from column 0, the second from column 1, and
     * the remainder is their difference, each with its percentage of the first.
     */
    private void refreshStats() {

        if ( Launcher.tripleMatrix == null )
            return;

        int retail = 0;
        int wholesale = 0;

        if ( category == 69 ) {

            // Aggregate figures are computed only when the matrix has rows after row 0, because
            // both helpers skip row 0.
            if (Launcher.tripleMatrix.length - 1 > 0) {
                
                retail = maxValue();
                wholesale = sumSelected();
            }
        }
        else {
            // Outside aggregate mode the figures come straight from row groupIndex - 1 at this
            // category.
            retail = Launcher.tripleMatrix[ groupIndex - 1 ][category][0];
            wholesale = Launcher.tripleMatrix[ groupIndex - 1 ][category][1];
        }

        // When both figures are zero the fields keep their current text.
        if ( retail == 0 && wholesale == 0 )
            return;

        totalField.setText( numberFormat.format( retail ) );
        hitsField.setText( numberFormat.format( wholesale ) );
        missesField.setText( numberFormat.format( retail - wholesale ) );

        // The counts above are formatted before this change. The percentages use at most two
        // fraction digits, and the setting persists on the shared formatter.
        numberFormat.setMaximumFractionDigits( 2 );

        // Example: 200 total and 50 counted give 25 and, for the remaining 150, 75.
        hitPercentField.setText( numberFormat.format( ( (float) wholesale / (float) retail ) * 100 ) );
        missPercentField.setText( numberFormat.format( ( (float) ( retail - wholesale ) / (float) retail ) * 100 ) );
    }

    /**
     * Appends cached codes only when the cache header equals the four input values. A missing
     * file, a different range or any IOException leaves codes unchanged, and an IOException passes
     * silently.
     */
    private void loadCache() {
        int startYear = startYearField.getText().length() == 0 ? -1 : new Integer( startYearField.getText() ).intValue();
        int endYear = endYearField.getText().length() == 0 ? -1 : new Integer( endYearField.getText() ).intValue();

        int startSeries = startSeriesField.getText().length() == 0 ? -1 : new Integer( startSeriesField.getText() ).intValue();
        int endSeries = endSeriesField.getText().length() == 0 ? -1 : new Integer( endSeriesField.getText() ).intValue();

        StorageDirectory storageDirectory = new StorageDirectory();
        
        try {
            File cacheFile = new File( storageDirectory.path + unscramble("") );
            if ( cacheFile.exists() ) {

                ObjectInputStream objectInputStream;

                objectInputStream = new ObjectInputStream( new FileInputStream( cacheFile ) );

                int startYearCache = objectInputStream.readInt();
                int endYearCache = objectInputStream.readInt();

                int startSeriesCache = objectInputStream.readInt();
                int endSeriesCache = objectInputStream.readInt();

                // codes are only taken over when the cached range matches the entered one
                if ( startYearCache == startYear &&
                     endYearCache == endYear &&
                     startSeriesCache == startSeries &&
                     endSeriesCache == endSeries ) {

                    // Codes are appended without clearing first. The only caller is
                    // initComponents, where codes is still empty.
                    int p = objectInputStream.readInt();
                    for ( int i = 0; i < p; ++i ) {
                        codes.addElement( new Long( objectInputStream.readLong() ) );
                    }
                }
                objectInputStream.close();
            }
            ++endYear;

        } catch (IOException ex) {
        }
    }

    /**
     * Reads the latest position through named columns and writes it into the start series and
     * start year fields, with the suffix. When the query returns no row the fields are left
     * untouched. An SQLException is only printed.
     */
    private void loadLatest() {

        String sql = unscramble("") + Launcher.mode;

        try {

            ResultSet resultSet = session.statement.executeQuery( sql );

            int year = 0;
            int series = 0;

            if ( resultSet.next() ) {

                year = resultSet.getInt( unscramble("") );
                series = resultSet.getInt( unscramble("") );

                startSeriesField.setText( new Integer( series ).toString() );
                startYearField.setText( new Integer( year ).toString() );

                String field1 = "" + ( ( new Integer( startYearField.getText().substring( 2, 4 ) ).intValue() + 1 ) % 100 );
                if ( field1.length() == 1 )
                    field1 = "" + field1;
                startNextYearField.setText( field1 );
            }
        } catch (SQLException ex) {
            System.out.println( unscramble("") + ex.getMessage() );
        }
    }
    
    // Decodes an obfuscated string literal with a repeating five-value XOR key
    private static String unscramble(String o) {
        char[] str = o.toCharArray();

        int len = str.length;

        for (int i = 0; i < len; i++) {

            int m;

            // The mask is picked by position modulo 5, so the pattern repeats every five
            // characters. XOR is its own inverse, so applying this method twice returns the input.
            switch (i % 5) {
                case 0:
                    m = 12;
                    break;
                case 1:
                    m = 22;
                    break;
                case 2:
                    m = 46;
                    break;
                case 3:
                    m = 120;
                    break;
                default:
                    m = 29;
                    break;
            }

            char c0 = str[i];
            c0 = (char) (c0 ^ m);

            str[i] = c0;
        }
        return new String(str);
    }
}
