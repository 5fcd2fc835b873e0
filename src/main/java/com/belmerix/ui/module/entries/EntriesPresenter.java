/*
 * Presents the entries history and starts glucose record sync and deletion. History loads come
 * from EntriesAlgorithm and are pushed to the view: a full load from the current UTC time, or an
 * incremental load from a given time. Deletion sends a network delete only when the row has a
 * static key. A sync for more glucose reports starts from the month of the oldest stored record,
 * or with no month list when none exists. Empty or failed sync results are posted to the view on
 * the UI thread.
 */
package com.belmerix.ui.module.entries;

import com.belmerix.GP920Application;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.executor.IAppExecutors;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.item.EntriesHistoryItem;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.networks.callbacks.SyncListCallback;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.EntriesAlgorithm;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;

import java.util.ArrayList;
import java.util.List;

public class EntriesPresenter implements EntriesContract.Presenter {
    private String TAG = EntriesPresenter.class.getSimpleName();
    private EntriesContract.View view;
    private NetworkController networkController;
    private IAppExecutors appExecutors;
    private IDatabaseManager databaseManager;
    private EntriesAlgorithm entriesAlgorithm;

    EntriesPresenter(EntriesAlgorithm entriesAlgorithm, IAppExecutors appExecutors, EntriesContract.View view) {
        this.view = view;
        this.entriesAlgorithm = entriesAlgorithm;
        this.appExecutors = appExecutors;
        this.networkController = NetworkController.getInstance();
        this.databaseManager = GP920Application.getDatabaseManager();
    }

    public void refreshEntriesAlgorithm() {
        // The two callbacks are nested, so showEntries is called only after the sections have been
        // built from the item list. The view then gets both the flat list and its sections.
        entriesAlgorithm.queryFirstEntriesHistoryItem(DateFormatTools.getCurrentUTC(), itemList -> entriesAlgorithm.getEntriesHistorySections(true, itemList, sectionItemList -> view.showEntries(itemList, sectionItemList)));
    }

    public void refreshEntriesAlgorithmByUTCTime(String utcTime) {
        entriesAlgorithm.queryScrollForEntriesHistoryItem(utcTime, new EntriesAlgorithm.QueryScrollToRefreshEntriesHistoryItem() {
            @Override
            public void onGetEntriesHistoryItemAndForSections(List<EntriesHistoryItem> itemList, List<List<EntriesHistoryItem>> sectionItemList) {
                // A null or empty result leaves the adapter untouched, so scrolling past the last
                // page inserts nothing.
                if (itemList != null && itemList.size() > 0) {
                    view.insertEntriesAdapter(itemList, sectionItemList);
                }
            }

            @Override
            public void onNotNeedUpload() {
                view.notNeedUploadList();
            }
        });
    }

    @SuppressWarnings("squid:S3776")
    public void deleteGlucoseEntity(int rowId, KeyDAO keyDAO) {
        // The request to delete the record goes out only when a non-empty key is mapped to this
        // row id. Otherwise the method does nothing.
        final String key = keyDAO.getStaticKeyByRecordId(rowId);

        if (InputHelper.isNotEmpty(key)) {
            networkController.deleteRecord(key, rowId);
        }
    }

    public void sendMoreGlucoseReportAPI(String userId) {
        GP920Application.getSqLiteDatabaseManager()
                .provideGlucoseRecordDataSource()
                .queryOldestGlucoseRecordEntity(glucoseRecordEntity -> {
                    if (glucoseRecordEntity != null) {
                        List<String> monthList = new ArrayList<>();
                        // The month is the first six characters of the oldest record's UTC time
                        // string.
                        monthList.add(getOldestMonth(glucoseRecordEntity.getUtcTime()));
                        syncGlucoseReport(userId, monthList);
                    } else
                        syncGlucoseReport(userId, null);
                    return null;
                });
    }

    private void syncGlucoseReport(String userId, List<String> monthList) {
        networkController.syncList(userId, false, monthList, true, new SyncListCallback.Listener() {
            @Override
            public void onSuccess() {
                // Success is only logged, and the view is not told.
                Logger.INSTANCE.appendLog(LoggerType.API, TAG, "sync Success");
            }

            @Override
            public void onSectionDataEmpty() {
                Logger.INSTANCE.appendLog(LoggerType.API, TAG, "user SectionData Empty");
                // Empty section data and failure both call the same view method, so the view
                // cannot tell these two outcomes apart.
                appExecutors.runOnUiThread(() -> {
                    view.onSendMoreGlucoseReportAPIFail();
                    return null;
                });
            }

            @Override
            public void onFail() {
                Logger.INSTANCE.appendLog(LoggerType.API, TAG, "sync Fail");
                appExecutors.runOnUiThread(() -> {
                    view.onSendMoreGlucoseReportAPIFail();
                    return null;
                });
            }
        });
    }

    private String getOldestMonth(String utcTime) {
        // A string shorter than six characters throws StringIndexOutOfBoundsException, and null
        // throws NullPointerException.
        return utcTime.substring(0, 6);
    }
}
