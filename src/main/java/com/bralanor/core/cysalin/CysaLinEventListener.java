/*
 * Callbacks for raw event messages, goods clicks, hang-up and state changes.
 */
package com.bralanor.core.cysalin;

public interface CysaLinEventListener {
    void handleCysaLinEvent(String message);

    void onClickGoods(String goodsJson);

    void onHangUp();

    void onCysaLinStateChanged(int state, int reason);
}
