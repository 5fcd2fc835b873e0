/*
 * Reports fixed build-flavor flags and keeps a per-install random identifier in the configuration
 * store under a profile section. The constructor reads the section and key names from string
 * resources, so the application's database manager and resource service must exist before the
 * first getInstance. getModifyRandomUUID reads the stored id. When none is stored it falls back to
 * the device serial, and when that serial contains "unknown" it creates and stores a fresh id.
 */
package com.belmerix.utils;

import android.os.Build;

import com.belmerix.BuildConfig;
import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.ui.resource.ResourceService;

import java.util.UUID;

public class BuildConfigUtils {

    public static BuildConfigUtils INSTANCE;

    private static final String DEBUG = "debug";
    private static final String DEVELOP = "develop";
    private static final String RElEASE = "release";

    private ConfigurationService configurationService;
    private String profile;
    private String random_uuid;

    public static BuildConfigUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (BuildConfigUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BuildConfigUtils();
                }
            }
        }

        return INSTANCE;
    }

    public BuildConfigUtils() {
        configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
        ResourceService resourceService = GP920Application.getInstance().getResourceService();
        profile = resourceService.getString(R.string.config_section_profile);
        random_uuid = resourceService.getString(R.string.config_name_profile_random_uuid);
    }

    /**
     * Returns a fixed value whatever the build is; isReleaseTaiwan follows it.
     */
    public static boolean isRelease() {
        return true;
    }

    public static boolean isReleaseTaiwan() {
        return isRelease();
    }

    public static boolean isDevelopDebug() {
        return false;
    }

    public static boolean isChina() {
        return BuildConfig.IS_CHINA;
    }

    /**
     * Writes only when nothing is stored, so an existing id is kept. A new value is a random UUID
     * with the current time in milliseconds appended.
     */
    public void setRandomUUID() {
        if (InputHelper.isEmpty(configurationService.getConfig(profile, random_uuid, ""))) {
            configurationService.setConfig(profile, random_uuid, UUID.randomUUID().toString() + DateFormatTools.getCurrentTimeInMillis());
        }
    }

    private String getRandomUUID() {
        String randomUUID = configurationService.getConfig(profile, random_uuid, "");
        if (InputHelper.isEmpty(randomUUID)) {
            // The serial fallback is returned but never stored.
            randomUUID = Build.SERIAL;
        }
        return randomUUID;
    }

    public String getModifyRandomUUID() {
        String randomUUID =  getRandomUUID();
        // Only the serial fallback gets replaced here. If a stored value itself contains
        // "unknown", setRandomUUID writes nothing and the second read returns the same value.
        if (isRandomUUIDIsUnknown()) {
            setRandomUUID();
            randomUUID = getRandomUUID();
        }
        return randomUUID;
    }

    private boolean isRandomUUIDIsUnknown() {
        String randomUUID = getRandomUUID();
        return InputHelper.isNotEmpty(randomUUID) && randomUUID.toLowerCase().contains("unknown");
    }

    public boolean isRandomUUIDIsNotUnknown() {
        return !isRandomUUIDIsUnknown();
    }
}
