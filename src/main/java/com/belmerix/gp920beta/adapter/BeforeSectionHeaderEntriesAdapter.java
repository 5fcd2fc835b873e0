/*
 * A RecyclerView adapter that shows a flat list of history records with section header rows mixed
 * in and one footer row at the end. Three position spaces are in play. An adapter position counts
 * headers and the footer. `sectionsArray` maps the adapter position of each header to its Section.
 * `entriesHistoryItems` is indexed by plain item index, and `sectionedPositionToPosition` converts
 * between the two by counting the headers before a position. Headers only appear after
 * `setSectionsArray` has placed them. Content clicks hand the record, its list from `sections` and
 * the adapter position to the `OnEntriesListener`. The footer's look follows `loadState`.
 */
package com.belmerix.gp920beta.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.item.EntriesHistoryItem;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.EntriesAlgorithm;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.ScreenUtils;
import com.belmerix.utils.Section;
import com.belmerix.utils.emun.FontSizeType;

import java.util.Arrays;
import java.util.List;

public class BeforeSectionHeaderEntriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = BeforeSectionHeaderEntriesAdapter.class.getSimpleName();
    private OnEntriesListener listener;

    private static class FooterViewHolder extends RecyclerView.ViewHolder{

            private TextView textItemLoadingFoot;
            private ProgressBar progressItemLoadingFoot;

        private FooterViewHolder(View itemView) {
            super(itemView);
            textItemLoadingFoot = (TextView) itemView.findViewById(R.id.textItemLoadingFoot);
            progressItemLoadingFoot = (ProgressBar) itemView.findViewById(R.id.progressItemLoadingFoot);
        }

    }

    private class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView date;
        private TextView recordCount;
        private TextView average;
        private TextView unitStr;

        private SectionViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_section_date);
            recordCount = itemView.findViewById(R.id.tv_reading_count);
            average = itemView.findViewById(R.id.tv_section_avg);
            unitStr = itemView.findViewById(R.id.tv_section_unit);

            // `isOpenChangeFontSize` and `fontSize` are read from the adapter when a holder is
            // built, so `setFontSizeMode` only affects holders created after it runs.
            if (isOpenChangeFontSize) {
                ScreenUtils.setCustomerFontSize(date, fontSize);
                ScreenUtils.setCustomerFontSize(recordCount, fontSize);
                ScreenUtils.setCustomerFontSize(average, fontSize);
                ScreenUtils.setCustomerFontSize(unitStr, fontSize);
            }

        }

    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView recordValue;
        TextView recordUnit;
        TextView recordPeriod;
        TextView recordTime;
        TextView syncPending;
        ImageView dataSource;
        ImageView noteTag;
        ImageView insulinTag;
        ImageView carbohydratesTag;
        ImageView exerciseTag;
        ImageView commentTag;
        View divider;

        private ContentViewHolder(View itemView) {
            super(itemView);

            recordValue = itemView.findViewById(R.id.tv_record_value);
            recordUnit = itemView.findViewById(R.id.tv_record_unit);
            recordPeriod = itemView.findViewById(R.id.tv_record_period);
            recordTime = itemView.findViewById(R.id.tv_record_time);
            syncPending = itemView.findViewById(R.id.tv_record_syncing);
            dataSource = itemView.findViewById(R.id.iv_record_type);
            noteTag = itemView.findViewById(R.id.iv_record_note_tag);
            insulinTag = itemView.findViewById(R.id.iv_record_insulin_tag);
            carbohydratesTag = itemView.findViewById(R.id.iv_record_carbohydrates_tag);
            exerciseTag = itemView.findViewById(R.id.iv_record_exercise_tag);
            commentTag = itemView.findViewById(R.id.iv_record_comment_tag);
            divider = itemView.findViewById(R.id.v_up_divider);

            if (isOpenChangeFontSize) {
                ScreenUtils.setCustomerFontSize(recordValue, fontSize);
                ScreenUtils.setCustomerFontSize(recordUnit, fontSize);
                ScreenUtils.setCustomerFontSize(recordPeriod, fontSize);
                ScreenUtils.setCustomerFontSize(recordTime, fontSize);
            }

            itemView.setOnClickListener(v -> {
                // The tag is the plain item index set at the end of `onBindContentViewHolder`, not
                // the adapter position, so it indexes `entriesHistoryItems` directly.
                EntriesHistoryItem entriesHistoryItem = entriesHistoryItems.get((Integer) itemView.getTag());

                // The section list is looked up in `sections` by record id. The last argument is
                // the adapter position, which counts header rows, so it differs from the item
                // index.
                listener.onClick(entriesHistoryItem,
                        sections.get(entriesAlgorithm.findSectionIndexByRecordId(entriesHistoryItem.getRecordId(), sections)),
                        getAdapterPosition());
            });

            itemView.setOnLongClickListener(v -> {
                EntriesHistoryItem entriesHistoryItem = entriesHistoryItems.get((Integer) itemView.getTag());

                // only data types 1 and 0 that are already synced can be long-clicked
                if ((entriesHistoryItem.getDataType() == 1 || entriesHistoryItem.getDataType() == 0) && !entriesHistoryItem.getIsNotSyncedServer()) {
                    listener.onLongClick(entriesHistoryItem);
                }

                // Returning true consumes the long press even when the listener is not called, so
                // a normal click does not also fire.
                return true;
            });

        }
    }

    /**
     * Footer states. SHOW_LOADING_LABEL shows a clickable idle label, LOADING shows the label with
     * a progress bar, and LOADING_COMPLETE hides both while the footer row stays in the list.
     */
    public enum LoadState{
        LOADING,
        LOADING_COMPLETE,
        SHOW_LOADING_LABEL,
    }

    /**
     * Together with 0 for content rows, these are the values returned by `getItemViewType` and
     * `isSectionHeaderPosition`.
     */
    public static final int VIEW_HEADER = 1;
    public static final int VIEW_FOOTER = 2;

    private List<EntriesHistoryItem> entriesHistoryItems;
    private List<List<EntriesHistoryItem>> sections;
    private EntriesAlgorithm entriesAlgorithm;
    private ResourceService resourceService;

    private LoadState loadState = LoadState.LOADING_COMPLETE;

    /**
     * Keyed by the header's adapter position, so a null lookup means that position is not a
     * header.
     */
    private SparseArray<Section> sectionsArray = new SparseArray<>();
    private FontSizeType fontSize = FontSizeType.GENERALLY;
    private boolean timeSystem24;
    /**
     * Read once per adapter instance from the country configuration.
     */
    boolean isOpenChangeFontSize = CountryConfig.getInstance().isOpenFontSize();

    public BeforeSectionHeaderEntriesAdapter(List<EntriesHistoryItem> entriesHistoryItemList,
                                             List<List<EntriesHistoryItem>> entriesSelectionList,
                                             OnEntriesListener listener) {
        entriesHistoryItems = entriesHistoryItemList;
        sections = entriesSelectionList;
        entriesAlgorithm = EntriesAlgorithm.getInstance();
        resourceService = GP920Application.getInstance().getResourceService();
        // This must run after `resourceService` is assigned, because it reads config keys through
        // it.
        updateCheckIs24Hour();
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_HEADER) {
            return new SectionViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.listitem_readings_header, viewGroup, false));
        } else if (viewType == VIEW_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.listitem_loading_foot, viewGroup, false));
        } else {
            return new ContentViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.listitem_readings_content, viewGroup, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = isSectionHeaderPosition(position);
        switch (viewType) {
            case VIEW_HEADER:
                onBindSectionViewHolder((SectionViewHolder) holder, position);
                break;

            case VIEW_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, position);
                break;

            case 0: // content row
                // Content rows are bound by item index, so the header rows before this position
                // are subtracted first.
                onBindContentViewHolder((ContentViewHolder) holder, sectionedPositionToPosition(position));
                break;

            default:
        }

    }

    @Override
    public int getItemCount() {
        // Count is items, plus one row per header, plus the footer. For example, 5 items and 2
        // headers give 8 rows, with the footer at position 7.
        return entriesHistoryItems.size() + sectionsArray.size() + 1;

    }

    private int isSectionHeaderPosition(int position) {
        // The footer check comes first because the footer position is never a key in
        // `sectionsArray`.
        if (position == entriesHistoryItems.size() + sectionsArray.size()) {
            return VIEW_FOOTER;
        }

        return sectionsArray.get(position) == null ? 0 : VIEW_HEADER;
    }

    public String getLastPositionUTCTime() {

        // Returns null rather than throwing when the list is empty.
        if (entriesHistoryItems.isEmpty()) {
            return null;
        }

        return entriesHistoryItems.get(entriesHistoryItems.size() - 1).getUtcTime();
    }

    public void insertEntriesHistoryItem(List<EntriesHistoryItem> entriesHistoryItems,
                                         List<List<EntriesHistoryItem>> sectionsArray) {
        // Only swaps the list references and does not notify. Of the methods here,
        // `setSectionsArray` and `setLoadState` are the ones that call `notifyDataSetChanged` to
        // refresh the view.
        this.entriesHistoryItems = entriesHistoryItems;
        this.sections = sectionsArray;
    }


    private void onBindSectionViewHolder(SectionViewHolder viewHolder, int position) {
        Section section = sectionsArray.get(position);
        viewHolder.date.setText(section.getDate());
        viewHolder.recordCount.setText(section.getRecordCount());
        viewHolder.average.setText(section.getAverage());
        viewHolder.unitStr.setText(section.getUnitStr());
    }

    private void onBindFooterViewHolder(FooterViewHolder viewHolder, int position) {

        switch (loadState){
            case SHOW_LOADING_LABEL:
                viewHolder.textItemLoadingFoot.setVisibility(View.VISIBLE);
                viewHolder.progressItemLoadingFoot.setVisibility(View.GONE);
                viewHolder.textItemLoadingFoot.setText(resourceService.getString(R.string.idle_state_title));
                // The listener is reattached on every bind in this state. LOADING clears it, so
                // the label is not clickable while loading.
                viewHolder.textItemLoadingFoot.setOnClickListener(v -> {
                    listener.onLoadMoreClick();
                });
                break;

            case LOADING:
                viewHolder.textItemLoadingFoot.setVisibility(View.VISIBLE);
                viewHolder.progressItemLoadingFoot.setVisibility(View.VISIBLE);
                viewHolder.textItemLoadingFoot.setText(resourceService.getString(R.string.loading_state_title));
                viewHolder.textItemLoadingFoot.setOnClickListener(null);
                break;

            case LOADING_COMPLETE:
                viewHolder.textItemLoadingFoot.setVisibility(View.GONE);
                viewHolder.progressItemLoadingFoot.setVisibility(View.GONE);
                break;
        }

    }

    private void onBindContentViewHolder(ContentViewHolder viewHolder, int position) {

        EntriesHistoryItem entriesHistoryItem = entriesHistoryItems.get(position);
        // The divider is hidden on a section's first row so no line shows directly under the
        // header.
        viewHolder.divider.setVisibility(isFirstItemInSection(position) ? View.INVISIBLE : View.VISIBLE);
        viewHolder.syncPending.setVisibility(entriesHistoryItem.getIsNotSyncedServer() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.dataSource.setImageResource(entriesHistoryItem.getDataTypeIcon());

        // The record time is parsed with the "HHmm" pattern. In 24-hour mode it is shown as
        // "HH:mm". Otherwise it is formatted as "hh:mm@a" and passed through `getTimeSystemStr`.
        if (timeSystem24) {
            viewHolder.recordTime.setText(DateFormatTools.getCustomDateFormat(
                    entriesHistoryItem.getRecordTime(),
                    "HHmm",
                    "HH:mm"));
        } else {
            String shortTime = DateFormatTools.getCustomDateFormat(
                    entriesHistoryItem.getRecordTime(),
                    "HHmm",
                    "hh:mm@a");

            viewHolder.recordTime.setText(DateFormatTools.getTimeSystemStr(shortTime));
        }

        viewHolder.recordPeriod.setText(entriesHistoryItem.getRecordPeriodName());
        viewHolder.recordValue.setTextColor(resourceService.getColor(entriesHistoryItem.getRecordTextColor()));
        viewHolder.recordValue.setText(entriesHistoryItem.getRecordValueString());
        viewHolder.recordUnit.setText(
                resourceService.getString(entriesHistoryItem.getRecordUnitStringId()));

        viewHolder.noteTag.setVisibility(entriesHistoryItem.isHasNote() ? View.VISIBLE : View.GONE);
        viewHolder.insulinTag.setVisibility(entriesHistoryItem.isHasInsulin() ? View.VISIBLE : View.GONE);
        viewHolder.carbohydratesTag.setVisibility(entriesHistoryItem.isHasCarbohydrates() ? View.VISIBLE : View.GONE);

        if (entriesHistoryItem.isHasExercise()) {
            viewHolder.exerciseTag.setImageResource(entriesHistoryItem.getExerciseRes());
            viewHolder.exerciseTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.exerciseTag.setVisibility(View.GONE);
        }

        viewHolder.commentTag.setVisibility(entriesHistoryItem.hasComment() ? View.VISIBLE : View.GONE);
        // Stores the item index for the click and long-click handlers built in
        // `ContentViewHolder`.
        viewHolder.itemView.setTag(position);
    }

    /**
     * Adds up section sizes until the running total passes `position`, then checks whether
     * `position` is that section's start. For example, with sizes [3,2] and position 3, the total
     * is 3 (not past), then 5 (past); the start is 5-2=3, so it returns true. Position 4 gives
     * false. If `position` is beyond all sections, or `sections` is empty, `index` ends at
     * `sections.size()`. The `get` then throws, and the method returns false.
     */
    private boolean isFirstItemInSection(int position) {
        int index = 0;
        int amount = 0;
        try {

            for (; index < sections.size(); index++) {
                amount += sections.get(index).size();
                if (amount > position) {
                    break;
                }
            }

            return position == amount - sections.get(index).size();

        } catch (IndexOutOfBoundsException e) {
        }

        return false;
    }

    private void updateCheckIs24Hour() {
        // The result is true only when the stored value, or the default if none is stored, equals
        // "1".
        timeSystem24 = GP920Application.getSqLiteDatabaseManager()
                .provideConfigurationService()
                .getConfig(resourceService.getString(R.string.config_section_glycemic_goal),
                        resourceService.getString(R.string.is_24_hour_view),
                        resourceService.getString(R.string.is_24_hour_view_default))
                .equals("1");
    }

    /**
     * Each header's adapter position is its first item's index plus the number of headers placed
     * before it. For example, first positions 0 and 3 become header positions 0 and 4, with items
     * at 1–3 and 5 onward.
     */
    public void setSectionsArray(Section[] sampleArray, List<Section> sections) {
        sectionsArray.clear();
        Section[] temp = sections.toArray(sampleArray);
        // Sorting by first position is needed because `offset` counts headers in order. It also
        // keeps keys rising, which is the case `SparseArray.append` handles by adding at the end.
        Arrays.sort(temp, (lhs, rhs) -> Integer.compare(lhs.getFirstPosition(), rhs.getFirstPosition()));

        int offset = 0; // offset positions for the headers we're adding
        for (Section section : temp) {
            section.setSectionedPosition(section.getFirstPosition() + offset);
            sectionsArray.append(section.getSectionedPosition(), section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    public void setFontSizeMode(String fontSize) {
        this.fontSize = FontSizeType.getType(fontSize);
    }

    private int sectionedPositionToPosition(int sectionedPosition) {
        // Header and footer rows have no item index.
        if (isSectionHeaderPosition(sectionedPosition) == VIEW_HEADER || isSectionHeaderPosition(sectionedPosition) == VIEW_FOOTER) {
            return RecyclerView.NO_POSITION;
        }

        int offset = 0;

        // `SparseArray` keeps its keys in ascending order, so the loop subtracts one for each
        // header at or before the position and stops at the first later one. With headers at 0 and
        // 4, position 5 maps to 5-2=3 and position 2 maps to 1.
        for (int i = 0; i < sectionsArray.size(); i++) {

            if (sectionsArray.valueAt(i).getSectionedPosition() <= sectionedPosition) {
                offset--;

            } else {
                break;
            }
        }

        return sectionedPosition + offset;

    }

    /**
     * 設置底部狀態
     * @param loadState
     */
    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
        // Rebinds every row, not just the footer.
        notifyDataSetChanged();
    }

    /**
     * Callbacks for the footer label, long presses on synced rows of data type 0 or 1, and taps on
     * content rows.
     */
    public interface OnEntriesListener {
        void onLoadMoreClick();

        void onLongClick(EntriesHistoryItem entriesItem);

        void onClick(EntriesHistoryItem entriesItem, List<EntriesHistoryItem> entriesSection, int adapterPosition);
    }
}
