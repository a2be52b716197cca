/*
 * Moves database rows to and from a binary file built with Java object streams. Two export paths
 * run fixed sequences of queries through the shared session statement. Each writes every row as an
 * int tag followed by its fields and ends the file with tag 99: the year export writes tags 1 to
 * 4, and the ranged export writes 5, 6, 8, 9 and then 7. Import reads tags until 99 and passes
 * each one to the matching reader, which runs a keyed statement and then a full-row statement. The
 * fields file, output, input and ranges carry state between steps, so writers need openOutput
 * first and readers need importFile's open stream.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import app.db.DbConnection;
import app.widgets.OptionDialogs;
import app.widgets.Palette;

/**
 * A Swing dialog with absolutely positioned fields and buttons. Its action and key listeners are
 * built with this dialog so they can call back into the handlers below.
 */
public class ExportDialog extends JDialog
{
  JLabel promptLabel = new JLabel();
  JTextField yearField = new JTextField();
  JButton exportButton = new JButton();
  JButton cancelButton = new JButton();
  /**
   * Holds whichever file was opened last; openOutput and importFile each reassign it.
   */
  File file;
  /**
   * Opened by openOutput and written by every writeType method, which assume it is already open.
   * The caller that opened it writes tag 99 and closes it.
   */
  ObjectOutputStream output;
  /**
   * Opened by importFile. Each readType method reads from its current position, so each must read
   * exactly its record's fields in the order the matching writer wrote them.
   */
  ObjectInputStream input;

  /**
   * Per-class minimum (column 0) and maximum (column 1) of the row value, with ten rows indexed by
   * classno. writeTypeSix fills it and writeTypeEight and writeTypeNine filter on it, so classno
   * must lie between 0 and 9.
   */
  int ranges[][] = new int[10][2];
  JLabel secondLabel = new JLabel();
  JTextField fromField = new JTextField();
  JTextField toField = new JTextField();
  JButton runButton = new JButton();


  /**
   * Set by onRun after validation. writeTypeFour, writeTypeSix and writeTypeSeven put fromValue
   * and toValue into their queries, and exportAll passes year to every writer.
   */
  int year;
  int fromValue;
  int toValue;
  /**
   * File names that openOutput and importFile append to settings.path: outputName for the year
   * export, exportName for the ranged export, importName for import.
   */
  String outputName = decryptText("");
  String exportName = decryptText("");
  String importName = decryptText("");
  /**
   * Replaced in the constructor by Launcher.statusPanel. Every query and update goes through its
   * statement field or its executeUpdate helper, so no export or import works before construction
   * ends.
   */
  DbConnection session = null;
  StorageDirectory settings = new StorageDirectory();
  JButton importButton = new JButton();

