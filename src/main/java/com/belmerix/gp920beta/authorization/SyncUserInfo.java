/*
 * Sends the account sync request to the server with a key built from the profile's fields and a
 * flag for whether a notification is needed. execute() calls syncUserInfo, which builds the key
 * with getEncodeKey and passes it to NetworkController.accountSync. If that throws
 * NoSuchAlgorithmException, the stack trace is printed and no request is sent. getEncodeKey reads
 * the profile directly, so a profile must be given to the constructor or to setProfile before
 * execute is called.
 */
package com.belmerix.gp920beta.authorization;

import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.Profile;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 處理使用者資訊跟server同步
 */

public class SyncUserInfo {

    private Profile profile;
    private boolean isNeedNotify;

    /**
     * This constructor leaves profile null, so setProfile must be called before execute.
     */
    public SyncUserInfo(boolean isNeedNotify) {
        this.isNeedNotify = isNeedNotify;
    }

    public SyncUserInfo(Profile profile, boolean isNeedNotify) {
        this.profile = profile;
        this.isNeedNotify = isNeedNotify;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void execute() {
        syncUserInfo();
    }

    /**
     * 更新Server上的使用者資訊
     */
    private void syncUserInfo() {
        try {
            NetworkController.getInstance().accountSync(getEncodeKey(),isNeedNotify);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private String getEncodeKey() throws NoSuchAlgorithmException {
        StringBuilder builder = new StringBuilder();
        // A uid of 0 returns "none" with no hashing. A null uid falls through and is hashed like
        // any other.
        if(profile.getUid() != null && profile.getUid() == 0L){ // uid 0: no key, "none"
            return "none";
        }
        builder.append(profile.getAccount());
        builder.append(profile.getName());
        builder.append(profile.getGender());
        // Dashes are removed from the birthday, so "1990-05-12" becomes "19900512".
        builder.append(profile.getBirthday().replace("-",""));
        builder.append(profile.getEmail());
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale, and %.2f
        // pads to two decimals, so 170.5 becomes "170.50".
        builder.append(String.format(Locale.ENGLISH,"%.2f",profile.getHeight()));
        builder.append(String.format(Locale.ENGLISH,"%.2f",profile.getWeight()));
        builder.append(profile.getDiabetesType());
        builder.append(profile.getDateOfDiagnosisYear());
        builder.append(profile.getDateOfDiagnosisMonth());
        builder.append(profile.getEmergencyName());
        builder.append(profile.getEmergencyPhone());
        //get JSONArray
        if (profile.getPhoneInfo() != null) {
            JSONArray jsonArray = profile.getPhoneInfo();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // For each entry, type, code and phone are appended in that order. If a later
                    // key is missing, the values already appended for that entry stay in the
                    // string and the loop goes on to the next entry.
                    builder.append(jsonArray.getJSONObject(i).getString("type"));
                    builder.append(jsonArray.getJSONObject(i).getString("code"));
                    builder.append(jsonArray.getJSONObject(i).getString("phone"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every "NONE" substring is removed from the joined string, not only whole fields. The
        // result is then handed to Md5Base64.getSHA256Base64.
        return Md5Base64.getSHA256Base64(builder.toString().replace("NONE",""));
    }

}
