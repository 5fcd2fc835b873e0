/* Stand-in for the Salesforce Service SDK chat-core (com.salesforce.service:chat-core 4.x, not served by any registry reachable here): there is no Live Agent service to reach, so a started session waits at the stand-in's far end (LiveAgent), where a run or a test plays the bot and the agents. */
package com.salesforce.android.chat.core;

import com.salesforce.android.chat.core.model.ChatUserData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Which Live Agent deployment and button a chat session goes to, plus the visitor's pre-chat data. */
public class ChatConfiguration {

    private final String organizationId;
    private final String buttonId;
    private final String deploymentId;
    private final String liveAgentPod;
    private final List<ChatUserData> chatUserData;

    private ChatConfiguration(Builder builder) {
        organizationId = builder.organizationId;
        buttonId = builder.buttonId;
        deploymentId = builder.deploymentId;
        liveAgentPod = builder.liveAgentPod;
        chatUserData = Collections.unmodifiableList(new ArrayList<>(builder.chatUserData));
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getButtonId() {
        return buttonId;
    }

    public String getDeploymentId() {
        return deploymentId;
    }

    public String getLiveAgentPod() {
        return liveAgentPod;
    }

    public List<ChatUserData> getChatUserData() {
        return chatUserData;
    }

    public static class Builder {

        private final String organizationId;
        private final String buttonId;
        private final String deploymentId;
        private final String liveAgentPod;
        private final List<ChatUserData> chatUserData = new ArrayList<>();

        public Builder(String organizationId, String buttonId, String deploymentId, String liveAgentPod) {
            this.organizationId = organizationId;
            this.buttonId = buttonId;
            this.deploymentId = deploymentId;
            this.liveAgentPod = liveAgentPod;
        }

        public Builder chatUserData(ChatUserData... data) {
            chatUserData.addAll(Arrays.asList(data));
            return this;
        }

        /** @throws IllegalArgumentException when the org, button, deployment or pod is blank. */
        public ChatConfiguration build() {
            requireValue(organizationId, "organization id");
            requireValue(buttonId, "button id");
            requireValue(deploymentId, "deployment id");
            requireValue(liveAgentPod, "live agent pod");
            return new ChatConfiguration(this);
        }

        private static void requireValue(String value, String name) {
            if (value == null || value.trim().isEmpty()) {
                throw new IllegalArgumentException("Invalid chat configuration: " + name + " is empty");
            }
        }
    }
}
