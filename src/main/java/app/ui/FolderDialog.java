package app.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import app.widgets.LabelBorder;
import app.widgets.NumericTextField;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.PrefixSuffixFilter;
import app.widgets.RolloverButton;
import app.widgets.StyledTable;

public class FolderDialog extends JDialog
{
    private int result = 0;
    private int mode = 0;
    private FolderManager store = null;
    private String action = "";
    private Entry entry = new Entry();
    LabelBorder leftBorder;
    LabelBorder rightBorder;
    JButton clearButton = new JButton();
    RolloverButton helpButton = new RolloverButton(Launcher.loadIcon( decryptString( "" ) ));
    RolloverButton closeButton =
        new RolloverButton(Launcher.loadIcon( decryptString( "" ) ));
    RolloverButton browseButton = 
        new RolloverButton(Launcher.loadIcon( decryptString( "" ) ));
    RolloverButton editButton =
        new RolloverButton(Launcher.loadIcon( decryptString( "" ) ));
    RolloverButton deleteButton =
        new RolloverButton(Launcher.loadIcon( decryptString( "" ) ));
    RolloverButton cancelButton =
        new RolloverButton(Launcher.loadIcon( decryptString( "" ) ));
    RolloverButton saveButton =
        new RolloverButton(Launcher.loadIcon( decryptString( "" ) ));
    RolloverButton exitButton =
        new RolloverButton(Launcher.loadIcon( decryptString( "" ) ));
    JPanel leftPanel = new JPanel();
    JPanel rightPanel = new JPanel();
    JLabel iconLabel = null;
    JLabel nameLabel = new JLabel();
    JLabel pathLabel = new JLabel();
    JLabel notesLabel = new JLabel();
    JScrollPane tableScroll = new JScrollPane();
    JScrollPane notesScroll = new JScrollPane();
    ObjectTable tableModel = null;
    StyledTable table = null;
    String title = decryptString( "" );
    JTextArea notesArea = new JTextArea();
    NumericTextField nameField = new NumericTextField(false);
    NumericTextField pathField = new NumericTextField();
    //
    public FolderDialog( Frame parent, int iMode, boolean modal )
    {
        // Pass the parent frame to superconstructor.
        super(parent);
        //
        // Enable window events.
        enableEvents( AWTEvent.WINDOW_EVENT_MASK );
        //
        // Set up the UI component.
        setup( iMode, modal );
    }
    //
    // The event handler to update status and notes when
    // an item is selected from the folder list.
    void onTableMouse( MouseEvent e )
    {
        showEntry(
        	table.getValueAt( table.getSelectedRow(), 0).toString(),
        	table.getValueAt( table.getSelectedRow(), 1).toString() );
    }
    //
    // Process keyboard events on the table for navigation.
    void onTableKey( KeyEvent e )
    {
    	int key = e.getKeyCode();
    	int row = table.getSelectedRow();
    	switch ( key )
    	{
    	case KeyEvent.VK_UP:
    		if ( row > 0 )
    		{
    			table.setRowSelectionInterval( row - 1, row - 1 );
    		}
    		else if ( row == 0 )
    		{
    			table.setRowSelectionInterval( row, row );
    		}
    		showEntry(
    			table.getValueAt( table.getSelectedRow(), 0).toString(),
    			table.getValueAt( table.getSelectedRow(), 1).toString() );
    		break;
    	case KeyEvent.VK_DOWN:
    		if ( row < table.getRowCount() - 1 )
    		{
    			table.setRowSelectionInterval( row + 1, row + 1 );
    		}
    		else
    		{
    			table.setRowSelectionInterval( row, row );
    		}
    		showEntry(
    			table.getValueAt( table.getSelectedRow(), 0).toString(),
    			table.getValueAt( table.getSelectedRow(), 1).toString() );
    		break;
    	case KeyEvent.VK_TAB:
    		browseButton.requestFocus();
    		e.setKeyCode(0);
    		break;
    	default:
    		break;
    	}
    }
    //
    // Handler for the event when the table gains focus; no action needed.
    void onTableFocusGained( FocusEvent e )
    {
    }
    //
    // Handler for the event when the table loses focus; no action needed.
    void onTableFocusLost( FocusEvent e )
    {
    }
    //
    // Register button clicks.
    void onAdd( ActionEvent e )
    {
        enterAddMode();
    }
    //
    void onEdit( ActionEvent e )
    {
        if ( table.getSelectedRow() >= 0 )
        {
            enterEditMode();
        }
        else
        {
            OptionDialogs.showMessage( this,
                decryptString( "" ), title );
        }
    }
    //
    void onDelete( ActionEvent e )
    {
        if ( table.getSelectedRow() >= 0 )
        {
            deleteEntry();
        }
        else
        {
            OptionDialogs.showMessage( this,
                decryptString( "" ), title );
        }
    }
    //
    void onBrowse( ActionEvent e )
    {
        chooseDirectory();
    }
    //
    void onSave( ActionEvent e )
    {
        if ( table.getSelectedRow() >= 0 )
        {
            saveEntry();
        }
        else
        {
            OptionDialogs.showMessage( this,
                decryptString( "" ), title );
        }
    }
    //
    void onCancel( ActionEvent e )
    {
        exitEditMode();
        //
        // Re-display the previous selected item.
        table.requestFocus();
        int iRow = table.getSelectedRow();
        if ( iRow >= 0 )
        {
        	table.setColumnSelectionInterval( 0, 0 );
        	table.changeSelection( iRow, 0, false, false );
        }
        validate();
        leftPanel.repaint();
        tableScroll.getViewport().repaint();
    }
    //
    void onClear( ActionEvent e )
    {
        clearNotes();
    }
    //
    // Close the dialog box.
    void onExit( ActionEvent e )
    {
        closeDialog();
    }
    //
    void onHelp( ActionEvent e )
    {
        if ( helpButton.hasFocus() )
        {
            showHelp();
        }
    }
    //
    // Shift focus on field entry.
    void onNameKey( KeyEvent e )
    {
        if ( e.getKeyCode() == KeyEvent.VK_TAB )
        {
            pathField.requestFocus();
            return;
        }
        //
        nameField.validateText( title );
    }
    //
    void onPathKey( KeyEvent e )
    {
        pathField.validateText( title );
    }
    //
    void onCancelKey( KeyEvent e )
    {
    	if ( e.getKeyCode() ==  KeyEvent.VK_TAB )
    	{
    		cancelButton.requestFocus( false );
    		e.setKeyCode( 0 );
    	}
    }
    //
    void onNotesKey( KeyEvent e )
    {
        entry.notes = notesArea.getText();
    }
    //
    // Set the focus order and focus the table when the window opens.
    void onWindowOpened( WindowEvent e )
    {
        setFocusOrder();
        table.requestFocus();
    }
    //
    // Handle the request to close the window.
    void onWindowClosing( WindowEvent e )
    {
        closeDialog();
    }
    //
    public int getResult()
    {
    	return result;
    }
    //
    // Initialize the dialog.
    private void setup( int iMode, boolean modal )
    {
        try
        {
            mode = iMode;
            store = new FolderManager( mode );
            store.syncFolders();
            if ( store.items.size() == 0 )
            {
            	// Ensure the list is not empty.
            	store.ensureDefaultFolder();
            }
            //
            // Construct the displayed components.
            buildLayout();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
        //
        // Initialize display size and the dialog box position
        // of the screen.
        //
        pack();
        setSize(new Dimension( 723, 450 ));
        Dimension size = getSize();
        getLocation();
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension dimension = tk.getScreenSize();
        setLocation(((int)dimension.getWidth() - size.width ) / 2,
        ((int)dimension.getHeight() - size.height ) / 2);
        //
        // Activate the dialog box.
        setModal( modal );
    }
    //
    // Specify border styles for the display labels
    // and build the interface.
    private void buildLayout() throws Exception
    {    
        leftBorder = new LabelBorder(
        	decryptString( "" ) );
        rightBorder = new LabelBorder(
        	decryptString( "" ) );
        //
        setTitle( decryptString( "" ) );
        addWindowListener( new WindowHandler( this ) );
        this.getContentPane().setLayout( null );
        this.getContentPane().setBackground( Palette.background );
        //
        // Disable maximum button.
        this.setResizable( false );
        // Controls for the first pane.
        helpButton.setBounds( new Rectangle( 388, 392, 70, 22 ) );
        helpButton.setBorder( null );
        helpButton.setOpaque( false );
        helpButton.addActionListener( new HelpButtonAction( this ) );
        //
        closeButton.setBounds( new Rectangle( 203, 393, 70, 22 ) );
        closeButton.setBorder( null );
        closeButton.setOpaque( false );
        closeButton.addActionListener( new CloseButtonAction( this ) );
        //
        //
        iconLabel = new JLabel(
        	decryptString( "" ),
        	new ImageIcon(
        		Launcher.getResourceUrl( decryptString( "" ) ) ),
        	JLabel.CENTER );
        iconLabel.setBackground( Palette.accent );
        iconLabel.setFont( new java.awt.Font(
        	decryptString( "" ), 1, 12 ) );
        iconLabel.setForeground( Color.white );
        iconLabel.setOpaque( true );
        iconLabel.setRequestFocusEnabled( false );
        iconLabel.setHorizontalAlignment( SwingConstants.LEFT );
        iconLabel.setHorizontalTextPosition( SwingConstants.CENTER );
        iconLabel.setIconTextGap( 10 );
        iconLabel.setSize( 315, 25 );
        iconLabel.setLocation( 12, 35 );
        iconLabel.setVerticalTextPosition( SwingConstants.CENTER );
        iconLabel.setHorizontalTextPosition( SwingConstants.RIGHT );

        //
        loadTable();
        //
        // Select the first item when display.
        if ( table.getRowCount() > 0 )
        {
        	table.setRowSelectionInterval( 0, 0 );
            showEntry(
            	table.getValueAt( table.getSelectedRow(), 0).toString(),
            	table.getValueAt( table.getSelectedRow(), 1).toString() );
        }
        else if ( table.getRowCount() == 0 )
        {
            // Disable table specific buttons if no item is present.
           	editButton.setEnabled( false );
           	deleteButton.setEnabled( false );
        }
        //
        // Set up the available buttons and status displays for the table.
        leftPanel.setBackground( Palette.panelBackground );
        leftPanel.setBorder( leftBorder );
        leftPanel.setBounds( new Rectangle( 7, 24, 344, 343 ) );
        leftPanel.setLayout( null );
        //
        // Define properties for the browse button.
        browseButton.setBounds( new Rectangle( 27, 291, 91, 36 ) );
        browseButton.addActionListener( new BrowseButtonAction( this ) );
        //
        // Define properties for the edit button.
        editButton.setBounds( new Rectangle( 128, 292, 91, 36 ) );
        editButton.addActionListener( new EditButtonAction( this ) );
        //
        // Define properties for the delete button.
        deleteButton.setBounds( new Rectangle( 225, 292, 91, 36 ) );
        deleteButton.addActionListener( new DeleteButtonAction( this ) );
        //
        // Set up the right-side entry panel.
        rightPanel.setBackground( Palette.panelBackground );
        rightPanel.setBorder( rightBorder );
        rightPanel.setBounds( new Rectangle( 357, 24, 353, 343 ) );
        rightPanel.setLayout( null );
        //
        // Define properties for display the description data.
        //
        nameLabel.setEnabled( false );
        nameLabel.setFont( new java.awt.Font(decryptString( "" ), 1, 12 ) );
        nameLabel.setRequestFocusEnabled( false );
        nameLabel.setText(
        	decryptString( "" ) );
        nameLabel.setBounds( new Rectangle( 20, 42, 56, 17 ) );
        //
        pathLabel.setBounds( new Rectangle( 20, 73, 68, 17 ) );
        pathLabel.setText(
        	decryptString( "" ) );
        pathLabel.setEnabled( false );
        pathLabel.setFont( new java.awt.Font(decryptString( "" ), 1, 12 ) );
        pathLabel.setRequestFocusEnabled( false );
        //
        notesLabel.setBounds( new Rectangle( 20, 119, 74, 17 ) );
        notesLabel.setText(
        	decryptString( "" ) );
        notesLabel.setEnabled( false );
        notesLabel.setFont( new java.awt.Font(decryptString( "" ), 1, 12 ) );
        notesLabel.setRequestFocusEnabled( false );
        //
        notesArea.setEnabled( false );
        notesArea.setLineWrap( true );
        notesArea.setWrapStyleWord( true );
        //
        // Keep the entry notes in step with the text area.
        notesArea.addKeyListener( new NotesKeyListener( this ) );
        notesScroll.getViewport().setBackground( Color.white );
        //
        // Define properties for the data entry fields.
        nameField.setEnabled( false );
        nameField.setBounds( new Rectangle( 98, 42, 236, 23 ) );
        nameField.addKeyListener( new NameKeyListener( this ) );
        //
        // Define properties for the clear button.
        clearButton.setBounds( new Rectangle( 243, 98, 90, 18 ) );
        clearButton.setFont( new java.awt.Font( decryptString( "" ), 1, 12 ) );
        clearButton.setBackground( Palette.accent );
        clearButton.setForeground( Palette.foreground );
        clearButton.setHorizontalTextPosition( 0 );
        clearButton.setText( decryptString( "" ) );
        clearButton.addActionListener( new ClearButtonAction( this ) );
        //
        pathField.setEnabled( false );
        pathField.setBounds( new Rectangle( 98, 70, 236, 23 ) );
        pathField.addKeyListener( new PathKeyListener( this ) );
        //
        // Define properties for the cancel button.
        cancelButton.setBounds( new Rectangle( 25, 303, 71, 21 ) );
        cancelButton.addActionListener( new CancelButtonAction( this ) );
        //
        // Define properties for the save button.
        saveButton.setBounds( new Rectangle( 124, 303, 79, 21 ) );
        saveButton.addActionListener( new SaveButtonAction( this ) );
        //
        // Define properties for the exit button.
        exitButton.setBounds( new Rectangle( 230, 298, 99, 29 ) );
        exitButton.addActionListener( new ExitButtonAction( this ) );
        //
        notesScroll.getViewport().setBackground( Color.white );
        notesScroll.setBounds( new Rectangle( 20, 145, 312, 149 ) );
        //
        // Add objects to the panels of the display frame.
        leftPanel.add( iconLabel, null );
        leftPanel.add( tableScroll, null );
        leftPanel.add( deleteButton, null );
        leftPanel.add( browseButton, null );
        leftPanel.add( editButton, null );
        rightPanel.add( pathLabel, null);
        rightPanel.add( nameLabel, null );
        rightPanel.add( nameField, null );
        rightPanel.add( notesLabel, null );
        rightPanel.add( notesScroll, null );
        rightPanel.add( pathField, null );
        //
        notesScroll.getViewport().add( notesArea, null );
        //
        this.getContentPane().add( leftPanel, null );
        this.getContentPane().add( closeButton, null );
        this.getContentPane().add( helpButton, null );
        this.getContentPane().add( rightPanel, null );
    }
    //
    // Close the dialog panel.
    private void close()
    {
        this.dispose();
    }
    //
    // Load the folder list into the table.
    private void loadTable()
    {
        //
        // Reload the list.
    	store = new FolderManager( mode );
        //
        // Initialize a source collection for
        // table display from item list.
        int totItems = store.items.size();
        Object[][] table_data =
            new Object[totItems][ObjectTable.columnNames.length];
        Entry entry = new Entry();
        for ( int i = 0; i < totItems; i++ )
        {
            entry = (Entry) store.items.get( i );
            table_data[i][0] = entry.name;
            table_data[i][1] = entry.path;
        }
        tableModel = new ObjectTable( table_data,
            5 );
        //
        // Apply a table model containing the source collection.
        RecordTableRenderer tableRenderer = new RecordTableRenderer( tableModel );
        table = new StyledTable( table_data, ObjectTable.columnNames );
        table.setModel( tableRenderer );
        tableRenderer.attach( table );
        //
        // Disable all default action key processing.
        table.setActionMap( null );
        table.setBackground( Palette.tableBackground );
        table.setSelectionBackground( Palette.background );
        //
        // Set up the event handler to update status and notes when
        // an item is selected from the folder list.
        table.addMouseListener(
    		new TableMouseListener( this ) );
        //
        // Handle traversal of the table by keyboard.
        table.addKeyListener( new TableKeyListener( this ) );
        //
        // Recognize a focus set by the user on the table.
        table.addFocusListener( new FieldFocusAdapter( this ) );
        //
        // Define the other properties of this table.
        table.getTableHeader().setBackground( Palette.background );
        table.getTableHeader().setFont( new java.awt.Font(
        	decryptString( "" ), 1, 12 ) );
        table.getTableHeader().setForeground( Palette.accent );
        table.getTableHeader().setResizingAllowed( true );
        tableScroll.getViewport().setBackground( Palette.tableBackground );
        tableScroll.setBounds( new Rectangle( 13, 61, 315, 225 ) );
        tableScroll.getViewport().add( table, null );
    }
    //
    // Show the name, path and notes of the selected item.
    private void showEntry(
        String listName, String listPath )
    {
        if (   table.isEnabled()
            && table.getSelectedRowCount() > 0
            && findEntry( listName, listPath, store ) )
        {
        	//
            // Update status and note of the selected item.
            nameField.setText( entry.name );
            nameField.setCaretPosition( 0 );
            pathField.setText( entry.path );
            pathField.setCaretPosition( 0 );
            notesArea.setText( entry.notes );
        }
    }
    //
    // Let the user pick a folder for the path field.
    private void chooseDirectory()
    {
    	String filePath = "";
        PathFileChooser fileChooser = new PathFileChooser();
        if ( ! pathField.getText().equals( "" ) )
        {
            filePath = pathField.getText();
            fileChooser.setCurrentDirectory( new File( filePath ) );
        }
        else
        {
            String defaultPath = System.getProperty( decryptString( "" ) );
            int index = defaultPath.indexOf( "" );
            String basePath = defaultPath.substring( 0, index + 1 );
            fileChooser.setCurrentDirectory( new File( basePath ) );
        }
        fileChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
        int result = fileChooser.showDialog(
            this, decryptString( "" ) );
        if ( result == JFileChooser.APPROVE_OPTION )
        {
            File selectedFile = fileChooser.getSelectedFile();
        	pathField.setText( selectedFile.getPath() );
        	pathField.validate();
        }
    }
    //
    // Make sure there is a valid path.
    private void validatePath()
    {
        int  nodeDelimiterIndex = pathField.getText().indexOf( "" );
        if ( nodeDelimiterIndex != 1 )
        {
            OptionDialogs.showMessage( this,
                decryptString( "" ),
                decryptString( "" ) );
            pathField.requestFocus();
            pathField.setText( "" );
        }
        else
        {
            notesArea.requestFocus();
        }
    }
    //
    private boolean findEntry( String name, String path,
        FolderManager folders )
    {
        boolean match = false;
        Entry current = (Entry) folders.items.get( 0 );
        if ( name.equals( current.name ) && path.equals( current.path ) )
        {
        	match = true;
        }
        int i = 0;
        while ( i < folders.items.size() && ! match)
        {
            ++i;
            if (  i < folders.items.size() )
            {
                current = (Entry) folders.items.get( i );
                if ( name.equals( current.name ) && path.equals( current.path ) )
                {
                	match = true;
                }
            }
        }
        if (match)
        {
            entry.name = current.name;
            entry.path = current.path;
            entry.notes = current.notes;
        }
        else
        {
            entry.name = "";
            entry.path = "";
            entry.notes = "";
        }
        return match;
    }
    //
    // Locate the record with specified name.
    private int indexOfName( String name, FolderManager folders )
    {
        int i;
        Entry current = (Entry) folders.items.get( 0 );
        boolean match = (name.equals( current.name ));
        for ( i = 0; i < folders.items.size() && ! match; i++ )
        {
            current = (Entry) folders.items.get( i + 1 );
            match = (name.equals( current.name ));
        }
        return ((match) ? i : 0);
    }
    //
    private void selectLast()
    {
        int nLastItem = table.getRowCount();
        try
        {
        	table.setRowSelectionInterval( nLastItem - 1, nLastItem - 1 );
        }
        catch( IllegalArgumentException ex )
        {
            System.out.println( ex.getMessage() );
        }
        showEntry(
        	table.getValueAt( table.getSelectedRow(), 0).toString(),
        	table.getValueAt( table.getSelectedRow(), 1).toString() );
     }
     //
     // Select the new created record by name.
     private void selectByName( String name )
     {
        int index = indexOfName( name, store );
        try
         {
        	 table.setRowSelectionInterval( index, index );
        }
        catch( IllegalArgumentException ex )
        {
            System.out.println( ex.getMessage() );
        }
        showEntry(
        	table.getValueAt( table.getSelectedRow(), 0).toString(),
        	table.getValueAt( table.getSelectedRow(), 1).toString() );
    }
    //
    // Select a specific row.
    private void selectRowAt( int index )
    {
        try
         {
        	 table.setRowSelectionInterval( index, index );
        }
        catch( IllegalArgumentException ex )
        {
            System.out.println( ex.getMessage() );
        }
        showEntry(
        	table.getValueAt( table.getSelectedRow(), 0).toString(),
        	table.getValueAt( table.getSelectedRow(), 1).toString() );
    }
    //
    // Delete files in specified list.
    private void deleteFiles( String path, String[] files )
    {
    	File file = null;
    	boolean delete = true;
    	for ( int i = 0; i < files.length && delete; i++ )
    	{
            file = new File( path + "" + files[i] );
            file.delete();
    	}
    }
    //
    // Safe deletion operation. Optionally delete the folders and
    // then the list reference.
    private void removeFolder(
    	File target, FolderManager folders )
    {
        String infoMsg = decryptString( "" );
        String description =
        	table.getValueAt( table.getSelectedRow(), 0).toString();
        int choice =
            OptionDialogs.askChoice( this,
                infoMsg + description + decryptString( "" ),
                decryptString( "" ) );
        if ( choice == OptionDialogs.NO_OPTION ) return;
        //
        // List the matching files in the folder.
        String missingFiles[] = target.list(
            new PrefixSuffixFilter( "", Launcher.dataSuffix ) );
        if ( missingFiles == null )
        {
            //
            // Ask user to confirm the deletion.
            choice =
                OptionDialogs.askChoice( this,
                    decryptString( "" ),
                    decryptString( "" ) );
            if ( choice == OptionDialogs.YES_OPTION )
            {
            	folders.deleteRecord( description ); // Cancel the list record.
            }
        }
        else if ( missingFiles.length == 0 )
        {
            String[] path = target.list();
            if ( path.length == 0 )
            {
                //
                // Ask whether to delete the empty folder.
                choice =
                    OptionDialogs.askChoice( this,
                        decryptString( "" ),
                        decryptString( "" ) );
                if ( choice == OptionDialogs.YES_OPTION )
                {
                    if ( target.delete() )
                    {
                        //
                        // Directory was deleted.
                    	folders.deleteRecord( description );
                    }
                    else
                    {
                        System.out.println( decryptString( "" ) );
                    }
                }
                else
                {
                	folders.deleteRecord( description ); // Cancel the list record.
                }
            }
            else
            {
            	OptionDialogs.showMessage( this,
                    decryptString( "" ),
                    decryptString( "" ) );
            	folders.deleteRecord( description ); // Cancel the list record.
            }
        }
        else if ( missingFiles.length > 0 )
        {
            //
            choice =
                OptionDialogs.askChoice( this,
                decryptString( "" ),
                decryptString( "" ) );
            if ( choice == OptionDialogs.YES_OPTION )
            {
                deleteFiles( target.getPath(), missingFiles );
                String[] path = target.list();
                if ( path.length > 0 )
                {
                    OptionDialogs.showMessage( this,
                        decryptString( "" ),
                        decryptString( "" ) );
                }
                else
                {
                	choice =
                		OptionDialogs.askChoice( this,
                			decryptString( "" ),
                            decryptString( "" ) );
                    if ( choice == OptionDialogs.YES_OPTION )
                    {
                    	target.delete();
                   }
                }
                folders.deleteRecord( description ); // Cancel the list record.
            }
            else
            {
            	folders.deleteRecord( description ); // Cancel the list record.
            }
        }
    }
    //
    // Determine if a given character is uppercase.
    private boolean isUpperCaseCode( int x )
    {
        return ( x >= 'A' && x <= 'Z' );
    }
    //
    // Determine if a given character is alphanumeric.
    private boolean isLetterOrDigit( char c )
    {
        Character chObject = new Character( c );
        return chObject.isLetterOrDigit( c );
    }
    //
    // Determine if a given character is a digit.
    private boolean isDigitCode( int x )
    {
        return ( x >= '0' && x <= '9' );
    }
    //
    // Data entry validator.
    private boolean accept( char ch )
    {
        return true;
    }
    //
    // Reset information in the entry record.
    private void clearEntry()
    {
        entry.kind = 0;
        entry.name = "";
        entry.notes = "";
        entry.path = "";
    }
    //
    // Set up data and UI events for adding records.
    private void enterAddMode()
    {
        rightBorder.setTitle( decryptString( "" ) );
        //
        rightPanel.add( clearButton, null );
        rightPanel.add( cancelButton, null );
        rightPanel.add( saveButton, null );
        rightPanel.add( exitButton, null );
        //
        // Erase the existing data.
        nameLabel.setEnabled( true );
        nameField.setEnabled( true );
        nameField.setText( "" );
        //
        pathLabel.setEnabled( true );
        pathField.setEnabled( true );
        pathField.setText( "" );
        //
        notesLabel.setEnabled( true );
        notesArea.setEnabled( true );
        notesArea.setText( "" );
        table.setEnabled( false );
        nameField.requestFocus();
        //
        // Update the display after configuration changes.
        browseButton.setVisible( false );
        editButton.setVisible( false );
        deleteButton.setVisible( false );
        closeButton.setEnabled( false );
        clearEntry();
        repaint();
        //
        // Initialize the global state for Add mode.
        action = decryptString( "" );
        //
        // Shift focus on the name field.
        nameField.requestFocus();
    }
    //
    // Set up data and UI events for editing records.
    private void enterEditMode()
    {
        rightPanel.add( cancelButton, null );
        rightPanel.add( saveButton, null );
        rightPanel.add( exitButton, null );
        //
        // Enable the notes for editing.
        notesLabel.setEnabled( true );
        notesArea.setEnabled( true );

        table.setEnabled( false );
        //
        // Update the display after configuration changes.
        browseButton.setVisible( false );
        editButton.setVisible( false );
        deleteButton.setVisible( false );
        closeButton.setEnabled( false );
        action = decryptString( "" );
        notesArea.requestFocus();
        //
        // Update view to display the changes.
        notesArea.updateUI();
        repaint();
    }
    //
    // Delete the selected folder entry.
    private void deleteEntry()
    {
    	int selection = 0;
        FolderManager folders = new FolderManager( mode );
        //
        // Prevent the last item from being deleted.
        if ( folders.items.size() == 1 )
        {
        	OptionDialogs.showMessage( this,
                decryptString( "" ),
                decryptString( "" ) );
        }
        else if ( folders.items.size() == 2 )
        {
            String fileName = table.getValueAt( table.getSelectedRow(), 1).toString();
            File target = new File( fileName );
           	selection = table.getSelectedRow();
            removeFolder( target, folders );
            //
            // Remove the first remaining entry when its kind is 0.
            folders = new FolderManager( mode );
            Entry item = (Entry) folders.items.get( 0 );
            if ( item.kind == 0 )
            {
            	folders.deleteRecord( item.name );
            }
        }
        else
        {
            String fileName = table.getValueAt( table.getSelectedRow(), 1).toString();
            File target = new File( fileName );
           	selection = table.getSelectedRow();
           	removeFolder( target, folders );
        }
        //
        // Refresh the display.
        loadTable();
        if ( table.getRowCount() > 0 )
        {
        	if ( selection == table.getRowCount() )
        	{
        		selectLast();
        	}
        	else
        	{
        		selectRowAt( selection );
        	}
        }
        else
        {
            //
            nameField.setText( "" );
           	pathField.setText( "" );
            notesArea.setText( "" );
           	editButton.setEnabled( false);
           	deleteButton.setEnabled( false );
       }
        repaint();
    }
    //
    // Call to display the help document.
    private void showHelp()
    {
        Launcher.openUrl( decryptString( "" ) );
    }
    //
    // Save the entered folder entry.
    private void saveEntry()
    {       
        rightBorder.setTitle( decryptString( "" ) );
        //
        // Collect the data entered in the input fields.
        entry.path = pathField.getText().toUpperCase();
        entry.name = nameField.getText().toUpperCase();
        //
        if ( entry.name.equals( "" ) || entry.path.equals( "" ) )
        {
        	if ( entry.name.equals( "" ) )
        	{
        		//
        		// A short path cannot supply the entry by itself.
        		if ( entry.path.length() <= 3 )
        		{
                    OptionDialogs.showMessage( this,
                        decryptString( "" ),
                        decryptString( "" ) );
                    nameField.requestFocus();
                    return;
        		}
        		else
        		{
        			entry = Launcher.parseFile( entry.path );
        		}
        	}
        	else if ( entry.name.length() > 4 && entry.name.indexOf( "" ) != -1 )
        	{
        		//
        		// Treat the name as a complete folder path.
        		entry = Launcher.parseFile( entry.name );
        	}
        }
        else
        {
            entry.path = Launcher.joinPath( entry.path, entry.name );
        }
        int selectedRow = 0;
        FolderManager folders = new FolderManager( mode );
        if ( entry.path.indexOf( "" ) == -1 )
        {
            OptionDialogs.showMessage( this,
                decryptString( "" ),
                decryptString( "" ) );
            pathField.requestFocus();
            pathField.setText( "" );
        }
        else
        {
	        if ( action.equals( decryptString( "" ) ) )
	        {
	        	File target = new File( entry.path );
	        	boolean isOK = true;
	        	if ( ! target.exists() )
	        	{
	        		isOK = target.mkdirs();
	        	}
        		if ( isOK )
        		{
         			//
        			applyDirectoryAction( folders, target );
        		}
        		else
        		{
        			//
        			// Ensure valid input in the field.
        			OptionDialogs.showMessage( this,
    					decryptString( "" ),
    					decryptString( "" ) );
        			if (    nameField.getText().length() > 0
    					 && nameField.getText().lastIndexOf( "" ) ==
    					 	nameField.getText().length() - 1 )
	        		{
	        			nameField.setText( "" );
	        			nameField.requestFocus();
	        		}
	        		else
	        		{
	        			pathField.setText( "" );
	        			pathField.requestFocus();
	        		}
        		}
        		if (table.getRowCount() > 0 )
        		{
                  	//
            		selectLast();
        		}
        		else
        		{
        			pathField.setText( "" );
        			pathField.requestFocus();
        		}
           		browseButton.requestFocus();
	        }
	        else if ( action.equals( decryptString( "" ) ) )
	        {
	        	boolean noneFound = true;
	        	if ( ! entry.name.equals( ""))
	        	{
	        		folders.updateField(
	        			entry.name, entry.notes );
            		loadTable();
            		selectByName( entry.name );
            		restoreListMode();
            		noneFound = false;
            	}
            	//
            	// Remove the cancel button once the entry is saved.
            	if ( ! noneFound )
            	{
            		rightPanel.remove( cancelButton );
            	}
            	editButton.requestFocus();
	        }
            repaint();
        }
    }
    //
    // Create a folder and cleanup in irregular cases.
    private void applyDirectoryAction(
    	FolderManager items, File target )
    {
    	//
       	int activeItem = items.insertIfAbsent( entry );
    	if ( activeItem != -1 )
    	{
    	    switch ( activeItem )
    	    {
    	    case 0:
    	         OptionDialogs.showMessage( this,
    	             decryptString( "" ),
    	             decryptString( "" ) );
    	         target.delete();
    	    	 break;
    	    case 1:
                //
   	    		OptionDialogs.showMessage( this,
                   decryptString( "" ),
                   decryptString( "" ) );
                nameField.setText( "" );
                nameField.requestFocus();
    	        target.delete();
    	        break;
    	    case 2:
    	         OptionDialogs.showMessage( this,
    	             decryptString( "" ),
    	             decryptString( "" ) );
    	         target.delete();
    	         break;
    	    default:
    	         break;
    	    }
    	}
    	else if ( activeItem == -1 )
    	{
        	loadTable();
        	restoreListMode();
        	rightPanel.remove( cancelButton );
    	}
    }
    //
    // Set up data and UI events for finish editing in either mode.
    private void exitEditMode()
    {
        rightBorder.setTitle( decryptString( "" ) );
        //
        // Set focus on the important component.
        table.requestFocus();
        //
        // Stow add items for either mode.
        rightPanel.remove( clearButton );
        rightPanel.remove( cancelButton );
        rightPanel.remove( saveButton );
        rightPanel.remove( exitButton );
        //
        // Erase the existing data.
        nameLabel.setEnabled( false );
        nameField.setEnabled( false );
        nameField.setText( "" );
        //
        pathLabel.setEnabled( false );
        pathField.setEnabled( false );
        pathField.setText( "" );
        //
        notesLabel.setEnabled( false );
        notesArea.setEnabled( false );
        notesArea.setText( "" );
        table.setEnabled( true );
        //
        // Update the display after configuration changes.
        browseButton.setVisible( true );
        editButton.setVisible( true );
        deleteButton.setVisible( true );
        closeButton.setEnabled( true );
        //
        // Refresh the display after update is complete.
        if ( table.getSelectedRow() > 0 )
        {
        	showEntry(
        		table.getValueAt( table.getSelectedRow(), 0).toString(),
        		table.getValueAt( table.getSelectedRow(), 1).toString() );
        }
        //
        repaint();
    }
    //
    // Clear operation deletes text in the fields.
    private void clearNotes()
    {
        if ( action.equals( decryptString( "" ) ) )
        {
        	notesArea.setText( "" );
            notesArea.requestFocus();
        }
        else if ( action.equals( decryptString( "" ) ) )
        {
            nameField.setText( "" );
            notesArea.setText( "" );
            pathField.setText( "" );
            //
            // Select name field for traversal.
            nameField.requestFocus();
        }
    }
    //
    // Close the dialog if the close button has focus and is enabled.
    private void closeDialog()
    {
        if ( closeButton.hasFocus() && closeButton.isEnabled() )
        {
            result = 0;
            close();
        }
    }
    //
    // Restore the user interface for table navigation and management.
    private void restoreListMode()
    {
        //
        // Reset the display to Table traversal mode.
        rightPanel.remove( clearButton );
        rightPanel.remove( saveButton );
        rightPanel.remove( exitButton );
        //
        nameLabel.setEnabled( false );
        nameField.setEnabled( false );
        pathLabel.setEnabled( false );
        pathField.setEnabled( false );
        notesLabel.setEnabled( false );
        notesArea.setEnabled( false );
        //
        // Update the display after configuration changes.
        table.setEnabled( true );
        browseButton.setVisible( true );
        editButton.setVisible( true );
        deleteButton.setVisible( true );
        closeButton.setEnabled( true );
        //
        table.requestFocus(); 
    }
    //
    // Set the focus traversal order for available components.
    private void setFocusOrder()
    {
        //
        // Define focus search order for the Folder panel.
    	//
    	// Begin the traversal cycle with the table.
        table.setNextFocusableComponent( browseButton );
        deleteButton.setNextFocusableComponent( closeButton );
        closeButton.setNextFocusableComponent( helpButton );
        //
        // Define focus search order for right-side entry Panel.
        nameField.setNextFocusableComponent( pathField );
        pathField.setNextFocusableComponent( clearButton );
        clearButton.setNextFocusableComponent( notesArea );
        notesArea.setNextFocusableComponent( cancelButton );
        exitButton.setNextFocusableComponent( closeButton );
    }
	// Simple string decoding routine.
	private static String decryptString( String plainText )
	{
		char[] chrs = plainText.toCharArray();
		int len = chrs.length;
		for( int i = 0; i < len; i++ )
		{
			chrs[i] = (char)( chrs[i] ^ seed[i % 5] );
		}
		return new String( chrs );
	}
	//
	// XOR values cycled over the characters of a string.
	private static int[] seed =
	{
		0x53, 0x77, 0x0f, 0x76, 0x2f
	};
}
