/*
 * Holds a grid origin, a list of long values with a stored length and two flag bytes, and supports
 * copying the values in, streaming them out and in, and comparing two states. writeTo emits the
 * three origin ints, the length, both flags and then each value; readFrom consumes a length, two
 * flags and that many values. IOExceptions in both stream methods are printed and swallowed.
 */
package app.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

//
//GridState
//
public class GridState {
    private int originX;
    private int originY;
    private int originZ;
    private int dataLength;
    /**
     * Stays null after the no-argument and three-argument constructors until setData or readFrom
     * assigns it; writeTo and sameAs read data.length and need it set.
     */
    private long[] data;
    private byte flagsA;
    private byte flagsB;
    
    public GridState(int x, int y, int z) {
        // reset coordinates
        originX = 0;
        originY = 0;
        originZ = 0;

        // reset data flags
        dataLength = 0;
        flagsA = 0;
        flagsB = 0;

        originX = x;
        originY = y;
        originZ = z;
     }

     /**
      * Copies the first dataLen entries of dataVals, so dataVals must hold at least that many.
      */
     public GridState(int x, int y, int z, int dataLen, long[] dataVals, byte dFlagsA, byte dFlagsB) {
        // reset coordinates
        originX = 0;
        originY = 0;
        originZ = 0;

        // reset data flags
        dataLength = 0;
        this.flagsA = 0;
        this.flagsB = 0;
        

        originX = x;
        originY = y;
        originZ = z;
        dataLength = dataLen;
        data = new long[dataLength];

        for (int i = 0; i < dataLength; ++i) {
            data[i] = dataVals[i];
        }
        this.flagsA = dFlagsA;
        this.flagsB = dFlagsB;
    }

    public GridState() {
        // reset coordinates

        originX = 0;
        originY = 0;
        originZ = 0;

        // reset data flags
        dataLength = 0;
        flagsA = 0;
        flagsB = 0;;
    }

    public void setOriginX(int x) {
        originX = x;
    }

    public int getOriginX() {
        return originX;
    }

    public void setOriginY(int y) {
        originY = y;
    }

    public int getOriginY() {
        return originY;
    }

    public void setOriginZ(int z) {
        originZ = z;
    }

    public int getOriginZ() {
        return originZ;
    }

    /**
     * Stores a copy, so later changes to dataArray do not reach this state, and keeps dataLength
     * equal to the copy's length.
     */
    public void setData(long[] dataArray) {
        dataLength = dataArray.length;
        data = null;
        data = new long[dataArray.length];
        for (int i = 0; i < data.length; ++i) {
            data[i] = dataArray[i];
        }
    }

    /**
     * Returns the internal array itself, so a caller that modifies it changes this state.
     */
    public long[] getData() {
        return data;
    }

    public void setFlagsB(byte dFlagsB) {
        flagsB = dFlagsB;
    }

    public byte getFlagsB() {
        return flagsB;
    }

    public void setFlagsA(byte dFlagsA) {
        flagsA = dFlagsA;
    }

    public byte getFlagsA() {
        return flagsA;
    }


    /**
     * The flags are assigned before the length is checked, so a negative length still overwrites
     * them while data keeps its old array.
     */
    public void readFrom(ObjectInputStream dataInputStream) 
    {
       try {
            dataLength = dataInputStream.readInt();

            flagsA = dataInputStream.readByte();
            flagsB = dataInputStream.readByte();

            if (dataLength < 0) {
                throw new IOException("negative data length " + dataLength);
            }

            // grow the array as values arrive so its size follows the data actually present
            data = new long[Math.min(dataLength, 1024)];

            for (int i = 0; i < dataLength; ++i) {
                if (i == data.length) {
                    // Doubles the capacity, capped at dataLength; e.g. length 3000 starts at 1024
                    // entries, grows to 2048 at index 1024 and to 3000 at index 2048. A failed
                    // read leaves a partly filled array of the current capacity.
                    data = Arrays.copyOf(data, (int) Math.min((long) dataLength, data.length * 2L));
                }
                data[i] = dataInputStream.readLong(); 
            }
        }
		catch (IOException ioe){
			System.out.println(decodeText("") + ioe.getMessage());
		}
      
    }

    public void writeTo(ObjectOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeInt(originX);
            dataOutputStream.writeInt(originY);
            dataOutputStream.writeInt(originZ);

            dataOutputStream.writeInt(dataLength);

            dataOutputStream.writeByte(flagsA);
            dataOutputStream.writeByte(flagsB);

            for(int i = 0; i < data.length; ++i){
                dataOutputStream.writeLong(data[i]);
            }
        }
        catch (IOException ioe){
            System.out.println(decodeText("") + ioe.getMessage());
        }
    }

    /**
     * Compares origin, stored length, flags and array length first, then the values in order,
     * stopping at the first mismatch; both states must have data set.
     */
    public boolean sameAs(GridState other) {
        if ( (originX != other.originX) || (originY != other.originY) || (originZ != other.originZ) 
        || (dataLength != other.dataLength) || (flagsA != other.flagsA) || (flagsB != other.flagsB)
        ||(data.length != other.data.length)) {
            return false;
        }
        else {
            boolean result = true;
            for (int i = 0; i < data.length; ++i){
                if (data[i] != other.data[i]) {
                    result = false;
                    break;
                }
            }
        return result;
        }
    }

    /**
     * Same repeating five-code XOR as the other classes, with its own codes.
     */
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0, l = chars.length; i < l; ++i) {
            int code;
            switch (i % 5) {
                case 0:
                    code = 69;
                    break;
                case 1:
                    code = 61;
                    break;
                case 2:
                    code = 87;
                    break;
                case 3:
                    code = 61;
                    break;
                default:
                    code = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ code);
        }
        return new String(chars);
    }
}
