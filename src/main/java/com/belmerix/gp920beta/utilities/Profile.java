/*
 * Holds the user's profile as a process-wide singleton built from one JSON string kept in the
 * configuration store. The JSON has a uid, a key and a "data" array whose first object carries the
 * user fields. On load, those fields are copied into typed members; an absent or empty string is
 * first replaced with a default skeleton. Setters update both the member and the in-memory JSON,
 * which getMainJSONString exposes, and nothing here writes back to the store. clearInstance makes
 * the next getInstance reload.
 */
package com.belmerix.gp920beta.utilities;

import android.content.Context;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.utils.SlackTools;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile {
    /**
     * Shared instance. Callers that keep an older reference still see old data after
     * clearInstance.
     */
    private static Profile INSTANCE = null;

    private JSONObject mainJSON;
    private JSONArray profileData;
    private Long uid;
    private Integer id;
    private String name;
    private String account;
    private String gender;
    private String email;
    private Integer diabetesType;
    private String emergencyPhone;
    private String emergencyName;
    private String birthday;
    private Float height;
    private Float weight;
    private String dateOfDiagnosisMonth;
    private String dateOfDiagnosisYear;
    private JSONArray phoneInfo;

    private static final String TAG = "Profile";

    public static Profile getInstance(Context context) {
        if (INSTANCE == null) {
            // Only the first call after start-up or after clearInstance reads the store. Later
            // calls return the cached object even if the stored JSON has changed.
            ConfigurationService configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
            String jsonString = configurationService.getConfig(context.getString(R.string.config_section_profile),
                    context.getString(R.string.config_name_user_info_json),
                    "");
            INSTANCE = new Profile(jsonString);
        }

        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
        SlackTools.clearInstance();
    }

    private Profile(String jsonString) {
        boolean hadData = true;
        // An empty or missing string gets a skeleton with uid 0 and one default data entry.
        // hadData is set false, so birthday, height and weight take fixed defaults instead of
        // being read.
        if(jsonString == null || jsonString.equals("")){
            try {
                mainJSON = new JSONObject("{}");
                mainJSON.put("uid",0);
                mainJSON.put("key", "");
                mainJSON.put("data", getDataInit());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hadData = false;
        }else {
            initMainJSON(jsonString);
        }
        init(hadData);
    }

    /**
     * Reads everything from data[0]. A missing key or wrong type throws, and the catch skips the
     * rest, so every field after the failing one stays null. For example, a stored object without
     * "birthday" leaves birthday through phoneInfo null while name and email are set.
     */
    private void init(boolean hadData) {
        try {
            profileData = mainJSON.getJSONArray("data");
            uid = mainJSON.getLong("uid");
            id = profileData.getJSONObject(0).getInt("id");
            name = profileData.getJSONObject(0).getString("name");
            account = profileData.getJSONObject(0).getString("account");
            gender = profileData.getJSONObject(0).getString("gender");
            email = profileData.getJSONObject(0).getString("email");
            if(hadData){
                birthday = profileData.getJSONObject(0).getString("birthday");
                height = Float.valueOf(profileData.getJSONObject(0).getString("height"));
                weight = Float.valueOf(profileData.getJSONObject(0).getString("weight"));
            }else {
                birthday = "";
                height = 0.0f;
                weight = 0.0f;
            }
            String diabetesTypeStr = profileData.getJSONObject(0).getString("diabetesType");
            // Blank or "NONE" maps to 0. Otherwise the text is parsed, and a JSON number is read
            // as its string, so the skeleton's 0 also gives 0.
            if (diabetesTypeStr.equals("") || diabetesTypeStr.equals("NONE")) {
                diabetesType = 0;
            } else {
                diabetesType = Integer.valueOf(profileData.getJSONObject(0).getString("diabetesType"));
            }
            emergencyName = profileData.getJSONObject(0).getString("emergencyName");
            emergencyPhone = profileData.getJSONObject(0).getString("emergencyPhone");
            dateOfDiagnosisMonth = profileData.getJSONObject(0).getString("dateOfDiagnosisMonth");
            dateOfDiagnosisYear = profileData.getJSONObject(0).getString("dateOfDiagnosisYear");
            phoneInfo = profileData.getJSONObject(0).getJSONArray("phoneInfo");

            CrashlyticsPackage.INSTANCE.logD(TAG, "name " + name);
            CrashlyticsPackage.INSTANCE.logD(TAG, "account " + account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initMainJSON(String jsonString) {
        try {
            mainJSON = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable text becomes an empty object. init then fails at "data" and leaves every
            // field null.
            mainJSON = new JSONObject();
        }
    }

    private JSONArray getDataInit(){
        JSONArray data = new JSONArray();
        try {
            JSONObject profileDataObj = new JSONObject("{}");
            profileDataObj.put("id",0);
            profileDataObj.put("name","");
            profileDataObj.put("account","");
            profileDataObj.put("gender","");
            profileDataObj.put("birthday","");
            profileDataObj.put("email","");
            profileDataObj.put("height","0.0");
            profileDataObj.put("weight","0.0");
            profileDataObj.put("diabetesType",0);
            profileDataObj.put("dateOfDiagnosisMonth", "");
            profileDataObj.put("dateOfDiagnosisYear", "");
            profileDataObj.put("emergencyPhone", "");
            profileDataObj.put("emergencyName", "");
            profileDataObj.put("phoneInfo", getPhoneInfoInit());
            data.put(profileDataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    private JSONArray getPhoneInfoInit() {
        JSONArray phoneInfoArray = new JSONArray();
        try {
            JSONObject phoneInfoObj = new JSONObject("{}");
            phoneInfoObj.put("id", "");
            phoneInfoObj.put("type", "");
            phoneInfoObj.put("code", "");
            phoneInfoObj.put("phone", "");
            phoneInfoObj.put("delTag", false);
            phoneInfoArray.put(phoneInfoObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phoneInfoArray;
    }

    public String getMainJSONString(){
        String dataString = mainJSON.toString();
        // An empty object serializes as "", the same value getInstance treats as having no stored
        // profile.
        if(dataString.equals("{}")){
            dataString = "";
        }
        return dataString;
    }

    private void saveModifyDataToJson(String key, String value) {
        try {
            // Edits only when a non-null "data" entry exists. An empty data array gets a fresh
            // object at index 0 before the key is written.
            if (!mainJSON.isNull("data")) {
                if (profileData.isNull(0)) {
                    profileData.put(new JSONObject("{}"));
                }
                // Every value is stored as a string, so a height of 60.5 is written as "60.5" and
                // read back by Float.valueOf on the next load.
                profileData.getJSONObject(0).put(key, value);
                mainJSON.put("data", profileData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUid(long uid) {
        this.uid = uid;
        try {
            // uid is written as a string at the top level and copied into data[0].id. The id
            // member keeps its loaded value.
            mainJSON.put("uid", String.valueOf(uid));
            saveModifyDataToJson("id", String.valueOf(uid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAccount(String account) {
        this.account = account;
        saveModifyDataToJson("account", account);
    }

    public void setName(String name) {
        this.name = name;
        saveModifyDataToJson("name", name);
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        saveModifyDataToJson("birthday", birthday);
    }

    public void setGender(String gender) {
        this.gender = gender;
        saveModifyDataToJson("gender", gender);
    }

    public void setHeight(Float height) {
        this.height = height;
        saveModifyDataToJson("height", String.valueOf(height));
    }

    public void setWeight(Float weight) {
        this.weight = weight;
        saveModifyDataToJson("weight", String.valueOf(weight));
    }

    public void setDiabetesType(Integer diabetesType) {
        this.diabetesType = diabetesType;
        saveModifyDataToJson("diabetesType", String.valueOf(diabetesType));
    }

    public Long getUid() {
        return uid;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public Integer getDiabetesType() {
        if (String.valueOf(diabetesType).equals("")) {
            return 1;
        }
        return diabetesType;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public String getEmergencyName() {
        return emergencyName;
    }

    public String getBirthday() {
        return birthday;
    }

    public Float getHeight() {
        return height;
    }

    public Float getWeight() {
        return weight;
    }

    public String getDateOfDiagnosisMonth() {
        // Null when init stopped before these keys; callers get "" instead.
        return dateOfDiagnosisMonth == null ? "" : dateOfDiagnosisMonth;
    }

    public String getDateOfDiagnosisYear() {
        return dateOfDiagnosisYear == null ? "" : dateOfDiagnosisYear;
    }

    public JSONArray getPhoneInfo() {
        return phoneInfo;
    }

    public String[] getPhoneInfoStrArray() {
        String[] phoneInfoStrArray = new String[2];
        JSONObject phoneInfoObject;
        JSONArray phoneInfo = getPhoneInfo();
        // With no phoneInfo both slots stay null. The same happens when no entry qualifies, as
        // with the skeleton's blank entry.
        if (phoneInfo == null) {
            return phoneInfoStrArray;
        }
        // Scans every entry and keeps the last one that is not deleted and has both a code and a
        // phone, so a later valid entry overrides an earlier one. An entry with a missing key is
        // skipped through the catch.
        for (int i = 0; i < phoneInfo.length(); i++) {
            try {
                phoneInfoObject = phoneInfo.getJSONObject(i);
                if (!phoneInfoObject.getBoolean("delTag") && !phoneInfoObject.getString("code").isEmpty() && !phoneInfoObject.getString("phone").isEmpty()) {
                    phoneInfoStrArray[0] = phoneInfoObject.getString("code");
                    phoneInfoStrArray[1] = phoneInfoObject.getString("phone");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return phoneInfoStrArray;
    }
}
