/* Stand-in for the Salesforce Service SDK chat-core (com.salesforce.service:chat-core 4.x, not served by any registry reachable here): the chat service itself is not rebuilt; this is only the type the app's listeners use. */
package com.salesforce.android.chat.core.model;

import java.util.Date;

/** A menu the chat bot posts in the conversation. */
public class ChatWindowMenu {

    private final MenuItem[] menuItems;
    private final Date timestamp;

    public ChatWindowMenu(MenuItem[] menuItems, Date timestamp) {
        this.menuItems = menuItems;
        this.timestamp = timestamp;
    }

    public MenuItem[] getMenuItems() {
        return menuItems;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public static class MenuItem {

        private final String label;

        public MenuItem(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
