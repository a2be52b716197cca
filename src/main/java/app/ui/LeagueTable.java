/*
 * Builds a league standings table for one group and stage from SQL results. Each ranking method
 * first calls reset, which rebuilds teamIds, teams, teamCount and headToHead through loadTeams. It
 * then tallies match scores into per-team TeamStats and bubble-sorts teams by points, breaking
 * ties by head-to-head results or overall goal difference. getTable reads the sorted teams array,
 * so a rank method must run before it. All queries go through the statement shared on
 * Launcher.statusPanel, with group, stage, mode and score bounds appended as numbers.
 */
package app.ui;

import java.sql.ResultSet;
import java.sql.SQLException;
import app.widgets.Formatter;

public class LeagueTable {
	/**
	 * teamIds holds team ids by position, teamCount is how many rows loadTeams read, and the three
	 * point values come from the rank query in loadTeams.
	 */
	int groupId,stageId,minScore,maxScore,teamCount,teamIds[],winPoints,drawPoints,lossPoints;
	/**
	 * Has teamCount + 1 entries; the last entry is a temporary slot for swapping during sorting,
	 * so only indices 0 to teamCount - 1 hold ranked teams.
	 */
	TeamStats teams[];
	/**
	 * Indexed by two team positions, with home team first; entry [0] is the home score and [1] the
	 * away score, and -1 marks a fixture with no stored result. The fixed size of 27 caps the
	 * number of teams.
	 */
	int headToHead[][][] = new int [27][27][2];
	
	public LeagueTable (int groupId, int stageId, int minScore, int maxScore) {
		this.groupId = groupId;
		this.stageId = stageId;
		this.minScore = minScore;
		this.maxScore = maxScore;
		// A maxScore of zero is replaced by 55, so (g, s, 10, 0) gives the range 10 to 55.
		if (this.maxScore == 0) this.maxScore = 55;
		// Runs after the zero check, so only a non-zero max below min resets both bounds: (g, s,
		// 30, 20) becomes 0 to 55.
		if (this.maxScore < this.minScore) {
			this.maxScore = 55;
			this.minScore = 0;
		}
	}
	
	/**
	 * Fills teamIds and teamCount from the first query, then reads win, draw and loss points from
	 * the first row of the second query. On SQLException it prints the error, and teamCount keeps
	 * whatever was counted before the failure.
	 */
	private void loadTeams(int groupId, int stageId) {
		teamCount = 0;
		try {
			CodeTable cT = Launcher.codeTable;
			String strQ = s("");
			// The query text is the decoded piece from s with mode, group and stage appended as
			// decimal numbers.
			String query = new StringBuffer().append(strQ).append((new Integer(Launcher.mode)).toString()).append(s("")).toString();
			query = new StringBuffer().append(query).append((new Integer(groupId)).toString()).append(s("")).append((new Integer(stageId)).toString()).toString();
			Launcher.statusPanel.statement.execute(query);
			ResultSet teamSet = Launcher.statusPanel.statement.getResultSet();
			// initialise team list, points and IDs
			while (teamSet.next()) {
				teamCount++;
				// The first column minus one is the team's position in teamIds. It must lie
				// between 0 and 26 to fit the array, and positions must run 1 to teamCount for
				// indexOf to find every team.
				int tID = teamSet.getInt(s("")) - 1;
				teamIds[tID] = teamSet.getInt(s(""));
			}
			strQ = s("");
			query = new StringBuffer().append(strQ).append((new Integer(Launcher.mode)).toString()).append(s("")).toString();
			query = new StringBuffer().append(query).append((new Integer(groupId)).toString()).append(s("")).append((new Integer(stageId)).toString()).toString();
			// Executing a new query on the same Statement closes its previous ResultSet, so
			// teamSet has to be fully read before this line.
			Launcher.statusPanel.statement.execute(query);
			ResultSet rankSet = Launcher.statusPanel.statement.getResultSet();
			
			// points awarded for a win, a draw and a loss
			if (rankSet.next()) {
				this.winPoints = rankSet.getInt(s(""));
				this.drawPoints = rankSet.getInt(s(""));
				this.lossPoints = rankSet.getInt(s(""));
			}
		}
		catch (SQLException sq) {
			System.out.println(sq.toString());
		}
		return;
	}
	
