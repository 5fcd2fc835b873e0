/*
 * Shows a flat list of entries as a RecyclerView with a header row inserted before each section.
 * Header Sections sit in a SparseArray keyed by adapter position. setSectionsArray places each
 * header at its section's first entry index plus the number of headers before it. On binding,
 * sectionedPositionToPosition reverses that shift to get the entry index. Content rows keep that
 * index in their view tag, and the click listeners use it to look up the entry and its section
 * list. insertEntriesHistoryItem only swaps the lists; setSectionsArray rebuilds the headers and
 * is the only method here that calls notifyDataSetChanged.
 */
package com.belmerix.gp920beta.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.item.EntriesHistoryItem;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.EntriesAlgorithm;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.Section;

import java.util.Arrays;
import java.util.List;

public class SectionHeaderEntriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "SectionHeaderEntriesAdapter";
    /**
     * View type for header rows; content rows use 0.
     */
    public static final int VIEW_HEADER = 1;
    /**
     * Read once in the constructor through updateCheckIs24Hour, so a later change to the setting
     * is not seen by this adapter instance.
     */
    private boolean timeSystem24;
    private List<EntriesHistoryItem> entriesHistoryItems;
    /**
     * Entries grouped by section, in display order; isFirstItemInSection and the click callback
     * both walk this list.
     */
    private List<List<EntriesHistoryItem>> sections;
    /**
     * Keys are adapter positions of header rows. The array is empty until setSectionsArray runs,
     * so until then there are no headers and every row is a content row.
     */
    private SparseArray<Section> sectionsArray = new SparseArray<>();
    private EntriesAlgorithm entriesAlgorithm;
    private ResourceService resourceService;
    private OnEntriesListener listener;

    public SectionHeaderEntriesAdapter(List<EntriesHistoryItem> entriesHistoryItemList, List<List<EntriesHistoryItem>> entriesSelectionList, OnEntriesListener listener) {
        entriesHistoryItems = entriesHistoryItemList;
        sections = entriesSelectionList;
        entriesAlgorithm = EntriesAlgorithm.getInstance();
        resourceService = GP920Application.getInstance().getResourceService();
        // resourceService must be assigned before this call, because updateCheckIs24Hour reads its
        // config keys through it.
        updateCheckIs24Hour();
        this.listener = listener;
    }

    @Override
    public int getItemViewType(final int position)
    {
        return isSectionHeaderPosition(position) ? VIEW_HEADER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if (viewType == VIEW_HEADER) {
            return new SectionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_readings_header, parent, false));
        } else {
            return new ContentViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_entries_logbook, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if (isSectionHeaderPosition(position)) {
            onBindSectionViewHolder((SectionViewHolder) holder, position);
        } else {
            // Header positions were ruled out above, so the converted value is a valid index into
            // entriesHistoryItems.
            onBindContentViewHolder((ContentViewHolder) holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemCount()
    {
        // Each header adds one row on top of the entries, e.g. 5 entries in 2 sections give 7
        // rows.
        return entriesHistoryItems.size() + sectionsArray.size();
    }

    public int getEntriesHistoryItemsCount()
    {
        return entriesHistoryItems.size();
    }

    private boolean isSectionHeaderPosition(int position)
    {
        return sectionsArray.get(position) != null;
    }

    public String getLastPositionUTCTime()
    {
        // Needs a non-empty list; on an empty list get(-1) throws IndexOutOfBoundsException.
        return entriesHistoryItems.get(entriesHistoryItems.size() - 1).getUtcTime();
    }

    /**
     * Replaces both list references without notifying the RecyclerView; the header positions are
     * still the old ones until setSectionsArray is called.
     */
    public void insertEntriesHistoryItem(List<EntriesHistoryItem> entriesHistoryItems, List<List<EntriesHistoryItem>> selectionList)
    {
        this.entriesHistoryItems = entriesHistoryItems;
        this.sections = selectionList;
    }

    private void onBindSectionViewHolder(@NonNull SectionViewHolder holder, int position)
    {
        Section section = sectionsArray.get(position);
        holder.date.setText(section.getDate());
        holder.recordCount.setText(section.getRecordCount());
        holder.average.setText(section.getAverage());
        holder.unitStr.setText(section.getUnitStr());
    }

    private void onBindContentViewHolder(@NonNull ContentViewHolder holder, int position)
    {
        EntriesHistoryItem entriesHistoryItem = entriesHistoryItems.get(position);
        // The first row of a section sits right under its header, so its divider is hidden but
        // keeps its space (INVISIBLE, not GONE).
        holder.divider.setVisibility(isFirstItemInSection(position) ? View.INVISIBLE : View.VISIBLE);
        holder.syncPending.setVisibility(entriesHistoryItem.getIsNotSyncedServer() ? View.VISIBLE : View.INVISIBLE);
        checkDataType(entriesHistoryItem.isDataTypeIsManualType(), holder, entriesHistoryItem);
        // The record time is stored as "HHmm" text and is reformatted for the configured clock
        // style.
        if (timeSystem24)
        {
            holder.recordTime.setText(DateFormatTools.getCustomDateFormat(entriesHistoryItem.getRecordTime(), "HHmm", "HH:mm"));
        }
        else
        {
            // The 12-hour pattern is passed on to getTimeSystemStr, which produces the final
            // displayed text.
            final String _12HourStr = DateFormatTools.getCustomDateFormat(entriesHistoryItem.getRecordTime(), "HHmm", "hh:mm@a");
            holder.recordTime.setText(DateFormatTools.getTimeSystemStr(_12HourStr));
        }
        holder.recordPeriod.setText(entriesHistoryItem.getRecordPeriodName());
        holder.recordValue.setTextColor(resourceService.getColor(entriesHistoryItem.getRecordTextColor()));
        holder.recordValue.setText(entriesHistoryItem.getRecordValueString());
        holder.recordUnit.setText(resourceService.getString(entriesHistoryItem.getRecordUnitStringId()));
        holder.noteTag.setVisibility(entriesHistoryItem.isHasNote() ? View.VISIBLE : View.GONE);
        checkIsHasInsulin(entriesHistoryItem.isHasInsulin(), holder, entriesHistoryItem);
        checkIsHasCarbohydrates(entriesHistoryItem.isHasCarbohydrates(), holder, entriesHistoryItem);
        checkIsHasExercise(entriesHistoryItem.isHasExercise(), holder, entriesHistoryItem);
        holder.commentTag.setVisibility(entriesHistoryItem.hasComment() ? View.VISIBLE : View.GONE);
        // Stores the entry index, not the adapter position, so the click listeners can read
        // entriesHistoryItems directly without converting again.
        holder.itemView.setTag(position);
    }

    /**
     * A true flag hides the source icon and lets the row collapse; otherwise the icon is shown and
     * set from the entry.
     */
    private void checkDataType(final boolean isDataTypeResEmpty, final ContentViewHolder holder, final EntriesHistoryItem entriesHistoryItem)
    {
        if (isDataTypeResEmpty) {
            holder.dataSource.setVisibility(View.GONE);
        }
        else {
            holder.dataSource.setVisibility(View.VISIBLE);
            holder.dataSource.setImageResource(entriesHistoryItem.getDataTypeIcon());
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView), so itemView is already set when these
         * lookups run.
         */
        private TextView date = itemView.findViewById(R.id.tv_section_date);
        private TextView recordCount = itemView.findViewById(R.id.tv_reading_count);
        private TextView average = itemView.findViewById(R.id.tv_section_avg);
        private TextView unitStr = itemView.findViewById(R.id.tv_section_unit);

        private SectionViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * Declared as an inner (non-static) class so its listeners can reach the adapter's lists,
     * listener and entriesAlgorithm.
     */
    public class ContentViewHolder extends  RecyclerView.ViewHolder {

        AppCompatImageView dataSource, noteTag, commentTag, exerciseImg;
        AppCompatTextView syncPending, recordPeriod, recordValue, recordUnit,
                recordTime, insulinText, carbohydratesText, exerciseText;
        View divider;
        Group insulinGroup, carbohydratesGroup, exerciseGroup;

        private ContentViewHolder(@NonNull View itemView)
        {
            super(itemView);
            recordValue = itemView.findViewById(R.id.textListItemEntriesLogbookGlucoseValue);
            recordUnit = itemView.findViewById(R.id.textListItemEntriesLogbookUnit);
            recordPeriod = itemView.findViewById(R.id.textListItemEntriesLogbookRecordPeriod);
            recordTime = itemView.findViewById(R.id.textListItemEntriesLogbookTime);
            syncPending = itemView.findViewById(R.id.textListItemEntriesLogbookSyncPending);
            dataSource = itemView.findViewById(R.id.imgListItemEntriesLogbookMeterIcon);
            noteTag = itemView.findViewById(R.id.imgListItemEntriesLogbookReadingsNote);
            commentTag = itemView.findViewById(R.id.imgListItemEntriesLogbookReadingsComment);
            insulinGroup = itemView.findViewById(R.id.groupListItemEntriesLogbookInsulin);
            insulinText = itemView.findViewById(R.id.textListItemEntriesLogbookInsulinValue);
            carbohydratesGroup = itemView.findViewById(R.id.groupListItemEntriesLogbookCarbohydrate);
            carbohydratesText = itemView.findViewById(R.id.textListItemEntriesLogbookCarbohydrateValue);
            exerciseGroup = itemView.findViewById(R.id.groupListItemEntriesLogbookSport);
            exerciseText = itemView.findViewById(R.id.textListItemEntriesLogbookSportValue);
            exerciseImg = itemView.findViewById(R.id.imgListItemEntriesLogbookSport);
            divider = itemView.findViewById(R.id.viewListItemEntriesLogbookDivider);

            this.itemView.setOnClickListener(v -> {
                // The tag is the Integer set in onBindContentViewHolder, so it reflects the entry
                // last bound to this holder.
                EntriesHistoryItem entriesHistoryItem = entriesHistoryItems.get((int)itemView.getTag());
                // The callback gets the clicked entry, the whole section list holding it (found by
                // record id), and the holder's adapter position.
                listener.onClick(entriesHistoryItem, sections.get(entriesAlgorithm.findSectionIndexByRecordId(entriesHistoryItem.getRecordId(), sections)), getAdapterPosition());
            });
            this.itemView.setOnLongClickListener(v -> {
                EntriesHistoryItem entriesHistoryItem = entriesHistoryItems.get((int)itemView.getTag());
                // A long press is passed on only for data types 0 or 1 and only when the entry is
                // already synced. It returns true in every case, so the press is always consumed.
                if (entriesHistoryItem.getDataType() == 1 || entriesHistoryItem.getDataType() == 0) {
                    if (!entriesHistoryItem.getIsNotSyncedServer()) {
                        listener.onLongClick(entriesHistoryItem);
                    }
                }
                return true;
            });
        }
    }

    /**
     * Visibility is set in both branches because holders are recycled; a stale VISIBLE group from
     * an earlier entry would otherwise remain. GONE also removes the group's space.
     */
    private void checkIsHasInsulin(final boolean isHasInsulin, final ContentViewHolder holder, final EntriesHistoryItem entriesHistoryItem)
    {
        if (isHasInsulin)
        {
            holder.insulinGroup.setVisibility(View.VISIBLE);
            holder.insulinText.setText(entriesHistoryItem.getInsulinText());
        }
        else
        {
            holder.insulinGroup.setVisibility(View.GONE);
        }

    }

    /**
     * Follows the same pattern as the insulin group: it is shown with text, or collapsed with
     * GONE.
     */
    private void checkIsHasCarbohydrates(final boolean isHasCarbohydrates, final ContentViewHolder holder, final EntriesHistoryItem entriesHistoryItem)
    {
        if (isHasCarbohydrates)
        {
            holder.carbohydratesGroup.setVisibility(View.VISIBLE);
            holder.carbohydratesText.setText(entriesHistoryItem.getCarbohydratesText());
        }
        else
        {
            holder.carbohydratesGroup.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the exercise icon as well as the text, because it varies per entry.
     */
    private void checkIsHasExercise(final boolean isHasExercise, final ContentViewHolder holder, final EntriesHistoryItem entriesHistoryItem)
    {
        if (isHasExercise)
        {
            holder.exerciseGroup.setVisibility(View.VISIBLE);
            holder.exerciseText.setText(entriesHistoryItem.getExerciseText());
            holder.exerciseImg.setImageResource(entriesHistoryItem.getExerciseRes());
        }
        else
        {
            holder.exerciseGroup.setVisibility(View.GONE);
        }

    }

    /**
     * Adds up section sizes until the running total passes the position, then checks whether the
     * position equals that section's start. For sizes [3,2]: position 3 stops at i=1 with total 5,
     * and 5-2=3 gives true, while position 4 gives false.
     */
    private boolean isFirstItemInSection(final int position)
    {
        boolean isFirstItemInSection = false;
        int countItem = 0;
        int i;
        try {
            for (i = 0; i < sections.size(); i++) {
                countItem = countItem + sections.get(i).size();
                if (countItem > position) {
                    break;
                }
            }
            // If the position is beyond every section, or sections is empty, i equals
            // sections.size() here. get(i) then throws, the exception is caught, and the method
            // returns false.
            if (position == countItem - sections.get(i).size()) {
                isFirstItemInSection = true;
            }
        }catch (IndexOutOfBoundsException ignored){}
        return isFirstItemInSection;
    }

    private void updateCheckIs24Hour()
    {
        // Only the stored value "1" selects 24-hour display; any other value means 12-hour
        // display.
        timeSystem24 = GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
                .getConfig(resourceService.getString(R.string.config_section_glycemic_goal), resourceService.getString(R.string.is_24_hour_view), resourceService.getString(R.string.is_24_hour_view_default))
                .equals("1");
    }

    /**
     * The passed array serves only as the toArray target, so its contents are replaced.
     */
    public void setSectionsArray(Section[] mSectionsArray, List<Section> sectionList) {
        sectionsArray.clear();
        mSectionsArray = sectionList.toArray(mSectionsArray);
        // Sections are sorted by first entry index so that each header's offset equals the number
        // of headers before it.
        Arrays.sort(mSectionsArray, (lhs, rhs) -> Integer.compare(lhs.getFirstPosition(), rhs.getFirstPosition()));
        int offset = 0;
        for (Section section : mSectionsArray) {
            // For first positions 0 and 3, the headers land at 0 and 4. Entries 0-2 then take rows
            // 1-3, and entries 3 onward start at row 5.
            section.setSectionedPosition(section.getFirstPosition() + offset);
            // Keys rise strictly after sorting, which is the case SparseArray.append handles by
            // adding at the end.
            sectionsArray.append(section.getSectionedPosition(), section);
            ++offset;
        }
        notifyDataSetChanged();
    }

    /**
     * Subtracts one for each header at or before the given row. With headers at 0 and 4, row 5
     * maps to entry 3 and row 2 maps to entry 1.
     */
    private int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            // Header rows have no entry index and yield RecyclerView.NO_POSITION (-1).
            return RecyclerView.NO_POSITION;
        }
        int offset = 0;
        for (int i = 0; i < sectionsArray.size(); i++) {
            if (sectionsArray.valueAt(i).getSectionedPosition() > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    /**
     * Callbacks to the adapter's owner. onClick gets the entry with its section list and adapter
     * position; onLongClick gets only synced entries of data type 0 or 1.
     */
    public interface OnEntriesListener {
        void onClick(EntriesHistoryItem entriesHistoryItem, final List<EntriesHistoryItem> entriesHistoryItems, final int position);
        void onLongClick(final EntriesHistoryItem entriesHistoryItem);
    }
}
