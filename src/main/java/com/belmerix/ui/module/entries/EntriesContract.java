/*
 * Contract between the entries screen and its presenter: the presenter rebuilds or extends grouped
 * history lists, requests more reports by profile id and deletes records, then answers through the
 * View callbacks to show, append, stop paging or reset after a failed load.
 */
package com.belmerix.ui.module.entries;

import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.item.EntriesHistoryItem;

import java.util.List;

public interface EntriesContract {
    interface View {
        void notNeedUploadList();
        void onSendMoreGlucoseReportAPIFail();
        void showEntries(List<EntriesHistoryItem> entriesHistoryList, List<List<EntriesHistoryItem>> sectionList);
        void insertEntriesAdapter(List<EntriesHistoryItem> entriesHistoryList, List<List<EntriesHistoryItem>> sectionList);
    }

    interface Presenter {
        void refreshEntriesAlgorithm();
        void refreshEntriesAlgorithmByUTCTime(String lastUTCTime);
        void sendMoreGlucoseReportAPI(String profileId);
        void deleteGlucoseEntity(int recordId, KeyDAO keyDAO);
    }
}
