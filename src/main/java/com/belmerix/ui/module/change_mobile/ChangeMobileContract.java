/*
 * Links the mobile-number screen's display callback to presenter actions that refresh the profile
 * and load the number and flag.
 */
package com.belmerix.ui.module.change_mobile;

public interface ChangeMobileContract {

    interface View {

        void initShow(String presentPhone, int countryFlagResId);

    }

    interface Presenter {

        void reloadProfile();

        void loadInitData();
    }

}
