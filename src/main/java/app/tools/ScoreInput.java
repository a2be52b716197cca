package app.tools;

/**
 * What ScoreCalculator.applyScore reads: a score and two limits (-1 = none).
 */
public interface ScoreInput {

	int getScore();

	int getFirstLimit();

	int getSecondLimit();
}
