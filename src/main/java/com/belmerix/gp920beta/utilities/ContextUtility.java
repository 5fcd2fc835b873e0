package com.belmerix.gp920beta.utilities;

import android.app.Activity;

/**
 * The activity currently in the foreground; same answer as
 * {@link com.belmerix.bionimeutils.ContextUtility#getActivity()}.
 */
public class ContextUtility {

    private ContextUtility() {
    }

    public static Activity getActivity() {
        return com.belmerix.bionimeutils.ContextUtility.getActivity();
    }
}
