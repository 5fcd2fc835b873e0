/*
 * Pairs the launcher presenter, which checks login and migrates stored data, with the view that
 * receives the login result.
 */
package com.belmerix.ui.module.launcher_screen;

import com.belmerix.gp920beta.authorization.AccountStatus;

public interface LauncherScreenContract {
    interface Presenter{
        void setPhotoLinkDataToGlucoseNotePhoto();
        void deleteA1cRecord();
        void setA1cRecordDataToHbA1cRecord();
        void checkAccount(AccountStatus instance);
    }
    interface View{
        void onCheckAccount(boolean isLogin);
    }
}
