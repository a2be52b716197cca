package app.ui;

/**
 * One team's line of a LeagueTable: games played, won, drawn and lost,
 * goals for and against and points, at home and away, and the total points.
 */
class TeamStats {
	int teamId;
	int homePlayed, homeWins, homeDraws, homeLosses, homeFor, homeAgainst, homePoints;
	int awayPlayed, awayWins, awayDraws, awayLosses, awayFor, awayAgainst, awayPoints;
	int totalPoints;
}
