/*
 * Creates the client-side controller: each call wraps the given RTM and RTC managers in a new
 * RtcRtmCysaLinClient.
 */
package app.cysalin.factory;

import app.cysalin.client.RtcRtmCysaLinClient;

import com.bralanor.core.rtc.RTCManager;
import com.bralanor.core.rtm.RTMManager;
import com.bralanor.core.cysalin.client.ZQVRShowClient;

/**
 * 客户端看货实例工厂类
 *
 */
public class ClientCysaLinFactory {

    public static ZQVRShowClient createClientController(RTMManager rtmManager
            , RTCManager rtcManager) {
        return new RtcRtmCysaLinClient(rtmManager, rtcManager);
    }
}
