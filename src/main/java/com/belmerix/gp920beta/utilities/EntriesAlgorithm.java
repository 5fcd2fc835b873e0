/*
 * Turns stored glucose and ketone records into display items for an entries history list, and
 * groups them into sections of consecutive items that share a record header and timezone. Most
 * public methods get a cursor, convert its rows through getItemFromCursor on the disk executor,
 * and hand the result to a callback on the main thread. getAllEntriesHistoryRowItem works
 * synchronously instead. The paging methods first find the time of the last row in a page, then
 * load older rows before it. Only queryAllEntriesHistorySections fills the shared sections cache,
 * which the getISQuery methods read and cleanSectionsList resets.
 */
package com.belmerix.gp920beta.utilities;

import android.content.Context;
import android.database.Cursor;

import com.belmerix.GP920Application;
import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.database.dao.NoteDAO;
import com.belmerix.gp920beta.database.dao.NoteInfoDAO;
import com.belmerix.gp920beta.item.EntriesHistoryItem;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * One process-wide instance; its DAOs, executors and configuration service are created with it and
 * reused by every query.
 */
public class EntriesAlgorithm {
    private static EntriesAlgorithm INSTANCE;

    /**
     * Fields are set once when the singleton is built, with the application instance as context.
     */
    private Context context = GP920Application.getInstance();
    private NoteDAO noteDAO = new NoteDAO(this.context);
    /**
     * Maps a record's period and mark values to the names joined into each item's label.
     */
    private MarkPeriod markPeriod = new MarkPeriod(new RegularDailySchedule());
    private AppExecutors executors = AppExecutors.getInstance();
    private final ConfigurationService configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
    /**
     * Section cache shared across threads. getAllEntriesHistorySections writes it on the disk
     * executor and cleanSectionsList also writes it, while the getISQuery methods read it. Being
     * volatile, a newly assigned list is seen by other threads.
     */
    private volatile List<List<EntriesHistoryItem>> sections;

    public interface GetDateEntriesHistoryRowItemCallback {
        void onGetDateEntriesHistoryRowItemCallback(List<EntriesHistoryItem> entries);
    }

    public interface GetEntriesHistorySectionsCallback {
        void onGetEntriesHistorySectionsCallback(List<List<EntriesHistoryItem>> list);
    }

    public interface QueryFirstEntriesHistoryItem {
        void onGetEntriesHistoryItem(List<EntriesHistoryItem> list);
    }

    public interface QueryDeviantTimeGlucoseEntries {
        void onGetDeviantTimeGlucoseEntries(List<EntriesHistoryItem> entries);
    }

    public interface QueryDeviantTimeKetonesEntries {
        void onGetDeviantKetonesEntries(List<EntriesHistoryItem> entries);
    }

    public interface QueryKetonesItem {
        void onGetKetonesItem(List<EntriesHistoryItem> entries);
    }

    public interface QueryNotBelongUserGlucoseEntries {
        void onGetNotBelongUserGlucoseEntries(List<EntriesHistoryItem> entries);
    }

    public interface QueryNotBelongUserKetonesEntries {
        void onGetNotBelongUserKetonesEntries(List<EntriesHistoryItem> entries);
    }

    /**
     * Receives the flat rows together with the sections built from them.
     */
    public interface QueryEntriesHistoryItemAndSelectionListByUtcTime {
        void onGetEntriesHistoryItem(List<EntriesHistoryItem> list, List<List<EntriesHistoryItem>> listSelectionList);
    }

    /**
     * onNotNeedUpload is posted when the page ends at the given time; otherwise the older rows and
     * their sections arrive.
     */
    public interface QueryScrollToRefreshEntriesHistoryItem {
        void onGetEntriesHistoryItemAndForSections(List<EntriesHistoryItem> list, List<List<EntriesHistoryItem>>  listSelectionList);

        void onNotNeedUpload();
    }

    public interface GetEntriesHistorySectionsItemCallback {
        void onGetEntriesHistorySelectionItem(List<List<EntriesHistoryItem>> list);
    }

