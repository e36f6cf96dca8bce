package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One HTTP GET run on its own thread. The body, or an error text, goes to the callback as
 * handleResponse(id, body, error, url); a TimeoutWatcher reports an error after timeout ms.
 */
public final class HttpRequest implements Runnable {
    // The request last started, the one cancel() stops.
    private static volatile HttpRequest current;

    final int id;
    final String url;
    final int timeout;
    ResponseHandler callback;
    volatile boolean running;
    int elapsed;
    private HttpConnection connection;

    public HttpRequest(int id, String url, ResponseHandler callback, int timeout) {
        this.id = id;
        this.url = url;
        this.callback = callback;
        this.timeout = timeout;
    }

    public final void run() {
        current = this;
        running = true;
        new Thread(new TimeoutWatcher(this)).start();
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.GET);
            int status = connection.getResponseCode();
            if (status != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            in = connection.openInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while (running && (n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            finish(body.toByteArray(), null);
        } catch (Exception e) {
            finish(null, e.toString());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            close(this);
        }
    }

    // Reports once, unless the request was cancelled or timed out first.
    private void finish(byte[] data, String error) {
        ResponseHandler target;
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
            target = callback;
            callback = null;
        }
        if (target != null) {
            target.handleResponse(id, data, error, url);
        }
    }

    private static void close(HttpRequest request) {
        HttpConnection c = request.connection;
        request.connection = null;
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /** Called by the TimeoutWatcher once the timeout has been reported. */
    static void handleTimeout(HttpRequest request) {
        request.running = false;
        close(request);
    }

    /** Stops the request last started; it reports nothing more. */
    public static void cancel() {
        HttpRequest request = current;
        if (request != null) {
            synchronized (request) {
                request.callback = null;
                request.running = false;
            }
            handleTimeout(request);
        }
    }
}