	/**
	 * Returns a 1-based position by a linear scan of the first teamCount ids, or teamCount + 1
	 * when the id is not found; callers subtract one to get an array index.
	 */
	private int indexOf (int teamId) {
		int count = 0;
		while (count < teamCount) {
			if (teamIds[count] == teamId) return (count + 1);
			count++;
		}
		return (teamCount + 1);
	}
	
	/**
	 * Ranks teams on all matches, home and away. reset reloads the teams and clears stats and
	 * head-to-head. The match loop tallies each result, totals are summed, and repeated passes
	 * sort the table.
	 */
	public void rankAll() {
		String strQ = new String();
		this.reset();
		
		int count = 0;
		
		// reset all statistics
		while (count < teamCount) {
			teams[count].homeDraws = teams[count].awayDraws = teams[count].homeWins = teams[count].awayWins = teams[count].homeAgainst = teams[count].awayAgainst = teams[count].homeFor = teams[count].awayFor = teams[count].homePlayed = teams[count].awayPlayed = teams[count].homeLosses = teams[count].awayLosses = teams[count].homePoints = teams[count].awayPoints = teams[count].totalPoints = 0;
			count++;
		}
		
		// load fixtures and scores
		strQ = s("");
		// minScore and maxScore are appended along with mode, group and stage to form the match
		// query.
		String query = new StringBuffer().append(strQ).append((new Integer(Launcher.mode)).toString()).toString();
		query = new StringBuffer().append(query).append(s("")).append((new Integer(groupId)).toString()).toString();
		query = new StringBuffer().append(query).append(s("")).append((new Integer(stageId)).toString()).toString();
		query = new StringBuffer().append(query).append(s("")).append((new Integer(minScore)).toString()).toString();
		query = new StringBuffer().append(query).append(s("")).append((new Integer(maxScore)).toString()).toString();
		
		try {
			Launcher.statusPanel.statement.execute(query);
			ResultSet matchSet = Launcher.statusPanel.statement.getResultSet();
			while (matchSet.next()) {
				// set index of each team in the array to the home/away indices
				int hA = indexOf(matchSet.getInt(s(""))) - 1;
				int aA = indexOf(matchSet.getInt(s(""))) - 1;
				int hS = matchSet.getInt(s(""));
				int aS = matchSet.getInt(s(""));
				
				// A negative score marks a game without a result; it is skipped before touching
				// headToHead, so that pair keeps the -1 set by reset.
				if (hS < 0 || aS < 0) continue;
				
				// update head-to-head scores
				headToHead[hA][aA][0] = hS;
				headToHead[hA][aA][1] = aS;
				
				// increase the number of games played
				teams[hA].homePlayed++;
				teams[aA].awayPlayed++;
				
				// increase the scores for and against
				teams[hA].homeFor += hS;
				teams[hA].homeAgainst += aS;
				teams[aA].awayAgainst += hS;
				teams[aA].awayFor += aS;
				
				// update statistics
				if (hS > aS) {
					teams[hA].homeWins++;
					teams[aA].awayLosses++;
					teams[hA].homePoints += winPoints;
					teams[aA].awayPoints += lossPoints;
				}
				else {
					if (hS == aS) {
						teams[hA].homeDraws++;
						teams[aA].awayDraws++;
						teams[hA].homePoints += drawPoints;
						teams[aA].awayPoints += drawPoints;
					}
					else {
						teams[hA].homeLosses++;
						teams[aA].awayWins++;
						teams[hA].homePoints += lossPoints;
						teams[aA].awayPoints += winPoints;
					}
				}
			}
		}
		catch (SQLException sq) {
			System.out.println(sq.toString());
		}
		
		// get total points for each team
		count = 0;
		// Totals are only computed after every match is read, because the sort below compares
		// totalPoints.
		while (count < teamCount) {
			teams[count].totalPoints = teams[count].homePoints + teams[count].awayPoints;
			count++;
		}
		
		// allow entry into the permutative ranking algorithm
		int pass = 1;
		
		// Bubble sort into descending order: each pass compares neighbours and swaps out-of-order
		// pairs, repeating until a pass makes no swap. Equal pairs that the tie breakers leave
		// alone are not swapped, so they do not force another pass.
		while (pass != 0) {
			// if at the end a swap occurred, perform another permutation
			pass = 0;
			
			// copy array of points totals
			int clone[] = new int [teamCount];
			
			// clone array
			count = 0;
			while (count < teamCount) {
				clone[count] = teams[count].totalPoints;
				count++;
			}
			
			count = 0;
			while (count < (teamCount - 1)) {
				// compare totals
				if (teams[count].totalPoints < teams[count + 1].totalPoints) {
					// swap
					teams[teamCount] = teams[count];
					teams[count] = teams[count + 1];
					teams[count + 1] = teams[teamCount];
					pass = 1;
				}
				else {
					// if the totals equal, deploy the tie breakers
					if (teams[count].totalPoints == teams[count + 1].totalPoints) {
						// Sorting reorders teams but not teamIds or headToHead, so each team's
						// original position is looked up again from its id.
						int teamA = indexOf(teams[count].teamId) - 1;
						int teamB = indexOf(teams[count + 1].teamId) - 1;
						int z = 0;
						int w = 0;
						int gDifferenceA = (teams[count].homeFor + teams[count].awayFor) - (teams[count].homeAgainst + teams[count].awayAgainst);
						int gDifferenceB = (teams[count + 1].homeFor + teams[count + 1].awayFor) - (teams[count + 1].homeAgainst + teams[count + 1].awayAgainst);
						
						// if the pair of teams played each other home and away, compare head-to-head
						if (headToHead[teamA][teamB][0] != -1 && headToHead[teamB][teamA][0] != -1) {
							// z counts team A's wins over B and w counts team B's wins. A wins its
							// home leg when [0] > [1] and its away leg when the B-home entry has
							// [0] < [1].
							if (headToHead[teamA][teamB][0] > headToHead[teamA][teamB][1]) {
								z++;
							}
							
							// even though games played at home and away, this still awards
							// the win to the correct team
							if (headToHead[teamA][teamB][0] < headToHead[teamA][teamB][1]) {
								w++;
							}
							if (headToHead[teamB][teamA][0] > headToHead[teamB][teamA][1]) {
								w++;
							}
							
							if (headToHead[teamB][teamA][0] < headToHead[teamB][teamA][1]) {
								z++;
							}
							
							// compare wins
							if (w > z) {
								// team B wins, swap
								teams[teamCount] = teams[count];
								teams[count] = teams[count + 1];
								teams[count + 1] = teams[teamCount];
								pass = 1;
							}
							// With equal wins, aG adds A's home goals to A's away goals. Example:
							// A beat B 2-1 at home and lost 0-1 away, so z = w = 1, aG = 2+0 = 2
							// and hG = 1+1 = 2, and the pair stays in place.
							if (z == w) {
								// if wins equal, compare head-to-head goals
								// goals scored by team A in both games
								int aG = headToHead[teamA][teamB][0] + headToHead[teamB][teamA][1];
								// goals scored by team B in both games
								int hG = headToHead[teamA][teamB][1] + headToHead[teamB][teamA][0];
								if (hG > aG) {
									teams[teamCount] = teams[count];
									teams[count] = teams[count + 1];
									teams[count + 1] = teams[teamCount];
									pass = 1;
								}
							}
						}
						else {
							// if the pair didn't play each other, compare overall
							// goal difference
							if (gDifferenceB > gDifferenceA) {
								teams[teamCount] = teams[count];
								teams[count] = teams[count + 1];
								teams[count + 1] = teams[teamCount];
								pass = 1;
							}
						}
					}
				}
				count++;
			}
		}
	}
	
