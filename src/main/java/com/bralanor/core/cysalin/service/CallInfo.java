/*
 * Carries the extra info string passed with a received call to onReceiveCall.
 */
package com.bralanor.core.cysalin.service;

public class CallInfo {
    public String extraInfo;

    public CallInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
