/*
 * Starts an HSQLDB server through DatabaseServerRunner on a free port, with a database in a
 * temporary folder. It connects over JDBC on loopback and checks that DbConnection.pingAndClose
 * reports success and closes the statement it holds.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseServerRunnerTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void runnerStartsAServerOnLoopbackThatTheCloseJobLetsGoOf() throws Exception {
    int port;
    // Port 0 lets the system choose a free port; the socket is closed again so that the server can
    // bind the port.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    String[] args = {"--port", Integer.toString(port),
                     "--database.0", "file:" + folder.getRoot() + "/test",
                     "--dbname.0", "test", "--silent", "true"};
    // The test connects right after run returns, so the server must be listening by then.
    new DatabaseServerRunner(args).run();

    Connection connection = DriverManager.getConnection(
        "jdbc:hsqldb:hsql://127.0.0.1:" + port + "/test", "SA", "");
    try {
      DbConnection db = new DbConnection(true);
      db.statement = connection.createStatement();
      ResultSet rs = db.statement.executeQuery("VALUES 1");
      assertTrue(rs.next());
      assertEquals(1, rs.getInt(1));

      assertTrue(db.pingAndClose());   // MainFrame's Close
      assertTrue(db.statement.isClosed());
    } finally {
      // SHUTDOWN stops the server and lets go of the database files in the temporary folder.
      connection.createStatement().execute("SHUTDOWN");
      connection.close();
    }
  }
}
