/*
 * Checked exception carrying a message plus either a wrapped exception or an integer error code.
 */
package com.netease.nimlib.mixpush;

/**
 * 混合推送时产生的异常
 */

public class MixPushException extends Exception {

    private Exception innerException;

    private int errorCode;

    public MixPushException(String message) {
        super(message);
    }

    public MixPushException(String message,Exception e) {
        super(message);
        // The wrapped exception is not passed to super, so getCause returns null and callers must
        // use getInnerException.
        this.innerException = e;
    }

    public MixPushException(String message,int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public Exception getInnerException(){
        return innerException;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
