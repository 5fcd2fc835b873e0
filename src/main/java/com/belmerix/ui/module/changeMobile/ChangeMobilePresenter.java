/*
 * Links the change-mobile view to PhoneHelper. reloadProfile asks the helper to update its
 * profile, and loadInitData reads the helper's display number and flag resource and passes both to
 * the view through initShow. The presenter holds no state beyond the three references it is given
 * at construction.
 */
package com.belmerix.ui.module.changeMobile;

import com.belmerix.gp920beta.utilities.PhoneHelper;
import com.belmerix.ui.resource.ResourceService;

public class ChangeMobilePresenter implements ChangeMobileContract.Presenter {

    private ChangeMobileContract.View changeMobileView;
    private ResourceService resourceService;
    private PhoneHelper phoneHelper;

    /**
     * The constructor is package-private, so only classes in this package can create the
     * presenter.
     */
    ChangeMobilePresenter(ChangeMobileContract.View changeMobileView, ResourceService resourceService, PhoneHelper phoneHelper) {
        this.changeMobileView = changeMobileView;
        this.resourceService = resourceService;
        this.phoneHelper = phoneHelper;
    }

    @Override
    public void loadInitData() {
        changeMobileView.initShow(phoneHelper.getDefaultShowNumber(), phoneHelper.getCountryFlag());
    }

    @Override
    public void reloadProfile() {
        phoneHelper.updateProfile();
    }
}
