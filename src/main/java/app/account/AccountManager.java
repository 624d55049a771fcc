/*
 * Fetches an account record, an RTC token and an RTM token from a remote API, and keeps the last
 * successful result of each in a public field. Each private or public request method posts JSON on
 * the shared thread pool, using the current ZQToken as the Authorization header. It maps the reply
 * code onto the token state held by TokenManager and reports through a Callback, and an expired
 * reply repeats the post after a one-second pause. The load methods wrap those requests and store
 * their results. The account must be loaded first, because both token requests take their account
 * ids from accountInfo.
 */
package app.account;

import app.config.SdkConstants;
import app.rtc.token.request.RtcTokenRequest;
import app.rtc.token.request.RtmTokenRequest;
import app.rtc.token.response.AgoraAccountResponse;
import app.rtc.token.response.AgoraRTCTokenResponse;
import app.rtc.token.response.AgoraRtmTokenResponse;
import app.vr.TokenManager;
import app.vr.log.Logger;

import com.bralanor.core.network.JSONResponseHandler;
import com.bralanor.core.network.NetworkUtils;
import com.bralanor.core.network.constants.TokenStatusCode;
import com.bralanor.core.network.token.TokenConstants.TokenStatus;
import com.bralanor.core.network.token.ZQToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {
    public static final String RTAccountManager = "RTAccountManager";

    /**
     * 获取agora账号Response
     */
    public AgoraAccountResponse accountInfo;

    /**
     * 请求RTC的token结果
     */
    public AgoraRTCTokenResponse rtcTokenInfo;

    /**
     * 请求RTM的token结果
     */
    public AgoraRtmTokenResponse rtmTokenInfo;

    /**
     * 创建一个线程池
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * Returns null until loadAccountInfo has had a success reply. Both token requests read account
     * ids from it, so it has to be set before either token load starts.
     */
    public AgoraAccountResponse getAccountInfo() {
        return accountInfo;
    }

    /**
     * Hands the work to the shared pool and returns at once, so every callback method runs on a
     * pool thread, not the caller's. A success reply gives onSuccess. A verify failure or a token
     * already in the INVALID state gives onZQTokenError. Other codes and exceptions give
     * onFailure. Four expired replies in a row give onZQTokenError once the loop ends.
     */
    public void requestAccountInfo(final String uuid, final Callback<AgoraAccountResponse> callback) {
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                // Counts posts. Trace: after the first expired reply times is 1 and 1 < 4 allows
                // another pass. After the fourth expired reply times is 4, the condition fails and
                // the loop stops, so at most four posts are sent.
                int times = 0;
                // Forces the first pass whatever flagToken holds, since flagToken starts false.
                boolean isFirst = true;
                boolean flagToken = false;
                while (isFirst || (flagToken && times < 4)) {
                    times++;
                    // Cleared at the start of every pass, so only an expired reply to this very
                    // post can keep the loop going.
                    flagToken = false;
                    // Read again on every pass, so a retry sends whatever token TokenManager holds
                    // after the one-second pause.
                    ZQToken zqToken = TokenManager.getZqToken();
                    int tokenState = zqToken.getTokenState();
                    // states 0 and 2 send the request, state 1 ends with a token error
                    switch (tokenState) {
                        case TokenStatus.VALID:
                        case TokenStatus.EXPIRED:
                            Map<String, Object> appAccountParam = new HashMap<>();
                            // The body nests the uuid one level down, as uuid mapped to an object
                            // that itself holds uuid. A failure from put is only printed, and the
                            // request still goes out.
                            JSONObject uuidObject = new JSONObject();
                            try {
                                uuidObject.put("uuid", uuid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            appAccountParam.put("uuid", uuidObject);

                            Map<String, String> headers = new HashMap<>();
                            headers.put("Content-Type", "application/json");
                            // The header carries the raw token string with no scheme prefix in
                            // front of it.
                            headers.put("Authorization", zqToken.getToken());
                            Logger.debug("get agora account info,url:" + ApiUrls.getAccountUrl());
                            JSONObject result;
                            try {
                                result = NetworkUtils.httpRequestWithPost(
                                        ApiUrls.getAccountUrl(),
                                        appAccountParam,
                                        "UTF-8",
                                        "application/json",
                                        headers,
                                        new JSONResponseHandler());

                                AgoraAccountResponse response = new AgoraAccountResponse(result);
                                // Success marks the token VALID. A verify failure marks it
                                // INVALID, the state at which the switch above ends without
                                // posting. An expired code marks it EXPIRED, which the switch
                                // still treats as postable.
                                switch (response.getCode()) {
                                    case TokenStatusCode.SUCCESS:
                                        callback.onSuccess(response);
                                        TokenManager.updateTokenState(TokenStatus.VALID);
                                        break;
                                    case TokenStatusCode.TOKEN_VERIFY_FAILED:
                                        callback.onZQTokenError();
                                        TokenManager.updateTokenState(TokenStatus.INVALID);
                                        break;
                                    case TokenStatusCode.TOKEN_EXPIRED:
                                        // retried while attempts remain
                                        flagToken = true;
                                        TokenManager.updateTokenState(TokenStatus.EXPIRED);
                                        break;
                                    default:
                                        callback.onFailure();
                                        break;
                                }
                            } catch (Exception e) {
                                callback.onFailure();
                                Logger.error(SdkConstants.SERVICE_TAG,
                                        "get sw account info error,message:" + e.getMessage());
                            }
                            break;
                        // The state is checked before any post, so a token already marked INVALID
                        // gives onZQTokenError with no network call. The return skips both the
                        // pause and the final check after the loop.
                        case TokenStatus.INVALID:
                            callback.onZQTokenError();
                            return;
                    }

                    isFirst = false;
                    // The pause runs after every pass, a successful one included, so the pool
                    // thread is held about a second beyond the request. An interruption is only
                    // printed, and the loop goes on.
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // flagToken can only be set here when the fourth post also got the expired code,
                // because every other outcome leaves it cleared.
                if (flagToken) {
                    callback.onZQTokenError();
                }
            }
        };
        executor.execute(thread);
    }

    /**
     * Follows the same state check, reply mapping and four-post limit as requestAccountInfo. It
     * asks the token endpoint for one RTC token: the container RTC account of accountInfo joined
     * with channelName.
     */
    private void requestRtcToken(final String channelName, final Callback<AgoraRTCTokenResponse> callback) {
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                int times = 0;
                boolean isFirst = true;
                boolean flagToken = false;
                while (isFirst || (flagToken && times < 4)) {
                    times++;
                    flagToken = false;
                    ZQToken zqToken = TokenManager.getZqToken();
                    int tokenState = zqToken.getTokenState();
                    // states 0 and 2 send the request, state 1 ends with a token error
                    switch (tokenState) {
                        case TokenStatus.VALID:
                        case TokenStatus.EXPIRED:
                            Map<String, Object> appAccountParam = new HashMap<>();
                            JSONArray accounts = new JSONArray();
                            // accountInfo is read here on the pool thread, on every pass, so
                            // loadAccountInfo must already have succeeded. The array holds this
                            // single container entry.
                            RtcTokenRequest containerRequest = new RtcTokenRequest(
                                    getAccountInfo().getContainerRtcAccount().getAccountId(), channelName);
                            accounts.put(containerRequest.toJson());
                            JSONObject uuidObject = new JSONObject();
                            try {
                                uuidObject.put("accounts", accounts);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Unlike the account request, the map value is the serialized text of
                            // an object holding the accounts array, not a JSON object.
                            appAccountParam.put("accounts", uuidObject.toString());

                            Map<String, String> headers = new HashMap<>();
                            headers.put("Content-Type", "application/json");
                            headers.put("Authorization", zqToken.getToken());
                            JSONObject result;
                            try {
                                Logger.debug("get container rtc token error,url:" + ApiUrls.getTokenUrl());
                                result = NetworkUtils.httpRequestWithPost(ApiUrls.getTokenUrl(),
                                        appAccountParam,
                                        "UTF-8",
                                        "application/json",
                                        headers,
                                        new JSONResponseHandler());

                                AgoraRTCTokenResponse response = new AgoraRTCTokenResponse(result);
                                switch (response.getCode()) {
                                    case TokenStatusCode.SUCCESS:
                                        // The token state is updated before the callback runs
                                        // here, the reverse of the order used in
                                        // requestAccountInfo.
                                        TokenManager.updateTokenState(TokenStatus.VALID);
                                        callback.onSuccess(response);
                                        break;
                                    case TokenStatusCode.TOKEN_VERIFY_FAILED:
                                        TokenManager.updateTokenState(TokenStatus.INVALID);
                                        callback.onZQTokenError();
                                        break;
                                    case TokenStatusCode.TOKEN_EXPIRED:
                                        // retried while attempts remain
                                        flagToken = true;
                                        TokenManager.updateTokenState(TokenStatus.EXPIRED);
                                        break;
                                    default:
                                        callback.onFailure();
                                        break;
                                }
                            } catch (Exception e) {
                                callback.onFailure();
                                Logger.error(SdkConstants.SERVICE_TAG,
                                        "get container rtc token error,message:" + e.getMessage());
                            }
                            break;
                        case TokenStatus.INVALID:
                            callback.onZQTokenError();
                            return;
                    }

                    isFirst = false;
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (flagToken) {
                    callback.onZQTokenError();
                }
            }
        };
        executor.execute(thread);
    }

    /**
     * Follows the same state check, reply mapping and four-post limit as the other requests. It
     * posts to the same token endpoint as the RTC request, with one RTM entry per id in accounts.
     */
    private void requestRtmToken(final List<String> accounts, final Callback<AgoraRtmTokenResponse> callback) {
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                int times = 0;
                boolean isFirst = true;
                boolean flagToken = false;
                while (isFirst || (flagToken && times < 4)) {
                    times++;
                    flagToken = false;
                    ZQToken zqToken = TokenManager.getZqToken();
                    int tokenState = zqToken.getTokenState();
                    // states 0 and 2 send the request, state 1 ends with a token error
                    switch (tokenState) {
                        case TokenStatus.VALID:
                        case TokenStatus.EXPIRED:
                            Map<String, Object> appAccountParam = new HashMap<>();
                            JSONArray accountsArray = new JSONArray();
                            // The array is rebuilt from the same list on every pass and keeps list
                            // order. An empty list posts an empty accounts array.
                            for (String account : accounts) {
                                RtmTokenRequest request = new RtmTokenRequest(account);
                                accountsArray.put(request.toJson());
                            }
                            JSONObject uuidObject = new JSONObject();
                            try {
                                uuidObject.put("accounts", accountsArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Sent as serialized text, the same shape as the RTC request body.
                            appAccountParam.put("accounts", uuidObject.toString());

                            Map<String, String> headers = new HashMap<>();
                            headers.put("Content-Type", "application/json");
                            headers.put("Authorization", zqToken.getToken());
                            JSONObject result;
                            try {
                                Logger.debug("get container rtm token,url:" + ApiUrls.getTokenUrl());
                                result = NetworkUtils.httpRequestWithPost(ApiUrls.getTokenUrl(),
                                        appAccountParam,
                                        "UTF-8",
                                        "application/json",
                                        headers,
                                        new JSONResponseHandler());

                                AgoraRtmTokenResponse tokenResponse = new AgoraRtmTokenResponse(result);
                                switch (tokenResponse.getCode()) {
                                    case TokenStatusCode.SUCCESS:
                                        TokenManager.updateTokenState(TokenStatus.VALID);
                                        callback.onSuccess(tokenResponse);
                                        break;
                                    case TokenStatusCode.TOKEN_VERIFY_FAILED:
                                        TokenManager.updateTokenState(TokenStatus.INVALID);
                                        callback.onZQTokenError();
                                        break;
                                    case TokenStatusCode.TOKEN_EXPIRED:
                                        // retried while attempts remain
                                        flagToken = true;
                                        TokenManager.updateTokenState(TokenStatus.EXPIRED);
                                        break;
                                    default:
                                        callback.onFailure();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFailure();
                                Logger.error(SdkConstants.SERVICE_TAG,
                                        "get container rtm token error,message:" + e.getMessage());
                            }
                            break;
                        case TokenStatus.INVALID:
                            callback.onZQTokenError();
                            return;
                    }

                    isFirst = false;
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (flagToken) {
                    callback.onZQTokenError();
                }
            }
        };
        executor.execute(thread);
    }

    /**
     * Saves the reply in accountInfo before reporting success, so getAccountInfo already returns
     * it inside the caller's onSuccess. The caller receives null as data, and the other two
     * outcomes are forwarded unchanged.
     */
    public void loadAccountInfo(String uuid, final Callback<Void> callback) {
        requestAccountInfo(uuid, new Callback<AgoraAccountResponse>() {
            @Override
            public void onSuccess(AgoraAccountResponse response) {
                accountInfo = response;
                callback.onSuccess(null);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onZQTokenError() {
                callback.onZQTokenError();
            }
        });
    }

    /**
     * Builds the id list on the calling thread from accountInfo, container RTM account first and
     * H5 RTM account second, so accountInfo must be loaded before this call. On success the reply
     * is saved in rtmTokenInfo and also handed to the caller, whereas the other two loads pass
     * null.
     */
    public void loadRtmToken(final Callback<AgoraRtmTokenResponse> callback) {
        List<String> accountList = new ArrayList<>();
        accountList.add(accountInfo.getContainerRtmAccount().getAccountId());
        accountList.add(accountInfo.getH5RtmAccount().getAccountId());

        requestRtmToken(accountList, new Callback<AgoraRtmTokenResponse>() {
            @Override
            public void onSuccess(AgoraRtmTokenResponse response) {
                rtmTokenInfo = response;
                callback.onSuccess(rtmTokenInfo);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onZQTokenError() {
                callback.onZQTokenError();
            }
        });
    }

    /**
     * Null until loadRtcToken succeeds. Each later success replaces it, whatever channel it was
     * for.
     */
    public AgoraRTCTokenResponse getRtcTokenInfo() {
        return rtcTokenInfo;
    }

    /**
     * Null until loadRtmToken succeeds. After that it holds the newest reply.
     */
    public AgoraRtmTokenResponse getRtmTokenInfo() {
        return rtmTokenInfo;
    }

    /**
     * Requests an RTC token for channelName and saves it in rtcTokenInfo before forwarding success
     * with null data. Only one reply is kept, so when loads for several channels overlap, the one
     * that finishes last wins.
     */
    public void loadRtcToken(String channelName, final Callback<Void> callback) {
        requestRtcToken(channelName, new Callback<AgoraRTCTokenResponse>() {
            @Override
            public void onSuccess(AgoraRTCTokenResponse response) {
                rtcTokenInfo = response;
                callback.onSuccess(null);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onZQTokenError() {
                callback.onZQTokenError();
            }
        });
    }
}
