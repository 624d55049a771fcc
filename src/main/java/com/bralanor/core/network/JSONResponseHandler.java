/*
 * Turns an HTTP reply into a JSONObject. The status is checked before anything else, then the
 * whole body is buffered in memory and decoded with the charset the caller passes.
 * NetworkUtils.httpRequestWithPost calls it after writing the request, so the connection is
 * already open and sent.
 */
package com.bralanor.core.network;

import com.bralanor.core.network.exception.HttpResponseException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Reads a reply's body as a JSONObject. A status that is not 2xx throws HttpResponseException.
 */
public class JSONResponseHandler {

    public JSONObject handleResponse(HttpURLConnection connection, String charset) throws Exception {
        int status = connection.getResponseCode();
        // Only 200 to 299 pass. For example, a 400 throws here with the status and reason phrase,
        // and the body is never read.
        if (status < 200 || status >= 300) {
            throw new HttpResponseException(status, connection.getResponseMessage());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            // Copies in 4096-byte chunks until read returns -1 at end of stream, so bodies of any
            // length are gathered whole.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
        }
        // An empty body, or one that is not a JSON object, makes the JSONObject constructor throw,
        // and that exception reaches the caller.
        return new JSONObject(body.toString(charset));
    }
}
