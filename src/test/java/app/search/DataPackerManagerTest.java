package app.search;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The test is both the server's handler and the listener of the requests.
 */
public class DataPackerManagerTest implements RequestListener, HttpHandler {
  /**
   * seen holds what the server received, got what the listener was told; they are filled from
   * other threads.
   */
  private final Vector seen = new Vector(), got = new Vector();
  private final DataPackerManager manager = new DataPackerManager();
  private HttpServer server;
  private String base;

  @Before
  public void start() throws IOException {
    // Port 0 takes any free port; base holds the one given.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this);
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  public void handle(HttpExchange x) throws IOException {
    String q = x.getRequestURI().getRawQuery();
    // A GET carries its query in the URI; a POST has none, so the body is read instead.
    if (q == null) q = new String(readAll(x.getRequestBody()), "UTF-8");
    seen.addElement(x.getRequestMethod() + " " + q);
    byte[] b = ("ok " + q).getBytes("UTF-8");
    // Path "/fail" answers 500, which the manager reports as an error.
    x.sendResponseHeaders(x.getRequestURI().getPath().equals("/fail") ? 500 : 200, b.length);
    x.getResponseBody().write(b);
    x.close();
  }

  /**
   * notifyAll wakes await as each answer arrives.
   */
  public synchronized void onResponse(HttpRequest r, byte[] b) {
    got.addElement(new String(b));
    notifyAll();
  }

  public synchronized void onSecurityError(HttpRequest r) {
  }

  public synchronized void onError(HttpRequest r, Throwable t) {
    got.addElement("error");
    notifyAll();
  }

  private synchronized String await(int n) throws InterruptedException {
    // Waits at most about 5 s (50 × 100 ms) and returns whatever has come, even if fewer than n.
    for (int i = 0; i < 50 && got.size() < n; i++) wait(100);
    return got.toString();
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int c; (c = in.read()) >= 0;) out.write(c);
    return out.toByteArray();
  }

  private HttpRequest packet(String path, String query, int retry) {
    // false gives a GET; 1072 passes true and the server sees a POST.
    return new HttpRequest(base + path, query, false, retry, this);
  }

  @Test
  public void sendsPostBodyAndGetQuery() throws Exception {
    manager.send(new HttpRequest(base + "/p", "a=1&b=%D8%A7", true, 0, this));
    manager.send(packet("/g", "c=2", 0));
    // Answers come in the order sent, one request at a time.
    assertEquals("[ok a=1&b=%D8%A7, ok c=2]", await(2));
    assertEquals("[POST a=1&b=%D8%A7, GET c=2]", seen.toString());
    assertEquals("ok d=4", new String(readAll(new Address(base + "/x?d=4").openStream())));
  }

  @Test
  public void failingPacketIsTriedRetryMoreTimesThenDropped() throws Exception {
    manager.send(packet("/fail", "f", 2));
    manager.send(packet("/g", "n", 0));
    // Retry 2 means three tries and three errors; only then is the next packet sent.
    assertEquals("[error, error, error, ok n]", await(4));
    assertEquals(4, seen.size());
  }

  @Test
  public void packetQueuedJustBeforeTheWorkerWaitsIsSent() throws Exception {
    manager.send(packet("/g", "1", 0));
    await(1);
    // Gives the worker time to find the queue empty and wait.
    Thread.sleep(300); // the worker now waits
    // Reaches the private fields "worker" and "queue" by name, so renaming them breaks this test.
    Field f = DataPackerManager.class.getDeclaredField("worker");
    f.setAccessible(true);
    Object worker = f.get(manager);
    f = worker.getClass().getDeclaredField("queue");
    f.setAccessible(true);
    // The first time the worker finds the queue empty, another thread sends "3" before the worker
    // goes on.
    f.set(worker, new Vector() {
      boolean armed = true;

      // when the worker first finds the queue empty, another thread sends a packet before it goes on
      public int size() {
        int n = super.size();
        if (n == 0 && armed) {
          armed = false;
          Thread t = new Thread() {
            public void run() {
              manager.send(packet("/g", "3", 0));
            }
          };
          t.start();
          try {
            // The join gives up after 500 ms, so the check goes on even if that send blocks.
            t.join(500);
          } catch (InterruptedException e) {
          }
        }
        return n;
      }
    });
    // Sending "2" wakes the worker; "3" arrives while it checks the queue, and must still be sent
    // rather than left waiting.
    manager.send(packet("/g", "2", 0));
    assertEquals("[ok 1, ok 2, ok 3]", await(3));
  }
}
