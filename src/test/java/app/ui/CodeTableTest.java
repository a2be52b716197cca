package app.ui;

import static org.junit.Assert.assertEquals;

import app.db.DbConnection;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.Statement;
import org.junit.After;
import org.junit.Test;

public class CodeTableTest {

  @After
  public void dropConnection() {
    Launcher.statusPanel = null;
  }

  // a statement whose every query answers the given id/name rows
  private static Statement rows(final int[] ids, final String[] names) {
    final int[] row = {-1};
    final ResultSet rs = (ResultSet) Proxy.newProxyInstance(CodeTableTest.class.getClassLoader(),
        new Class[] {ResultSet.class}, new InvocationHandler() {
          public Object invoke(Object p, java.lang.reflect.Method m, Object[] a) {
            if (m.getName().equals("next")) {
              return Boolean.valueOf(++row[0] < ids.length);
            }
            if (m.getName().equals("getInt")) {
              return Integer.valueOf(ids[row[0]]);
            }
            if (m.getName().equals("getString")) {
              return names[row[0]];
            }
            return null;
          }
        });
    return (Statement) Proxy.newProxyInstance(CodeTableTest.class.getClassLoader(),
        new Class[] {Statement.class}, new InvocationHandler() {
          public Object invoke(Object p, java.lang.reflect.Method m, Object[] a) {
            if (m.getName().equals("getResultSet")) {
              return rs;
            }
            return m.getName().equals("execute") ? Boolean.TRUE : null;
          }
        });
  }

  @Test
  public void looksUpTeamsBothWays() {
    DbConnection db = new DbConnection(false);
    db.statement = rows(new int[] {4, 17}, new String[] {"ALPHA", "BETA"});
    Launcher.statusPanel = db;

    CodeTable table = new CodeTable();

    assertEquals(2, table.size());
    assertEquals("BETA", table.findName(17));
    assertEquals(4, table.findId("ALPHA"));
    assertEquals(-1, table.findId("GAMMA"));
    assertEquals("", table.findName(5));
  }
}
