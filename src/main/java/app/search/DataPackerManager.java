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

  public void send(DataPacket data) {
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

    private SenderThread(DataPackerManager o) {
      manager = o;
      queue = new Vector();
    }

    @Override
    public void run() {
      while (true) {
        if (queue.size() > 0) {

          DataPacket data = getItem(0);
          HttpConnection conn = null;
          try {
            if (data.isPost()) {

              byte[] bytes = data.payload.getBytes("UTF-8");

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
              conn = (HttpConnection) Connector.open(data.url + "?" + data.payload,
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
          } catch (Throwable t) {
            if (data.listener != null) {
              if (t instanceof SecurityException) {
                data.listener.onSecurityError(data);
              } else {
                data.listener.onError(data, t);
              }
            } else {
              Logger2.log("DataPackerManager",
                  2, null, t);
            }
            // The retry count is decremented on failure.
            data.retries--;
            if (data.retries < 0) {
              dequeue(data);
            }
            if (conn != null) {
              try {
                conn.close();
              } catch (Throwable ex) {
              }
            }

          } finally {
            // Runs after every attempt, so the packet is removed from the queue whether or not the
            // send succeeded.
            dequeue(data);
            if (conn != null) {
              try {
                conn.close();
              } catch (Throwable ex) {
              }
            }
          }
        } else {
          // The queue check above is outside this lock, so a notify arriving between the check and
          // wait() is not seen until the next wake.
          synchronized (this) {
            try {
              wait();
            } catch (Exception e) {
            }
          }
        }
      }
    }

    public synchronized void wake() {
      notify();
    }

    void enqueue(DataPacket sms) {
      synchronized (this) {
        queue.addElement(sms);
      }

    }

    DataPacket getItem(int i) {
      synchronized (this) {
        return (DataPacket) queue.elementAt(i);
      }
    }

    void dequeue(DataPacket sms) {
      synchronized (this) {
        queue.removeElement(sms);
      }

    }
  }

}
