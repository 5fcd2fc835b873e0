/*
 * Shows a meter's alarm times as a list of rows with on/off switches, and lets the user toggle
 * alarms, change times in an edit mode, and persist the result on the MeterInfo passed in the
 * intent. getData picks a JSON string (the stored alarm or a default of eight entries), and
 * initTempData parses it into the parallel lists timeData and switchData while keeping the parsed
 * JSON object and array. The adapter holds those same list objects, so changes from switches, the
 * time picker or a cancel show up after a notify without building a new adapter. saveData writes
 * the lists back into the kept JSON array by index and stores the string through MeterDAO only
 * when it differs from the saved one. A 24-hour flag is read from and written to the configuration
 * service and decides how each row formats its time.
 */
package com.belmerix.gp920beta;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.dialog.CustomTimePickerAlertDialog;
import com.belmerix.gp920beta.models.MeterInfo;
import com.belmerix.gp920beta.utilities.DateFormatTools;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeterAlarmSettingActivity extends AppCompatActivity {

    private final String TAG = MeterAlarmSettingActivity.class.getSimpleName();
    /**
     * Compared against the result code, not the request code, in onActivityResult.
     */
    private static final int TIME_PICKER = 300; // 自定義app內的回應碼

    private MeterInfo meterInfo;
    private Toolbar mToolbar;
    private TextView toolbar_left_tv, toolbar_right_tv;
    private RecyclerView alarmContent;

    /**
     * The adapter draws SWITCH, CANCEL and DONE rows the same way (switch shown); only EDIT hides
     * the switch and shows the navigation icon.
     */
    private final int SWITCH = 0;
    private final int EDIT = 1;
    private final int CANCEL = 2;
    private final int DONE = 3;

    /**
     * The parsed alarm array; its length bounds the write-back loop in saveData, so the lists must
     * hold at least that many entries.
     */
    private JSONArray meterAlarmJsonArr;
    private JSONObject meterAlarmJsonObj;
    private String meterAlarmData;
    /**
     * Parallel lists: index i of timeData ("HH:mm") and switchData (1 on, 0 off) describe the same
     * alarm.
     */
    private ArrayList<String> timeData = new ArrayList<>();
    private ArrayList<Integer> switchData = new ArrayList<>();
    private boolean is24Hour = true;

    private ConfigurationService mConfigurationService;

    private int editState = SWITCH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_alarm_setting);
        setToolbar();
        findView();
        getData();
        initTempData();
        setRecycleView();
        mConfigurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        String conf = mConfigurationService.getConfig(getString(R.string.config_section_glycemic_goal),
                getString(R.string.is_24_hour_view),
                getString(R.string.is_24_hour_view_default));
        // Any stored value other than "1" selects 12-hour display.
        if (!conf.equals("1")) {
            is24Hour = false;
        }
        Switch is24HourSwitcher = (Switch) findViewById(R.id.switch_is_24_hour_view);
        // The listener is attached before setChecked, so checking the switch runs
        // onCheckedChanged, which writes "1" back to the configuration and notifies the adapter;
        // this needs mConfigurationService and the adapter to be set first.
        is24HourSwitcher.setOnCheckedChangeListener(SwitchClickListener);
        if (is24Hour){
            is24HourSwitcher.setChecked(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Saves before leaving so toggles and edited times are persisted even when the
                // user backs out of edit mode.
                saveData();
                onBackPressed();
                overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in); // do right out.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setToolbar(){
        mToolbar = findViewById(R.id.toolbar_v2_both_tv);
        setSupportActionBar(mToolbar);
        // The title is drawn by the toolbar's own TextView, so the default action bar title is
        // turned off.
        if (getSupportActionBar() != null) // 關閉toolbar的title文字
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        // 設定tool bar內容
        TextView titleTv = mToolbar.findViewById(R.id.toolbar_title);
        titleTv.setText(getString(R.string.alarm_setting));

        toolbar_left_tv = mToolbar.findViewById(R.id.toolbar_left_tv);
        toolbar_left_tv.setText(getString(R.string.cancel));
        toolbar_left_tv.setTextColor(ContextCompat.getColor(this,R.color.enterprise_black));
        toolbar_left_tv.setOnClickListener(clickListener);
        // Cancel stays hidden until the user enters edit mode.
        toolbar_left_tv.setVisibility(View.GONE);

        toolbar_right_tv = mToolbar.findViewById(R.id.toolbar_right_tv);
        toolbar_right_tv.setText(getString(R.string.edit));
        toolbar_right_tv.setTextColor(ContextCompat.getColor(this,R.color.enterprise_black));
        toolbar_right_tv.setOnClickListener(clickListener);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
    }

    private void findView(){
        alarmContent = findViewById(R.id.meter_alarm_setting);
    }

    private void getData(){
        // The extra is read only once; on a later cancel getData reuses this object, whose alarm
        // string saveData may already have updated.
        if (meterInfo == null) {
            meterInfo = (MeterInfo) getIntent().getExtras().getSerializable("MeterInfo");
        }
        // A null or empty stored alarm falls back to the default list below.
        if (meterInfo == null || meterInfo.getMeterAlarm() == null || meterInfo.getMeterAlarm().equals("")) {  // EX. 第一次秀此頁面 就給個預設
            // org.json's parser accepts the unquoted data key, so this default parses like the
            // stored form.
            meterAlarmData = "{data:[" +
                    "{\"time\":\"07:20\", \"on\":1}, " +
                    "{\"time\":\"08:40\", \"on\":1}, " +
                    "{\"time\":\"11:55\", \"on\":0}, " +
                    "{\"time\":\"14:00\", \"on\":1}, " +
                    "{\"time\":\"18:00\", \"on\":1}, " +
                    "{\"time\":\"20:00\", \"on\":1}," +
                    "{\"time\":\"23:00\", \"on\":1}, " +
                    "{\"time\":\"12:00\", \"on\":1}]}";
        } else{  // 以後進這頁面就使用已儲存的鬧鐘設定
            meterAlarmData = meterInfo.getMeterAlarm();
        }
    }

    private void initTempData(){
        // Parsing runs only on empty lists, so callers that want to reload must clear both lists
        // first. If an entry fails to parse, the lists keep the entries read before it.
        if (timeData.size() == 0) {
            try {
                meterAlarmJsonObj = new JSONObject(meterAlarmData);
                meterAlarmJsonArr = meterAlarmJsonObj.getJSONArray("data");
                // Each entry needs a string "time" and an int "on"; both lists grow together, one
                // element per entry.
                for (int i = 0; i < meterAlarmJsonArr.length(); i++) {
                    timeData.add(meterAlarmJsonArr.getJSONObject(i).getString("time"));
                    switchData.add(meterAlarmJsonArr.getJSONObject(i).getInt("on"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setRecycleView(){

        // A freshly built list always starts in the plain switch mode.
        editState = SWITCH;
        MeterAlarmSettingActivity.MeterAlarmSettingAdapter meterAlarmSettingAdapter = new MeterAlarmSettingActivity.MeterAlarmSettingAdapter(MeterAlarmSettingActivity.this,timeData,switchData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MeterAlarmSettingActivity.this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(alarmContent.getContext(),
                linearLayoutManager.getOrientation());
        alarmContent.setLayoutManager(linearLayoutManager);
        // setRecycleView runs only from onCreate, so a single divider decoration is added.
        alarmContent.addItemDecoration(dividerItemDecoration);


        alarmContent.setAdapter(meterAlarmSettingAdapter);
        alarmContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "request code ==> " + requestCode + ", result code ==> " + resultCode);
        // A missing position extra falls back to 999, which is treated as invalid instead of
        // indexing the list.
        if (resultCode == TIME_PICKER){  // 時間選擇器回傳選擇時間，寫入回 arraylist
            String time = data.getStringExtra("time");
            int position = data.getIntExtra("position", 999);
            if (position == 999) {  // 利用沒有的當錯誤檢查
                Log.d(TAG, "position error");
                return;
            }
            timeData.set(position, time);
            alarmContent.getAdapter().notifyDataSetChanged();
        }
    }

    private void showTimePicker(final int position, String time){
        // The limit of 2 splits "07:20" into "07" and "20", giving hour 7 and minute 20 for the
        // dialog's initial value.
        String[] tmp = time.split(":", 2);
        int hour = Integer.parseInt(tmp[0]);
        int minute = Integer.parseInt(tmp[1]);
        // The callback captures position and writes the picked time straight into the shared
        // timeData, then rebinds the rows.
        CustomTimePickerAlertDialog customTimePickerAlertDialog = new CustomTimePickerAlertDialog(MeterAlarmSettingActivity.this,(hour1, minute1) -> {
            String time1 = "";
            if (position == 999) {  // 利用沒有的當錯誤檢查
                Log.d(TAG, "position error");
                return;
            }
            // Each part is padded to two digits, e.g. hour 7 and minute 5 become "07:05".
            time1 = TimeFix(hour1) + ":" + TimeFix(minute1);
            timeData.set(position, time1);
            alarmContent.getAdapter().notifyDataSetChanged();
        },hour,minute,is24Hour);
        customTimePickerAlertDialog.show();
    }

    /**
     * Values of 10 and above are returned as is; smaller values get one leading zero.
     */
    private static String TimeFix(int c){
        if (c >= 10){
            return String.valueOf(c);
        } else{
            return "0"+c;
        }
    }

    private void saveData(){
        try {
            // Writes the list values into the existing JSON objects in place, matched by index;
            // list entries past the array's length are not written.
            for (int i = 0; i < meterAlarmJsonArr.length(); i++) {
                meterAlarmJsonArr.getJSONObject(i).put("time", timeData.get(i));
                meterAlarmJsonArr.getJSONObject(i).put("on", switchData.get(i));
            }
            meterAlarmJsonObj.put("data", meterAlarmJsonArr);
            meterAlarmData = meterAlarmJsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The serialized string is compared with the stored one; a null or empty stored alarm
        // never matches, so the first save after the default list always persists.
        if (!meterAlarmData.equals(meterInfo.getMeterAlarm())) {  // 若有改變，儲存
            meterInfo.setMeterAlarm(meterAlarmData);
            new MeterDAO(getApplicationContext()).saveMeterInfo(meterInfo, TAG);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.toolbar_right_tv:
                    // The mode is decided by the right label's text rather than editState.
                    String status = toolbar_right_tv.getText().toString();
                    if (status.equals(getString(R.string.edit))){  // 進入編輯狀態

                        editState = EDIT;
                        
                        mToolbar.setNavigationIcon(null);
                        toolbar_left_tv.setVisibility(View.VISIBLE);
                        toolbar_right_tv.setText(getString(R.string.done));
                        // Saving on entry makes the current switches the stored baseline that
                        // Cancel later reloads.
                        saveData();
                        alarmContent.getAdapter().notifyDataSetChanged();
                    } else if (status.equals(getString(R.string.done))){  // 狀態editState : EDIT

                        // DONE renders like SWITCH; notifying before saving only matters for the
                        // row layout, not the saved data.
                        editState = DONE;

                        mToolbar.setNavigationIcon(R.drawable.ic_back);
                        toolbar_left_tv.setVisibility(View.GONE);
                        toolbar_right_tv.setText(getString(R.string.edit));
                        alarmContent.getAdapter().notifyDataSetChanged();
                        saveData();
                    } 
                    break;
                case R.id.toolbar_left_tv:
                    
                    // Cancel returns the toolbar to its normal look with Edit on the right.
                    editState = CANCEL;
                    
                    mToolbar.setNavigationIcon(R.drawable.ic_back);
                    toolbar_left_tv.setVisibility(View.GONE);
                    toolbar_right_tv.setText(getString(R.string.edit));

                    try {
                        timeData.clear();
                        for (int i = 0; i < meterAlarmJsonArr.length(); i++) {
                            timeData.add(meterAlarmJsonArr.getJSONObject(i).getString("time"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Clears both lists so initTempData will parse again, then reloads from
                    // meterInfo's alarm string (last written by saveData), discarding time changes
                    // made while editing.
                    timeData.clear();
                    switchData.clear();
                    getData();
                    initTempData();
                    // The adapter still holds the same list objects, so a notify shows the
                    // reloaded values.
                    alarmContent.getAdapter().notifyDataSetChanged();
                    break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener SwitchClickListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.switch_is_24_hour_view:
                    // The configuration stores "1" for 24-hour display and "0" for 12-hour.
                    String isEnableString = "0";
                    // 開啟存 "1"，關閉存 "0"
                    if (isChecked) {
                        is24Hour = true;
                        isEnableString = "1";
                    } else {
                        is24Hour = false;
                        isEnableString = "0";
                    }
                    mConfigurationService.setConfig(getString(R.string.config_section_glycemic_goal),
                            getString(R.string.is_24_hour_view),
                            isEnableString);
                    // Rebinds every row so times switch format immediately.
                    alarmContent.getAdapter().notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Binds one row per entry in the shared time list, choosing time format from is24Hour and the
     * visible control from editState.
     */
    private class MeterAlarmSettingAdapter extends RecyclerView.Adapter<MeterAlarmSettingActivity.MeterAlarmSettingAdapter.ViewHolder> {
        private ArrayList<String> time;
        private ArrayList<Integer> onOff;
        private Context context;

        MeterAlarmSettingAdapter(Context context, ArrayList<String> time, ArrayList<Integer> onOff) {
            this.time = time;
            this.onOff = onOff;
            this.context = context;
        }

        @Override
        public MeterAlarmSettingActivity.MeterAlarmSettingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_meter_alarm_setting, viewGroup, false);
            return new MeterAlarmSettingActivity.MeterAlarmSettingAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MeterAlarmSettingActivity.MeterAlarmSettingAdapter.ViewHolder holder, int i) {
            // 設置時間內容
            if (is24Hour){

                holder.ampm_front.setVisibility(View.GONE);
                holder.ampm_back.setVisibility(View.GONE);
                holder.setTime(time.get(i));
            } else{
                // Index 0 of the returned array is the displayed time and index 1 the period label
                // placed beside it.
                String ampmHourMinute[] = DateFormatTools.getTimeSystemStringArray(time.get(i));

                holder.setTime(ampmHourMinute[0]);
                holder.approZhTimePeriodName(ampmHourMinute);

            }

            holder.time.setTag(i); // 利用tag記錄recycleview的index

            // Only 1 counts as on; any other value is drawn off. setChecked fires the holder's
            // listener on a state change, which writes the same value back into switchData.
            if (onOff.get(i) == 1) {
                holder.onOff.setChecked(true);
                holder.ampm_front.setTextColor(ContextCompat.getColor(context, R.color.enterprise_lightblack));
                holder.ampm_back.setTextColor(ContextCompat.getColor(context, R.color.enterprise_lightblack));
                holder.time.setTextColor(ContextCompat.getColor(context, R.color.enterprise_lightblack));
            } else {
                holder.onOff.setChecked(false);
                holder.ampm_front.setTextColor(ContextCompat.getColor(context, R.color.enterprise_smokygray));
                holder.ampm_back.setTextColor(ContextCompat.getColor(context, R.color.enterprise_lightblack));
                holder.time.setTextColor(ContextCompat.getColor(context, R.color.enterprise_smokygray));
            }

            switch (editState){
                case SWITCH:
                case CANCEL:
                case DONE:
                    holder.onOff.setVisibility(View.VISIBLE);
                    holder.naviIcon.setVisibility(View.GONE);
                    break;
                case EDIT:
                    holder.onOff.setVisibility(View.GONE);
                    holder.naviIcon.setVisibility(View.VISIBLE);
                    break;

            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the time list, so switchData must be at least as long for the
            // bindings to find each row's state.
            return this.time.size();
        }

        /**
         * Handles taps on the whole row and changes of the row's switch, both indexed by
         * getAdapterPosition into the activity's shared lists.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener {
            private TextView ampm_front,ampm_back, time;
            private Switch onOff;
            private ImageView naviIcon;

            ViewHolder(final View itemView) {
                super(itemView);

                this.ampm_front = itemView.findViewById(R.id.list_item_meter_alarm_setting_ampm_front);
                this.ampm_back = itemView.findViewById(R.id.list_item_meter_alarm_setting_ampm_back);
                this.time = itemView.findViewById(R.id.list_item_meter_alarm_setting_time);
                this.onOff = itemView.findViewById(R.id.list_item_meter_alarm_setting_switch);
                this.naviIcon = itemView.findViewById(R.id.list_item_meter_alarm_setting_navigation_icon);

                itemView.setOnClickListener(this);
                onOff.setOnCheckedChangeListener(this);
            }

            // 單獨設置時間內容
            public void setTime(String time) {
                this.time.setText(time);
            }

            private void approZhTimePeriodName(String ampmHourMinute[]){

                // Chinese locales show the period label before the time; all others show it after.
                if (Locale.getDefault().getLanguage().contains("zh")) {
                    this.ampm_front.setVisibility(View.VISIBLE);
                    this.ampm_back.setVisibility(View.GONE);
                    this.ampm_front.setText(ampmHourMinute[1]);
                } else {
                    this.ampm_front.setVisibility(View.GONE);
                    this.ampm_back.setVisibility(View.VISIBLE);
                    this.ampm_back.setText(ampmHourMinute[1]);
                }
            }

            @Override
            public void onClick(View v) {
                // In edit mode (switch hidden, right label Done) a tap opens the time picker for
                // this row; in normal mode it toggles the switch, which in turn runs
                // onCheckedChanged.
                if (onOff.getVisibility() == View.GONE && toolbar_right_tv.getText().equals(getString(R.string.done))){
                    showTimePicker(getAdapterPosition(), timeData.get(getAdapterPosition()));
                } else if (onOff.getVisibility() == View.VISIBLE && toolbar_right_tv.getText().equals(getString(R.string.edit))) {
                    onOff.performClick();
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Records 1 or 0 in the shared switchData and recolors the row at once, without
                // waiting for a rebind.
                if (isChecked) {
                    switchData.set(getAdapterPosition(), 1);
                    ampm_front.setTextColor(ContextCompat.getColor(context, R.color.enterprise_lightblack));
                    time.setTextColor(ContextCompat.getColor(context, R.color.enterprise_lightblack));
                    ampm_back.setTextColor(ContextCompat.getColor(context, R.color.enterprise_lightblack));
                } else {
                    switchData.set(getAdapterPosition(), 0);
                    ampm_front.setTextColor(ContextCompat.getColor(context, R.color.enterprise_smokygray));
                    time.setTextColor(ContextCompat.getColor(context, R.color.enterprise_smokygray));
                    ampm_back.setTextColor(ContextCompat.getColor(context, R.color.enterprise_lightblack));
                }
            }
        }
    }
}
