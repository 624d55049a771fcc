package com.bralanor.core;

import app.vr.ErrorInfo2;

/**
 * The outcome arrives through onFailure with an ErrorInfo2, or through onSuccess with T.
 */
public interface ResultCallback<T> {
    void onFailure(ErrorInfo2 errorInfo);

    void onSuccess(T result);
}
