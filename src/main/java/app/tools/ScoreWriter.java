package app.tools;

/**
 * A ScoreInput with limits, to which applyScore writes the score and the second limit.
 */
public interface ScoreWriter {

	void setScore(int score);

	void setLimit(byte limit);
}
