/*
 * Common contract for outgoing and incoming signals: each one reports the type string that tags
 * its JSON.
 */
package app.vr.signal;

public interface Signalling {
    String getType();
}
