/*
 * Lazily builds one shared instance holding the Country that matches the app's country name. It
 * answers feature switches, server domains, units, file names and limits from that country. Most
 * getters check for a null country and then return a fixed default, usually false or an empty
 * string. A few switches also read developer settings from the configuration store on each call.
 * clearInstance drops the instance, so the next getInstance looks up the country name again.
 */
package com.belmerix.utils;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.intlphoneinput.CountriesFetcher;
import com.belmerix.gp920beta.intlphoneinput.Country;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;

import java.util.Locale;

/**
 * Feature control
 */

public class CountryConfig {

    private static final String TAG = "CountryConfig";

    /**
     * volatile makes a reference published under the lock in getInstance visible to other threads.
     */
    private static volatile CountryConfig INSTANCE;

    private Country country;

    private CountryConfig() {

    }

    public static CountryConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (CountryConfig.class) {
                if (INSTANCE == null) {
                    String countryName = GP920Application.getInstance().getCountryName();
                    CrashlyticsPackage.INSTANCE.logD(TAG, "Get Country Name => " + countryName);
                    CountryConfig config = new CountryConfig();
                    // init runs on a local before the assignment, so no thread sees an instance
                    // whose country is still unset.
                    config.init(countryName);
                    INSTANCE = config;
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Not synchronized; the next getInstance rebuilds from the current country name.
     */
    public static void clearInstance() {
        INSTANCE = null;
    }

    /**
     * country holds the list entry at the index found for the name, and every other method works
     * from it.
     */
    public void init(String countryName) {
        CountriesFetcher.CountryList countryList = CountriesFetcher.INSTANCE.getCountries(true);
        int index = countryList.indexOfName(countryName);
        country = countryList.get(index);
    }

    public Country getCountry() {
        return country;
    }

    public String getIso2() {
        return country == null ? "" : country.getIso2();
    }

    public int getMinimalGlucoseValue() {
        return country == null ? 10 : country.getMinimalGlucoseValue();
    }

    public ServerType getServerType() {
        // A null country maps to TOKYO, so the domain getters below check country themselves and
        // return an empty string instead.
        return country == null ? ServerType.TOKYO : ServerType.getServerType(country.getServer());
    }

    public String getWebViewDomain() {
        return country == null ? "" : getServerType().getWebView();
    }

    public String getApiDomain() {
        return country == null ? "" : getServerType().getApi();
    }

    public String getLogUploadDomain() {
        return country == null ? "" : getServerType().getLog();
    }

    /**
     * There is no null check here. With no country getServerType gives TOKYO, so the first branch
     * applies, and any server type other than the three named falls to the last branch.
     */
    public String getFollowerDomain() {
        if (getServerType() == ServerType.TOKYO) {
            return "https://data-share-api.brand.example";
        } else if (getServerType() == ServerType.SEA) {
            return "https://sea-data-share-api.brand.example";
        } else if (getServerType() == ServerType._69) {
            return "https://dev-data-share-api.devhost.example";
        } else {
            return "https://stage-data-share-api.devhost.example";
        }
    }

    public Unit getUnit() {
        return country == null ? Unit.MG : Unit.Companion.getUnit(country.getUnit());
    }

    /**
     * The feature switches from here on are all off when no country is set.
     */
    public boolean isZenDesk() {
        return country != null && country.isOpenZenDesk();
    }

    public boolean isPoint() {
        return country != null && country.isOpenPoint();
    }

    public boolean isCoupon() {
        return country != null && country.isOpenCoupon();
    }

    public boolean isFollower() {
        return country != null && country.isOpenFollower();
    }

    public boolean isConnections() {
        return country != null && country.isOpenConnections();
    }

    public boolean isLog() {
        return country != null && country.isOpenLog();
    }

    public boolean isGlucoseUnitFixed() {
        return country != null && country.isGlucoseUnitFixed();
    }

    public boolean isMarketing() {
        return country != null && country.isOpenMarketing();
    }

    public boolean isHasSupportURL() {
        return country != null && InputHelper.isNotEmpty(country.getSupportURL());
    }

    /**
     * The setting is read as text on every call; Boolean.parseBoolean yields true only for "true",
     * ignoring case.
     */
    public boolean isOpenUidTransfer() {
        boolean isDebug = Boolean.parseBoolean(SQLiteDatabaseManager.getInstance()
                .provideConfigurationService().getConfig("developSetting", "settingClaimGlucose", "false"));
       return isTaiwan() && isDebug;
    }

    public boolean isOpenKetones() {
        boolean isDebug = Boolean.parseBoolean(SQLiteDatabaseManager.getInstance()
                .provideConfigurationService().getConfig("developSetting", "settingKetones", "false"));
       // Italy always gets ketones; Taiwan gets them only with the developer setting on.
       return isItaly() || (isTaiwan() && isDebug);
    }

    public boolean isOpenFontSize() {
        boolean isDebug = Boolean.parseBoolean(SQLiteDatabaseManager.getInstance()
                .provideConfigurationService().getConfig("developSetting", "settingFontSize", "false"));
        // Here the developer setting enables the option in any country, and Taiwan has it without
        // the setting.
        return isTaiwan() || isDebug;
    }

    public String getPrivacyFileName() {
      if(country == null) {
          return "privacy_police_and_terms_text_en";
      } else {
          // The US with a Spanish device language gets the Spanish text. Otherwise the country's
          // own file is used if CountryUtils reports that it exists, and if not, the US file name.
          if(country.getIso2().equals("US") && Locale.getDefault().getLanguage().equals("es")){
              return "privacy_police_and_terms_text_es";
          } else {
              if(!CountryUtils.INSTANCE.checkPrivacyFileIsExisted(country.getPrivacyFileName())) {
                  return CountryUtils.INSTANCE.getUnitedStatesPrivacyName();
              } else {
                  return country.getPrivacyFileName();
              }
          }
      }
    }

    public String getWarrantyFileName() {
       if(country == null) {
          return "warranty_privacy_text_en";
       } else {
           // Unlike the privacy name, the country's warranty file name is returned without an
           // existence check.
           if(Locale.getDefault().getLanguage().equals("es") && getIso2().equals("US")){
               return "warranty_privacy_text_es";
           } else {
               return country.getWarrantyFileName();
           }
       }
    }

    public String getSupportURL() {
        // A country's own non-empty support URL takes precedence. The US and Puerto Rico share one
        // fallback, and every other case, including no country, uses the global one.
        if(isHasSupportURL()) {
            return country.getSupportURL();
        } else {
            if(isUnitedStates() || isPuertoRico()){
                return "https://us-distributor.example/contact/";
            } else{
                return "https://www.brand.example/global/contactus";
            }
        }
    }

    public int getAgeLimit() {
        return country == null ? 0 : country.getAgeLimit();
    }

    public boolean isArticleRule() {
        return country != null && country.isOpenSchool();
    }

    public boolean isOpenHealthDataPage() {
        return country != null && country.isOpenHealthDataPage();
    }

    public boolean isAllowSyncBpmWithBle() {
        // True only for the two countries checked, so false when no country is set.
        return isMalaysia() || isSingapore();
    }


    /**
     * Each country test compares the two-letter ISO code exactly, so it is case-sensitive and
     * false when no country is set.
     */
    public boolean isMalaysia() {
        return country != null && country.getIso2().equals("MY");
    }

    public boolean isUnitedStates() {
        return country != null && country.getIso2().equals("US");
    }

    public boolean isItaly() {
        return country != null && country.getIso2().equals("IT");
    }

    public boolean isTaiwan() {
        return country != null && country.getIso2().equals("TW");
    }

    public boolean isThailand() {
        return country != null && country.getIso2().equals("TH");
    }

    public boolean isChina() {
        return country != null && country.getIso2().equals("CN");
    }

    public boolean isPuertoRico() {
        return country != null && country.getIso2().equals("PR");
    }

    public boolean isAustralia() {
        return country != null && country.getIso2().equals("AU");
    }

    public boolean isSingapore() {
        return country != null && country.getIso2().equals("SG");
    }

    public boolean isCzech() {
        return country != null && country.getIso2().equals("CZ");
    }

    public boolean isEgypt() {
        return country != null && country.getIso2().equals("EG");
    }

    public boolean isOpenControlGlucoseChannel() {
        return country != null && country.isOpenUserReport();
    }

    public boolean isOpenExportCSV() {
        return country != null && country.isOpenCSVExport();
    }

    public boolean isOpenExportPDF() {
        return country != null && country.isOpenPDFExport();
    }

    public boolean isServerTransfer() {
        return isEgypt();
    }

    public boolean isOpenWebDeleteAccount() {
        // Counts Taiwan, Malaysia and any country on the EU server; with no country getServerType
        // gives TOKYO, so the result is false.
        return isTaiwan() || isMalaysia() || getServerType() == ServerType.EU;
    }

    public int getDialCode() {
        return country != null ? country.getDialCode() : 886;
    }
}