  /**
   * Builds the components, printing any exception and carrying on, then centres a 500 by 400
   * window. On a 1920 by 1080 screen the bounds come out as (710, 340, 500, 400). The session is
   * assigned last.
   */
  public ExportDialog(Frame frame, String title, boolean modal)
  {
    super(frame,title,modal);
    try
    {
      initComponents();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    Dimension screenSize = getToolkit().getScreenSize();

    int width = 500;
    int height = 400;
    this.setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
    this.setBackground(Palette.background);
    this.validate();
    session = Launcher.statusPanel;
  }

  private void initComponents() throws Exception
  {
    promptLabel.setText(decryptText(""));
    promptLabel.setBounds(new Rectangle(38, 47, 79, 17));
    // A null layout makes every setBounds rectangle an absolute pixel position inside the content
    // pane.
    this.getContentPane().setLayout(null);
    yearField.setBounds(new Rectangle(125, 47, 58, 20));
    yearField.addKeyListener(new EntryKeyListener(this));
    exportButton.setBounds(new Rectangle(47, 119, 130, 35));
    // Style 1 is Font.BOLD, and the size is 10 points.
    exportButton.setFont(new Font(decryptText(""), 1, 10));
    exportButton.setText(decryptText(""));
    exportButton.addActionListener(new ReportPanelPrintListener(this));
    cancelButton.setBounds(new Rectangle(344, 41, 72, 39));
    cancelButton.setText(decryptText(""));
    cancelButton.addActionListener(new ReportPanelExportListener(this));
    secondLabel.setText(decryptText(""));
    secondLabel.setBounds(new Rectangle(38, 78, 79, 16));
    fromField.setToolTipText("");
    fromField.setBounds(new Rectangle(125, 79, 58, 20));
    toField.setBounds(new Rectangle(220, 79, 58, 20));
    runButton.addActionListener(new ReportPanelRefreshListener(this));
    runButton.setText(decryptText(""));
    runButton.setFont(new Font(decryptText(""), 1, 10));
    runButton.setBounds(new Rectangle(210, 118, 130, 35));
    importButton.setBounds(new Rectangle(138, 182, 130, 35));
    importButton.setFont(new Font(decryptText(""), 1, 10));
    importButton.setText(decryptText(""));
    importButton.addActionListener(new ReportPanelFilterListener(this));
    this.getContentPane().add(promptLabel, null);
    this.getContentPane().add(yearField, null);
    this.getContentPane().add(secondLabel, null);
    this.getContentPane().add(toField, null);
    this.getContentPane().add(fromField, null);
    this.getContentPane().add(exportButton, null);
    this.getContentPane().add(cancelButton, null);
    this.getContentPane().add(runButton, null);
    this.getContentPane().add(importButton, null);
  }

  /**
   * Parses the year field and exports only years from 2000 to 2100 inclusive: 1999 shows a
   * message, while 2100 is exported. Text that is not a number makes the Integer constructor throw
   * NumberFormatException, and no export runs.
   */
  void onExportClick(ActionEvent e)
  {
    // Выполнить проверку года

    int yearMain = new Integer(yearField.getText()).intValue();
    if (yearMain < 2000 || yearMain > 2100)

      // Ошибка - недопустимый год

      OptionDialogs.showMessage(this, decryptText(""), decryptText(""));

    else

      exportYear(yearMain);
  }

  /**
   * Writes tags 1, 2 and 3, with tag 4 embedded in each type 3 row. Every record carries its own
   * tag, so the reader does not depend on this order, but 99 must come last because import stops
   * there. Each writer catches its own errors, so a failed query leaves out only that record type.
   * The final message and dispose run whether or not the file opened.
   */
  void exportYear(int year)
  {
    // Открыть файл

    if (openOutput(outputName))
    {
      // Перенести данные в файл

      writeTypeOne(year);
      writeTypeTwo(year);
      writeTypeThree(year);

      try
      {
        // The end marker that stops importFile's loop. Without it, import reads on to the end of
        // the file and ends in an EOFException.
        output.writeInt(99);
        output.close();
      }
      catch(IOException err)
      {
        System.out.println(err.toString());
        OptionDialogs.showMessage(this, decryptText(""), "");
        this.dispose();
      }
    }

    OptionDialogs.showMessage(this, decryptText(""), "");
    this.dispose();
  }

  void onCancel(ActionEvent e)
  {
      this.dispose();
  }

  void onKeyTyped(KeyEvent e)
  {
    String yearText = yearField.getText();
  }

  void onKeyReleased(KeyEvent e)
  {
    String yearText = yearField.getText();
  }

  /**
   * Removes any existing file, then creates the object stream, which writes its stream header at
   * once. It returns false on FileNotFoundException or IOException. In that case output is not
   * reassigned and still refers to any earlier stream.
   */
  boolean openOutput(String name)
  {
    // Открыть файл, удалив прежний

    try
    {
      file = new File(settings.path + "" + name);
      if (file.exists())
          file.delete();
      output = new ObjectOutputStream(new FileOutputStream(file));
      return(true);
    }
    catch(FileNotFoundException e)
    {
      System.out.println(e.toString());
      return(false);
    }
    catch(IOException e)
    {
      System.out.println(e.toString());
      return(false);
    }
  }

  /**
   * Builds the query from the year and Launcher.mode. Each row becomes tag 1 followed by three
   * ints, eight floats, an int, a float and two ints, which is the exact order readTypeOne reads.
   * An empty result writes nothing. An SQL or IO error is printed and ends the loop, and records
   * already written stay in the file.
   */
  void writeTypeOne(int year)
  {
    // Создать объект - запрос

    String qryText = new String();
    qryText = decryptText("") + Integer.toString(year) + decryptText("") + Launcher.mode;

    try
    {
      ResultSet result = session.statement.executeQuery(qryText);
      while(result.next())
      {
        output.writeInt(1); // Идентификатор записи
         // Запись в файл экспорта

        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
      }
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
    catch(IOException err)
    {
      System.out.println(err.toString());
    }
  }

  /**
   * Each row becomes tag 2 followed by three ints, one string written as an object (a null column
   * writes a null reference) and three more ints, the layout readTypeTwo expects.
   */
  void writeTypeTwo(int year)
  {
    // Создать объект - запрос

    String qryText = new String();
    qryText = decryptText("") + Integer.toString(year) + decryptText("") + Launcher.mode;

    try
    {
      ResultSet result = session.statement.executeQuery(qryText);
      while(result.next())
      {
        output.writeInt(2); // Идентификатор записи
         // Запись в файл экспорта

        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeObject(result.getString(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
      }
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
    catch(IOException err)
    {
      System.out.println(err.toString());
    }
  }

  /**
   * Each row produces two records. The first is tag 3 with five ints. The second is tag 4 with an
   * int and a string, which importFile sends to readTypeFour.
   */
  void writeTypeThree(int year)
  {
    // Создать объект - запрос

    String qryText = new String();
    qryText = decryptText("") + Integer.toString(year);
    qryText = qryText + decryptText("") + Launcher.mode;

    try
    {
      ResultSet result = session.statement.executeQuery(qryText);
      while(result.next())
      {
        output.writeInt(3); // Идентификатор записи
         // Запись в файл экспорта

        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));

        // Сберечь идентификатор типа

        output.writeInt(4);

        // The tag 4 written just above makes these two fields a separate record, read by
        // readTypeFour.
        output.writeInt(result.getInt(decryptText("")));
        output.writeObject(result.getString(decryptText("")));
      }
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
    catch(IOException err)
    {
      System.out.println(err.toString());
    }
  }

  /**
   * The query uses year, fromValue, toValue and Launcher.mode, so onRun must have set those fields
   * first. Each row becomes tag 5 with three ints, a date object and nine floats, matching
   * readTypeFive.
   */
  void writeTypeFour(int year)
  {
    int ifound = 0;

    // Создать объект - запрос

    String qryText = new String();
    qryText = decryptText("") + Integer.toString(year);

    qryText = qryText + decryptText("") + Integer.toString(fromValue);
    qryText = qryText + decryptText("") + Integer.toString(toValue);
    qryText = qryText + decryptText("") + Launcher.mode;

    try
    {
      ResultSet result = session.statement.executeQuery(qryText);
      while(result.next())
      {
        output.writeInt(5); // Идентификатор записи
         // Запись в файл экспорта

        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        // getDate returns a java.sql.Date, one of the classes the import filter admits. A null
        // date is written as a null reference.
        output.writeObject(result.getDate(decryptText("")));

        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        output.writeFloat(result.getFloat(decryptText("")));
        ++ifound;
      }
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
    catch(IOException err)
    {
      System.out.println(err.toString());
    }
  }

  /**
   * Resets ranges, writes tag 6 rows and widens each class's minimum and maximum with every row's
   * value. It then calls writeTypeEight and writeTypeNine, which filter on the finished table.
   * Those two calls run after the loop even if the query failed, and in that case the table still
   * holds its starting values.
   */
  void writeTypeSix(int year)
  {
    int ifound = 0;

    // Создать объект - запрос

    String qryText = new String();
    qryText = decryptText("") + Integer.toString(year);

    qryText = qryText + decryptText("") + Integer.toString(fromValue);
    qryText = qryText + decryptText("") + Integer.toString(toValue);
    qryText = qryText + decryptText("") + Launcher.mode;

    // Установить диапазоны выбора

    for(int i = 0; i < 10; ++i)
    {
      // Each class starts at minimum 99 and maximum 0, so its first value sets both bounds: a
      // value of 12 gives {12, 12}, and a later 5 gives {5, 12}. A class with no rows stays at
      // {99, 0}. Any value is then either below 99 or above 0, so every row for that class is
      // skipped later.
      ranges[i][0] = 99;
      ranges[i][1] = 0;
    }

    try
    {
      ResultSet result = session.statement.executeQuery(qryText);
      while(result.next())
      {
        // classno and value are read first because they are written swapped (value, then classno)
        // and are also used to update ranges.
        int classno = result.getInt(decryptText(""));
        int value = result.getInt(decryptText(""));

        output.writeInt(6); // Идентификатор записи
         // Запись в файл экспорта

        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(value);
        output.writeInt(classno);

        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));

        // Рассчитать диапазоны

        if (value < ranges[classno][0])
          ranges[classno][0] = value;
        // Both checks run on every row, because the first value for a class must lower the minimum
        // and also raise the maximum.
        if (value > ranges[classno][1])
          ranges[classno][1] = value;
        ++ifound;
      }
    }

    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
    catch(IOException err)
    {
      System.out.println(err.toString());
    }

    // Вызвать запросы на экспорт с учетом диапазонов

    writeTypeEight(year);
    writeTypeNine(year);
  }

  /**
   * Each row becomes tag 7 with three ints, two strings and four ints, matching readTypeSeven.
   * exportAll calls it last, after the range-filtered records.
   */
  void writeTypeSeven(int year)
  {
    // Создать объект - запрос

    String qryText = new String();
    qryText = decryptText("") + Integer.toString(year);

    qryText = qryText + decryptText("") + Integer.toString(fromValue);
    qryText = qryText + decryptText("") + Integer.toString(toValue);
    qryText = qryText + decryptText("") + Launcher.mode;

    try
    {
      ResultSet result = session.statement.executeQuery(qryText);
      while(result.next())
      {
        output.writeInt(7); // Идентификатор записи
         // Запись в файл экспорта

        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeObject(result.getString(decryptText("")));
        output.writeObject(result.getString(decryptText("")));

        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
      }
    }

    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
    catch(IOException err)
    {
      System.out.println(err.toString());
    }
  }

  /**
   * The query uses only the year and the mode. A row is kept only if its value lies inside its
   * class's range, bounds included: with {5, 12}, values 5 and 12 are kept and 13 is skipped. Kept
   * rows become tag 8 with two ints, classno, value and one object.
   */
  void writeTypeEight(int year)
  {
    int ifound = 0;

    // Создать объект - запрос

    String qryText = new String();
    qryText = decryptText("") + Integer.toString(year);

    qryText = qryText + decryptText("") + Launcher.mode;

    try
    {
      ResultSet result = session.statement.executeQuery(qryText);
      while(result.next())
      {
        int classno = result.getInt(decryptText(""));
        int value = result.getInt(decryptText(""));

        // Пропустить записи вне рассчитанного диапазона

        if (value < ranges[classno][0] || value > ranges[classno][1])
          continue;

        output.writeInt(8); // Идентификатор записи
         // Запись в файл экспорта

        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(classno);
        output.writeInt(value);
        // The column is written with getObject, while readTypeEight casts it to String. A null is
        // replaced there with a default.
        output.writeObject(result.getObject(decryptText("")));
        ++ifound;
      }
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
    catch(IOException err)
    {
      System.out.println(err.toString());
    }
  }

  /**
   * Uses the same inclusive range filter as writeTypeEight. Each kept row becomes tag 9 followed
   * by nine ints, classno and value being the third and fourth.
   */
  void writeTypeNine(int year)
  {
    int ifound = 0;

    // Создать объект - запрос

    String qryText = new String();
    qryText = decryptText("") + Integer.toString(year) + decryptText("") + Launcher.mode;

    try
    {
      ResultSet result = session.statement.executeQuery(qryText);
      while(result.next())
      {
        int classno = result.getInt(decryptText(""));
        int value = result.getInt(decryptText(""));

        // Пропустить записи вне рассчитанного диапазона

        if (value < ranges[classno][0] || value > ranges[classno][1])
          continue;

        output.writeInt(9); // Идентификатор записи
         // Запись в файл экспорта

        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(classno);
        output.writeInt(value);

        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        output.writeInt(result.getInt(decryptText("")));
        ++ifound;
      }
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
    catch(IOException err)
    {
      System.out.println(err.toString());
    }
  }

  /**
   * Returns without a message if the import file does not exist. Otherwise it loops over tagged
   * records until tag 99. Any IOException, including an EOFException when the marker is missing,
   * leaves the loop and is printed.
   */
  void importFile()
  {
    int ifound = 0;

    try
    {
      // Открыть файл

      file = new File(settings.path+""+importName);
      if (!file.exists())
        return;
      // The filter set next admits only String and the date and time classes written by export,
      // and !* rejects every other class. A rejected class makes readObject throw
      // InvalidClassException, an IOException that the reader in progress catches.
      input = new ObjectInputStream(new FileInputStream(file));

      // Допускать лишь строки и даты, которые пишет экспорт

      input.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.String;java.util.Date;java.sql.Date;java.sql.Time;java.sql.Timestamp;!*"));

      int recKey;

      // Читать записи до метки конца (99)

      do
      {

        // Each case calls a reader that consumes the rest of the record. The default case consumes
        // nothing, so after an unknown tag the next int in the file is read as a tag.
        recKey = input.readInt();
        switch(recKey)
        {
          case 1:
            // Чтение записи из файла 1-го типа

            readTypeOne();
            break;
          case 2:
            // Чтение записи из файла 2-го типа

            readTypeTwo();
            break;
          case 3:
            // Чтение записи из файла 3-го типа

            readTypeThree();
            break;

          case 4:
            // Чтение записи 4-го типа

            readTypeFour();
            break;

          case 5:
            // Чтение записи 5-го типа

            readTypeFive();
            break;

          case 6:
            // Чтение записи 6-го типа

            readTypeSix();
            break;

          case 7:
            // Чтение записи 7-го типа

            readTypeSeven();
            break;

          case 8:
            // Чтение записи 8-го типа

            readTypeEight();
            break;

          case 9:
            // Чтение записи 9-го типа

            readTypeNine();
            break;

          // Tag 99 also arrives here; the while condition then ends the loop.
          default:
            break;
        }
      }
      while(recKey != 99);

      // Reached only after tag 99 has been read.
      input.close();
    }
    catch(IOException e)
    {
      System.out.println(e.toString());
    }
  }

  /**
   * Reads fields in writeTypeOne's order; custgross plus the seven floats make up the writer's
   * eight floats. The full-row text is built by appending each value after a prefix. The key text
   * is built from wid, classno and wnr.
   */
  void readTypeOne()
  {
    // Создать объект - запрос

    String queryText = new String();
    String finalQueryText = new String();

    try
    {
      // Считать записи из файла

      int wid = input.readInt();
      int classno = input.readInt();
      int wnr = input.readInt();
      float custgross = input.readFloat();
      float f_vagons[] = new float[7];
      for(int i = 0; i < 7; ++i)
        f_vagons[i] = input.readFloat();
      int rdispatched = input.readInt();
      float deffectweight = input.readFloat();
      int rreceived = input.readInt();
      int nwagons = input.readInt();

      queryText = decryptText("");
      finalQueryText = queryText + Integer.toString(wid) + "";
      finalQueryText = finalQueryText + Integer.toString(classno) + "";
      finalQueryText = finalQueryText + Integer.toString(wnr) + "";
      finalQueryText = finalQueryText + Float.toString(custgross) + "";
      for(int i = 0; i < 7; ++i)
        finalQueryText = finalQueryText + Float.toString(f_vagons[i]) + "";
      finalQueryText = finalQueryText + Integer.toString(rdispatched) + "";
      finalQueryText = finalQueryText + Float.toString(deffectweight) + "";
      finalQueryText = finalQueryText + Integer.toString(rreceived) + "";
      finalQueryText = finalQueryText + Integer.toString(nwagons) + "";

      // Запрос по ключевым полям записи

      queryText = decryptText("") + Integer.toString(wid);
      queryText = queryText + decryptText("") + Integer.toString(classno);
      queryText = queryText + decryptText("") + Integer.toString(wnr);

      // The key statements run before the full-row statement, and all three go through the shared
      // statement.
      session.statement.executeUpdate(queryText);
      session.statement.executeUpdate(queryText);
      session.statement.executeUpdate(finalQueryText);
    }
    catch(IOException e)
    {
      System.out.println(e.toString());
    }
    catch(SQLException e)
    {
      // Only SQL errors whose vendor code equals 23000 are printed; other codes pass silently. In
      // both cases import goes on with the next tag.
      if (e.getErrorCode() == 23000)
        System.out.println(e.toString());
    }
  }

  /**
   * Reads three ints, a string and three ints. The remark is not appended to the text: the text
   * carries a ? marker, and session.executeUpdate receives the remark alongside it.
   */
  void readTypeTwo()
  {
    // Создать объект - запрос

    String queryText = new String();
    String finalQueryText = new String();

    try
    {
      // Считать записи из файла

      int wid = input.readInt();
      int classno = input.readInt();
      int wnr = input.readInt();
      String remark = (String)input.readObject();
      int wcid = input.readInt();
      int wcid1 = input.readInt();
      int mwcid = input.readInt();

      queryText = decryptText("");
      finalQueryText = queryText + Integer.toString(wid) + "";
      finalQueryText = finalQueryText + Integer.toString(classno) + "";
      finalQueryText = finalQueryText + Integer.toString(wnr) + "";
      finalQueryText = finalQueryText + "" + "?" + decryptText("");
      finalQueryText = finalQueryText + Integer.toString(wcid) + "";
      finalQueryText = finalQueryText + Integer.toString(wcid1) + "";
      finalQueryText = finalQueryText + Integer.toString(mwcid) + "";

      // Запрос по ключевым полям записи

      queryText = decryptText("") + Integer.toString(wid);
      queryText = queryText + decryptText("") + Integer.toString(classno);
      queryText = queryText + decryptText("") + Integer.toString(wnr);

      session.statement.executeUpdate(queryText);
      session.executeUpdate(finalQueryText, remark);
    }
    catch(IOException e)
    {
      System.out.println(e.toString());
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
    catch(ClassNotFoundException err)
    {
      System.out.println(err.toString());
    }
  }

  /**
   * Reads the five ints of a tag 3 record. The key uses did, sourcedid, classno and wnr, but not
   * customerid.
   */
  void readTypeThree()
  {
    // Создать объект - запрос

    String queryText = new String();
    String finalQueryText = new String();

    try
    {
      // Считать записи из файла

      int did = input.readInt();
      int sourcedid = input.readInt();
      int classno = input.readInt();
      int wnr = input.readInt();
      int customerid = input.readInt();

      queryText = decryptText("");
      finalQueryText = queryText + Integer.toString(did) + "";
      finalQueryText = finalQueryText + Integer.toString(sourcedid) + "";
      finalQueryText = finalQueryText + Integer.toString(classno) + "";
      finalQueryText = finalQueryText + Integer.toString(wnr) + "";
      finalQueryText = finalQueryText + Integer.toString(customerid) + "";

      // Запрос по ключевым полям записи

      queryText = decryptText("") + Integer.toString(did);
      queryText = queryText + decryptText("") + Integer.toString(sourcedid);
      queryText = queryText + decryptText("") + Integer.toString(classno);
      queryText = queryText + decryptText("") + Integer.toString(wnr);

      session.statement.executeUpdate(queryText);
      session.statement.executeUpdate(finalQueryText);
    }
    catch(IOException e)
    {
      System.out.println(e.toString());
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
  }

  /**
   * Reads the int and string that writeTypeThree writes after its embedded tag 4. The name goes to
   * session.executeUpdate with the text's ? marker.
   */
  void readTypeFour()
  {
    // Создать объект - запрос

    String queryText = new String();
    String finalQueryText = new String();

    try
    {
      // Считать записи из файла

      int ctyid = input.readInt();
      String ctyname = (String)input.readObject();

      queryText = decryptText("");
      finalQueryText = queryText + Integer.toString(ctyid) + "";
      finalQueryText = finalQueryText + "" + "?" + decryptText("");

      // Запрос по ключевому полю записи

      queryText = decryptText("") + Integer.toString(ctyid);

      session.statement.executeUpdate(queryText);
      session.executeUpdate(finalQueryText, ctyname);
    }
    catch(IOException e)
    {
      System.out.println(e.toString());
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
    catch(ClassNotFoundException err)
    {
      System.out.println(err.toString());
    }
  }

  /**
   * Reads three ints, a date object and nine floats. The date is formatted with SimpleDateFormat
   * and its text placed directly in the statement. The key uses stid, cround and numwarrants.
   */
  void readTypeFive()
  {
    // Создать объект - запрос

    String queryText = new String();
    String finalQueryText = new String();

    try
    {
      // Считать записи из файла

      int stid = input.readInt();
      int cround = input.readInt();
      int numwarrants = input.readInt();
      // The cast to java.util.Date also accepts the java.sql.Date that writeTypeFour writes, since
      // it is a subclass.
      Date statdate = (Date)input.readObject();
      float astat[] = new float[9];
      astat[0] = input.readFloat();
      astat[1] = input.readFloat();
      astat[2] = input.readFloat();
      astat[3] = input.readFloat();
      astat[4] = input.readFloat();
      astat[5] = input.readFloat();
      astat[6] = input.readFloat();
      astat[7] = input.readFloat();
      astat[8] = input.readFloat();

      // Сформатировать дату

      SimpleDateFormat df = new SimpleDateFormat(decryptText(""));
      String formattedDate = df.format(statdate);

      queryText = decryptText("");
      finalQueryText = queryText + Integer.toString(stid) + "";
      finalQueryText = finalQueryText + Integer.toString(cround) + "";
      finalQueryText = finalQueryText + Integer.toString(numwarrants) + "";
      finalQueryText = finalQueryText + "" + formattedDate + decryptText("");
      for(int i = 0; i < 9; ++i)
        finalQueryText = finalQueryText + Float.toString(astat[i]) + "";

      // Запрос по ключевым полям записи

      queryText = decryptText("") + Integer.toString(stid);
      queryText = queryText + decryptText("") + Integer.toString(cround);
      queryText = queryText + decryptText("") + Integer.toString(numwarrants);

      session.statement.executeUpdate(queryText);
      session.statement.executeUpdate(finalQueryText);
    }
    catch(IOException e)
    {
      System.out.println(e.toString());
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
    catch(ClassNotFoundException err)
    {
      System.out.println(err.toString());
    }
  }

  /**
   * Reads eleven ints. current is the value writeTypeSix wrote fourth, and classno the one it
   * wrote fifth. The key uses tempid, stid, cround and isun.
   */
  void readTypeSix()
  {
    // Создать объект - запрос

    String queryText = new String();
    String finalQueryText = new String();

    try
    {
      // Считать записи из файла

      int tempid = input.readInt();
      int stid = input.readInt();
      int cround = input.readInt();
      int current = input.readInt();
      int classno = input.readInt();
      int p_tempno = input.readInt();
      int p_stno = input.readInt();
      int falan = input.readInt();
      int isun = input.readInt();
      int ifri = input.readInt();
      int isat = input.readInt();

      queryText = decryptText("");
      finalQueryText = queryText + Integer.toString(tempid) + "";
      finalQueryText = finalQueryText + Integer.toString(stid) + "";
      finalQueryText = finalQueryText + Integer.toString(cround) + "";
      finalQueryText = finalQueryText + Integer.toString(current) + "";
      finalQueryText = finalQueryText + Integer.toString(classno) + "";
      finalQueryText = finalQueryText + Integer.toString(p_tempno) + "";
      finalQueryText = finalQueryText + Integer.toString(p_stno) + "";
      finalQueryText = finalQueryText + Integer.toString(falan) + "";
      finalQueryText = finalQueryText + Integer.toString(isun) + "";
      finalQueryText = finalQueryText + Integer.toString(ifri) + "";
      finalQueryText = finalQueryText + Integer.toString(isat) + "";

      // Запрос по ключевым полям записи

      queryText = decryptText("") + Integer.toString(tempid);
      queryText = queryText + decryptText("") + Integer.toString(stid);
      queryText = queryText + decryptText("") + Integer.toString(cround);
      queryText = queryText + decryptText("") + Integer.toString(isun);

      session.statement.executeUpdate(queryText);
      session.statement.executeUpdate(finalQueryText);
    }
    catch(IOException e)
    {
      System.out.println(e.toString());
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
  }


  /**
   * Reads three ints, two strings and four ints. The two strings go to session.executeUpdate in
   * the same order as the two ? markers in the text. The key uses stid, relcr, deffnum and reserv.
   */
  void readTypeSeven()
  {
    // Создать объект - запрос

    String queryText = new String();
    String finalQueryText = new String();

    try
    {
      // Считать записи из файла

      int stid = input.readInt();
      int relcr = input.readInt();
      int deffnum = input.readInt();
      String customername = (String)input.readObject();
      String defdate = (String)input.readObject();
      int numwarrants = input.readInt();
      int numyes = input.readInt();
      int numno = input.readInt();
      int reserv = input.readInt();

      queryText = decryptText("");
      finalQueryText = queryText + Integer.toString(stid) + "";
      finalQueryText = finalQueryText + Integer.toString(relcr) + "";
      finalQueryText = finalQueryText + Integer.toString(deffnum) + "";
      finalQueryText = finalQueryText + "" + "?" + decryptText("");
      finalQueryText = finalQueryText + "" + "?" + decryptText("");
      finalQueryText = finalQueryText + Integer.toString(numwarrants) + "";
      finalQueryText = finalQueryText + Integer.toString(numyes) + "";
      finalQueryText = finalQueryText + Integer.toString(numno) + "";
      finalQueryText = finalQueryText + Integer.toString(reserv) + "";

      // Запрос по ключевым полям записи

      queryText = decryptText("") + Integer.toString(stid);
      queryText = queryText + decryptText("") + Integer.toString(relcr);
      queryText = queryText + decryptText("") + Integer.toString(deffnum);
      queryText = queryText + decryptText("") + Integer.toString(reserv);

      session.statement.executeUpdate(queryText);
      session.executeUpdate(finalQueryText, customername, defdate);
    }
    catch(IOException e)
    {
      System.out.println(e.toString());
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
    catch(ClassNotFoundException err)
    {
      System.out.println(err.toString());
    }
  }

  /**
   * Reads four ints and the object written by getObject. A null is replaced with a default string.
   * An object that passes the filter but is not a String, such as a Date, fails the cast; that
   * exception is caught and printed, and the record is skipped.
   */
  void readTypeEight()
  {
    // Создать объект - запрос

    String queryText = new String();
    String finalQueryText = new String();

    try
    {
      // Считать записи из файла

      int tempid = input.readInt();
      int stid = input.readInt();
      int classno = input.readInt();
      int current = input.readInt();
      String swshedt = (String)input.readObject();

      // Проверить наличие значения

      if (swshedt == null)
        swshedt = decryptText("");

      queryText = decryptText("");
      finalQueryText = queryText + Integer.toString(tempid) + "";
      finalQueryText = finalQueryText + Integer.toString(stid) + "";
      finalQueryText = finalQueryText + Integer.toString(classno) + "";
      finalQueryText = finalQueryText + Integer.toString(current) + "";
      finalQueryText = finalQueryText + "" + "?" + decryptText("");

      // Запрос по ключевым полям записи

      queryText = decryptText("") + Integer.toString(tempid);
      queryText = queryText + decryptText("") + Integer.toString(stid);
      queryText = queryText + decryptText("") + Integer.toString(classno);
      queryText = queryText + decryptText("") + Integer.toString(current);

      session.statement.executeUpdate(queryText);
      session.executeUpdate(finalQueryText, swshedt);
    }
    catch(IOException e)
    {
      System.out.println(e.toString());
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
    catch(ClassNotFoundException err)
    {
      System.out.println(err.toString());
    }
    catch(ClassCastException err2)
    {
      System.out.println(err2.toString());
    }
  }

  /**
   * Reads the nine ints of a tag 9 record. The key uses p_tempid, p_stid, classno, current and
   * thu.
   */
  void readTypeNine()
  {
    // Создать объект - запрос

    String queryText = new String();
    String finalQueryText = new String();

    try
    {
      // Считать записи из файла

      int p_tempid = input.readInt();
      int p_stid = input.readInt();
      int classno = input.readInt();
      int current = input.readInt();
      int cround = input.readInt();
      int mon = input.readInt();
      int tue = input.readInt();
      int wed = input.readInt();
      int thu = input.readInt();

      queryText = decryptText("");
      finalQueryText = queryText + Integer.toString(p_tempid) + "";
      finalQueryText = finalQueryText + Integer.toString(p_stid) + "";
      finalQueryText = finalQueryText + Integer.toString(classno) + "";
      finalQueryText = finalQueryText + Integer.toString(current) + "";
      finalQueryText = finalQueryText + Integer.toString(cround) + "";
      finalQueryText = finalQueryText + Integer.toString(mon) + "";
      finalQueryText = finalQueryText + Integer.toString(tue) + "";
      finalQueryText = finalQueryText + Integer.toString(wed) + "";
      finalQueryText = finalQueryText + Integer.toString(thu) + "";

      // Запрос по ключевым полям записи

      queryText = decryptText("") + Integer.toString(p_tempid);
      queryText = queryText + decryptText("") + Integer.toString(p_stid);
      queryText = queryText + decryptText("") + Integer.toString(classno);
      queryText = queryText + decryptText("") + Integer.toString(current);
      queryText = queryText + decryptText("") + Integer.toString(thu);

      session.statement.executeUpdate(queryText);
      session.statement.executeUpdate(finalQueryText);
    }
    catch(IOException e)
    {
      System.out.println(e.toString());
    }
    catch(SQLException e)
    {
      System.out.println(e.toString());
    }
  }

  /**
   * Requires all three fields to be non-empty and from to be no greater than to: 5 to 5 is
   * exported, while 10 to 5 shows a message. The parsed values are stored in the fields that the
   * ranged writers read. Non-numeric text throws NumberFormatException before any export.
   */
  void onRun(ActionEvent e)
  {
    // Выполнить проверку диапазона

    if (fromField.getText().length() != 0 && toField.getText().length() != 0 && yearField.getText().length() != 0)
    {
      fromValue = (new Integer(fromField.getText())).intValue();
      toValue = (new Integer(toField.getText())).intValue();
      year = (new Integer(yearField.getText())).intValue();

      if (fromValue > toValue)
      {
        OptionDialogs.showMessage(this, decryptText(""), "");
        return;
      }
      exportAll(year);
      return;
    }

    OptionDialogs.showMessage(this, decryptText(""), "");
  }

  /**
   * Writes tag 5 records, then tag 6 records with tags 8 and 9 produced inside writeTypeSix, then
   * tag 7, and ends with 99. The writers receive the year field set by onRun, which holds the same
   * value as the parameter when onRun is the caller.
   */
  void exportAll(int year)
  {
    // Открыть файл

    if (openOutput(exportName))
    {
      // Перенести данные в файл

      writeTypeFour(this.year);
      writeTypeSix(this.year);
      writeTypeSeven(this.year);

      try
      {
        output.writeInt(99);
        output.close();
      }
      catch(IOException err)
      {
        System.out.println(err.toString());
        OptionDialogs.showMessage(this, decryptText(""), "");
        this.dispose();
      }
    }
    // Shown whether or not the file opened. Unlike exportYear, the dialog stays open afterwards.
    OptionDialogs.showMessage(this, decryptText(""), "");
  }

  void onImport(ActionEvent e)
  {
    importFile();
  }

  /**
   * XORs each character with one of five fixed values chosen by its index mod 5. Indexes 0, 5 and
   * 10 use the first value, and index 7 uses the third. Because XOR undoes itself, running the
   * result through again restores the input. The length never changes, and the input is left
   * untouched because toCharArray returns a new array.
   */
  private static String decryptText(String encryptedText)
  {
    char[] characters = encryptedText.toCharArray();
    int length = characters.length;
    for (int i = 0; i < length; i++)
    {
      int number = i % 5;
      characters[i] ^= (number == 0 ? 5 : (number == 1 ? 122 : (number == 2 ? 27 : (number == 3 ? 51 : 31))));
    }
    return new String(characters);
  }
}
