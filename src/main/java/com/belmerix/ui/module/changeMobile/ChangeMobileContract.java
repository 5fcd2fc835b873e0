/*
 * Pairs the screen's single display callback with the presenter's two loading calls.
 */
package com.belmerix.ui.module.changeMobile;

public interface ChangeMobileContract {

    interface View{
        void initShow(String presentPhone, int countryFlagResId);
    }

    interface Presenter{
        void loadInitData();
        void reloadProfile();
    }
}
