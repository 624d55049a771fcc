/*
 * Holds fixed build values as compile-time constants: debug off, a release build type, and the
 * version code and name.
 */
package app.vr;

public final class AppConfig {
    public AppConfig() {
    }

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.bralanor.core";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
