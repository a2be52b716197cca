/*
 * Expands each group of packed masks into every one-entry-per-row variant, then combines one
 * variant from each level into merged longs collected in results. Construction or reload runs
 * buildLevel once per group, which fills levels through expandMask, and then enumerateCombinations
 * walks the levels, calling mergeBits for each chosen variant. mergeBits rewrites the bits of each
 * selected type using the play-time value of Launcher.license.header, and finds source positions
 * in masks[level] through bitForLevel or findIndexAlt. The checking constructor first compares the
 * per-level flags with a cached record and builds nothing when they differ. Each long is treated
 * as three 16-bit fields, so a position p means bits p, 16+p and 32+p.
 */
package app.ui;

import app.data.BitCodec;
import app.data.PuzzleData;
import app.widgets.OptionDialogs;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

public class MaskEnumerator {

		// Variables
        Vector groups;
        /**
         * Indexed as selection[level][type]; an entry of 1 makes mergeBits rewrite that type's
         * bits at that level, and only those types are touched.
         */
        int[][] selection;
		/**
		 * Number of levels; -1 until a constructor or assign sets it. enumerateCombinations adds a
		 * result only at the loop depth equal to this value.
		 */
		int count=-1;
		/**
		 * One mask per level; bitForLevel and findIndexAlt search it for flagged positions, and
		 * isCacheStale compares its flags with the cached record.
		 */
		long[] masks;
		int[] values;
		String[] names;
        /**
         * Merged longs in enumeration order; reload clears it before building again.
         */
        Vector results = new Vector();
        BitCodec codec = new BitCodec();
        /**
         * One Vector of expanded Long masks per group, appended by buildLevel in group order, so
         * entry i lines up with masks[i] and selection[i].
         */
        Vector levels=new Vector();

        // Public constructor
		public MaskEnumerator() {
		}

		/**
		 * Copies the masks, values and names, then builds the combinations
		 * unless the cached record turns out to be stale.
		 */
        public MaskEnumerator(int[][] selection,Vector groups,int n,long[] m,
        											 String[] nmes,int[] vlues) {
                this.groups=groups;
                this.selection=selection;
                count=n;
                // Copy the masks, values and names
                masks=new long[this.count];
                values=new int[this.count];
                names=new String[this.count];
                // Copies the first n entries, so m, nmes and vlues must each hold at least n, and
                // later changes to the caller's arrays do not reach this object.
                for (int i=0;i<count;i++) {
                        masks[i]=m[i];
                        values[i]=vlues[i];
                        names[i]=nmes[i];
                }

                // Only build when the cached record still matches
                boolean rebuild=isCacheStale();
                // On a mismatch isCacheStale has already shown a message and cleared the cached
                // record, and levels and results stay empty; with no cached record the build goes
                // ahead.
                if (rebuild==false) {
                                  // Build the expanded lists for each type
                              for (int i=0;i<groups.size();i++) {
                                  Vector typeGroup=(Vector) groups.elementAt(i);
                                  buildLevel(typeGroup);
                              }
                              enumerateCombinations();
                }
        }

		/**
		 * Public constructor
		 *
		 */
        public MaskEnumerator(int[][] selection,Vector groups,int n,long[] m) {
                this.groups=groups;
                this.selection=selection;
                count=n;
                // Unlike the other constructor this keeps the caller's mask array itself, runs no
                // cache check, and leaves values and names null.
                masks=m;
                // Build the expanded lists for each type
                for (int i=0;i<groups.size();i++) {
                        Vector typeGroup=(Vector) groups.elementAt(i);
                        buildLevel(typeGroup);
                }
                enumerateCombinations();
        }

        /**
         * Stores the references only and builds nothing, so levels and results keep their old
         * contents until reload clears them.
         */
        public void assign(int[][] selection,Vector groups,int n,long[] m,String[] nmes,int[] vlues) {
        	this.groups=groups;
        	this.selection=selection;
        	this.count=n;
        	this.masks=m;
        	this.values=vlues;
        	this.names=nmes;
        }

