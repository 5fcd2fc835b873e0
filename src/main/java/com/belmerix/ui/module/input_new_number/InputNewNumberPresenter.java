/*
 * Validates a typed phone number and requests the verification SMS through NetworkController, with
 * parsing done by PhoneHelper and libphonenumber. checkPhoneNumber remembers the last result, so
 * the view is told only when validity changes. sendSMSApi sends the dial code, national number,
 * current profile account and allowType; the result comes back to the activity as broadcasts.
 */
package com.belmerix.ui.module.input_new_number;

import android.util.Log;

import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.PhoneHelper;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.ServerType;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class InputNewNumberPresenter implements InputNewNumberContract.Presenter {
    private static final String TAG = InputNewNumberPresenter.class.getSimpleName();
    private InputNewNumberContract.View inputNewNumberView;
    private ResourceService resourceService;
    private NetworkController networkController;
    private Profile profile;
    private ConfigurationService configurationService;
    /**
     * Starts false to match the verify button being disabled at first.
     */
    private boolean lastValidity;
    private String allowType = "1";
    private PhoneHelper phoneHelper;
    private PhoneNumberUtil mPhoneUtil = PhoneNumberUtil.getInstance();
    private CountryConfig countryConfig;

    InputNewNumberPresenter(InputNewNumberContract.View getView, ResourceService resourceService, NetworkController networkController, Profile profile, ConfigurationService configurationService, PhoneHelper phoneHelper, CountryConfig countryConfig) {
        this.inputNewNumberView = getView;
        this.resourceService = resourceService;
        this.networkController = networkController;
        this.profile = profile;
        this.configurationService = configurationService;
        this.phoneHelper = phoneHelper;
        this.countryConfig = countryConfig;
    }

    @Override
    public void sendSMSApi(String inputPhoneNumber) {
        Log.d(TAG, "sendSMSApi: "+inputPhoneNumber);
        // In developer configuration the dial code is replaced by 999; otherwise it comes from
        // PhoneHelper.
        int dialCode = configurationService.getIsDeveloper() ? 999 : getDialCode();
        // Long.valueOf throws NumberFormatException if the national number is not a plain digit
        // string.
        networkController.sendMobileNumberNoticeCode(dialCode, Long.valueOf(getNationalNumber(inputPhoneNumber)), getProfileOldAccount(), allowType);
    }

    @Override
    public void checkPhoneNumber(String numberToCheck, String areaCode) {
        boolean validity = isValid(numberToCheck, areaCode);
        // Only changes reach the view: typing a further digit that keeps the number valid is true
        // then true, so there is no call.
        if (validity != lastValidity) {
            inputNewNumberView.toggleVerifyBtn(validity);
        }
        lastValidity = validity;
    }


    @Override
    public String getProfileOldAccount() {
        return profile.getAccount();
    }

    @Override
    public int getDialCode() {
        return phoneHelper.getDialCode();
    }

    @Override
    public String getNationalNumber(String newPhoneNumber) {
        return phoneHelper.getNationalNumber(newPhoneNumber);
    }

    @Override
    public String getShowNumber(String newPhoneNumber) {
        return phoneHelper.getShowNumber(newPhoneNumber);
    }

    /**
     * A null parse result is invalid; otherwise the country code must pass checkAreaCodeTheSame,
     * and the number must be valid and of type MOBILE or FIXED_LINE_OR_MOBILE.
     */
    private boolean isValid(String numberToCheck, String areaCode) {
        Phonenumber.PhoneNumber phoneNumber = phoneHelper.getPhoneNumber(numberToCheck);
        if (phoneNumber != null && !checkAreaCodeTheSame(phoneNumber.getCountryCode(), areaCode)) {
            return false;
        }
        return phoneNumber != null &&
                mPhoneUtil.isValidNumber(phoneNumber) &&
                (mPhoneUtil.getNumberType(phoneNumber).equals(PhoneNumberUtil.PhoneNumberType.MOBILE) ||
                        mPhoneUtil.getNumberType(phoneNumber).equals(PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE));
    }

    /**
     * For TOKYO_STAGE or _69 the code must be 886, and for CHINA_STAGE it must be 86, whatever
     * areaCode says; otherwise it must equal areaCode, e.g. parsed 81 with areaCode "81" passes.
     */
    private boolean checkAreaCodeTheSame(int countryCode, String areaCode) {
        String countryDialCode = String.valueOf(countryCode);
        if (countryConfig.getServerType()==ServerType.TOKYO_STAGE || countryConfig.getServerType() == ServerType._69) {
            return countryDialCode.equals("886");
        } else if (countryConfig.getServerType() == ServerType.CHINA_STAGE) {
            return countryDialCode.equals("86");
        } else
            return countryDialCode.equals(areaCode);
    }
}
