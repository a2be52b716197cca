package ftp;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Stand-in for the old JDK FTP client sun.net.ftp.FtpClient (gone from Java 17, and its
 * package can't be added to). Only the members DownloadTask calls; the work is handed on to
 * commons-net's FTPClient.
 */
public class FtpClient {
  private final FTPClient client = new FTPClient();

  /** Opens the control connection to the host's FTP port. */
  public FtpClient(String host) throws IOException {
    client.connect(host);
    if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
      client.disconnect();
      throw new IOException(client.getReplyString());
    }
  }

  public void login(String user, String password) throws IOException {
    if (!client.login(user, password)) {
      throw new IOException(client.getReplyString());
    }
    client.enterLocalPassiveMode();
  }

  public void binary() throws IOException {
    client.setFileType(FTP.BINARY_FILE_TYPE);
  }

  public void cd(String dir) throws IOException {
    if (!client.changeWorkingDirectory(dir)) {
      throw new FileNotFoundException(dir);
    }
  }

  /** The remote file's contents; closing the stream ends the transfer. */
  public InputStream get(String name) throws IOException {
    InputStream in = client.retrieveFileStream(name);
    if (in == null) {
      throw new FileNotFoundException(name);
    }
    return new FilterInputStream(in) {
      public void close() throws IOException {
        super.close();
        client.completePendingCommand();
      }
    };
  }
}
