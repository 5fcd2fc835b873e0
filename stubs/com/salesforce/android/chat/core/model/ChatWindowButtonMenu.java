/* Stand-in for the Salesforce Service SDK chat-core (com.salesforce.service:chat-core 4.x, not served by any registry reachable here): the chat service itself is not rebuilt; this is only the type the app's listeners use. */
package com.salesforce.android.chat.core.model;

/** A set of buttons the chat bot posts in the conversation. */
public class ChatWindowButtonMenu {

    private final Button[] buttons;

    public ChatWindowButtonMenu(Button[] buttons) {
        this.buttons = buttons;
    }

    public Button[] getButtons() {
        return buttons;
    }

    public static class Button {

        private final String label;

        public Button(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
