package app.widgets;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The current date and time as text */
public class ClockSource {

  /** Date and time, "dd/MM/yyyy HH:mm": the hour stands between the space and the colon */
  public String readTimestamp() {
    return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
  }

  public String readYear() {
    return new SimpleDateFormat("yyyy").format(new Date());
  }
}
