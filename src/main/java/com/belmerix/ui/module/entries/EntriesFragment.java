/*
 * Shows glucose reading history in a sectioned RecyclerView and handles paging, opening a reading
 * and deleting one. The presenter, built in onViewCreated with this fragment as its view, answers
 * refresh requests by calling showEntries, which builds a new adapter, or insertEntriesAdapter,
 * which appends to it. Two scroll listeners drive paging: ScrollListener asks the presenter to
 * load from the last row's UTC time while isReadyToRefresh is set, and the idle handler shows a
 * tap-to-load footer or requests more reports by profile id. A save-complete broadcast, handled
 * only while started, then rebuilds from the remembered UTC time. Long-press deletes go through
 * the presenter, or, for meter readings, through a country check, a privacy notice and a reason
 * dialog.
 */
package com.belmerix.ui.module.entries;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belmerix.BuildConfig;
import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.executor.AppExecutors;
import com.belmerix.executor.AppExecutorsRun;
import com.belmerix.gp920beta.adapter.BeforeSectionHeaderEntriesAdapter;
import com.belmerix.gp920beta.adapter.SectionHeaderEntriesAdapter;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.dao.KeyDAO;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.item.EntriesHistoryItem;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.networks.callbacks.DeleteBlueToothGlucoseCallback;
import com.belmerix.gp920beta.utilities.EntriesAlgorithm;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.glucoseResultInformation.GlucoseResultInformationActivity;
import com.belmerix.utils.ButtonUtils;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.FileUtil;
import com.belmerix.utils.Section;
import com.belmerix.utils.SectionUtils;
import com.belmerix.utils.dialog.DeleteReasonDialog;
import com.belmerix.utils.dialog.ScrollDialog;
import com.belmerix.utils.dialog.SubTitleDialog;

import java.io.Serializable;
import java.util.List;

