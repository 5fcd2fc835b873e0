/*
 * Full-screen dialog that lists blood-pressure HealthData records in a RecyclerView and shows a
 * no-data label when the list is empty. The adapter is built in the constructor, so a listener can
 * be attached before the dialog is shown, while the views are bound only in onCreate.
 * removeBloodPressureList deletes through the adapter and refreshes the empty label, so it relies
 * on onCreate having already run.
 */
package com.belmerix.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.entity.healthData.HealthData;
import com.belmerix.ui.adapter.BloodPressureListAdapter;

import java.util.List;

public class BloodPressureListDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private BloodPressureListAdapter bloodPressureListAdapter;
    private TextView textBloodPressureListHaveNoData;

    /**
     * The adapter's 24-hour flag is true only when the config lookup returns exactly "1"; any
     * other string gives false.
     */
    public BloodPressureListDialog(Context ctx, List<HealthData> bloodPressureRecords) {
        super(ctx, R.style.HealthDataListDialogStyle);
        context = ctx;
        bloodPressureListAdapter = new BloodPressureListAdapter(bloodPressureRecords,
                GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
                        .getConfig(ctx.getString(R.string.config_section_glycemic_goal), ctx.getString(R.string.is_24_hour_view), ctx.getString(R.string.is_24_hour_view_default))
                        .equals("1"));
    }

    /**
     * Forwards the listener to the adapter's setOnItemClickListener.
     */
    public void setOnItemLongClickListener(BloodPressureListAdapter.OnItemClickListener onItemLongClickListener) {
        bloodPressureListAdapter.setOnItemClickListener(onItemLongClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_health_data_list);
        // initView looks views up by id, so it can only run after the layout is set.
        initView();
        Window window = getWindow();
        // MATCH_PARENT on both axes makes the dialog fill the screen.
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initView() {
        ImageView imgClose = findViewById(R.id.imgHealthDataListClose);
        imgClose.setOnClickListener(this);
        textBloodPressureListHaveNoData = findViewById(R.id.textHealthDataListHaveNoData);

        RecyclerView recyclerView = findViewById(R.id.recyclerHealthDataList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(bloodPressureListAdapter);
        textBloodPressureListHaveNoData.setVisibility(bloodPressureListAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Uses the label bound in initView, so calling this before onCreate fails on a null label;
     * removing the last item makes the no-data label visible.
     */
    public void removeBloodPressureList(int position) {
        bloodPressureListAdapter.removeBloodPressureRecordsItem(position);
        textBloodPressureListHaveNoData.setVisibility(bloodPressureListAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
