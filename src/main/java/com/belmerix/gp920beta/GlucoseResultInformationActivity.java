/*
 * Shows the glucose records of one day section as swipeable detail pages, keeps a comment draft
 * for each record, posts that draft to a chosen connection's discussion channel, and shows queued
 * in-app notices as a sliding bar. Startup loads the opened record by its intent ID, gathers its
 * section, and fills recordEntities and arrayListData in the same order, so intNowFocus indexes
 * both and is saved to and read back from the configuration service. The post button passes a
 * connection UID to queryTeamIdAndGlucoseMessageChannel, which may first create a discussion and
 * then posts through postGlucoseComment; completion comes back as an EventBus event. Notices flow
 * from the receiver or onResume into checkUnShowBroadcast and a chain of handler timers that shows
 * one message at a time.
 */
package com.belmerix.gp920beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmerix.GP920Application;
import com.belmerix.database.entity.matter_most.TeamIdAndGlucoseMessageChannel;
import com.belmerix.event.MatterMostEvent;
import com.belmerix.executor.AppExecutors;
import com.belmerix.gp920beta.adapter.GlucoseResultInformationAdapter;
import com.belmerix.gp920beta.customize.Indicator;
import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.database.tables.PhotoLink;
import com.belmerix.gp920beta.item.EntriesHistoryItem;
import com.belmerix.gp920beta.models.ConnectionsEntity;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.networks.Callbacks.matter_most.MatterMostMeasurementDiscussionCallback;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.EntriesAlgorithm;
import com.belmerix.gp920beta.utilities.InformationRiseState;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.ui.adapter.GlucoseDmsChannelAdapter;
import com.belmerix.ui.module.base.BaseActivity;
import com.belmerix.ui.module.glucose_result_information.item.GlucoseResultInformationItemFragment;
import com.belmerix.utils.BroadcastMessageManager;
import com.belmerix.utils.BuildConfigUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.KeyboardUtils;
import com.belmerix.utils.NotificationType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for view clicks, comment text changes, pager page changes,
 * touches on the notice bar and picks in the channel list.
 */
