/*
 * Holds one process-wide login state built from the stored user-account JSON. A non-empty JSON
 * that parses means logged in, with its access token, refresh token and token type; anything else
 * means logged out. getInstance(Context) loads the JSON from the profile section of
 * ConfigurationService on first use, and getInstance(String) builds from a supplied JSON only when
 * no instance exists yet. resetAccountStatus and clearInstance replace or drop the shared
 * instance, so later reads reflect a new account.
 */
package com.belmerix.gp920beta.authorization;

import android.content.Context;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.utils.UserAccount;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class AccountStatus {
    private static final String TAG = AccountStatus.class.getSimpleName();
    private boolean isLogin;
    private String access_token;
    private String refresh_token;
    private String token_type;
    /**
     * volatile so the double-checked locking in getInstance(Context) publishes a fully built
     * instance to other threads.
     */
    private volatile static AccountStatus mInstance;

    public static AccountStatus getInstance(Context context) {

        if (mInstance == null) {
            synchronized (AccountStatus.class) {
                // Checked again inside the lock so two threads that both pass the first check
                // build only one instance.
                if (mInstance == null) {
                    ConfigurationService configService = SQLiteDatabaseManager.getInstance().provideConfigurationService();

                    String account_json = configService.getConfig(context.getString(R.string.config_section_profile),
                            context.getString(R.string.config_name_user_account_json), "");

                    mInstance = new AccountStatus(account_json);
                    Log.d(TAG, "getInstance");
                }
            }
        }
        return mInstance;
    }

    public static AccountStatus getInstance(String account_json) {

        // An existing instance is returned unchanged and the argument is ignored;
        // resetAccountStatus is what replaces it.
        if (mInstance == null) {
            mInstance = new AccountStatus(account_json);
        }
        Log.d(TAG, "getInstance");
        return mInstance;
    }

    public static void resetAccountStatus(String newAccountJson) {
        mInstance = new AccountStatus(newAccountJson);
    }

    public static void clearInstance() {
        mInstance = null;
    }

    /**
     * On malformed JSON the token fields stay null, while null or empty input sets all three to
     * empty strings.
     */
    private AccountStatus(String account_json) {

        Gson gson = new Gson();
        if (account_json != null && !account_json.equals("")) {
            try {
                UserAccount userAccount = gson.fromJson(account_json, UserAccount.class);
                isLogin = true;
                this.access_token = userAccount.getAccessToken();
                this.token_type = userAccount.getTokenType();
                this.refresh_token = userAccount.getRefreshToken();
            } catch (JsonSyntaxException e) {
                this.isLogin = false;
                Log.d(TAG, "AccountStatus: userAccount is null " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            this.isLogin = false;
            clearAccount();
            Log.d(TAG, "AccountStatus: Json is null clear token");
        }
    }

    private void clearAccount() {
        Log.d(TAG, "AccountStatus isLogin SET TO false");
        this.access_token = "";
        this.token_type = "";
        this.refresh_token = "";
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