        // Assigns new masks and groups and builds their combinations again
        public void reload(int[][] selection,Vector groups,int n,long[] m,String[] nmes,int[] vlues) {
        	assign(selection,groups,n,m,nmes,vlues);
        	// buildLevel appends, so without clearing, the new lists would follow the old ones and
        	// levelSize and mergeBits would still read the old levels by index.
        	levels.removeAllElements();
        	results.removeAllElements();
        	for (int i=0;i<groups.size();i++) {
        		buildLevel((Vector) groups.elementAt(i));
        	}
        	enumerateCombinations();
        }

        // Merge in a mask to a base mask
        private long mergeBits(int level,int idx,long base) {

            // Collects the rewritten bits of all selected types; they are ORed onto base only
            // after every selected type has been cleared from it.
            long newBase=0;

            // Determine base here for type
            long lBase=((Long)(((Vector) levels.elementAt(level)).elementAt(idx))).longValue();

            // 1-based counters of selected types handled by each branch so far, so the n-th
            // episodic type reads the n-th episodic-flagged position of masks[level], and likewise
            // for index types.
            int utero=1;
            int dvd=1;

            for (int type=0;type<selection[level].length;type++) {
                    if (selection[level][type]==1) {
                            // The type's bit in each of the three fields; its flags in the
                            // play-time value choose which branch rewrites the type.
                            long mask=
                            (long) (Math.pow(2,type))|
                            (long) (Math.pow(2,16+type))|
                            (long) (Math.pow(2,32+type));
                            // episodicFlag is tested before indexFlag, so a type matching both is
                            // handled by this branch.
                            if (codec.episodicFlag(mask&Launcher.license.header.getPlayTime())==1) {
                                    // Figure out which bit
                                    int bit=bitForLevel(utero,masks[level]);
                                    long lTypeWHat=(long) (Math.pow(2,bit))|
                                            (long) (Math.pow(2,16+bit))|
                                            (long) (Math.pow(2,32+bit));
                                    long lTypeWHatU=lTypeWHat&masks[level];
                                    // classifyBit reports which field of the variant's bits at the
                                    // found position is set, and selectBit turns that into a
                                    // single bit at the type's own position.
                                    int selector=classifyBit(lBase&lTypeWHat,lTypeWHatU);
                                    long bitSelect=selectBit(selector,type);
                                    newBase|=bitSelect;
                                    utero++;
                            } else if (codec.indexFlag(mask&Launcher.license.header.getPlayTime())==1) {
                                    // Move the bits found at this position over to the type's position
                                    int bit=findIndexAlt(dvd,masks[level]);
                                    long lTypeWHatV=(long) (Math.pow(2,bit))|
                                            (long) (Math.pow(2,16+bit))|
                                            (long) (Math.pow(2,32+bit));
                                    // Moves the variant's bits from position bit to position type
                                    // while keeping their fields: with bit 5 and type 2, a set bit
                                    // 21 (field 1) gives 2^21 / 2^5 = 2^16, times 2^2 = bit 18,
                                    // which is field 1 at position 2.
                                    lTypeWHatV=lTypeWHatV&lBase;
                                    lTypeWHatV/=(long) Math.pow(2,bit);
                                    newBase|=((long) Math.pow(2,type))*lTypeWHatV;
                                    dvd++;
                            }
                            // Every selected type is cleared from base, including one that neither
                            // flag matches, so such a type gets no bits from this merge.
                            base&=~mask;
                    }
            }

            // Bits of types not selected at this level pass through from base unchanged.
            return base|newBase;
        }

        // Tells which field is set in a mask
        private int classifyBit(long testWHat, long lType) {
            // common is a subset of lType. Example: lType with bits 5 and 21 and testWHat holding
            // bit 21 gives common 2^21, at least 2^16 while lType is below 2^32, so 2; an empty
            // common gives 1.
            long common=testWHat&lType;
            if (common>=Math.pow(2,32)) return 2;
            if (common>=Math.pow(2,16)&&lType>=Math.pow(2,32)) return 1;
            if (common>=Math.pow(2,16)&&lType<Math.pow(2,32)&&lType>=Math.pow(2,16)) return 2;
            if (common<Math.pow(2,16)) return 1;

            System.out.println(xorString(""));
            return -1;
        }

