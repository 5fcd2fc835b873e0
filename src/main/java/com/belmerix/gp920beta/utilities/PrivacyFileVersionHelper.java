/*
 * Picks the raw resource for the privacy policy, the child privacy policy and the agreement
 * report, based on the configured country and the device language. It also tracks whether the user
 * has agreed to the newest policy version. Versions are yyyyMMdd strings: newestFileDateString is
 * the current one, and the agreed one lives in the configuration store under the privacy-policy
 * section. checkNewestDocument compares the two, and setAgreedNewestPolicy records the current one
 * as agreed.
 */
package com.belmerix.gp920beta.utilities;

import android.content.Context;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.DateFormatCalculationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PrivacyFileVersionHelper {
    private static final String TAG = "PrivacyFileVersionHelper";
    /**
     * Version of the newest policy, as yyyyMMdd. Raising it makes checkNewestDocument report true
     * again until setAgreedNewestPolicy is called.
     */
    private static final String newestFileDateString = "20240528";

    public static int getNewestPrivacyPoliceResources(Context context, String defaultFileName) {
        String selectFileName = defaultFileName;
        CountryConfig countryConfig = CountryConfig.getInstance();
        // Only a US configuration with Spanish as the default language switches to the Spanish
        // file. getIdentifier returns 0 if no raw resource has the chosen name.
        if (countryConfig.getIso2().equals("US") && Locale.getDefault().getLanguage().equals("es")){
            selectFileName = "privacy_police_and_terms_text_es";
        }
        return context.getResources().getIdentifier(selectFileName, "raw", context.getPackageName());
    }

    public static int getChildPrivacyPoliceResources(Context context, String defaultFileName) {
        String selectFileName = defaultFileName;
        CountryConfig countryConfig = CountryConfig.getInstance();
        // A CN configuration always gets the fixed child file; any other country uses
        // defaultFileName.
        if (countryConfig.getIso2().equals("CN")){
            selectFileName = "privacy_police_and_terms_text_child_cn_v1";
        }
        return context.getResources().getIdentifier(selectFileName, "raw", context.getPackageName());
    }

    public static int getReportOfAgreementPoliceResources(Context context, String defaultFileName) {
        CountryConfig countryConfig = CountryConfig.getInstance();
        String iso2 = countryConfig.getIso2();
        Log.d(TAG, ": country " + iso2);
        // defaultFileName is not used here. TW gets its own file and every other country gets the
        // US one.
        String selectFileName = "report_of_agreement_us_v1";
        if (iso2.equals("TW")) {
            selectFileName = "report_of_agreement_tw_v1";
        }
        return context.getResources().getIdentifier(selectFileName, "raw", context.getPackageName());
    }

    public static boolean checkNewestDocument (Context context){
        ConfigurationService configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
        String defaultNewestFileName = newestFileDateString;
        // Both strings are parsed with the same yyyyMMdd format, so they compare as calendar days.
        SimpleDateFormat yearDateDateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMdd");
        boolean isNewestVersion = true;
        try {
            Date newestFileDate = yearDateDateFormat.parse(defaultNewestFileName);
            // A missing stored value defaults to the newest string itself, so a profile that never
            // agreed compares equal and the method reports false.
            String agreedNewestFileName = configurationService.getConfig(context.getString(R.string.config_section_privacy_police),
                    context.getString(R.string.config_name_agreed_file_name),
                    defaultNewestFileName);
            Date agreedNewestFileDate = yearDateDateFormat.parse(agreedNewestFileName);
            Log.d(TAG, "checkNewestDocument: newestFileDate: " + newestFileDate);
            Log.d(TAG, "checkNewestDocument: agreedDate: " + agreedNewestFileDate);
            // True only when the agreed date is strictly earlier than newestFileDate, for example
            // an agreement stored one day before it. If either string fails to parse, this check
            // is skipped and the method also returns true.
            if (newestFileDate.getTime() <= agreedNewestFileDate.getTime()){
                isNewestVersion = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isNewestVersion;
    }

    public static void setAgreedNewestPolicy (Context context){
        ConfigurationService configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        // Writes the constant under the same section and name keys that checkNewestDocument reads.
        configurationService.setConfig(context.getString(R.string.config_section_privacy_police),
                context.getString(R.string.config_name_agreed_file_name),
                newestFileDateString);
    }
}
