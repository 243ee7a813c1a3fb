package app.search;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Sends data packets to a server over HTTP on a background thread.
 */
public class DataPackerManager {
  private final static Object lock = new Object(), workerLock = new Object();
  private SenderThread worker;

  public void send(HttpRequest data) {
    // The worker is created lazily on the first send, and later sends only enqueue and wake it.
    // This check is not synchronized.
    if (worker == null) {
      worker = new SenderThread(this);
      worker.enqueue(data);
      worker.start();
    } else {
      worker.enqueue(data);
      worker.wake();
    }

  }

  private static class SenderThread extends Thread {
    private final DataPackerManager manager;
    Vector queue;

    private SenderThread(DataPackerManager manager) {
      this.manager = manager;
      queue = new Vector();
    }

    @Override
    public void run() {
      while (true) {
        if (queue.size() > 0) {

          HttpRequest data = getItem(0);
          HttpConnection conn = null;
          try {
            if (data.isPost()) {

              byte[] bytes = data.query.getBytes("UTF-8");

              conn = (HttpConnection) Connector.open(data.url,
                  Connector.READ_WRITE);
              conn.setRequestMethod(HttpConnection.POST);
              conn.setRequestProperty("Content-Type", "text/plain");
              // A second set of the same header. For POST the form-urlencoded value is the one set
              // last.
              conn.setRequestProperty("Content-Type",
                  "application/x-www-form-urlencoded");
              conn.setRequestProperty(
                  "User-Agent",
                  System.getProperty("MIDlet-Name") + "/"
                      + System.getProperty("MIDlet-Version"));
              conn.setRequestProperty("Content-Length",
                  Integer.toString(bytes.length));
              conn.openOutputStream().write(bytes);
            } else {
              conn = (HttpConnection) Connector.open(data.url + "?" + data.query,
                  Connector.READ_WRITE, true);
              conn.setRequestMethod(HttpConnection.GET);
              conn.setRequestProperty("Content-Type", "text/plain");
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            InputStream in = conn.openInputStream();
            int size;
            // The whole response is buffered in memory before the listener sees it.
            while ((size = in.read(buffer)) > 0) {
              baos.write(buffer, 0, size);
            }
            if (data.listener != null) {
              try {
                data.listener.onResponse(data, baos.toByteArray());
              } catch (Exception e) {
              }
            }
            dequeue(data);
          } catch (Throwable t) {
            if (data.listener != null) {
              if (t instanceof SecurityException) {
                data.listener.onSecurityError(data);
              } else {
                data.listener.onError(data, t);
              }
            } else {
              Logger.logError("DataPackerManager",
                  null, t);
            }
            // The retry count is decremented on failure.
            data.retry--;
            if (data.retry < 0) {
              dequeue(data);
            }
            if (conn != null) {
              try {
                conn.close();
              } catch (Throwable ex) {
              }
            }

          } finally {
            if (conn != null) {
              try {
                conn.close();
              } catch (Throwable ex) {
              }
            }
          }
        } else {
          synchronized (this) {
            try {
              if (queue.size() == 0) wait();
            } catch (Exception e) {
            }
          }
        }
      }
    }

    public synchronized void wake() {
      notify();
    }

    void enqueue(HttpRequest request) {
      synchronized (this) {
        queue.addElement(request);
      }

    }

    HttpRequest getItem(int i) {
      synchronized (this) {
        return (HttpRequest) queue.elementAt(i);
      }
    }

    void dequeue(HttpRequest request) {
      synchronized (this) {
        queue.removeElement(request);
      }

    }
  }

}
