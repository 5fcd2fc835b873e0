/* Stand-in for the Salesforce Service SDK chat-core (com.salesforce.service:chat-core 4.x, not served by any registry reachable here): there is no Live Agent service to reach, so a started session reports that it could not connect (ChatEndReason.NetworkError); this keeps the app's Einstein chat wrapper compiling and running. */
package com.salesforce.android.chat.core;

import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatFooterMenu;
import com.salesforce.android.chat.core.model.ChatSessionState;
import com.salesforce.android.chat.core.model.ChatWindowMenu;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One chat session. With no Live Agent service behind it, connecting goes Connecting, Ending,
 * Disconnected and the session ends with NetworkError; messages and menu selections are refused
 * because the session is never Connected.
 */
public class ChatClient {

    private final ChatConfiguration configuration;
    private final List<AgentListener> agentListeners = new CopyOnWriteArrayList<>();
    private final List<SessionStateListener> sessionStateListeners = new CopyOnWriteArrayList<>();
    private final List<QueueListener> queueListeners = new CopyOnWriteArrayList<>();
    private final List<ChatBotListener> chatBotListeners = new CopyOnWriteArrayList<>();
    private final List<FileTransferRequestListener> fileTransferRequestListeners = new CopyOnWriteArrayList<>();
    private volatile ChatSessionState state = ChatSessionState.Ready;

    ChatClient(ChatConfiguration configuration) {
        this.configuration = configuration;
    }

    public ChatConfiguration getConfiguration() {
        return configuration;
    }

    public ChatSessionState getCurrentSessionState() {
        return state;
    }

    public ChatClient addAgentListener(AgentListener listener) {
        agentListeners.add(listener);
        return this;
    }

    public ChatClient removeAgentListener(AgentListener listener) {
        agentListeners.remove(listener);
        return this;
    }

    public ChatClient addSessionStateListener(SessionStateListener listener) {
        sessionStateListeners.add(listener);
        return this;
    }

    public ChatClient removeSessionStateListener(SessionStateListener listener) {
        sessionStateListeners.remove(listener);
        return this;
    }

    public ChatClient addQueueListener(QueueListener listener) {
        queueListeners.add(listener);
        return this;
    }

    public ChatClient removeQueueListener(QueueListener listener) {
        queueListeners.remove(listener);
        return this;
    }

    public ChatClient addChatBotListener(ChatBotListener listener) {
        chatBotListeners.add(listener);
        return this;
    }

    public ChatClient removeChatBotListener(ChatBotListener listener) {
        chatBotListeners.remove(listener);
        return this;
    }

    public ChatClient addFileTransferRequestListener(FileTransferRequestListener listener) {
        fileTransferRequestListeners.add(listener);
        return this;
    }

    public ChatClient removeFileTransferRequestListener(FileTransferRequestListener listener) {
        fileTransferRequestListeners.remove(listener);
        return this;
    }

    public Async<Void> sendChatMessage(String message) {
        return whenConnected();
    }

    public Async<Void> sendMenuSelection(ChatWindowMenu.MenuItem menuItem) {
        return whenConnected();
    }

    public Async<Void> sendFooterMenuSelection(ChatFooterMenu.MenuItem menuItem) {
        return whenConnected();
    }

    public Async<Void> setIsUserTyping(boolean isTyping) {
        return whenConnected();
    }

    /** Ends the session from the visitor's side; an already ended session stays as it is. */
    public void endChatSession() {
        end(ChatEndReason.EndedByClient);
    }

    /** Called once the session's result has been handed out. */
    void connect() {
        if (state != ChatSessionState.Ready) return;
        changeState(ChatSessionState.Connecting);
        // No Live Agent service can be reached from here.
        end(ChatEndReason.NetworkError);
    }

    private Async<Void> whenConnected() {
        if (state != ChatSessionState.Connected) {
            return Async.failed(new IllegalStateException("Chat session is not connected (" + state + ")"));
        }
        return Async.completed(null);
    }

    private synchronized void end(ChatEndReason reason) {
        if (state == ChatSessionState.Ending || state == ChatSessionState.Disconnected) return;
        changeState(ChatSessionState.Ending);
        changeState(ChatSessionState.Disconnected);
        for (SessionStateListener listener : sessionStateListeners) {
            listener.onSessionEnded(reason);
        }
    }

    private void changeState(ChatSessionState newState) {
        state = newState;
        for (SessionStateListener listener : sessionStateListeners) {
            listener.onSessionStateChange(newState);
        }
    }
}
