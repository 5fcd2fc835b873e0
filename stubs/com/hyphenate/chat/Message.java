/* Stand-in for the Easemob Kefu (helpdesk) visitor SDK (com.hyphenate / kefu-sdk 1.1.x, not served by any registry reachable here): the Easemob chat service cannot be reached, so nothing is sent or received; this keeps the app's customer-service client compiling and running. */
package com.hyphenate.chat;

import java.util.UUID;

public class Message {

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Type {
        TXT, IMAGE
    }

    private final String messageId = UUID.randomUUID().toString();
    private final long messageTime = System.currentTimeMillis();
    private final Direct direct;
    private final Type type;
    private final String to;
    private final EMMessageBody body;

    private Message(Direct direct, Type type, String to, EMMessageBody body) {
        this.direct = direct;
        this.type = type;
        this.to = to;
        this.body = body;
    }

    public static Message createTxtSendMessage(String content, String to) {
        return new Message(Direct.SEND, Type.TXT, to, new EMTextMessageBody(content));
    }

    public static Message createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        return new Message(Direct.SEND, Type.IMAGE, to, new EMImageMessageBody(filePath, sendOriginalImage));
    }

    public String messageId() {
        return messageId;
    }

    /** Creation time in milliseconds since the epoch. */
    public long messageTime() {
        return messageTime;
    }

    public Direct direct() {
        return direct;
    }

    public EMMessageBody body() {
        return body;
    }

    public Type getType() {
        return type;
    }
}
