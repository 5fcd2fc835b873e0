/*
 * Processes the server's list of data sections and starts a download or a comparison for each
 * section in the months it picks. Each entry of data[0].sectionData carries a "section" string,
 * whose first six characters are a year-month and next two a day, plus a trace code and a delete
 * count. Months come from one of three sources: a default window around the current month,
 * needDownloadMonthList as given, or the months older than a single stored month. Every normal
 * path ends with a finish_call_api broadcast tagged syncList and a posted sync event, and the
 * listener hears success, failure or empty section data.
 */
package com.belmerix.gp920beta.networks.callbacks;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.networks.CallbackUtil;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.CheckJsonFormat;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.Profile;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class SyncListCallback implements Callback {

    private String TAG = SyncListCallback.class.getSimpleName();
    private JsonParser parser = new JsonParser();
    private Context context;
    private NetworkController networkController;
    private GlucoseRecordDAO glucoseRecordDAO;
    private Profile profile;
    /**
     * Null selects the default month window; more than one entry is used as the exact month list;
     * a single entry is treated as the oldest month stored locally.
     */
    private List<String> needDownloadMonthList;
    /**
     * When true, every chosen section is downloaded outright; otherwise it is first compared
     * against the locally computed trace code.
     */
    private boolean isLoginOrRegister;
    private boolean isLoadMore;
    /**
     * May be null; every call on it is guarded.
     */
    private Listener listener;

    /**
     * @param needDownloadMonthList 自訂血糖區間,錄零筆的部分
     */
    public SyncListCallback(Context context, boolean isLoginOrRegister, List<String> needDownloadMonthList, boolean isLoadMore, Listener listener) {
        this.context = context;
        glucoseRecordDAO = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
        profile = Profile.getInstance(context);
        networkController = NetworkController.getInstance();
        this.isLoginOrRegister = isLoginOrRegister;
        this.needDownloadMonthList = needDownloadMonthList;
        this.isLoadMore = isLoadMore;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The listener is not told here; only a received non-2xx response reaches onFail.
        CallbackUtil.baseOnFailure(context, call, e, this);
        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "syncList"));
        setSyncAllDataEvent();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallbackUtil.removeFailCount(call);
        if (response.isSuccessful()) {
            // peekBody copies up to 1 MiB without consuming the body, so the JSON check on the
            // next line can still read it.
            String responseStr = response.peekBody(1048576L).string();
            boolean isValidJson = CheckJsonFormat.isJsonValid(call, response, TAG);
            Log.d(TAG, "isValidJson: " + isValidJson);

            if (isValidJson) {
                JsonObject object = parser.parse(responseStr).getAsJsonObject();
                JsonArray dataArray = object.getAsJsonArray("data");

                if (listener!= null){
                    // Fired as soon as the body parses, before the empty checks, so onSuccess can
                    // be followed by onSectionDataEmpty for the same reply.
                    listener.onSuccess();
                }
                // if data is empty return
                if (dataArray.size() == 0) {
                    Log.i(TAG, "4.1 data empty");
                    context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "syncList"));
                    setSyncAllDataEvent();
                    return;
                }

                // Only the first data element is read; any further elements are ignored.
                JsonArray sectionDataArray = dataArray.get(0).getAsJsonObject().getAsJsonArray("sectionData");
                if (sectionDataArray.size() == 0) {
                    Log.i(TAG, "4.1 sectionData empty");
                    context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "syncList"));
                    if (listener!=null){
                        listener.onSectionDataEmpty();
                    }
                    setSyncAllDataEvent();
                    return;
                }

                // A set keeps each year-month once, however many days it holds: sections 20230301,
                // 20230315 and 20230402 give the months 202303 and 202304.
                Set<String> monthSet = new HashSet<>();
                for (int i = 0; i < sectionDataArray.size(); i++) {
                    JsonObject sectionDataObject = (JsonObject) sectionDataArray.get(i);
                    String sectionStr = sectionDataObject.get("section").getAsString();
                    monthSet.add(sectionStr.substring(0, 6));
                }

                // monthList 正序排列
                List<String> sortedSectionDates = new ArrayList<>(monthSet);
                // Ascending string order is also date order, because every month is six digits,
                // year first.
                Collections.sort(sortedSectionDates);

                for (String date : sortedSectionDates) {
                    Log.i(TAG, "4.1 sortedSectionDates " + date);
                }

                // 本次需要下載的 section date
                List<String> targetSectionDates;
                if (needDownloadMonthList == null){
                    String nowDateStr = DateFormatTools.getCurrentUTC();
                    int index = -1;
                    // Scans from the newest month back to find the latest one not after the
                    // current UTC date string; index stays -1 when every month compares later.
                    for (int i = sortedSectionDates.size() - 1; i >= 0; i--) {
                        if (sortedSectionDates.get(i).compareTo(nowDateStr) <= 0) {
                            index = i;
                            break;
                        }
                    }

                    if (index != -1){
                        int preIndex = index - 2;
                        preIndex = Math.max(preIndex, 0);
                        // Keeps everything from two months before that month through the end of
                        // the list, later months included. With months 202301 to 202305 and 202304
                        // at index 3, preIndex is 1, takeLast asks for 4 and the result is 202302
                        // to 202305.
                        targetSectionDates = takeLast(sortedSectionDates, sortedSectionDates.size() - preIndex);
                    }else {
                        targetSectionDates = new ArrayList<>(sortedSectionDates);
                    }
                    Log.i(TAG, "4.1 default,targetSectionDates : " + targetSectionDates);
                }else {
                    Log.i(TAG, "4.1 needDownloadMonthList " + needDownloadMonthList);
                    if (needDownloadMonthList.size() > 1){
                        // 自訂血糖區間的部分
                        targetSectionDates = needDownloadMonthList;
                        Log.i(TAG, "4.1 自訂血糖區間的部分,filteredDates : " + targetSectionDates);
                    }else {
                        // 非自訂血糖區間的部分
                        // DB 血糖最舊日期
                        String oldestMonthDate = needDownloadMonthList.get(0);
                        Log.i(TAG, "4.1 oldestMonthDate In DB " + needDownloadMonthList);

                        // Server filter 出需要下載時間
                        List<String> filteredDates = sortedSectionDates.stream().filter(date -> date.compareTo(oldestMonthDate) < 0).collect(Collectors.toList());
                        Log.i(TAG, "4.1 非自訂血糖區間的部分,filteredDates : " + filteredDates);

                        // With server months 202301 to 202306 and 202305 stored, the filter gives
                        // 202301 to 202304 and this keeps 202302 to 202304.
                        targetSectionDates = takeLast(filteredDates, 3);
                        Log.i(TAG, "4.1 非自訂血糖區間的部分,targetSectionDates : " + targetSectionDates);
                    }
                }

                Log.i(TAG, "4.1 targetSectionDates " + targetSectionDates);

                // 得到一個倒序的、只含目標月份的 JsonArray
                JsonArray sectionDataArrayByNowMonth = new JsonArray();
                // Walks the sections from the last index down, so the filtered array holds matches
                // in reverse server order.
                for (int i = sectionDataArray.size() - 1; i >= 0; i--) {
                    JsonObject sectionDataObject = sectionDataArray.get(i).getAsJsonObject();
                    String sectionStr = sectionDataObject.get("section").getAsString();
                    if (targetSectionDates.contains(sectionStr.substring(0, 6))) {
                        sectionDataArrayByNowMonth.add(sectionDataObject);

                    }
                }
                // With no matching section the overview is still asked to refresh, since the loop
                // below sends that broadcast only on its last pass.
                if (sectionDataArrayByNowMonth.size() == 0){
                    context.sendBroadcast(new Intent("com.belmerix.gp920.action_refresh_overview"));
                }

                // Iterating the reversed array from its end restores server order, so requests go
                // out in the order the server listed the sections.
                for (int i = sectionDataArrayByNowMonth.size() - 1; i >= 0; i--) {
                    JsonObject sectionDataObject = sectionDataArrayByNowMonth.get(i).getAsJsonObject();
                    int sectionDataDelCount = sectionDataObject.get("sectionDataDelCount").getAsInt();
                    String yearMonth = sectionDataObject.get("section").getAsString().substring(0, 6);
                    // The day is characters 6 and 7 of the section string, right after the
                    // year-month.
                    String day = sectionDataObject.get("section").getAsString().substring(6, 8);
                    Log.d(TAG, "month: " + yearMonth);

                    // 是否第一次
                    if (isLoginOrRegister) {
                        // Sends "none" as the client trace, the same value
                        // getEncodedKeyForSectionCheck returns for a day with no local records.
                        NetworkController.getInstance().sectionDownload(profile.getUid().toString(), yearMonth, day, "none");
                    } else {
                        String serverTrace = sectionDataObject.get("sectionTraceCode").getAsString();
                        String clientTrace = getEncodedKeyForSectionCheck(yearMonth, day);
                        // A comparison is requested when the local trace differs from the server's
                        // or the server reports deleted records in the section; matching traces
                        // with no deletions need nothing.
                        if (!serverTrace.equals(clientTrace) || sectionDataDelCount > 0) {
                            networkController.wideCompare(profile.getUid().toString(), yearMonth, day, clientTrace);
                        }
                    }

                    // i reaches 0 on the last pass, so the refresh broadcast follows the final
                    // request.
                    if (i == 0) {
                        Log.d("更新UI", "onResponse: i = " + i);
                        context.sendBroadcast(new Intent("com.belmerix.gp920.action_refresh_overview"));
                    }
                }
            } else {
                // Invalid JSON reports the call finished without telling the listener.
                context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "syncList"));
                setSyncAllDataEvent();
                return;
            }
        } else {
            // After this and the listener's onFail, the shared tail still broadcasts and posts the
            // sync event.
            CallbackUtil.responseFail(response, this, context);
            if (listener != null) {
                listener.onFail();
            }
        }

        context.sendBroadcast(new Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "syncList"));
        setSyncAllDataEvent();
    }

    /**
     * 取出最後幾筆元素
     */
    private List<String> takeLast(List<String> list, int count) {
        int size = list.size();
        // A count larger than the list is clamped to its size: size 2 with count 3 gives both
        // elements.
        int preCount = count > size ? size : count;
        // Copies the subList view so the result does not share storage with the source list.
        return new ArrayList<>(list.subList(size - preCount, size));
    }

    private int getNextIndex(JsonArray array, String targetMonth) {
        for (int i = 0; i < array.size(); i++) {
            JsonObject object = array.get(i).getAsJsonObject();
            String month = object.get("section").getAsString().substring(0, 6);
            if (month.equals(targetMonth)) {
                return i - 1;
            }
        }
        return 0;
    }

    /**
     * Called at the end of each normal path, including onFailure, so subscribers learn this
     * sync-list step is over.
     */
    private void setSyncAllDataEvent() {
        NetworkEvent networkEvent = new NetworkEvent();
        networkEvent.setAction("com.belmerix.gp920.sync_main_all_data_sync_list");
        EventBus.getDefault().post(networkEvent);
    }

    // 取得 4.1 5.1 traceCode
    private String getEncodedKeyForSectionCheck(String key1, String key2) {
        // try-with-resources closes the cursor on both branches and if building the key throws.
        try (Cursor record = glucoseRecordDAO.getRecordBySectionOfMonth(key1, key2)) {
            KeyDAO keyDAO = new KeyDAO(context);
            String encodedStr;

            // A day with no local records yields "none", the same trace sent in the first-sync
            // download.
            if (!record.moveToFirst()) {
                encodedStr = "none";
            } else {
                // 從 cursor 取出資料產生 section key
                String sectionKey = keyDAO.generateSectionValueKey(record, profile.getUid());
                // The section key built from the cursor rows and the uid goes through
                // KeyDAO.getSHA256Base64, giving the value compared with the server's
                // sectionTraceCode.
                encodedStr = keyDAO.getSHA256Base64(sectionKey);
            }

            return encodedStr;
        }
    }

    /**
     * Implemented by the caller: onSuccess on any parsed body, onSectionDataEmpty when data[0] has
     * no sections, onFail on a non-2xx response.
     */
    public interface Listener{

        void onSuccess();

        void onFail();

        void onSectionDataEmpty();
    }
}
