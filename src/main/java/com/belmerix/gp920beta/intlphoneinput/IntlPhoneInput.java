/*
 * Edits a phone number together with its country. init inflates the layout, wires the text field,
 * the spinner and the indicator image, then loads the country list and picks a default.
 * loadCountries installs a new adapter each time the list changes. Each edit, new country, arming
 * tap or setSpecialMode call runs notifyValidity, which parses the text again through
 * getPhoneNumber. Countries libphonenumber supports are parsed and checked by that library; other
 * entries, including dial code 999, fall back to a digit count between 6 and 15.
 */
package com.belmerix.gp920beta.intlphoneinput;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.belmerix.GP920Application;
import com.belmerix.databinding.IntlPhoneInputBinding;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

/**
 * Phone number input with a country picker. The country list comes from CountriesFetcher (only
 * countries marked "open" until {@link #setSpecialMode()} unlocks all of them); the number is
 * checked with libphonenumber against the selected country.
 * <p>
 * Tapping the country indicator {@value #SPECIAL_MODE_TAPS} times arms the hidden special mode:
 * the listener is then told {@code isReturn = true} until setSpecialMode() is called.
 */
public class IntlPhoneInput extends FrameLayout {

    /** Dial code of the in-house developer/test "country". */
    private static final int DEVELOP_DIAL_CODE = 999;
    /**
     * Last choice in defaultCountryIndex, looked up by name once neither the telephony ISO codes
     * nor the saved country name match.
     */
    private static final String DEFAULT_COUNTRY_NAME = "Taiwan (台灣)";
    private static final int SPECIAL_MODE_TAPS = 10;
    /**
     * Length limits for the national number, after leading zeros are removed, in regions
     * libphonenumber does not handle.
     */
    private static final int MIN_PLAIN_NUMBER_LENGTH = 6;
    private static final int MAX_PLAIN_NUMBER_LENGTH = 15;

    public interface IntlPhoneInputListener {
        /**
         * isValid reflects the current parse; isReturn is true while special mode is armed.
         */
        void done(View view, boolean isValid, boolean isReturn);
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(Country selectedCountry);
    }

    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private IntlPhoneInputBinding binding;
    private CountriesFetcher.CountryList countries;
    private CountrySpinnerAdapter adapter;
    private Country selectedCountry;
    private IntlPhoneInputListener validityListener;
    private OnCountrySelectedListener countrySelectedListener;
    /**
     * Taps counted toward SPECIAL_MODE_TAPS; the count restarts at 0 when special mode arms.
     */
    private int indicatorTaps = 0;
    private boolean specialModeArmed = false;

    public IntlPhoneInput(Context context) {
        super(context);
        init(context);
    }

