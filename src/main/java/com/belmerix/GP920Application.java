/*
 * Starts the app process. It stores itself as a static singleton, prepares the resource service,
 * loads the native sqlcipher library and encrypts bundled raw databases. It then starts crash
 * logging, the receivers, both database managers and the broadcast manager, and registers
 * lifecycle callbacks chosen by the region flag. Static getters expose the instance and managers
 * once onCreate has run. Context and resource lookups go through localization with a fixed font
 * scale of 1.0, and Coil gets an image loader whose decoder depends on API level.
 */
package com.belmerix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import coil.ComponentRegistry;
import coil.ImageLoader;
import coil.ImageLoaderFactory;
import coil.decode.Decoder;
import coil.decode.GifDecoder;
import coil.decode.ImageDecoderDecoder;

import com.belmerix.customerservice.cs.CustomerServiceManager;
import com.belmerix.customerservice.utils.ServiceType;
import com.belmerix.database.DatabaseManager;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.database.ISQLiteDatabaseManager;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.utilities.DBEncryptUtil;
import com.belmerix.gp920beta.utilities.MyLifecycleHandler;
import com.belmerix.receiver.BGMReceiver;
import com.belmerix.receiver.NetworkReceiver;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.BroadcastMessageManager;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.LocalizationUtility;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;

import java.io.IOException;
import java.util.Locale;

public class GP920Application extends MultiDexApplication implements ImageLoaderFactory {

    private static final String TAG = GP920Application.class.getSimpleName();

    /**
     * Set in onCreate, so getInstance returns null until the Application object has been created.
     */
    private static GP920Application application;
    private String countryName;
    private String versionName;
    /**
     * Opened in onCreate under the package name; the country-name accessors use it, so they need
     * onCreate to have run first.
     */
    private SharedPreferences sharedPreferences;

    private ResourceService resourceService;

    public static GP920Application getInstance() {
        return application;
    }

    private static IDatabaseManager databaseManager;
    private static ISQLiteDatabaseManager sqLiteDatabaseManager;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate: " + getResources().getConfiguration().densityDpi);
        Log.d(TAG, "onCreate: " + Locale.getDefault());
        Log.d(TAG, "onCreate: getLanguage: " + Locale.getDefault().getLanguage());
        Log.d(TAG, "onCreate: getCountry: " + Locale.getDefault().getCountry());

        // Assigned before any other setup, so the components started below can already reach the
        // instance through getInstance.
        application = this;

        resourceService = new ResourceService();
        resourceService.init(this);
        //Initial Database
        System.loadLibrary("sqlcipher");

        // The sqlcipher library is loaded just above, before this and every later database step.
        // Both encryptions share one try, so an IOException in the first skips the second, and the
        // error is only printed while startup goes on.
        try {
            // Encrypting the our database
            DBEncryptUtil.INSTANCE.encryptRawDatabase(this, "gp920.db", "gp920_encrypt.db");
            // Release builds also encrypt the GP920Database
            if (BuildConfigUtils.isRelease()) {
                DBEncryptUtil.INSTANCE.encryptRawDatabase(this, "GP920Database", "GP920Database_encrypt.db");
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }

        // Initial crash log manager
        CrashlyticsPackage.INSTANCE.init(this);

        //Init Receiver
        BGMReceiver.getInstance(this);
        NetworkReceiver.getInstance(this);
        //Initial Database
        databaseManager = DatabaseManager.getInstance(this, AppExecutors.getInstance());

        // Comes after resourceService.init because the manager is handed that resource service.
        initSQLiteDatabase();

        //Initial BroadcastMessageManager
        BroadcastMessageManager.getInstance();

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the lookup fails, the error goes to SlackTools and versionName becomes the empty
            // string, so it is never null after onCreate.
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SlackTools.getInstance().sendAppMessageFromSlack(TAG, e.getMessage());
            versionName = "";
        }

        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // A compile-time flag picks the setup: region builds register their own callbacks and
        // start customer service with the EASEMOB type, and the rest use MyLifecycleHandler.
        if (BuildConfig.IS_CHINA) {
            registerActivityLifecycleCallbacks(new ChinaActivityLifecycleCallbacks());
            CustomerServiceManager.INSTANCE.init(getApplicationContext(), ServiceType.EASEMOB);
        } else {
            registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        }
    }

    /**
     * Fetches the singleton, then casts it to the concrete class to call init with this context
     * and the resource service.
     */
    private void initSQLiteDatabase() {
        sqLiteDatabaseManager = SQLiteDatabaseManager.getInstance();
        ((SQLiteDatabaseManager) sqLiteDatabaseManager).init(this, resourceService);
    }

    public ResourceService getResourceService() {
        return resourceService;
    }

    public static IDatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public static ISQLiteDatabaseManager getSqLiteDatabaseManager() {
        return sqLiteDatabaseManager;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setCountryName(String countryName) {
        CrashlyticsPackage.INSTANCE.logD(TAG, "Set Country Name => " + countryName);
        this.countryName = countryName;
        // apply() writes to disk in the background, while the field keeps the value for this
        // process so reads see it at once.
        sharedPreferences.edit().putString("COUNTRY_NAME", this.countryName).apply();
    }

    public String getCountryName() {
        // An empty or null in-memory value falls back to the stored preference, and with nothing
        // stored to "Taiwan (台灣)".
        return TextUtils.isEmpty(countryName) ? sharedPreferences.getString("COUNTRY_NAME", "Taiwan (台灣)") : countryName;
    }

    /*-----------------------Language setters Section-----------------------*/

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is localized before it is attached, so the application's own resources
        // follow the app's chosen locale.
        super.attachBaseContext(LocalizationUtility.INSTANCE.applyLocalizationContext(base));
    }

    @Override
    public Context getApplicationContext() {
        // Callers get the result of applyLocalizationContext on this application instead of the
        // plain application context.
        return LocalizationUtility.INSTANCE.applyLocalizationContext(this);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Calling getResources resets a non-default font scale to 1.0 before the superclass
        // handles the change.
        if (newConfig.fontScale != 1.0f) {
            this.getResources();
        }
        super.onConfigurationChanged(newConfig);
        LocalizationUtility.INSTANCE.applyLocalizationContext(this);
    }

    @Override
    public Resources getResources() {
        final Resources res = super.getResources();
        // Pins fontScale on every access: a system setting of 1.3 is overwritten to 1.0 in the
        // shared Configuration, so text sizes ignore the device font scale.
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            final Configuration configuration = res.getConfiguration();
            configuration.fontScale = 1.0f;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public ImageLoader newImageLoader() {
        ImageLoader.Builder imageLoaderBuilder = new ImageLoader.Builder(this);
        // API 28 (P) and later decode animated images with ImageDecoderDecoder, older versions
        // with GifDecoder; either way one decoder factory is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Decoder.Factory factory = new ImageDecoderDecoder.Factory();
            return imageLoaderBuilder.components(new ComponentRegistry.Builder().add(factory).build()).build();
        } else {
            Decoder.Factory factory = new GifDecoder.Factory();
            return imageLoaderBuilder.components(new ComponentRegistry.Builder().add(factory).build()).build();
        }
    }
}
