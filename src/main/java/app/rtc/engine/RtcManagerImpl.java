/*
 * Implements RTCManager on top of one Agora RtcEngine and the RtcEventHandler the engine is
 * created with. init loads account info asynchronously; on success the engine is built with the
 * container RTC account's app id, and listeners get onInitSucceed or onInitFailed. createChannel
 * generates a UUID channel and fetches its token, and joinChannel joins using the account id as
 * uid. After that, publishing and subscribing are done by muting and unmuting the local and remote
 * audio streams. Most calls return -1 or do nothing until init succeeds.
 */
package app.rtc.engine;

import app.account.AccountManager;
import app.account.Callback;
import app.vr.ErrorInfo;
import app.vr.InitInfoManager;
import app.vr.log.Logger;

import android.content.Context;

import com.bralanor.core.ResultCallback;
import com.bralanor.core.rtc.CreateRTCChannelResultCallback;
import com.bralanor.core.rtc.RTCEventListener;
import com.bralanor.core.rtc.RTCManager;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.ChannelMediaOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RtcManagerImpl implements RTCManager {

    public RtcEngine rtcEngine;

    public AccountManager accountManager;

    public String channelName;

    public boolean initSucceed;

    public RtcEventHandler eventHandler = new RtcEventHandler();

    /**
     * Receives init and account-info events, while engine events go through eventHandler's own
     * list. registerEventListener fills both lists, and a listener registered after init completes
     * never receives onInitSucceed.
     */
    public List<RTCEventListener> listeners = new ArrayList<>();


    @Override
    public void cancelSubscribe(List<Integer> userIDs, ResultCallback<Void> channelResultCallback) {
        if (rtcEngine != null) {
            for (int userId : userIDs) {
                rtcEngine.muteRemoteAudioStream(userId, true);
            }
        }
    }

    /**
     * leaveChannel passes null here, which works because the callback is not read.
     */
    @Override
    public void cancelSubscribeAllMembers(final ResultCallback<Void> channelResultCallback) {
        if (rtcEngine != null) {
            Logger.info("VS_H", "cancel subscribe");
            rtcEngine.muteAllRemoteAudioStreams(true);
        }
    }

    /**
     * The UUID becomes both the new channel name and the handler's channel for later token
     * renewals. The handler also receives the current engine here, so calling this before init
     * succeeds leaves the handler with a null engine.
     */
    @Override
    public void createChannel(final CreateRTCChannelResultCallback callback) {
        final String uuid = UUID.randomUUID().toString();
        eventHandler.setChannelName(uuid);
        eventHandler.setRtcEngine(rtcEngine);

        accountManager.loadRtcToken(uuid, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                String rtcToken = accountManager.getRtcTokenInfo().getContainerRtcToken().getToken();
                callback.onSuccess(uuid, rtcToken);
            }

            @Override
            public void onFailure() {
                callback.onFailure(1, 1);
            }

            @Override
            public void onZQTokenError() {
                callback.onZQTokenError();
            }
        });
    }

    /**
     * Destroys the engine through the static RtcEngine.destroy and clears this class's listener
     * list. eventHandler's list, the rtcEngine field and initSucceed are left as they were.
     */
    @Override
    public void destroy() {
        RtcEngine.destroy();
        listeners.clear();
    }

    /**
     * Parses the container RTC account id as an int, the same value joinChannel uses as uid. For
     * example, "1024" gives 1024, while a non-numeric or empty id throws NumberFormatException.
     */
    @Override
    public int getContainerRTCId() {
        return Integer.parseInt(accountManager.getAccountInfo().getContainerRtcAccount().getAccountId());
    }

    /**
     * Each call creates a new AccountManager and starts an asynchronous load; the result arrives
     * through fetchAccountInfo's callback.
     */
    @Override
    public void init(String channelName) {
        this.channelName = channelName;
        accountManager = new AccountManager();
        fetchAccountInfo();
    }

    @Override
    public boolean isInitSucceed() {
        return initSucceed;
    }

    /**
     * Joins with local audio publishing and automatic audio subscription turned off. Audio is then
     * handled by the mute-based publish and subscribe methods.
     */
    @Override
    public void joinChannel(String channelName, String channelPassword, ResultCallback<Void> channelResultCallback) {
        ChannelMediaOptions options = new ChannelMediaOptions();
        options.publishLocalAudio = false;
        options.autoSubscribeAudio = false;
        String id = accountManager.getAccountInfo().getContainerRtcAccount().getAccountId();

        // A non-numeric account id or a null engine throws inside the try and is reported as
        // ErrorInfo(1).
        try {
            // channelPassword goes in the token position of the engine's joinChannel, and the
            // account id is the uid. A negative result means the engine refused the join.
            int code = rtcEngine.joinChannel(channelPassword, channelName, "Extra Optional Data", Integer.parseInt(id), options);
            if (code < 0) {
                channelResultCallback.onFailure(new ErrorInfo(code));
                Logger.error("VS_L", "join channel failed,code:" + code);
                return;
            }
            Logger.info("VS_L", "join channel succeed,channel:" + channelName);
            // This only means the engine took the call. The join itself is reported later through
            // onJoinChannelSucceed.
            channelResultCallback.onSuccess(null);
        } catch (Exception e) {
            e.printStackTrace();
            channelResultCallback.onFailure(new ErrorInfo(1));
            Logger.error("VS_L", "join channel failed," + e.getMessage());
        }
    }

    /**
     * Mutes all remote audio, and local audio if it is encoding, before leaving. The leave itself
     * is reported later through onLeaveChannel.
     */
    @Override
    public void leaveChannel() {
        if (rtcEngine != null) {
            cancelSubscribeAllMembers(null);
            stopPublishStream();
            rtcEngine.leaveChannel();
        }
    }

    @Override
    public int mute() {
        Logger.log("mute");
        return rtcEngine != null ? rtcEngine.muteLocalAudioStream(true) : -1;
    }

    @Override
    public void registerEventListener(RTCEventListener listener) {
        this.listeners.add(listener);
        eventHandler.addListener(listener);
    }

    /**
     * Unlike stopPublishStream, this does not check localAudioEncoding and unmutes whenever an
     * engine exists.
     */
    @Override
    public int startPublishStream() {
        int code = -1;

        if (rtcEngine != null) {
            Logger.info("VS_L", "startPublishStream," + eventHandler.isLocalAudioEncoding());
            Logger.info("VS_L", "startPublishStream");
            code = rtcEngine.muteLocalAudioStream(false);
        }

        return code;
    }

    /**
     * Mutes only while the handler reports local audio as encoding. Before the first ENCODING
     * state, or after STOPPED, it returns -1 even when an engine exists.
     */
    @Override
    public int stopPublishStream() {
        int code = -1;

        if (eventHandler != null && rtcEngine != null && eventHandler.isLocalAudioEncoding()) {
            Logger.info("VS_H", "stopPublishStream");
            code = rtcEngine.muteLocalAudioStream(true);
        }

        return code;
    }

    @Override
    public void subscribeAllMembers(ResultCallback<Void> channelResultCallback) {
        if (rtcEngine != null) {
            rtcEngine.muteAllRemoteAudioStreams(false);
        }
    }

    @Override
    public void subscribeMembers(List<Integer> userIDs) {
        for (int userId : userIDs) {
            Logger.info("VS_L", "subscribeMembers,memberId:" + userId);
            if (rtcEngine != null) {
                rtcEngine.muteRemoteAudioStream(userId, false);
            }

        }
    }

    @Override
    public int unMute() {
        Logger.log("unMute");
        return rtcEngine != null ? rtcEngine.muteLocalAudioStream(false) : -1;
    }

    /**
     * onFailure and onZQTokenError notify only this class's listener list.
     */
    private void fetchAccountInfo() {

        accountManager.loadAccountInfo(channelName, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                Logger.info("VS_I", "get sw rtc info succeed");
                // Set before the engine exists, so a token callback from the new engine finds
                // accountManager.
                eventHandler.setAccountManager(accountManager);
                createEngine(InitInfoManager.getContext());
            }

            @Override
            public void onFailure() {
                for (RTCEventListener listener : listeners) {
                    listener.onGetAccountInfoFailed();
                }
            }

            @Override
            public void onZQTokenError() {
                for (RTCEventListener listener : listeners) {
                    listener.onZQTokenError();
                }
            }
        });

    }


    /**
     * Any exception while creating or configuring the engine, including one from a null container
     * RTC account, reports onInitFailed and leaves initSucceed false.
     */
    private void createEngine(Context context) {
        try {
            rtcEngine = RtcEngine.create(context.getApplicationContext(), accountManager.getAccountInfo().getContainerRtcAccount().getAppId(), eventHandler);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            // Set before listeners are notified, so a listener that calls isInitSucceed from
            // onInitSucceed sees true.
            initSucceed = true;
            for (RTCEventListener listener : listeners) {
                listener.onInitSucceed();
            }

            Logger.verbose("VS_I", "init sw rtc success");
        } catch (Exception e) {
            Logger.error("VS_I", "init sw rtc failed,error info:" + e.toString());
            for (RTCEventListener listener : listeners) {
                listener.onInitFailed();
            }

        }

    }
}
