/*
 * An IOException for failed HTTP requests that can carry a status code.
 */
package com.bralanor.core.network.exception;

import java.io.IOException;

/**
 * HTTP 请求时的异常
 */
public class HttpResponseException extends IOException {
    /**
     * Stays 200 unless built with the status-code constructor; the message-only constructors keep
     * it.
     */
    public int statusCode = 200;

    public HttpResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public HttpResponseException(String message) {
        super(message);
    }

    public HttpResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
