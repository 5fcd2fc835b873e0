/*
 * Shows one glucose reading in detail and lets the user change its meal mark and read or add notes
 * and comments. On view creation it loads the record by the ID in its arguments and reads the
 * InformationRiseState from the same arguments. It then fills in the measure time, value, unit,
 * colour, hypo/hyper label, mark icon and the paired rise block. Each resume asks the presenter
 * for notes and comments; the contract callbacks then build or refresh the comment RecyclerView
 * adapter and schedule an elapsed-time refresh that onStop cancels. Mark and period edits go
 * through a NumberPicker dialog whose chosen index is handed to the presenter, and
 * onUpdatePeriodAndMark redraws the affected labels; refreshComment and refreshNote do nothing
 * until onViewCreated has created the presenter.
 */
package com.belmerix.ui.module.glucose_result_information.item;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.bionimeutils.AppUtils;
import com.belmerix.gp920beta.GlucoseResultInformationActivity;
import com.belmerix.gp920beta.PhotoViewerActivity;
import com.belmerix.gp920beta.TakeNotesActivity;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.dialog.GlucoseValueTagDescriptionDialog;
import com.belmerix.gp920beta.fragment.CustomBottomSheetDialogFragment;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.InformationRiseState;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.adapter.GlucoseNoteCommentAdapter;
import com.belmerix.utils.ConnectionsChannel;
import com.belmerix.utils.GlucoseDisplayUtils;
import com.belmerix.utils.GlucoseNoteParameter;
import com.belmerix.utils.GlucoseValueTool;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.MarkAndPeriod;
import com.belmerix.utils.Unit;
import com.belmerix.widget.LoadingWindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the presenter's view and as the listener for the comment adapter's image clicks, the
 * bottom sheet callback and the note parameter callback; every callback works on the single record
 * loaded in getRecordEntity.
 */
