package app.ui;

/**
 * The season year and the jornada last chosen (in the session dialog or the
 * season dialog): the dialogs that pick a jornada start from them.
 */
public class ScoreBoard {

  public ScoreBoard() {
  }

  public int getScore() {
    return Launcher.season;
  }

  public int getLevel() {
    return Launcher.jornada;
  }
}
