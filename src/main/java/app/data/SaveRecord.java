/*
 * Holds one save slot's player details, scores, mode, change flag, dates and notes, and streams
 * them through object streams in a fixed field order that readFrom and writeTo must share. A
 * successful readFrom also pushes the loaded play time and mode into FilePaths, so loading a
 * record changes the bit width that BitFlags uses afterwards. isEqualTo compares content without
 * dates, and copyFrom makes a field-by-field shallow copy.
 */
package app.data;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

//
//SaveRecord
//
public class SaveRecord {
    private String playerName;
    private long playTime;
    private String playerTag;
    private int slot; // save slot number, index into FilePaths.slotNames
    private long bestScore;
    private long score;
    private long lives;
    /**
     * Starts as FilePaths.bitCount and is written back to it on load.
     */
    private int mode;
    private Date startDate;
    private Date lastSaved;
    private boolean changed;
    private String notes;
    
    /**
     * Scores and lives start at -1, slot at 1 and mode at the current FilePaths.bitCount; both
     * dates are set to the construction time.
     */
    public SaveRecord() {
        // instantiate save fields
        changed = false;

        playerName = new String();
        playerTag = new String();
        slot = 1;
        mode = FilePaths.bitCount;
        bestScore = -1;
        score = -1;
        lives = -1;
        playTime = 0;
        notes = "";


        // set start and save times
        resetStartDate();
        touchLastSaved();
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String name) {
        playerName =name;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long time) {
        playTime = time;
    }


    public int getSlot() {
        return slot;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when slot lies outside 0 to 10, the range of
     * slotNames.
     */
    public String getSlotName() {
        return FilePaths.slotNames[slot];
    }

    public String getPlayerTag() {
        return playerTag;
    }

    public void setPlayerTag(String playerId) {
        playerTag = playerId;
    }

    public void setSlot(int saveSlot) {
        slot = saveSlot;
    }

    public long getBestScore() {
        return bestScore;
    }

    public void setBestScore(long best) {
        bestScore = best;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public long getLives() {
        return lives;
    }

    public void setLives(long lives) {
        this.lives = lives;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean isChanged) {
        changed = isChanged;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void resetStartDate() {
        startDate = new Date();
    }

    public void setStartDate(Date date) {
        startDate = date;
    }

    public Date getLastSaved() {
        return lastSaved;
    }

    public void touchLastSaved() {
        lastSaved = new Date();
    }

    public void setLastSaved(Date date) {
        lastSaved = date;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String saveNotes) {
        notes = saveNotes;
    }

    /**
     * Fields are read in the exact order writeTo writes them: name, play time, tag, slot, best
     * score, score, lives, mode, changed flag, start date, last saved, notes. Returns false on any
     * failure, but fields read before the failure keep their new values.
     */
    public boolean readFrom(ObjectInputStream dataInputStream) 
    {
        try {
            playerName = (String) dataInputStream.readObject();
            playTime = dataInputStream.readLong();
			playerTag = (String) dataInputStream.readObject();
            slot = dataInputStream.readInt();

            bestScore = dataInputStream.readLong();
            score = dataInputStream.readLong();
            lives = dataInputStream.readLong();
            mode = dataInputStream.readInt();

            changed = dataInputStream.readBoolean();

            // read dates
            startDate = (Date) dataInputStream.readObject();
            lastSaved = (Date) dataInputStream.readObject();

            notes = (String) dataInputStream.readObject();

            // keep FilePaths in sync with the loaded record
            FilePaths.savedPlayTime = playTime;
            // Reached only after every field was read, so a failed load leaves FilePaths
            // untouched; the new bitCount changes the array width BitFlags uses from then on.
            FilePaths.bitCount = mode;
        
        }
		catch(EOFException ie)
		{
			// EOFException is caught before the general IOException because it is a subclass of
			// it; both paths print the message and report false.
			System.out.println(decodeText("") + ie.getMessage());
			return false;
		}
		catch (IOException ioe){
			System.out.println(decodeText("") + ioe.getMessage());
			return false;
		}
		catch (ClassNotFoundException cnfe){
			System.out.println(decodeText("") + cnfe.getMessage());
			return false;
		}
		return true;
    }

    public void writeTo(ObjectOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeObject(playerName);
            dataOutputStream.writeLong(playTime);
            dataOutputStream.writeObject(playerTag);
            dataOutputStream.writeInt(slot);

            dataOutputStream.writeLong(bestScore);
            dataOutputStream.writeLong(score);
            dataOutputStream.writeLong(lives);
            dataOutputStream.writeInt(mode);

            dataOutputStream.writeBoolean(changed);

            // write dates to file
            dataOutputStream.writeObject(startDate);
            // lastSaved is stamped with the current time before it is written, so the in-memory
            // record changes even if a later write fails.
            lastSaved = new Date();
            dataOutputStream.writeObject(lastSaved);

            // save any notes to file
            dataOutputStream.writeObject(notes);

        }
        catch (IOException ioe){
            System.out.println(decodeText("") + ioe.getMessage());
        }
    }

    /**
     * Name and tag are compared ignoring case, notes exactly; the two dates are left out, and a
     * null name, tag or notes on this record makes the call throw.
     */
    public boolean isEqualTo(SaveRecord other) {
        if ((playerName.equalsIgnoreCase(other.playerName))
            && (playTime == other.playTime) && (playerTag.equalsIgnoreCase(other.playerTag)) && (slot == other.slot)
            && (bestScore == other.bestScore) && (score == other.score) && (lives == other.lives)
            && (mode == other.mode) && (changed == other.changed)
            && (notes.equals(other.notes))) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Shares the other record's String and Date references rather than copying them, so a later
     * change to one of those Date objects shows in both records.
     */
    public void copyFrom(SaveRecord other) {
        playerName = other.playerName;
        playTime = other.playTime;
        playerTag = other.playerTag;
        slot = other.slot;
        bestScore = other.bestScore;
        score = other.score;
        lives = other.lives;
        mode = other.mode;
        changed = other.changed;
        startDate = other.startDate;
        lastSaved = other.lastSaved;
        notes = other.notes;
    }

    /**
     * Same five-code repeating XOR as the other classes, with its own key.
     */
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0, l = chars.length; i < l; ++i) {
            int code;
            switch (i % 5) {
                case 0:
                    code = 27;
                    break;
                case 1:
                    code = 20;
                    break;
                case 2:
                    code = 105;
                    break;
                case 3:
                    code = 85;
                    break;
                default:
                    code = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ code);
        }
        return new String(chars);
    }

}
