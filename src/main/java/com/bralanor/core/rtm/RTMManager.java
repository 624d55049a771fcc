package com.bralanor.core.rtm;

import app.vr.KeyValueSource;

import com.bralanor.core.ResultCallback;

/**
 * RTM 管理器对象
 */
public interface RTMManager {
    /**
     * 初始化 RTM 管理器
     */
    void init(String appId);

    boolean isInitSucceed();

    void registerEventListener(RTMEventListener listener);

    /**
     * getRTMToken reports through ResultCallback; the H5 variants use RTMTokenResultCallback,
     * whose onFailure carries no reason.
     */
    void getRTMToken(String userId, ResultCallback<String> callback);

    void getH5RTMToken(RTMTokenResultCallback callback);

    void updateH5RTMToken(RTMTokenResultCallback callback);

    void sendPeerMessage(String peerId, String message, ResultCallback<Void> callback);

    void logout();

    void createRoom(CreateRTMChannelResultCallback callback);

    void queryPeersOnlineStatusOfficial(String userId, QueryPeersOnlineStatusResultCallback callback);

    String getH5AppId();

    String getContainerRTMId();

    String getH5RTMId();

    /**
     * Both account lookups deliver a KeyValueSource; ClientCysaLinConfig uses its key as appid and
     * its value as vr_rtm_uid.
     */
    void getContainerRTMAccountInfo(String userId, ResultCallback<KeyValueSource> resultCallback);

    void getH5RTMRTCAccountInfo(String userId, ResultCallback<KeyValueSource> resultCallback);
}