        // Select which bit to select
        private long selectBit(int indicator,int which) {
            // Picks one field for position which from the play-time value: indicator 1 prefers
            // field 0 and indicator 2 prefers field 2, each falling back to field 1 when the
            // preferred bit is clear in z.
            long z=Launcher.license.header.getPlayTime();
            long z2=z&((long) (Math.pow(2,which))|
                              (long) (Math.pow(2,16+which))|
                              (long) (Math.pow(2,32+which)));
            if (indicator==1) {
                if (((long) (Math.pow(2,which))&z)!=0) return ((long) (Math.pow(2,which)));
                else {
                    return ((long) (Math.pow(2,16+which)));
                }
            } else if (indicator==2) {
                if (((long) (Math.pow(2,32+which))&z)!=0) return ((long) (Math.pow(2,32+which)));
                else {
                    return ((long) (Math.pow(2,16+which)));
                }
            } else {
                System.out.println(xorString(""));
            }
            return -1;
        }


        // Position of the x-th bit group of the mask flagged by episodicFlag
        private int bitForLevel(int x,long mask) {

            // Scans positions upward from 0 and counts those whose three bits in mask satisfy
            // episodicFlag; mask must have at least x such positions for the loop to end.
            int found=0;
            int where=0;
            long inquiry=0;
            while(found<x) {

                inquiry=(long) (Math.pow(2,where))|
                              (long) (Math.pow(2,16+where))|
                              (long) (Math.pow(2,32+where));

                inquiry=mask&inquiry;

                if (codec.episodicFlag(inquiry)==1) {
                    found++;
                }

                where++;


            }

            // where has already moved past the x-th match, hence the minus one; x of 1 returns the
            // first flagged position.
            return where-1;
        }


        // Position of the x-th bit group of the mask flagged by indexFlag
        private int findIndexAlt(int x,long mask) {
            // Same scan as bitForLevel, but counting positions that satisfy indexFlag.
            int found=0;
            int where=0;
            long inquiry=0;
            while(found<x) {

                inquiry=(long) (Math.pow(2,where))|
                              (long) (Math.pow(2,16+where))|
                              (long) (Math.pow(2,32+where));
                inquiry=mask&inquiry;

                if (codec.indexFlag(inquiry)==1) {
                    found++;
                }
                where++;

            }

            return where-1;
        }



      /**
       * Walks every combination of expanded masks over up to seven levels
       * and collects the merged result once the last level is reached.
       */
       private void enumerateCombinations() {

           // base carries the merge of the outer levels' current choices into the inner loops.
           long base=0;

           // Sizes of levels 1 to 7; levels past count are 0, so their loops never run and at most
           // seven levels are combined.
           int s0=levelSize(1);
           int s1=levelSize(2);
           int s2=levelSize(3);
           int s3=levelSize(4);
           int s4=levelSize(5);
           int s5=levelSize(6);
           int s6=levelSize(7);


            for (int level0=0;level0<s0;level0++) {
            	long pbase0=base;
                // Each merge clears and resets only this level's selected types, so bits left by
                // the previous iteration at this depth are replaced rather than accumulated.
                base=this.mergeBits(0,level0,base);
                if (count==1) {
                    // At the innermost level in use the merged value is recorded and base
                    // restored, so the result count is the product of the level sizes; sizes 2 and
                    // 3 with count 2 give 6 results.
                    results.add(new Long(base));
                    base=pbase0;
                    continue;
                }


                for (int level1=0;level1<s1;level1++) {
                	long pbase1=base;
                    base=this.mergeBits(1,level1,base);
                    if (count==2) {
                        results.add(new Long(base));
                        base=pbase1;
                        continue;
                    }


                    for (int level2=0;level2<s2;level2++) {
                    	long pbase2=base;
                        base=this.mergeBits(2,level2,base);
                        if (count==3) {
                            results.add(new Long(base));
                            base=pbase2;
                            continue;
                        }


                        for (int level3=0;level3<s3;level3++) {
                        	long pbase3=base;
                            base=this.mergeBits(3,level3,base);
                            if (count==4) {
                                results.add(new Long(base));
                                base=pbase3;
                                continue;
                            }


                            for (int level4=0;level4<s4;level4++) {
                            	long pbase4=base;
                                base=this.mergeBits(4,level4,base);
                                if (count==5) {
                                    results.add(new Long(base));
                                    base=pbase4;
                                    continue;
                                }


                                for (int level5=0;level5<s5;level5++) {
                                	long pbase5=base;
                                    base=this.mergeBits(5,level5,base);
                                    if (count==6) {
                                        results.add(new Long(base));
                                        base=pbase5;
                                        continue;
                                    }


                                    for (int level6=0;level6<s6;level6++) {
                                    	long pbase6=base;
                                        base=this.mergeBits(6,level6,base);

                                        if (count==7) {
                                            results.add(new Long(base));
                                            base=pbase6;
                                            continue;
                                        }



                                    }
                                }



                            }
                        }

                    }
                }

            }

      }


