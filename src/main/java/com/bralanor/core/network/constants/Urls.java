/*
 * Base addresses for the open platform's production and development environments.
 */
package com.bralanor.core.network.constants;

public interface Urls {
    /**
     * 正式环境
     */
    String OPEN_BASE_URL = "https://open.vendor.example/";

    /**
     * 开发环境
     */
    String DEV_OPEN_BASE_URL = "https://opendev.vendor.example/";
}
