/*
 * Loads the numbered entrants of one tournament and season from the database, builds a two-leg
 * pairing table for them, and can show a round as text or write the whole table through SQL. The
 * constructor must call loadPlayers first, because entryCount sets half and every array size. It
 * then seeds round 1 and calls buildSchedule. Players are handled as numbers 1..entryCount;
 * playerIds and playerNames turn a number into a database id and a name. All SQL runs on the
 * shared Launcher.statusPanel.statement, and SQL errors are printed, not thrown.
 */
package app.ui;

import java.sql.ResultSet;
import java.sql.SQLException;

// generate a round-robin schedule and save it to the database

public class RoundRobinSchedule {

    /**
     * Counts the rows read by loadPlayers. It has to match the highest player number, since number
     * n is looked up at slot n-1.
     */
    int entryCount = 0;
    /**
     * Pairs per round, computed as entryCount/2 rounded down. With 7 entries it is 3, so only
     * numbers 1..6 are seated.
     */
    int half = 0;
    int[][] pairs;
    /**
     * schedule[round][pair][side] holds a player number. The round index is 0-based, and sides 0
     * and 1 are the two players of a pair.
     */
    int[][][] schedule;
    int[] playerIds = new int[MAX_ENTRIES]; // indexed by player number - 1
    String[] playerNames = new String[MAX_ENTRIES]; // indexed by player number - 1
    int tournamentId;
    int seasonId;

    /**
     * Caps player numbers at 27, the size of playerIds and playerNames.
     */
    static private final int MAX_ENTRIES = 27;

    public RoundRobinSchedule(int tournamentId, int seasonId) {
       // This call must come before half is computed, since half and the array sizes depend on
       // entryCount.
       loadPlayers(tournamentId, seasonId);
       this.tournamentId = tournamentId;
       this.seasonId = seasonId;
       half = entryCount/2;
       pairs = new int[half][2];
       // Allocates entryCount-1 rounds and a mirrored second leg of the same length. Math.max
       // keeps the size at 0 when no rows load.
       schedule = new int[Math.max(entryCount-1, 0)*2][half][2];
       int number = 0;
       // With 6 entries, side 0 gets 1,2,3 and side 1 gets 4,5,6, so round 1 is 1-4, 2-5, 3-6.
       for(int i=0;i<2;i++) {
          for(int j=0;j<half;j++) {
             // place players for firt row
             schedule[0][j][i]=++number;
             pairs[j][i]=number;
          }
       }
       buildSchedule();
    }

    /**
     * Each row adds one to entryCount and stores its id and name at its number minus one. Numbers
     * outside 1..27 throw ArrayIndexOutOfBoundsException, which the SQLException handler does not
     * catch. On an SQLException, entryCount keeps the rows counted so far.
     */
    private void loadPlayers(int tournamentId, int seasonId) {
       entryCount = 0;
       CodeTable dc = Launcher.codeTable;
       // The query is built from decodeText fragments, Launcher.mode and the two ids taken as
       // parameters; the fields are assigned only after this call.
       String query = new StringBuffer().append(decodeText("")).append(Launcher.mode).append(decodeText("")).toString();
       query = new StringBuffer().append(query).append(new Integer(tournamentId).toString()).append(decodeText("")).append(new Integer(seasonId).toString()).toString();
       try {
          Launcher.statusPanel.statement.execute(query);
          ResultSet rs = Launcher.statusPanel.statement.getResultSet();
          while(rs.next()) {
             entryCount++;
             int index = rs.getInt(decodeText("")) - 1;
             playerIds[index] = rs.getInt(decodeText(""));
             playerNames[index] = dc.findName(playerIds[index]);
          }
       }
       catch(SQLException sx) {
          System.out.println(sx.toString());
       }
    }

    /**
     * Builds rounds 2..entryCount-1 one at a time from the round before, then mirrors them. With 6
     * entries the rounds are 1-4,2-5,3-6 / 4-3,5-1,6-2 / 4-5,1-6,3-2 / 3-5,6-4,2-1 / 5-6,4-2,1-3,
     * so every pair meets once per leg.
     */
    private void buildSchedule() {
       for(int z = 1; z < entryCount-1; z++) {
          // advance game rows
          if(z%2 != 0) {
             // for odd rows, shift lower row right for the next round
             for(int x = 0; x < half; x++) {
                // With 6 entries, round 1 (1-4, 2-5, 3-6) becomes round 2 (4-3, 5-1, 6-2). Side 1
                // moves to side 0, and side 0 moves one pair right, wrapping from the last pair to
                // the first.
                schedule[z][x][0] = schedule[z-1][x][1];
                int locus = x + 1;
                if(locus > half-1) {
                   locus = 0;
                }
                // wrap the far right player to the far left
                schedule[z][locus][1] = schedule[z-1][x][0];
             }
          }
          else {
             // for even rows, shift the upper row left for the next round
             for(int x = 0; x < half; x++) {
                int locus = x+1;
                if(locus > half -1) {
                   locus = 0;
                }
                // wrap the far left player to the far right
                schedule[z][x][1] =  schedule[z-1][locus][0];
                // don't shift the players on the outer columns
                if(x!=0 && x!=half-1) {
                   schedule[z][x][0] =  schedule[z-1][x][1];
                }
                else{
                   // The outer columns are handled together. This branch runs at both x = 0 and x
                   // = half-1 and writes the same values each time, because it reads only the
                   // previous round.
                   schedule[z][0][0] = schedule[z-1][0][0];
                   schedule[z][half-1][1] = schedule[z-1][half-1][1];
                   schedule[z][half-1][0] = schedule[z-1][0][1];
                } 
             }
          }
          // on the last generated row, swap the sides of its last pair and of the previous row's first pair
          if(z==entryCount-2) {
             // With 6 entries, round 5's last pair 3-1 becomes 1-3 and round 4's first pair 5-3
             // becomes 3-5.
             int temp = schedule[z][half-1][0];
             schedule[z][half-1][0] = schedule[z][half-1][1];
             schedule[z][half-1][1] = temp;
             temp = schedule[z-1][0][0];
             schedule[z-1][0][0] = schedule[z-1][0][1];
             schedule[z-1][0][1] = temp;
          }
       }
       // copy the first half of the rounds, with sides reversed, into the second half
       for(int k=0; k<entryCount-1; k++) {
          for(int l=0; l<half; l++) {
             // With 6 entries, round 6 is 4-1, 5-2, 6-3, which is round 1 with the sides reversed.
             schedule[k+entryCount-1][l][0] = schedule[k][l][1];
             schedule[k+entryCount-1][l][1] = schedule[k][l][0];
          }
       }
    }

