/* Stand-in for the Salesforce Service SDK chat-core (com.salesforce.service:chat-core 4.x, not served by any registry reachable here): the chat service itself is not rebuilt; this is only the type the app's listeners use. */
package com.salesforce.android.chat.core.model;

import java.util.Date;

public class ChatMessage {

    private final String text;
    private final Date timestamp;

    public ChatMessage(String text, Date timestamp) {
        this.text = text;
        this.timestamp = timestamp;
    }

    public String getText() {
        return text;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
