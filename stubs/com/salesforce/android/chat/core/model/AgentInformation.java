/* Stand-in for the Salesforce Service SDK chat-core (com.salesforce.service:chat-core 4.x, not served by any registry reachable here): the chat service itself is not rebuilt; this is only the type the app's listeners use. */
package com.salesforce.android.chat.core.model;

public class AgentInformation {

    private final String agentName;
    private final boolean chatBot;

    public AgentInformation(String agentName, boolean chatBot) {
        this.agentName = agentName;
        this.chatBot = chatBot;
    }

    public String getAgentName() {
        return agentName;
    }

    public boolean isChatBot() {
        return chatBot;
    }
}
