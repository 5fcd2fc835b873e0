/* Stand-in for the Salesforce Service SDK chat-core (com.salesforce.service:chat-core 4.x, not served by any registry reachable here): the chat service itself is not rebuilt; this is only the type the app's listeners use. */
package com.salesforce.android.chat.core.model;

/** The chat bot's persistent menu under the input field. */
public class ChatFooterMenu {

    private final MenuItem[] menuItems;

    public ChatFooterMenu(MenuItem[] menuItems) {
        this.menuItems = menuItems;
    }

    public MenuItem[] getMenuItems() {
        return menuItems;
    }

    public static class MenuItem {

        private final String text;

        public MenuItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
