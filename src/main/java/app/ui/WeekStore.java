/*
 * Saves and reads records of an id, a name, a date, a week number, a year and eight amounts
 * through the statement of a connection taken from Launcher at construction. saveRecord first
 * derives the year and week number from the date with computeWeekFields, then builds its statement
 * text from decoded fragments and the values. If that update fails with the SQL state held in
 * sqlStateCode, saveRecord calls insertRecord with the same values. loadRecord copies the first
 * matching row into the record fields. All of these methods build their text in the shared sql
 * field.
 */
package app.ui;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class WeekStore {

  int flagOne = 1;
  int flagTwo = 2;
  int flagFour = 4;
  int flagEight = 8;
  int flagSixteen = 16;
  int flagThirtyTwo = 32;

  /**
   * Filled by loadRecord from the first row it reads; a lookup that finds no row leaves the
   * previous values in place.
   */
  int recordId;
  String recordName;
  java.util.Date recordDate = new java.util.Date();
  /**
   * computeWeekFields also writes this field and year, and saveRecord reads both right after that
   * call, so they match the date that was saved last.
   */
  int weekNumber;

  int amountA;
  int amountB;
  int amountC;
  int amountD;
  int amountE;
  int amountF;
  int amountG;
  int amountH;
  int year;
  /**
   * saveRecord compares the SQL state of a failed update with this value to decide whether to call
   * insertRecord.
   */
  String sqlStateCode = decode("");

  app.db.DbConnection connection;
  /**
   * Scratch buffer shared by every method; each one resets it before building, so it only holds
   * the text of the latest call.
   */
  String sql = new String();


  public WeekStore() {

    // The connection is read only once, here, so Launcher.statusPanel must already be set; if it
    // is null, every later database call throws NullPointerException.
    connection = Launcher.statusPanel;

  }

  protected boolean saveRecord(int idn,
                               String lname,
                               java.sql.Date sDate,
                               int a1,
                               int a2,
                               int a3,
                               int a4,
                               int a5,
                               int a6,
                               int a7,
                               int a8) {

    // This must run before the text is built, because the week and year appended below come from
    // this call and not from the arguments.
    computeWeekFields(sDate);


    sql = decode("");
    // Values are appended in a fixed order: id, upper-cased name, date, week, the eight amounts,
    // then year.
    sql = sql + new Integer(idn).toString();
    sql = sql + decode("") + lname.toUpperCase() + "";
    sql = sql + decode("") + sDate + "";
    sql = sql + "" + new Integer(weekNumber).toString();
    sql = sql + "" + new Integer(a1).toString();
    sql = sql + "" + new Integer(a2).toString();
    sql = sql + "" + new Integer(a3).toString();
    sql = sql + "" + new Integer(a4).toString();
    sql = sql + "" + new Integer(a5).toString();
    sql = sql + "" + new Integer(a6).toString();
    sql = sql + "" + new Integer(a7).toString();
    sql = sql + "" + new Integer(a8).toString();
    sql = sql + "" + new Integer(year).toString() + "";


    try {
      // Returns true as soon as the statement runs, however many rows it touches.
      connection.statement.executeUpdate(sql);
      return (true);

    } catch (SQLException e) {
      // a failure with the expected SQL state is handed over to insertRecord
      if (e.getSQLState().equals(sqlStateCode)) {

        // The insert reuses the weekNumber and year computed above, so both paths store the same
        // derived week for a date.
        return (insertRecord(idn, lname, sDate,
                weekNumber, a1, a2, a3, a4, a5, a6, a7, a8, year));
      }

      // Any other SQL state is only printed, and the method then falls through to return false.
      System.out.println(decode("") + e.getMessage());

    }
    return (false);

  } // end of saveRecord()


// ***************************************************************

  protected boolean loadRecord(
          String lname, int idn, int week, int y) {

    int i = 0;
    boolean b = false;

    try {
      // The name is upper-cased here as in the other two methods, so lookups match the form that
      // was stored.
      sql = decode("") + lname.toUpperCase() + decode("") + idn;
      sql = sql + decode("") + week + decode("") + y + "";


      // The result is fetched through getResultSet rather than from the return value of
      // executeQuery; only the first row is read.
      connection.statement.executeQuery(sql);
      ResultSet rs = connection.statement.getResultSet();

      if (rs.next()) {
        b = true;
        // Fields are set one at a time, so an exception part way through leaves some of them
        // updated while the method returns false.
        recordId = rs.getInt(decode(""));
        recordName = rs.getString(decode(""));
        recordDate = rs.getDate(decode(""));
        weekNumber = rs.getInt(decode(""));
        amountA = rs.getInt(decode(""));
        amountB = rs.getInt(decode(""));
        amountC = rs.getInt(decode(""));
        amountD = rs.getInt(decode(""));
        amountE = rs.getInt(decode(""));
        amountF = rs.getInt(decode(""));
        amountG = rs.getInt(decode(""));
        amountH = rs.getInt(decode(""));
        year = rs.getInt(decode(""));

      } else {
        b = false;
      }


      rs.close();

    } catch (SQLException e) {
      System.out.println(decode("") + e.getMessage());
      b = false;
    }

    return (b);

  } // end of loadRecord()


// ***************************************************************

  private boolean insertRecord(int idn, String lname, java.sql.Date sDate,
                               int sWeek, int a1, int a2, int a3, int a4,
                               int a5, int a6, int a7, int a8, int sYear) {

    // Starts true and becomes false only if the statement throws.
    boolean b = true;

    try {
      sql = decode("");

      // Unlike saveRecord, the values here go in this order: date, the eight amounts, id, name,
      // year and week.
      sql = sql + decode("") + sDate + "";
      sql = sql + decode("") + new Integer(a1).toString();
      sql = sql + decode("") + new Integer(a2).toString();
      sql = sql + decode("") + new Integer(a3).toString();
      sql = sql + decode("") + new Integer(a4).toString();
      sql = sql + decode("") + new Integer(a5).toString();
      sql = sql + decode("") + new Integer(a6).toString();
      sql = sql + decode("") + new Integer(a7).toString();
      sql = sql + decode("") + new Integer(a8).toString();
      sql = sql + decode("") + new Integer(idn).toString();
      sql = sql + decode("") + lname.toUpperCase() + "";
      sql = sql + decode("") + new Integer(sYear).toString();
      sql = sql + decode("") + new Integer(sWeek).toString() + "";


      connection.statement.executeUpdate(sql);


    } catch (SQLException e) {
      System.out.println(decode("") + e.getMessage());
      b = false;
    }

    return (b);

  } // end of insertRecord()

  /**
   * new GregorianCalendar() uses the default time zone and locale, and WEEK_OF_YEAR depends on the
   * locale's first day of the week, so the same date can give different weeks on different
   * machines.
   */
  protected void computeWeekFields(java.sql.Date sDate) {
    int i = 0;

    GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTime(sDate);
    // YEAR is the calendar year of the date, not a week-based year, so a late-December date raised
    // to week 53 keeps its own year.
    year = calendar.get(Calendar.YEAR);
    weekNumber = calendar.get(Calendar.WEEK_OF_YEAR);
    // MONTH is zero-based, so the check i > 1 covers March through December; for example a
    // late-December date gives 11 and, with week 1, becomes week 53, while a January date in week
    // 1 keeps that week.
    i = calendar.get(Calendar.MONTH);

    if (weekNumber < 4 && i > 1) { // a late-December date that the calendar ...
      weekNumber = 53;           // puts in the first weeks of the next year
    }                            // counts as week 53

  } // end of computeWeekFields()


  /**
   * Applies the same week rule as computeWeekFields but returns the week, leaving weekNumber and
   * year unchanged.
   */
  protected int computeWeekNumber(java.sql.Date sDate) {
    int week = 0;
    int i = 0;

    GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTime(sDate);
    week = calendar.get(Calendar.WEEK_OF_YEAR);
    i = calendar.get(Calendar.MONTH);

    if (week < 4 && i > 1) { // a late-December date that the calendar ...
      week = 53;           // puts in the first weeks of the next year
    }                      // counts as week 53

    return (week);

  } // end of computeWeekNumber()

  // XOR each character with a key repeating every five positions
  private static String decode(String Stringa) {
    // Position i takes the key chosen by i % 5; for example index 7 falls in group 2 and uses key
    // 120.
    int chiave = 35, gruppo = 0;
    char[] chiaro = Stringa.toCharArray();
    char[] codice = new char[chiaro.length];
    for (int i = 0; i < chiaro.length; i++) {
      gruppo = i % 5;
      switch (gruppo) {
        case 0:
          chiave = 35;
          break;
        case 1:
          chiave = 10;
          break;
        case 2:
          chiave = 120;
          break;
        case 3:
          chiave = 13;
          break;
        default:
          chiave = 123;
      }
      // Output has the same length as the input, and running decode twice gives back the input
      // because XOR with the same key cancels out.
      codice[i] = (char) (chiaro[i] ^ chiave);
    }
    return (new String(codice));

  } // end method decode

}
