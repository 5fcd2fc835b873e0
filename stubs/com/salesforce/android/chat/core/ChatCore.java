/* Stand-in for the Salesforce Service SDK chat-core (com.salesforce.service:chat-core 4.x, not served by any registry reachable here): there is no Live Agent service to reach, so a started session waits at the stand-in's far end (LiveAgent), where a run or a test plays the bot and the agents. */
package com.salesforce.android.chat.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Entry point: configure a client for one deployment, then start a session with it. */
public class ChatCore {

    private final ChatConfiguration configuration;

    private ChatCore(ChatConfiguration configuration) {
        this.configuration = configuration;
    }

    public static ChatCore configureClient(ChatConfiguration configuration) {
        return new ChatCore(configuration);
    }

    public ChatConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Hands back the session's ChatClient; the session then runs and reports to the listeners
     * added to that client.
     */
    public Async<ChatClient> startSession(Context context) {
        if (context == null) {
            return Async.failed(new IllegalArgumentException("context is null"));
        }
        ChatClient client = new ChatClient(configuration);
        Async<ChatClient> async = new Async<>();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            async.setResult(client);
            // Queued behind the result handlers, so listeners added there hear the whole session.
            mainHandler.post(client::connect);
        });
        return async;
    }
}
