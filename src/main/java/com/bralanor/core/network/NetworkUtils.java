package com.bralanor.core.network;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP requests of the account and token service.
 */
public class NetworkUtils {

    /**
     * POSTs params as one JSON object, in the given charset and content type, with the headers,
     * and returns what the handler makes of the reply.
     */
    public static JSONObject httpRequestWithPost(String url, Map<String, Object> params, String charset,
                                                 String contentType, Map<String, String> headers,
                                                 JSONResponseHandler handler) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            connection.setRequestProperty("Content-Type", contentType + "; charset=" + charset);
            byte[] body = new JSONObject(params).toString().getBytes(charset);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            return handler.handleResponse(connection, charset);
        } finally {
            connection.disconnect();
        }
    }
}
