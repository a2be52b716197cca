package app.tools;

/**
 * A ScoreInput without limits, to which applyScore writes the score.
 */
public interface ScoreSink {

	void setScore(int score);
}