	/**
	 * Same flow as rankAll, but only the home team of each match is credited, so away fields stay
	 * zero and totalPoints equals homePoints.
	 */
	public void rankHome() {
		String strQ = new String();
		this.reset();
		
		int count = 0;
		while (count < teamCount) {
			teams[count].homeDraws = teams[count].awayDraws = teams[count].homeWins = teams[count].awayWins = teams[count].homeAgainst = teams[count].awayAgainst = teams[count].homeFor = teams[count].awayFor = teams[count].homePlayed = teams[count].awayPlayed = teams[count].homeLosses = teams[count].awayLosses = teams[count].homePoints = teams[count].awayPoints = teams[count].totalPoints = 0;
			count++;
		}
		
		strQ = s("");
		String query = new StringBuffer().append(strQ).append((new Integer(Launcher.mode)).toString()).toString();
		query = new StringBuffer().append(query).append(s("")).append((new Integer(groupId)).toString()).toString();
		query = new StringBuffer().append(query).append(s("")).append((new Integer(stageId)).toString()).toString();
		query = new StringBuffer().append(query).append(s("")).append((new Integer(minScore)).toString()).toString();
		query = new StringBuffer().append(query).append(s("")).append((new Integer(maxScore)).toString()).toString();
		
		try {
			Launcher.statusPanel.statement.execute(query);
			ResultSet matchSet = Launcher.statusPanel.statement.getResultSet();
			while (matchSet.next()) {
				int hA = indexOf(matchSet.getInt(s(""))) - 1;
				int aA = indexOf(matchSet.getInt(s(""))) - 1;
				int hS = matchSet.getInt(s(""));
				int aS = matchSet.getInt(s(""));
				// store all head-to-head scores, those with -1 mean the game
				// wasn't played
				headToHead[hA][aA][0] = hS;
				headToHead[hA][aA][1] = aS;
				
				if (hS < 0 || aS < 0) continue;
				
				teams[hA].homePlayed++;
				teams[hA].homeFor += hS;
				teams[hA].homeAgainst += aS;
				if (hS > aS) {
					teams[hA].homeWins++;
					teams[hA].homePoints += winPoints;
				}
				else {
					if (hS == aS) {
						teams[hA].homeDraws++;
						teams[hA].homePoints += drawPoints;
					}
					else {
						teams[hA].homeLosses++;
						teams[hA].homePoints += lossPoints;
					}
				}
			}
		}
		catch (SQLException sq) {
			System.out.println(sq.toString());
		}
		
		count = 0;
		while (count < teamCount) {
			teams[count].totalPoints = teams[count].homePoints + teams[count].awayPoints;
			count++;
		}
		
		int pass = 1;
		
		while (pass != 0) {
			pass = 0;
			
			count = 0;
			while (count < (teamCount - 1)) {
				if (teams[count].totalPoints < teams[count + 1].totalPoints) {
					teams[teamCount] = teams[count];
					teams[count] = teams[count + 1];
					teams[count + 1] = teams[teamCount];
					pass = 1;
				}
				else {
					if (teams[count].totalPoints == teams[count + 1].totalPoints) {
						int teamA = indexOf(teams[count].teamId) - 1;
						int teamB = indexOf(teams[count + 1].teamId) - 1;
						int w = 0, z = 0;
						int gDifferenceA = (teams[count].homeFor + teams[count].awayFor) - (teams[count].homeAgainst + teams[count].awayAgainst);
						int gDifferenceB = (teams[count + 1].homeFor + teams[count + 1].awayFor) - (teams[count + 1].homeAgainst + teams[count + 1].awayAgainst);
						// Here w counts A's wins and z counts B's wins. Example: A won 2-1 at home
						// and B won 3-0 at home, so w = z = 1, aG = 2+0 = 2 and hG = 1+3 = 4, and
						// B moves up.
						if (headToHead[teamA][teamB][0] != -1 && headToHead[teamB][teamA][0] != -1) {
							if (headToHead[teamA][teamB][0] > headToHead[teamA][teamB][1]) {
								w++;
							}
							if (headToHead[teamA][teamB][0] < headToHead[teamA][teamB][1]) {
								z++;
							}
							if (headToHead[teamB][teamA][0] > headToHead[teamB][teamA][1]) {
								z++;
							}
							if (headToHead[teamB][teamA][0] < headToHead[teamB][teamA][1]) {
								w++;
							}
							if (z > w) {
								teams[teamCount] = teams[count];
								teams[count] = teams[count + 1];
								teams[count + 1] = teams[teamCount];
								pass = 1;
							}
							if (w == z) {
								int aG = headToHead[teamA][teamB][0] + headToHead[teamB][teamA][1];
								int hG = headToHead[teamA][teamB][1] + headToHead[teamB][teamA][0];
								if (hG > aG) {
									teams[teamCount] = teams[count];
									teams[count] = teams[count + 1];
									teams[count + 1] = teams[teamCount];
									pass = 1;
								}
							}
						}
						else {
							if (gDifferenceB > gDifferenceA) {
								teams[teamCount] = teams[count];
								teams[count] = teams[count + 1];
								teams[count + 1] = teams[teamCount];
								pass = 1;
							}
						}
					}
				}
				count++;
			}
		}
	}
	
