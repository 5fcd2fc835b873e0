/*
 * Turns the profile's stored calling code and phone number into a country, a flag drawable, and
 * parsed or reformatted phone numbers. The Context constructor loads the shared Profile and the
 * country list, resolves the country from the profile's calling code, and caches its upper-case
 * ISO code. updateProfile repeats these steps after rebuilding the Profile. Parsing and formatting
 * go through libphonenumber with the cached ISO code as the default region, so they follow
 * whichever country was resolved last.
 */
package com.belmerix.gp920beta.utilities;

import android.content.Context;
import android.content.res.Resources;

import com.belmerix.gp920beta.intlphoneinput.CountriesFetcher;
import com.belmerix.gp920beta.intlphoneinput.Country;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneHelper {
    private Context context;
    private PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    private Profile profile;
    private String iso;
    private CountriesFetcher.CountryList countryList;
    private Country country;

    /**
     * Leaves context, profile and countryList null, so any method that reaches them needs an
     * instance built with the Context constructor.
     */
    public PhoneHelper() {
    }

    public PhoneHelper(Context context) {
        this.context = context;
        this.profile = Profile.getInstance(context);
        this.countryList = CountriesFetcher.INSTANCE.getCountries(true);
        // getCountry has to run before getIso, because getIso reads the country that getCountry
        // sets.
        getCountry();
        this.iso = getIso();
    }

    public void updateProfile() {
        // Dropping the singleton first makes getInstance re-read the stored profile instead of
        // returning the cached one.
        Profile.clearInstance();
        profile = Profile.getInstance(context);
        getCountry();
        iso = getIso();
    }

    /**
     * Sets country to null when the profile has no calling code or the list returns -1 for it.
     */
    private void getCountry() {
        int countryIndex = getIndexOfDialCode();
        if (countryIndex != -1) {
            country = countryList.get(countryIndex);
        } else {
            country = null;
        }
    }

    public int getCountryFlag() {
        // Looks the index up again from the profile rather than using the cached country. A result
        // of 0 means no flag, the same value getIdentifier gives for a missing drawable.
        int countryIndex = getIndexOfDialCode();
        if (countryIndex != -1) {
            return getFlagResource(countryList.get(countryIndex));
        }
        return 0;
    }

    private int getIndexOfDialCode() {
        String countryCode = getCountryCode();
        if (countryCode.equals("")) {
            return -1;
        } else {
            // The code string is read as a number, so "886" becomes 886 before the dial-code
            // lookup. A result of -1 from the list is passed on as no match.
            return countryList.indexOfDialCode(Integer.valueOf(countryCode));
        }
    }

    private String getCountryCode() {
        // Index 0 holds the calling code of the last usable phone entry, or null when there is
        // none.
        String callingCode = profile.getPhoneInfoStrArray()[0];
        if (callingCode == null) {
            callingCode = "";
        }
        return callingCode;
    }

    private int getFlagResource(Country country) {
        Resources res;
        res = context.getResources();
        int id;
        // Dial code 999 gets a fixed app drawable. Every other country uses "country_" plus its
        // lower-case ISO2 code.
        if (country.getDialCode() == 999) {
            id = res.getIdentifier("belmerix", "drawable", context.getPackageName());
        } else {
            id = res.getIdentifier("country_" + country.getIso2().toLowerCase(), "drawable", context.getPackageName());
        }
        return id;
    }

    public String fetchIso() {
        return iso;
    }

    private String getIso() {
        String iso;
        if (country == null) {
            iso = "";
        } else {
            iso = country.getIso2().toUpperCase();
        }
        return iso;
    }

    public Phonenumber.PhoneNumber getPhoneNumber(String number) {
        try {
            // With an empty iso there is no default region, so only numbers written with a leading
            // + can parse. Any parse failure yields null.
            return phoneNumberUtil.parse(number, iso);
        } catch (NumberParseException e) {
            return null;
        }
    }

    public int getDialCode() {
        if (country == null) {
            return -1;
        }
        return country.getDialCode();
    }

    public String getNationalNumber(String newNumber) {
        Phonenumber.PhoneNumber phoneNumber = getPhoneNumber(newNumber);
        if (phoneNumber == null) {
            return "";
        }
        // The national number is a long, so the result is plain digits with no separators, or ""
        // when parsing fails.
        return String.valueOf(phoneNumber.getNationalNumber());
    }

    private String getTransferNationalNumber(String newNumber) {
        Phonenumber.PhoneNumber phoneNumber = getPhoneNumber(newNumber);
        if (phoneNumber == null) {
            return "";
        }
        return phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
    }

    public String getShowNumber(String newNumber) {
        // Takes the national format and strips spaces, parentheses and hyphens, so "(555)
        // 123-4567" becomes "5551234567".
        return getTransferNationalNumber(newNumber)
                .replace(" ","")
                .replace("(","")
                .replace(")","")
                .replace("-","");
    }

    public String getDefaultShowNumber() {
        // Index 1 holds the phone of the last usable entry in the profile.
        return getShowNumber(profile.getPhoneInfoStrArray()[1]);
    }

    public String formatMaskPhoneNumber(String phoneNumber, Boolean needMask) {
        String firstCheckNumber;
        // Needs at least seven characters; shorter input makes substring throw.
        firstCheckNumber = phoneNumber.substring(0, 4);
        String lastCheckNumber;
        lastCheckNumber = phoneNumber.substring(phoneNumber.length() - 3, phoneNumber.length());

        StringBuilder maskWord = new StringBuilder();
        if (needMask) {
            // Masks everything between the first four and last three characters, so "0912345678"
            // gives "0912XXX678". With needMask false the string comes back unchanged.
            for (int i = 0; i < phoneNumber.length() - (firstCheckNumber.length() + lastCheckNumber.length()); i++) {
                maskWord.append("X");
            }
        } else {
            maskWord = new StringBuilder(phoneNumber.substring(4, phoneNumber.length() - 3));
        }
        return firstCheckNumber + maskWord + lastCheckNumber;
    }
}
