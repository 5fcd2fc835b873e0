/*
 * A thread that builds a SyncUserInfo for the current Profile, with the flag set to true, and
 * calls execute on it.
 */
package com.belmerix.gp920beta.authorization.tasks;

import android.content.Context;

import com.belmerix.gp920beta.authorization.SyncUserInfo;
import com.belmerix.gp920beta.utilities.Profile;

/**
 * execute SyncUserInfo Task to download userInfo from server
 */
public class UserInfoDownloadTask extends Thread {
    private Context context;

    public UserInfoDownloadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        //Download user info
        SyncUserInfo userInfo = new SyncUserInfo(Profile.getInstance(context), true);
        userInfo.execute();
    }
}