public class GlucoseResultInformationActivity extends BaseActivity implements View.OnClickListener, TextWatcher, ViewPager.OnPageChangeListener, View.OnTouchListener,
        GlucoseDmsChannelAdapter.OnItemClickListener {

    private final String TAG = GlucoseResultInformationActivity.class.getSimpleName();
    private ViewPager glucosePager;
    private GlucoseResultInformationAdapter gluResInfoPagerAdapter;
    /**
     * Index of the shown page, used the same way in recordEntities, arrayListData and the pager,
     * so those must be filled together and in the same order; it is also stored in the config so a
     * rebuilt pager reopens the same page.
     */
    private int intNowFocus = 0;
    private Indicator indicator;
    /**
     * ArrayList of glucoseResultInfoItemData
     */
    private ArrayList<Bundle> arrayListData;
    /**
     * Request code that onActivityResult requires, together with RESULT_OK and non-null data,
     * before reloading the pages for a returned record ID.
     */
    private static final int GLUCOSE_RESULT_ITEM = 557;
    private EditText editTextGlucoseComment;
    private Button buttonCommentPost;
    /**
     * Key looked up for a record; it selects the stored discussion channel and is sent when a new
     * discussion is created, and onPageSelected reloads it for the focused record on each page
     * change.
     */
    private String staticKey = "";
    private ArrayList<GlucoseRecordEntity> recordEntities;
    private TextView textDate, textChannel;
    /**
     * Passed to each new pager adapter; onActivityResult replaces it with the TAG extra of the
     * returned data.
     */
    private String tag = "";
    private ConnectionsDAO connectionsDAO;
    private View includeIncludeGlucoseComment;
    private String strDate = "";
    private String entityName = "";
    private GlucoseDmsChannelAdapter glucoseDmsChannelAdapter;
    private TextView textBroadcastBar;
    private LinearLayoutCompat linearBroadcastBar;
    /**
     * Set when a bar starts and cleared by iterateShowTimer about 6400 ms later; while set, no
     * second bar starts and the notice receiver returns early.
     */
    private boolean isBroadcastInShow = false;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Set in onResume and cleared in onPause and on leaving by back, so notices start only while
     * the screen is resumed.
     */
    private boolean isStillInInfoActivity = false;
    /**
     * Set the first time CHANNEL_COMMENT runs on a chat-opened screen, so the keyboard opens at
     * most once per activity instance.
     */
    private boolean firstIntent = false;
    private GlucoseResultInformationItemFragment glucoseResultInformationItemFragment;
    private View includeInformationMessage;
    private View includeIncludeGlucoseCommentPostChannel;
    private GlucoseRecordEntity entityFromBundle;
    /**
     * Mirrors whether the draft box holds text; while true, a back press asks before leaving
     * instead of finishing.
     */
    private boolean isCommentHasView;
    /**
     * Created with the activity and shared by all notice timers, so onTouch can cancel pending
     * ones with removeCallbacks.
     */
    private Handler broadcastHandler = new Handler();
    /**
     * Connections from getAuthorizedAndEnableMM; an empty list hides the whole comment area, and
     * the first element is the default post target.
     */
    private ArrayList<ConnectionsEntity> connectionsEntityArrayList =
            new ArrayList<>();
    private RecyclerView recyclerDmsChannel;
    private View includeGlucoseCommentPost;
    private Group groupIncludeGlucoseComment;
    private String classTag = "";
    private boolean isDevelopVersion = BuildConfigUtils.isDevelopDebug();
    private TeamIdAndGlucoseMessageChannel teamIdAndGlucoseMessageChannel;

    /**
     * Raw screen Y where the current drag on the notice bar began; ACTION_UP measures the swipe
     * from here.
     */
    private int dragStartY;
    /**
     * Raw Y of the last applied move, so each ACTION_MOVE shifts the bar only by the step since
     * then.
     */
    private int lastY;
    private KeyDAO keyDAO;
    /**
     * True while a discussion-creation request is pending; postGlucoseComment shows a try-again
     * toast instead of posting until the callback clears it.
     */
    private boolean isNeedGetRootIdApi = false;
    /**
     * One-shot request from the post button, read and reset by the next
     * queryTeamIdAndGlucoseMessageChannel call so that only that lookup posts the draft.
     */
    private boolean isPostPressed = false;
    /**
     * Connection picked from the channel list; getConnectionsEntity uses it only when more than
     * one connection exists.
     */
    private ConnectionsEntity selectConnectClinicEntity;
    private GlucoseRecordDAO glucoseRecordDAO;

    @Override
    public void onBackPressed() {
        // A non-empty draft first goes through showCommentDialog, whose leave button calls back in
        // here after clearing the flag. Only a POSITION extra above zero is handed back with
        // RESULT_OK; with zero or no extra no result is set before finishing.
        if (isCommentHasView) {
            showCommentDialog();
        } else {
            // Cleared here so that no broadcast bar starts while leaving.
            isStillInInfoActivity = false;
            int position = getIntent().getIntExtra("POSITION", 0);
            if (position > 0) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("POSITION", position);
                setResult(Activity.RESULT_OK, returnIntent);
                Log.d(TAG, "onBackPressed: " + position);
            }
            super.onBackPressed();
        }
    }

    private void showCommentDialog() {
        // The keep button has no listener and only closes the dialog. Clearing the text also runs
        // afterTextChanged, which saves the empty draft for the focused record, so leaving this
        // way discards the stored draft too; the second onBackPressed then takes the finishing
        // branch.
        new AlertDialog.Builder(this)
                .setMessage(R.string.glucose_result_information_comment_dialog_message)
                .setPositiveButton(R.string.glucose_result_information_comment_dialog_sure, null)
                .setNegativeButton(R.string.glucose_result_information_comment_dialog_leave, (dialog, i) -> {
                    isCommentHasView = false;
                    editTextGlucoseComment.setText("");
                    onBackPressed();
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glucose_result_information);
        // initParam must run before initView: it loads the connections and builds the channel
        // adapter that initView attaches, and initView picks the comment layout from them.
        initParam();
        initView();
    }

    @Override
    protected void initParam() {
        isCommentHasView = false;
        keyDAO = new KeyDAO(this);
        arrayListData = new ArrayList<>();
        recordEntities = new ArrayList<>();
        glucoseRecordDAO = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
        connectionsDAO = ConnectionsDAO.getInstance(this);
        // Loaded before getData because getData builds the channel adapter only when this list is
        // non-empty.
        connectionsEntityArrayList = connectionsDAO.getAuthorizedAndEnableMM();
        tag = getIntent().getStringExtra("TAG");
        classTag = getIntent().getStringExtra("classTag");
        // A missing extra gives ID 0; getData then falls back to a default entity when no record
        // matches.
        int id = getIntent().getIntExtra(GlucoseRecord.ID, 0);
        getData(id);
        // Only creates the receiver; it is registered in onStart and unregistered in onStop.
        initReceiver();
    }

    private void getData(int glucoseRecordId) {
        glucoseRecordDAO = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
        // Appends pages to arrayListData and recordEntities, so a caller that reloads must empty
        // both first, as onActivityResult does. The section comes from the intent's "section"
        // extra, else from the record's entries history, else asynchronously from all entries of
        // the record's date up to now.
        entityFromBundle = glucoseRecordDAO.getGlucoseRecordEntityByIdNotDelete(glucoseRecordId);

        //if we get null as return value,
        // create a glucoseRecordEntity with default values set by GlucoseRecordEntity Constructor.
        if (entityFromBundle == null) {
            entityFromBundle = new GlucoseRecordEntity(getApplicationContext());
            Log.d(TAG, "can't get data by id from database.");
        }

        // onPageSelected shows this opened record's date in the header for every page, not the
        // focused page's date.
        strDate = entityFromBundle.getDisplayMeasureDate();
        List<EntriesHistoryItem> section = (List<EntriesHistoryItem>) getIntent().getSerializableExtra("section");
        if (section == null) {
            EntriesAlgorithm entriesAlgorithm = EntriesAlgorithm.getInstance();
            ArrayList<EntriesHistoryItem> entriesHistoryItemArrayList = entriesAlgorithm
                    .getISQueryEntriesHistoryItems(glucoseRecordId);
            if (entriesHistoryItemArrayList.size() <= 0) {
                // With no history rows for the record, the section is rebuilt from its whole day;
                // the "inputGlucoseDay" extra takes priority over the record's own date.
                String displayMeasureDate = getIntent().getStringExtra("inputGlucoseDay");
                if (displayMeasureDate == null) {
                    displayMeasureDate = entityFromBundle.getDisplayMeasureDate();
                }
                String nowUtcTime = DateFormatTools.getCurrentDateTime();
                Log.d(TAG, "displayMeasureDate: " + displayMeasureDate);
                Log.d(TAG, "nowUtcTime: " + nowUtcTime);

                // The lists fill only inside this callback, so it rebuilds the pager and restores
                // the draft itself rather than relying on an earlier onResume pass. An empty day
                // result leaves the pager empty.
                entriesAlgorithm.getDateEntriesHistoryRowItem(displayMeasureDate, nowUtcTime, entriesHistoryRowItems -> {
                    if (!entriesHistoryRowItems.isEmpty()) {
                        entriesAlgorithm.getEntriesHistorySections(entriesHistoryRowItems, entriesHistoryItems -> {
                            // findSectionIndexByRecordId picks the section holding the opened
                            // record; only that section becomes pages.
                            List<EntriesHistoryItem> entriesHistoryItemList =
                                    entriesHistoryItems.get(entriesAlgorithm.findSectionIndexByRecordId(glucoseRecordId, entriesHistoryItems));
                            parserEntriesHistoryData(entriesHistoryItemList);
                            refreshDataAdapter();
                            setUnsentComment();
                        });
                    }
                });
            } else {
                parserEntriesHistoryData(entriesHistoryItemArrayList);
            }
        } else {
            parserEntriesHistoryData(section);
        }

        // Without any connection no adapter is built and staticKey stays empty until
        // onPageSelected loads it.
        if (isHaveGlucoseMessageChannel()) {
            glucoseDmsChannelAdapter = new GlucoseDmsChannelAdapter(this, connectionsEntityArrayList);
            glucoseDmsChannelAdapter.setOnItemClickListener(this);
            staticKey = keyDAO.getStaticKeyByRecordId(glucoseRecordId);
        }
    }

    private void parserEntriesHistoryData(List<EntriesHistoryItem> section) {
        // Reverses the given list in place, then appends each record and its page bundle at the
        // same index. Example: section [A, B, C] becomes [C, B, A]; if the opened record is B,
        // intNowFocus becomes 1 and 1 is stored in the config, which refreshDataAdapter reads
        // back. If the opened record is absent, focus and config are left as they were; a null
        // section adds nothing.
        if (section != null) {
            Collections.reverse(section);
            for (int i = 0; i < section.size(); i++) {
                EntriesHistoryItem entriesHistoryItem = section.get(i);
                GlucoseRecordEntity entity = entriesHistoryItem.getGlucoseEntity();
                recordEntities.add(entity);
                arrayListData.add(getBundleData(entity));
                //find which index is clicked
                if (entity.getId() == entityFromBundle.getId()) {
                    intNowFocus = i;
                    configurationService.setConfig(getString(R.string.config_section_glycemic_goal),
                            getString(R.string.config_name_glu_res_info),
                            String.valueOf(intNowFocus));
                }
            }
        }
    }

    private Bundle getBundleData(GlucoseRecordEntity entity) {
        // Page arguments for one record, keyed by GlucoseRecord column names.
        Bundle bundle = new Bundle();
        bundle.putInt(GlucoseRecord.ID, entity.getId());
        bundle.putInt(GlucoseRecord.DISPLAY_GLUCOSE_VALUE, entity.getDisplayGlucoseValue());
        bundle.putString(GlucoseRecord.DISPLAY_DATE_TIME, entity.getDisplayMeasureDatetime());
        bundle.putString(GlucoseRecord.DISPLAY_MEASURE_DATE, entity.getDisplayMeasureDate());
        bundle.putString(GlucoseRecord.DISPLAY_MEASURE_TIME, entity.getDisplayMeasureTime());
        bundle.putInt(GlucoseRecord.IS_CS_DATA, entity.getIsCsData());
        bundle.putInt(GlucoseRecord.IS_OUT_OF_RANGE, entity.getIsOutOfRange());
        bundle.putInt(GlucoseRecord.IS_OUT_OF_TEMPERATURE, entity.getIsOutOfTemperature());
        bundle.putInt(GlucoseRecord.IS_OUT_OF_AVG, entity.getIsOutOfAvg());
        bundle.putInt(GlucoseRecord.MEASURE_MARK, entity.getMeasureMark());
        bundle.putInt(GlucoseRecord.DISPLAY_MEASURE_MARK, entity.getDisplayMeasureMark());
        bundle.putInt(GlucoseRecord.MEASURE_PERIOD, entity.getMeasurePeriod());
        bundle.putInt(GlucoseRecord.DISPLAY_MEASURE_PERIOD, entity.getDisplayMeasurePeriod());
        bundle.putInt(GlucoseRecord.DATA_TYPE, entity.getDataType());
        // One photo query per record; "pictures" receives the ";"-joined links.
        String pictures = getAttachPictures(String.valueOf(entity.getId()));
        bundle.putString("pictures", pictures);
        return bundle;
    }

    @Override
    protected void initView() {
        findViewById(R.id.imgGlucoseResultInformationBackPressed).setOnClickListener(this);
        textDate = findViewById(R.id.textGlucoseResultInformationDone);
        editTextGlucoseComment = findViewById(R.id.editIncludeGlucoseCommentPost);
        editTextGlucoseComment.addTextChangedListener(this);
        buttonCommentPost = findViewById(R.id.btnIncludeGlucoseCommentPost);
        buttonCommentPost.setOnClickListener(this);
        indicator = findViewById(R.id.indicatorGlucoseResultInformation);
        linearBroadcastBar = findViewById(R.id.linearGlucoseResultInformationMsgGlucose);
        textBroadcastBar = findViewById(R.id.textGlucoseResultInformationMsgGlucose);
        includeIncludeGlucoseComment = findViewById(R.id.includeIncludeGlucoseComment);
        includeIncludeGlucoseComment.setOnClickListener(this);
        includeInformationMessage = findViewById(R.id.includeInformationMessage);
        findViewById(R.id.imgIncludeInformationMessageMessageClose).setOnClickListener(this);
        findViewById(R.id.viewIncludeInformationMessageBackground).setOnClickListener(this);
        includeIncludeGlucoseCommentPostChannel = findViewById(R.id.includeIncludeGlucoseCommentPostChannel);
        groupIncludeGlucoseComment = findViewById(R.id.groupIncludeGlucoseComment);
        includeGlucoseCommentPost = findViewById(R.id.includeGlucoseCommentPost);
        findViewById(R.id.imgIncludeGlucoseCommentPostChannelMessageClose).setOnClickListener(this);
        textChannel = findViewById(R.id.textIncludeGlucoseCommentPostChannelName);

        recyclerDmsChannel = findViewById(R.id.recyclerIncludeInformationMessage);
        recyclerDmsChannel.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerDmsChannel.setLayoutManager(layoutManager);

        // The adapter is null exactly when getData saw no connection, so both checks guard the
        // same case.
        if (isHaveGlucoseMessageChannel() && glucoseDmsChannelAdapter != null) {
            switchDmsChannelView(GlucoseCommentStatus.DEFAULT_CHANNEL);
            recyclerDmsChannel.setAdapter(glucoseDmsChannelAdapter);
            // More than five channel rows lets the list scroll inside its parent.
            if (connectionsEntityArrayList.size() > 5) {
                recyclerDmsChannel.setNestedScrollingEnabled(true);
            }
        } else {
            switchDmsChannelView(GlucoseCommentStatus.NO_CHANNEL);
        }

        // Post stays disabled until afterTextChanged sees non-empty text.
        setCommentPostButton(false);
        glucosePager = findViewById(R.id.viewPagerGlucoseResultInformation);
        // The pager gets its adapter later, from refreshDataAdapter in onResume or in the
        // asynchronous load callback.
        glucosePager.addOnPageChangeListener(this);
    }

    private void initReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Two actions are acted on; both look up the focused page's fragment, which needs
                // the pager adapter built by refreshDataAdapter.
                if (action != null) {
                    Log.d(TAG, "onReceive: " + action);
                    if (action.equals("com.belmerix.gp920.sync_note_photo_complete")) {
                        if (!arrayListData.isEmpty()) {
                            glucoseResultInformationItemFragment =
                                    (GlucoseResultInformationItemFragment) gluResInfoPagerAdapter.getItem(intNowFocus);
                            glucoseResultInformationItemFragment.refreshNote();
                        }
                    } else if (action.equals("com.belmerix.gp920.receive_notification_inapp")) {
                        // A bar already on screen means this notice waits; iterateShowTimer checks
                        // the queue again once that bar is gone.
                        if (isBroadcastInShow) {
                            return;
                        }
                        if (!arrayListData.isEmpty()) {
                            glucoseResultInformationItemFragment =
                                    (GlucoseResultInformationItemFragment) gluResInfoPagerAdapter.getItem(intNowFocus);
                        }
                        checkUnShowBroadcast();
                    }
                }
            }
        };
    }

    //region lifeCircle

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the receiver and the EventBus subscription are active only while
        // the screen is started.
        registerReceiver(broadcastReceiver, getIntentFilter());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(broadcastReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        // High priority places this receiver early in the order when these actions are sent as
        // ordered broadcasts.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.belmerix.gp920.download_comment_finish");
        filter.addAction("com.belmerix.gp920.sync_note_photo_complete");
        filter.addAction("com.belmerix.gp920.receive_notification_inapp");
        return filter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager is rebuilt on each resume so it reflects lists reloaded by onActivityResult,
        // which runs before onResume.
        refreshDataAdapter();
        // Set before checkUnShowBroadcast, which shows nothing while it is false.
        isStillInInfoActivity = true;
        if (!isBroadcastInShow) {
            checkUnShowBroadcast();
        }
        // Runs after the refresh so the draft comes from the restored focus.
        setUnsentComment();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isStillInInfoActivity = false;
        // Saving the focus lets refreshDataAdapter reopen the same page on return.
        configurationService.setConfig(getString(R.string.config_section_glycemic_goal),
                getString(R.string.config_name_glu_res_info),
                String.valueOf(intNowFocus));
    }
    //endregion

    // region refreshDataAdapter method.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GLUCOSE_RESULT_ITEM && resultCode == Activity.RESULT_OK
                && data != null) {
            // Fresh lists because getData appends; the pager picks them up in the onResume that
            // follows.
            arrayListData = new ArrayList<>();
            recordEntities = new ArrayList<>();
            int id = data.getIntExtra(GlucoseRecord.ID, 0);
            getData(id);
            tag = data.getStringExtra("TAG");
        }
    }

    private void refreshDataAdapter() {
        // Reads the focus back from the config, with the current value as default, then builds a
        // new adapter. The header turns the opened record's yyyyMMdd date into yyyy/MM/dd and adds
        // the position: focus 1 among 5 records shows 2 and 5 around the
        // glucose_result_information_of string.
        String intFocus = configurationService
                .getConfig(getString(R.string.config_section_glycemic_goal),
                        getString(R.string.config_name_glu_res_info), String.valueOf(intNowFocus));
        intNowFocus = Integer.parseInt(intFocus);
        InformationRiseState informationRiseState = new InformationRiseState(recordEntities);
        gluResInfoPagerAdapter = new GlucoseResultInformationAdapter(getSupportFragmentManager(), arrayListData, informationRiseState, tag);
        glucosePager.setAdapter(gluResInfoPagerAdapter);

        String strDateTime = entityFromBundle.getDisplayMeasureDate();
        strDateTime = DateFormatTools.getCustomDateFormat(strDateTime, "yyyyMMdd", "yyyy/MM/dd")
                + "  ( " + (intNowFocus + 1)
                + " " + getString(R.string.glucose_result_information_of)
                + " " + recordEntities.size()
                + " )";
        textDate.setText(strDateTime);
        if (!arrayListData.isEmpty()) {
            // One indicator tab per page, labelled by index as "0", "1" and so on.
            List<String> tabSize = new ArrayList<>();
            Log.d(TAG, "refreshDataAdapter: " + arrayListData);
            for (int i = 0; i < arrayListData.size(); i++) {
                tabSize.add(String.valueOf(i));
            }
            indicator.setTabs(tabSize);
            indicator.setViewPager(glucosePager);
            glucosePager.setCurrentItem(intNowFocus);

            glucoseResultInformationItemFragment =
                    (GlucoseResultInformationItemFragment) gluResInfoPagerAdapter.getItem(intNowFocus);
            // Called directly so the header, fragment, draft and staticKey follow the restored
            // page without waiting for a pager callback.
            onPageSelected(intNowFocus);
        }

        // When opened from the chat screen with channels present, the chat's connection is
        // preselected.
        if (isIntentFromChatActivity() && isHaveGlucoseMessageChannel()) {
            showGlucoseCommentByConnectionsUid();
        }
    }
    //endregion

    //region card unsent comment & card comment & glucose comment click
    public void setUnsentComment() {
        // Restores the focused record's draft; setText runs afterTextChanged, which writes the
        // same text back and sets the post button and the leave-warning flag.
        if (!recordEntities.isEmpty()) {
            String comment = recordEntities.get(intNowFocus).getUnsentComment();
            editTextGlucoseComment.setText(comment);
        }
    }

    private void setCommentPostButton(boolean isClickable) {
        // Besides clickability, switches the look between a bordered white-text button and a
        // transparent grey-text one.
        if (isClickable) {
            buttonCommentPost.setClickable(true);
            buttonCommentPost.setBackground(ContextCompat.getDrawable(
                    this, R.drawable.take_notes_border));
            buttonCommentPost.setTextColor(ContextCompat.getColor(this,
                    R.color.enterprise_white));
        } else {
            buttonCommentPost.setClickable(false);
            buttonCommentPost.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.transparency_100));
            buttonCommentPost.setTextColor(ContextCompat.getColor(this,
                    R.color.enterprise_smokygray));
        }
    }
    //endregion

    //region Broadcast

    private void checkUnShowBroadcast() {
        BroadcastMessageManager manager = BroadcastMessageManager.getInstance();
        // Acts only with a queued message and the screen resumed. The JSON needs a "message"
        // string and an integer "type"; NEW_POCT_DATA and A1C_DATA send one update action and
        // CLINIC_RELATIONSHIP another so other screens refresh, and each message then goes to the
        // bar.
        if (manager.getMessageCount() > 0 && isStillInInfoActivity) {
            JsonObject data = manager.getBroadcastMessage();
            String message = data.get("message").getAsString();
            NotificationType type = NotificationType
                    .getNotificationType(data.get("type").getAsInt());
            switch (type) {
                case NEW_POCT_DATA:
                case A1C_DATA:
                    sendBroadcast(new Intent("com.belmerix.gp920.receive_update_result_inside_detail"));
                    break;
                case CLINIC_RELATIONSHIP:
                    sendBroadcast(new Intent("com.belmerix.gp920.receive_update_me_inside_detail"));
                    break;
                default:
                    break;
            }
            startShowBroadcastBar(message);
        }
    }

    private void startShowBroadcastBar(String message) {
        // Per notice: slide in over 700 ms, hide starts 5700 ms after showing, slide out over 700
        // ms, and 700 ms later iterateShowTimer frees the bar and checks for the next, about 6400
        // ms in all. The touch listener lets the user drag it away early.
        if (!isBroadcastInShow && isStillInInfoActivity) {
            isBroadcastInShow = true;
            textBroadcastBar.setText(message);
            setBarVisibility(linearBroadcastBar, true);
            linearBroadcastBar.setOnTouchListener(this);
            broadcastHandler.postDelayed(broadcastTimerRunnable, 5700);
        }
    }

    private Runnable broadcastTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the bar and, once its 700 ms exit slide is over, hands over to
            // iterateShowTimer; onTouch also posts this to dismiss early.
            setBarVisibility(linearBroadcastBar, false);
            broadcastHandler.postDelayed(iterateShowTimer, 700);
        }
    };

    private void setBarVisibility(LinearLayoutCompat targetLayout, boolean visibility) {
        // The visibility checks keep an animation from replaying when the bar is already in the
        // asked state. Both slides cover 300 px over 700 ms, and fillAfter keeps the end position.
        if (visibility) {
            if (targetLayout.getVisibility() != View.VISIBLE) {
                targetLayout.setVisibility(View.VISIBLE);
                final TranslateAnimation animation =
                        new TranslateAnimation(0, 0, -300, 0);
                animation.setDuration(700);
                animation.setFillAfter(true);
                targetLayout.startAnimation(animation);
            }
        } else {
            if (targetLayout.getVisibility() != View.GONE) {
                final TranslateAnimation animation =
                        new TranslateAnimation(0, 0, 0, -300);
                animation.setDuration(700);
                animation.setFillAfter(true);
                targetLayout.startAnimation(animation);

                // After the exit slide the bar is hidden, the top margin left by a drag is reset
                // to 0 and touch is detached, so the next show starts at rest.
                new Handler().postDelayed(() -> {
                    targetLayout.setVisibility(View.GONE);

                    ConstraintLayout.LayoutParams layoutParams =
                            (ConstraintLayout.LayoutParams) linearBroadcastBar.getLayoutParams();
                    layoutParams.topMargin = 0;
                    linearBroadcastBar.setOnTouchListener(null);
                    linearBroadcastBar.setLayoutParams(layoutParams);
                }, 700);

            }
        }
    }

    private Runnable iterateShowTimer = () -> {
        // Clearing the flag first lets checkUnShowBroadcast start the next queued message.
        isBroadcastInShow = false;
        checkUnShowBroadcast();
    };

    /**
     * Layout states applied by switchDmsChannelView.
     */
    private enum GlucoseCommentStatus {NO_CHANNEL, DEFAULT_CHANNEL, SELECT_CHANNEL, CHANNEL_COMMENT}

    //endregion

    //region onEvent method
    @Override
    public void afterTextChanged(Editable s) {
        // Each edit, including setText calls from this class, is saved as the focused record's
        // unsent draft, so drafts survive page changes and restarts. With no records loaded it
        // returns before the button update.
        if (recordEntities.isEmpty()) {
            Log.d(TAG, "afterTextChanged: recordEntities is null");
            return;
        }
        recordEntities.get(intNowFocus).setUnsentComment(s.toString());
        glucoseRecordDAO.saveUnsentCommentToDatabase(recordEntities.get(intNowFocus));
        Log.d(TAG, "afterTextChanged() called with: s = [" + s + "]");
        if (InputHelper.isEmpty(editTextGlucoseComment.getText().toString())) {
            setCommentPostButton(false);
            isCommentHasView = false;
        } else {
            setCommentPostButton(true);
            isCommentHasView = true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgGlucoseResultInformationBackPressed:
                onBackPressed();
                break;
            case R.id.imgIncludeInformationMessageMessageClose:
            case R.id.viewIncludeInformationMessageBackground:
                switchDmsChannelView(GlucoseCommentStatus.DEFAULT_CHANNEL);
                break;
            case R.id.imgIncludeGlucoseCommentPostChannelMessageClose:
                KeyboardUtils.hideKeyboard(getCurrentFocus(), this);
                switchDmsChannelView(GlucoseCommentStatus.DEFAULT_CHANNEL);
                break;
            case R.id.includeIncludeGlucoseComment:
                // One connection skips the picker and opens its channel directly, scrolling the
                // page's comments to it; more connections show the picker, whose pick arrives in
                // onItemClick. Relies on the fragment set by refreshDataAdapter or onPageSelected.
                if (connectionsEntityArrayList.size() == 1) {
                    showGlucoseComment();
                    glucoseResultInformationItemFragment.smoothScrollToChannel(entityName);
                } else {
                    switchDmsChannelView(GlucoseCommentStatus.SELECT_CHANNEL);
                }
                break;
            case R.id.btnIncludeGlucoseCommentPost:
                // Resolves the target connection and posts through the channel lookup.
                getConnectionsEntity();
                break;
            default:
                break;
        }
    }

    private void showGlucoseComment() {
        // Uses the first connection; onClick calls this only when there is exactly one.
        ConnectionsEntity entity = connectionsEntityArrayList.get(0);
        textChannel.setText(setChannelNameColor(entity.getName()));
        entityName = entity.getName();
        glucoseResultInformationItemFragment.setCallFromChat(isIntentFromChatActivity());
        switchDmsChannelView(GlucoseCommentStatus.CHANNEL_COMMENT);
    }

    private void getConnectionsEntity() {
        int connectionUid;
        // The first connection is used when there is just one or none was picked. Setting
        // isPostPressed makes the lookup post the draft once channel data are known.
        if (connectionsEntityArrayList.size() > 1 && selectConnectClinicEntity != null) {
            connectionUid = selectConnectClinicEntity.getUid();
        } else {
            connectionUid = connectionsEntityArrayList.get(0).getUid();
        }
        isPostPressed = true;
        queryTeamIdAndGlucoseMessageChannel(connectionUid);
    }

    private void showGlucoseCommentByConnectionsUid() {
        // The CONNECTION_UID extra defaults to 0; if no enabled connection matches, nothing
        // changes. The lookup runs without isPostPressed, so it only loads channel data and
        // switches the view.
        int connectionUid = getIntent()
                .getIntExtra("CONNECTION_UID", 0);

        ConnectionsEntity connectionsEntity =
                connectionsDAO.queryConnectionIsEnableMMServiceByUid(connectionUid);
        if (connectionsEntity != null) {
            String name = connectionsEntity.getName();
            textChannel.setText(setChannelNameColor(name));
            // Resolving the channel here posts nothing; only the post button sends the draft.
            entityName = name;
            queryTeamIdAndGlucoseMessageChannel(connectionsEntity.getUid());

            if (glucoseResultInformationItemFragment != null) {
                glucoseResultInformationItemFragment.setCallFromChat(isIntentFromChatActivity());
            }
        }
    }

    private void switchDmsChannelView(GlucoseCommentStatus status) {
        switch (status) {
            case NO_CHANNEL:
                includeGlucoseCommentPost.setVisibility(View.GONE);
                includeIncludeGlucoseComment.setVisibility(View.GONE);
                includeInformationMessage.setVisibility(View.GONE);
                groupIncludeGlucoseComment.setVisibility(View.GONE);
                break;
            case DEFAULT_CHANNEL:
                includeGlucoseCommentPost.setVisibility(View.VISIBLE);
                includeIncludeGlucoseComment.setVisibility(View.VISIBLE);
                includeInformationMessage.setVisibility(View.GONE);
                includeIncludeGlucoseCommentPostChannel.setVisibility(View.GONE);
                groupIncludeGlucoseComment.setVisibility(View.GONE);
                break;
            // Changes only the post bar and the picker, leaving the other views as they are.
            case SELECT_CHANNEL:
                includeGlucoseCommentPost.setVisibility(View.INVISIBLE);
                includeInformationMessage.setVisibility(View.VISIBLE);
                break;
            case CHANNEL_COMMENT:
                includeGlucoseCommentPost.setVisibility(View.VISIBLE);
                includeIncludeGlucoseComment.setVisibility(View.GONE);
                includeInformationMessage.setVisibility(View.GONE);
                includeIncludeGlucoseCommentPostChannel.setVisibility(View.VISIBLE);
                groupIncludeGlucoseComment.setVisibility(View.VISIBLE);
                // Queued on the UI thread so the keyboard request runs after this switch returns;
                // firstIntent limits it to once.
                recyclerDmsChannel.post(() -> {
                    if (isIntentFromChatActivity() && !firstIntent) {
                        firstIntent = true;
                        KeyboardUtils.showKeyboardOnIntent(editTextGlucoseComment, this);
                    }
                });
                break;
            default:
                break;
        }
    }
    //endregion

    //region ViewPagerEvent method
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reads the item from the pager instead of the argument. The draft box is loaded with the
        // page record's draft, staticKey is reloaded, and the comment bar returns to
        // DEFAULT_CHANNEL so a channel chosen on the previous page is no longer shown.
        intNowFocus = glucosePager.getCurrentItem();
        String dateTimeString = strDate;
        dateTimeString = DateFormatTools.getCustomDateFormat(dateTimeString, "yyyyMMdd", "yyyy/MM/dd")
                + "  ( " + (intNowFocus + 1)
                + " " + getString(R.string.glucose_result_information_of)
                + " " + recordEntities.size()
                + " )";
        textDate.setText(dateTimeString);
        glucoseResultInformationItemFragment =
                (GlucoseResultInformationItemFragment) gluResInfoPagerAdapter.getItem(intNowFocus);

        // position is changed
        if (glucoseResultInformationItemFragment.getGlucoseRecordEntity() != null) {
            editTextGlucoseComment.setText(recordEntities.get(intNowFocus).getUnsentComment());
            int recordId = recordEntities.get(intNowFocus).getId();
            staticKey = keyDAO.getStaticKeyByRecordId(recordId);
        }

        if (isHaveGlucoseMessageChannel()) {
            switchDmsChannelView(GlucoseCommentStatus.DEFAULT_CHANNEL);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent rawEvent) {
        // Lets the notice bar be dragged up and swiped away; pressing cancels both pending timers
        // so the bar stays while held.
        int action = rawEvent.getAction();
        final int event = action & MotionEvent.ACTION_MASK;
        int y = 0;

        switch (event) {
            case MotionEvent.ACTION_DOWN:
                broadcastHandler.removeCallbacks(iterateShowTimer);
                broadcastHandler.removeCallbacks(broadcastTimerRunnable);
                dragStartY = lastY = (int) rawEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                y = (int) rawEvent.getRawY() - lastY;
                // Only moves that keep the top at or above 0 apply. Example: top 0, finger up 20
                // px gives margin -20; a following move 30 px down gives 10, is ignored, and lastY
                // stays put.
                int check = v.getTop() + y;
                if (check <= 0) {
                    ConstraintLayout.LayoutParams layoutParams =
                            (ConstraintLayout.LayoutParams) v.getLayoutParams();
                    layoutParams.topMargin = v.getTop() + y;
                    v.setLayoutParams(layoutParams);
                    lastY = (int) rawEvent.getRawY();
                    linearBroadcastBar.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Net travel from the press decides: more than 50 px up, say -60, dismisses at
                // once; anything else, say -40, snaps back and restarts the hide timer at 2700 ms.
                y = (int) rawEvent.getRawY() - dragStartY;
                if (y < -50) {
                    linearBroadcastBar.setOnTouchListener(null);
                    broadcastHandler.post(broadcastTimerRunnable);
                } else {
                    ConstraintLayout.LayoutParams layoutParams =
                            (ConstraintLayout.LayoutParams) v.getLayoutParams();
                    layoutParams.topMargin = 0;
                    v.setLayoutParams(layoutParams);
                    linearBroadcastBar.invalidate();
                    broadcastHandler.postDelayed(broadcastTimerRunnable, 2700);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            default:
                break;
        }
        // Returning true consumes the whole gesture.
        return true;
    }

    //endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatterMostEvent(MatterMostEvent matterMostEvent) {
        // Delivered on the main thread while registered. Both actions refresh the focused page's
        // comments for entityName; a finished post also clears the draft, which afterTextChanged
        // saves as empty.
        switch (matterMostEvent.getAction()) {
            case "com.belmerix.gp920.post_comment_finish":
                Log.d(TAG, "onMatterMostEvent: " + "POST_COMMENT_FINISH");
                glucoseResultInformationItemFragment.refreshComment(entityName);
                editTextGlucoseComment.setText("");
                setCommentPostButton(false);
                break;
            case "com.belmerix.gp920.get_message_list_finish":
                Log.d(TAG, "onMatterMostEvent: " + "GET_MESSAGE_LIST_FINISH");
                glucoseResultInformationItemFragment.refreshComment(entityName);
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(ConnectionsEntity connectionsEntity) {
        // A pick only selects the connection; its channel data are loaded when post is pressed,
        // through getConnectionsEntity.
        textChannel.setText(setChannelNameColor(connectionsEntity.getName()));
        entityName = connectionsEntity.getName();
        selectConnectClinicEntity = connectionsEntity;
        switchDmsChannelView(GlucoseCommentStatus.CHANNEL_COMMENT);
        glucoseResultInformationItemFragment.smoothScrollToChannel(connectionsEntity.getName());
    }

    //region post comment to dms channel
    private void postGlucoseComment(String message) {
        // Refuses while a discussion is still being created. Needs network and a channel with
        // server, channel ID, token, root ID and props, else the connection error is shown. The
        // button is disabled before sending so a second tap does nothing; the finish event clears
        // the draft.
        if (isNeedGetRootIdApi) {
            Toast.makeText(this, getString(R.string.try_again), Toast.LENGTH_SHORT).show();
            return;
        }

        if (isHaveNetWork() && teamIdAndGlucoseMessageChannel != null) {
            String serverInfo = teamIdAndGlucoseMessageChannel.getServerInfo();
            String channelId = teamIdAndGlucoseMessageChannel.getChannelId();
            String token = teamIdAndGlucoseMessageChannel.getToken();
            String rootId = teamIdAndGlucoseMessageChannel.getRootId();
            JsonObject props = teamIdAndGlucoseMessageChannel.getProps();
            if (isChannelNull(serverInfo, channelId, token, rootId, props)) {
                showGlucoseCommentError();
                return;
            }
            setCommentPostButton(false);
            networkController.postMatterMostCommentWithGlucose(serverInfo, token,
                    channelId, message, rootId, props);
        } else {
            showGlucoseCommentError();
        }
    }

    private boolean isChannelNull(String serverInfo, String channelId,
                                  String token, String rootId, JsonObject props) {
        // Any string InputHelper finds empty, or JSON-null props, counts as incomplete.
        return InputHelper.isEmpty(serverInfo) || InputHelper.isEmpty(channelId)
                || InputHelper.isEmpty(token) || InputHelper.isEmpty(rootId)
                || props.isJsonNull();
    }

    private void queryTeamIdAndGlucoseMessageChannel(int connectionUid) {
        // First looks for a stored channel for this connection and the current record's staticKey.
        // If one is found, the current draft is posted at once when the post button asked for it.
        boolean isPost = isPostPressed;
        // Reset at once so later lookups, such as the chat preselection, post nothing unless post
        // was pressed again. Both database queries answer through callbacks, and the view switch
        // happens inside them.
        isPostPressed = false;
        databaseManager.queryTeamIdAndGlucoseMessageChannelByUidAndKey(connectionUid, staticKey, team -> {
            if (team != null) {
                teamIdAndGlucoseMessageChannel = team;
                if (isPost) {
                    sendMessageToChannel();
                }
                switchDmsChannelView(GlucoseCommentStatus.CHANNEL_COMMENT);
            } else {
                // With no stored channel, only server, channel and token are known. The rootId and
                // props come from the discussion created next, so nothing is posted until
                // onSuccess calls sendMessageToChannel after a tap on post.
                databaseManager.queryServerInfoAndChannelIdAndTokenByClinicId(connectionUid, token -> {
                    // With no token stored for the connection nothing happens and the view stays
                    // as it was.
                    if (token != null) {
                        teamIdAndGlucoseMessageChannel = new TeamIdAndGlucoseMessageChannel();
                        String teamId = token.getTeamId();
                        String serverInfo = token.getServerInfo();
                        String channelId = token.getChannelId();
                        String tokenMatter = token.getToken();
                        teamIdAndGlucoseMessageChannel.setServerInfo(serverInfo);
                        teamIdAndGlucoseMessageChannel.setChannelId(channelId);
                        teamIdAndGlucoseMessageChannel.setToken(tokenMatter);
                        // the root post has to be created first, posting waits for it
                        if (isHaveNetWork()) {
                            isNeedGetRootIdApi = true;
                            createMatterMostMeasurementDiscussion(connectionUid, teamId, channelId, isPost);
                        }
                        switchDmsChannelView(GlucoseCommentStatus.CHANNEL_COMMENT);
                    }
                });
            }
        });
    }

    private void createMatterMostMeasurementDiscussion(int connectionUid, String teamID, String channelId, boolean isPost) {
        // Asks the server to create the root post for staticKey in the channel. On success rootId
        // and props, parsed from JSON text into an object, are stored only when both are
        // non-empty, then the draft is sent if post was pressed. On failure the flag is cleared,
        // the button re-enabled and the error toast shown through the main-thread executor.
        networkController.createMatterMostMeasurementDiscussion(
                staticKey, connectionUid, teamID, channelId,
                new MatterMostMeasurementDiscussionCallback.Listener() {
                    @Override
                    public void onSuccess(String rootId, String props) {
                        isNeedGetRootIdApi = false;
                        if (teamIdAndGlucoseMessageChannel != null) {
                            if (InputHelper.isNotEmpty(rootId) && InputHelper.isNotEmpty(props)) {
                                teamIdAndGlucoseMessageChannel.setRootId(rootId);
                                JsonElement element = new JsonParser().parse(props);
                                teamIdAndGlucoseMessageChannel.setProps(element.getAsJsonObject());
                            }
                        }
                        if (isPost) {
                            sendMessageToChannel();
                        }
                    }

                    @Override
                    public void onFail() {
                        setCommentPostButton(true);
                        isNeedGetRootIdApi = false;
                        AppExecutors.getInstance().mainThread().execute(() -> showGlucoseCommentError());
                    }
                });
    }

    private void sendMessageToChannel() {
        // Reads the box at send time, so text typed while the lookup ran is included; empty text
        // sends nothing.
        String message = editTextGlucoseComment.getText().toString();
        if (InputHelper.isNotEmpty(message)) {
            postGlucoseComment(message);
        }
    }

    //endregion

    //region is method
    private boolean isHaveGlucoseMessageChannel() {
        // Any connection counts; an empty list means no comment UI.
        return connectionsEntityArrayList.size() > 0;
    }

    private Spanned setChannelNameColor(String doctorName) {
        // Puts the name in dark grey and the "discuss with" label in lighter grey; for Chinese
        // ("zh") the name leads, otherwise the label leads, joined by two spaces, and legacy HTML
        // mode turns it into styled text.
        String colorCode = "<font color=#373737>" + doctorName + "</font> ";
        String colorCodeMessage = "<font color=#919191>" +
                getString(R.string.include_information_message_discuss_with)
                + "</font> ";

        String message;
        String localeName = Locale.getDefault().getLanguage();
        if (localeName.equals("zh")) {
            message = colorCode + "  " + colorCodeMessage;
        } else {
            message = colorCodeMessage + "  " + colorCode;
        }
        return HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    private String getAttachPictures(String referenceId) {
        Cursor cursor = null;
        // Opens the SQLCipher database through DatabaseHelper and reads this record's PhotoLink
        // rows. Each link gets a leading ";", so links a and b give ";a;b" and no rows give "". A
        // query error is logged and whatever was built is returned; the cursor is closed in every
        // case.
        SQLiteDatabase db =
                DatabaseHelper.getInstance(this)
                        .getReadableDatabase("DATABASE_KEY_PLACEHOLDER");
        StringBuilder strBuilder = new StringBuilder();
        PhotoLink dbHandler = new PhotoLink();
        String condition = PhotoLink.REFERENCE_ID + " LIKE '" + referenceId + "'";
        try {
            cursor = dbHandler.query(db, null, condition,
                    null, null, null);
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String link = cursor.getString(cursor.getColumnIndex(PhotoLink.PHOTO_LINK));
                    strBuilder.append(";").append(link);
                }
            }
        } catch (Exception e) {
            Log.e("GlucoseResultInfo.", "getAttachPictures, " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return strBuilder.toString();
    }

    private boolean isHaveNetWork() {
        return NetworkUtil.getConnectivityEnable(this);
    }

    private boolean isIntentFromChatActivity() {
        // Only a classTag equal to "ChatActivity" marks the chat screen as opener; null or empty
        // gives false.
        return InputHelper.isNotEmpty(classTag) && classTag.equals("ChatActivity");
    }

    private boolean isIntentFromNewGlucoseResultActivity() {
        return InputHelper.isNotEmpty(classTag) && classTag.equals("NewGlucoseResultActivity");
    }

    private void showGlucoseCommentError() {
        // Joins the failure text and the check-connection hint from two string resources.
        Toast.makeText(this, getString(R.string.post_comment_failed) + " " + getString(R.string.please_check_connection), Toast.LENGTH_SHORT).show();
    }
    //endregion

}
