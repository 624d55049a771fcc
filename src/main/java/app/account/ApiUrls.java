/*
 * Picks a development or a production host for the account and token endpoints. The shared config
 * is asked on every call, so a change to its environment flag applies from the next request on.
 */
package app.account;

import com.bralanor.core.ConfigManager;

public class ApiUrls {

    public static String getAccountUrl() {
        String AccountUrl;
        if (ConfigManager.getConfig().isUseDevEnvironment()) {
            AccountUrl = "https://opendev.tourhost.example/api/v2/op/openapi/takelook/agora/accounts/";
        } else {
            AccountUrl = "https://open.tourhost.example/api/v2/op/openapi/takelook/agora/accounts/";
        }

        return AccountUrl;
    }

    /**
     * AccountManager posts both RTC and RTM token requests to this one endpoint.
     */
    public static String getTokenUrl() {
        String TokenUrl;
        if (ConfigManager.getConfig().isUseDevEnvironment()) {
            TokenUrl = "https://opendev.tourhost.example/api/v2/op/openapi/takelook/agora/tokens/";
        } else {
            TokenUrl = "https://open.tourhost.example/api/v2/op/openapi/takelook/agora/tokens/";
        }

        return TokenUrl;
    }

}
