package com.vivo.push;

/**
 * Stand-in for vivo's push action callback: state 0 is success.
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
