/* Stand-in for the Salesforce Service SDK chat-core (com.salesforce.service:chat-core 4.x, not served by any registry reachable here): the chat service itself is not rebuilt; this is only the type the app's listeners use. */
package com.salesforce.android.chat.core;

/** Handed to the app when an agent asks for a file; the app's wrapper uploads the picked image through it. */
public interface FileTransferAssistant {

    /** Sends the file the agent asked for; the result is the upload progress reached (1 = done). */
    Async<Float> uploadFile(byte[] fileData, String mimeType);
}
