package app.search;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpUrlOpener implements StreamOpener {

  @Override
  public boolean supports(String url) {
    // The check is case-sensitive, so "HTTP:" is not accepted.
    return url.startsWith("http:") || url.startsWith("https:");
  }

  @Override
  public InputStream openInputStream(String url) throws IOException {
    // The connection object is not kept. Only its input stream is handed to the caller.
    HttpConnection connection = (HttpConnection) Connector.open(url,
        Connector.READ);
    return connection.openInputStream();
  }
}