	/**
	 * Credits only the away team of each match, so totalPoints equals awayPoints; the swap and
	 * tie-break logic matches rankHome.
	 */
	public void rankAway() {
		this.reset();
		String strQ = new String();
		
		
		
		strQ = s("");
		String query = new StringBuffer().append(strQ).append((new Integer(Launcher.mode)).toString()).toString();
		query = new StringBuffer().append(query).append(s("")).append((new Integer(groupId)).toString()).toString();
		query = new StringBuffer().append(query).append(s("")).append((new Integer(stageId)).toString()).toString();
		query = new StringBuffer().append(query).append(s("")).append((new Integer(minScore)).toString()).toString();
		query = new StringBuffer().append(query).append(s("")).append((new Integer(maxScore)).toString()).toString();
		
		try {
			Launcher.statusPanel.statement.execute(query);
			ResultSet matchSet = Launcher.statusPanel.statement.getResultSet();
			while (matchSet.next()) {
				int hA = indexOf(matchSet.getInt(s(""))) - 1;
				int aA = indexOf(matchSet.getInt(s(""))) - 1;
				int hS = matchSet.getInt(s(""));
				int aS = matchSet.getInt(s(""));
				// store all head-to-head scores, those with -1 mean the game
				// wasn't played
				headToHead[hA][aA][0] = hS;
				headToHead[hA][aA][1] = aS;
				
				if (hS < 0 || aS < 0) continue;
				
				// From the away side's view, the home score counts against it and the away score
				// counts for it.
				teams[aA].awayPlayed++;
				teams[aA].awayAgainst += hS;
				teams[aA].awayFor += aS;
				if (hS > aS) {
					teams[aA].awayLosses++;
					teams[aA].awayPoints += lossPoints;
				}
				else {
					if (hS == aS) {
						teams[aA].awayDraws++;
						teams[aA].awayPoints += drawPoints;
					}
					else {
						teams[aA].awayWins++;
						teams[aA].awayPoints += winPoints;
					}
				}
			}
		}
		catch (SQLException sq) {
			System.out.println(sq.toString());
		}
		
		int count = 0;
		while (count < teamCount) {
			// homePoints is still zero after reset, so the sum is just the away points.
			teams[count].totalPoints = teams[count].homePoints + teams[count].awayPoints;
			count++;
		}
		
		int pass = 1;
		
		while (pass != 0) {
			pass = 0;
			
			count = 0;
			while (count < (teamCount - 1)) {
				if (teams[count].totalPoints < teams[count + 1].totalPoints) {
					teams[teamCount] = teams[count];
					teams[count] = teams[count + 1];
					teams[count + 1] = teams[teamCount];
					pass = 1;
				}
				else {
					if (teams[count].totalPoints == teams[count + 1].totalPoints) {
						int teamA = indexOf(teams[count].teamId) - 1;
						int teamB = indexOf(teams[count + 1].teamId) - 1;
						int w = 0, z = 0;
						int gDifferenceA = (teams[count].homeFor + teams[count].awayFor) - (teams[count].homeAgainst + teams[count].awayAgainst);
						int gDifferenceB = (teams[count + 1].homeFor + teams[count + 1].awayFor) - (teams[count + 1].homeAgainst + teams[count + 1].awayAgainst);
						// Head-to-head here still uses full match scores from both legs, even
						// though this table counts only away results.
						if (headToHead[teamA][teamB][0] != -1 && headToHead[teamB][teamA][0] != -1) {
							if (headToHead[teamA][teamB][0] > headToHead[teamA][teamB][1]) {
								w++;
							}
							if (headToHead[teamA][teamB][0] < headToHead[teamA][teamB][1]) {
								z++;
							}
							if (headToHead[teamB][teamA][0] > headToHead[teamB][teamA][1]) {
								z++;
							}
							if (headToHead[teamB][teamA][0] < headToHead[teamB][teamA][1]) {
								w++;
							}
							if (z > w) {
								teams[teamCount] = teams[count];
								teams[count] = teams[count + 1];
								teams[count + 1] = teams[teamCount];
								pass = 1;
							}
							if (w == z) {
								int aG = headToHead[teamA][teamB][0] + headToHead[teamB][teamA][1];
								int hG = headToHead[teamA][teamB][1] + headToHead[teamB][teamA][0];
								if (hG > aG) {
									teams[teamCount] = teams[count];
									teams[count] = teams[count + 1];
									teams[count + 1] = teams[teamCount];
									pass = 1;
								}
							}
						}
						else {
							if (gDifferenceB > gDifferenceA) {
								teams[teamCount] = teams[count];
								teams[count] = teams[count + 1];
								teams[count + 1] = teams[teamCount];
								pass = 1;
							}
						}
					}
				}
				count++;
			}
		}
	}
	
