/*
 * Gathers the failure handling shared by OkHttp callbacks, keyed on the simple class name of the
 * calling callback. baseOnFailure handles transport errors. With the network up, it resends
 * timeouts through a cloned call while a per-request counter in NetworkController's recall map
 * grows, and it reports other errors. With the network down, it cancels the call and notifies
 * through a broadcast and an EventBus event. removeFailCount clears that counter, responseFail
 * reacts to HTTP error codes (including queuing requests behind a single token refresh on 401),
 * and the analysis methods decode an error body into a GlobalElement subclass and report it.
 */
package com.belmerix.gp920beta.networks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.response.GlobalElement;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.utils.SlackTools;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CallbackUtil {

    /**
     * Returns true when the call was sent again, so the host callback will hear of it once more;
     * false when this failure is final.
     */
    public static boolean baseOnFailure(final Context context, final Call call, IOException e, Callback hostCallback) {
        NetworkController sInstance = NetworkController.getInstance();
        // The map comes from the NetworkController singleton, and each change below is followed by
        // saveRecallList, so counts outlive any single callback instance.
        HashMap<String, Integer> recallList = sInstance.getRecallList();

        // Behavior is chosen by comparing this name as text, so renaming a callback class changes
        // how its failures are handled; an anonymous callback class has an empty simple name.
        String hostName = hostCallback.getClass().getSimpleName();
        // A null or empty exception message becomes "messageNull", so the comparisons below never
        // see null.
        final String message = InputHelper.isNotEmpty(e.getMessage())
                ? e.getMessage() : "messageNull";

        try {
            // A resend is only considered when connectivity is present; offline failures are never
            // retried.
            if (NetworkUtil.getConnectivityEnable(context)) {
                Logger.INSTANCE.appendLog(LoggerType.API, "CallbackUtil",
                        hostName + ":: onFailure(have network): " + message);
                // Only a message exactly equal to "timeout" counts as a timeout; any other text
                // falls to the reporting branch.
                if (message.equals("timeout")) {
                    // Timeouts of RedeemExecuteCallback get no resend and no counter, only the
                    // server-unreachable broadcast.
                    if (hostCallback.getClass().getSimpleName().equals("RedeemExecuteCallback")) {
                        Intent intent;
                        intent = new Intent("com.belmerix.gp920.check_server_status_wrong");
                        intent.putExtra("errMsg", context.getString(R.string.can_not_connect_server));
                        context.sendBroadcast(intent);
                    } else {
                        // Requests whose string forms are equal share one counter, so identical
                        // requests in flight together advance the same count.
                        String requestTag = call.request().toString();

                        // A first timeout stores 1 and resends; each later one adds 1 and resends.
                        // When the stored count reaches 5, the entry is dropped, no resend is made
                        // and the server is reported unreachable, which gives 5 resends and 6
                        // attempts in all. A later timeout then
                        // starts again from 1.
                        if (recallList.get(requestTag) == null) {
                            recallList.put(requestTag, 1);
                            Log.i(hostName, "recall 1 times: " + requestTag);
                            sInstance.saveRecallList(recallList);
                            Log.i(hostName, "recall: " + hostName + ": " + requestTag);
                            // An OkHttp Call can run only once, so a clone is enqueued. Because it
                            // uses the same host callback, its next failure comes back here and
                            // its success goes to the host.
                            call.clone().enqueue(hostCallback);
                            return true;
                        } else {
                            // Example: a stored 4 becomes 5 and the call is resent; the next
                            // timeout reads 5, which meets the limit.
                            int recallCout = recallList.get(requestTag);
                            Log.i(hostName, "recall " + recallCout + " times: " + requestTag);
                            if (recallCout >= 5) {
                                recallList.remove(requestTag); // reset recall count to 0
                                sInstance.saveRecallList(recallList);
                                // Listeners receive the same action and message here as on any
                                // other failure with the network up.
                                Intent intent = new Intent("com.belmerix.gp920.check_server_status_wrong");
                                intent.putExtra("errMsg", context.getString(R.string.can_not_connect_server));
                                context.sendBroadcast(intent);
                            } else {
                                recallList.put(requestTag, recallCout + 1);
                                sInstance.saveRecallList(recallList);
                                Log.i(hostName, "recall: " + hostName + ": " + requestTag);
                                call.clone().enqueue(hostCallback);
                                return true;
                            }
                        }
                    }
                } else {
                    // A non-timeout error with the network up is reported to Slack with the
                    // request and broadcast once, with no resend and the counter left unchanged.
                    Log.d(hostName, "FAIL REASON: " + message);
                    SlackTools.getInstance().sendAppMessageFromSlack(hostName, call.request(), message);

                    // Notify listeners that the server can't be reached.
                    Intent intent;
                    intent = new Intent("com.belmerix.gp920.check_server_status_wrong");
                    intent.putExtra("errMsg", context.getString(R.string.can_not_connect_server));
                    context.sendBroadcast(intent);
                }
            } else { // No network
                // Offline, the call is cancelled and the failure action goes out both as a
                // broadcast and as an EventBus NetworkEvent, so both receivers and subscribers
                // hear it.
                call.cancel();
                e.printStackTrace();
                Log.i(hostName, "onFailure(no network): " + message);
                context.sendBroadcast(new Intent("com.belmerix.gp920.callback_on_failure"));

                NetworkEvent networkEvent= new NetworkEvent();
                networkEvent.setAction("com.belmerix.gp920.callback_on_failure");
                EventBus.getDefault().post(networkEvent);


            }
        } catch (Exception exception) {
            // Any exception in the steps above, such as from a resend or a broadcast, ends in the
            // same dual notification as an offline failure, and the method returns false.
            Logger.INSTANCE.appendLog(LoggerType.API, "CallbackUtil", "baseOnFailure::" + exception.toString());
            context.sendBroadcast(new Intent("com.belmerix.gp920.callback_on_failure"));

            NetworkEvent networkEvent= new NetworkEvent();
            networkEvent.setAction("com.belmerix.gp920.callback_on_failure");
            EventBus.getDefault().post(networkEvent);
        }
        return false;
    }

    /**
     * Drops the counter for this request so its next timeout starts again from 1; the map is saved
     * only when an entry was removed.
     */
    public static void removeFailCount(Call call) {
        NetworkController sInstance = NetworkController.getInstance();
        HashMap<String, Integer> recallList = sInstance.getRecallList();

        String requestTag = call.request().toString();
        if (recallList.get(requestTag) != null) {
            recallList.remove(requestTag);
            sInstance.saveRecallList(recallList);
        }
    }

    /**
     * Dispatches on status. 900 broadcasts maintenance, 401 is either a JWT error or a refresh
     * trigger depending on the callback, 429 broadcasts an SMS lock, 404 is reported only to
     * Slack, and every other code is ignored.
     */
    public static void responseFail(Response response, Callback hostCallback, Context context) {
        String hostName = hostCallback.getClass().getSimpleName();

        Log.d(hostName, "onResponse Fail: " + response.toString());

        switch (response.code()) {
            case 900:
                Log.d(hostName, "onResponse after Fail " + response.code() + ": Do REMOTE_SERVER_IN_MAINTENANCE");
                SlackTools.getInstance().sendAppMessageFromSlack(hostName,
                        "onResponse after Fail " + response.code() + ": Do REMOTE_SERVER_IN_MAINTENANCE");
                context.sendBroadcast(new Intent("com.belmerix.gp920.remote_server_in_maintenance"));

                break;
            case 401:
                // For these callbacks a 401 means a JWT check error.

                if (hostName.equals("CheckStatusCallback")
                        || hostName.equals("SendMobileNumberNoticeCodeCallback")
                        || hostName.equals("RegisterAccountAddCallback")
                        || hostName.equals("LoginGetAccessTokenCallback")
                        || hostName.equals("ValidMobileNumberNoticeCodeV4Callback")
                        || hostName.equals("TwoFAIdentityCallback")
                        || hostName.equals("SendVoiceCodeCallback")) {

                    Log.d(hostName, "onResponse after Fail " + response.code() + ": JWT error.");

                    String errMsg = "JWT verify error.";
                    try {
                        // peekBody reads up to 1 MB without consuming the body, leaving it for the
                        // host. A missing errMsg key or an unparsable body throws, is reported to
                        // Slack, and leaves the default text in place.
                        String body = response.peekBody(1024 * 1024).string();
                        JsonParser parser = new JsonParser();
                        JsonElement obj = parser.parse(body);
                        errMsg = obj.getAsJsonObject().get("errMsg").getAsString();
                    } catch (Exception e) {
                        SlackTools.getInstance().sendAppMessageFromSlack(hostName, Log.getStackTraceString(e));
                    }

                    Intent intent;
                    String actionType;
                    // Only three of the seven listed names map to a broadcast; the other four only
                    // log the error.
                    switch (hostName) {
                        case "CheckStatusCallback":
                            actionType = "com.belmerix.gp920.check_server_status_wrong";
                            break;
                        case "SendMobileNumberNoticeCodeCallback":
                            actionType = "com.belmerix.gp920.notice_mobile_fail";
                            break;
                        case "SendVoiceCodeCallback":
                            actionType = "com.belmerix.gp920.voice_code_fail";
                            break;
                        default:
                            actionType = null;
                            break;
                    }

                    intent = actionType != null ? new Intent(actionType) : null;

                    if (intent != null) {
                        String message = context.getString(R.string.jwt_verify_error) + "\nerrMsg:" + errMsg;
                        SlackTools.getInstance().sendAppMessageFromSlack(hostName, message);
                        // The text sent to Slack above is the same text that travels in the errMsg
                        // extra.
                        intent.putExtra("errMsg", context.getString(R.string.jwt_verify_error) + "\nerrMsg:" + errMsg);
                        context.sendBroadcast(intent);
                    } else {
                        Log.e(hostName, "errMsg: " + errMsg);
                        Log.e(hostName, "!!!!  [responseFail no intent to sendBroadcast] !!!!");
                    }

                } else {
                    // Start refresh token
                    Log.d(hostName, "onResponse after Fail " + response.code() + ": Call refresh token.");
                    NetworkController sInstance = NetworkController.getInstance();

                    // The failure flag is raised for every other 401, whether or not a refresh is
                    // already under way.
                    sInstance.setTokenFailed(true);

                    //永遠只有一個在做refreshToken
                    if (!sInstance.getIsStartRefresh()) {
                        // The flag is set before the refresh starts, so a 401 arriving in the
                        // meantime takes the else branch and is only queued.
                        sInstance.setIsStartRefresh(true);
                        // The failing request and its callback are queued before the refresh call,
                        // so the request is already pending when the refresh begins.
                        sInstance.pendingRequestWhenRefreshToken(response.request(), hostCallback);


                        // The refresh takes the profile account, the stored user account key
                        // (defaulting to an empty string), and the saved refresh token.
                        sInstance.refreshToken(Profile.getInstance(context).getAccount(),
                                SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(
                                        context.getString(R.string.config_section_profile),
                                        context.getString(R.string.config_name_user_account_key),
                                        ""),
                                AccountStatus.getInstance(context).getRefresh_token()
                        );

                    } else {
                        Log.d(hostName, "refreshAccessToken has started.");
                        sInstance.pendingRequestWhenRefreshToken(response.request(), hostCallback);
                    }
                }
                break;
            case 429:
                Log.d(hostName, "429");
                // A 429 only broadcasts the SMS lock; nothing is reported to Slack.
                context.sendBroadcast(new Intent("com.belmerix.gp920.send_sms_locked"));
                break;
            case 404:
                Log.d(hostName, "404");
                SlackTools.getInstance().sendAppMessageFromSlack(hostName, "404");

                break;
            default:
                break;

        }
    }

    /**
     * Same as the method below, with Slack reporting always on.
     */
    public static <T extends GlobalElement> T responseFailAnalysis(Call call, Response response, Callback hostCallback, Class<T> clazz) {
        return responseFailAnalysisChooseSlack(call, response, hostCallback, clazz, true);
    }

    /**
     * Builds a message from the status, then from the body. An empty body adds a warning;
     * otherwise the body is decoded into clazz and its result code and error text are appended,
     * e.g. "onResponse after Fail 500: (E1) bad". Returns the decoded object, or null when the
     * body is empty or decoding fails.
     */
    public static <T extends GlobalElement> T responseFailAnalysisChooseSlack(Call call, Response response, Callback hostCallback, Class<T> clazz, boolean slackFeedback) {
        String hostName = hostCallback.getClass().getSimpleName();
        String errMsg = "onResponse after Fail " + response.code() + ":";
        String responseBodyString = "";
        T result = null;
        try {
            // Peeking leaves the response body readable by the caller.
            responseBodyString = response.peekBody(1024 * 1024).string(); // Hold body 1M
            if (responseBodyString.equals("")) {
                errMsg += "[[ responseBodyString empty warning ]]";
            } else {
                // Gson returns null for a whitespace-only body, so the next line throws and the
                // catch appends the response line instead, with result still null.
                result = new Gson().fromJson(responseBodyString, clazz);
                errMsg += " (" + result.getResult();
                errMsg += ") " + result.getErrorMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, the response line stands in for the missing detail.
            errMsg += " " + response.toString();
        }

        Log.d(hostName, errMsg);
        // With slackFeedback, the request, response and body go to Slack; without it, only the
        // message goes to the local API log.
        if (slackFeedback) {
            SlackTools.getInstance().sendAppMessageFromSlack(hostName, call.request(), response, responseBodyString, errMsg);
        } else {
            Logger.INSTANCE.appendLog(LoggerType.API, hostName, errMsg);
        }
        return result;
    }

}
