/*
 * Defines how a single glucose result item talks to its presenter: reading profile, unit and
 * time-format settings, loading the note and connection comments, syncing note data, and saving a
 * chosen measurement period. Each presenter action answers through the matching View callback.
 */
package com.belmerix.ui.module.glucose_result_information.item;

import android.content.Context;

import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.ConnectionsChannel;
import com.belmerix.utils.GlucoseNoteParameter;
import com.belmerix.utils.Unit;

import java.util.List;

public interface GlucoseResultInformationItemContract {
    interface Presenter {
        Profile getProfile(Context context);

        boolean is24HR(Context context);

        Unit getUnit(Context context);

        void getGlucoseNoteAndComment(Context context, GlucoseRecordEntity glucoseRecordEntity);

        void syncNotePhotoAndInfoTask(Context context, GlucoseRecordEntity glucoseRecordEntity);

        /**
         * position selects a preset period and mark pair. uploadDate is forwarded to the key store
         * after the record is saved.
         */
        void updatePeriodAndMark(Context context, GlucoseRecordDAO glucoseRecordDAO,
                                 GlucoseRecordEntity glucoseRecordEntity, int position, long uploadDate);

        void refreshNote(Context context, GlucoseRecordEntity glucoseRecordEntity);

        /**
         * signal is not interpreted by the presenter; it is passed unchanged to onRefreshComment.
         */
        void refreshMessageComment(Context context, GlucoseRecordEntity glucoseRecordEntity, String signal);
    }

    interface View {
        /**
         * In the presenter, the channels list begins with a null entry ahead of any loaded
         * comments.
         */
        void onGetGlucoseNoteAndComment(GlucoseNoteParameter noteParameter,
                                        List<ConnectionsChannel> connectionsChannels,
                                        String avatar);

        void onUpdatePeriodAndMark();

        void onRefreshNote(GlucoseNoteParameter noteParameter);

        void onRefreshComment(List<ConnectionsChannel> connectionsChannels, String signal);
    }
}
