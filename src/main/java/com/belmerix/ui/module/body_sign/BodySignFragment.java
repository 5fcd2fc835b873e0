/*
 * Shows blood-pressure and pulse averages, a pulse chart and a sectioned record list, all filled
 * in by BodySignPresenter. The presenter is queried when the view is created, when the fragment is
 * shown again, and after delete, upload or sync events arrive on the main thread. Pull-to-refresh
 * starts a SyncAllDataForMainTask. The refresh ends when the "sync_main_all_data_complete" event
 * arrives, and that task is then released. Public setters let outside code decide whether the list
 * scrolls, whether a pull may refresh and which record header is visible. EventBus events are
 * received only between onResume and onPause.
 */
package com.belmerix.ui.module.body_sign;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.entity.health_data.HealthData;
import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.authorization.tasks.SyncAllDataForMainTask;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.ui.adapter.SectionHealthDataAdapter;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.BodySignScrollView;
import com.belmerix.utils.InputHelper;
import com.belmerix.widget.pulse_chart.PulseRecordChart;
import com.belmerix.widget.pulse_chart.module.PulseRecordList;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BodySignFragment extends Fragment implements BodySignContract.View, View.OnClickListener, SectionHealthDataAdapter.OnItemClickListener {

    private AppCompatTextView textHaveNoDataSbpDbp;
    private AppCompatTextView textHaveNoDataPulse;
    private Group groupNoData;
    private Group groupPulse;

    private View includeRecord;
    private PulseRecordChart pulseRecordChart;

    private AppCompatTextView textRecord;
    private AppCompatTextView textAvgSbp;
    private AppCompatTextView textAvgDbp;
    private AppCompatTextView textAvgPulse;
    private RecyclerView recyclerBloodPressureList;
    /**
     * This flag is read by the list's layout manager on every scroll check, so the list scrolls
     * only while it is true.
     */
    private boolean canScrollVertical = false;
    /**
     * This flag records whether a sticky-header decoration has already been added, so
     * loadHealthData knows whether to replace it.
     */
    private boolean isAddHeader = false;
    private PtrFrameLayout refreshFrameLayout;
    /**
     * A pull may start a refresh only while this flag is true and the device has connectivity.
     */
    private boolean canDoRefresh = true;

    private BodySignContract.Presenter presenter;
    private ResourceService resourceService;
    private ConfigurationService configurationService;
    private SyncAllDataForMainTask syncAllDataForMainTask;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_body_sign, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound first and the presenter is built after them, and the query runs
        // last. Its callbacks write into these views and read resourceService, which initParam
        // sets.
        initView(view);
        initParam();
        presenter.queryAvgAllHealthData();
    }

    private void initParam() {
        presenter = new BodySignPresenter(this, GP920Application.getDatabaseManager());
        resourceService = GP920Application.getInstance().getResourceService();
        configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
    }

    private void initView(View view) {
        textAvgSbp = view.findViewById(R.id.textBodySignBloodPressureAvgSbp);
        textAvgDbp = view.findViewById(R.id.textBodySignBloodPressureAvgDbp);
        textAvgPulse = view.findViewById(R.id.textBodySignBloodPressureAvgPulse);
        textHaveNoDataSbpDbp = view.findViewById(R.id.textBodySignBloodPressureSbpDbpNoData);
        textHaveNoDataPulse = view.findViewById(R.id.textBodySignBloodPressurePulseNoData);
        textRecord = view.findViewById(R.id.textBodySignBloodPressureRecord);
        groupNoData = view.findViewById(R.id.groupBodySignBloodPressureHaveData);
        groupPulse = view.findViewById(R.id.groupBodySignBloodPressurePulse);
        view.findViewById(R.id.imgBodySignBloodPressureList).setOnClickListener(this);
        pulseRecordChart = view.findViewById(R.id.widgetBodySignPulseRecordChart);
        // The chart's listener is a Kotlin function type, which is why onTouch returns Unit.
        pulseRecordChart.onTouchListener = this::onTouch;
        BodySignScrollView scrollView = view.findViewById(R.id.scrollViewBodySignLayout);
        ConstraintLayout layoutTopView = view.findViewById(R.id.constraintBodySignBloodPressureRecord);
        // The scroll view is given the record header and this fragment, so it can call the public
        // setters below.
        scrollView.setTopView(layoutTopView);
        scrollView.setControlFragment(this);

        recyclerBloodPressureList = view.findViewById(R.id.recyclerBodySignBloodPressureList);
        // This anonymous layout manager makes vertical scrolling depend on canScrollVertical
        // instead of always being allowed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return canScrollVertical;
            }
        };
        recyclerBloodPressureList.setLayoutManager(layoutManager);
        recyclerBloodPressureList.setHasFixedSize(true);
        includeRecord = view.findViewById(R.id.includeBodySignRecord);
        setPullToRefresh(view);
    }

    /**
     * While a finger is down on the chart, the pull-to-refresh layout handles horizontal moves
     * differently, so swiping the chart does not start a refresh. Lifting the finger restores the
     * normal behaviour.
     */
    private Unit onTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
            refreshFrameLayout.disableWhenHorizontalMove(true);
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
            refreshFrameLayout.disableWhenHorizontalMove(false);
        return Unit.INSTANCE;
    }

    private void setPullToRefresh(View view) {
        refreshFrameLayout = view.findViewById(R.id.ptrFrameBodySignRefresh);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        // The header gets 30 px of top padding, and the same header object is both the visible
        // view and a UI handler, so it can animate its refresh states.
        header.setPadding(0, 30, 0, 0);
        // The header's last-update time is tracked against this fragment.
        header.setLastUpdateTimeRelateObject(this);
        header.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_pull_to_refresh_header));
        refreshFrameLayout.setHeaderView(header);
        refreshFrameLayout.addPtrUIHandler(header);
        refreshFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canDoRefresh && NetworkUtil.getConnectivityEnable(getContext());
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

    private void startSyncAllData() {
        // No new sync starts if this fragment's own task is still syncing or the stored config
        // flag says a sync is running. In that case the pull still shows the refreshing state
        // until a completion event or hiding the fragment ends it.
        if (!getIsSyncing() && !checkConfigIsSyncing()) {
            syncAllDataForMainTask = new SyncAllDataForMainTask(getContext(), false);
            // The task is registered on the EventBus before it starts. The sync-complete handler
            // later unregisters it and drops the reference.
            syncAllDataForMainTask.registerEventBus();
            syncAllDataForMainTask.start();
        }
    }

    private boolean getIsSyncing() {
        return syncAllDataForMainTask != null && syncAllDataForMainTask.isSyncing();
    }

    private boolean checkConfigIsSyncing() {
        // The config value defaults to "0", so a missing entry counts as not syncing. Only the
        // exact value "1" counts as syncing.
        return configurationService.getConfig(getString(R.string.config_section_sync_data), getString(R.string.config_name_sync_data_syncing), "0").equals("1");
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setVisibleIncludeRecord(boolean isVisible) {
        // The included record view and textRecord are switched in opposite ways. textRecord
        // becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        includeRecord.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        textRecord.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
    }

    public void setCanDoRefresh(boolean canDoRefresh) {
        this.canDoRefresh = canDoRefresh;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered checks stop the fragment from registering twice or unregistering when
        // it is not registered. Events posted while it is paused are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {
        switch (event.getAction()) {
            case "com.belmerix.gp920.health_data_delete_failed":
                String errMsg = event.getIntent().getStringExtra("errMsg");
                // The toast is shown only when the event carries a non-empty "errMsg".
                if (InputHelper.isNotEmpty(errMsg)) {
                    Toast.makeText(getContext(), errMsg, Toast.LENGTH_LONG).show();
                }
                break;
            case "com.belmerix.gp920.health_data_delete_successful":
            case "com.belmerix.gp920.health_data_upload_successful":
                presenter.queryAvgAllHealthData();
                break;
            case "com.belmerix.gp920.health_data_sync_complete":
                // After a sync completes, the re-query runs 1000 ms later on the main thread's
                // Handler instead of right away.
                new Handler().postDelayed(() -> presenter.queryAvgAllHealthData(), 1000);
                break;
            case "com.belmerix.gp920.sync_main_all_data_complete":
                // The pull-to-refresh spinner is stopped first. The task is then unregistered and
                // set to null, so getIsSyncing returns false and the next pull creates a new task.
                refreshFrameLayout.refreshComplete();
                presenter.queryAvgAllHealthData();
                if (syncAllDataForMainTask != null) {
                    syncAllDataForMainTask.unRegisterEventBus();
                    syncAllDataForMainTask = null;
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads the data. Hiding it ends any refresh still in
        // progress, so the spinner is not left running.
        if (!hidden) {
            presenter.queryAvgAllHealthData();
        } else {
            refreshFrameLayout.refreshComplete();
        }
    }

    @Override
    public void setHealthData(String sbpAvg, String dbpAvg, String pulseAvg, boolean isSbpWarning, boolean isDbpWarning) {
        textAvgSbp.setText(sbpAvg);
        textAvgDbp.setText(dbpAvg);
        // An empty pulse string hides the pulse group and shows the pulse no-data text. The
        // blood-pressure texts are set either way.
        if (InputHelper.isNotEmpty(pulseAvg)) {
            textAvgPulse.setText(pulseAvg);
            textHaveNoDataPulse.setVisibility(View.GONE);
            groupPulse.setVisibility(View.VISIBLE);
        } else {
            textHaveNoDataPulse.setVisibility(View.VISIBLE);
            groupPulse.setVisibility(View.GONE);
        }
        // Each average turns red on its own warning flag and is black otherwise.
        textAvgSbp.setTextColor(isSbpWarning ? resourceService.getColor(R.color.enterprise_red) : resourceService.getColor(R.color.enterprise_black));
        textAvgDbp.setTextColor(isDbpWarning ? resourceService.getColor(R.color.enterprise_red) : resourceService.getColor(R.color.enterprise_black));
    }

    @Override
    public void loadHealthData(List<HealthData> healthData, boolean is24Hour) {
        // A new adapter and header decoration are built on every load.
        SectionHealthDataAdapter adapter = new SectionHealthDataAdapter(healthData, is24Hour, this);
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        // On later loads, the decoration at index 0 is removed before the new one is added, so
        // headers are not drawn twice. This is the only decoration this class adds.
        if (isAddHeader) {
            recyclerBloodPressureList.removeItemDecoration(recyclerBloodPressureList.getItemDecorationAt(0));
            recyclerBloodPressureList.addItemDecoration(headersDecoration);
        } else {
            recyclerBloodPressureList.addItemDecoration(headersDecoration);
            isAddHeader = true;
        }
        recyclerBloodPressureList.setAdapter(adapter);

        // The chart receives the same list as the adapter.
        pulseRecordChart.setData(new PulseRecordList(healthData));
    }

    @Override
    public void haveNoHealthData(boolean isHaveNoHealthData) {
        // The no-data texts and the data groups are switched in opposite ways. Pulse visibility
        // may be changed again by setHealthData when the pulse average is empty.
        if (isHaveNoHealthData) {
            textHaveNoDataSbpDbp.setVisibility(View.VISIBLE);
            textHaveNoDataPulse.setVisibility(View.VISIBLE);
            groupNoData.setVisibility(View.GONE);
            groupPulse.setVisibility(View.GONE);
        } else {
            textHaveNoDataSbpDbp.setVisibility(View.GONE);
            textHaveNoDataPulse.setVisibility(View.GONE);
            groupNoData.setVisibility(View.VISIBLE);
            groupPulse.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemLongClick(HealthData healthData) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Records with isSync equal to 1 are deleted through the server, which
                    // requires connectivity. Any other value deletes only the local copy.
                    if (healthData.getIsSync() == 1) {
                        presenter.deleteServerHealthData(NetworkUtil.getConnectivityEnable(GP920Application.getInstance()), healthData);
                    } else {
                        presenter.deleteHealthDataHaveNoSync(healthData);
                    }
                }).setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void showNotHaveNetworkToast() {
        Toast.makeText(getContext(), getString(R.string.please_check_connection), Toast.LENGTH_LONG).show();
    }
}
