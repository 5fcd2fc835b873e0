/*
 * Stand-in for the Play in-app update library (com.google.android.play:app-update): the update types.
 */
package com.google.android.play.core.install.model;

public final class AppUpdateType {

    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
