/* Stand-in for the Salesforce Service SDK chat-core (com.salesforce.service:chat-core 4.x, not served by any registry reachable here): the chat service itself is not rebuilt; this is only the type the app's listeners use. */
package com.salesforce.android.chat.core;

import com.salesforce.android.chat.core.model.AgentInformation;
import com.salesforce.android.chat.core.model.ChatMessage;

public interface AgentListener {

    void onAgentJoined(AgentInformation agentInformation);

    void onChatTransferred(AgentInformation agentInformation);

    void onAgentJoinedConference(String conferenceId);

    void onAgentLeftConference(String conferenceId);

    void onChatMessageReceived(ChatMessage chatMessage);

    void onAgentIsTyping(boolean isTyping);

    void onTransferToButtonInitiated();
}
