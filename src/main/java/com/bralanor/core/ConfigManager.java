/*
 * Holds one shared set of global switches in a static instance; callers read and flip the
 * offline-model and dev-environment flags through it, and both dev-environment accessors log the
 * value.
 */
package com.bralanor.core;

import app.vr.log.Logger;

/**
 * 用于保存全局配置
 */
public class ConfigManager {
    public static final String TAG = "ConfigManager";
    /**
     * Created once when the class loads and returned by getConfig, so every caller reads and
     * changes the same flags.
     */
    public static final CysaLinGlobalConfig CONFIG = new CysaLinGlobalConfig();

    public static CysaLinGlobalConfig getConfig() {
        return CONFIG;
    }

    /**
     * 全局配置对象，用于各种开关
     */
    public final static class CysaLinGlobalConfig {
        /**
         * Both switches stay false until their setter is called.
         */
        public boolean mEnableForegroundOfflineModel = false;
        public boolean useDevEnvironment = false;

        public boolean isEnableForegroundOfflineModel() {
            return mEnableForegroundOfflineModel;
        }

        public boolean isUseDevEnvironment() {
            Logger.debug(TAG, "isUseDevEnvironment:" + useDevEnvironment);
            return useDevEnvironment;
        }

        /**
         * 开关：前台离线模式。
         */
        public void setEnableForegroundOfflineModel(boolean mEnableForegroundOfflineModel) {
            this.mEnableForegroundOfflineModel = mEnableForegroundOfflineModel;
        }

        /**
         * 开关：使用开发环境。
         */
        public void setUseDevEnvironment(boolean useDevEnvironment) {
            this.useDevEnvironment = useDevEnvironment;
            Logger.debug(TAG, "setUseDevEnvironment:" + this.useDevEnvironment);
        }
    }
}
