/*
 * Drives one glucose result item. It reads display settings from the configuration service, builds
 * note parameters for the record, and collects comment channels. For those channels it looks up
 * the record's result id through KeyDAO and queries the database manager, which answers through a
 * callback. It also writes a chosen period and mark back to the record and starts note sync tasks
 * when online. The channels list is held in a field and rebuilt by each comment query, so a newer
 * query replaces the list an older one filled.
 */
package com.belmerix.ui.module.glucose_result_information.item;

import android.content.Context;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.gp920beta.authorization.tasks.NoteInfoSyncTask;
import com.belmerix.gp920beta.authorization.tasks.NotePhotoSyncTask;
import com.belmerix.gp920beta.authorization.tasks.NoteTextSyncTask;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.ConnectionsChannel;
import com.belmerix.utils.GlucoseNoteParameter;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Unit;

import java.util.ArrayList;
import java.util.List;

public class GlucoseResultInformationItemPresenter implements GlucoseResultInformationItemContract.Presenter {
    private GlucoseResultInformationItemContract.View view;
    private ConfigurationService configurationService;
    private IDatabaseManager databaseManager;
    private Profile profile;
    private KeyDAO keyDAO;
    private ConnectionsDAO connectionsDAO;
    private List<ConnectionsChannel> connectionsChannels;
    /**
     * This callback is handed to every GlucoseNoteParameter the presenter builds.
     */
    private GlucoseNoteParameter.GlucoseNoteParameterCallback callback;

    GlucoseResultInformationItemPresenter(GlucoseResultInformationItemContract.View view,
                                          ConnectionsDAO connectionsDAO, Context context,
                                          GlucoseNoteParameter.GlucoseNoteParameterCallback callback) {
        this.view = view;
        this.connectionsDAO = connectionsDAO;
        this.callback = callback;

        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        databaseManager = GP920Application.getDatabaseManager();
        profile = Profile.getInstance(context);
        keyDAO = new KeyDAO(context);
    }


    @Override
    public Profile getProfile(Context context) {
        return Profile.getInstance(context);
    }

