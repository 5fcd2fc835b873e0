/* Stand-in for the Easemob Kefu (helpdesk) visitor SDK (com.hyphenate / kefu-sdk 1.1.x, not served by any registry reachable here): the Easemob chat service cannot be reached, so nothing is sent or received; this keeps the app's customer-service client compiling and running. */
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the message listeners. With no service there are no conversations, and sendMessage
 * reports ChatClient.SERVER_NOT_REACHABLE to the callback.
 */
public class ChatManager {

    public interface MessageListener {
        void onMessage(List<Message> msgs);

        void onMessageSent();

        void onCmdMessage(List<Message> msgs);

        void onMessageStatusUpdate();
    }

    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    ChatManager() {
    }

    public void addMessageListener(MessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /** Binds the visitor to a service channel; there is no service to bind to here. */
    public void bindChat(String imServiceId) {
    }

    public Map<String, Conversation> getAllConversations() {
        return Collections.emptyMap();
    }

    /** Null: there are no conversations. */
    public Conversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    public void sendMessage(Message message, Callback callback) {
        if (callback != null) {
            callback.onError(ChatClient.SERVER_NOT_REACHABLE, "Easemob service not available");
        }
    }
}