	/**
	 * Rebuilds all shared state before a ranking run, and the order matters. teamIds must be fresh
	 * before loadTeams writes into it, and teams can only be sized after loadTeams has set
	 * teamCount.
	 */
	private void reset() {
		int count = 0;
		teamIds = null;
		teamIds = new int [27];
		loadTeams(groupId, stageId);	
		teams = null;
		// One extra entry is allocated as the temporary slot used by the sort swaps.
		teams = new TeamStats [teamCount + 1];
		
		// create a stats entry for each team; the extra slot is used for swapping
		while (count < teamCount) {
			teams[count] = new TeamStats();
			teams[count].teamId = teamIds[count];
			count++;
		}	
		
		count = 0;
		while (count < teamCount) {
			teams[count].homeDraws = teams[count].awayDraws = teams[count].homeWins = teams[count].awayWins = teams[count].homeAgainst = teams[count].awayAgainst = teams[count].homeFor = teams[count].awayFor = teams[count].homePlayed = teams[count].awayPlayed = teams[count].homeLosses = teams[count].awayLosses = teams[count].homePoints = teams[count].awayPoints = teams[count].totalPoints = 0;
			count++;
		}
		int criteria = 0;
		int count2;
		count = 0;
		
		// clear all head-to-head results
		while (count < teamCount) {
			count2 = 0;
			while (count2 < teamCount) {
				headToHead[count][count2][1] = headToHead[count][count2][0] = -1;
				count2++;
			}
			count++;
		}
		
	}
	
