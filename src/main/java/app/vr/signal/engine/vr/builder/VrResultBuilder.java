package app.vr.signal.engine.vr.builder;

import app.vr.signal.SignallingBuilder;

/**
 * Writes the answer to an invitation.
 */
public class VrResultBuilder extends SignallingBuilder {
    public static final String TYPE = "vr_result";

    @Override
    public String getType() {
        return TYPE;
    }
}
