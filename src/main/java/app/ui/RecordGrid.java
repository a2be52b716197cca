/*
 * Loads one player's match results for a table and round from the database into a fixed 27-row
 * grid, one row per opponent, and turns the filled rows into display strings. The constructor runs
 * the query at once, so getRows only formats what loadRows stored.
 */
package app.ui;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RecordGrid {
    int tableId;
    int round;
    int minId;
    int maxId;
    int playerId;
    int filled=0;
    /**
     * Each row holds the opponent's id, the two scores of matches where the player was listed
     * first, then those where the player was listed second; -1 marks an unset cell.
     */
    int[][] grid=new int[27][5];

	// Public constructor
	public RecordGrid(int tableId,int round,int playerId,int minId,int maxId) {
		this.tableId=tableId;
		this.round=round;
		this.playerId=playerId;
		this.minId=minId;
		this.maxId=maxId;
		loadRows();
	}

    /**
    * Fills the grid from the query results, one row per other player.
    */
    private void loadRows() {
        for (int i=0;i<27;i++) {
            for (int j=0;j<5;j++) {
                grid[i][j]=-1;
            }
        }

		// The query text is built from decoded fragments joined with the mode, table id, round and
		// the player id twice.
		String iFmt=new String(
    		xorString(""));
    			String uFmt=new String(iFmt) + (new Integer(Launcher.mode)).toString();
	    		String tFmt=new String(uFmt) + xorString("")
    			+ (new Integer(tableId)).toString();
				String rFmt=new String(tFmt) + xorString("")+round;
				String pFmt=new String(rFmt) + xorString("")+
						playerId;
				String wFmt=new String(pFmt) + xorString("")+
						playerId+"";
			String sFmt=
				new String(wFmt)+
    			xorString("");

try {
			Launcher.statusPanel.statement.execute(sFmt);
			ResultSet iData = Launcher.statusPanel.statement.getResultSet();
			while (iData.next()) {
				int id=iData.getInt(xorString(""));
				// Ids outside minId..maxId, inclusive, are skipped.
				if (id<minId||
					id>maxId) {
					continue;
				}
				int first=iData.getInt(xorString(""));
				int second=iData.getInt(xorString(""));
				int firstScore=iData.getInt(xorString(""));
				int secondScore=iData.getInt(xorString(""));

				int nonPlayerId = 0;

				// Determine the other player and add to struct
				if (first==playerId) {
					nonPlayerId=second;
				} else {
					nonPlayerId=first;
				}
                // Rows fill from the top without gaps, so an opponent already present is found
                // before the first empty row; a repeat in the same role overwrites the earlier
                // scores, and opponents beyond 27 are dropped.
                for (int i=0;i<27;i++) {
                    if (grid[i][0]==-1||
                        grid[i][0]==
                            nonPlayerId) {
                            grid[i][0]=nonPlayerId;
                            if (first==playerId) {
                                grid[i][1]=firstScore;
                                grid[i][2]=secondScore;
                            } else {
                                grid[i][3]=firstScore;
                                grid[i][4]=secondScore;
                            }
                            break;
                    }
                }



			}
} catch (SQLException se) {
	// The message is printed and the grid keeps whatever rows were filled before the error.
	System.out.println(se.toString());
}

}
/**
* Returns the filled grid rows as strings; missing scores are empty.
*
* @return String[][]
*/
public String[][] getRows(){
    int totalRows=0;
    for (int i=0;i<27;i++) {
        if (grid[i][0]!=-1) totalRows++;
    }

    String[][] Zx=new String[totalRows][5];
    // The filled rows are the first totalRows rows, since loadRows never leaves a gap.
    for (int k=0;k<totalRows;k++) {
        Zx[k][0]=new String(Launcher.codeTable.findName(grid[k][0]));


        // A score pair is shown only when both cells are set; an opponent met only with the player
        // listed second gets empty strings in columns 1 and 2.
        if (grid[k][1]!=-1&&grid[k][2]!=-1) {
            Zx[k][1]=(new Integer(grid[k][1])).toString();
            Zx[k][2]=(new Integer(grid[k][2])).toString();
        } else {
            Zx[k][1]="";
            Zx[k][2]="";
        }
            if (grid[k][3]!=-1&&grid[k][4]!=-1) {
        Zx[k][3]=(new Integer(grid[k][3])).toString();
        Zx[k][4]=(new Integer(grid[k][4])).toString();
            } else {
            Zx[k][3]="";
            Zx[k][4]="";
            }
    }

    return Zx;
}

		// Decodes a string XOR-ed with a five-character key
		private static String xorString(String c) {
			char[] d=c.toCharArray();
			for (int i=0, j=d.length;i<j;i++) {
				d[i]=(char) (d[i]^((i%5)==0?'q':((i%5)==1?'U':((i%5)==2?'X':((i%5)==3?'A':'|')))));
			}
			return new String(d);
		}

}
