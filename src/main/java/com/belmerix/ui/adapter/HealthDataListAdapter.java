/*
 * Shows one row for each key of a map of grouped blood-pressure readings, and each row displays
 * the first reading of that key's list. The constructor fixes the time format from the 24-hour
 * flag and fetches the shared resource service. onBindViewHolder turns a position into a key by
 * the map's iteration order, then loadHealthDataList fills the systolic, diastolic, pulse, time,
 * pending-sync and name views. The row count is the number of keys, so the map's size and order
 * must only change together with an adapter notification.
 */
package com.belmerix.ui.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.entity.healthData.HealthData;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.InputHelper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HealthDataListAdapter extends RecyclerView.Adapter<HealthDataListAdapter.HealthDataViewHolder> {
    /**
     * Row order follows this map's iteration order, and every list must hold at least one reading
     * because only element 0 is read.
     */
    private Map<String, List<HealthData>> healthDataMap;
    private OnItemClickListener onItemClickListener;
    private SimpleDateFormat simpleDateFormat;
    private ResourceService resourceService;

    public interface OnItemClickListener {
        void onItemLongClick(HealthData healthData);
    }

    /**
     * With is24Hour the time uses 24-hour hours in the device locale; otherwise it uses 12-hour
     * hours with an AM/PM marker, which the English locale keeps in English.
     */
    public HealthDataListAdapter(Map<String, List<HealthData>> healthDataMap, boolean is24Hour, OnItemClickListener onItemClickListener){
        if (is24Hour) {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm aa", Locale.ENGLISH);
        }
        this.healthDataMap = healthDataMap;
        this.onItemClickListener = onItemClickListener;
        resourceService = GP920Application.getInstance().getResourceService();
    }

    @NonNull
    @Override
    public HealthDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_data_new_list, parent, false);
        return new HealthDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HealthDataViewHolder holder, int position) {
        // The map is keyed by String: the row's key is the position-th in the map's order, and the
        // row shows the first reading of that key's list.
        String key = healthDataMap.keySet().toArray(new String[0])[position];
        List<HealthData> healthDataList = healthDataMap.get(key);
        loadHealthDataList(holder, healthDataList.get(0));
    }

    /**
     * Color and weight are set in both branches because view holders are recycled, so a row that
     * once showed a high value would otherwise keep red bold text.
     */
    private void loadHealthDataList(HealthDataViewHolder holder,HealthData healthData){
        holder.textSbpValue.setText(String.valueOf(healthData.getSbpValue()));
        holder.textDbpValue.setText(String.valueOf(healthData.getDbpValue()));
        holder.textPlusValue.setText(String.valueOf(healthData.getHeartRate()));
        holder.textTimeValue.setText(simpleDateFormat.format(healthData.getCreateTime()));
        // INVISIBLE rather than GONE keeps the pending-sync label's space, so the row layout does
        // not shift between synced and unsynced readings.
        holder.textIsSync.setVisibility(healthData.getIsSync() == HealthData.isUnPush ? View.VISIBLE : View.INVISIBLE);
        // The limits are inclusive: a systolic of 130 turns red and bold and 129 stays black,
        // while a diastolic of 80 turns red and 79 does not, so 135/78 marks only the systolic
        // value.
        if (healthData.getSbpValue() >= 130) {
            holder.textSbpValue.setTextColor(resourceService.getColor(R.color.enterprise_red));
            holder.textSbpValue.setTypeface(holder.textSbpValue.getTypeface(), Typeface.BOLD);
        } else {
            holder.textSbpValue.setTextColor(resourceService.getColor(R.color.enterprise_black));
            // Typeface.create with NORMAL builds a non-bold face from the current one, which
            // clears the bold set in the other branch.
            holder.textSbpValue.setTypeface(Typeface.create(holder.textSbpValue.getTypeface(), Typeface.NORMAL));
        }
        if (healthData.getDbpValue() >= 80) {
            holder.textDbpValue.setTextColor(resourceService.getColor(R.color.enterprise_red));
            holder.textDbpValue.setTypeface(holder.textDbpValue.getTypeface(), Typeface.BOLD);
        } else {
            holder.textDbpValue.setTextColor(resourceService.getColor(R.color.enterprise_black));
            holder.textDbpValue.setTypeface(Typeface.create(holder.textDbpValue.getTypeface(), Typeface.NORMAL));
        }
        // An empty name hides the line with GONE, so rows without a name take no space for it.
        String dmsName = healthData.getDmsName();
        if (InputHelper.isNotEmpty(dmsName)) {
            holder.textDmsName.setText(dmsName);
            holder.textDmsName.setVisibility(View.VISIBLE);
        } else {
            holder.textDmsName.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return healthDataMap.entrySet().size();
    }

    class HealthDataViewHolder extends RecyclerView.ViewHolder{
        AppCompatTextView textSbpValue;
        AppCompatTextView textDbpValue;
        AppCompatTextView textPlusValue;
        AppCompatTextView textTimeValue;
        AppCompatTextView textIsSync;
        AppCompatTextView textDmsName;

        HealthDataViewHolder(@NonNull View itemView) {
            super(itemView);
            textSbpValue = itemView.findViewById(R.id.textHealthDataNewListSbp);
            textDbpValue = itemView.findViewById(R.id.textHealthDataNewListDbp);
            textPlusValue = itemView.findViewById(R.id.textHealthDataNewListPulse);
            textTimeValue = itemView.findViewById(R.id.textHealthDataNewListTime);
            textIsSync = itemView.findViewById(R.id.textHealthDataNewListSyncPending);
            textDmsName = itemView.findViewById(R.id.textHealthDataNewListDmsName);
            // The long press returns false, so it is not consumed and the view's default
            // long-press handling still runs.
            itemView.setOnLongClickListener(v -> false);
        }
    }
}
