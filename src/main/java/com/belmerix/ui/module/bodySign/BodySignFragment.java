/*
 * Shows the average systolic, diastolic and pulse values over all stored health records, a
 * sectioned record list and a pulse chart, and offers pull-to-refresh and long-press deletion.
 * onViewCreated binds the views first, then builds BodySignPresenter and runs its first query; the
 * presenter answers through haveNoHealthData, setHealthData and loadHealthData. Pull-to-refresh
 * starts a full data sync unless one is already running. While resumed, the fragment listens on
 * EventBus for sync, upload and delete broadcasts, and most of them trigger a fresh query. A
 * scroll view, given this fragment, can change vertical list scrolling, refresh permission and
 * record header visibility through the public setters.
 */
package com.belmerix.ui.module.bodySign;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.entity.healthData.HealthData;
import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.authorization.tasks.SyncAllDataForMainTask;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.ui.adapter.SectionHealthDataAdapter;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.AlertDialogUtils;
import com.belmerix.utils.BodySignScrollView;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;
import com.belmerix.widget.pulseChart.PulseRecordChart;
import com.belmerix.widget.pulseChart.module.PulseRecordList;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BodySignFragment extends Fragment implements BodySignContract.View, View.OnClickListener,
        SectionHealthDataAdapter.OnItemClickListener {

    private BodySignContract.Presenter presenter;
    private AppCompatTextView textAvgSbp;
    private AppCompatTextView textAvgDbp;
    private AppCompatTextView textAvgPulse;
    private AppCompatTextView textHaveNoDataSbpDbp;
    private AppCompatTextView textHaveNoDataPulse;
    private AppCompatTextView textRecord;
    private RecyclerView recyclerBloodPressureList;
    private Group groupNoData;
    private Group groupPulse;
    private View includeRecord;

    private ResourceService resourceService;
    private ConfigurationService configurationService;
    private PtrFrameLayout refreshFrameLayout;
    private PulseRecordChart pulseRecordChart;

    /**
     * Read by the list's layout manager on every scroll check, so toggling it takes effect without
     * rebuilding the list.
     */
    private boolean canScrollVertical = false;
    /**
     * Records whether a sticky header decoration is already on the list, so loadHealthData
     * replaces it instead of adding another one.
     */
    private boolean isAddHeader = false;
    /**
     * ANDed with network availability in checkCanDoRefresh; when false, pulling does nothing.
     */
    private boolean canDoRefresh = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_body_sign, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before the presenter exists, and initParam must run before the
        // query, or presenter would still be null.
        initView(view);
        initParam();
        presenter.queryAvgAllHealthData();
    }

    private void initParam(){
        presenter = new BodySignPresenter(this, GP920Application.getDatabaseManager());
        resourceService = GP920Application.getInstance().getResourceService();
        configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
    }

    private void initView(View view){
        this.textAvgSbp = view.findViewById(R.id.textBodySignBloodPressureAvgSbp);
        this.textAvgDbp = view.findViewById(R.id.textBodySignBloodPressureAvgDbp);
        this.textAvgPulse = view.findViewById(R.id.textBodySignBloodPressureAvgPulse);
        this.textHaveNoDataSbpDbp = view.findViewById(R.id.textBodySignBloodPressureSbpDbpNoData);
        this.textHaveNoDataPulse = view.findViewById(R.id.textBodySignBloodPressurePulseNoData);
        this.textRecord = view.findViewById(R.id.textBodySignBloodPressureRecord);
        this.groupNoData = view.findViewById(R.id.groupBodySignBloodPressureHaveData);
        this.groupPulse = view.findViewById(R.id.groupBodySignBloodPressurePulse);

        view.findViewById(R.id.imgBodySignBloodPressureList).setOnClickListener(this);

        this.pulseRecordChart = view.findViewById(R.id.widgetBodySignPulseRecordChart);
        // While a finger is down on the chart, horizontal moves do not start pull-to-refresh, so
        // chart swipes are not taken as pulls. The lock is lifted on ACTION_UP or ACTION_CANCEL.
        pulseRecordChart.onTouchListener = motionEvent -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                refreshFrameLayout.disableWhenHorizontalMove(true);
            }else if(motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                refreshFrameLayout.disableWhenHorizontalMove(false);
            }
            return Unit.INSTANCE;
        };

        BodySignScrollView scrollView = view.findViewById(R.id.scrollViewBodySignLayout);
        scrollView.setTopView(view.findViewById(R.id.constraintBodySignBloodPressureRecord));
        scrollView.setControlFragment(this);

        this.recyclerBloodPressureList = view.findViewById(R.id.recyclerBodySignBloodPressureList);
        // Vertical scrolling of the list is allowed only while canScrollVertical is true, which
        // setCanScrollVertical switches at runtime.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return canScrollVertical;
            }
        };
        recyclerBloodPressureList.setLayoutManager(layoutManager);
        recyclerBloodPressureList.setHasFixedSize(true);

        this.includeRecord = view.findViewById(R.id.includeBodySignRecord);

        setPullToRefresh(view);
    }

    private void setPullToRefresh( View view ) {
        refreshFrameLayout = view.findViewById(R.id.ptrFrameBodySignRefresh);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        // The 30 is a top padding in pixels, added above the default header content.
        header.setPadding(0, 30, 0, 0);
        // Ties the header's last-updated time to this fragment.
        header.setLastUpdateTimeRelateObject(this);
        header.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_pull_to_refresh_header));
        refreshFrameLayout.setHeaderView(header);
        // The header is also registered as a UI handler, so it follows the pull, refresh and
        // complete states of the frame.
        refreshFrameLayout.addPtrUIHandler(header);
        refreshFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull turns into a refresh only when the fragment allows it and the device
                // reports connectivity; without a network the header just springs back.
                return  canDoRefresh && NetworkUtil.getConnectivityEnable(getContext());
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The sync starts 300 ms after the refresh begins, if the fragment is still
                // attached by then (a rotation may have detached it).
                frame.postDelayed(() -> {
                    if (isAdded()) startSyncAllData();
                }, 300);
            }
        });
    }

    /**
     * Non-null only from startSyncAllData until the completion event, onStop or hiding releases
     * it.
     */
    private SyncAllDataForMainTask syncAllDataForMainTask;

    private void startSyncAllData() {
        // 如果沒再同步且鎖也是關的,才做同步
        if (getIsSyncing() || checkConfigIsSyncing()) {
            return;
        }
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "SyncAllDataForMainTask BodyFragment = New & Start");
        this.syncAllDataForMainTask = new SyncAllDataForMainTask(getContext(), false);
        // The task is configured and registered on the event bus before start; the registration is
        // undone in unregisterSyncAllDataTask or on the completion event.
        this.syncAllDataForMainTask.setSyncAllConfig(true);
        this.syncAllDataForMainTask.registerEventBus();
        this.syncAllDataForMainTask.start();
    }

    private boolean getIsSyncing() {
        return this.syncAllDataForMainTask != null && this.syncAllDataForMainTask.isSyncing();
    }

    private boolean checkConfigIsSyncing() {
        boolean isSyncAllData = this.configurationService.isSyncAllDating();
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning", "checkConfigIsSyncing = " + isSyncAllData);
        return isSyncAllData;
    }

    /**
     * Used on stop and when hidden. It releases the task's registration and clears the field, so
     * the next refresh may start a new task.
     */
    private void unregisterSyncAllDataTask() {
        if (this.syncAllDataForMainTask != null) {
            this.syncAllDataForMainTask.unregisterSyncAllDataTask();
            this.syncAllDataForMainTask = null;
        }
    }

    public void setCanScrollVertical(boolean canScrollVertical){
        this.canScrollVertical = canScrollVertical;
    }

    /**
     * The record text becomes INVISIBLE rather than GONE, so it keeps its layout space while the
     * included record view is shown.
     */
    public void setVisibleIncludeRecord(boolean isVisible){
        this.includeRecord.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        this.textRecord.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE );
    }

    public void setCanDoRefresh(boolean canDoRefresh) {
        this.canDoRefresh = canDoRefresh;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Registration follows the resumed state, so events only arrive while the fragment is in
        // the foreground. The isRegistered guard avoids a second register call, which EventBus
        // rejects.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning","BodySignFragment onStop");
        // Stopping ends any refresh animation and drops the sync task, so a later pull starts
        // fresh.
        this.refreshFrameLayout.refreshComplete();
        unregisterSyncAllDataTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent( NetworkEvent event ) {
        // Actions not listed here are ignored.
        switch (event.getAction()) {
            case "com.belmerix.gp920.health_data_sync_complete": {
                // After a completed health data sync, the query runs one second later. The handler
                // is created on the main thread, because the subscriber runs in MAIN mode.
                new Handler().postDelayed(() -> presenter.queryAvgAllHealthData(), 1000);
                break;
            }

            case "com.belmerix.gp920.health_data_upload_successful": {
                presenter.queryAvgAllHealthData();
                break;
            }

            case "com.belmerix.gp920.health_data_delete_successful": {
                presenter.queryAvgAllHealthData();
                break;
            }

            case "com.belmerix.gp920.health_data_delete_failed": {
                // Shows the server's error text only when the intent carries a non-empty errMsg
                // extra.
                String errMsg = event.getIntent().getStringExtra("errMsg");
                if (InputHelper.isNotEmpty(errMsg)) {
                    Toast.makeText(getContext(), errMsg, Toast.LENGTH_LONG).show();
                }
                break;
            }

            case "com.belmerix.gp920.sync_main_all_data_complete": {
                // The full sync finished: stop the spinner, reload the averages, and drop the task
                // so the next pull can start another sync.
                this.refreshFrameLayout.refreshComplete();
                presenter.queryAvgAllHealthData();
                if (this.syncAllDataForMainTask != null) {
                    this.syncAllDataForMainTask.unRegisterEventBus();
                    this.syncAllDataForMainTask = null;
                }
                break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.INSTANCE.appendLog(LoggerType.Debug, "API_Lot_Warning","BodySignFragment onHiddenChanged hidden: " + hidden);
        // Becoming visible reloads the data. Hiding ends any refresh and releases the sync task.
        // The null check covers a hide that arrives before the view has been created.
        if (!hidden) {
            presenter.queryAvgAllHealthData();
        } else {
            if (this.refreshFrameLayout != null) {
                this.refreshFrameLayout.refreshComplete();
            }
            unregisterSyncAllDataTask();
        }
    }

    @Override
    public void setHealthData(String sbp, String dbp, String pulse, boolean isSbpWarning, boolean isDbpWarning) {

        // Systolic and diastolic values are always written, even "0". An empty pulse string is how
        // the presenter signals that no record has a positive heart rate; in that case the pulse
        // group is hidden and its no-data label is shown.
        textAvgSbp.setText(sbp);
        textAvgDbp.setText(dbp);
        if(InputHelper.isNotEmpty(pulse)){
            textAvgPulse.setText(pulse);
            textHaveNoDataPulse.setVisibility(View.GONE);
            groupPulse.setVisibility(View.VISIBLE);
        }else{
            textHaveNoDataPulse.setVisibility(View.VISIBLE);
            groupPulse.setVisibility(View.GONE);
        }
        // The value turns red when the presenter's threshold flags are set, and black otherwise.
        textAvgSbp.setTextColor(isSbpWarning ? resourceService.getColor(R.color.enterprise_red)
                : resourceService.getColor(R.color.enterprise_black));
        textAvgDbp.setTextColor(isDbpWarning ? resourceService.getColor(R.color.enterprise_red)
                : resourceService.getColor(R.color.enterprise_black));
    }

    @Override
    public void loadHealthData(List<HealthData> data, boolean is24Hour) {
        // Each load builds a fresh adapter. The sticky header decoration is bound to that adapter,
        // so the old decoration (index 0, the only one this method adds) is swapped out. Adding
        // without removing would stack headers from stale adapters.
        SectionHealthDataAdapter sectionAdapter = new SectionHealthDataAdapter(data, is24Hour, this);
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(sectionAdapter);
        if(isAddHeader) {
            recyclerBloodPressureList.removeItemDecoration(recyclerBloodPressureList.getItemDecorationAt(0));
            recyclerBloodPressureList.addItemDecoration(headersDecoration);
        }else {
            recyclerBloodPressureList.addItemDecoration(headersDecoration);
            isAddHeader = true;
        }
        recyclerBloodPressureList.setAdapter(sectionAdapter);
        // The chart receives the same record list as the adapter.
        pulseRecordChart.setData(new PulseRecordList(data));
    }

    @Override
    public void haveNoHealthData(boolean isNoData) {
        // Switches between the two no-data labels and the groupNoData and groupPulse groups.
        // setHealthData may hide the pulse group again afterwards.
        if(isNoData){
            this.textHaveNoDataSbpDbp.setVisibility(View.VISIBLE);
            this.textHaveNoDataPulse.setVisibility(View.VISIBLE);
            this.groupNoData.setVisibility(View.GONE);
            this.groupPulse.setVisibility(View.GONE);
        }else{
            this.textHaveNoDataSbpDbp.setVisibility(View.GONE);
            this.textHaveNoDataPulse.setVisibility(View.GONE);
            this.groupNoData.setVisibility(View.VISIBLE);
            this.groupPulse.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemLongClick(HealthData healthData) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // 有做過同步, 需要從server刪除
                    if(healthData.getIsSync() == HealthData.isPush){
                        // Network state is read at the moment of confirmation; the presenter shows
                        // a toast instead of deleting when it is false.
                        boolean isHaveNetwork = NetworkUtil.getConnectivityEnable(GP920Application.getInstance());
                        presenter.deleteServerHealthData(isHaveNetwork, healthData);
                    }else{
                        // Records never pushed are deleted locally only.
                        presenter.deleteHealthDataHaveNoSync(healthData );
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        AlertDialogUtils.INSTANCE.showWithScreenWidth(requireActivity(), alertDialog );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBodySignBloodPressureList:
                break;
        }
    }

    @Override
    public void showNotHaveNetworkToast() {
        Toast.makeText(getContext(), getString(R.string.please_check_connection), Toast.LENGTH_LONG).show();
    }
}
