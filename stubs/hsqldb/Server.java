package hsqldb;

import org.hsqldb.persist.HsqlProperties;
import org.hsqldb.server.ServerConstants;

/**
 * Stand-in for the modified HSQLDB server the project was built with: an
 * org.hsqldb.Server that takes its command line in the constructor, starts at
 * once and tells in bConectado whether it came up. No registry serves it.
 * This one hands on to HSQLDB's own org.hsqldb.server.Server: the arguments are
 * read as HSQLDB's command line reads them (--port, --database.0, --dbname.0 ...),
 * the server listens on 127.0.0.1 only and never calls System.exit.
 * It can't sit in org.hsqldb itself: the HSQLDB jar seals that package.
 */
public class Server extends org.hsqldb.server.Server {

    public boolean bConectado = false;

    public Server(String[] args) {
        super();
        try {
            HsqlProperties props = HsqlProperties.argArrayToProps(args, "server");
            setProperties(props);
            setAddress("127.0.0.1");
            setNoSystemExit(true);
            start();
            bConectado = getState() == ServerConstants.SERVER_STATE_ONLINE;
        } catch (Exception e) {
            System.out.println("server not started: " + e);
        }
    }
}
