/*
 * Queues each request on one worker and calls at most one of its two callbacks per request. read
 * performs the exchange and returns the body text, which send parses into a JSONObject. A
 * RequestException from read reaches the error callback unchanged. Any other failure, including a
 * reply that is not a JSON object, is wrapped in a RequestException with no response. A status of
 * 400 or more is a failure; lower statuses are read as the body.
 */
package com.ralbetec.ads.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Form POST (or GET when form is null) with a JSON reply, one at a time on the SDK's own thread;
 * the callbacks run on that thread.
 */
public class JsonRequest {

    /**
     * A daemon thread does not keep the process alive. Because it is a single thread, a slow
     * request holds back every later one for up to its timeouts.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "ralbetec-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void send(final String url, final Map<String, String> form,
                            final SuccessCallback<JSONObject> success, final ErrorCallback error) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    reply = new JSONObject(read(url, form));
                } catch (RequestException e) {
                    if (error != null) error.onError(e);
                    return;
                } catch (Exception e) {
                    if (error != null) error.onError(new RequestException(e.getMessage(), e));
                    return;
                }
                // Outside the try, so an exception thrown by the success callback is not turned
                // into an error callback.
                if (success != null) success.onSuccess(reply);
            }
        });
    }

    static String read(String url, Map<String, String> form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows ten seconds each for connecting and for waiting on data; a timeout reaches the
        // error callback wrapped.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (form != null) {
            StringBuilder body = new StringBuilder();
            // Fields are joined in the map's iteration order and encoded as UTF-8, and a null
            // value is sent empty, so {q: "a b", id: null} gives q=a+b&id=.
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
            }
            // Enabling output makes HttpURLConnection send a POST instead of its default GET.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        if (status >= 400) {
            connection.disconnect();
            throw new RequestException(new RequestException.Response(status));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies until read returns -1 at end of stream; the whole body is held in memory
            // before decoding.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        } finally {
            // Runs after a successful read and after a failed one alike.
            connection.disconnect();
        }
    }
}
