/*
 * Shows a full-screen dialog listing health readings, each wrapped as a one-item group keyed by
 * its creation time. The constructor builds the adapter from the list and the stored 12/24-hour
 * setting, onCreate attaches it to a vertical RecyclerView, and updateHealthDataList swaps in a
 * new adapter. After each attach, the empty-state label shows only when the adapter reports no
 * items. updateHealthDataList uses views found in initView, so it needs onCreate to have run
 * first.
 */
package com.belmerix.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.entity.healthData.HealthData;
import com.belmerix.ui.adapter.HealthDataListAdapter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HealthDataListDialog extends Dialog implements View.OnClickListener {

    private TextView textHealthDataListHaveNoData;
    private HealthDataListAdapter healthDataListAdapter;
    private Context context;
    private RecyclerView recyclerHealthDataList;
    private HealthDataListAdapter.OnItemClickListener onItemClickListener;

    public HealthDataListDialog(Context context, List<HealthData> healthDataList, HealthDataListAdapter.OnItemClickListener onItemClickListener) {
        super(context, R.style.HealthDataListDialogStyle);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        healthDataListAdapter = new HealthDataListAdapter(getHealthDataMap(healthDataList), getIs24Hour(), onItemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, since Android rejects window
        // feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_health_data_list);

        initView();

        Window window = getWindow();
        // Set after the content view so the dialog fills the screen instead of wrapping its
        // layout.
        if (window != null)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    // 初始化介面
    private void initView() {
        findViewById(R.id.imgHealthDataListClose).setOnClickListener(this);

        textHealthDataListHaveNoData = findViewById(R.id.textHealthDataListHaveNoData);

        recyclerHealthDataList = findViewById(R.id.recyclerHealthDataList);
        recyclerHealthDataList.setHasFixedSize(true);

        // 內容分為直向排行
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerHealthDataList.setLayoutManager(linearLayoutManager);
        recyclerHealthDataList.setAdapter(healthDataListAdapter);

        // When the adapter reports zero items, the label is shown over the list; otherwise it is
        // removed from layout.
        textHealthDataListHaveNoData.setVisibility(healthDataListAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so any click reaching here closes the
        // dialog.
        dismiss();
    }

    /**
     * Calling this before onCreate leaves recyclerHealthDataList null and the setAdapter call
     * fails.
     */
    public void updateHealthDataList(List<HealthData> healthDataList) {
        // An adapter over the new list replaces the current rows and rebinds every row.
        healthDataListAdapter = new HealthDataListAdapter(getHealthDataMap(healthDataList), getIs24Hour(), onItemClickListener);
        recyclerHealthDataList.setAdapter(healthDataListAdapter);

        textHealthDataListHaveNoData.setVisibility(healthDataListAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    // One key per reading (createTime is the reading's primary key), in the list's order.
    private static Map<String, List<HealthData>> getHealthDataMap(List<HealthData> healthDataList) {
        Map<String, List<HealthData>> healthDataMap = new LinkedHashMap<>();
        // Readings sharing a createTime collapse: put replaces the earlier value but keeps its
        // position, so readings A, B, C with A and C equal give two entries, C first then B.
        for (HealthData healthData : healthDataList)
            healthDataMap.put(String.valueOf(healthData.getCreateTime()), Collections.singletonList(healthData));
        return healthDataMap;
    }

    // 檢測 12 小時或 24 小時制
    private boolean getIs24Hour() {
        String is24Hour = GP920Application.getSqLiteDatabaseManager().provideConfigurationService().getConfig(
                context.getString(R.string.config_section_glycemic_goal),
                context.getString(R.string.is_24_hour_view),
                context.getString(R.string.is_24_hour_view_default)
        );
        // Only the exact string "1" selects 24-hour; any other stored value, such as "0", gives
        // 12-hour.
        return is24Hour.equals("1");
    }
}
