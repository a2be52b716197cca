/*
 * Lets the user search, list, add and delete names stored in a database table, using one shared
 * JDBC statement on the connection taken from Launcher.statusPanel. The constructor lays out a
 * fixed-position panel, centres the dialog, runs a setup statement and installs the list renderer.
 * The listener objects created in buildLayout each receive this dialog. Search and show-all refill
 * the shared items vector that backs the result list. Add and delete change table rows and then
 * replace Launcher.codeTable with a new CodeTable, so later lookups see the change. The SQL text
 * and most labels are produced by decryptString.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import app.db.DbConnection;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

/** Dialog for searching, adding and deleting names kept in a database table. */
public class EntryManagerDialog extends JDialog
  {

    JLabel titleLabel= new JLabel();
    JTextField searchField= new JTextField();
    JButton addButton= new JButton();
    JButton cancelButton= new JButton();
    /**
     * Both rollover buttons take their icon from Launcher.loadIcon, using a name passed through
     * decryptString.
     */
    JButton showAllButton= new RolloverButton(Launcher.loadIcon(decryptString("")));
    JButton okButton= new RolloverButton(Launcher.loadIcon(decryptString("")));
    JList resultList= new JList();
    /**
     * Backs resultList once setListData(items) has been called; search, show-all and clearList all
     * change this same vector, so its contents are what the list displays.
     */
    Vector items= new Vector();
    TitledBorder titledBorder;
    Border panelBorder;

    /**
     * Connection whose statement field runs every query here; only the three-argument constructor
     * sets it, so it is null after the default constructor.
     */
    DbConnection database;

    JScrollPane listScroll= new JScrollPane();
    JPanel searchPanel= new JPanel();
    JButton deleteButton= new JButton();


/** Creates the dialog with its owner frame, title and modality, centres it and
*   runs the setup statement. */
    public EntryManagerDialog(Frame owner, String title, boolean isModal)
      {
        super(owner, title, isModal);
        // The status panel serves as the database connection, and all handlers share its single
        // statement.
        database= Launcher.statusPanel;
        try
          {
            buildLayout();
            // getSize reads the 560 by 400 size set at the end of buildLayout, so centring has to
            // come after buildLayout.
            Dimension dlgSize= this.getSize();
            this.getLocation();
            Dimension frmSize= Toolkit.getDefaultToolkit().getScreenSize();
            // Centres on the screen, nudged 5 pixels left and 25 up; on a 1280 by 1024 screen this
            // gives (1280-560)/2-5 = 355 and (1024-400)/2-25 = 287.
            this.setLocation((((int)frmSize.getWidth() - dlgSize.width) / 2) - 5, (((int)frmSize.getHeight() - dlgSize.height) / 2) - 25);
            // pack runs after positioning, so any size change it makes keeps the same top-left
            // corner instead of re-centring.
            pack();
            // The setup statement runs on every construction, and createTable discards its SQL
            // errors, so a failure there does not stop the dialog from opening.
            createTable();
            resultList.setCellRenderer(new ListLabelRenderer(this));
          }
        catch(Exception ex)
          {
            // Any failure during layout or setup is only printed; the dialog still exists and may
            // be only partly built.
            ex.printStackTrace();
          }
      }


/** Default constructor. */
    public EntryManagerDialog()
      {
      }


/** Constructs the dialog. */
    void buildLayout() throws Exception
      {
        JPanel choicePanel= new JPanel();

        choicePanel.setPreferredSize(new Dimension(560, 400));
        // With a null layout, each child of this panel must be given bounds with setBounds before
        // it appears.
        choicePanel.setLayout(null);
        choicePanel.setBorder(new TitledBorder(decryptString("")));
        choicePanel.setBackground(Palette.panelBackground);
        // This second border replaces the TitledBorder set above, so only the LabelBorder is
        // shown.
        choicePanel.setBorder(new LabelBorder(decryptString("")));

        titleLabel.setFont(new Font(decryptString(""), 1, 12));
        titleLabel.setMaximumSize(new Dimension(5, 10));
        titleLabel.setMinimumSize(new Dimension(5, 10));
        titleLabel.setPreferredSize(new Dimension(5, 10));
        titleLabel.setText(decryptString(""));
        titleLabel.setBounds(new Rectangle(33, 56, 131, 22));

        searchField.setFont(new Font(decryptString(""), 1, 12));
        // Tab from the search field moves straight to the add button.
        searchField.setNextFocusableComponent(addButton);
        searchField.setHorizontalAlignment(SwingConstants.CENTER);
        searchField.setBounds(new Rectangle(167, 52, 112, 31));
        // The key listener is given this dialog, which lets it reach handlers such as onEnterKey.
        searchField.addKeyListener(new EntryManagerKeyListener(this));

        addButton.setBounds(new Rectangle(332, 126, 153, 35));
        addButton.setText(decryptString(""));
        addButton.addActionListener(new EntryManagerAddListener(this));

        cancelButton.setBounds(new Rectangle(332, 175, 153, 35));
        cancelButton.setText(decryptString(""));
        cancelButton.addActionListener(new EntryManagerCancelListener(this));

        showAllButton.setBounds(new Rectangle(354, 322, 77, 24));
        showAllButton.addActionListener(new EntryManagerShowAllListener(this));

        resultList.setFont(new Font(decryptString(""), 1, 12));

        okButton.setBounds(new Rectangle(354, 274, 77, 24));
        okButton.setActionCommand("");
        okButton.addActionListener(new EntryManagerOkListener(this));

        // The scroll pane is added to searchPanel, so these bounds are relative to that panel and
        // not to choicePanel.
        listScroll.setBounds(new Rectangle(13, 21, 151, 253));

        searchPanel.setBounds(new Rectangle(76, 106, 170, 280));
        searchPanel.setLayout(null);
        searchPanel.setBorder(new LabelBorder(decryptString("")));
        searchPanel.setBackground(Palette.listBackground);

        deleteButton.addActionListener(new EntryManagerDeleteListener(this));
        deleteButton.setText(decryptString(""));
        deleteButton.setBounds(new Rectangle(333, 228, 153, 35));

        choicePanel.add(addButton, null);
        choicePanel.add(cancelButton, null);
        choicePanel.add(searchPanel, null);
        searchPanel.add(listScroll, null);
        choicePanel.add(searchField, null);
        choicePanel.add(titleLabel, null);
        choicePanel.add(showAllButton, null);
        choicePanel.add(okButton, null);
        choicePanel.add(deleteButton, null);
        // The list sits in the scroll pane's viewport so that long result sets can scroll.
        listScroll.getViewport().add(resultList, null);

        getContentPane().add(choicePanel, null);
        setResizable(false);
    	// Matches choicePanel's preferred size; the constructor centres the dialog using this
    	// size.
    	this.setSize(560, 400);
    	this.setTitle(decryptString(""));

        addWindowListener(new EntryManagerWindowListener(this));
      }


/** Searches for item list elements in the database for the text in the search
*   field and lists all matches in the search field result list of the dialog. */
    void onSearch(ActionEvent e)
      {
        // An empty search term is rejected with a message before any query runs.
        if(searchField.getText().length()==0)
          {
            OptionDialogs.showMessage(
              this,
              decryptString(""),
              ""
            );
            return;
          }
        try
          {
            // Emptying the vector first keeps results from an earlier search or show-all out of
            // this one.
            clearList();
            String query= decryptString("");
            // All rows are fetched, and filtering happens here in Java through
            // matchesPrefixOrSuffix rather than in SQL.
            ResultSet rs= database.statement.executeQuery(query);
            // The list is bound to the vector before rows are added; because the list reads the
            // vector itself, names added below appear without rebinding.
            resultList.setListData(items);
            while(rs.next())
              {
                String itemName= rs.getString(decryptString(""));
                // A row is kept when up to three of its first or last letters begin or end the
                // search term, ignoring case.
                if(matchesPrefixOrSuffix(searchField.getText(), itemName))//matching inversely
                  {
                    items.add(itemName);
                  }
              }
            // When no row matches, a message is shown and the list stays empty.
            if(items.size()==0)
              {
                OptionDialogs.showMessage(
                  this,
                  decryptString(""),
                  ""
                );
              }
            rs.close();
          }
        catch(SQLException sqlex)
          {
            // SQL errors are only printed; the list keeps whatever was added before the failure.
            sqlex.printStackTrace();
          }
      }


/** Appends a new item to the list, if it's not already there, by inserting a new
*   row in the items table on the server. */
    void onAdd(ActionEvent e)
      {
        // Becomes true only if a stored name equals the field text, ignoring case.
        boolean exists= false;
        // This query is run only when the name is new, to derive the next row number.
        String query= decryptString("");

        // An empty name is refused with a warning dialog and nothing is queried.
        if(searchField.getText().length() == 0)
          {
            JOptionPane.showMessageDialog(
              this,
              decryptString(""),
              decryptString(""),
              JOptionPane.WARNING_MESSAGE
            );
            return;
          }
        try
          {
            // Compares upper-cased forms, so "Rose" and "ROSE" count as the same name; the scan
            // stops at the first equal name.
            ResultSet rs= database.statement.executeQuery(decryptString(""));
            while(rs.next())
              {
                if(rs.getString(decryptString("")).toUpperCase().equals(searchField.getText().toUpperCase()))
                  {
                    exists= true;
                    break;
                  }
              }
            if(!exists)
              {
                // Under JDBC rules, executing on the same Statement again closes the earlier
                // ResultSet, so rs is replaced rather than kept.
                rs= database.statement.executeQuery(query);
                rs.next();
                // The new number is the first row's integer column plus one; if that column reads
                // 41, the inserted row gets 42.
                int currentID= rs.getInt(decryptString("")) + 1;
                rs.close();
                //quotes are doubled so the name cannot break out of its SQL literal
                String sql= new StringBuffer().append(decryptString("")).append(currentID).append(decryptString("")).append(searchField.getText().toUpperCase().replace("'", "''")).append(decryptString("")).toString();
                // The insert stores the upper-cased name, which is the same form onDelete passes
                // to codeTable.findId.
                database.statement.execute(sql);
                // Replacing Launcher.codeTable after the insert lets later lookups, including the
                // one in onDelete, find the new name.
                Launcher.codeTable= new CodeTable(); //reload the code table
                searchField.setText("");
                clearList();
                OptionDialogs.showMessage(
                  this, //parent
                  decryptString(""),
                  ""
                );
              }
            else
              {
                // For a duplicate, the message includes the typed text, the field is cleared, and
                // the method returns early, which skips the focus request at the end.
                OptionDialogs.showMessage(
                  this, //parent
                  new StringBuffer().append(decryptString("")).append(searchField.getText()).append(decryptString("")).toString(),
                  ""
                );
                searchField.setText("");
                rs.close();
                return;
              }
          }
        catch(SQLException sqlex)
          {
            sqlex.printStackTrace();
          }
        // Reached after a successful insert or after a caught SQL error, and puts the cursor back
        // in the search field.
        searchField.requestFocus();
      }


/** Removes an item from the list if it's there, by deleting the record from the
*   item table on the server. */
    void onDelete(ActionEvent e)
      {
        String searchForItem= searchField.getText();
        // Deletion works from the in-memory code table rather than the list selection: the typed
        // text, upper-cased, is looked up to get its number.
        int itemNumber= Launcher.codeTable.findId(searchForItem.toUpperCase());
        // Prints the searched text and the number found to standard output.
        System.out.println(new StringBuffer().append(decryptString("")).append(searchForItem).append(decryptString("")).append(itemNumber).toString());
        if(itemNumber == -1) //not found
          {
            OptionDialogs.showMessage(
              this,
              decryptString(""),
              ""
            );
            return;
          }
        // The check query is keyed by the item number; if it returns any row, the delete below
        // does not happen.
        String sql= new StringBuffer()
                      .append(decryptString(""))
                      .append(itemNumber).toString();
        try
          {
            ResultSet mc= database.statement.executeQuery(sql);
            // If a row comes back, a message is shown and the method returns without deleting.
            if(mc.next())
              {
                OptionDialogs.showMessage(
                  this,
                  decryptString(""),
                  ""
                );
                return;
              }
            mc.close();
            // The second statement is also keyed by the item number and runs only when the check
            // query returned no rows.
            sql= new StringBuffer().append(decryptString("")).append(itemNumber).toString();
            database.statement.execute(sql);
            // Rebuilding the code table means the deleted name is no longer found by later
            // lookups.
            Launcher.codeTable= new CodeTable(); //reload the code table
            OptionDialogs.showMessage(
              this,
              new StringBuffer().append(decryptString("")).append(searchForItem).toString(),
              ""
            );
            searchField.setText("");
            clearList();
          }
        catch(SQLException ex)
          {
            ex.printStackTrace();
          }
      }


/** Reloads the code table and closes the dialog. */
    void onCancel(ActionEvent e)
      {
        // Closing also replaces Launcher.codeTable, so callers see any rows added or deleted while
        // the dialog was open.
        Launcher.codeTable= new CodeTable(); //reload the code table
        this.dispose();
      }


/** Clears the result list when a key event arrives from the search field. */
    void onEnterKey(KeyEvent e)
      {
        // The key in e is not examined; any event passed here empties the current results.
        clearList();
      }


/** Runs the dialog's setup statement; SQL errors are ignored. */
    private void createTable()
      {
        // The setup text comes from decryptString and is executed once for each dialog constructed
        // with a connection.
        String ddl= decryptString("");
        try
          {
            database.statement.execute(ddl);
          }
        catch(SQLException ex)
          {
            //ignore
          }
      }


/** Assists searching by matching an item list element with the search term by
*   starting and ending characters. */
    private boolean matchesPrefixOrSuffix(String searchTerm, String testString)
      {
        // Both strings are upper-cased, so matching ignores case.
        String term= searchTerm.toUpperCase();
        String test= testString.toUpperCase();
        // At most three characters are compared, and fewer when the term or the name is shorter:
        // term "AP" with name "APPLE" gives min(2, 5) = 2.
        int searchSpace= Math.min(term.length() > 2 ? 3 : term.length(), test.length());
        // Term "apple" with name "Applet": "APPLE" starts with "APP", so true. Term "ple" with
        // name "ample": the prefix "AMP" fails, but the term ends with "PLE", so true. An empty
        // name gives searchSpace 0 and matches any term.
        if(term.startsWith(test.substring(0, searchSpace)) || term.endsWith(test.substring(test.length()-searchSpace, test.length())))
          {
            return true;
          }
        else
          {
            return false;
          }
      }


/** Clears the list of search results. */
    private void clearList()
      {
        // Empties the shared vector in place, so the list, which reads it, has nothing left to
        // show.
        items.removeAllElements();
        // The vector changes without firing list-model events, so updateUI is called to make the
        // list redraw.
        resultList.updateUI();
      }


/** Shows all items in the items table on the server in the search result field. */
    void onShowAll(ActionEvent e)
      {
        try
          {
            clearList();
            // Rebinding after clearing makes sure the list reads this vector even if no search has
            // run yet.
            resultList.setListData(items);
            String query= decryptString("");
            ResultSet rs= database.statement.executeQuery(query);
            // Every returned row is listed, with no filtering.
            while(rs.next())
              {
                items.add(rs.getString(decryptString("")));
              }
            rs.close();
          }
        catch(SQLException sqlex)
          {
            sqlex.printStackTrace();
          }
      }



  /**
   * Replaces each character with itself XOR a key value chosen by its index modulo 5, cycling
   * through five fixed values. The length never changes, and applying it twice restores the input.
   */
  private static String decryptString(String key)
    {
      char[] encryptedString= key.toCharArray();
      int length= encryptedString.length;
      for(int i=0; i<length; i++)
        {
          int tempKey= 0;
          // For example, index 7 uses the key at position 7 % 5 = 2 in the cycle.
          switch(i % 5)
            {
              case 0: tempKey=  11;  break;
              case 1: tempKey=  30;  break;
              case 2: tempKey= 108;  break;
              case 3: tempKey=  54;  break;
              default: tempKey=  8;
            }
          encryptedString[i]= (char)(encryptedString[i] ^ tempKey);
        }
      return new String(encryptedString);
    }
  }
