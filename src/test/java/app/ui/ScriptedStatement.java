package app.ui;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import app.db.AppLauncher;
import app.db.DbConnection;
import app.dialogs.RecordStore;

// A JDBC statement for tests: each query answers the next of the given row sets (the last one
// from then on) and every text run is logged. The code's SQL texts and column names are hidden
// (""), so the values of a row are handed out in the order the code reads them. Statements
// prepared on its connection log the same way and keep their bound values.
final class ScriptedStatement {

  final List<String> log = new ArrayList<String>();
  final List<Object> bound = new ArrayList<Object>();
  private final Object[][][] answers;
  private int queries = 0;
  private Object[][] rows;

  ScriptedStatement(Object[][]... answers) {
    this.answers = answers;
    this.rows = answers[0];
  }

  DbConnection connection() {
    DbConnection db = new DbConnection(false);
    db.statement = (Statement) proxy(Statement.class, new InvocationHandler() {
      public Object invoke(Object p, Method m, Object[] a) {
        if (m.getName().equals("getConnection")) {
          return proxy(Connection.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) {
              return m.getName().equals("prepareStatement") ? prepared((String) a[0]) : defaultFor(m);
            }
          });
        }
        return run(m, a == null || a.length == 0 ? null : a[0]);
      }
    });
    return db;
  }

  // Makes this the database of app.dialogs.RecordStore, which keeps the data folders (its own
  // start-up would launch a database server); dropFolderStore undoes it.
  ScriptedStatement asFolderStore() throws Exception {
    setFolderStore(new AppLauncher(), connection());
    return this;
  }

  static void dropFolderStore() throws Exception {
    setFolderStore(null, null);
  }

  private static void setFolderStore(AppLauncher source, DbConnection database) throws Exception {
    Field f = RecordStore.class.getDeclaredField("dbSource");
    f.setAccessible(true);
    f.set(null, source);
    f = RecordStore.class.getDeclaredField("database");
    f.setAccessible(true);
    f.set(null, database);
  }

  // A prepared statement logs its text when it runs and its bound values in order.
  private Object prepared(final String sql) {
    return proxy(PreparedStatement.class, new InvocationHandler() {
      public Object invoke(Object p, Method m, Object[] a) {
        if (m.getName().startsWith("set") && a != null && a.length == 2) {
          bound.add(a[1]);
          return null;
        }
        return run(m, sql);
      }
    });
  }

  private Object run(Method m, Object sql) {
    String name = m.getName();
    if (name.startsWith("execute")) {
      log.add((String) sql);
      if (!name.equals("executeUpdate")) {
        rows = answers[Math.min(queries++, answers.length - 1)];
      }
      return name.equals("executeQuery") ? resultSet() : defaultFor(m);
    }
    return name.equals("getResultSet") ? resultSet() : defaultFor(m);
  }

  private ResultSet resultSet() {
    final Object[][] rows = this.rows;
    final int[] at = {-1, 0};
    return (ResultSet) proxy(ResultSet.class, new InvocationHandler() {
      public Object invoke(Object p, Method m, Object[] a) {
        String name = m.getName();
        if (name.equals("next")) {
          at[1] = 0;
          return Boolean.valueOf(++at[0] < rows.length);
        }
        if (!name.startsWith("get") || a == null || a.length != 1) {
          return defaultFor(m);
        }
        Object value = a[0] instanceof Integer ? rows[at[0]][(Integer) a[0] - 1] : rows[at[0]][at[1]++];
        if (name.equals("getString")) {
          return String.valueOf(value);
        }
        if (name.equals("getInt")) {
          return Integer.valueOf(((Number) value).intValue());
        }
        if (name.equals("getFloat")) {
          return Float.valueOf(((Number) value).floatValue());
        }
        if (name.equals("getDouble")) {
          return Double.valueOf(((Number) value).doubleValue());
        }
        return value;
      }
    });
  }

  private static Object proxy(Class<?> type, InvocationHandler handler) {
    return Proxy.newProxyInstance(ScriptedStatement.class.getClassLoader(), new Class[] {type}, handler);
  }

  private static Object defaultFor(Method m) {
    Class<?> type = m.getReturnType();
    if (type == boolean.class) {
      return Boolean.TRUE;
    }
    if (type == int.class) {
      return Integer.valueOf(1);
    }
    return type.isPrimitive() ? Long.valueOf(0) : null;
  }
}
