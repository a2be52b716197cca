/*
 * Edits a numbered list of long entries one position at a time: a RangeSpinner picks a 1-based
 * position, and the cell of a BoardPanel2 shows and edits the entry at that position. Moving to
 * another position, whether by spinner button, arrow key or the insert button, first checks the
 * cell value. A zero is rejected at a stored position, and a value already stored at another
 * position is rejected. If the check passes, the value is stored and the entry at the new position
 * is shown. The values Vector is the stored list, and every change to it is mirrored in an
 * EntryListPanel through addRow, replaceRow, clearRow and selectRow. currentIndex, lastSelected
 * and lastText keep the spinner, the cell and the list in step between events.
 */
package app.ui;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import app.widgets.LabelBorder;
import app.widgets.OptionDialogs;
import app.widgets.Palette;
import app.widgets.RolloverButton;

public class RecordPanel extends JPanel implements ActionListener, KeyListener  {
	JLabel numberLabel = new JLabel();
	RangeSpinner navigator;
	
	Dialog owner;

	/**
	 * The constructor always replaces this default with its maxCount argument; it becomes the
	 * spinner's upper bound.
	 */
	private int maxCount = Launcher.slotCount5;
	/**
	 * A 1-based spinner position, so the matching element in values is at currentIndex - 1.
	 */
	private int currentIndex = 1;

	BoardPanel2 slotPanel;
	int[] slotTypes;
	
	boolean blank = false;
	
	RolloverButton insertButton = new RolloverButton(Launcher.loadIcon(decode("")));
	RolloverButton clearButton = new RolloverButton(Launcher.loadIcon(decode("")));
	RolloverButton closeButton = new RolloverButton(Launcher.loadIcon(decode("")));

	/**
	 * Holds Long entries with no gaps, because storeValue appends only at the end; countFilled
	 * casts each element to Long.
	 */
	Vector values = new Vector();
	EntryListPanel listener;
	/**
	 * The spinner position after the last accepted move, or -1 before any move; onKeyChanged
	 * compares it with the new value to tell which position the cell still belongs to.
	 */
	int lastSelected = -1;
	/**
	 * The spinner text captured on key press; it is put back when the field is left empty or a
	 * move is rejected.
	 */
	String lastText = "";
	private String errorTitle = decode("");
	private boolean hasTitle = false;
	
	/**
	 * owner must implement ActionListener, because the insert and close buttons cast it to one.
	 * registerListeners has to run after buildLayout, since navigator is only created there.
	 */
	public RecordPanel(Dialog owner, EntryListPanel component, int[] types, int maxCount) {
		this.owner = owner;
		slotTypes = types;
		listener = component;
		this.maxCount = maxCount;
		slotPanel = new BoardPanel2(0L, true, owner.getBackground(), Launcher.matchCount);
		buildLayout();
		registerListeners();
	}
	
	private void buildLayout() {
		setLayout(null);
		setSize(115, 445);
		numberLabel.setFont(new java.awt.Font(decode(""), 0, 12));
		numberLabel.setText(decode(""));
		numberLabel.setBounds(new Rectangle(30, 20, 60, 20));
		navigator = new RangeSpinner(1, maxCount, owner);
		navigator.setBounds(new Rectangle(25, 40, 64, 16));
		navigator.setValue(1);
		slotPanel.setup(slotTypes, Launcher.license.header.getPlayTime());
		slotPanel.setOwner(owner);
		slotPanel.setLocation(10, 68);
		clearButton.setBounds(new Rectangle(10, 420, 45, 18));
		clearButton.setToolTipText(decode(""));
		clearButton.addActionListener(new ClearListener(this));
		closeButton.setBounds(new Rectangle(60, 420, 45, 18));
		closeButton.setToolTipText(decode(""));
		closeButton.addActionListener((ActionListener) owner);		
		closeButton.addActionListener(new DeleteListener(this));
		insertButton.setBounds(new Rectangle(10, 395, 71, 18));
		insertButton.addActionListener((ActionListener) owner);		
		insertButton.addActionListener(new AddListener(this));
		setBorder(new LabelBorder(decode("")));
		setBackground(Palette.panelBackground);
		
		add(numberLabel, null);
		add(navigator, null);
		add(slotPanel, null);
		add(insertButton, null);
		add(clearButton, null);
		add(closeButton, null);
	}
	
	void onClear(ActionEvent e) {
		clearSlot();
		slotPanel.focusCell();
	}
	
