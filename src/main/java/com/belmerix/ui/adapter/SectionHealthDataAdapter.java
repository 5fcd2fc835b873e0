/*
 * Lists single blood-pressure readings in list order and groups them under sticky month headers
 * through the sticky-headers library. Each row's header id is the hash of the reading's yyyyMM
 * text, so consecutive readings from the same month share one header. The header text combines the
 * year and a month name through a string resource. Rows are bound like the map-based adapter, but
 * pulses of zero or less are hidden and text weight is left unchanged, and a long press on a
 * reading without a name goes to the listener.
 */
package com.belmerix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.entity.healthData.HealthData;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.DateFormatCalculationUtils;
import com.belmerix.utils.InputHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SectionHealthDataAdapter extends RecyclerView.Adapter<SectionHealthDataAdapter.HealthDataViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Positions index this list directly for rows, header ids, header text and long presses.
     * Readings of one month must sit next to each other, because a header is shared only by
     * consecutive positions with the same id.
     */
    private List<HealthData> healthDataList;
    private OnItemClickListener onItemClickListener;
    private SimpleDateFormat simpleDateFormatForCreateTime;
    private SimpleDateFormat simpleDateFormatForMonth;
    private ResourceService resourceService;

    public interface OnItemClickListener {
        void onItemLongClick(HealthData healthData);
    }

    /**
     * The format is chosen in order: 24-hour wins in any language; otherwise Chinese puts the
     * AM/PM marker before the hour and other languages put it after, all in the default locale.
     */
    public SectionHealthDataAdapter(List<HealthData> healthDataList, boolean is24Hour, OnItemClickListener onItemClickListener){
        if (is24Hour) {
            simpleDateFormatForCreateTime = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocalDefaultByFormat("MM/dd HH:mm");
        } else if (InputHelper.isLanguageIsZh()) {
            simpleDateFormatForCreateTime = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocalDefaultByFormat("MM/dd aa hh:mm");
        } else {
            simpleDateFormatForCreateTime = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocalDefaultByFormat("MM/dd hh:mm aa");
        }
        this.healthDataList = healthDataList;
        this.onItemClickListener = onItemClickListener;
        // The month key uses the English locale, so the yyyyMM text does not depend on the device
        // language.
        simpleDateFormatForMonth = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMM");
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
        HealthData healthData = healthDataList.get(position);
        loadHealthDataList(holder, healthData);
    }

    private void loadHealthDataList(HealthDataViewHolder holder,HealthData healthData){
        String heartRateText = "";
        // A pulse of zero or below leaves the field blank instead of printing 0.
        if (healthData.getHeartRate() > 0) {
            heartRateText = String.valueOf(healthData.getHeartRate());
        }
        holder.textPlusValue.setText(heartRateText);
        int sbpValue = healthData.getSbpValue();
        int dbpValue = healthData.getDbpValue();
        holder.textSbpValue.setText(String.valueOf(sbpValue));
        holder.textDbpValue.setText(String.valueOf(dbpValue));
        // These are the same inclusive limits as the map-based adapter, 130 systolic and 80
        // diastolic, and the color is set on every bind because holders are recycled.
        holder.textSbpValue.setTextColor(sbpValue >= 130?
                resourceService.getColor(R.color.enterprise_red): resourceService.getColor(R.color.enterprise_black));
        holder.textDbpValue.setTextColor(dbpValue >= 80?
                resourceService.getColor(R.color.enterprise_red): resourceService.getColor(R.color.enterprise_black));
        holder.textTimeValue.setText(simpleDateFormatForCreateTime.format(healthData.getCreateTime()));
        holder.textIsSync.setVisibility(healthData.getIsSync() == HealthData.isUnPush ? View.VISIBLE : View.INVISIBLE);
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
        return healthDataList.size();
    }

    @Override
    public long getHeaderId(int position) {
        HealthData healthData = healthDataList.get(position);
        long createTime = healthData.getCreateTime();
        String idKey = getIdKey(createTime);
        long headId = idKey.hashCode();
        return headId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_data_date, parent, false);
        return new HealthDataForDateViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateHeaderViewHolder only builds HealthDataForDateViewHolder.
        HealthDataForDateViewHolder healthDataForDateViewHolder = (HealthDataForDateViewHolder)viewHolder;
        HealthData healthData = healthDataList.get(position);
        long createTime = healthData.getCreateTime();
        healthDataForDateViewHolder.textDate.setText(getCalendarYearMonth(createTime));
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
            // Only a reading with an empty name is passed to the listener, and that press is
            // consumed; for a named reading the method returns false and leaves the press
            // unconsumed.
            itemView.setOnLongClickListener(v -> {
                HealthData data = healthDataList.get(getAdapterPosition());
                if (InputHelper.isEmpty(data.getDmsName())){
                    onItemClickListener.onItemLongClick(data);
                    return true;
                }
                return false;
            });
        }
    }

    private static class HealthDataForDateViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textDate;

        HealthDataForDateViewHolder(View itemView) {
            super(itemView);
            textDate = itemView.findViewById(R.id.textHealthDataDate);
        }
    }

    /**
     * Reads the epoch milliseconds in the default time zone and formats year then month, so a time
     * in the fifth month gives the year followed by 05.
     */
    private String getIdKey(long time) {
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        c.setTimeInMillis(time);
        return simpleDateFormatForMonth.format(c.getTime());
    }

    /**
     * The year comes from the calendar as a number and the month as text from DateFormatTools, and
     * both fill the yearMonth string resource with the default locale, so the header's wording
     * follows the app's language resources.
     */
    private String getCalendarYearMonth(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        String month = DateFormatTools.getMonthForCanlendar(calendar,resourceService);
        return String.format(Locale.getDefault() ,resourceService.getString(R.string.yearMonth),year,month);
    }
}
