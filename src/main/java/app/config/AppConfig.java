/*
 * Holds fixed build values as compile-time constants: debug off, release build type, version code
 * 1 and version name 1.0.
 */
package app.config;

public final class AppConfig {
    public static final boolean DEBUG_MODE = false;

    public static final String PACKAGE_NAME = "com.bralanor.agora";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0";
}
