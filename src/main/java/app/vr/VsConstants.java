/*
 * Three short string keys for info, login and host entries, kept together as constants.
 */
package app.vr;

public final class VsConstants {
    public static final String INFO_KEY = "VS_I";
    public static final String LOGIN_KEY = "VS_L";
    public static final String HOST_KEY = "VS_H";
}
