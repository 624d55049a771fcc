package com.heytap.msp.push.callback;

/**
 * Stand-in for OPPO's push register callback: response code 0 is success.
 */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerId);

    void onUnRegister(int responseCode);
}
