/*
 * Static entry point: init records the app key and context and sets up logging, login installs the
 * token and opens a session, and getClient and getService lazily build one controller each from
 * the session's active RTM and RTC managers. Cached controllers belong to one session, so login
 * discards them and logout releases then discards them.
 */
package com.bralanor.vrshowlibrary;

import app.vr.InitInfoManager;
import app.vr.TokenManager;
import app.cysalin.factory.ClientCysaLinFactory;
import app.cysalin.factory.ServiceCysaLinFactory;
import app.vr.log.Logger;
import app.vr.session.SessionManager;
import app.rtc.engine.RtcManagerImpl;
import app.rtm.AgoraRtmManager;

import android.content.Context;

import com.bralanor.core.ConfigManager;
import com.bralanor.core.login.ConnectionEventListener;
import com.bralanor.core.network.token.TokenConstants.TokenStatus;
import com.bralanor.core.cysalin.client.ZQVRShowClient;
import com.bralanor.core.cysalin.service.ZQVRShowService;

public class ZQVRShowManager {
    /**
     * Volatile so double-checked creation publishes a fully built controller to other threads.
     */
    public static volatile ZQVRShowService serviceInstance = null;
    public static volatile ZQVRShowClient clientInstance = null;

    public static ZQVRShowClient getClient() {
        if (clientInstance == null) {
            // Client and service lock on different Class objects, so their creation never blocks
            // each other.
            synchronized (ZQVRShowClient.class) {
                if (clientInstance == null) {
                    clientInstance = ClientCysaLinFactory
                            .createClientController(
                                    SessionManager.getActiveRtmManager(),
                                    SessionManager.getActiveRtcManager());
                }
            }
        }
        return clientInstance;
    }

    public static ZQVRShowService getService() {
        if (serviceInstance == null) {
            synchronized (ZQVRShowService.class) {
                if (serviceInstance == null) {
                    serviceInstance = ServiceCysaLinFactory
                            .createServiceController(
                                    SessionManager.getActiveRtmManager(),
                                    SessionManager.getActiveRtcManager());
                }
            }
        }
        return serviceInstance;
    }

    public static void init(Context context, String appKey) {
        InitInfoManager.setAppKey(appKey);
        // Keeps the application context, not the caller's, so an Activity passed in is not
        // retained.
        InitInfoManager.setContext(context.getApplicationContext());
        Logger.init(context);
        Logger logger = Logger.getInstance();
        logger.logLevel = 3;
    }

    public static boolean isLoggedIn() {
        return SessionManager.isConnected();
    }

    public static void login(
            String uid,
            String token,
            ConnectionEventListener connectionEventListener) {
        // Dropped so the next getter builds against the new session; unlike logout, old
        // controllers are not released first.
        clientInstance = null;
        serviceInstance = null;

        TokenManager.setToken(token);
        // Status is set only here; renewToken swaps the token but leaves its status unchanged.
        TokenManager.updateTokenState(TokenStatus.VALID);

        SessionManager.login(uid, connectionEventListener, new RtcManagerImpl(), new AgoraRtmManager());
    }

    public static void renewToken(String token) {
        TokenManager.setToken(token);
    }

    public static void logout() {
        // Each controller is released only if one was built.
        if (clientInstance != null) {
            clientInstance.releaseCysaLin();
        }
        if (serviceInstance != null) {
            serviceInstance.releaseCysaLin();
            serviceInstance.unRegisterCallListener();
        }
        // The session ends only after both controllers are released.
        SessionManager.logout();

        serviceInstance = null;
        clientInstance = null;
    }

    public static ConfigManager.CysaLinGlobalConfig getConfig() {
        return ConfigManager.getConfig();
    }
}
