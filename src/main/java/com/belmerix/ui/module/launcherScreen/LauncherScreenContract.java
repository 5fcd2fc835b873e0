/*
 * Defines the launcher screen's view and presenter interfaces: the presenter reports login state
 * to the view and runs the post-login data migrations.
 */
package com.belmerix.ui.module.launcherScreen;

import com.belmerix.gp920beta.authorization.AccountStatus;

public interface LauncherScreenContract {
    interface View {
        void onCheckAccount(boolean isLogin);
    }
    interface Presenter{
        void checkAccount(AccountStatus accountStatus);
        void setPhotoLinkDataToGlucoseNotePhoto();
        void deleteA1cRecord();
        void setA1cRecordDataToHbA1cRecord();
    }
}
