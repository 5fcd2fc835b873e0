/*
 * Stand-in for the Play in-app update library (com.google.android.play:app-update): whether the store has an update.
 */
package com.google.android.play.core.install.model;

public final class UpdateAvailability {

    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;

    private UpdateAvailability() {
    }
}
