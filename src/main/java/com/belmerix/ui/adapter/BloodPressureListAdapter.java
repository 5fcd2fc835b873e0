/*
 * Shows blood pressure readings in a RecyclerView, one row per HealthData item. Each row shows
 * systolic and diastolic values, heart rate and a formatted time. Warning icons appear when a
 * value reaches its threshold. The adapter reads and removes items directly from the list it was
 * given. A long press reports the row's position and record to a listener set through
 * setOnItemClickListener.
 */
package com.belmerix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.R;
import com.belmerix.database.entity.healthData.HealthData;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class BloodPressureListAdapter extends RecyclerView.Adapter<BloodPressureListAdapter.BloodPressureRecordViewHolder> {
    /**
     * This is the caller's list itself, not a copy, so removals here also change the caller's
     * list.
     */
    private List<HealthData> bloodPressureRecords;
    private SimpleDateFormat simpleDateFormat;
    private OnItemClickListener itemClickListener;

    /**
     * The format is fixed at construction. A reading taken at 14:05 shows as "14:05" in 24-hour
     * mode and as "02:05 PM" otherwise. Locale.ENGLISH keeps the AM/PM marker in English.
     */
    public BloodPressureListAdapter(List<HealthData> bloodPressureRecords, boolean is24Hour) {
        if (is24Hour) {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm aa", Locale.ENGLISH);
        }
        this.bloodPressureRecords = bloodPressureRecords;
    }

    @NonNull
    @Override
    public BloodPressureRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_data_list, parent, false);
        return new BloodPressureRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BloodPressureRecordViewHolder holder, int position) {
        HealthData bloodPressureRecord = bloodPressureRecords.get(position);
        int sbp = bloodPressureRecord.getSbpValue();
        int dbp = bloodPressureRecord.getDbpValue();
        holder.textSbpValue.setText(String.valueOf(sbp));
        holder.textDbpValue.setText(String.valueOf(dbp));
        holder.textPlusValue.setText(String.valueOf(bloodPressureRecord.getHeartRate()));
        // The time pattern chosen in the constructor is used for every row.
        holder.textTimeValue.setText(simpleDateFormat.format(bloodPressureRecord.getCreateTime()));
        // Thresholds are inclusive and checked separately. A reading of 130/79 shows only the
        // systolic icon, and 129/80 shows only the diastolic one. INVISIBLE keeps the icon's space
        // so rows stay aligned, and it also clears an icon left over from a recycled row.
        holder.imgSbpWarning.setVisibility(sbp >= 130 ? View.VISIBLE : View.INVISIBLE);
        holder.imgDbpWarning.setVisibility(dbp >= 80 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return bloodPressureRecords.size();
    }

    /**
     * The list is changed before notifyItemRemoved so the RecyclerView animates against the
     * updated count. The position must be valid, or the list's remove throws.
     */
    public void removeBloodPressureRecordsItem(int position) {
        bloodPressureRecords.remove(position);
        notifyItemRemoved(position);
    }

    class BloodPressureRecordViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSbpWarning, imgDbpWarning;
        TextView textSbpValue, textDbpValue, textPlusValue, textTimeValue, textIsSync;

        BloodPressureRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            textSbpValue = itemView.findViewById(R.id.textItemHealthDataListSbpValue);
            textDbpValue = itemView.findViewById(R.id.textItemHealthDataListDbpValue);
            textPlusValue = itemView.findViewById(R.id.textItemHealthDataListPlusValue);
            textTimeValue = itemView.findViewById(R.id.textItemHealthDataListTimeValue);
            imgSbpWarning = itemView.findViewById(R.id.imgItemHealthDataListSbp);
            imgDbpWarning = itemView.findViewById(R.id.imgItemHealthDataListDbp);
            textIsSync = itemView.findViewById(R.id.textItemHealthDataListIsSync);
            // setOnItemClickListener must have been called before a long press, because the
            // listener is used without a check.
            itemView.setOnLongClickListener(view -> {
                int position = getAdapterPosition();
                // NO_POSITION means the row is no longer bound to an item, for example while a
                // removal is still pending. Returning false leaves the long press unconsumed.
                if (position == RecyclerView.NO_POSITION) {
                    return false;
                }
                itemClickListener.onItemLongClick(position, bloodPressureRecords.get(position));
                return true;
            });
        }
    }

    /**
     * Only long presses are reported. Short taps on a row have no callback here.
     */
    public interface OnItemClickListener {
        void onItemLongClick(int position, HealthData healthData);
    }

    /**
     * Each call replaces the earlier listener. Only one listener receives long presses at a time.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