    /**
     * Takes a 1-based round from 1 to (entryCount-1)*2. Each cell holds the player number, a
     * decodeText separator and the player's name.
     */
    public String[][] getRoundPairs(int round){
       String[][] roundPairs = new String[half][2];
       for(int i=0; i<half; i++) {
          for(int j=0;j<2;j++) {
             roundPairs[i][j] = new String(new Integer(schedule[round-1][i][j]).toString());
             roundPairs[i][j] = new StringBuffer().append(roundPairs[i][j]).append(decodeText("")).append(playerNames[schedule[round-1][i][j]-1]).toString();
          }
       }
       return roundPairs;
    }

    /**
     * Runs two statements keyed on tournament and season. Then, for each of the (entryCount-1)*2
     * rounds, it runs one statement numbered round+1, followed by one statement per pair carrying
     * both player ids and pair+1. An SQLException stops the remaining statements.
     */
    public void saveSchedule() {
       String query = new StringBuffer().append(decodeText("")).append(Launcher.mode).append(decodeText("")).toString();
       query = new StringBuffer().append(query).append(new Integer(tournamentId).toString()).append(decodeText("")).toString();
       query = new StringBuffer().append(query).append(new Integer(seasonId).toString()).toString();
       try {
          Launcher.statusPanel.statement.executeUpdate(query);
          query = new StringBuffer().append(decodeText("")).append(Launcher.mode).append(decodeText("")).toString();
          query = new StringBuffer().append(query).append(new Integer(tournamentId).toString()).append(decodeText("")).toString();
          query = new StringBuffer().append(query).append(new Integer(seasonId).toString()).toString();
          Launcher.statusPanel.statement.executeUpdate(query);
          for(int round = 0; round < (entryCount - 1) * 2; round++) {
             query = ""; 
             query = new StringBuffer().append(decodeText("")).append(Launcher.mode).append("").toString();
             query = new StringBuffer().append(query).append(new Integer(tournamentId).toString()).append("").toString();
             query = new StringBuffer().append(query).append(new Integer(seasonId).toString()).append("").toString();
             query = new StringBuffer().append(query).append(new Integer(round+1).toString()).append(decodeText("")).toString();
             Launcher.statusPanel.statement.executeUpdate(query);
             for(int pair=0; pair < half; pair++) {
                query = "";
                query = new StringBuffer().append(decodeText("")).append(Launcher.mode).append("").toString();
                query = new StringBuffer().append(query).append(new Integer(tournamentId).toString()).append("").toString();
                query = new StringBuffer().append(query).append(new Integer(seasonId).toString()).append("").toString();
                query = new StringBuffer().append(query).append(new Integer(round+1).toString()).append("").toString();
                query = new StringBuffer().append(query).append(new Integer(playerIds[schedule[round][pair][0]-1]).toString()).append("").toString();
                query = new StringBuffer().append(query).append(new Integer(playerIds[schedule[round][pair][1]-1]).toString()).append("").toString();
                query = new StringBuffer().append(query).append(decodeText("")).toString();
                query = new StringBuffer().append(query).append(new Integer(pair+1).toString()).append("").toString();

                // only run the update if both player ids are positive
                int p1 = playerIds[schedule[round][pair][0]-1];
                int p2 = playerIds[schedule[round][pair][1]-1];
                if(p1 >=1 && p2 >=1) {
                   Launcher.statusPanel.statement.executeUpdate(query);
                }
             }
          }
       }
       catch(SQLException sx) {
          System.out.println(sx.toString());
       }
 
    }
    /**
     * Uses the same position-modulo-5 XOR as elsewhere, with its own five keys. Empty input
     * returns empty.
     */
    private static String decodeText(String cryptText){
       char[] cryptChar = cryptText.toCharArray();
       int cryptLen = cryptChar.length;
          for(int i = 0; i < cryptLen; i++) {
             int locus = 82;
             switch(i % 5) {
                case 0: { locus = 73; break;} 
                case 1: { locus = 1; break;} 
                case 2: { locus = 82; break;} 
                case 3: { locus = 59; break;} 
                default: { locus = 23; break;} 
             }
             cryptChar[i] = (char)(cryptChar[i] ^ locus);
          }
       cryptText = new String(cryptChar);
       return cryptText;
    }


}