    /**
     * Builds the instance on the first call. The second null check, made under the class lock,
     * stops two threads racing on that first call from each building one.
     */
    public static EntriesAlgorithm getInstance() {
        if (INSTANCE == null) {
            synchronized (EntriesAlgorithm.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EntriesAlgorithm();
                }
            }
        }
        return INSTANCE;
    }

    private EntriesAlgorithm() { }

    /**
     * Builds one display item from a record. The unit and the minimum value are read from
     * configuration again for every row, with MG and a locale string resource as defaults. The
     * minimum must parse as an int, or Integer.parseInt throws NumberFormatException. The item
     * also gets the period-and-mark label, the record's note, and a flag that is true when the
     * record's key row has a non-empty ROOT_ID.
     */
    private EntriesHistoryItem getItemFromCursor(GlucoseRecordEntity glucoseRecordEntity, NoteDAO noteDAO) {
        Unit value = Unit.Companion.getUnit(this.configurationService.getConfig(this.context.getString(R.string.config_section_glycemic_goal), this.context.getString(R.string.config_name_glycemic_unit), Unit.MG.toString()));
        int parseInt = Integer.parseInt(this.configurationService.getConfig(this.context.getString(R.string.config_section_glycemic_goal), this.context.getString(R.string.config_name_min_value_by_locale), this.context.getString(R.string.min_value_by_locale_10)));
        String periodName = this.markPeriod.getPeriodName(glucoseRecordEntity.getDisplayMeasurePeriod());
        String markName = this.markPeriod.getMarkName(glucoseRecordEntity.getDisplayMeasureMark());
        // A new KeyDAO is created for each item built.
        KeyDAO keyDAO = new KeyDAO(this.context);
        return new EntriesHistoryItem(glucoseRecordEntity, value, MarkPeriod.getPeriodNameAndMark(this.context, periodName, markName), parseInt, noteDAO.getNoteById(glucoseRecordEntity.getId()), InputHelper.isNotEmpty(keyDAO.getStaticKeyAndRootIdAndPropsByGlucoseId(glucoseRecordEntity.getId()).get("ROOT_ID")), NoteInfoDAO.getInstance(this.context));
    }

    /**
     * True when two items belong in different sections: either their headers differ or
     * DateFormatTools finds their timezones unequal.
     */
    private boolean isDifferentDateAndTimezone(EntriesHistoryItem entriesHistoryItem, EntriesHistoryItem entriesHistoryItem1){
        return !entriesHistoryItem1.getRecordHeader().equals(entriesHistoryItem.getRecordHeader()) ||
                !DateFormatTools.isEqualTimezone(entriesHistoryItem.getRecordTimezone(), entriesHistoryItem1.getRecordTimezone());
    }

    /**
     * Reads and converts every entry on the calling thread, so the caller blocks for the whole
     * table.
     */
    public List<EntriesHistoryItem> getAllEntriesHistoryRowItem() {
        Cursor allEntriesHistoryItem = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().getEntriesData();
        ArrayList<EntriesHistoryItem> list = new ArrayList<>();
        if (allEntriesHistoryItem != null) {
            // The loop counts up to getCount rather than testing moveToNext. The cursor is closed
            // before returning, and a null cursor gives an empty list.
            allEntriesHistoryItem.moveToFirst();
            int i = 0;
            while (i < allEntriesHistoryItem.getCount()) {
                list.add(getItemFromCursor(new GlucoseRecordEntity(allEntriesHistoryItem), this.noteDAO));
                allEntriesHistoryItem.moveToNext();
                i++;
            }
            allEntriesHistoryItem.close();
        }
        return list;
    }

    /**
     * The date query itself runs on the caller's thread; only the row conversion runs on the disk
     * executor. The callback gets an empty list when the cursor is null.
     */
    public void getDateEntriesHistoryRowItem(String localTimeDate, String nowUtcTime, GetDateEntriesHistoryRowItemCallback getDateEntriesHistoryRowItemCallback) {
        Cursor dateEntriesHistoryItem = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().getEntriesDataByDate(localTimeDate, nowUtcTime);
        Runnable runnable = () -> {
            List<EntriesHistoryItem> list = new ArrayList<>();
            if (dateEntriesHistoryItem != null) {
                dateEntriesHistoryItem.moveToFirst();
                for (int i = 0; i < dateEntriesHistoryItem.getCount(); i++) {
                    list.add(getItemFromCursor(new GlucoseRecordEntity(dateEntriesHistoryItem), noteDAO));
                    dateEntriesHistoryItem.moveToNext();
                }
                dateEntriesHistoryItem.close();
            }
            // The main-thread task captures the finished list; the disk thread does not touch it
            // after posting.
            executors.mainThread().execute(() -> getDateEntriesHistoryRowItemCallback.onGetDateEntriesHistoryRowItemCallback(list));
        };
        executors.diskIO().execute(runnable);
    }

    /**
     * Splits rows into runs of adjacent items with the same header and timezone, and stores the
     * result in sections. Headers A, A, B, A give three sections, [A, A], [B], [A], because only
     * neighbouring items are merged.
     */
    private List<List<EntriesHistoryItem>> getAllEntriesHistorySections(List<EntriesHistoryItem> rowItem) {
        List<List<EntriesHistoryItem>> built = new ArrayList();
        if (rowItem.size() > 0) {
            List<EntriesHistoryItem> sectionItems = new ArrayList();
            EntriesHistoryItem sectionItem = rowItem.get(0);
            for (EntriesHistoryItem item : rowItem) {
                if (!item.getRecordHeader().equals(sectionItem.getRecordHeader()) || !DateFormatTools.isEqualTimezone(sectionItem.getRecordTimezone(), item.getRecordTimezone())) {
                    built.add(sectionItems);
                    sectionItems = new ArrayList<>();
                    // The first differing item becomes the key that later items are compared
                    // against.
                    sectionItem = item;
                }
                sectionItems.add(item);
            }
            if(sectionItems.size() > 0){
                built.add(sectionItems);
            }
        }
        this.sections = built;
        return built;
    }

    /**
     * Shared cursor-to-item conversion used by the query methods below. It closes the cursor and
     * returns an empty list for null.
     */
    private List<EntriesHistoryItem> getEntriesHistoryRowItemByCursor(Cursor allEntriesHistoryItem){
        List<EntriesHistoryItem> list = new ArrayList<>();
        if (allEntriesHistoryItem != null) {
            allEntriesHistoryItem.moveToFirst();
            int i = 0;
            while (i < allEntriesHistoryItem.getCount()) {
                list.add(getItemFromCursor(new GlucoseRecordEntity(allEntriesHistoryItem), noteDAO));
                allEntriesHistoryItem.moveToNext();
                i++;
            }
            allEntriesHistoryItem.close();
        }
        return list;
    }

    // Groups consecutive items into sections by record header and timezone; when isQuery is false,
    // the callback only fires for a non-empty rowItem
    public void getEntriesHistorySections(Boolean isQuery, List<EntriesHistoryItem> rowItem,
                                          GetEntriesHistorySectionsCallback getEntriesHistorySectionsCallback) {
        // Created on the calling thread but filled only inside the runnable, before the callback
        // that receives it is posted.
        List<List<EntriesHistoryItem>> list = new ArrayList();
        Runnable runnable = () -> {
            List<EntriesHistoryItem> sectionItems;
            if(!isQuery) {
                if (rowItem.size() > 0) {
                    sectionItems = new ArrayList<>();
                    EntriesHistoryItem sectionItem = rowItem.get(0);
                    for (EntriesHistoryItem entriesHistoryItem : rowItem) {
                        if (isDifferentDateAndTimezone(sectionItem, entriesHistoryItem)) {
                            list.add(sectionItems);
                            sectionItems = new ArrayList<>();
                            sectionItem = entriesHistoryItem;
                        }
                        sectionItems.add(entriesHistoryItem);
                    }
                    // The last run is never flushed inside the loop, so it is added here.
                    list.add(sectionItems);
                    executors.mainThread().execute(() -> getEntriesHistorySectionsCallback.onGetEntriesHistorySectionsCallback(list));
                }
            }else {
                if (rowItem.size() > 0) {
                    sectionItems = new ArrayList<>();
                    EntriesHistoryItem sectionItem = rowItem.get(0);
                    for (EntriesHistoryItem entriesHistoryItem : rowItem) {
                        if (isDifferentDateAndTimezone(sectionItem, entriesHistoryItem)) {
                            list.add(sectionItems);
                            sectionItems = new ArrayList<>();
                            sectionItem = entriesHistoryItem;
                        }
                        sectionItems.add(entriesHistoryItem);
                    }
                    list.add(sectionItems);
                }
                // Reached for empty input as well, delivering an empty section list.
                executors.mainThread().execute(() -> getEntriesHistorySectionsCallback.onGetEntriesHistorySectionsCallback(list));
            }
        };
        executors.diskIO().execute(runnable);
    }

    /**
     * Delivers the rows from getEntriesDataByUtcTimeHaveLimit for the given time, without building
     * sections.
     */
    public void queryFirstEntriesHistoryItem(String utcDate, QueryFirstEntriesHistoryItem queryFirstEntriesHistoryItem) {

        Cursor dateEntriesHistoryItem = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().getEntriesDataByUtcTimeHaveLimit(utcDate);
        Runnable runnable = () -> {
            List<EntriesHistoryItem> list = getEntriesHistoryRowItemByCursor(dateEntriesHistoryItem);
            executors.mainThread().execute(() -> queryFirstEntriesHistoryItem.onGetEntriesHistoryItem(list));
        };
        executors.diskIO().execute(runnable);
    }

    /**
     * Like the other single-list queries below: the query runs on the caller's thread, rows are
     * converted on the disk executor, and the flat list is posted to the main thread.
     */
    public void queryDeviantTimeGlucose(QueryDeviantTimeGlucoseEntries queryDeviantTimeGlucoseEntries) {
        Cursor dateEntriesHistoryItem = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().getAllDeviantGlucoseEntriesData();
        Runnable runnable = () -> {
            List<EntriesHistoryItem> list = getEntriesHistoryRowItemByCursor(dateEntriesHistoryItem);
            executors.mainThread().execute(() -> queryDeviantTimeGlucoseEntries.onGetDeviantTimeGlucoseEntries(list));
        };
        executors.diskIO().execute(runnable);
    }

    public void queryDeviantTimeKetones(QueryDeviantTimeKetonesEntries queryDeviantTimeGlucoseEntries){
        Cursor dateEntriesHistoryItem = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().getAllDeviantKetonesEntriesData();
        Runnable runnable = () -> {
            List<EntriesHistoryItem> list = getEntriesHistoryRowItemByCursor(dateEntriesHistoryItem);
            executors.mainThread().execute(() -> queryDeviantTimeGlucoseEntries.onGetDeviantKetonesEntries(list));
        };
        executors.diskIO().execute(runnable);
    }

    public void queryKetonesItem(QueryKetonesItem queryKetonesItem) {
        Cursor dateEntriesHistoryItem = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().getAllKetonesDataTime();
        Runnable runnable = () -> {
            List<EntriesHistoryItem> list = getEntriesHistoryRowItemByCursor(dateEntriesHistoryItem);
            executors.mainThread().execute(() -> queryKetonesItem.onGetKetonesItem(list));
        };
        executors.diskIO().execute(runnable);
    }


    public void queryNotBelongUserGlucoseEntries(QueryNotBelongUserGlucoseEntries queryNotBelongUserGlucoseEntries){
        Cursor dateEntriesHistoryItem = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().getAllNotBelongUserGlucoseEntriesData();
        Runnable runnable = () -> {
            List<EntriesHistoryItem> list = getEntriesHistoryRowItemByCursor(dateEntriesHistoryItem);
            executors.mainThread().execute(() -> queryNotBelongUserGlucoseEntries.onGetNotBelongUserGlucoseEntries(list));
        };
        executors.diskIO().execute(runnable);
    }

    public void queryNotBelongUserKetonesEntries(QueryNotBelongUserKetonesEntries queryNotBelongUserKetonesItem){
        Cursor dateEntriesHistoryItem = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().getAllNotBelongUserKetonesEntriesData();

        Runnable runnable = () -> {
            List<EntriesHistoryItem> list = getEntriesHistoryRowItemByCursor(dateEntriesHistoryItem);
            executors.mainThread().execute(() -> queryNotBelongUserKetonesItem.onGetNotBelongUserKetonesEntries(list));
        };
        executors.diskIO().execute(runnable);
    }

    public void queryEntriesHistoryItemAndSelectionListByUtcTime(String utcQueryTime, String queryDay,
                                                                 QueryEntriesHistoryItemAndSelectionListByUtcTime queryEntriesHistoryItemAndSelectionListByUtcTime) {
        // Unlike the paging methods, this query runs on the caller's thread before the work is
        // handed off.
        Cursor dateEntriesHistoryItem = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().getEntriesByUtcAndDaysHaveLimit(utcQueryTime, queryDay);

        Runnable runnable = () -> {
            List<EntriesHistoryItem> list = getEntriesHistoryRowItemByCursor(dateEntriesHistoryItem);
            // With isQuery true, an empty result also reaches this callback, so callers get a
            // reply with empty lists when the query finds no rows. The section callback already
            // runs on the main thread; this posts one more hop.
            getEntriesHistorySections(true, list, sectionList -> executors.mainThread().execute(() -> queryEntriesHistoryItemAndSelectionListByUtcTime.onGetEntriesHistoryItem(list, sectionList)));

        };
        executors.diskIO().execute(runnable);

    }

    /**
     * Returns the UTC time of the last row from the limited query, or utcDate unchanged when the
     * cursor is null or empty. It steps through every row but builds an entity only for the final
     * one. Its two callers invoke it inside disk-executor runnables.
     */
    private String getNextEntriesHistoryItemLastUtcTime(String utcDate){
        Cursor dateEntriesHistoryItem = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().getEntriesDataByUtcTimeHaveLimit(utcDate);

        if (dateEntriesHistoryItem != null) {
            dateEntriesHistoryItem.moveToFirst();
            for (int i = 0; i < dateEntriesHistoryItem.getCount(); i++) {
                if (i == dateEntriesHistoryItem.getCount() - 1) {
                    GlucoseRecordEntity glucoseRecordEntity = new GlucoseRecordEntity(dateEntriesHistoryItem);
                    utcDate = glucoseRecordEntity.getUtcTime();
                }
                dateEntriesHistoryItem.moveToNext();
            }
            dateEntriesHistoryItem.close();
        }

        return utcDate;
    }

    /**
     * Paging with a day bound; both the page query and the follow-up query run on the disk
     * executor.
     */
    public void queryScrollToRefreshEntriesHistoryItem(String utcDate, String queryDay,
                                           QueryScrollToRefreshEntriesHistoryItem queryScrollToRefreshEntriesHistoryItem) {
        Runnable runnable = () -> {
            String lastUtcTime = getNextEntriesHistoryItemLastUtcTime(utcDate);


            // Equality covers an empty page, and also a page whose last row has exactly utcDate.
            // Example: utcDate T with a last row at S different from T goes on to load the rows
            // before S.
            if (utcDate.equals(lastUtcTime)) {
                executors.mainThread().execute(queryScrollToRefreshEntriesHistoryItem::onNotNeedUpload);
            } else {
                // Loads rows before the last time of the limited page, bounded by queryDay. It
                // sends no callback when this returns no rows.
                Cursor dateEntriesHistoryItem = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().getEntriesByUtcAndDaysBefore(lastUtcTime, queryDay);

                List<EntriesHistoryItem> list = getEntriesHistoryRowItemByCursor(dateEntriesHistoryItem);
                getEntriesHistorySections(false, list, sectionList -> executors.mainThread().execute(() -> queryScrollToRefreshEntriesHistoryItem.onGetEntriesHistoryItemAndForSections(list, sectionList)));
            }
        };
        executors.diskIO().execute(runnable);
    }

    /**
     * Same flow as queryScrollToRefreshEntriesHistoryItem, but the follow-up query has no day
     * bound. When it finds no older rows, the isQuery false path sends no callback.
     */
    public void queryScrollForEntriesHistoryItem(String utcDate,
                                                 QueryScrollToRefreshEntriesHistoryItem queryScrollToRefreshEntriesHistoryItem) {
        Runnable runnable = () -> {
            String lastUtcTime = getNextEntriesHistoryItemLastUtcTime(utcDate);


            if (utcDate.equals(lastUtcTime)) {
                executors.mainThread().execute(queryScrollToRefreshEntriesHistoryItem::onNotNeedUpload);
            } else {
                Cursor dateEntriesHistoryItem2 = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().getEntriesDataByUtcTimeBefore(lastUtcTime);
                List<EntriesHistoryItem> list2 = getEntriesHistoryRowItemByCursor(dateEntriesHistoryItem2);
                getEntriesHistorySections(false, list2, sectionList -> executors.mainThread().execute(() -> queryScrollToRefreshEntriesHistoryItem.onGetEntriesHistoryItemAndForSections(list2, sectionList)));
            }

        };
        executors.diskIO().execute(runnable);
    }

    /**
     * The only public path that fills the sections cache; it reads and groups every entry on the
     * disk executor.
     */
    public void queryAllEntriesHistorySections(GetEntriesHistorySectionsItemCallback getEntriesHistorySectionsItemCallback) {
        Runnable runnable = () -> {
            List<List<EntriesHistoryItem>> list = getAllEntriesHistorySections(getAllEntriesHistoryRowItem());
            executors.mainThread().execute(() -> {
                getEntriesHistorySectionsItemCallback.onGetEntriesHistorySelectionItem(list);
            });
        };
        executors.diskIO().execute(runnable);
    }

    /**
     * Linear scan returning the index of the first section that holds recordId. It returns 0 when
     * the record is in the first section, and also when it is not found or the list is empty, so
     * callers cannot tell these cases apart.
     */
    public int findSectionIndexByRecordId(int recordId, List<List<EntriesHistoryItem>> list) {
        for (int sectionIndex = 0; sectionIndex < list.size(); sectionIndex++) {
            List<EntriesHistoryItem> commonListItemList = list.get(sectionIndex);
            for (int itemIndex = 0; itemIndex < commonListItemList.size(); itemIndex++) {
                if (commonListItemList.get(itemIndex).getRecordId() == recordId) {
                    return sectionIndex;
                }
            }
        }
        return 0;
    }

    /**
     * Replaces the cache with an empty list, so the getISQuery methods return empty results until
     * queryAllEntriesHistorySections runs again.
     */
    public void cleanSectionsList(){
        sections = new ArrayList<>();
    }

    /**
     * True only when the cache holds at least one section.
     */
    private boolean isQueryEntriesHistoryItems() {
        return sections != null && sections.size() > 0;
    }

    /**
     * Returns the cached section containing the record, the first section when no section holds
     * it, or a new empty list when the cache is empty. A found section is the cached list object
     * itself.
     */
    public List<EntriesHistoryItem> getISQueryEntriesHistoryItems(int queryEntriesRecordId) {
        List<EntriesHistoryItem> queryEntriesHistoryItem = new ArrayList<>();
        if (isQueryEntriesHistoryItems()) {
            int queryEntriesSectionItemIndex = findSectionIndexByRecordId(queryEntriesRecordId, sections);
            queryEntriesHistoryItem = sections.get(queryEntriesSectionItemIndex);
        }
        return queryEntriesHistoryItem;
    }

    /**
     * Returns the cache itself, not a copy, or a new empty list when the cache is null or empty.
     */
    public List<List<EntriesHistoryItem>> getISQueryEntriesHistorySections() {
        List<List<EntriesHistoryItem>> queryEntriesHistorySections = new ArrayList<>();
        if (isQueryEntriesHistoryItems()) {
            return sections;
        }
        return queryEntriesHistorySections;
    }
}
