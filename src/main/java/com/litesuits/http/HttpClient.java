/*
 * Runs one blocking HttpURLConnection exchange for a Request. It sends the full url and headers,
 * plus a streamed POST body when one is set. It reads the whole answer as UTF-8, but only for
 * status 200. Any IOException becomes status -1, and the connection is disconnected on every path.
 */
package com.litesuits.http;

import com.litesuits.http.request.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a request and reads the answer; blocking, so callers run it off the main thread.
 */
public class HttpClient {

    public static class Response {
        /**
         * The HTTP status, or -1 when no connection could be made.
         */
        public final int status;
        public final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    public static Response execute(Request request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getFullUrl()).openConnection();
            // Timeouts are in ms; when one expires an IOException is thrown, which yields status
            // -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.getHttpBody() != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Chunk length 0 picks the default size, so the body streams without a known
                // length.
                connection.setChunkedStreamingMode(0);
                connection.setRequestProperty("Content-Type", request.getHttpBody().getContentType());
                OutputStream out = connection.getOutputStream();
                request.getHttpBody().writeTo(out);
                out.close();
            }
            int status = connection.getResponseCode();
            // Any other status, other 2xx codes included, returns a null body.
            if (status != HttpURLConnection.HTTP_OK) {
                return new Response(status, null);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // The whole answer is collected before decoding, so no multibyte character is split
            // between buffers.
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return new Response(status, bytes.toString("UTF-8"));
        } catch (IOException e) {
            return new Response(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
