// Replacement for a small in-house HTTP client (no public artifact): one request over HttpURLConnection; the body of
// a successful (2xx) answer is the response, else the response stays null.
package com.http.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WebRequest {

    private final String url;
    private String response;

    public WebRequest(String url) {
        this.url = url;
    }

    public void send(RequestMethod method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            if (connection.getResponseCode() / 100 == 2) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                    response = new String(body.toByteArray(), StandardCharsets.UTF_8);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    public String getResponse() {
        return response;
    }
}
