/*
 * Checks phone numbers typed on the new-number screen and sends the SMS code request.
 * checkPhoneNumber picks one of two rules. Under China configuration, only length 11 on the China
 * server types is accepted. Otherwise libphonenumber is used: the country code must match, the
 * number must be valid and it must be a mobile type. The view is told only when the result differs
 * from the previous one. sendSMSApi converts the input to a national number through PhoneHelper
 * and sends it with a dial code, the old account and allowType. PhoneHelper also supplies parsing,
 * the dial code and display formatting.
 */
package com.belmerix.ui.module.inputNewNumber;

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
    private NetworkController networkController;
    private ConfigurationService configurationService;
    /**
     * A fixed value sent unchanged with every SMS request.
     */
    private String allowType = "1";
    private ResourceService resourceService;
    private Profile profile;
    private PhoneHelper phoneHelper;
    private PhoneNumberUtil mPhoneUtil = PhoneNumberUtil.getInstance();
    /**
     * Starts false to match the verify button's initial disabled state.
     */
    private boolean lastValidity;
    private CountryConfig countryConfig;

    InputNewNumberPresenter(InputNewNumberContract.View inputNewNumberView,
                            ResourceService resourceService,
                            NetworkController networkController,
                            Profile profile,
                            ConfigurationService configurationService,
                            PhoneHelper phoneHelper,
                            CountryConfig countryConfig) {
        this.inputNewNumberView = inputNewNumberView;
        this.resourceService = resourceService;
        this.networkController = networkController;
        this.profile = profile;
        this.configurationService = configurationService;
        this.phoneHelper = phoneHelper;
        this.countryConfig = countryConfig;
    }

    @Override
    public void sendSMSApi(String inputPhoneNumber) {
        Log.d(TAG, "sendSMSApi: " + inputPhoneNumber);
        int details;
        if (configurationService.getIsDeveloper()) {
            // When the developer flag is set, 999 is sent in place of the dial code from
            // PhoneHelper.
            details = 999;
        } else {
            details = getDialCode();
        }
        // Long.valueOf throws NumberFormatException when the national number is null or not a
        // plain decimal number.
        networkController.sendMobileNumberNoticeCode(details, Long.valueOf(getNationalNumber(inputPhoneNumber)), getProfileOldAccount(), allowType);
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
    public String getNationalNumber(String newNumber) {
        return phoneHelper.getNationalNumber(newNumber);
    }

    @Override
    public String getShowNumber(String newNumber) {
        return phoneHelper.getShowNumber(newNumber);
    }

    @Override
    public void checkPhoneNumber(String s, String areaCode) {
        boolean isValid;
        if (countryConfig.isChina()) {
            isValid = isValidForChina(s);
        } else {
            isValid = isValid(s, areaCode);
        }
        // For example, while the user types an invalid number, the view is never called. The
        // keystroke that makes the number valid calls toggleVerifyBtn(true), and later valid
        // keystrokes call nothing.
        if (isValid != lastValidity) {
            inputNewNumberView.toggleVerifyBtn(isValid);
        }
        lastValidity = isValid;
    }

    private boolean isValid(String phoneNumber, String areaCode) {
        Phonenumber.PhoneNumber phone = phoneHelper.getPhoneNumber(phoneNumber);
        // An unparseable number gives null, skips this check and ends up false below.
        if (phone != null && !checkAreaCodeTheSame(phone.getCountryCode(), areaCode)) {
            return false;
        }
        // Only MOBILE and FIXED_LINE_OR_MOBILE types pass, so a valid FIXED_LINE number is
        // rejected.
        return phone != null && (mPhoneUtil.isValidNumber(phone)
                && (mPhoneUtil.getNumberType(phone).equals(PhoneNumberUtil.PhoneNumberType.MOBILE)
                || mPhoneUtil.getNumberType(phone).equals(PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE)));
    }

    private boolean checkAreaCodeTheSame(int countryCode, String areaCode) {
        String strCountry = String.valueOf(countryCode);
        // On these two server types, the country code must be 886 whatever areaCode is passed.
        if (countryConfig.getServerType() == ServerType.TOKYO_STAGE || countryConfig.getServerType() == ServerType._69) {
            return strCountry.equals("886");
        }
        return strCountry.equals(areaCode);
    }

    private boolean isValidForChina(String phoneNumber) {
        boolean isValid;
        // Only length is checked, so any 11-character string passes on these server types. Every
        // other server type always returns false.
        if ((countryConfig.getServerType() == ServerType.CHINA_STAGE) || (countryConfig.getServerType() == ServerType.CHINA)) {
            isValid = false;
            if (phoneNumber.length() == 11) {
                isValid = true;
            }
        } else {
            isValid = false;
        }
        return isValid;
    }
}
