/*
 * Signalling channel that also receives parsed invitation messages through handleVrMessage.
 */
package app.vr.signal.engine.vr;

import app.vr.signal.SignallingChannel;
import app.vr.signal.engine.vr.info.InvitationInfo;

public interface VrSignallingListener
        extends SignallingChannel {

    void handleVrMessage(InvitationInfo info);

}
