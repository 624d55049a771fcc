package com.bralanor.core.network.constants;

/**
 * Codes returned in the response code field; BaseResponse.isSuccessful checks for SUCCESS.
 */
public interface TokenStatusCode {
    /**
     * 请求成功
     */
    int SUCCESS = 1;

    /**
     * Token 验证失败
     */
    int TOKEN_VERIFY_FAILED = 32001;

    /**
     * Token 过期
     */
    int TOKEN_EXPIRED = 32002;
}