        /**
         * Number of expanded masks at a level (1-based), 0 past the count.
         */
    private int levelSize(int level) {
        // level is 1-based; levels beyond count give 0 even if more lists were built, and count
        // must not exceed the number of built levels.
        if (level>count) {
        	return 0;
        }
     return ((Vector)levels.elementAt(level-1)).size();
    }

               /**
                * Prints each result and the total.
                */
               private void printResults() {
               	// Writes to standard output, one line per result followed by the total.
               	for (int i=0;i<results.size();i++) {
               		System.out.println(xorString("")+((Long)results.elementAt(i)).longValue());
               	}
               	System.out.println(xorString("")+results.size());
               }


        // Build a list of expanded masks for each group
        private void buildLevel(Vector grp) {

        	// Concatenates the variants of every mask in the group into one list, so a level's
        	// size is the sum of its masks' variant counts.
        	Vector levelList=new Vector();
            // Do for a particular group
            for (int i=0;i<grp.size();i++) {
                        Vector V=expandMask(((Long) grp.elementAt(i)).longValue());
                        for (int j=0;j<V.size();j++) {
                        levelList.add(((Long) V.elementAt(j)));
                        }
            }
            // Append the group's list to the levels
            this.levels.add(levelList);
        }


        // Expand a mask
        private Vector expandMask(long bits) {

            // unpack yields one row per match; each row's entries of 1 are the choices for that
            // row.
            byte[][] levs=codec.unpack(bits);

            int[] totals=new int[Launcher.matchCount];
            int populatedS=0;

            // Each row keeps three columns, so the chosen entries of every row must lie in columns
            // 0 to 2.
            byte[][] decodedIndexes=new byte[Launcher.matchCount][3];

            for (int j=0;j<Launcher.matchCount;j++) {
                decodedIndexes[j][0]=0;
                decodedIndexes[j][1]=0;
                decodedIndexes[j][2]=0;
                totals[j]=0;
                for (int i=0;i<levs[j].length;i++) {
                    if (levs[j][i]==1) {
                                totals[j]++;
                    }
                }

                // populatedS counts rows with at least one entry of 1; it fixes the loop depth at
                // which a variant is packed.
                if (totals[j]!=0) populatedS++;
            }

            Vector index=new Vector();



            // Walk every combination of one set bit per populated row
            for (int g0=0;g0<totals[0];g0++) {
            // Each depth clears its row of decodedIndexes and sets only the chosen column, so a
            // packed value has exactly one 1 in each row up to that depth. A row's loop runs only
            // if its total is nonzero, so deeper rows are reached only when every earlier row has
            // an entry.
            int target0=nthSetBit(0,g0,levs);
            decodedIndexes[0][0]=0;
            decodedIndexes[0][1]=0;
            decodedIndexes[0][2]=0;
            decodedIndexes[0][target0]=1;
            if (populatedS==1) {
            // Example: row 0 with 1s in columns 0 and 2 and row 1 with a 1 in column 1 give
            // populatedS 2 and two variants, choosing columns {0,1} and {2,1}.
            index.add(new Long(codec.pack(decodedIndexes)));
                    decodedIndexes[0][target0]=0;
            }



            for (int g1=0;g1<totals[1];g1++) {
            int target1=nthSetBit(1,g1,levs);
            decodedIndexes[1][0]=0;
            decodedIndexes[1][1]=0;
            decodedIndexes[1][2]=0;

            decodedIndexes[1][target1]=1;
            if (populatedS==2) {
                index.add(new Long(codec.pack(decodedIndexes)));
                    decodedIndexes[1][target1]=0;
            }

            for (int g2=0;g2<totals[2];g2++) {
            int target2=nthSetBit(2,g2,levs);
            decodedIndexes[2][0]=0;
            decodedIndexes[2][1]=0;
            decodedIndexes[2][2]=0;
            decodedIndexes[2][target2]=1;
            if (populatedS==3) {
                index.add(new Long(codec.pack(decodedIndexes)));
                    decodedIndexes[2][target2]=0;
            }

            for (int g3=0;g3<totals[3];g3++) {
            int target3=nthSetBit(3,g3,levs);
            decodedIndexes[3][0]=0;
            decodedIndexes[3][1]=0;
            decodedIndexes[3][2]=0;
            decodedIndexes[3][target3]=1;
            if (populatedS==4) {
                index.add(new Long(codec.pack(decodedIndexes)));
                    decodedIndexes[3][target3]=0;
            }

            for (int g4=0;g4<totals[4];g4++) {
            int target4=nthSetBit(4,g4,levs);
            decodedIndexes[4][0]=0;
            decodedIndexes[4][1]=0;
            decodedIndexes[4][2]=0;
            decodedIndexes[4][target4]=1;
            if (populatedS==5) {
                index.add(new Long(codec.pack(decodedIndexes)));
                    decodedIndexes[4][target4]=0;
            }

            for (int g5=0;g5<totals[5];g5++) {
            int target5=nthSetBit(5,g5,levs);
            decodedIndexes[5][0]=0;
            decodedIndexes[5][1]=0;
            decodedIndexes[5][2]=0;
            decodedIndexes[5][target5]=1;
            if (populatedS==6) {
                index.add(new Long(codec.pack(decodedIndexes)));
                    decodedIndexes[5][target5]=0;
            }


                for (int g6=0;g6<totals[6];g6++) {
                    int target6=nthSetBit(6,g6,levs);
                    decodedIndexes[6][0]=0;
                    decodedIndexes[6][1]=0;
                    decodedIndexes[6][2]=0;
                    decodedIndexes[6][target6]=1;
                    if (populatedS==7) {
                        index.add(new Long(codec.pack(decodedIndexes)));
                            decodedIndexes[6][target6]=0;
                    }


                for (int g7=0;g7<totals[7];g7++) {
                int target7=nthSetBit(7,g7,levs);
                decodedIndexes[7][0]=0;
                decodedIndexes[7][1]=0;
                decodedIndexes[7][2]=0;
                decodedIndexes[7][target7]=1;
            if (populatedS==8) {
                index.add(new Long(codec.pack(decodedIndexes)));
                    decodedIndexes[7][target7]=0;
            }

            for (int g8=0;g8<totals[8];g8++) {
            int target8=nthSetBit(8,g8,levs);
            decodedIndexes[8][0]=0;
            decodedIndexes[8][1]=0;
            decodedIndexes[8][2]=0;
            decodedIndexes[8][target8]=1;
            if (populatedS==9) {
                index.add(new Long(codec.pack(decodedIndexes)));
                    decodedIndexes[8][target8]=0;
            }

            for (int g9=0;g9<totals[9];g9++) {
            int target9=nthSetBit(9,g9,levs);
            decodedIndexes[9][0]=0;
            decodedIndexes[9][1]=0;
            decodedIndexes[9][2]=0;
            decodedIndexes[9][target9]=1;
            if (populatedS==10) {
                index.add(new Long(codec.pack(decodedIndexes)));
                decodedIndexes[9][target9]=0;
            }

            for (int ga=0;ga<totals[10];ga++) {
            int target10=nthSetBit(10,ga,levs);
            decodedIndexes[10][0]=0;
            decodedIndexes[10][1]=0;
            decodedIndexes[10][2]=0;
            decodedIndexes[10][target10]=1;
            if (populatedS==11) {
                index.add(new Long(codec.pack(decodedIndexes)));
                decodedIndexes[10][target10]=0;
            }

            for (int gb=0;gb<totals[11];gb++) {
            int target11=nthSetBit(11,gb,levs);
            decodedIndexes[11][0]=0;
            decodedIndexes[11][1]=0;
            decodedIndexes[11][2]=0;
            decodedIndexes[11][target11]=1;
                            if (populatedS==12) {
                                    index.add(new Long(codec.pack(decodedIndexes)));
                                    decodedIndexes[11][target11]=0;
                            }

            for (int gc=0;gc<totals[12];gc++) {
            int target12=nthSetBit(12,gc,levs);
            decodedIndexes[12][0]=0;
            decodedIndexes[12][1]=0;
            decodedIndexes[12][2]=0;
            decodedIndexes[12][target12]=1;
            if (populatedS==13) {
                index.add(new Long(codec.pack(decodedIndexes)));
                decodedIndexes[12][target12]=0;
            }

            for (int gd=0;gd<totals[13];gd++) {
            int target13=nthSetBit(13,gd,levs);
            decodedIndexes[13][0]=0;
            decodedIndexes[13][1]=0;
            decodedIndexes[13][2]=0;
            decodedIndexes[13][target13]=1;
            if (populatedS==14) {
            index.add(new Long(codec.pack(decodedIndexes)));
                    decodedIndexes[13][target13]=0;
            }

            for (int ge=0;ge<totals[14];ge++) {
            int target14=nthSetBit(14,ge,levs);
            decodedIndexes[14][0]=0;
            decodedIndexes[14][1]=0;
            decodedIndexes[14][2]=0;
            decodedIndexes[14][target14]=1;
            if (populatedS==15) {
            index.add(new Long(codec.pack(decodedIndexes)));
                    decodedIndexes[14][target14]=0;
            }





            }
            }
            }
            }
            }
            }
            }
            }
            }
            }

            }
            }
            }
            }
            }

            return index;
        }


