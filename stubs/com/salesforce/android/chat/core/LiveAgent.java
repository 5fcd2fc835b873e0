/* Stand-in for the far end of a Salesforce Live Agent chat (the Live Agent service and its Einstein bot cannot be reached here): not a class of the SDK. Each session the app starts with ChatCore waits here until a run or a test plays the bot and the agents through it: joining, posting a menu, writing, transferring to a person, ending. What the visitor sends is kept for them to read. Events reach the app's listeners on the main thread, as the SDK delivers them. */
package com.salesforce.android.chat.core;

import android.os.Handler;
import android.os.Looper;

import com.salesforce.android.chat.core.model.AgentInformation;
import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatFooterMenu;
import com.salesforce.android.chat.core.model.ChatMessage;
import com.salesforce.android.chat.core.model.ChatSessionState;
import com.salesforce.android.chat.core.model.ChatWindowMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class LiveAgent {

    private static final List<Session> sessions = Collections.synchronizedList(new ArrayList<>());

    private LiveAgent() {
    }

    /** The newest session that has not ended, or null when the app has none open. */
    public static Session current() {
        synchronized (sessions) {
            for (int i = sessions.size() - 1; i >= 0; i--) {
                Session s = sessions.get(i);
                if (s.isOpen()) return s;
            }
        }
        return null;
    }

    static Session open(ChatClient client) {
        Session s = new Session(client);
        sessions.add(s);
        return s;
    }

    /** One visitor's session as the service side sees it. */
    public static final class Session {
        private final ChatClient client;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final List<String> received = Collections.synchronizedList(new ArrayList<>());

        private Session(ChatClient client) {
            this.client = client;
        }

        /** The deployment, button and pre-chat fields the visitor connected with. */
        public ChatConfiguration configuration() {
            return client.getConfiguration();
        }

        public boolean isOpen() {
            ChatSessionState s = client.getCurrentSessionState();
            return s != ChatSessionState.Ending && s != ChatSessionState.Disconnected;
        }

        /** What the visitor sent, in order: texts, menu choices and footer-menu choices as their labels. */
        public List<String> received() {
            synchronized (received) {
                return new ArrayList<>(received);
            }
        }

        /** The visitor waits in the queue at this position (0 = next), about this many seconds. */
        public Session queue(int position, int estimatedWaitSeconds) {
            main.post(() -> client.queued(position, estimatedWaitSeconds));
            return this;
        }

        /** The bot (bot = true) or a person joins; the session is connected from then on. */
        public Session join(String name, boolean bot) {
            main.post(() -> client.agentJoined(new AgentInformation(name, bot)));
            return this;
        }

        /** The bot posts a menu in the conversation. */
        public Session menu(String... labels) {
            ChatWindowMenu.MenuItem[] items = new ChatWindowMenu.MenuItem[labels.length];
            for (int i = 0; i < labels.length; i++) items[i] = new ChatWindowMenu.MenuItem(labels[i]);
            ChatWindowMenu menu = new ChatWindowMenu(items, new Date());
            main.post(() -> {
                for (ChatBotListener l : client.chatBotListeners()) l.onChatMenuReceived(menu);
            });
            return this;
        }

        /** The bot sets the menu kept under the input field. */
        public Session footerMenu(String... labels) {
            ChatFooterMenu.MenuItem[] items = new ChatFooterMenu.MenuItem[labels.length];
            for (int i = 0; i < labels.length; i++) items[i] = new ChatFooterMenu.MenuItem(labels[i]);
            ChatFooterMenu menu = new ChatFooterMenu(items);
            main.post(() -> {
                for (ChatBotListener l : client.chatBotListeners()) l.onChatFooterMenuReceived(menu);
            });
            return this;
        }

        /** The bot or agent is typing, or stopped. */
        public Session typing(boolean typing) {
            main.post(() -> {
                for (AgentListener l : client.agentListeners()) l.onAgentIsTyping(typing);
            });
            return this;
        }

        /** The bot or agent writes a message. */
        public Session say(String text) {
            ChatMessage message = new ChatMessage(text, new Date());
            main.post(() -> {
                for (AgentListener l : client.agentListeners()) l.onChatMessageReceived(message);
            });
            return this;
        }

        /** The bot hands the chat to the person queue (a transfer to a button starts). */
        public Session transferStarted() {
            main.post(() -> {
                for (AgentListener l : client.agentListeners()) l.onTransferToButtonInitiated();
            });
            return this;
        }

        /** The chat has been transferred to this person. */
        public Session transferred(String name) {
            AgentInformation agent = new AgentInformation(name, false);
            main.post(() -> {
                for (AgentListener l : client.agentListeners()) l.onChatTransferred(agent);
            });
            return this;
        }

        /** The service ends the session (EndedByAgent, NoAgentsAvailable, LiveAgentTimeout, ...). */
        public Session end(ChatEndReason reason) {
            main.post(() -> client.end(reason));
            return this;
        }

        void receive(String what) {
            received.add(what);
        }
    }
}
