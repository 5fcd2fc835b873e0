/*
 * Presenter for the mobile-number screen that delegates to PhoneHelper. reloadProfile refreshes
 * the helper's profile, and loadInitData reads the display number and country flag and hands both
 * to the view.
 */
package com.belmerix.ui.module.change_mobile;

import com.belmerix.gp920beta.utilities.PhoneHelper;
import com.belmerix.ui.resource.ResourceService;

public class ChangeMobilePresenter implements ChangeMobileContract.Presenter {

    private ChangeMobileContract.View changeMobileView;
    private ResourceService resourceService;
    private PhoneHelper phoneHelper;

    ChangeMobilePresenter(ChangeMobileContract.View changeMobileView,
                                 ResourceService resourceService, PhoneHelper phoneHelper) {
        this.changeMobileView = changeMobileView;
        this.resourceService = resourceService;
        this.phoneHelper = phoneHelper;
    }

    @Override
    public void loadInitData() {
        // Both values are read from PhoneHelper at call time, so calling reloadProfile first makes
        // them reflect the refreshed profile.
        changeMobileView.initShow(phoneHelper.getDefaultShowNumber(), phoneHelper.getCountryFlag());
    }

    @Override
    public void reloadProfile() {
        phoneHelper.updateProfile();
    }


}
