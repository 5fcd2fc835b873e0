package com.belmerix.event;

import android.content.Intent;

/**
 * EventBus message: an action name plus an Intent carrying its extras.
 */
public class BgmEvent {

    private String action = "";
    private Intent intent = new Intent();

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