    /**
     * Column of the n-th (0-based) set entry in row x.
     */
    private int nthSetBit(int x,int n,byte[][] levels) {
        int found=0;
        int pos=0;
        // Pre-incrementing n makes it a 1-based count. Example: row {1,0,1} with n 1 becomes a
        // count of 2, the second match is at column 2 and pos ends at 3, returning 2. The row must
        // hold at least n+1 entries of 1.
        for (n++;found<n;pos++) {
            if (levels[x][pos]==1) {
                found++;
            }
        }
        return pos-1;
    }


// Compares the cached record with the current masks; on a mismatch the record is cleared and true returned
public boolean isCacheStale() {
	PuzzleData cacheData=(PuzzleData) Launcher.license.getObject(0,Launcher.ACTION_31,0);

	// No cached record
	if (cacheData==null) {return false;}

	// Flags are computed per level from masks and read from the record, so the record's flag
	// arrays must hold at least count entries.
	int[] compareIndexes=new int[count];
	int[] compareIsEpisodic=new int[count];
	int[] targetIndexes=new int[count];
	int[] targetIsEpisodic=new int[count];

      for (int i=0;i<count;i++) {
            compareIndexes[i]=codec.indexFlag(masks[i]);
            compareIsEpisodic[i]=codec.episodicFlag(masks[i]);
            targetIndexes[i]=cacheData.indexFlags()[i];
            targetIsEpisodic[i]=cacheData.episodicFlags()[i];
      }

// Invalidate cache if these change
for (int i=0;i<count;i++) {
	// The first level whose index or episodic flag differs shows a message and writes 0 through
	// putInts with the same keys as the read, then returns true without checking further levels.
	if (compareIndexes[i]!=targetIndexes[i]||
		compareIsEpisodic[i]!=targetIsEpisodic[i]) {
				OptionDialogs.showMessage(xorString(""),
						"");
				Launcher.license.putInts(0,Launcher.ACTION_31,0);
				return true;
	}
}
// true comes only from a mismatch; an equal record and a missing record both give false.
return false;
}


/**
 * Reads one saved file per title, named by the title plus Launcher.savedSuffix, and stores its
 * second field in figs, deleting each file once read. Returns 0 when every file was read, -2 as
 * soon as a file is missing and -1 after a read error.
 */
private int loadCache(long[] figs,int count,String[] figTitles) {

		PuzzleData D=null;
		PuzzleData f=null;
		boolean disk=true; 
	Long zed=new Long(0);

	java.io.File fleFwd=null;
        java.io.FileInputStream fwd=null;
        java.io.ObjectInputStream oWd=null;
        Object M=null;

        for (int i=0;i<count;i++) {
           Object v3=null;
           Vector wV=new Vector();
           try {
               // After a read failure, release the last file and stop
               if (disk==false) {
                   // A read error on the previous title is acted on here: that file is deleted and
                   // its streams closed before returning -1.
                   fleFwd.delete();
                   fwd.close();
                   oWd.close();
                   return -1;
               }
               fleFwd=new File(figTitles[i]+Launcher.savedSuffix);

                   fwd=new FileInputStream(fleFwd);
                   oWd=new ObjectInputStream(fwd);

                   Object O=null;
                   Object[] pObjects=new Object[11];
                   // The read order must match the order the file was written in: an object, a
                   // long, an Integer, an object, three longs and an int.
                   pObjects[0]=oWd.readObject();
                   pObjects[1]=new Long(oWd.readLong());
                   pObjects[2]=(Integer)oWd.readObject();
                   pObjects[3]=oWd.readObject();
                   pObjects[4]=new Long(oWd.readLong());
                   pObjects[5]=new Long(oWd.readLong());
                   pObjects[6]=new Long(oWd.readLong());
                   pObjects[7]=new Integer(oWd.readInt());
                   pObjects[10]=new Boolean(false);

                 // Only the long read second is kept, in figs at the title's index.
                 figs[i]=((Long) pObjects[1]).longValue();

                 // Trailing longs are read for as long as the stream reports available bytes.
                 while (oWd.available()>0) {
                             wV.addElement(new Long(oWd.readLong()));
                 }


                 fleFwd.delete();
                 fwd.close();
                 oWd.close();
                 fleFwd=null;
                 fwd=null;
                 oWd=null;

            } catch (FileNotFoundException fie) {
                // A missing file ends the whole load at once, leaving earlier figs entries filled
                // and their files deleted.
                return -2;
            } catch (IOException oe) {
                disk=false;
            } catch (ClassNotFoundException cne) {
                // A class that cannot be loaded prints a trace and the loop moves on to the next
                // title.
                cne.printStackTrace(); 
            } catch (NullPointerException npe) {
            }

          }

          // Covers a read error on the last title, which no later iteration handles.
          if (disk==false) return -1;

          return 0;
}


	/**
	 * XORs each character with a five-character key chosen by position modulo 5; applying it twice
	 * returns the input.
	 */
	private static String xorString(String c) {
		char[] d=c.toCharArray();
		for (int i=0, j=d.length;i<j;i++) {
			d[i]=(char) (d[i]^((i%5)==0?'t':((i%5)==1?'|':((i%5)==2?'V':((i%5)==3?'\004':'z')))));
		}
		return new String(d);
	}
}
