/*
 * Checks whether groups of runs fit into a row of spaces. Each candidate is an int whose groups of
 * consecutive one bits become up to five run lengths, and the required array lists space lengths
 * up to its first zero. ruleProcessor places runs into the spaces from the first space forward
 * and, if that leaves runs over, from the last space backward, marking the candidate's slot true
 * in a seven-slot result once all runs are placed.
 */
package app.tools;

public class RulerSolver {
   int[] ticks4;
   int[] marks0;

   public RulerSolver(ItemKind500 owner, int[] marks){
      this.marks0 = marks;
      this.ticks4 = new int[marks.length];
   }

   /**
    * Marks each index whose value is followed by the next consecutive value, then stores at each
    * unmarked index the length of the run ending there. Example: marks {3,4,5,9} give ticks
    * {1,1,0,0}, h[2]=3 and h[3]=1.
    */
   protected int[] measurements0(){

      for(int i=0;i<this.marks0.length-1;i++){
         if(this.marks0[i] + 1 == this.marks0[i+1])
            this.ticks4[i] = 1;
      }
      int counter = 1;
      int[] h = new int[55];

      for(int i=0;i<this.ticks4.length;i++){
         if(this.ticks4[i] != 0)
            counter++;
         else{
            h[i] = counter;
            counter = 1;
         }
      }
      return h;
   }

   protected boolean[] ruleProcessor(int[] required){

      boolean[] results = {false,false,false,false,false,false,false};
      int[] H = {};
      int measTotal = measurementTotal(required);

      //skip ahead to a valid count to start from
      for(int ruleResultCounter = lookupCost(required[0]); ruleResultCounter < H.length; ruleResultCounter++){
         int[] measurements = copyNonInt(required);
         int[] breaks = bitsToBreaks(H[ruleResultCounter]);

         /*
         *If the breaks need more space than the measurements
         *provide, skip processing the measurements.
         */
         if(measTotal >= breakTotal(breaks)){
            int breakCount = leadingCount(breaks);

            //load results from measurements
            for(int i=0; i<measurements.length; i++){
               breaks = fillListQuick(breaks, breakCount, measurements, i);
            }

            if(isAllZero(breaks) == true){
               results[ruleResultCounter] = true;
            }
            else{
               // The forward pass changed both arrays in place, so the reverse pass starts from
               // fresh copies; breakCount still applies because it comes from the same bits.
               int[] reverseMeasurements = copyNonInt(required);
               int[] reverseBreaks = bitsToBreaks(H[ruleResultCounter]);

               //load results from measurements, last one first
               for(int i=reverseMeasurements.length-1; i>=0; i--){
                  reverseBreaks = fillListQuick(reverseBreaks, breakCount, reverseMeasurements, i);
               }

               if(isAllZero(reverseBreaks) == true){
                  results[ruleResultCounter] = true;
               }
            }
         }
      }

      return results;
	}

   // number of entries before the first zero
   private int leadingCount(int[] array){

      int count = 0;
      for(int i=0; i<array.length; i++){
         if(array[i] == 0)
            return count;
         count++;
      }
      return count;
   }

   /**
    * Maps a first required value of 0 to 9 to a starting index; any other value, including
    * negatives, gives 6.
    */
   private int lookupCost(int numBooks) {

      switch(numBooks){
         case 0:
            return 6;
         case 1:
            return 6;
         case 2:
            return 4;
         case 3:
            return 2;
         case 4:
            return 1;
         case 5:
            return 0;
         case 6:
            return 0;
         case 7:
            return 0;
         case 8:
            return 0;
         case 9:
            return 0;
         default:
            return 6;
      }
   }

   // splits the bits into five runs of consecutive ones
   private int[] bitsToBreaks(int bits){

      int[] breaks = new int[5];
      for(int i=0; i<5; i++){
         int runningCounter = 0;
         for(; (bits & 1) == 1; bits >>= 1){
            runningCounter++;
         }
         // The loop above stops only on a zero bit, so this shift always drops that single
         // separator bit.
         if((bits & 1) == 0)
            bits >>= 1;
         breaks[i] = runningCounter;
      }
      return breaks;
   }

   private int countBreaks(int[] array){

      int count = 0;
      for(int i=0; i<array.length; i++){
         if(array[i] != 0)
            count++;
      }
      return count;
   }

   /**
    * Adds the first countBreaks entries plus one gap between each pair. Example: {1,2,0,0,0} gives
    * 1 + 1 + 2 = 4.
    */
   private int breakTotal(int[] breakSpaces){

      int breakSets = countBreaks(breakSpaces);
      int breakSpaceTotal = breakSets - 1;

      for(int i=0; i<breakSets; i++){
         breakSpaceTotal += breakSpaces[i];
      }
      return breakSpaceTotal;
   }

   /**
    * Sums the entries before the first zero plus one gap between each. Example: {3,2,0} gives 3 +
    * 2 + 1 = 6; a leading zero gives -1.
    */
   private int measurementTotal(int[] meas) {

      int breaksBeforeMeas = leadingCount(meas);
      int measTotal = breaksBeforeMeas - 1;
      for(int i=0; i<breaksBeforeMeas; i++){
         measTotal += meas[i];
      }
      return measTotal;
   }

   /**
    * Copies the entries before the first zero; {4,0,7} gives {4}.
    */
   private int[] copyNonInt(int[] copyingArray){

      int placedBefore = leadingCount(copyingArray);
      int[] h = new int[placedBefore];

      for(int i=0; i<h.length; i++){
         h[i] = copyingArray[i];
      }
      return h;
   }

   /**
    * Tries to place the first count runs into one space, in order. A run that exactly fills what
    * is left is placed and ends the walk; a shorter run is placed and also uses one gap cell; a
    * longer run is left for later spaces. Both arrays change in place. Example: space 5 with runs
    * {1,2} ends at space 0 and runs {0,0}; space 3 ends at space 1 and runs {0,2}.
    */
   private int[] fillListQuick(int[] mul, int count, int[] meas, int index){
      for(int i=0; i<count; i++){
         if(mul[i] != 0){
            if(meas[index]-mul[i] == 0){
               meas[index] -= mul[i];
               mul[i] = 0;
               i=count;
            }

            else if(meas[index]-mul[i] > 0){
               meas[index] -= mul[i];
               meas[index]--;
               mul[i] = 0;
            }
         }
      }
      return mul;
   }
   private boolean isAllZero(int[] list){
      for(int i=0; i<list.length; i++){
         if(list[i] != 0){
            return false;
         }
      }
      return true;
   }
}
