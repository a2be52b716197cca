/*
 * Searches one folder in the background: the folder list comes from a RecordStore, Start or Enter
 * clears the table and starts a worker thread, and the worker posts each match to the table on the
 * Swing event thread. Replacing or clearing the lister field ends a running scan.
 */
package app.dialogs;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/*
 * Panel that lists the tickets of a stored folder: pick the folder, type the
 * start of a name, start (or stop) the listing. Column 0 holds the ticket name.
 */
public class SearchPanel extends JPanel
{
	public JTextField searchField = new JTextField();
	public JComboBox folderBox = new JComboBox();
	public JTable resultTable;

	JButton startButton = new JButton("Search");
	JButton stopButton = new JButton("Stop");
	JScrollPane resultScroll = new JScrollPane();
	DefaultTableModel resultModel = new DefaultTableModel(new Object[] {"Name"}, 0);

	private RecordStore folders = null;
	private JButton defaultButton = null;
	/**
	 * A worker scans only while this field holds it; volatile lets it see a change made by the
	 * event thread.
	 */
	private volatile Thread lister = null;

	// listKey: the key of the folder list in the RecordStore; multi: several rows may be selected
	public SearchPanel(int listKey, boolean multi)
	{
		resultTable = new JTable(resultModel);
		// With no editor for Object columns, the name cells cannot be edited in place.
		resultTable.setDefaultEditor(Object.class, null);
		resultTable.setSelectionMode(multi ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
				: ListSelectionModel.SINGLE_SELECTION);
		// No layout manager, so the setBounds pixel positions below are what place each component.
		setLayout(null);
		folderBox.setBounds(new Rectangle(20, 25, 170, 22));
		searchField.setBounds(new Rectangle(270, 25, 100, 22));
		searchField.addActionListener(new StartListener(this));
		startButton.setBounds(new Rectangle(375, 25, 85, 22));
		startButton.addActionListener(new StartListener(this));
		stopButton.setBounds(new Rectangle(375, 50, 85, 22));
		stopButton.addActionListener(new StopListener(this));
		resultScroll.setBounds(new Rectangle(20, 78, 440, 182));
		resultScroll.getViewport().add(resultTable, null);
		add(folderBox);
		add(searchField);
		add(startButton);
		add(stopButton);
		add(resultScroll);
		try
		{
			// Entries follow record order, so a combo index is also an index into folders.records.
			folders = new RecordStore(listKey);
			for (int i = 0; i < folders.records.size(); i++)
				folderBox.addItem(((FileRecord) folders.records.get(i)).name);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// the button that Enter presses in the dialog that holds the panel
	public void setDefaultButton(JButton button)
	{
		defaultButton = button;
		// The root pane is null until the panel sits in a window; addNotify applies the button
		// then.
		if (getRootPane() != null)
			getRootPane().setDefaultButton(button);
	}

	public void addNotify()
	{
		super.addNotify();
		if (defaultButton != null)
			getRootPane().setDefaultButton(defaultButton);
	}

	// lists the tickets of the chosen folder whose names start with the search text
	void onStart(ActionEvent e)
	{
		final FileRecord folder = selectedFolder();
		// Clearing lister first ends any earlier worker at its next loop check, even when no new
		// one starts.
		lister = null;
		resultModel.setRowCount(0);
		if (folder == null)
		{
			getToolkit().beep();
			return;
		}
		// Both this text and each file name are upper-cased, so the prefix match ignores case.
		final String start = searchField.getText().toUpperCase();
		lister = new Thread(new Runnable()
		{
			public void run()
			{
				listTickets(folder.key, start);
			}
		});
		lister.start();
	}

	void onStop(ActionEvent e)
	{
		lister = null;
	}

	private FileRecord selectedFolder()
	{
		int index = folderBox.getSelectedIndex();
		if (folders == null || index < 0 || index >= folders.records.size())
			return null;
		return (FileRecord) folders.records.get(index);
	}

	private void listTickets(String path, String start)
	{
		String extension = DialogUtil.getFileExtension();
		File[] files = new File(path).listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length && lister == Thread.currentThread(); i++)
		{
			String file = files[i].getName();
			if (!files[i].isFile() || !file.endsWith(extension))
				continue;
			// E.g. with an extension of .dat, Abc.dat gives Abc, which matches the search text AB
			// but not B.
			String name = file.substring(0, file.length() - extension.length());
			if (!name.toUpperCase().startsWith(start))
				continue;
			// A name is listed only if its file loads; close runs either way.
			PronoTicket ticket = new PronoTicket(path, name);
			if (ticket.load())
			{
				SearchResult found = new SearchResult();
				found.name = name;
				addResult(found);
			}
			ticket.close();
		}
	}

	private void addResult(final SearchResult found)
	{
		// The table model belongs to the Swing event thread, so the worker queues each row there
		// instead of adding it itself.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				Vector row = new Vector();
				row.add(found.name);
				resultModel.addRow(row);
			}
		});
	}
}
