/*
 * Controls an RTC session: init with an app id, create or join a channel, publish and subscribe
 * streams, mute, leave and destroy. Publish, stop and mute calls return an int status directly,
 * while subscribe, join and create report through callbacks; members are identified by int uids.
 */
package com.bralanor.core.rtc;

import com.bralanor.core.ResultCallback;

import java.util.List;

/**
 * RTC 管理器对象
 */
public interface RTCManager {
    /**
     * 初始化 RTC 管理器
     *
     * @param rtcAppId RTC 账号信息
     */
    void init(String rtcAppId);

    boolean isInitSucceed();

    void registerEventListener(RTCEventListener listener);

    int startPublishStream();

    void subscribeAllMembers(ResultCallback<Void> callback);

    void cancelSubscribe(List<Integer> memberUidList, ResultCallback<Void> callback);

    void cancelSubscribeAllMembers(ResultCallback<Void> callback);

    void leaveChannel();

    int stopPublishStream();

    int getContainerRTCId();

    void destroy();

    void createChannel(CreateRTCChannelResultCallback callback);

    void joinChannel(String channelId, String userId, ResultCallback<Void> callback);

    int mute();

    int unMute();

    /**
     * 订阅对方的流
     *
     * @param pullModelIdList 对端 id 列表
     */
    void subscribeMembers(List<Integer> pullModelIdList);
}
