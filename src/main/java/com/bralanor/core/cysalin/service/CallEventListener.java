/*
 * Callbacks for a received call with its info, its cancellation, or invalidity.
 */
package com.bralanor.core.cysalin.service;

public interface CallEventListener {
    void onReceiveCall(CallInfo callInfo);
    void onCancelCall();
    void onCallInvalid();
}
