/* Stand-in for the Salesforce Service SDK chat-core (com.salesforce.service:chat-core 4.x, not served by any registry reachable here): there is no Live Agent service to reach, so a started session waits at the stand-in's far end (LiveAgent), where a run or a test plays the bot and the agents. */
package com.salesforce.android.chat.core;

import com.salesforce.android.chat.core.model.AgentInformation;
import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatFooterMenu;
import com.salesforce.android.chat.core.model.ChatSessionState;
import com.salesforce.android.chat.core.model.ChatWindowMenu;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One chat session. Connecting hands it to LiveAgent and it stays Connecting (or InQueue) until a
 * bot or agent joins there, which makes it Connected. Messages and menu selections are refused
 * until then and go to LiveAgent's session afterwards.
 */
public class ChatClient {

    private final ChatConfiguration configuration;
    private final List<AgentListener> agentListeners = new CopyOnWriteArrayList<>();
    private final List<SessionStateListener> sessionStateListeners = new CopyOnWriteArrayList<>();
    private final List<QueueListener> queueListeners = new CopyOnWriteArrayList<>();
    private final List<ChatBotListener> chatBotListeners = new CopyOnWriteArrayList<>();
    private final List<FileTransferRequestListener> fileTransferRequestListeners = new CopyOnWriteArrayList<>();
    private volatile ChatSessionState state = ChatSessionState.Ready;
    private LiveAgent.Session farEnd;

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
        return whenConnected(message);
    }

    public Async<Void> sendMenuSelection(ChatWindowMenu.MenuItem menuItem) {
        return whenConnected(menuItem.getLabel());
    }

    public Async<Void> sendFooterMenuSelection(ChatFooterMenu.MenuItem menuItem) {
        return whenConnected(menuItem.getText());
    }

    public Async<Void> setIsUserTyping(boolean isTyping) {
        return whenConnected(null);
    }

    /** Ends the session from the visitor's side; an already ended session stays as it is. */
    public void endChatSession() {
        end(ChatEndReason.EndedByClient);
    }

    /** Called once the session's result has been handed out: the request reaches the far end. */
    void connect() {
        if (state != ChatSessionState.Ready) return;
        changeState(ChatSessionState.Connecting);
        farEnd = LiveAgent.open(this);
    }

    void queued(int position, int estimatedWaitSeconds) {
        if (state != ChatSessionState.Connecting && state != ChatSessionState.InQueue) return;
        if (state != ChatSessionState.InQueue) changeState(ChatSessionState.InQueue);
        for (QueueListener listener : queueListeners) {
            listener.onQueuePositionUpdate(position);
            listener.onQueueEstimatedWaitTimeUpdate(position, estimatedWaitSeconds);
        }
    }

    void agentJoined(AgentInformation agent) {
        if (state == ChatSessionState.Ending || state == ChatSessionState.Disconnected) return;
        if (state != ChatSessionState.Connected) changeState(ChatSessionState.Connected);
        for (AgentListener listener : agentListeners) listener.onAgentJoined(agent);
    }

    List<AgentListener> agentListeners() {
        return agentListeners;
    }

    List<ChatBotListener> chatBotListeners() {
        return chatBotListeners;
    }

    private Async<Void> whenConnected(String sent) {
        if (state != ChatSessionState.Connected) {
            return Async.failed(new IllegalStateException("Chat session is not connected (" + state + ")"));
        }
        if (sent != null) farEnd.receive(sent);
        return Async.completed(null);
    }

    synchronized void end(ChatEndReason reason) {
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
