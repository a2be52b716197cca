package app.persist;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 *
 * <p>Description: Represents a saveable state that can be read from and
 * written to a stream.</p>
 */
public class SaveState {

  // ===================================================================
  // Attributes
  // ===================================================================

  private String name;
  private long score; // current score
  private String label; // label of the data this state represents
  private int slot; // slot holding the state information
  private long startTime;
  private long endTime;
  private long pauseTime;
  private int difficulty; // difficulty level associated with current state
  private boolean active; // indicates whether or not the state is active
  private Date startDate; // the date the state was started
  private Date savedDate; // the date the state was saved
  private String note; // the note associated with the state


  // ===================================================================
  // Constructors
  // ===================================================================

  public SaveState() {

    this.active = false;
    this.slot = 1; // default to first slot
    this.difficulty = PathUtils.defaultDifficulty;
    this.startTime = -1L;
    this.endTime = -1L;
    this.pauseTime = -1L;
    this.score = 0L;
    this.note = "";
    this.name = new String();
    this.label = new String();
    resetStartDate();
    resetSavedDate();
  }


  // ===================================================================
  // Public
  // ===================================================================

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public long getScore() {
    return this.score;
  }

  public void setScore(long l) {
    this.score = l;
  }

  public int getSlot() {
    return this.slot;
  }

  public String getSlotLabel() {
    return PathUtils.slotLabels[this.slot];
  }

  public String getLabel() {
    return this.label;
  }

  public void setLabel(String s) {
    this.label = s;
  }

  public void setSlot(int i) {
    this.slot = i;
  }

  public long getStartTime() {
    return this.startTime;
  }

  public void setStartTime(long l) {
    this.startTime = l;
  }

  public long getEndTime() {
    return this.endTime;
  }

  public void setEndTime(long l) {
    this.endTime = l;
  }

  public long getPauseTime() {
    return this.pauseTime;
  }

  public void setPauseTime(long l) {
    this.pauseTime = l;
  }

  public int getDifficulty() {
    return this.difficulty;
  }

  public void setDifficulty(int i) {
    this.difficulty = i;
  }

  public boolean isActive() {
    return this.active;
  }

  public void setActive(boolean b) {
    this.active = b;
  }

  public Date getStartDate() {
    return this.startDate;
  }

  public void resetStartDate() {
    this.startDate = new Date();
  }

  public void setStartDate(Date date) {
    this.startDate = date;
  }

  public Date getSavedDate() {
    return this.savedDate;
  }

  public void resetSavedDate() {
    this.savedDate = new Date();
  }

  public void setSavedDate(Date d) {
    this.savedDate = d;
  }

  public String getNote() {
    return this.note;
  }

  public void setNote(String s) {
    this.note = s;
  }


  /**
   * This method reads from the supplied stream and returns a boolean
   * indicating whether it was successful or not.
   */
  public boolean readFrom(ObjectInputStream saveFile) {

    try {

      // Reads in order
      this.name = (String) saveFile.readObject();
      this.score = saveFile.readLong();
      this.label = (String) saveFile.readObject();
      this.slot = saveFile.readInt();
      this.startTime = saveFile.readLong();
      this.endTime = saveFile.readLong();
      this.pauseTime = saveFile.readLong();
      this.difficulty = saveFile.readInt();
      this.active = saveFile.readBoolean();
      this.startDate = (Date) saveFile.readObject();
      this.savedDate = (Date) saveFile.readObject();
      this.note = (String) saveFile.readObject();

      // Remember the loaded score and difficulty as the shared defaults
      PathUtils.lastScore = this.score;
      PathUtils.defaultDifficulty = this.difficulty;

      // Return that it was successful
      return true;

    } catch (EOFException ex) {
      System.out.println(decodeString("") + ex.getMessage());
      return false;
    } catch (IOException ex) {
      System.out.println(decodeString("") + ex.getMessage());
      return false;
    } catch (ClassNotFoundException ex) {
      System.out.println(decodeString("") + ex.getMessage());
      return false;
    } // try/catch

  }


  /**
   * This method writes the current state to the supplied stream, stamping
   * it with the current date as the saved date.
   */
  public void writeTo(ObjectOutputStream saveFile) {

    try {

      // Writes out in order
      saveFile.writeObject(this.name);
      saveFile.writeLong(this.score);
      saveFile.writeObject(this.label);
      saveFile.writeInt(this.slot);
      saveFile.writeLong(this.startTime);
      saveFile.writeLong(this.endTime);
      saveFile.writeLong(this.pauseTime);
      saveFile.writeInt(this.difficulty);
      saveFile.writeBoolean(this.active);
      saveFile.writeObject(this.startDate);
      this.savedDate = new Date();
      saveFile.writeObject(this.savedDate);
      saveFile.writeObject(this.note);

    } catch (IOException ex) {
      System.out.println(decodeString("") + ex.getMessage());
    }

  }


  /**
   * This method compares the supplied state with this state, ignoring the
   * dates.
   */
  public boolean matchesState(SaveState currentState) {
    if (this.name.equalsIgnoreCase(currentState.name) &&
        this.score == currentState.score &&
        this.label.equalsIgnoreCase(currentState.label) &&
        this.slot == currentState.slot &&
        this.startTime == currentState.startTime &&
        this.endTime == currentState.endTime &&
        this.pauseTime == currentState.pauseTime &&
        this.difficulty == currentState.difficulty &&
        this.active == currentState.active &&
        this.note.equals(currentState.note)) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * This method accepts the supplied state data as the new record.
   */
  public void copyFrom(SaveState loadedState) {

    this.name = loadedState.name;
    this.score = loadedState.score;
    this.label = loadedState.label;
    this.slot = loadedState.slot;
    this.startTime = loadedState.startTime;
    this.endTime = loadedState.endTime;
    this.pauseTime = loadedState.pauseTime;
    this.difficulty = loadedState.difficulty;
    this.active = loadedState.active;
    this.startDate = loadedState.startDate;
    this.savedDate = loadedState.savedDate;
    this.note = loadedState.note;

  }

  private static String decodeString(String str) {

    String t_str = str;

    // Turn the string into a character array
    char[] t_pass = t_str.toCharArray();

    // Five-character XOR mask
    char[] t_mask = new char[] {
        'L', '^', 'X', 'S', '^'
    };

    // Apply the repeating mask to the character array
    for (int i = 0, n = t_pass.length; i < n; i++)
        t_pass[i] =
            (char) (t_pass[i] ^ t_mask[i % 5]);

    // Turn the character array back into a string
    return new String(t_pass);
  }
}
