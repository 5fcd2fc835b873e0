/* Stand-in for the Easemob Kefu (helpdesk) visitor SDK (com.hyphenate / kefu-sdk 1.1.x, not served by any registry reachable here): the Easemob chat service cannot be reached, so nothing is sent or received; this keeps the app's customer-service client compiling and running. */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK entry point. There is no Easemob service here: nobody is ever logged in, login and
 * register report SERVER_NOT_REACHABLE (300, the SDK's "server not reachable" code) to the
 * callback, and logout succeeds locally.
 */
public class ChatClient {

    static final int SERVER_NOT_REACHABLE = 300;

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorCode);
    }

    public static class Options {

        private String appkey;
        private String tenantId;
        private boolean consoleLog;

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public boolean isConsoleLog() {
            return consoleLog;
        }

        public void setConsoleLog(boolean consoleLog) {
            this.consoleLog = consoleLog;
        }
    }

    private static final ChatClient INSTANCE = new ChatClient();

    private final ChatManager chatManager = new ChatManager();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Options options;

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, Options options) {
        this.options = options;
        return true;
    }

    public String sdkVersion() {
        return "stand-in";
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public boolean isLoggedInBefore() {
        return false;
    }

    public void login(String userName, String password, Callback callback) {
        if (callback != null) {
            callback.onError(SERVER_NOT_REACHABLE, "Easemob service not available");
        }
    }

    public void register(String userName, String password, Callback callback) {
        if (callback != null) {
            callback.onError(SERVER_NOT_REACHABLE, "Easemob service not available");
        }
    }

    public void logout(boolean unbindToken, Callback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
