/*
 * Holds the log tag that AccountManager passes with its error messages.
 */
package app.config;

public interface SdkConstants {
    String SERVICE_TAG = "VS_SW";
}