public class EntriesFragment extends Fragment implements
        EntriesContract.View,
        SectionHeaderEntriesAdapter.OnEntriesListener,
        BeforeSectionHeaderEntriesAdapter.OnEntriesListener {

    private final String TAG = "EntriesFragment";
    private static final int RESULT_OK = Activity.RESULT_OK;
    /**
     * Request code for the reading detail screen; onActivityResult only reads results that carry
     * this code together with RESULT_OK.
     */
    private static final int GLUCOSE_RESULT = 878;

    private View viewNoData;
    private RecyclerView recyclerReadings;
    /**
     * Position handed back by the detail screen through onActivityResult; it stays at 0 when the
     * result has no POSITION extra.
     */
    private int smoothPosition;
    private LinearLayoutManager linearLayoutManager;

    private EntriesPresenter entriesPresenter;
    private DeleteReasonDialog deleteReasonDialog;

    private String beforeLoadingMoreGlucoseLastUtc;

    // 儲存當前可見位置
    private int index = 0;
    /**
     * Pixel offset of the first visible child from the list's top padding, paired with index;
     * readingsScrollToTop resets both to 0.
     */
    private int top = 0;

    /**
     * Gate for ScrollListener paging. It is set by showEntries and by the posted step in
     * insertEntriesAdapter, and cleared when a page is requested or by notNeedUploadList, so only
     * one request is made per data update.
     */
    private boolean isReadyToRefresh = false;
    private boolean isScrollingUp = false;
    /**
     * Armed by onScrolled whenever a forward scroll leaves the last row fully visible; the first
     * idle at the end consumes it and only shows the footer label instead of fetching.
     */
    private boolean isFirstScrollUpAfterBottom = false;
    /**
     * Last row position seen fully visible; showEntries, insertEntriesAdapter and
     * refreshAdapterAndListView scroll back to it after the data changes.
     */
    private int currentLastIndex = 0;

    /**
     * Replaced by each showEntries call and null until the first one. The idle scroll handler and
     * listIsAtTop check for null, while the other methods expect it to exist.
     */
    private BeforeSectionHeaderEntriesAdapter beforeSectionHeaderEntriesAdapter;

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) return;

            switch (action) {
                case "com.belmerix.gp920.save_section_data_complete":
                    // The handler only acts when a load-more request recorded a UTC time first; it
                    // then rebuilds from that time and marks the footer as complete.
                    if (beforeLoadingMoreGlucoseLastUtc != null) {
                        entriesPresenter.refreshEntriesAlgorithmByUTCTime(beforeLoadingMoreGlucoseLastUtc);
                        beforeSectionHeaderEntriesAdapter.setLoadState(BeforeSectionHeaderEntriesAdapter.LoadState.LOADING_COMPLETE);
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dairy, container, false);
    }

    /**
     * Must run before the presenter can call back, since showEntries and insertEntriesAdapter use
     * the views and layout manager set up here.
     */
    private void initView(View view) {
        viewNoData = view.findViewById(R.id.include_fragment_dairy);
        TextView textHba1cNoDataSubTitle = viewNoData.findViewById(R.id.textHba1cNoDataSubTitle);
        textHba1cNoDataSubTitle.setText(getString(R.string.no_data_readings));

        recyclerReadings = view.findViewById(R.id.recycler_fragment_dairy_readings);

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerReadings.setHasFixedSize(true);
        recyclerReadings.setLayoutManager(linearLayoutManager);

        recyclerReadings.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                index = linearLayoutManager.findFirstVisibleItemPosition();
                View v = linearLayoutManager.getChildAt(0);
                // With no child laid out, the offset falls back to 0.
                top = (v == null) ? 0 : (v.getTop() - linearLayoutManager.getPaddingTop());

                // isScrollingUp is true for a dy of zero or more, which is a scroll toward the end
                // of the list.
                isScrollingUp = dy >= 0;
                if (dy >= 0) {
                    int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    // Example: with 30 items, reaching position 29 fully visible arms
                    // isFirstScrollUpAfterBottom and stores 29 in currentLastIndex.
                    if (lastVisibleItemPosition == linearLayoutManager.getItemCount() - 1) {
                        isFirstScrollUpAfterBottom = true;
                        currentLastIndex = lastVisibleItemPosition;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Idle events can arrive before showEntries builds the adapter, so nothing
                    // happens without one.
                    if (beforeSectionHeaderEntriesAdapter == null) return;
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();

                    // At the end of the list, the last row's UTC time is saved for the broadcast
                    // handler and the footer shows its tap-to-load label. With no connection a
                    // toast appears and the fetch check below is skipped as well.
                    if(lastVisibleItemPosition == totalItemCount-1){
                        // 檢查網路是否開啟
                        if (!NetworkUtil.getConnectivityEnable(requireContext())) {
                            Toast.makeText(
                                    requireContext(),
                                    getString(R.string.please_check_connection),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        beforeLoadingMoreGlucoseLastUtc = beforeSectionHeaderEntriesAdapter.getLastPositionUTCTime();
                        // SHOW_LOADING_LABEL顯示SHOW MORE
                        // LOADING顯示讀取中圖示
                        beforeSectionHeaderEntriesAdapter.setLoadState(BeforeSectionHeaderEntriesAdapter.LoadState.SHOW_LOADING_LABEL);
                    }

                    // A fetch needs an idle at the end after a forward scroll, but not the first
                    // such idle after the end was reached: that one clears the flag and leaves
                    // only the label. Past that point the footer switches to LOADING even when
                    // canScrollVertically stops the fetch.
                    if (lastVisibleItemPosition == totalItemCount - 1 && isScrollingUp) {

                        if (isFirstScrollUpAfterBottom) {
                            isFirstScrollUpAfterBottom = false;
                            return;
                        }

                        if (!NetworkUtil.getConnectivityEnable(requireContext())) {
                            Toast.makeText(
                                    requireContext(),
                                    getString(R.string.please_check_connection),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }

                        // 判斷列表是否滑動至最底端 (將recycle view視為不可捲動的，表示是最底端)
                        if (!recyclerView.canScrollVertically(1)) {
                            // The UTC time is read again here so the broadcast handler rebuilds
                            // from the row that was last when the request started.
                            beforeLoadingMoreGlucoseLastUtc = beforeSectionHeaderEntriesAdapter.getLastPositionUTCTime();
                            getMoreGlucoseReport();
                        }

                        // LOADING顯示讀取中圖示
                        beforeSectionHeaderEntriesAdapter.setLoadState(BeforeSectionHeaderEntriesAdapter.LoadState.LOADING);
                    }

                }
            }
        });

        // 關閉項目變更動畫
        RecyclerView.ItemAnimator animator = recyclerReadings.getItemAnimator();
        // Change animations are switched off first and then the animator is removed entirely, so
        // notifyDataSetChanged redraws rows with no item animation.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // 把動畫設置為null
        recyclerReadings.setItemAnimator(null);

        // A second listener handles presenter paging near the end; both listeners receive every
        // scroll event.
        recyclerReadings.addOnScrollListener(new ScrollListener());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Because the presenter receives this fragment as its view, its results come back through
        // the View methods below.
        entriesPresenter = new EntriesPresenter(EntriesAlgorithm.getInstance(), new AppExecutorsRun(AppExecutors.getInstance()), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belmerix.gp920.save_section_data_complete");
        // Registering in onStart and unregistering in onStop keep the two calls paired, so
        // save-complete broadcasts are handled only while the fragment is started. Unregistering a
        // receiver that is not registered throws.
        ContextCompat.registerReceiver(requireContext(), broadcastReceiver, intentFilter, ContextCompat.RECEIVER_VISIBLE_TO_INSTANT_APPS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground asks the presenter to rebuild the entries and restores the
        // last end position.
        refreshAdapterAndListView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 在onStop中取消註冊BroadcastReceiver
        requireContext().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void showEntries(List<EntriesHistoryItem> entriesHistoryItemList, List<List<EntriesHistoryItem>> selectionList) {
        String fontSizeMode = getFontSize();

        viewNoData.setVisibility(View.INVISIBLE);
        recyclerReadings.setVisibility(View.VISIBLE);

        // Section headers come from the grouped list, and an empty array sized to their count is
        // passed to the adapter along with them.
        List<Section> sections = SectionUtils.INSTANCE.getSectionHeaders(selectionList);
        Section[] dummy = new Section[sections.size()];

        // A new adapter replaces any earlier one, which drops appended pages and the previous load
        // state; the footer starts at the tap-to-load label.
        beforeSectionHeaderEntriesAdapter = new BeforeSectionHeaderEntriesAdapter(entriesHistoryItemList, selectionList, this);
        beforeSectionHeaderEntriesAdapter.setSectionsArray(dummy, sections);
        beforeSectionHeaderEntriesAdapter.setFontSizeMode(fontSizeMode);
        beforeSectionHeaderEntriesAdapter.setLoadState(BeforeSectionHeaderEntriesAdapter.LoadState.SHOW_LOADING_LABEL);
        recyclerReadings.setAdapter(beforeSectionHeaderEntriesAdapter);
        // Scrolling to currentLastIndex keeps the user near the last row reached before the
        // rebuild, and setting isReadyToRefresh afterwards turns ScrollListener paging back on.
        linearLayoutManager.scrollToPosition(currentLastIndex);

        isReadyToRefresh = true;
    }

    /**
     * Returns the stored font-size setting, defaulting to "1". When the fragment is not attached
     * it returns "1" directly, because requireContext would throw.
     */
    private String getFontSize() {
        ConfigurationService configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
        if(isAdded()){
            return configurationService.getConfig(requireContext().getResources().getString(R.string.config_section_font),
                    requireContext().getResources().getString(R.string.config_font_size), "1");
        }else {
            return "1";
        }
    }

    @Override
    public void insertEntriesAdapter(List<EntriesHistoryItem> entriesHistoryItems, List<List<EntriesHistoryItem>> smallSections) {
        List<Section> sections = SectionUtils.INSTANCE.getSectionHeaders(smallSections);
        Section[] dummy = new Section[smallSections.size()];

        beforeSectionHeaderEntriesAdapter.insertEntriesHistoryItem(entriesHistoryItems, smallSections);
        beforeSectionHeaderEntriesAdapter.setSectionsArray(dummy, sections);

        recyclerReadings.post(() -> {
            isReadyToRefresh = true;
            beforeSectionHeaderEntriesAdapter.notifyDataSetChanged();
            linearLayoutManager.scrollToPosition(currentLastIndex);
        });
    }

    @Override
    public void notNeedUploadList() {
        // Leaves paging off until showEntries or insertEntriesAdapter turns it back on.
        isReadyToRefresh = false;
    }

    @Override
    public void onSendMoreGlucoseReportAPIFail() {
        // Turns the loading icon back into the tap-to-load label so the user can retry through
        // onLoadMoreClick.
        beforeSectionHeaderEntriesAdapter.setLoadState(BeforeSectionHeaderEntriesAdapter.LoadState.SHOW_LOADING_LABEL);
    }

    /**
     * An empty adapter counts as being at the top, but with no adapter yet the method reports
     * false; otherwise only a fully visible first row counts.
     */
    public boolean listIsAtTop() {
        if(beforeSectionHeaderEntriesAdapter != null){
            if (beforeSectionHeaderEntriesAdapter.getItemCount() == 0) return true;
            return linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        }
        return false;
    }

    // 取得更多血糖報告
    private void getMoreGlucoseReport() {
        // The profile id is sent as text, and the presenter reports a failed request through
        // onSendMoreGlucoseReportAPIFail.
        String profileId = Profile.getInstance(requireContext()).getId().toString();
        entriesPresenter.sendMoreGlucoseReportAPI(profileId);
    }

    /**
     * Public entry point for a reload. The presenter check covers calls made before onViewCreated,
     * but linearLayoutManager must already be set by initView.
     */
    public void refreshAdapterAndListView() {
        if(entriesPresenter != null){
            entriesPresenter.refreshEntriesAlgorithm();
        }
        linearLayoutManager.scrollToPosition(currentLastIndex);
    }

    /**
     * Resets the saved position values and jumps to the first row with no offset.
     */
    public void readingsScrollToTop() {
        index = 0;
        top = 0;
        linearLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void onClick(EntriesHistoryItem entriesHistoryItem, List<EntriesHistoryItem> entriesHistoryItems, int position) {
        // Taps are ignored while ButtonUtils reports a double click.
        if (!ButtonUtils.Companion.isNotDoubleClick()) return;
        Intent intent = new Intent(getActivity(), GlucoseResultInformationActivity.class);
        intent.putExtra(GlucoseRecord.ID, entriesHistoryItem.getRecordId());
        // The list is cast to Serializable for the extra, so its runtime type must implement it or
        // the cast throws.
        intent.putExtra("section", (Serializable) entriesHistoryItems);
        intent.putExtra("POSITION", position);
        startActivityForResult(intent, GLUCOSE_RESULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GLUCOSE_RESULT && resultCode == RESULT_OK) {
            if (data != null) {
                smoothPosition = data.getIntExtra("POSITION", 0);
            }
        }
    }

    // 刪除長按事件
    @Override
    public void onLongClick(EntriesHistoryItem entriesHistoryItem) {
        // The id comes from the glucose entity rather than from getRecordId as in onClick, and
        // every delete path below uses it.
        int recordId = entriesHistoryItem.getGlucoseEntity().getId();

        // 檢查網路是否開啟
        if (!NetworkUtil.getConnectivityEnable(requireContext())) {
            Toast.makeText(
                    requireContext(),
                    getString(R.string.please_check_connection),
                    Toast.LENGTH_LONG
            ).show();
            return;
        }

        int titleResId, messageResId;
        // Readings with a comment get the comment-delete title and message; other readings get the
        // plain delete texts.
        if (entriesHistoryItem.hasComment()) {
            titleResId = R.string.glucose_comment_delete_dialog_title;
            messageResId = R.string.glucose_comment_delete_dialog_message;
        } else {
            titleResId = R.string.delete;
            messageResId = R.string.delete_record_message;
        }

        // Meter血糖只在下列國家開放刪除：
        // 馬來西亞, 台灣, 中國
        if (entriesHistoryItem.getDataType() != GlucoseRecord.DATA_TYPE_METER) {
            showDeleteGlucoseDialog(entriesHistoryItem.hasComment(), recordId, entriesHistoryItem.getDataType(), titleResId, messageResId);
        } else {
            // Meter readings outside the allowed countries get no dialog and no message.
            if (checkCountryOpenDeleteBleMeterGlucose()) {
                showDeleteGlucoseDialog(entriesHistoryItem.hasComment(), recordId, entriesHistoryItem.getDataType(), titleResId, messageResId);
            }
        }
    }

    // 點擊"取得更多血糖報告"
    @Override
    public void onLoadMoreClick() {
        // The footer shows the loading icon before the request is sent.
        beforeSectionHeaderEntriesAdapter.setLoadState(BeforeSectionHeaderEntriesAdapter.LoadState.LOADING);
        getMoreGlucoseReport();
    }

    // 顯示刪除/備註確認對話框
    private void showDeleteGlucoseDialog(boolean hasComment, int recordId, int dataType, int titleResId, int messageResId) {
        SubTitleDialog.Builder builder = new SubTitleDialog.Builder(requireContext(), R.style.CareBaseDialogStyle);

        // 判斷是否含有備註，如果有備註就加上主標題
        if (hasComment) {
            // The title appears only for commented readings, so titleResId goes unused otherwise.
            builder.setTitle(titleResId);
        }

        builder.setMessage(messageResId, Gravity.CENTER_HORIZONTAL);

        // The negative button carries the delete action, and the positive one only closes the
        // dialog.
        builder.setNegativeButton(R.string.delete, (dialog, which) -> {
            // 刪除Meter血糖, 會先顯示隱私權文件
            if (dataType == GlucoseRecord.DATA_TYPE_METER) {
                showPrivacyDialog(recordId);
            } else {
                // Connectivity is checked again at tap time, since it can change while the dialog
                // is open; a new KeyDAO is passed to the presenter for the delete.
                if (NetworkUtil.getConnectivityEnable(getContext())) {
                    KeyDAO keyDAO = new KeyDAO(getContext());
                    entriesPresenter.deleteGlucoseEntity(recordId, keyDAO);
                } else {
                    Toast.makeText(getContext(), R.string.please_turn_on_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
            return null;
        });

        builder.setPositiveButton(R.string.stay_here, null);
        builder.show();
    }

    private boolean checkCountryOpenDeleteBleMeterGlucose() {
        // True for the Malaysia or Taiwan country settings, or for a China build.
        return CountryConfig.getInstance().isMalaysia() ||
                CountryConfig.getInstance().isTaiwan() ||
                BuildConfig.IS_CHINA;
    }

    // 刪除Meter血糖顯示隱私權文件
    private void showPrivacyDialog(int recordId) {

        String glucoseFileName = CountryConfig.getInstance().getCountry().getDeleteGlucoseFileName();
        // The raw resource is looked up by the file name from the country settings; getIdentifier
        // returns 0 when no resource has that name.
        int resId = getResources().getIdentifier(glucoseFileName, "raw", requireContext().getPackageName());
        String privacyContent = FileUtil.INSTANCE.getFileText(requireContext(), resId);

        // Agreeing leads on to the reason dialog, and the back button only closes this one.
        new ScrollDialog.Builder(requireContext(), R.style.CareBaseDialogStyle)
                .setTitle(R.string.delete_glucose_title)
                .setSubTitle(R.string.notice_person_sub_title)
                .setMessage(privacyContent, 3)
                .setNegativeButton(R.string.agree, (dialog, which) -> {
                    showInputReasonDeleteGlucoseDialog(recordId);
                    return null;
                })

                .setPositiveButton(R.string.dialog_back_choose, null)
                .show();
    }

    // Meter血糖輸入原因dialog
    private void showInputReasonDeleteGlucoseDialog(int recordId) {
        KeyDAO keyDAO = new KeyDAO(getContext());
        // The record's static key is read once, before the dialog opens, and reused in the delete
        // request.
        String attributeKey = keyDAO.getStaticKeyByRecordId(recordId);
        // The application context is kept for the callbacks so the broadcast and toast do not
        // depend on the fragment still being attached.
        Context appContext = requireContext().getApplicationContext();

        deleteReasonDialog = new DeleteReasonDialog(requireContext(), (reason, remark) ->
            NetworkController.getInstance().deleteBlueToothGlucose(attributeKey, recordId, "GP920", reason, remark, new DeleteBlueToothGlucoseCallback.Listener() {
                @Override
                public void onSuccess() {
                    // On success, a delete-success broadcast goes out through the application
                    // context before the dialog closes.
                    appContext.sendBroadcast(new Intent("com.belmerix.gp920.delete_record_success"));
                    deleteReasonDialog.dismiss();
                }

                @Override
                public void onFail(String errMsg) {
                    deleteReasonDialog.dismiss();
                    // Failures always close the dialog, and a toast appears only when the callback
                    // supplies a message.
                    if (errMsg != null) {
                        Toast.makeText(appContext, errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            })
        );

        // The window background is cleared before show so only the dialog's own layout is drawn.
        deleteReasonDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteReasonDialog.show();
    }


    /**
     * While isReadyToRefresh is set, a downward move whose last fully visible row falls within the
     * final 20 positions clears the flag and asks the presenter to load from the last row's UTC
     * time.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = beforeSectionHeaderEntriesAdapter.getItemCount();
            //滑動狀態
            if (isReadyToRefresh) {
                if (dy > 0) {
                    // Example: with 100 items the test is position > 80, so row 81 triggers it;
                    // with 10 items the threshold is -10, so any downward move triggers it.
                    if (lastVisibleItemPosition > (totalItemCount - 20)) {
                        //滑到底不允許在處理
                        isReadyToRefresh = false;
                        String lastPositionUTCTime = beforeSectionHeaderEntriesAdapter.getLastPositionUTCTime();
                        entriesPresenter.refreshEntriesAlgorithmByUTCTime(lastPositionUTCTime);
                    }
                }
            }

        }
    }
}