	void onAdd(ActionEvent e) {
		nextEntry();
		slotPanel.focusCell();
		// After nextEntry, currentIndex still holds the old position, so the 0-based row
		// currentIndex is the new position: from position 3 it selects row 3, which is position 4.
		listener.selectRow(new Integer(currentIndex).intValue());
	}
	
	void onDelete(ActionEvent e) {
		deleteEntry();
	}


	/**
	 * move is -1, 0 or 1. The method stores the cell at the spinner's position, shows the entry at
	 * the neighbouring position and returns true; if the check fails it returns false and stores
	 * nothing.
	 */
	protected boolean applyValue(int move) {
		// An empty spinner text would make new Integer throw NumberFormatException, so the last
		// typed text is restored before parsing.
		if (navigator.getValue().length() == 0) {
			navigator.input.setText(lastText);
		}

		currentIndex = new Integer(navigator.getValue()).intValue();
		int count = values.size();
		if (isAvailable(slotPanel.cell.getValue(), currentIndex - 1, move)) {
			storeValue(currentIndex - 1);
		} else {
			// A rejected value leaves the cell as it is and sets the spinner to currentIndex -
			// move; for example 5 with move 1 becomes 4.
			navigator.input.setText(new Integer(currentIndex - move).toString());
			return false;
		}
		
		// The insert button passes 0, which is treated as a forward step so that the next position
		// is shown.
		if (move == 0) move++;
		
		if (count <= values.size() || move <= 0) {  
			// Shows the 0-based entry currentIndex + move - 1; for example currentIndex 3 with
			// move -1 shows index 1, which is position 2.
			showValue(new Integer(currentIndex + move - 1).intValue());
		} else {
			currentIndex = currentIndex - move;
			navigator.input.setText(new Integer(currentIndex).toString());
			showValue(new Integer(currentIndex + move - 1).intValue());
		}
		
		lastSelected = new Integer(currentIndex + move);
		return true;
	}

	protected void clearSlot() {
		slotPanel.cell.clear();
		slotPanel.clearSelection();
	}
	
	/**
	 * i is 0-based. A stored position is replaced when the cell value is positive; otherwise it is
	 * removed and the row cleared. Past the end, only a positive value is appended, at the end of
	 * the list whatever i is.
	 */
	protected void storeValue(int i) {
		if (i < values.size()) {
			values.removeElementAt(i);
			if (slotPanel.cell.getValue() > 0)  {
				values.insertElementAt(new Long(slotPanel.cell.getValue()), i);
				listener.replaceRow(slotPanel.cell.getValue(), "", i);
			} else {
				listener.clearRow("", i);
			}
		} else {
			if (slotPanel.cell.getValue() > 0) {
				values.addElement(new Long(slotPanel.cell.getValue()));
				listener.addRow(slotPanel.cell.getValue(), "");
				listener.selectRow(values.size() - 1);
			}
		}
	}
	
	/**
	 * A position past the stored entries shows 0, which is a blank cell. Each element is parsed
	 * through toString, so any numeric element type works.
	 */
	protected void showValue(int i) {
		clearSlot();
		if (i < values.size()) {
			slotPanel.cell.setValue(new Long(values.elementAt(i).toString()).longValue());

			for (int j = 0; j < slotTypes.length; j++) {
				// Only slots whose type is 1 and that the cell holds are highlighted.
				if (slotTypes[j] == 1 && slotPanel.cell.hasItem(j)) {
					slotPanel.highlight(j);
				}

				slotPanel.updateUI();
			}
		} else {
			slotPanel.cell.setValue(0);
		}
	}
	
	private void registerListeners() {
		navigator.incButton.addActionListener(this);
		navigator.decButton.addActionListener(this);
		navigator.input.addKeyListener(this);
		navigator.incButton.addKeyListener(this);
	}

	/**
	 * At a stored position the entry is removed after a YES answer, and the entry that slides into
	 * that position is shown. Past the end, an empty cell produces a message, and an unsaved value
	 * is simply cleared.
	 */
	private void deleteEntry() {
		currentIndex = new Integer(navigator.getValue()).intValue();
		int currentCount = values.size();
		
		if (currentIndex - 1 < currentCount) {
			if (OptionDialogs.askChoice(decode(""), errorTitle) == OptionDialogs.YES) {
				values.removeElementAt(currentIndex - 1);
				listener.clearRow("", currentIndex - 1);
				showValue(new Integer(currentIndex - 1).intValue());
				lastSelected = new Integer(currentIndex);
				listener.selectRow(currentIndex - 1);
			}
		} else {
			if (slotPanel.cell.getValue() == 0) {
				OptionDialogs.showMessage(decode(""), errorTitle);
			} else {
				clearSlot();
			}
		}
		slotPanel.focusCell();
	}
	
