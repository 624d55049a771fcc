/*
 * Groups string constants into two nested interfaces. One holds the JSON keys for session data,
 * and the other holds the literal values those fields carry, such as on and off, true and false,
 * the caller and responder roles, and platform names.
 */
package app.vr;

/**
 * 配置数据相关key标识
 */
public interface Constants {
    /**
     * Fields declared in an interface are implicitly public static final, so the modifiers written
     * here only repeat that default.
     */
    interface SessionKeys {
        /** json解析时的key */
        public static final String IDENTITY = "identity";
        public static final String SHOW_TAKELOOK = "show_takelook";
        public static final String USER_INFO = "user_info";
        public static final String RESPONDER_INFO = "responder_info";
        public static final String TAKELOOK = "takelook";
        public static final String EXT_INFO = "ext_info";

        public static final String GET_RESPONDER_INFO_TOKEN = "get_responder_info_token";
        /** app id */
        public static final String APP_ID = "appid";
        public static final String SDK_SUPPORT = "sdk_support";
        public static final String PLATFORM = "platform";
        public static final String RTM_INFO = "rtm_info";
        public static final String SDK_LOGIN = "sdk_login";

    }

    /**
     * 配置字段的默认value
     */
    interface ConfigValues {
        /**
         * Both on/off and true/false are kept as strings, so a field is compared to these texts
         * with equals and not read as a boolean.
         */
        public static final String STATE_ON = "on";
        public static final String STATE_OFF = "off";

        public static final String STATE_FALSE = "false";
        public static final String STATE_TRUE = "true";
        public static final String ROLE_CALLER = "caller";
        public static final String ROLE_RESPONDER = "responder";
        public static final String PLATFORM_AGORA = "agora";

        public static final String PLATFORM_ANDROID = "android";
        public static final String PLATFORM_IOS = "ios";
    }


}
