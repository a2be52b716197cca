/*
 * Same three-field layout as the byte-table counter: bits 0–13, 16–29 and 32–45 of a long. It
 * counts each 14-bit field with one lookup in a 65536-entry table built in the constructor. The
 * pairwise field comparisons, value getters and subset test mask first. The grid and byte
 * conversions move all 48 low bits unmasked.
 */
package app.ui;

public class WordBitCounter {

  /**
   * bitCounts[i] holds the set-bit count of a 16-bit value, so bitCounts[0x0301] is 3. Counts up
   * to 16 fit in the byte conversion.
   */
  int[] bitCounts = new int[65536];
  /**
   * lowMask is 16383, covering bits 0–13. The shifts are done on longs and give bits 16–29 and
   * 32–45.
   */
  long lowMask = (1 << 14) - 1;
  long midMask = new Long(lowMask << 16);
  long highMask = new Long(midMask << 16);
  long fullMask = 0;
  public WordBitCounter() {
    fillBitCounts();
    fullMask = lowMask | midMask | highMask;
  }

  private void fillBitCounts() {
    int b = 0;
    for(int i = 0; i<65536; i++) {
      bitCounts[i] = 0;
      for(int b2 = 0; b2<16; b2++)
        if((i & (1<<b2))!=0)
          b++;
      bitCounts[i] = new Integer(b).byteValue();
      b = 0;
    
    }
  }

  public int countLowBits(long l1){
    int word = new Long(l1 & lowMask).intValue();
    // A masked field is below 16384, so it is always a valid index into the table.
    return bitCounts[word];
  }

  public int countMidBits(long l1){
    int word = new Long((l1 & midMask)>>16).intValue();
    return bitCounts[word];
  }

  public int countHighBits(long l1){
    int word = new Long((l1 & highMask)>>32).intValue();
    return bitCounts[word];
  }

  /**
   * Counts the positions 0–15 set in exactly two of the three fields. With bits 1 and 17 set, the
   * result is 1.
   */
  public int countTwoOfThree(long l1){
    int count;
    count = 0;
    int[] b = new int[3];
    b[0] = new Long(l1 & lowMask).intValue();
    b[1] = new Long((l1 & midMask)>>16).intValue();
    b[2] = new Long((l1 & highMask)>>32).intValue();
    for(int b2 = 0; b2 < 16; b2++) {
      int acc = 0;
      for(int i=0; i<3; i++)
        if((b[i] & (1<<b2))!=0)
          acc++;
      if(acc == 2) count++;
    }
    return count;
  }
  public int countThreeOfThree(long l1){
    int count;
    count = 0;
    int[] b = new int[3];
    b[0] = new Long(l1 & lowMask).intValue();
    b[1] = new Long((l1 & midMask)>>16).intValue();
    b[2] = new Long((l1 & highMask)>>32).intValue();
    for(int b2 = 0; b2 < 16; b2++) {
      int acc = 0;
      for(int i=0; i<3; i++)
        if((b[i] & (1<<b2))!=0)
          acc++;
      if(acc == 3) count++;
    }
    return count;
  }

  /**
   * cellGrid[k][j] holds bit 16*j+k of l1, unmasked, so bit 33 is [1][2].
   */
  public byte[][] toCellGrid(long l1){
    byte[][] cellGrid;
    cellGrid = new byte[16][3];
    int i = 0;
    for(int j = 0; j<3; j++)
      for(int k = 0; k<16; k++) {
          if((l1 & (1L<<i))!=0)
            cellGrid[k][j] = 1;
          else
            cellGrid[k][j] = 0;
          i++;
        }
    return(cellGrid);
  }

  /**
   * Rows past cellGrid.length count as 0, each row needs at least 3 entries, and nonzero cells
   * become set bits.
   */
  public long fromCellGrid(byte[][] cellGrid){
    long triple;
    int rows;
    triple = 0L;
    rows = cellGrid.length;
    int i = 0;
    for(int j = 0; j<3; j++)
      for(int k = 0; k<16; k++) {
          if(k < rows && cellGrid[k][j]!=0)
            triple |= (1L<<i);
          i++;
        }
    return(triple);
  }

  /**
   * Only b[2]..b[7] are read, big-endian, so a round trip through longToBytes keeps just the low
   * 48 bits.
   */
  public long bytesToLong(byte[] b) {
    long l = 0L;
    for(int i=2; i<8; i++){
      l <<= 8;
      l |= (((long)b[i]) & 0xFFL);
    }
    return l;
  }

  public byte[] longToBytes(long l) {
    byte[] b = new byte[8];
    int i = 0;
    while(i<8) {
      b[7-i] = new Long(l & 255L).byteValue();
      i++;
      l >>= 8;
    }
    return b;
  }

  public int countMaskedBits(long trip, long maskTrip) {
    trip &= maskTrip;
    return countLowBits(trip) + countMidBits(trip) + countHighBits(trip);
  }

  public int lowValue(long l1) {
    return(new Long(l1 & lowMask).intValue());
  }

  public int midValue(long l1) {
    return(new Long((l1 & midMask)>>16).intValue());
  }

  public int highValue(long l1) {
    return(new Long((l1 & highMask)>>32).intValue());
  }

  /**
   * Both arguments are limited to the three fields, so bits 14–15 and 46–63 never affect the
   * result.
   */
  public boolean isSubset(long trip1, long trip2) {
    // determine if trip1 is a subset of trip2
    trip1 &= fullMask;
    long t = (trip1 & (trip2 & fullMask));
    if(t == trip1)
      return true;
    else
      return false;
  }



}
