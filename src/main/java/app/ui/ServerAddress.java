package app.ui;

import java.net.InetAddress;
import java.net.UnknownHostException;

// the data server's address from a "host[:port]" text; an empty host is this machine
class ServerAddress {
  private String host;
  private String port = "";

  ServerAddress(String address) {
    host = address.trim();
    int colon = host.lastIndexOf(':');
    if (colon >= 0 && host.indexOf(':') == colon) {
      port = host.substring(colon);
      host = host.substring(0, colon);
    }
  }

  // the host's IP address with the port, as a URL names it
  String resolve() {
    try {
      String address = InetAddress.getByName(host).getHostAddress();
      if (address.indexOf(':') >= 0) {
        address = "[" + address + "]";
      }
      return address + port;
    }
    catch (UnknownHostException e) {
      System.out.println(e.toString());
      return host + port;
    }
  }
}
