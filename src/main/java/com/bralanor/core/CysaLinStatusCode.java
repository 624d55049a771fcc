package com.bralanor.core;

/**
 * Codes are plain ints, so nothing checks that a value belongs to the group a parameter expects.
 * Each nested group numbers from 1 on its own: 3 is CONNECTED in ConnectionState but INIT_FAILURE
 * in ConnectionChangeReason. CysaLinState reuses ConnectionState's CONNECTING, CONNECTED and
 * RECONNECTING numbers (2 to 4) and adds 5 and 6. No group defines 0, so a 0 matches no code.
 */
public interface CysaLinStatusCode {
    /**
     * 连接状态
     */
    interface ConnectionState {
        /**
         * 未连接
         */
        int CONNECTION_STATE_DISCONNECTED = 1;
        /**
         * 连接中
         */
        int CONNECTION_STATE_CONNECTING = 2;
        /**
         * 已连接
         */
        int CONNECTION_STATE_CONNECTED = 3;
        /**
         * 重连中
         */
        int CONNECTION_STATE_RECONNECTING = 4;
    }

    /**
     * 连接状态变化原因
     */
    interface ConnectionChangeReason {
        /**
         * 初始化连接
         */
        int CONNECTION_CHANGE_REASON_INIT = 1;
        /**
         * 初始化成功
         */
        int CONNECTION_CHANGE_REASON_INIT_SUCCESS = 2;
        /**
         * 初始化失败
         */
        int CONNECTION_CHANGE_REASON_INIT_FAILURE = 3;
        /**
         * 连接销毁
         */
        int CONNECTION_CHANGE_REASON_DESTROY = 4;
        /**
         * 被远端登录
         */
        int CONNECTION_CHANGE_REASON_REMOTE_LOGIN = 5;
        /**
         * 由于某种原因中断
         */
        int CONNECTION_CHANGE_REASON_INTERRUPTED = 6;
        /**
         * APPID错误
         */
        int CONNECTION_CHANGE_REASON_APPID_ERROR = 7;
        /**
         * token错误
         */
        int CONNECTION_CHANGE_REASON_TOKEN_ERROR = 8;
    }


    /**
     * App状态，初始为VRSHOW_STATE_DEFAULT，表征APP未处于任何状态（无会话）
     */
    interface CysaLinState {
        /**
         * 空闲状态
         */
        int CYSALIN_STATE_DEFAULT = 1;
        /**
         * 连接云端信令中
         */
        int CYSALIN_STATE_CONNECTING = 2;
        /**
         * 已连接云端信令
         */
        int CYSALIN_STATE_CONNECTED = 3;
        /**
         * 重连中
         */
        int CYSALIN_STATE_RECONNECTING = 4;

        /*连接服务失败*/
        int CYSALIN_STATE_CONNECT_FAILED = 5;

        /**
         * 发起呼叫中
         */
        int CYSALIN_STATE_CALLING = 6;
    }

    /**
     * VRShow状态改变原因
     */
    interface CysaLinStateChangeChangeReason {
        /**
         * 被叫方发起应答
         */
        int CYSALIN_STATE_CHANGE_REASON_ANSWER = 1;
        /**
         * 应答建立连接成功
         */
        int CYSALIN_STATE_CHANGE_REASON_CONNECT_SUCCESS = 2;
        /**
         * 建立连接失败
         */
        int CYSALIN_STATE_CHANGE_REASON_INTERRUPTED = 3;
        /**
         * 音频/消息通道连接失败
         */
        int CYSALIN_STATE_CHANGE_REASON_AUDIO_CONNECT_FAILED = 4;
        /**
         * 呼叫发起取消
         */
        int CYSALIN_STATE_CHANGE_REASON_CANCEL = 5;
        /**
         * 呼叫无效
         */
        int CYSALIN_STATE_CHANGE_REASON_INVALID = 6;
        /**
         * 配置错误
         */
        int CYSALIN_STATE_CHANGE_REASON_CONFIG_ERROR = 7;
        /**
         * 结束通话
         */
        int CYSALIN_STATE_CHANGE_REASON_FINISH = 8;
        /**
         * 呼叫
         */
        int CYSALIN_STATE_CHANGE_REASON_CALL = 9;
        /**
         * 拒绝应答
         */
        int CYSALIN_STATE_CHANGE_REASON_REFUSE = 10;
        /**
         * 未登录
         */
        int CYSALIN_STATE_CHANGE_REASON_NOT_LOGGED_IN = 11;
    }
}