public class GlucoseResultInformationItemFragment extends Fragment implements GlucoseResultInformationItemContract.View, View.OnClickListener,
        GlucoseNoteCommentAdapter.OnImageAddClickListener, GlucoseNoteCommentAdapter.OnNoteImageClickListener,
        GlucoseNoteCommentAdapter.OnImageNavigateClickListener,
        CustomBottomSheetDialogFragment.CustomBottomSheetDialogCallback,
        GlucoseNoteParameter.GlucoseNoteParameterCallback {

    private static final String TAG = "GlucoseResultInformationItemFragment";
    /**
     * Request code for the note-taking screen; it is passed to the host activity's
     * startActivityForResult, so the result is delivered to the activity, not to this fragment.
     */
    private static final int GLUCOSE_RESULT_ITEM = 557;
    /**
     * Data type codes compared with getDataType(); codes 0 and 3 both count as meter readings in
     * isDeviceIsMeter.
     */
    private static final int DATA_TYPE_MANUAL = 1;
    private static final int DATA_TYPE_POCT = 2;
    private static final int DATA_TYPE_940 = 3;
    private static final int DATA_TYPE_METER = 0;
    /**
     * Pairing data for the rise block, read from the arguments under "InformationRiseState";
     * setRiseState reads it directly, so the arguments must carry it.
     */
    private InformationRiseState informationRiseState;
    private TextView textRecordTime;
    private TextView textRecordAmOrPm;
    private TextView textMarkDes;
    private TextView textRiseValue;
    private TextView textRiseDes;
    private TextView textRiseTime;
    private TextView valueUnit;
    private TextView textGlucoseValue;
    private TextView textHyperHypo;
    private ImageView dataTypeIcon;
    private ImageView imgMarkIcon;
    private ImageView imgRiseIcon;
    private View viewRiseLineLeft;
    private View viewRiseLineRight;
    private ConstraintLayout constraintRiseDesBlock;
    private ConstraintLayout constraintRiseBlock;
    private GlucoseResultInformationItemContract.Presenter presenter;
    private GlucoseRecordEntity glucoseRecordEntity;
    /**
     * Set in onAttach and cleared in onDetach; presenter calls, dialogs and intents all take their
     * context from here.
     */
    private Context context;
    private Unit unit;
    private boolean is24HR;
    private Profile profile;
    private GlucoseNoteCommentAdapter glucoseNoteCommentAdapter;

    /**
     * Kept so onPause can dismiss an open picker dialog; both dialog buttons set it back to null.
     */
    private AlertDialog markAndPeriodDialog;
    private RecyclerView commentList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set through setCallFromChat and read only when the notes load, so it must be set before then
     * to make the list jump to its last row.
     */
    private boolean isCallFromChat = false;
    /**
     * Scroll offsets in dp, converted with dp2px before use: the negative one moves the list back
     * toward earlier rows, the positive one further toward the end.
     */
    private static final int SCROLL_TOP_POSITION = -200;
    private static final int SCROLL_BOTTOM_POSITION = 400;
    /**
     * Assigned only in getRecordEntity and later handed to the presenter when the mark and period
     * are changed.
     */
    private GlucoseRecordDAO glucoseRecordDAO;

    /**
     * The bundle is expected to hold the record ID under GlucoseRecord.ID and the
     * InformationRiseState; both are read in onViewCreated.
     */
    public static GlucoseResultInformationItemFragment newInstance(@Nullable Bundle bundle) {
        GlucoseResultInformationItemFragment fragment = new GlucoseResultInformationItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_information_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initParam loads the presenter, settings and record that every later step
        // reads, and initView must bind the views before the setters write to them.
        initParam();

        initView(view);

        setDataTypeIcon();

        setValueTextColor();

        setValueText();

        setMarkAndPeriod();

        setOverRangeLabel();

        setRiseState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads notes and comments on every resume, so the list reflects changes made while the
        // fragment was paused; the answer arrives through onGetGlucoseNoteAndComment.
        presenter.getGlucoseNoteAndComment(context, glucoseRecordEntity);
        presenter.syncNotePhotoAndInfoTask(context, glucoseRecordEntity);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The picker dialog is dismissed on pause and its reference dropped, so its confirm button
        // cannot fire after the fragment has paused.
        if (markAndPeriodDialog != null) {
            markAndPeriodDialog.dismiss();
            markAndPeriodDialog = null;
        }
    }

    private void initParam() {
        // The presenter is created first because the profile, 24-hour flag and unit below all come
        // from it, and onResume calls it directly.
        presenter = new GlucoseResultInformationItemPresenter(this, ConnectionsDAO.getInstance(context), context, this);
        profile = presenter.getProfile(context);
        is24HR = presenter.is24HR(context);
        unit = presenter.getUnit(context);

        if (getArguments() != null) {
            informationRiseState = (InformationRiseState) getArguments().getSerializable("InformationRiseState");
        }
        // Runs last in initParam; every setter called after initParam needs glucoseRecordEntity to
        // be set.
        getRecordEntity();
    }

    private void initView(View view) {
        commentList = view.findViewById(R.id.recyclerInformationContentView);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size, so it
        // can skip measuring itself again.
        commentList.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(context);
        commentList.setLayoutManager(linearLayoutManager);
        valueUnit = view.findViewById(R.id.textInformationGlucoseRecordUnit);
        textGlucoseValue = view.findViewById(R.id.textInformationGlucoseRecordValue);
        textHyperHypo = view.findViewById(R.id.textInformationGlucoseRecordHyper);
        // The hyper/hypo label, the mark area and the rise description all route their taps to
        // onClick.
        textHyperHypo.setOnClickListener(this);
        textRecordTime = view.findViewById(R.id.textInformationGlucoseRecordTime);
        textRecordAmOrPm = view.findViewById(R.id.textInformationGlucoseRecordAmOrPm);
        dataTypeIcon = view.findViewById(R.id.imgInformationGlucoseRecordDataType);
        view.findViewById(R.id.constraintLayoutInformationGlucoseRecordMarkDesBackground).setOnClickListener(this);
        textMarkDes = view.findViewById(R.id.textInformationGlucoseRecordMarkDes);
        imgMarkIcon = view.findViewById(R.id.imgInformationGlucoseRecordMarkIcon);
        imgRiseIcon = view.findViewById(R.id.imgInformationGlucoseRecordRiseIcon);
        textRiseValue = view.findViewById(R.id.textInformationGlucoseRecordRiseValue);
        textRiseDes = view.findViewById(R.id.textInformationGlucoseRecordRiseDes);
        textRiseDes.setOnClickListener(this);
        textRiseTime = view.findViewById(R.id.textInformationGlucoseRecordRiseTime);
        constraintRiseBlock = view.findViewById(R.id.constraintInformationGlucoseRecordRiseDesBackground);
        constraintRiseDesBlock = view.findViewById(R.id.constraintInformationGlucoseRecordRiseValueBackground);
        viewRiseLineLeft = view.findViewById(R.id.viewInformationGlucoseRecordRiseLineLeft);
        viewRiseLineRight = view.findViewById(R.id.viewInformationGlucoseRecordRiseLineRight);
    }

    private void getRecordEntity() {
        // Loads nothing when the arguments are null or empty, which leaves glucoseRecordEntity
        // null; a missing ID key reads as 0.
        if (getArguments() != null && !getArguments().isEmpty()) {
            int id = getArguments().getInt(GlucoseRecord.ID);
            glucoseRecordDAO = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
            // The entity is built from the cursor before the cursor is closed, and only the entity
            // is used afterwards.
            Cursor cursor = glucoseRecordDAO.getRecordById(id);
            glucoseRecordEntity = new GlucoseRecordEntity(cursor);
            cursor.close();
        }
    }

    private void setDataTypeIcon() {
        // Types 0 and 3 show the meter icon, type 1 hides the icon, and every other type,
        // including 2, shows the POCT icon.
        if (isDeviceIsMeter()) {
            dataTypeIcon.setImageResource(R.drawable.ic_data_meter);
        } else if (isDeviceIsManual()) {
            dataTypeIcon.setVisibility(View.GONE);
        } else {
            dataTypeIcon.setImageResource(R.drawable.ic_data_poct);
            dataTypeIcon.setAdjustViewBounds(true);
        }
    }

    private void setValueTextColor() {
        // The minimum check runs first, so a value that fails both checks is coloured as low;
        // setOverRangeLabel uses the same order, so colour and label agree.
        if (GlucoseDisplayUtils.INSTANCE.checkGlucoseIsOutOfMinimum(unit, glucoseRecordEntity)) {
            textGlucoseValue.setTextColor(getContextCompatColor(R.color.enterprise_lightblue));
        } else if (GlucoseDisplayUtils.INSTANCE.checkGlucoseIsOutOfMaximum(unit, glucoseRecordEntity)) {
            textGlucoseValue.setTextColor(getContextCompatColor(R.color.enterprise_red));
        } else {
            textGlucoseValue.setTextColor(getContextCompatColor(R.color.enterprise_darkgreen));
        }
    }

    private void setValueText() {
        // The display time comes in as HHmm and is reformatted to HH:mm, e.g. 1405 becomes 14:05,
        // before either clock mode uses it.
        String time = DateFormatTools.getCustomDateFormat(glucoseRecordEntity.getDisplayMeasureTime(), "HHmm", "HH:mm");
        if (is24HR) {
            textRecordTime.setText(time);
            textRecordAmOrPm.setVisibility(View.GONE);
        } else {
            // In 12-hour mode the first element of the split is shown as the time and the last as
            // the AM/PM marker.
            String[] timeString = DateFormatTools.getTimeSystemStringArray(time);
            textRecordTime.setText(timeString[0]);
            textRecordAmOrPm.setVisibility(View.VISIBLE);
            textRecordAmOrPm.setText(timeString[timeString.length - 1]);
        }

        int glucoseValue;
        glucoseValue = glucoseRecordEntity.getDisplayGlucoseValue();
        // Lo and Hi readings show a fixed string instead of a number and take precedence over unit
        // formatting.
        if (GlucoseValueTool.checkGlucoseRecordEntityIsLo(glucoseRecordEntity)) {
            textGlucoseValue.setText(getString(R.string.glucose_item_lo));
        } else if (GlucoseValueTool.checkGlucoseRecordEntityIsHi(glucoseRecordEntity)) {
            textGlucoseValue.setText(getString(R.string.glucose_item_HI));
        } else {
            if (unit == Unit.MG) {
                // For the Egypt language the number is formatted with Locale.ENGLISH instead of
                // the device default locale, so it uses the English locale's digits.
                if (InputHelper.isLanguageIsEgypt()) {
                    textGlucoseValue.setText(String.format(Locale.ENGLISH, "%d", glucoseValue));
                } else {
                    textGlucoseValue.setText(String.format(Locale.getDefault(), "%d", glucoseValue));
                }
            } else {
                // In mmol/L the stored integer goes through AppUtils.getMmolRoundString and is
                // then rounded half-up to one decimal, e.g. a string of 5.55 becomes 5.6.
                BigDecimal bigDecimal = new BigDecimal(AppUtils.getMmolRoundString(glucoseValue)).setScale(1, BigDecimal.ROUND_HALF_UP);
                if (InputHelper.isLanguageIsEgypt()) {
                    textGlucoseValue.setText(String.format(Locale.ENGLISH, "%.1f", bigDecimal));
                } else {
                    textGlucoseValue.setText(String.format(Locale.getDefault(), "%.1f", bigDecimal));
                }
            }
        }

        // The unit label follows the unit setting even when the value shows Lo or Hi.
        if (unit == Unit.MG) {
            valueUnit.setText(getString(R.string.mg_dL));
        } else {
            valueUnit.setText(getString(R.string.mmol_L));
        }
    }

    private void setMarkAndPeriod() {
        // The period and mark pair selects one MarkAndPeriod entry that supplies both the label
        // text and the icon.
        MarkAndPeriod markAndPeriod = MarkAndPeriod.getMarkAndPeriod(glucoseRecordEntity.getDisplayMeasurePeriod(), glucoseRecordEntity.getDisplayMeasureMark());
        textMarkDes.setText(markAndPeriod.getStringRes());
        imgMarkIcon.setImageDrawable(getContextCompatDrawable(markAndPeriod.getDrawableRes()));
    }

    private void setOverRangeLabel() {
        // Shows the hypo label below the minimum and the hyper label above the maximum; INVISIBLE
        // rather than GONE keeps the label's space in the layout when the value is in range.
        if (GlucoseDisplayUtils.INSTANCE.checkGlucoseIsOutOfMinimum(unit, glucoseRecordEntity)) {
            setOverRangeLabelHypo();
        } else if (GlucoseDisplayUtils.INSTANCE.checkGlucoseIsOutOfMaximum(unit, glucoseRecordEntity)) {
            setOverRangeLabelHyper();
        } else {
            textHyperHypo.setVisibility(View.INVISIBLE);
        }
    }

    private void setOverRangeLabelHypo() {
        textHyperHypo.setVisibility(View.VISIBLE);
        textHyperHypo.setText(R.string.hypo);
        textHyperHypo.setBackground(getContextCompatDrawable(R.drawable.bolder_of_label_of_glucose_hypo));
    }

    private void setOverRangeLabelHyper() {
        textHyperHypo.setVisibility(View.VISIBLE);
        textHyperHypo.setText(R.string.hyper);
        textHyperHypo.setBackground(getContextCompatDrawable(R.drawable.bolder_of_label_of_glucose_hyper));
    }

    private void setRiseState() {
        // All rise values are looked up by this record's ID; a paired record gets the full rise
        // block, and an unpaired one gets the branch at the end.
        if (informationRiseState.getHasPaired(glucoseRecordEntity.getId())) {
            String riseTime = informationRiseState.getTime(glucoseRecordEntity.getId());
            int diff = informationRiseState.getDiffValue(glucoseRecordEntity.getId());
            int leftState = informationRiseState.getLeftState(glucoseRecordEntity.getId());
            int rightState = informationRiseState.getRightState(glucoseRecordEntity.getId());

            // The difference is shown without its sign; the direction is carried by the
            // description and icon chosen below.
            if (unit == Unit.MG) {
                textRiseValue.setText(String.valueOf(Math.abs(diff)));
            } else {
                // Example: diff -45 gives ab 45, 45 / 18 = 2.5, shown as 2.5; diff 50 gives
                // 2.777…, rounded half-up to 2.8.
                int ab = Math.abs(diff);
                // mg/dL to mmol/L
                BigDecimal bigDecimal = new BigDecimal(ab / 18.0F).setScale(1, BigDecimal.ROUND_HALF_UP);
                textRiseValue.setText(String.format(Locale.getDefault(), "%.1f", bigDecimal.floatValue()));
            }
            // rise details are only shown for after-meal records
            if (glucoseRecordEntity.getDisplayMeasureMark() != 1) {
                // Only the icon, value and time are hidden; the description and block backgrounds
                // below are still set for every mark.
                imgRiseIcon.setVisibility(View.GONE);
                textRiseValue.setVisibility(View.GONE);
                textRiseTime.setVisibility(View.GONE);
            }

            // Bands by signed diff: above 60 is a high increase, 0 to 29 a low increase and below
            // 0 a decrease, while 30 to 60 inclusive falls to the normal branch; e.g. diff 45
            // shows the normal description with gray time text.
            if (diff > 60) {
                textRiseDes.setText(getString(R.string.high_increase));
                constraintRiseDesBlock.setBackground(getContextCompatDrawable(R.drawable.bolder_of_label_of_glucose_rise_des_hyper));
                constraintRiseBlock.setBackground(getContextCompatDrawable(R.drawable.bolder_of_label_of_glucose_rise_block_hyper));
                textRiseTime.setTextColor(getContextCompatColor(R.color.enterprise_fuchsia));
                imgRiseIcon.setImageDrawable(getContextCompatDrawable(R.drawable.information_rise_label_increase));
            } else if (diff < 30 && diff >= 0) {
                textRiseDes.setText(getString(R.string.low_increase));
                constraintRiseDesBlock.setBackground(getContextCompatDrawable(R.drawable.bolder_of_label_of_glucose_rise_des_hypo));
                constraintRiseBlock.setBackground(getContextCompatDrawable(R.drawable.bolder_of_label_of_glucose_rise_block_hypo));
                textRiseTime.setTextColor(getContextCompatColor(R.color.enterprise_turquoise));
                imgRiseIcon.setImageDrawable(getContextCompatDrawable(R.drawable.information_rise_label_increase));
            } else if (diff < 0) {
                textRiseDes.setText(getString(R.string.decrease));
                constraintRiseDesBlock.setBackground(getContextCompatDrawable(R.drawable.bolder_of_label_of_glucose_rise_des_hypo));
                constraintRiseBlock.setBackground(getContextCompatDrawable(R.drawable.bolder_of_label_of_glucose_rise_block_hypo));
                textRiseTime.setTextColor(getContextCompatColor(R.color.enterprise_turquoise));
                imgRiseIcon.setImageDrawable(getContextCompatDrawable(R.drawable.information_rise_label_decrease));
            } else {
                // The normal branch does not set the rise icon, so it keeps whatever drawable it
                // already has.
                textRiseDes.setText(getString(R.string.good_for_information));
                constraintRiseDesBlock.setBackground(getContextCompatDrawable(R.drawable.bolder_of_label_of_glucose_rise_des_normal));
                constraintRiseBlock.setBackground(getContextCompatDrawable(R.drawable.bolder_of_label_of_glucose_rise_block_normal));
                textRiseTime.setTextColor(getContextCompatColor(R.color.enterprise_gray));
            }
            textRiseTime.setText(riseTime);
            // The left and right states from the pairing data colour the connector lines on either
            // side of this record.
            setRiseLine(leftState, rightState);
        } else {
            // Unpaired: the whole rise block is hidden, and a Hi or Lo reading that still has
            // entries in both line-state maps gets two thin gray lines.
            constraintRiseBlock.setVisibility(View.GONE);
            if ((glucoseRecordEntity.isHi() || glucoseRecordEntity.isLo())) {
                if (informationRiseState.isIdExistInLeftState(glucoseRecordEntity.getId()) && informationRiseState.isIdExistInRightState(glucoseRecordEntity.getId())) {
                    setRiseLine(0, 0);
                }
            }
        }
    }

    /**
     * State codes per side: 0 is a 1 dp gainsboro line, 1 a 6 dp gainsboro line, 2 a 6 dp fuchsia
     * line and 3 a 6 dp turquoise line; any other value leaves that side unchanged.
     */
    private void setRiseLine(int leftState, int rightState) {
        switch (leftState) {
            case 0:
                viewRiseLineLeft.setBackgroundColor(getContextCompatColor(R.color.enterprise_gainsboro));
                setRiseLineHeight(viewRiseLineLeft, 1);
                break;
            case 1:
                viewRiseLineLeft.setBackgroundColor(getContextCompatColor(R.color.enterprise_gainsboro));
                setRiseLineHeight(viewRiseLineLeft, 6);
                break;
            case 2:
                viewRiseLineLeft.setBackgroundColor(getContextCompatColor(R.color.enterprise_fuchsia));
                setRiseLineHeight(viewRiseLineLeft, 6);
                break;
            case 3:
                viewRiseLineLeft.setBackgroundColor(getContextCompatColor(R.color.enterprise_turquoise));
                setRiseLineHeight(viewRiseLineLeft, 6);
                break;
            default:
                break;
        }

        switch (rightState) {
            case 0:
                viewRiseLineRight.setBackgroundColor(getContextCompatColor(R.color.enterprise_gainsboro));
                setRiseLineHeight(viewRiseLineRight, 1);
                break;
            case 1:
                viewRiseLineRight.setBackgroundColor(getContextCompatColor(R.color.enterprise_gainsboro));
                setRiseLineHeight(viewRiseLineRight, 6);
                break;
            case 2:
                viewRiseLineRight.setBackgroundColor(getContextCompatColor(R.color.enterprise_fuchsia));
                setRiseLineHeight(viewRiseLineRight, 6);
                break;
            case 3:
                viewRiseLineRight.setBackgroundColor(getContextCompatColor(R.color.enterprise_turquoise));
                setRiseLineHeight(viewRiseLineRight, 6);
                break;
            default:
                break;
        }
    }

    private void setRiseLineHeight(View view, int newHeightDp) {
        // The height is set in pixels converted from dp through the application context;
        // requestLayout is needed because changing the LayoutParams field alone does not relayout
        // the view.
        view.getLayoutParams().height = AppUtils.dp2px(GP920Application.getInstance(), newHeightDp);
        view.requestLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending elapsed-time refresh so it does not run while stopped; the handler
        // is nulled here and created again the next time the notes load.
        if (refreshElapsedHandler != null) {
            refreshElapsedHandler.removeCallbacks(refreshElapsedRunnable);
            refreshElapsedHandler = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the mark area opens the period picker; tapping either the hyper/hypo label or
        // the rise description shows the same tag description dialog for the current unit.
        if (id == R.id.constraintLayoutInformationGlucoseRecordMarkDesBackground) {
            showRangeSelector();
        } else if (id == R.id.textInformationGlucoseRecordHyper || id == R.id.textInformationGlucoseRecordRiseDes) {
            GlucoseValueTagDescriptionDialog glucoseValueTagDescriptionDialog = new GlucoseValueTagDescriptionDialog(context, unit);
            glucoseValueTagDescriptionDialog.show();
        }
    }

    private void showRangeSelector() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker numberPicker = new NumberPicker(context);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The picker index equals the position in this array, from 0 for wakeup through 8 for
        // midnight, and that index is what the confirm button hands to the presenter.
        final String mValues[] = {getString(R.string.wakeup), getString(R.string.breakfast_before_meal), getString(R.string.breakfast_after_meal), getString(R.string.lunch_before_meal), getString(R.string.lunch_after_meal), getString(R.string.dinner_before_meal), getString(R.string.dinner_after_meal), getString(R.string.bedtime), getString(R.string.midnight)};
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(mValues.length - 1);
        numberPicker.setDisplayedValues(mValues);

        // Preselects the picker from the record; e.g. mark 1 with period 2 selects lunch after
        // meal at index 4, and a pair that no branch matches leaves the picker at its minimum,
        // index 0.
        int measurePeriodSelected = glucoseRecordEntity.getDisplayMeasurePeriod();
        int measureMarkSelected = glucoseRecordEntity.getDisplayMeasureMark();

        // mark: 2 before meal, 1 after meal; period: 1 breakfast, 2 lunch, 3 dinner, 6 wakeup, 0 bedtime, 5 midnight
        if (measureMarkSelected == 2) {
            if (measurePeriodSelected == 1) {
                numberPicker.setValue(getMatchedValue(mValues, getString(R.string.breakfast_before_meal)));
            } else if (measurePeriodSelected == 2) {
                numberPicker.setValue(getMatchedValue(mValues, getString(R.string.lunch_before_meal)));
            } else if (measurePeriodSelected == 3) {
                numberPicker.setValue(getMatchedValue(mValues, getString(R.string.dinner_before_meal)));
            }
        } else if (measureMarkSelected == 1) {
            if (measurePeriodSelected == 1) {
                numberPicker.setValue(getMatchedValue(mValues, getString(R.string.breakfast_after_meal)));
            } else if (measurePeriodSelected == 2) {
                numberPicker.setValue(getMatchedValue(mValues, getString(R.string.lunch_after_meal)));
            } else if (measurePeriodSelected == 3) {
                numberPicker.setValue(getMatchedValue(mValues, getString(R.string.dinner_after_meal)));
            }
        } else {
            // Any mark other than 1 or 2 is matched only against the non-meal periods.
            if (measurePeriodSelected == 6) {
                numberPicker.setValue(getMatchedValue(mValues, getString(R.string.wakeup)));
            } else if (measurePeriodSelected == 0) {
                numberPicker.setValue(getMatchedValue(mValues, getString(R.string.bedtime)));
            } else if (measurePeriodSelected == 5) {
                numberPicker.setValue(getMatchedValue(mValues, getString(R.string.midnight)));
            }
        }

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the picker take the row's free width.
        param.weight = 1;
        linearLayout.addView(numberPicker, param);
        // With wrapping off, the wheel stops at both ends instead of rolling from midnight back to
        // wakeup.
        numberPicker.setWrapSelectorWheel(false);
        markAndPeriodDialog = new AlertDialog.Builder(context)
                .setView(linearLayout)
                .setCancelable(true)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> {
                    // The raw picker index, the DAO kept from getRecordEntity and the profile UID
                    // go to the presenter.
                    presenter.updatePeriodAndMark(context, glucoseRecordDAO, glucoseRecordEntity, numberPicker.getValue(), profile.getUid());
                    markAndPeriodDialog = null;
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                    markAndPeriodDialog = null;
                }).create();
        markAndPeriodDialog.show();
    }

    /**
     * Linear search for the first entry equal to strTarget; it returns 0 when none matches, which
     * is also wakeup's index, and the earliest index when labels repeat.
     */
    private Integer getMatchedValue(String[] mArySource, String
            strTarget) {
        Integer valuePosition = 0;
        for (int i = 0; i < mArySource.length; i++) {
            if (strTarget.equals(mArySource[i])) {
                valuePosition = i;
                break;
            }
        }
        return valuePosition;
    }

    @Override
    public void onGetGlucoseNoteAndComment(GlucoseNoteParameter params, List<ConnectionsChannel> connectionsChannelList, String uid) {
        // A new adapter is built on every load, replacing any earlier one, with this fragment as
        // its three image listeners.
        glucoseNoteCommentAdapter = new GlucoseNoteCommentAdapter(context, params, connectionsChannelList, uid);
        glucoseNoteCommentAdapter.setOnImageAddClickListener(this);
        glucoseNoteCommentAdapter.setOnImageNavigateClickListener(this);
        glucoseNoteCommentAdapter.setOnNoteImageClickListener(this);
        commentList.setAdapter(glucoseNoteCommentAdapter);

        // Schedules one elapsed-time refresh 120000 ms (two minutes) after the load; the runnable
        // does not repost itself, and onStop cancels it.
        refreshElapsedHandler = new Handler();
        refreshElapsedHandler.postDelayed(refreshElapsedRunnable, 120000);
        // When opened from chat, the list jumps to the last row and then, 200 ms later, scrolls a
        // further 400 dp so the end of that row is visible.
        if (isCallFromChat) {
            linearLayoutManager.scrollToPosition(glucoseNoteCommentAdapter.getItemCount() - 1);
            new Handler().postDelayed(() -> {
                commentList.scrollBy(0, AppUtils.dp2px(GP920Application.getInstance(), SCROLL_BOTTOM_POSITION));
            }, 200);
        }
    }

    @Override
    public void onUpdatePeriodAndMark() {
        // Only the mark label, value colour and range label are redrawn; the time, value text and
        // rise block stay as first drawn.
        setMarkAndPeriod();
        setValueTextColor();
        setOverRangeLabel();
    }

    @Override
    public void onRefreshComment(List<ConnectionsChannel> connectionsChanel, String entityName) {
        if (glucoseNoteCommentAdapter != null) {
            // With a single row the presenter reloads everything as in onResume; otherwise the
            // comments are updated in place and the scroll is posted so it runs after the list has
            // taken the update.
            if (glucoseNoteCommentAdapter.getItemCount() == 1) {
                presenter.getGlucoseNoteAndComment(context, glucoseRecordEntity);
            } else {
                glucoseNoteCommentAdapter.updateComment(connectionsChanel);
                commentList.post(() -> smoothScrollToChannel(entityName));
            }
        }
    }

    @Override
    public void onRefreshNote(GlucoseNoteParameter glucoseNoteParameter) {
        // Ignored until the first load has built the adapter.
        if (glucoseNoteCommentAdapter == null) return;
        glucoseNoteCommentAdapter.updateNote(glucoseNoteParameter);
    }

    /**
     * Posted only from onGetGlucoseNoteAndComment after the adapter is assigned, so the adapter
     * exists whenever this runs.
     */
    private Runnable refreshElapsedRunnable = () -> {
        glucoseNoteCommentAdapter.refreshElapsed();
    };
    private Handler refreshElapsedHandler;

    @Override
    public void onImageAddClick() {
        // Opens note taking for this record ID, started from the host activity with
        // GLUCOSE_RESULT_ITEM.
        Intent intent = new Intent(getActivity(), TakeNotesActivity.class);
        intent.putExtra(GlucoseRecord.ID, glucoseRecordEntity.getId());
        getActivity().startActivityForResult(intent, GLUCOSE_RESULT_ITEM);
    }

    @Override
    public void onImageNavigateClick() {
        Bundle bundle = new Bundle();
        // The bottom sheet receives the record ID as a string under record_id.
        bundle.putString("record_id", String.valueOf(glucoseRecordEntity.getId()));

        try {
            // The host must be GlucoseResultInformationActivity; any exception, including a failed
            // cast, is printed and the sheet is not shown, and commitAllowingStateLoss lets the
            // add go through even after the host has saved its state.
            CustomBottomSheetDialogFragment bsdFragment = new CustomBottomSheetDialogFragment(this);
            bsdFragment.setArguments(bundle);
            ((GlucoseResultInformationActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(bsdFragment, "Dialog").commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoteImageClick(ArrayList<Uri> uriList, int position) {
        // Opens the photo viewer at the tapped image, with a callFrom extra naming the adapter.
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putParcelableArrayListExtra("uriList", uriList);
        intent.putExtra("imagePosition", position);
        intent.putExtra("callFrom", "GlucoseNoteCommentAdapter");
        context.startActivity(intent);
    }

    /**
     * Called by the host; does nothing before onViewCreated has created the presenter.
     */
    public void refreshComment(String entityName) {
        if (presenter == null) return;
        presenter.refreshMessageComment(context, glucoseRecordEntity, entityName);
    }

    public GlucoseRecordEntity getGlucoseRecordEntity() {
        return glucoseRecordEntity;
    }

    public void refreshNote() {
        if (presenter == null) return;
        presenter.refreshNote(context, glucoseRecordEntity);
    }

    /**
     * Returns early if the adapter or layout manager is not ready yet.
     */
    public void smoothScrollToChannel(String channelName) {
        if (glucoseNoteCommentAdapter == null || linearLayoutManager == null)
            return;

        // Example with 5 rows: a channel at position 4, the last, smooth-scrolls to the end after
        // 100 ms, while a channel at position 2 puts row 3 at the top and 200 ms later scrolls
        // back 200 dp so the rows above come into view; an empty name or a single row always
        // scrolls to the end.
        if (glucoseNoteCommentAdapter.getItemCount() > 1 && InputHelper.isNotEmpty(channelName)) {
            if (glucoseNoteCommentAdapter.getChannelPosition(channelName) == glucoseNoteCommentAdapter.getItemCount() - 1) {
                commentList.postDelayed(() -> {
                    // The target index lies past the last row, so the smooth scroll runs to the
                    // end of the list.
                    linearLayoutManager.smoothScrollToPosition(commentList, new RecyclerView.State(), glucoseNoteCommentAdapter.getItemCount() + 1);
                }, 100);
            } else {
                linearLayoutManager.scrollToPositionWithOffset(glucoseNoteCommentAdapter.getChannelPosition(channelName) + 1, 0);
                new Handler().postDelayed(() -> {
                    commentList.scrollBy(0, AppUtils.dp2px(GP920Application.getInstance(), SCROLL_TOP_POSITION));
                }, 200);
            }
        } else {
            commentList.postDelayed(() -> {
                linearLayoutManager.smoothScrollToPosition(commentList, new RecyclerView.State(), glucoseNoteCommentAdapter.getItemCount() + 1);
            }, 100);
        }
    }

    public void setCallFromChat(boolean isCallFromChat) {
        this.isCallFromChat = isCallFromChat;
    }

    /**
     * Types 0 and 3 are both treated as meter readings.
     */
    private Boolean isDeviceIsMeter() {
        return (glucoseRecordEntity.getDataType() == DATA_TYPE_METER || glucoseRecordEntity.getDataType() == DATA_TYPE_940);
    }

    private Boolean isDeviceIsPOCT() {
        return (glucoseRecordEntity.getDataType() == DATA_TYPE_POCT);
    }

    private Boolean isDeviceIsManual() {
        return (glucoseRecordEntity.getDataType() == DATA_TYPE_MANUAL);
    }

    /**
     * Colours and drawables resolve through the application's resource service rather than the
     * fragment's context.
     */
    @ColorInt
    private int getContextCompatColor(@ColorRes int color) {
        return GP920Application.getInstance().getResourceService().getColor(color);
    }

    private Drawable getContextCompatDrawable(@DrawableRes int drawable) {
        return GP920Application.getInstance().getResourceService().getDrawable(drawable);
    }

    @Override
    public void onShowLoadingWindow() {
        // Shows a deleting popup anchored to the activity's content root, then after 2500 ms
        // reloads the note and dismisses the popup.
        LoadingWindow loadingWindow = new LoadingWindow(GP920Application.getInstance().getResourceService().getString(R.string.deleting));
        loadingWindow.showAsDropDown(getActivity().findViewById(android.R.id.content), 0, 0);
        new Handler().postDelayed(() -> {
            // Refresh view
            refreshNote();
            loadingWindow.onDismissLoadingWindow();
        }, 2500);
    }

    @Override
    public void onUpdate() {
        // Redraws every row of the current adapter; nothing happens before the first load has
        // built it.
        if (glucoseNoteCommentAdapter != null) {
            glucoseNoteCommentAdapter.notifyDataSetChanged();
        }
    }
}