    @Override
    public boolean is24HR(Context context) {
        // Only the exact stored string "1" means 24-hour view; any other value gives false.
        return configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.is_24_hour_view), context.getString(R.string.is_24_hour_view_default)).equals("1");
    }

    @Override
    public Unit getUnit(Context context) {
        // When no unit is configured, the string form of Unit.MG is used as the default.
        return Unit.Companion.getUnit(configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_glycemic_unit), Unit.MG.toString()));
    }

    @Override
    public void getGlucoseNoteAndComment(Context context, GlucoseRecordEntity recordEntity) {
        GlucoseNoteParameter glucoseNoteParameter = new GlucoseNoteParameter(context, recordEntity, callback);
        String avatar = profile.getUid().toString();
        String ID = keyDAO.getResultIdByGlucoseId(recordEntity.getId());
        connectionsChannels = new ArrayList<>();
        // A null is placed at index 0 before any comments are added, so the view always gets a
        // leading null entry.
        connectionsChannels.add(0, null);
        // With no result id for this glucose record, no message query runs, and the view gets just
        // the null placeholder.
        if (InputHelper.isEmpty(ID)) {
            view.onGetGlucoseNoteAndComment(glucoseNoteParameter, connectionsChannels, avatar);
        } else {
            // Results arrive through the callback; if it receives null, the view is not notified
            // at all.
            databaseManager.queryGlucoseMessageTableWithConnectionUid(connectionsDAO.getAllConnections(), ID, connectionsChannelList -> {
                if (connectionsChannelList != null) {
                    connectionsChannels.addAll(connectionsChannelList);

                    view.onGetGlucoseNoteAndComment(glucoseNoteParameter, connectionsChannels, avatar);
                }
            });
        }
    }

    @Override
    public void syncNotePhotoAndInfoTask(Context context, GlucoseRecordEntity recordEntity) {
        // Sync runs only with connectivity and when the record's isSynced value is 1. The three
        // tasks are started one after another without waiting on each other.
        if (NetworkUtil.getConnectivityEnable(context) && recordEntity.getIsSynced() == 1) {
            new NotePhotoSyncTask(context, recordEntity).start();
            new NoteTextSyncTask(context, recordEntity).start();
            new NoteInfoSyncTask(context, recordEntity).start();
        }
    }

    @Override
    public void updatePeriodAndMark(Context context, GlucoseRecordDAO glucoseRecordDAO,
                                    GlucoseRecordEntity recordEntity, int position, long uploadDate) {
        // Each list position maps to a period and mark pair; for example, position 3 gives period
        // 2 and mark 2, and position 7 gives 0 and 0. A position outside 0 to 8 leaves both values
        // unchanged, but the record is still flagged and saved below.
        switch (position) {
            case 0:
                recordEntity.setDisplayMeasurePeriod(6);
                recordEntity.setDisplayMeasureMark(0);
                break;
            case 1:
                recordEntity.setDisplayMeasurePeriod(1);
                recordEntity.setDisplayMeasureMark(2);
                break;
            case 2:
                recordEntity.setDisplayMeasurePeriod(1);
                recordEntity.setDisplayMeasureMark(1);
                break;
            case 3:
                recordEntity.setDisplayMeasurePeriod(2);
                recordEntity.setDisplayMeasureMark(2);
                break;
            case 4:
                recordEntity.setDisplayMeasurePeriod(2);
                recordEntity.setDisplayMeasureMark(1);
                break;
            case 5:
                recordEntity.setDisplayMeasurePeriod(3);
                recordEntity.setDisplayMeasureMark(2);
                break;
            case 6:
                recordEntity.setDisplayMeasurePeriod(3);
                recordEntity.setDisplayMeasureMark(1);
                break;
            case 7:
                recordEntity.setDisplayMeasurePeriod(0);
                recordEntity.setDisplayMeasureMark(0);
                break;
            case 8:
                recordEntity.setDisplayMeasurePeriod(5);
                recordEntity.setDisplayMeasureMark(0);
                break;
            default:
                break;
        }
        // After the edit the record is flagged unsynced, its out-of-goal state is reset, and its
        // modify time is set to the current UTC time before saving.
        recordEntity.setIsSynced(0);
        recordEntity.resetIsOutOfGoal();
        recordEntity.setLastModifyTime(DateFormatTools.getCurrentUTC());
        glucoseRecordDAO.saveRecordToDatabase(recordEntity);

        // A fresh KeyDAO is built from the given context instead of reusing the field instance.
        KeyDAO keyDAO = new KeyDAO(context);
        keyDAO.updateValueKey(recordEntity, uploadDate);

        // The view is told only after both the record save and the key update have run.
        view.onUpdatePeriodAndMark();
    }

    @Override
    public void refreshNote(Context context, GlucoseRecordEntity record) {
        GlucoseNoteParameter glucoseNoteParameter = new GlucoseNoteParameter(context, record, callback);
        view.onRefreshNote(glucoseNoteParameter);
    }

    @Override
    public void refreshMessageComment(Context context, GlucoseRecordEntity record, String signal) {
        // Unlike getGlucoseNoteAndComment, there is no empty-id check here, and only connections
        // returned by getAllEnableMMService are queried.
        String ID = keyDAO.getResultIdByGlucoseId(record.getId());
        connectionsChannels = new ArrayList<>();
        connectionsChannels.add(0, null);
        databaseManager.queryGlucoseMessageTableWithConnectionUid(connectionsDAO.getAllEnableMMService(), ID, connectionsChannelList -> {
            if (connectionsChannelList != null) {
                connectionsChannels.addAll(connectionsChannelList);

                // signal is passed through unchanged so the view can tell which refresh this
                // result belongs to.
                view.onRefreshComment(connectionsChannels, signal);
            }
        });
    }
}