	/**
	 * Returns one row per ranked team in sorted order with eight columns: name, points, played,
	 * wins, draws, losses, goals for and goals against. Each count adds the home and away values.
	 */
	public String[][] getTable() {
		String res[][] = new String[teamCount][8];
		int count = 0;
		while (count < teamCount) {
			// The display name comes from the id via the shared code table.
			res[count][0] = Launcher.codeTable.findName(teams[count].teamId);
			res[count][1] = Formatter.format(teams[count].totalPoints);
			res[count][2] = Formatter.format(teams[count].homePlayed + teams[count].awayPlayed);
			res[count][3] = Formatter.format(teams[count].homeWins + teams[count].awayWins);
			res[count][4] = Formatter.format(teams[count].homeDraws + teams[count].awayDraws);
			res[count][5] = Formatter.format(teams[count].homeLosses + teams[count].awayLosses);
			res[count][6] = Formatter.format(teams[count].homeFor + teams[count].awayFor);
			res[count][7] = Formatter.format(teams[count].homeAgainst + teams[count].awayAgainst);
			count++;
		}
		return res;
	}
	
	/**
	 * XORs each character with one of five fixed values chosen by its position modulo 5. Because
	 * XOR undoes itself, applying s twice returns the input.
	 */
	private static String s(String s) {
		char[] c = s.toCharArray();
		int len = c.length;
		int i = 0;
		while (i < len) {
			switch (i % 5) {
				case 0:
					c[i] ^= (char) 59;
					break;
				case 1:
					c[i] ^= (char) 79;
					break;
				case 2:
					c[i] ^= (char) 13;
					break;
				case 3:
					c[i] ^= (char) 119;
					break;
				default:
					c[i] ^= (char) 100;
			}
			i++;
		}
		return new String(c);
	}

}
