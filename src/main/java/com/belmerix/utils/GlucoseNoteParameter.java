/*
 * Gathers everything a glucose record's note view needs to show: the text note, carbs, insulin and
 * exercise entries with their units and names, attached photos, and which dividers to draw between
 * entries. The constructor does all the database reads at once and caches the results in fields,
 * which the getters then return. Photos are the exception: they come in through a data-source
 * callback, which replaces the list and calls onUpdate, so the photo-related answers can change
 * after the object is built.
 */
package com.belmerix.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.belmerix.GP920Application;
import com.belmerix.database.dataSource.IGlucoseNotePhotoDataSource;
import com.belmerix.database.entity.glucoseNotePhoto.GlucoseNotePhoto;
import com.belmerix.gp920beta.database.dao.NoteDAO;
import com.belmerix.gp920beta.database.dao.NoteInfoDAO;
import com.belmerix.gp920beta.database.dao.NoteOptionDAO;
import com.belmerix.gp920beta.database.dao.UnitDAO;
import com.belmerix.gp920beta.database.tables.NoteOption;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.models.NoteEntity;
import com.belmerix.gp920beta.models.NoteInfoEntity;
import com.belmerix.gp920beta.utilities.FilePath;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GlucoseNoteParameter {
    private static final String TAG = "GlucoseNoteParameter";

    /**
     * Must be assigned before queryGlucoseNotePhotoList runs, because that method uses it
     * immediately.
     */
    private IGlucoseNotePhotoDataSource glucoseNotePhotoDataSource;
    /**
     * Starts empty so the photo checks return false until the data source hands back a non-empty
     * list.
     */
    private List<GlucoseNotePhoto> glucoseNotePhotoList = new ArrayList<>();
    private GlucoseNoteParameterCallback callback;
    private boolean isHasTextNote;
    /**
     * Set for record data types 2, 3 and 4; the other flags are still computed for those records.
     */
    private boolean isDisableNote;
    private boolean isHasCarbs;
    private boolean isHasInsulin;
    private boolean isHasExercise;
    private boolean isHasNote;
    private String noteText;
    private double carbsValue;
    private String carbsUnit;
    private double insulinValue;
    private String insulinName;
    private String insulinUnit;
    private double exerciseValue;
    private String exerciseName;
    private String exerciseUnit;
    private File exerciseFile;

    public interface GlucoseNoteParameterCallback {
        void onUpdate();
    }

    public GlucoseNoteParameter(Context context, GlucoseRecordEntity glucoseRecordEntity, GlucoseNoteParameterCallback callback) {
        // Assigned before the photo query because the query's lambda calls this.callback, which
        // would be null if the results came back during the constructor.
        this.callback = callback;
        glucoseNotePhotoDataSource = GP920Application.getDatabaseManager().provideGlucoseNotePhotoDataSource();

        int glucoseRecordId = glucoseRecordEntity.getId();
        int glucoseDataType = glucoseRecordEntity.getDataType();

        queryGlucoseNotePhotoList(glucoseRecordId);

        NoteDAO noteDAO = new NoteDAO(context);
        NoteInfoDAO noteInfoDAO = NoteInfoDAO.getInstance(context);
        NoteOptionDAO noteOptionDAO = NoteOptionDAO.getInstance(context);
        UnitDAO unitDAO = UnitDAO.getInstance(context);

        NoteEntity noteEntity = noteDAO.getNoteById(glucoseRecordId);
        NoteInfoEntity noteInfoCarbs = noteInfoDAO.getCarbs(glucoseRecordId);
        NoteInfoEntity noteInfoInsulin = noteInfoDAO.getInsulin(glucoseRecordId);
        NoteInfoEntity noteInfoExercise = noteInfoDAO.getExercise(glucoseRecordId);

        // A note that is null or empty counts as no text note, so noteText stays null.
        isHasTextNote = (noteEntity != null && (!TextUtils.isEmpty(noteEntity.getNote())));
        isDisableNote = (glucoseDataType == 2)
                || (glucoseDataType == 3)
                || (glucoseDataType == 4);

        // A value of zero or less is treated the same as a missing entry: the flag stays false and
        // no unit or option lookup happens.
        isHasCarbs = noteInfoCarbs != null && noteInfoCarbs.getValue() > 0;
        isHasInsulin = noteInfoInsulin != null && noteInfoInsulin.getValue() > 0;
        isHasExercise = noteInfoExercise != null && noteInfoExercise.getValue() > 0;

        // Photos are left out here on purpose; isHasNote() adds them at call time because they can
        // arrive later.
        isHasNote = isHasCarbs || isHasInsulin || isHasExercise || isHasTextNote;

        if (isHasTextNote) {
            noteText = noteEntity.getNote();
        }

        if (isHasCarbs) {
            carbsValue = noteInfoCarbs.getValue();
            // The entry's option row gives the unit id, which UnitDAO turns into a display name;
            // try-with-resources closes the cursor even if a lookup throws.
            try (Cursor cursor = noteOptionDAO.getOption(noteInfoCarbs.getOption_id())) {
                cursor.moveToFirst();
                carbsUnit = unitDAO.getUnitName(cursor.getInt(cursor.getColumnIndex(NoteOption.UNIT_ID)));
            }
        }

        if (isHasInsulin) {
            insulinValue = noteInfoInsulin.getValue();
            try (Cursor cursor = noteOptionDAO.getOption(noteInfoInsulin.getOption_id())) {
                cursor.moveToFirst();
                insulinName = cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_TEXT));
                insulinUnit = unitDAO.getUnitName(cursor.getInt(cursor.getColumnIndex(NoteOption.UNIT_ID)));
            }
        }

        if (isHasExercise) {
            exerciseValue = noteInfoExercise.getValue();
            try (Cursor cursor = noteOptionDAO.getOption(noteInfoExercise.getOption_id())) {
                cursor.moveToFirst();
                exerciseName = cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_TEXT));
                exerciseUnit = unitDAO.getUnitName(cursor.getInt(cursor.getColumnIndex(NoteOption.UNIT_ID)));
                String exerciseIcon = cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_ICON));

                if (!TextUtils.isEmpty(exerciseIcon)) {
                    // The icon is looked for in the app icons directory under the stored name with
                    // a "1_" prefix, so "run.png" becomes "1_run.png"; with no icon, exerciseFile
                    // stays null.
                    exerciseFile = new File(new FilePath(context).getIconsDirectory(), "1_" + exerciseIcon);
                }
            }
        }
    }

    public boolean isHasTextNote() {
        return isHasTextNote;
    }

    public boolean isHasPhoto() {
        return checkGlucoseNotePhotoList();
    }

    public boolean disableNote() {
        return isDisableNote;
    }

    public boolean isHasCarbs() {
        return isHasCarbs;
    }

    public boolean isHasInsulin() {
        return isHasInsulin;
    }

    public boolean isHasExercise() {
        return isHasExercise;
    }

    public boolean isHasNote() {
        // Checks the photo list on every call, so it becomes true once photos arrive, even if no
        // text or entries exist.
        return isHasNote || checkGlucoseNotePhotoList();
    }

    /**
     * Builds a new list on each call with one File per stored photo path, in the data source's
     * order; it is empty when there are no photos.
     */
    public ArrayList<File> getPhotoFileList() {
        ArrayList<File> result = new ArrayList<>();
        if (checkGlucoseNotePhotoList()) {
            for (GlucoseNotePhoto record : glucoseNotePhotoList) {
                String photoPath = record.getPhotoPath();
                File file = new File(photoPath);
                result.add(file);
            }
        }
        return result;
    }

    public ArrayList<Uri> getPhotoUriList() {
        ArrayList<Uri> result = new ArrayList<>();
        ArrayList<File> fileList = getPhotoFileList();
        for (File photoFile : fileList) {
            result.add(Uri.fromFile(photoFile));
        }
        return result;
    }

    public String getNoteText() {
        return noteText;
    }

    public String getCarbsValue() {
        // Formats for the device locale, so 12.5 shows as "12.5" in English and "12,5" in German.
        return NumberFormat.getInstance(Locale.getDefault()).format(carbsValue);
    }

    public String getInsulinValue() {
        return BigDecimalUtils.INSTANCE.doubleSetScale(1, insulinValue).toString();
    }

    public String getExerciseValue() {
        return NumberFormat.getInstance(Locale.getDefault()).format(exerciseValue);
    }

    public String getCarbsUnit() {
        return carbsUnit;
    }

    public String getInsulinName() {
        return insulinName;
    }

    public String getInsulinUnit() {
        return insulinUnit;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public String getExerciseUnit() {
        return exerciseUnit;
    }

    public File getExerciseFile() {
        return exerciseFile;
    }

    public boolean isNeedDivider1() {
        // True when carbs are shown with at least one entry after them; for example, carbs plus
        // exercise alone gives true here and false for divider 2.
        return (isHasCarbs && isHasInsulin) || (isHasCarbs && isHasExercise);
    }

    public boolean isNeedDivider2() {
        // Only needed between insulin and exercise, whether or not carbs are present.
        return isHasInsulin && isHasExercise;
    }

    private boolean checkGlucoseNotePhotoList() {
        return glucoseNotePhotoList.size() > 0;
    }

    private void queryGlucoseNotePhotoList(int recordId) {
        // Lists that are null or empty are ignored, so an earlier non-empty result is never
        // cleared and onUpdate only fires when there are photos to show; the null return satisfies
        // the callback's return type.
        glucoseNotePhotoDataSource.queryPhotoNotDeleteByRecordId(recordId, glucoseNotePhotoList -> {
            if (glucoseNotePhotoList != null && glucoseNotePhotoList.size() > 0) {
                this.glucoseNotePhotoList = glucoseNotePhotoList;
                this.callback.onUpdate();
            }
            return null;
        });
    }
}
