package app.vr.signal.engine.vr.builder;

import app.vr.signal.SignallingBuilder;
import app.vr.signal.engine.vr.info.InvitationInfo;

/**
 * Writes an invitation, which the receiving engine dispatches to InvitationInfo.
 */
public class VrUrlBuilder extends SignallingBuilder {
    @Override
    public String getType() {
        return InvitationInfo.TYPE;
    }
}
