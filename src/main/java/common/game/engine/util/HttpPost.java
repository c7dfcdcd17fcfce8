/*
 * Sends the values by POST as a UTF-8 url-encoded form and returns the reply body as text. send
 * builds the whole body first so its exact length can be declared. It then writes the body, checks
 * the status and reads the reply to the end of the stream. The connection is disconnected whether
 * send returns or throws, and each call opens a new one.
 */
package common.game.engine.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts values as an url-encoded form and answers the body of the reply.
 */
public class HttpPost {
    private final String url;
    private final Map<String, String> values;

    public HttpPost(String url, Map<String, String> values) {
        this.url = url;
        this.values = values;
    }

    /** The reply's body; an IOException when the server cannot be reached or answers an error. */
    public String send() throws IOException {
        StringBuilder form = new StringBuilder();
        // Pairs are joined with '&' in the map's iteration order; for example {"a": "x y"} gives
        // "a=x+y". A null value is sent as the text "null", and an empty map sends an empty body.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        byte[] body = form.toString().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The declared length must match the bytes written, which holds because the body is
            // written whole, once.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Any status but 200, even another 2xx such as 201, becomes an IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                // The reply is decoded as UTF-8 whatever charset the server names.
                return reply.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