    public IntlPhoneInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IntlPhoneInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        binding = IntlPhoneInputBinding.inflate(LayoutInflater.from(context), this, true);
        binding.editIntlPhoneEditCountryPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        binding.editIntlPhoneEditCountryPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyValidity();
            }
        });
        binding.imgIntlPhoneEditCountryIndicator.setOnClickListener(v -> {
            indicatorTaps++;
            if (indicatorTaps >= SPECIAL_MODE_TAPS) {
                indicatorTaps = 0;
                specialModeArmed = true;
                notifyValidity();
            }
        });
        binding.spinnerIntlPhoneEditCountrySelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Country country = adapter.getItem(position);
                // loadCountries stores selectedCountry before calling setSelection, so when the
                // spinner reports that same object, this returns without notifying.
                if (country == null || country == selectedCountry) {
                    return;
                }
                selectedCountry = country;
                if (countrySelectedListener != null) {
                    countrySelectedListener.onCountrySelected(country);
                }
                notifyValidity();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The index comes from the open-only list, the same list loadCountries reads when
        // allCountries is false.
        loadCountries(false, defaultCountryIndex(context, CountriesFetcher.INSTANCE.getCountries(false)));
    }

    private void loadCountries(boolean allCountries, int selectIndex) {
        countries = CountriesFetcher.INSTANCE.getCountries(allCountries);
        adapter = new CountrySpinnerAdapter(getContext(), countries);
        binding.spinnerIntlPhoneEditCountrySelect.setAdapter(adapter);
        // An empty list leaves no country selected, so getPhoneNumber returns null and isValid
        // returns false.
        if (countries.isEmpty()) {
            selectedCountry = null;
            return;
        }
        // An index out of range, such as the negative result of a failed name lookup, falls back
        // to the first country.
        if (selectIndex < 0 || selectIndex >= countries.size()) {
            selectIndex = 0;
        }
        selectedCountry = countries.get(selectIndex);
        binding.spinnerIntlPhoneEditCountrySelect.setSelection(selectIndex);
    }

    /**
     * SIM / network country first, then the country chosen before, then Taiwan, then the first.
     */
    private int defaultCountryIndex(Context context, CountriesFetcher.CountryList list) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The SIM country is tried before the network country; each one is skipped when empty
            // or not in the list.
            String[] isoCandidates = {telephonyManager.getSimCountryIso(), telephonyManager.getNetworkCountryIso()};
            for (String iso : isoCandidates) {
                if (!TextUtils.isEmpty(iso)) {
                    int index = list.indexOfIso(iso);
                    if (index >= 0) {
                        return index;
                    }
                }
            }
        }
        GP920Application application = GP920Application.getInstance();
        if (application != null) {
            int index = list.indexOfName(application.getCountryName());
            if (index >= 0) {
                return index;
            }
        }
        int index = list.indexOfName(DEFAULT_COUNTRY_NAME);
        // Math.max turns a missing Taiwan entry (negative index) into index 0.
        return Math.max(index, 0);
    }

    private void notifyValidity() {
        if (validityListener != null) {
            // Validity is computed from the current text each time, so the number is parsed again
            // on every notification.
            validityListener.done(this, isValid(), specialModeArmed);
        }
    }

    public void setOnValidityChange(IntlPhoneInputListener listener) {
        this.validityListener = listener;
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        this.countrySelectedListener = listener;
    }

    /**
     * Lists every country, including the ones not open to the public, keeping the current one.
     */
    public void setSpecialMode() {
        // The current country is found in the full list by name; if the lookup gives an
        // out-of-range index, loadCountries selects the first entry.
        String currentName = selectedCountry == null ? "" : selectedCountry.getName();
        CountriesFetcher.CountryList all = CountriesFetcher.INSTANCE.getCountries(true);
        loadCountries(true, all.indexOfName(currentName));
        // Disarms after unlocking, so later notifications report isReturn as false.
        specialModeArmed = false;
        notifyValidity();
    }

    public Country getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * True when the selected entry is the developer/test "country" (dial code 999).
     */
    public boolean isDevelop() {
        return selectedCountry != null && selectedCountry.getDialCode() == DEVELOP_DIAL_CODE;
    }

    /**
     * The digits (and any '+') typed by the user, without formatting.
     */
    public String getPhoneString() {
        Editable text = binding.editIntlPhoneEditCountryPhone.getText();
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A '+' is kept only as the first kept character, and spaces, dashes and any later '+'
            // are dropped: "+886 912-345" gives "+886912345".
            if (Character.isDigit(c) || (c == '+' && builder.length() == 0)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private boolean isKnownRegion() {
        // Regions that libphonenumber supports are handled by it, except the dial-code-999 entry,
        // which always takes the plain-digits path.
        return selectedCountry != null
                && phoneUtil.getSupportedRegions().contains(selectedCountry.getIso2())
                && selectedCountry.getDialCode() != DEVELOP_DIAL_CODE;
    }

    /**
     * The typed number parsed for the selected country, or null when it cannot be parsed.
     */
    public Phonenumber.PhoneNumber getPhoneNumber() {
        if (selectedCountry == null) {
            return null;
        }
        String phone = getPhoneString();
        if (phone.isEmpty()) {
            return null;
        }
        if (isKnownRegion()) {
            try {
                // The selected region is the default, so text without '+' is read as a national
                // number of that country, while a '+' number is read by its own country code.
                return phoneUtil.parse(phone, selectedCountry.getIso2());
            } catch (NumberParseException e) {
                return null;
            }
        }
        // Region libphonenumber does not know (e.g. the developer entry): plain digits.
        String digits = phone.startsWith("+") ? phone.substring(1) : phone;
        // Leading zeros are dropped, so "0912345678" becomes 912345678.
        while (digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        // The 15-digit cap also keeps Long.parseLong in range, since Long.MAX_VALUE has 19 digits.
        if (digits.isEmpty() || digits.length() > MAX_PLAIN_NUMBER_LENGTH) {
            return null;
        }
        // The selected dial code becomes the country code even when the text began with '+', which
        // was only stripped.
        return new Phonenumber.PhoneNumber()
                .setCountryCode(selectedCountry.getDialCode())
                .setNationalNumber(Long.parseLong(digits));
    }

    public boolean isValid() {
        Phonenumber.PhoneNumber phoneNumber = getPhoneNumber();
        if (phoneNumber == null) {
            return false;
        }
        if (isKnownRegion()) {
            // Checked against the selected region, so a '+' number belonging to another country
            // fails here even when it parses.
            return phoneUtil.isValidNumberForRegion(phoneNumber, selectedCountry.getIso2());
        }
        // Counts the digits of the stored national number; 912345678 has 9, inside 6 to 15.
        int length = String.valueOf(phoneNumber.getNationalNumber()).length();
        return length >= MIN_PLAIN_NUMBER_LENGTH && length <= MAX_PLAIN_NUMBER_LENGTH;
    }

    /**
     * The number in E.164 form, e.g. "+886912345678"; null when it cannot be parsed.
     */
    public String getNumber() {
        Phonenumber.PhoneNumber phoneNumber = getPhoneNumber();
        if (phoneNumber == null) {
            return null;
        }
        if (isKnownRegion()) {
            return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        }
        // The plain form is "+", then the dial code, then the national digits: 999 and 12345678
        // give "+99912345678".
        return String.format(Locale.ENGLISH, "+%d%d", phoneNumber.getCountryCode(), phoneNumber.getNationalNumber());
    }

    /**
     * The number in the country's national format, e.g. "0912 345 678"; "" when unparsable.
     */
    public String getNationalNumber() {
        Phonenumber.PhoneNumber phoneNumber = getPhoneNumber();
        if (phoneNumber == null) {
            return "";
        }
        if (isKnownRegion()) {
            return phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        }
        // Plain national digits with no formatting and no leading zeros.
        return String.valueOf(phoneNumber.getNationalNumber());
    }
}
