package com.bralanor.core;

import app.vr.ErrorInfo;

/**
 * The outcome arrives through onFailure with an ErrorInfo, or through onSuccess with T.
 */
public interface ResultCallback<T> {
    void onFailure(ErrorInfo errorInfo);

    void onSuccess(T result);
}
