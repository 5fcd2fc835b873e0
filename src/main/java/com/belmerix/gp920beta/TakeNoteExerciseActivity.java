/*
 * Lets the user pick an exercise type from a scaling, snapping carousel and a duration from hour
 * and minute wheels, then returns the edited note entity to the caller. initParam splits the
 * incoming entity's minute value into hour and minute and loads the exercise options from the
 * database cursor. If none are stored it starts a sync and returns an empty list, and the carousel
 * is only built once onNetworkEvent has counted as many downloaded options as were announced. The
 * carousel writes the shared optionId and the wheels write hour and minute; done folds them back
 * into the entity as total minutes.
 */
package com.belmerix.gp920beta;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.adapter.ExerciseSelecterAdapter;
import com.belmerix.gp920beta.authorization.SyncNoteInfo;
import com.belmerix.gp920beta.database.dao.NoteOptionDAO;
import com.belmerix.gp920beta.database.tables.NoteOption;
import com.belmerix.gp920beta.item.ExerciseSelecterItem;
import com.belmerix.gp920beta.models.NoteInfoEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.FilePath;
import com.belmerix.ui.module.base.BaseActivity;
import com.leochuan.CenterSnapHelper;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeNoteExerciseActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = TakeNoteExerciseActivity.class.getSimpleName();

    /**
     * Result code passed to setResult when done is tapped, together with the edited entity under
     * "exercise_entity".
     */
    private static final int Exercise = 8003;

    private ArrayList<ExerciseSelecterItem> exerciseItems = new ArrayList<>();
    private RecyclerView exerciseSelector;
    private TextView selectedExercise;
    private WheelView hoursPicker;
    private WheelView minutesPicker;
    private TextView done;
    private TextView hrs;
    private TextView mins;

    private List<Integer> hourList, minList;
    /**
     * Current wheel selections; since both wheel lists start at 0, a wheel position equals its
     * value.
     */
    private int hour = 0, minute = 0;
    /**
     * Seeded from the incoming entity, then overwritten by whichever carousel item is selected.
     */
    private int optionId = 0;
    private NoteInfoEntity exerciseEntity;

    /**
     * The first holds the option count announced by a network event; the second counts
     * option-downloaded events, and the list is rebuilt when the two become equal.
     */
    private int sportOptionCount, downloadSportOptionCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_note_exercise);
        initParam();
        initView();
    }

    @Override
    protected void initParam() {
        hourList = createHourList();
        minList = createMinList();
        sportOptionCount = 0;
        downloadSportOptionCount = 0;
        // Without an entity in the intent, exerciseEntity stays null and the wheels start at 0h
        // 0m.
        NoteInfoEntity exerciseTmp = (NoteInfoEntity) getIntent().getSerializableExtra("exercise_entity");
        if (exerciseTmp != null) {
            exerciseEntity = exerciseTmp;
            optionId = exerciseEntity.getOption_id();
            // The value is a duration in minutes: for 135.0, the int cast runs before the
            // division, so 135/60 gives hour 2 and 135.0 % 60.0 gives minute 15.
            hour = (int) exerciseEntity.getValue().doubleValue()/60;
            minute =  (int) (exerciseEntity.getValue()%60.0);
        }
        exerciseItems = createExerciseData();
    }

    /**
     * Hours 0 to 8, nine entries, used as the hour wheel's data.
     */
    private List<Integer> createHourList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Minutes 0 to 59, used as the minute wheel's data.
     */
    private List<Integer> createMinList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Builds one carousel item per option row, each pointing at the icons directory; the
     * try-with-resources closes the cursor on every path.
     */
    private ArrayList<ExerciseSelecterItem> createExerciseData() {
        ArrayList<ExerciseSelecterItem> list = new ArrayList<>();
        try (Cursor cursor = NoteOptionDAO.getInstance(getApplicationContext()).getExerciseList()) {
            if (cursor.getCount() > 0) {
                // The do-while body runs before the first moveToNext, so the cursor must already
                // be on the first row.
                cursor.moveToFirst();
                do {
                    int option_id = cursor.getInt(cursor.getColumnIndex(NoteOption.ID));
                    String option_text = cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_TEXT));
                    String icon_file_name = cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_ICON));
                    ExerciseSelecterItem item = new ExerciseSelecterItem(option_id, option_text, icon_file_name, new FilePath(this).getIconsDirectory());
                    list.add(item);
                } while (cursor.moveToNext());
            } else {
                // Returns an empty list here, which makes initExerciseSelector skip building the
                // carousel until onNetworkEvent rebuilds the list.
                new SyncNoteInfo(this).syncNoteOptionList();
            }
        }
        return list;
    }

    @Override
    protected void initView() {
        TextView cancel = findViewById(R.id.take_notes_exercise_cancel);
        cancel.setOnClickListener(this);
        done = findViewById(R.id.take_notes_exercise_done);
        done.setOnClickListener(this);
        Button clearSetting = findViewById(R.id.take_notes_exercise_clean_setting);
        clearSetting.setOnClickListener(this);

        selectedExercise = findViewById(R.id.take_notes_exercise_text);
        hoursPicker = findViewById(R.id.take_notes_exercise_picker_hours);
        minutesPicker = findViewById(R.id.take_notes_exercise_picker_minutes);
        hrs = findViewById(R.id.tv_hrs);
        mins = findViewById(R.id.tv_mins);

        initExerciseSelector();
        initTimeWheel();
    }

    /**
     * Called from initView and again from onNetworkEvent after the options arrive; with no items
     * it does nothing, and the label stays as the layout sets it.
     */
    private void initExerciseSelector() {
        if (exerciseItems.size() == 0) {
            return;
        }
        exerciseSelector = findViewById(R.id.exercise_selecter);
        ViewPagerLayoutManager layoutManager = new ScaleLayoutManager(this, 10);

        exerciseSelector.setLayoutManager(layoutManager);
        CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
        centerSnapHelper.attachToRecyclerView(exerciseSelector);
        exerciseSelector.scrollToPosition(0);
        exerciseSelector.setItemAnimator(new DefaultItemAnimator());
        // Takes the last item whose id matches optionId; with no match it falls back to index 0,
        // and optionId is then replaced by that first item's id.
        int defaultIndex = 0;
        for (int i=0; i<exerciseItems.size(); i++) {
            if (exerciseItems.get(i).getOption_id() == optionId) {
                defaultIndex = i;
            }
        }
        selectedExercise.setVisibility(View.VISIBLE);
        selectedExercise.setText(exerciseItems.get(defaultIndex).getExerciseName());
        optionId = exerciseItems.get(defaultIndex%exerciseItems.size()).getOption_id();
        // Start far into the list; positions are mapped back to items with modulo
        int defaultIndexScale = defaultIndex + (exerciseItems.size()*1000);

        // The listener maps a raw layout position to an item with position % size: with 5 items
        // and defaultIndex 2, the start is 2 + 5000 = 5002 and 5002 % 5 = 2.
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {

            // Last selected position, kept so a later drag can grey the icon that was highlighted.
            int index = defaultIndexScale;

            ExerciseSelecterAdapter.ItemHolder currentItemHodler;

            @Override
            public void onPageSelected(int position) {
                index = position;
                // The holder is null when that position is not laid out; the label and optionId
                // are still updated.
                currentItemHodler = (ExerciseSelecterAdapter.ItemHolder) exerciseSelector.findViewHolderForLayoutPosition(position);
                if (currentItemHodler != null) {
                    currentItemHodler.itemImg.setImageDrawable(exerciseItems.get(position%exerciseItems.size()).getBlueImg());
                }
                selectedExercise.setVisibility(View.VISIBLE);
                selectedExercise.setText(exerciseItems.get(position%exerciseItems.size()).getExerciseName());
                optionId = exerciseItems.get(position%exerciseItems.size()).getOption_id();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ExerciseSelecterAdapter.ItemHolder holder =
                        (ExerciseSelecterAdapter.ItemHolder) exerciseSelector.findViewHolderForAdapterPosition(index);
                if (holder != null) {
                    // Dragging greys the current icon and hides the label until the next page is
                    // selected.
                    if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // The label comes back when onPageSelected runs for the page the drag
                        // settles on.
                        holder.itemImg.setImageDrawable(exerciseItems.get(index%exerciseItems.size()).getGrayImg());
                        selectedExercise.setVisibility(View.INVISIBLE);
                    }
                }
            }

        });
        // The adapter gets the same start position that the carousel then scrolls to.
        ExerciseSelecterAdapter exerciseSelecterAdapter = new ExerciseSelecterAdapter(exerciseItems, defaultIndexScale);
        exerciseSelector.setAdapter(exerciseSelecterAdapter);
        // Jumps to the offset start so the default item is centred and the list can be scrolled
        // far in both directions.
        exerciseSelector.scrollToPosition(defaultIndexScale);
    }

    private void initTimeWheel() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // One style object is shared by both wheels.
        style.backgroundColor = ContextCompat.getColor(this, R.color.transparency_100);
        style.selectedTextColor = ContextCompat.getColor(this, R.color.enterprise_blue);
        style.textColor = Color.GRAY;
        style.textSize = 16;
        style.selectedTextSize = 26;
        style.holoBorderColor = ContextCompat.getColor(this, R.color.enterprise_lightgray);
        style.holoBorderWidth = 1;

        // The saved hour is used directly as the position, which works because hourList holds 0 to
        // 8 in order.
        hoursPicker.setSelection(hour);
        hoursPicker.setMinimumHeight(1000);
        hoursPicker.setWheelAdapter(new ArrayWheelAdapter(this));
        hoursPicker.setSkin(WheelView.Skin.Holo);
        hoursPicker.setWheelSize(5);
        hoursPicker.setWheelData(hourList);
        hoursPicker.setStyle(style);
        hoursPicker.setLoop(false);
        // Sets the unit label for the starting value before any wheel event fires.
        setExtraText(true, hour);
        // Each selection updates the field, the unit label and the done button's state.
        hoursPicker.setOnWheelItemSelectedListener((position, o) -> {
            hour = position;
            setExtraText(true, hour);
            setDoneEnable();
        });

        minutesPicker.setSelection(minute);
        minutesPicker.setWheelAdapter(new ArrayWheelAdapter(this));
        minutesPicker.setSkin(WheelView.Skin.Holo);
        minutesPicker.setWheelSize(5);
        minutesPicker.setWheelData(minList);
        minutesPicker.setStyle(style);
        minutesPicker.setLoop(false);
        setExtraText(false, minute);
        minutesPicker.setOnWheelItemSelectedListener((position, o) -> {
            minute = position;
            setExtraText(false, minute);
            setDoneEnable();
        });
    }

    /**
     * The boolean parameter shares its name with the hour wheel field and only chooses which label
     * to update; minutes take the singular string only at exactly 1.
     */
    private void setExtraText(boolean hoursPicker, int position) {
        if (hoursPicker) {
            hrs.setText(checkHours(position));
        } else {
            if (position == 1) {
                mins.setText(getString(R.string.min));
            } else {
                mins.setText(getString(R.string.mins));
            }
        }
    }

    /**
     * For Croatian or Bosnian country locales it returns the number joined to a suffix: 1 to 4 and
     * 21 to 24 take "sata", so 3 gives "3sata" and 5 gives "5sati"; other locales get only the
     * resource word, singular for 1.
     */
    private String checkHours(int number) {
        String result;
        if (Locale.getDefault().getCountry().equals("HR") || Locale.getDefault().getCountry().equals("BA")) {
            if ((number/10 == 0 && number%10 >=1 && number%10 <= 4)
                     || (number/10 == 2) && number%10 >=1 && number%10 <= 4) {
                result = number + "sata";
            } else {
                result = number + "sati";
            }
        } else {
            result = getString((number == 1)? R.string.hr : R.string.hrs);
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded because EventBus rejects registering the same subscriber twice; events posted
        // while the activity is stopped are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_notes_exercise_cancel:
                // Cancel logs the icon files whose names start with "2", then leaves without
                // setting a result.
                File files_handler = new File(new FilePath(this).getIconsDirectory());
                File[] yourFiles = files_handler.listFiles();
                if (yourFiles != null) {
                    Log.d("Files", "Size: "+ yourFiles.length);
                    for (File file : yourFiles) {
                        if (file.getName().startsWith("2")) {
                            Log.d("Files", "FileName:" + file.getAbsolutePath());
                        }
                    }
                }
                onBackPressed();
                break;
            case R.id.take_notes_exercise_done:
                // Stores the modification time, the selected option and the total minutes, so 1h
                // 30m is saved as 90.
                exerciseEntity.setModify_time(DateFormatTools.getCurrentUTC());
                exerciseEntity.setOption_id(optionId);
                exerciseEntity.setValue(hour*60+minute);
                Intent intent = new Intent(this, TakeNotesActivity.class);
                intent.putExtra("exercise_entity", exerciseEntity);
                // The caller reads the entity back from this intent under code 8003.
                setResult(Exercise, intent);
                onBackPressed();
                break;
            case R.id.take_notes_exercise_clean_setting:
                // Resets both wheels to zero; setDoneEnable reads the hour and minute fields,
                // which change only through the wheel listeners.
                hoursPicker.setSelection(0);
                minutesPicker.setSelection(0);
                setDoneEnable();
                break;
        }
    }

    /**
     * The button stays enabled when any duration is chosen, when there is no entity, or when the
     * entity already had a nonzero value, so a saved entry can be cleared to 0.
     */
    private void setDoneEnable() {
        if ((hour != 0 || minute != 0) || exerciseEntity == null || exerciseEntity.getValue() != 0) {
            done.setEnabled(true);
            done.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
        } else {
            // The button is disabled only when both wheels read zero and the entity's stored value
            // is also zero.
            done.setEnabled(false);
            done.setTextColor(ContextCompat.getColor(this, R.color.enterprise_smokygray));
        }
    }

    /**
     * Delivered on the main thread, so it can rebuild views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {
        switch(event.getAction()) {
            case "com.belmerix.gp920.get_support_option_count" :
                // Falls back to 0 when the extra is missing.
                sportOptionCount = event.getIntent().getIntExtra("SPORT_OPTION_COUNT", 0);
                break;
            case "com.belmerix.gp920.downloaded_support_option" :
                downloadSportOptionCount += 1;
                // Rebuilds the list from the database once every announced option has been
                // counted, then builds the carousel.
                if (downloadSportOptionCount == sportOptionCount) {
                    exerciseItems = createExerciseData();
                    initExerciseSelector();
                }
                break;
        }
    }
}