	/**
	 * A zero is refused with a message at a stored position. At a new position it is accepted only
	 * when offset is zero or negative, and is refused silently when moving forward. A nonzero
	 * value is refused if another position holds it: with values [7, 9], entering 9 at i = 0
	 * reports position 2.
	 */
	protected boolean isAvailable(long newEntry, int i, int offset){
		if (newEntry == 0) {
			if (i < values.size()) {
				OptionDialogs.showMessage(decode(""), errorTitle);
				return false;
			} else if (offset <= 0){
				return true;
			}
			return false;
		} 
		
		for (int j = 0; j < values.size(); j++) {
			if (j != i && newEntry == new Long(values.elementAt(j).toString()).longValue()) {
				OptionDialogs.showMessage(decode("") + (j + 1) + "", errorTitle);				
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Same as isAvailable, with two differences: a zero at a new position passes only when offset
	 * is strictly negative, and on a duplicate the spinner is first set back to position i + 1.
	 */
	private boolean checkAvailableAndNotify(long newEntry, int i, int offset){
		if (newEntry == 0) {
			if (i < values.size()) {
				OptionDialogs.showMessage(decode(""), errorTitle);
				return false;
			} else if (offset < 0){
				return true;
			}
			return false;
		} 
		
		for (int j = 0; j < values.size(); j++) {
			if (j != i && newEntry == new Long(values.elementAt(j).toString()).longValue()) {
				navigator.setValue(i + 1);
				OptionDialogs.showMessage(decode("") + (j + 1) + "", errorTitle);				
				return false;
			}
		}
		
		return true;
	}

	public void keyTyped(KeyEvent e) {}

	public void keyPressed(KeyEvent e) {
		if (e.getSource() == navigator.incButton) {

			if (e.getKeyCode() == KeyEvent.VK_TAB) {
				slotPanel.focusCell();
			}
		} else if (e.getSource() == navigator.input) {
				// keyPressed fires before the typed character reaches the field, so this captures
				// the text as it was before the key.
				lastText = navigator.input.getText();
		}
	}
	public void keyReleased(KeyEvent e) {}

	/**
	 *  Handle Editor Events
	 *
	 */

	public void onKeyChanged(KeyEvent e) {
		// Handles keys in the spinner field. It first limits what the field accepts, then forwards
		// the key, and on Up or Down stores the cell at the position it came from. Any other key
		// only shows the entry at the typed position, without storing.
		Object source = e.getSource();
		int adjust = 0;
		
		if (e.getKeyCode() == KeyEvent.VK_UP) adjust = 1; 
		else if (e.getKeyCode() == KeyEvent.VK_DOWN) adjust = -1;
		int index = -1;

		if (source == navigator.input) {
			
			// The highest enterable position is one past the stored count, so an entry can be
			// appended, unless the count has reached Launcher.slotCount5. It is one higher again
			// on Up with a value in the cell. For example, 3 stored gives 4, or 5 on Up with a
			// value.
			int size = values.size();
			if (size > 0) {
				if (size < Launcher.slotCount5) {
					size++;
				}

				if (slotPanel.cell.getValue() > 0 && e.getKeyCode() == KeyEvent.VK_UP) {
					navigator.input.maxLength = new Integer(size + 1).toString().length();
					navigator.input.maxValue = size + 1;
				} else {
					navigator.input.maxLength = new Integer(size).toString().length();
					navigator.input.maxValue = size;
				}
			} else {
				navigator.input.maxLength = 1;
				
				if (slotPanel.cell.getValue() > 0) {
					navigator.input.maxValue = 2;
				} else {
					navigator.input.maxValue = 1;
				}
			}

			navigator.forwardKey(e);

			// An emptied field clears the cell and stores nothing until a position is typed again.
			if (navigator.getValue().length() == 0) {
				blank = true;
				clearSlot();
				return;
			}

			blank = false;
			String value = navigator.getValue();

			if (value.length() == 0) return;

			if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
				if (e.getKeyCode() == KeyEvent.VK_UP) {
					adjust = 1; 
					// Up: from 3 to 4, lastSelected is 3 and the value is 4, so index is 3 and the
					// cell is stored at position 3, the one it showed.
					if (lastSelected > new Integer(value).intValue()) { 
						return;
					} else if (lastSelected == new Integer(value).intValue()) {
						index = lastSelected;
					} else {
						index = new Integer(value).intValue() - 1;
					}
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					adjust = -1;
					// Down: from 4 to 3, lastSelected 4 is above the value 3, so index is 4 and
					// the cell is stored at position 4.
					if (lastSelected <= new Integer(value).intValue()) { 
						index = new Integer(value).intValue() - 1;
					} else {
						index = new Integer(value).intValue() + 1;
					}

				}

				if (index >= 0) {
					// Position 0 does not exist, so index is raised to 1 and the store targets the
					// first entry.
					if (index == 0)
						index = 1;
					
					if (tryStore(index, adjust)){
						showValue(new Integer(value).intValue() - 1);
						listener.selectRow(new Integer(value).intValue() - 1);
						slotPanel.refreshCells();
						slotPanel.updateUI();
						navigator.input.requestFocus();
						updateUI();
					} else {
						// On rejection, the previous text is restored only while index is within
						// the stored entries; focus then returns to the cell so the value can be
						// corrected.
						if (index <= values.size()) {
							navigator.input.setText(lastText);
						}
						slotPanel.focusCell();
					}
				}
			} else {
				showValue(new Integer(value).intValue() - 1);
				listener.selectRow(new Integer(value).intValue() - 1);
				slotPanel.refreshCells();
				slotPanel.updateUI();
				navigator.input.requestFocus();
				updateUI();
				return;
			}	
			
			lastSelected = new Integer(navigator.getValue());
		}
		
		// Every key except Tab refreshes the board cells, whatever the source of the key.
		if (e.getKeyCode() != KeyEvent.VK_TAB) {
			slotPanel.refreshCells();
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();		

		if (source == navigator.decButton) {
			// At position 1 there is nothing before it, so the decrement button only returns focus
			// to the cell.
			if (navigator.getValue().equals(new Integer(1).toString())) {
				slotPanel.focusCell();
				return;
			}

			applyValue(-1);
			// Selects the 0-based row currentIndex - 2, which is one before position currentIndex.
			listener.selectRow(new Integer(currentIndex - 2).intValue());
			slotPanel.focusCell();
		} else if (source == navigator.incButton) {
			applyValue(1);
			listener.selectRow(new Integer(currentIndex).intValue());

			// At the last position, the cell is reloaded from the entry stored at maxCount - 1.
			if (navigator.getValue().equals(new Integer(maxCount).toString())) {
				navigator.setValue(maxCount);
				slotPanel.cell.setValue(new Long(values.elementAt(maxCount - 1).toString()).longValue());
			}
			
			slotPanel.focusCell();
		}
	}
	
	/**
	 * Counts entries that are not zero; each element must be a Long, or the cast throws
	 * ClassCastException.
	 */
	protected int countFilled() {
		int total = 0;
		
		for (int i = 0; i < values.size(); i++) {
			if (((Long) values.elementAt(i)).longValue() != 0) 
				total++;
		}
		return total;
	}

	/**
	 * newIndex is 1-based; the value is checked and stored at newIndex - 1.
	 */
	private boolean tryStore(int newIndex, int adjust) {
		if (checkAvailableAndNotify(slotPanel.cell.getValue(), newIndex - 1, adjust)) {
			storeValue(new Integer(newIndex - 1).intValue());
			return true;
		} 
		return false;
	}

	protected boolean nextEntry() {
		if (applyValue(0)) {
			navigator.setValue(currentIndex + 1);
			// Past maxCount, the cell shows the last stored entry again.
			if (currentIndex + 1 > maxCount ) {
				slotPanel.cell.setValue(new Long(values.elementAt(maxCount - 1).toString()).longValue());
			}
			
			return true;
		}
		
		return false;
	}

	// XORs each character with a repeating five-value key
	private static String decode(String source) {
		char[] result = source.toCharArray();
		int elementCount = result.length;

		for (int i=0; i < elementCount; i++) {
			// Because XOR is its own inverse, applying the same key twice gives back the input.
			switch (i % 5) {
				case 0:
					result[i] ^= 0x52; break;
				case 1:
					result[i] ^= 0x4C; break;
				case 2:
					result[i] ^= 0x1C; break;
				case 3:
					result[i] ^= 0x58; break;
				default:
					result[i] ^= 0x5D; break;
			}
		}
		return new String(result);
	}
}
