/*
 * Creates the capturing-side controller: each call wraps the given RTM and RTC managers in a new
 * CysaLinServiceImpl.
 */
package app.cysalin.factory;

import app.cysalin.call.CysaLinServiceImpl;

import com.bralanor.core.rtc.RTCManager;
import com.bralanor.core.rtm.RTMManager;
import com.bralanor.core.cysalin.service.ZQVRShowService;

/**
 * 拍摄端看货实例工厂类
 *
 */
public class ServiceCysaLinFactory {

    public static ZQVRShowService createServiceController(RTMManager rtmManager
            , RTCManager rtcManager) {
        return new CysaLinServiceImpl(rtmManager, rtcManager);
    }
}
