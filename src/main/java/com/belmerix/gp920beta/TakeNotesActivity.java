/*
 * Edits the note attached to one stored glucose record: free text, photos, and insulin, exercise
 * and carbohydrate entries. onCreate reads the record id from the intent, loads the record and its
 * note rows, copies the loaded values into the temp* snapshot, and only then attaches listeners.
 * Each editor screen is started for a result, and onActivityResult stores what it returns in the
 * working fields, after which checkUpdateAndSetDoneEnable compares them with the snapshot to
 * switch Post on or off. Post writes photos, text and note info through the DAOs, starts the sync
 * tasks, updates the record's summary flags, saves it, and returns the record id after a delay.
 * Camera and album access go through EasyPermissions, which reports back by request code.
 */
package com.belmerix.gp920beta;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.authorization.UploadGlucoseRecordQueue;
import com.belmerix.gp920beta.authorization.tasks.NoteInfoSyncTask;
import com.belmerix.gp920beta.authorization.tasks.NoteTextUploadTask;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.database.dao.NoteDAO;
import com.belmerix.gp920beta.database.dao.NoteInfoDAO;
import com.belmerix.gp920beta.database.dao.NoteOptionDAO;
import com.belmerix.gp920beta.database.dao.UnitDAO;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.database.tables.NoteOption;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.models.NoteEntity;
import com.belmerix.gp920beta.models.NoteInfoEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.FilePath;
import com.belmerix.gp920beta.utilities.ImageUtility;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.TakeNotePhotoHelper;
import com.belmerix.utils.BigDecimalUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.KeyboardUtils;
import com.belmerix.widget.LoadingWindow;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class TakeNotesActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Besides logging, this value is sent as the "callFrom" extra to the photo viewer and as the
     * "TAG" extra in the result, so renaming the class changes both.
     */
    private final String TAG = TakeNotesActivity.class.getSimpleName();
    /**
     * Request code for PhotoViewerActivity; its result replaces the whole photo list. It must stay
     * distinct from the 8000 to 8004 codes because onActivityResult tells the editors apart by
     * code alone.
     */
    private static final int PHOTO_VIEWER = 2001;
    private final int IMAGE_REQUIRED_SIZE = 200;
    /**
     * Both permission codes are passed to EasyPermissions and come back in onPermissionsGranted,
     * where each one resumes the action that needed it.
     */
    private static final int PERMISSION_CODE_ON_CREATE_CAMERA = 632;
    private static final int PERMISSION_CODE_ON_CREATE_ALBUM = 633;

    private TextView take_notes_title, cancel, post;
    private EditText noteContent;
    private LinearLayout takeNotePhoto;
    private LinearLayout takeNoteInsulin;
    private LinearLayout takeNoteCarbohydrates;
    private LinearLayout takeNoteExercise;
    private File photoFile;
    private LoadingWindow loadingWindow;
    /**
     * Overwritten from the helper's remaining-slot count just before the album picker opens, and
     * sent to it as maxSelect.
     */
    private int canSelect = 4;
    /**
     * Set by any photo result and never cleared here, so from then on an unchanged text still
     * leaves Post enabled.
     */
    private boolean photoEditted = false;
    private boolean isPostPressed = false;
    /**
     * Mirrors Post's enabled state through setPostButtonEnable; saveNoteToDatabaseAndSync writes
     * and uploads the text only when it is true.
     */
    private boolean isChanged = false;
    /**
     * Only picks the title text; loading and saving work the same in both modes.
     */
    private boolean isEditNote = false;

    private TextView insulinText;
    private TextView insulinValueText;
    private ImageView insulinIcon;
    /**
     * temp* fields hold the values at load time, and the fields without the prefix start from them
     * and then hold the values returned from the editors. Post is enabled when they differ.
     */
    private int tempInsulinOptionId = 0;
    private double tempInsulinValue = 0.00;
    private int insulinOptionId = 0;
    private double insulinValue = 0.00;
    /**
     * The request codes 8000 to 8004 are also the values checked in onActivityResult, so each
     * editor must keep its own code.
     */
    private static final int Insulin = 8002;
    private TextView exerciseText;
    private TextView exerciseValueText;
    private ImageView exerciseIcon;
    private int tempExerciseOptionId = 0;
    private double tempExerciseTime = 0.00;
    private int exerciseOptionId = 0;
    private double exerciseTime;
    private static final int Exercise = 8003;
    private TextView carbsText;
    private TextView carbsValueText;
    private ImageView carbsIcon;
    /**
     * Carbs have no snapshot of the option id, so only a change in the carbs value counts as an
     * edit.
     */
    private double tempCarbsValue = 0.00;
    private int carbsOptionId = 0;
    private double carbsValue = 0.00;
    private static final int Carbs = 8004;
    /**
     * Index of the tapped thumbnail in the photo list, set by setImagePosition and sent to the
     * viewer.
     */
    private int imagePosition = 0;
    private ImageView photoIcon;
    private TextView photoText;
    private LinearLayout ll_photo_area;
    private ImageView image1, image2, image3, image4;
    /**
     * Records which bottom-sheet row was tapped (CAMERA or PHOTO); checkCameraPermission branches
     * on it.
     */
    private int bottomSheetItemSelect = 0;
    /**
     * Starts empty, so a record without note text compares equal to an empty editor and Post stays
     * off.
     */
    private String tempNote = "";

    /**
     * Record id from the intent. 0 means no record was given, and getRecord then leaves the
     * entities and photo helper unset and disables input.
     */
    private int id;
    private GlucoseRecordDAO glucoseRecordDAO;
    /**
     * The glucose record being annotated. Post rewrites its note, photo, insulin, sport and
     * carbohydrates flags and its modify time before saving.
     */
    GlucoseRecordEntity entity;
    NoteInfoEntity insulinEntity;
    NoteInfoEntity exerciseEntity;
    NoteInfoEntity carbsEntity;
    NoteEntity noteEntity;
    BottomSheetDialog dialog;

    /**
     * Created only in getRecord when id is not 0. It holds the photo Uri list that the photo area,
     * viewer, picker and save all share.
     */
    TakeNotePhotoHelper takeNotePhotoHelper;

    /**
     * CAMERA and PHOTO serve both as request codes and as bottomSheetItemSelect values.
     */
    private static final int CAMERA = 8000;
    private static final int PHOTO = 8001;

    private TextView textCamera;
    private String[] permsCamera = {Manifest.permission.CAMERA};
    /**
     * Album permissions for API levels below 33; permsAlbumSDKTIRAMISU is used from 33 up.
     */
    private String[] permsAlbum = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private String[] permsAlbumSDKTIRAMISU = {
            Manifest.permission.READ_MEDIA_IMAGES
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, and findView must run before getRecord, because
        // getRecord disables the Post, text and photo views when there is no record id.
        setContentView(R.layout.activity_take_notes);
        Intent intent = getIntent();
        glucoseRecordDAO = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
        id = intent.getIntExtra(GlucoseRecord.ID, 0);
        isEditNote = intent.getBooleanExtra("isEditNote", false);
        findView();
        // Keeps the soft keyboard hidden when the screen opens, even though the text field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Loading must come before setDefaultView and setTempCheckData, which both read the loaded
        // entities.
        getRecord();
        setDefaultView();
        setTempCheckData();
        createImagesDirectory();
        // Listeners are attached last, so filling the text field in setDefaultView does not fire
        // the text watcher and enable Post.
        setOnClickListenerEvent();
    }

    private void findView() {
        take_notes_title = findViewById(R.id.take_notes_title);
        cancel = findViewById(R.id.take_notes_cancel);
        post = findViewById(R.id.take_notes_post);
        noteContent = findViewById(R.id.take_notes_content);
        takeNotePhoto = findViewById(R.id.take_notes_photo);
        takeNoteInsulin = findViewById(R.id.take_notes_insulin);
        takeNoteCarbohydrates = findViewById(R.id.take_notes_carbohydrates);
        takeNoteExercise = findViewById(R.id.take_notes_exercise);
        takeNoteContentLayout = findViewById(R.id.take_notes_content_dynamic_layout);

        ll_photo_area = findViewById(R.id.ll_photo_area);

        insulinIcon = findViewById(R.id.take_note_insulin_icon);
        insulinText = findViewById(R.id.take_note_insulin_text);
        insulinValueText = findViewById(R.id.take_note_insulin_value_text);

        exerciseIcon = findViewById(R.id.take_notes_exercise_icon);
        exerciseText = findViewById(R.id.take_note_exercise_text);
        exerciseValueText = findViewById(R.id.take_note_exercise_value_text);

        carbsIcon = findViewById(R.id.take_notes_carbs_icon);
        carbsText = findViewById(R.id.take_notes_carbs_text);
        carbsValueText = findViewById(R.id.take_notes_carbs_value_text);

        photoIcon = findViewById(R.id.take_note_photo_icon);
        photoText = findViewById(R.id.take_notes_photo_text);
    }

    private void setDefaultView() {
        // The text is filled only when a note row was loaded; otherwise the field keeps its layout
        // default.
        if (noteEntity != null) {
            noteContent.setText(noteEntity.getNote());
        }
        if (isEditNote) {
            take_notes_title.setText(getString(R.string.edit_note));
        } else {
            take_notes_title.setText(getString(R.string.take_notes));
        }
        // The photo row and area are drawn only when a record was loaded, because both read the
        // photo helper.
        if (takeNotePhotoHelper != null) {
            setPhotoView();
            setPhotoArea();
        }
        setNoteInfoView();
    }

    private void setTempCheckData() {
        // A missing or empty note leaves tempNote at "", which still matches an empty editor.
        if (noteEntity != null && noteEntity.getNote() != null && !noteEntity.getNote().equals("")) {
            tempNote = noteEntity.getNote();
        }

        // Option ids are taken only from entities that have a non-zero id, that is, from loaded
        // rows; values are taken whenever they are non-zero. For example, an insulin row with
        // option 3 and value 2.5 gives tempInsulinOptionId 3 and tempInsulinValue 2.5.
        if (insulinEntity != null && insulinEntity.getId() != 0) {
            tempInsulinOptionId = insulinEntity.getOption_id();
        } else {
            tempInsulinOptionId = 0;
        }

        if (insulinEntity != null && insulinEntity.getValue() != 0.00) {
            tempInsulinValue = insulinEntity.getValue();
        } else {
            tempInsulinValue = 0.00;
        }

        if (exerciseEntity != null && exerciseEntity.getId() != 0) {
            tempExerciseOptionId = exerciseEntity.getOption_id();
        } else {
            tempExerciseOptionId = 0;
        }

        if (exerciseEntity != null && exerciseEntity.getValue() != 0.00) {
            tempExerciseTime = exerciseEntity.getValue();
        } else {
            tempExerciseTime = 0.00;
        }

        if (carbsEntity != null && carbsEntity.getValue() != 0.00) {
            tempCarbsValue = carbsEntity.getValue();
        } else {
            tempCarbsValue = 0.00;
        }

        // The working values start equal to the snapshot, so checkUpdateAndSetDoneEnable finds
        // nothing changed until an editor returns something different.
        insulinOptionId = tempInsulinOptionId;
        insulinValue = tempInsulinValue;
        exerciseOptionId = tempExerciseOptionId;
        exerciseTime = tempExerciseTime;
        carbsValue = tempCarbsValue;
    }

    private void setOnClickListenerEvent() {
        cancel.setOnClickListener(clickListener);
        post.setOnClickListener(clickListener);
        // setOnClickListener makes a view clickable, so Post is made unclickable again after its
        // listener is attached. Post starts disabled, and onBackPressed relies on that to skip the
        // discard prompt.
        post.setClickable(false);
        takeNotePhoto.setOnClickListener(clickListener);
        noteContent.addTextChangedListener(textWatcher);
        takeNoteExercise.setOnClickListener(clickListener);
        takeNoteCarbohydrates.setOnClickListener(clickListener);
        takeNoteInsulin.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes taps by view id for Cancel, Post and the four note rows, which all share this
            // listener.
            switch (v.getId()) {
                case R.id.take_notes_cancel:
                    onBackPressed();
                    break;
                case R.id.take_notes_post:
                    // The keyboard is hidden first. The loading window appears 250 ms later on the
                    // main thread, once the keyboard has started to close.
                    KeyboardUtils.hideKeyboard(getCurrentFocus(), getApplicationContext());
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        loadingWindow = new LoadingWindow(getString(R.string.processing));
                        loadingWindow.showAsDropDown(findViewById(android.R.id.content), 0, 0);
                    }, 250);

                    isPostPressed = true;
                    // Post is made unclickable directly rather than through setPostButtonEnable,
                    // so isChanged stays true for saveNoteToDatabaseAndSync below. An unclickable
                    // Post also makes a back press skip the discard prompt.
                    post.setClickable(false);

                    // The photo flag is based on this size, which is read before savePhoto runs.
                    int count = takeNotePhotoHelper.getPhotoUriListSize();
                    takeNotePhotoHelper.savePhoto(entity);
                    saveNoteToDatabaseAndSync();
                    saveNoteOptionToDatabaseAndSync();

                    // Each flag is 1 when its part has content and 0 otherwise, except sport.
                    // Sport stores the exercise option id, so an exercise with option 7 and 30
                    // minutes gives sport 7, and a zero value gives 0.
                    if (InputHelper.isEmpty(noteContent.getText().toString())) {
                        entity.setNote(0);
                    } else {
                        entity.setNote(1);
                    }

                    if (count == 0) {
                        entity.setPhoto(0);
                    } else {
                        entity.setPhoto(1);
                    }

                    if (insulinEntity != null && insulinEntity.getValue() != 0.0) {
                        entity.setInsulin(1);
                    } else {
                        entity.setInsulin(0);
                    }

                    if (exerciseEntity != null && exerciseEntity.getValue() != 0.0) {
                        entity.setSport(exerciseEntity.getOption_id());
                    } else {
                        entity.setSport(0);
                    }

                    if (carbsEntity != null && carbsEntity.getValue() != 0.0) {
                        entity.setCarbohydrates(1);
                    } else {
                        entity.setCarbohydrates(0);
                    }

                    // The modify time is set just before the record is saved, so the saved row
                    // carries the time of this post.
                    entity.setLastModifyTime(DateFormatTools.getCurrentUTC());
                    glucoseRecordDAO.saveRecordToDatabase(entity);

                    Handler handler2 = new Handler();
                    // After 2.5 s the result goes back to the caller and the loading window,
                    // created at 250 ms, is dismissed. The null check covers the case where it was
                    // never created.
                    handler2.postDelayed(() -> {
                        gotoInformationActivity();

                        if (loadingWindow != null) {
                            loadingWindow.onDismissLoadingWindow();
                        }

                    }, 2500);
                    break;
                case R.id.take_notes_photo:
                    // The picker opens only while there is room; otherwise
                    // IsPictureCountOutOfLimit shows the limit toast instead.
                    if (!IsPictureCountOutOfLimit()) {
                        doPictureSelect();
                    }
                    break;
                case R.id.take_notes_insulin:
                    doInsulinIntake();
                    break;
                case R.id.take_notes_exercise:
                    doExercise();
                    break;
                case R.id.take_notes_carbohydrates:
                    doCarbohydrates();
                    break;
            }
        }
    };

    private void addImageView(ArrayList<Uri> photoUriList, int photoLayoutWidth) {
        // The photo area holds one inflated layout at a time, and the old one is removed before
        // the new one is added. Because findViewById searches the whole activity and the one- and
        // zero-photo layouts reuse the same image id, removing first keeps the lookup from
        // returning the old view.
        if (ll_photo_area.getChildCount() == 1) ll_photo_area.removeViewAt(0);
        int photoUriListSize = takeNotePhotoHelper.getPhotoUriListSize();
        // The layout is picked from the helper's photo count. Zero shows an empty single slot with
        // no click handler. A size outside 0 to 4 matches no case, so the area is left empty.
        switch (photoUriListSize) {
            case 0:
                View photoAreaLayout_one = getLayoutInflater().inflate(R.layout.sub_take_notes_photo_1, ll_photo_area, false);
                photoAreaLayout_one.setLayoutParams(getParams(photoAreaLayout_one.getLayoutParams(), photoLayoutWidth, 1));
                ll_photo_area.addView(photoAreaLayout_one);

                image1 = findViewById(R.id.sub_take_notes_photo_1_image);
                image1.setImageBitmap(null);
                image1.setOnClickListener(null);
                break;
            case 1:
                View photoAreaLayout_one2 = getLayoutInflater().inflate(R.layout.sub_take_notes_photo_1, ll_photo_area, false);
                photoAreaLayout_one2.setLayoutParams(getParams(photoAreaLayout_one2.getLayoutParams(), photoLayoutWidth, 1));
                ll_photo_area.addView(photoAreaLayout_one2);

                image1 = findViewById(R.id.sub_take_notes_photo_1_image);
                setNoteImageViewProperty(image1, photoUriList.get(0));
                break;
            case 2:
                View photoAreaLayout_two = getLayoutInflater().inflate(R.layout.sub_take_notes_photo_2_with_blank_bottom, ll_photo_area, false);
                photoAreaLayout_two.setLayoutParams(getParams(photoAreaLayout_two.getLayoutParams(), photoLayoutWidth, 1));
                ll_photo_area.addView(photoAreaLayout_two);

                image1 = findViewById(R.id.sub_take_notes_photo_2_image1);
                image2 = findViewById(R.id.sub_take_notes_photo_2_image2);

                setNoteImageViewProperty(image1, photoUriList.get(0));
                setNoteImageViewProperty(image2, photoUriList.get(1));
                break;
            case 3:
                View photoAreaLayout_three = getLayoutInflater().inflate(R.layout.sub_take_notes_photo_3, ll_photo_area, false);
                photoAreaLayout_three.setLayoutParams(getParams(photoAreaLayout_three.getLayoutParams(), photoLayoutWidth, 1));
                ll_photo_area.addView(photoAreaLayout_three);

                image1 = findViewById(R.id.sub_take_notes_photo_3_image1);
                image2 = findViewById(R.id.sub_take_notes_photo_3_image2);
                image3 = findViewById(R.id.sub_take_notes_photo_3_image3);

                setNoteImageViewProperty(image1, photoUriList.get(0));
                setNoteImageViewProperty(image2, photoUriList.get(1));
                setNoteImageViewProperty(image3, photoUriList.get(2));
                break;
            case 4:
                View photoAreaLayout_four = getLayoutInflater().inflate(R.layout.sub_take_notes_photo_4, ll_photo_area, false);
                photoAreaLayout_four.setLayoutParams(getParams(photoAreaLayout_four.getLayoutParams(), photoLayoutWidth, 1));
                ll_photo_area.addView(photoAreaLayout_four);

                image1 = findViewById(R.id.sub_take_notes_photo_4_image1);
                image2 = findViewById(R.id.sub_take_notes_photo_4_image2);
                image3 = findViewById(R.id.sub_take_notes_photo_4_image3);
                image4 = findViewById(R.id.sub_take_notes_photo_4_image4);

                setNoteImageViewProperty(image1, photoUriList.get(0));
                setNoteImageViewProperty(image2, photoUriList.get(1));
                setNoteImageViewProperty(image3, photoUriList.get(2));
                setNoteImageViewProperty(image4, photoUriList.get(3));
                break;
        }
    }

    private LinearLayout.LayoutParams getParams(ViewGroup.LayoutParams layoutParams, int measureWidth, int heightDivide) {
        // The cast holds because the layouts are inflated with ll_photo_area, a LinearLayout, as
        // the parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
        params.width = measureWidth;
        // The height is the width times 0.606, truncated to an int, then divided by heightDivide.
        // For example, width 1000 with divide 1 gives 606.
        params.height = (int) (measureWidth * 0.606f) / heightDivide;
        return params;
    }

    private void setNoteImageViewProperty(ImageView imgview, Uri photoUri) {
        String filePath = takeNotePhotoHelper.getFilePathByUri(photoUri);
        imgview.setImageURI(photoUri);
        // The tag holds the file path, which the thumbnail click handler matches against the list
        // to find the tapped index.
        imgview.setTag(filePath);
        imgview.setOnClickListener(ivOnClickListener);
    }

    private LinearLayout takeNoteContentLayout;

    private View.OnClickListener ivOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The viewer gets the full Uri list and the tapped index. Its returned list is handled
            // in the PHOTO_VIEWER branch of onActivityResult.
            Intent intent = new Intent(TakeNotesActivity.this, PhotoViewerActivity.class);
            ArrayList<Uri> photoUriList = takeNotePhotoHelper.getPhotoUriList();
            intent.putParcelableArrayListExtra("uriList", photoUriList);
            setImagePosition(photoUriList, view.getTag().toString());
            intent.putExtra("imagePosition", imagePosition);
            intent.putExtra("callFrom", TAG);
            startActivityForResult(intent, PHOTO_VIEWER);
        }

        private void setImagePosition(ArrayList<Uri> photoUriList, String tag) {
            // Each Uri is converted to a file path and compared with the tag. If several match,
            // the last one wins; if none matches, imagePosition keeps its previous value, which is
            // 0 at first.
            for (int i = 0; i < photoUriList.size(); i++) {
                String filePath = takeNotePhotoHelper.getFilePathByUri(photoUriList.get(i));
                if (tag.equals(filePath)) imagePosition = i;
            }
        }
    };

    private void gotoInformationActivity() {
        // Returns RESULT_OK with this class's TAG and the record id, so the caller can tell which
        // screen finished and reload that record.
        Intent intent = new Intent();
        intent.putExtra("TAG", TAG);
        intent.putExtra(GlucoseRecord.ID, entity.getId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void saveNoteToDatabaseAndSync() {
        // The text is written only when something changed. A NoteEntity keyed by the record id is
        // created if none was loaded, and is_synced 0 marks it as waiting for upload.
        if (isChanged) {
            if (noteEntity == null) {
                noteEntity = new NoteEntity(id);
            }
            noteEntity.setNote(noteContent.getText().toString());
            noteEntity.setIs_synced(0);
            new NoteDAO(getApplicationContext()).saveNote(noteEntity);
        }

        // The upload runs only when online. If the record itself has not synced yet, the whole
        // record is queued; otherwise only the note text is sent.
        if (isChanged && NetworkUtil.getConnectivityEnable(getApplication())) {
            if (entity.getIsSynced() == 0)
                UploadGlucoseRecordQueue.Companion.getInstance().startUploadGlucoseRecord(entity, false);
            else new NoteTextUploadTask(getApplication(), entity).start();
        }
    }

    private void saveNoteOptionToDatabaseAndSync() {
        // All three entries are saved on every post, whether or not they changed, and then
        // NoteInfoSyncTask is started for the record.
        saveInsulin();
        saveExercise();
        saveCarbs();
        new NoteInfoSyncTask(getApplicationContext(), entity, null).start();
    }

    private void saveInsulin() {
        NoteInfoDAO.getInstance(getApplicationContext()).saveNoteInfo(insulinEntity);
    }

    private void saveExercise() {
        NoteInfoDAO.getInstance(getApplicationContext()).saveNoteInfo(exerciseEntity);
    }

    private void saveCarbs() {
        NoteInfoDAO.getInstance(getApplicationContext()).saveNoteInfo(carbsEntity);
    }

    @Override
    public void onBackPressed() {
        // An enabled Post means there are unsaved edits, so the user is asked to discard or keep
        // them. Discard closes the screen without setting a result; Keep only closes the prompt.
        if (post.isClickable()) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.discard))
                    .setMessage(getString(R.string.discard_changes))
                    .setPositiveButton(R.string.discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.keep, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把结果交给EasyPermissions处理，会回调里面具体的方法
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void getRecord() {
        if (id != 0) {
            // try-with-resources closes the cursor once the entity has been built from it.
            try (Cursor cursor = glucoseRecordDAO.getRecordById(id)) {
                entity = new GlucoseRecordEntity(cursor);
            }
            noteEntity = new NoteDAO(getApplication()).getNoteById(id);
            insulinEntity = NoteInfoDAO.getInstance(getApplicationContext()).getInsulin(id);
            exerciseEntity = NoteInfoDAO.getInstance(getApplicationContext()).getExercise(id);
            carbsEntity = NoteInfoDAO.getInstance(getApplicationContext()).getCarbs(id);
            // The photo helper is bound to the loaded record's id, which is why every photo path
            // needs a record.
            takeNotePhotoHelper = new TakeNotePhotoHelper(entity.getId(), this);
        } else {
            // With no record id, Post, the text field and the photo row are disabled.
            post.setClickable(false);
            noteContent.setEnabled(false);
            takeNotePhoto.setClickable(false);
        }
    }

    // Photo功能 Start
    private void doPictureSelect() {
        // A new bottom sheet is built on every tap and kept in the dialog field. createCamera,
        // createAlbum and the permission callbacks dismiss it later.
        dialog = new BottomSheetDialog(this);
        View sheetView = LayoutInflater.from(this).inflate(R.layout.dialog_picture_bottom_sheet, null, false);
        textCamera = sheetView.findViewById(R.id.textDialogPictureBottomSheetCamera);
        textCamera.setOnClickListener((View.OnClickListener) view -> {
            // Both rows go through checkCameraPermission, which uses bottomSheetItemSelect to
            // decide which permissions to check.
            bottomSheetItemSelect = CAMERA;
            checkCameraPermission();
        });
        TextView textAlbum = sheetView.findViewById(R.id.textDialogPictureBottomSheetAlbum);
        textAlbum.setOnClickListener((View.OnClickListener) view -> {
            bottomSheetItemSelect = PHOTO;
            checkCameraPermission();
        });
        TextView textCancel = sheetView.findViewById(R.id.textDialogPictureBottomSheetCancel);
        textCancel.setOnClickListener((View.OnClickListener) view -> {
            dialog.dismiss();
        });

        dialog.setContentView(sheetView);
        dialog.show();
    }

    private void createCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Runs only if some app can handle image capture. If the image file cannot be created, the
        // IOException is ignored, photoFile stays null, and nothing is launched.
        if (intent.resolveActivity(getPackageManager()) != null) {
            photoFile = null;

            try {
                ImageUtility impl = new ImageUtility(this);
                photoFile = impl.createImageFile();
            } catch (IOException ex) {
            }

            if (photoFile != null) {
                // The authority is the package name plus ".fileprovider", which must match the
                // provider declared for this app. The camera writes the full-size image to this
                // file.
                Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, CAMERA);
                dialog.dismiss();
            }
        }
    }

    private void createAlbum() {
        // The number of free slots is read just before launch, so the picker cannot exceed the
        // photo limit.
        canSelect = takeNotePhotoHelper.getCanSelectCount();
        Intent intent = new Intent(this, TakeNotePhotoPickerActivity.class);
        intent.putExtra("targetDateTime", entity.getDisplayMeasureDatetime());
        intent.putExtra("maxSelect", canSelect);
        intent.putExtra("showHeader", true);
        startActivityForResult(intent, PHOTO);
        dialog.dismiss();
    }

    private void createImagesDirectory() {
        // Makes sure the images directory exists before any photo file is created in it.
        File file = new File(new FilePath(this).getImagesDirectory());
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        // Album results are handled whenever data is present, whatever the result code. Each
        // returned path string is parsed as a Uri and appended to the helper's list.
        if (requestCode == PHOTO) {
            if (data != null) {
                List<String> photoList = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                if (photoList != null) {
                    for (String filePath : photoList) {
                        Uri uri = Uri.parse(filePath);
                        takeNotePhotoHelper.addPhotoUri(uri);
                    }
                    setPhotoArea();
                    photoEditted = true;
                    setPhotoView();
                    checkUpdateAndSetDoneEnable();
                }
            }
        }

        // The captured file is scaled, the original is deleted, and a JPEG at quality 90 is
        // written to the same path. The scaled bitmap is read before the delete, so the order
        // matters. The new file's Uri is then added and the views are refreshed.
        if (requestCode == CAMERA && resultCode == RESULT_OK) {
            if (photoFile != null) {
                Bitmap scaleImage = null;
                try {
                    ImageUtility impl = new ImageUtility(this);
                    scaleImage = impl.scaleImage(Uri.fromFile(photoFile));
                    File outputFile = new File(photoFile.getParent() + "/" + photoFile.getName());
                    photoFile.delete();
                    FileOutputStream out = new FileOutputStream(outputFile);
                    scaleImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                    scaleImage.recycle();

                    takeNotePhotoHelper.addPhotoUri(Uri.fromFile(outputFile));
                    setPhotoArea();
                    photoEditted = true;
                    setPhotoView();
                    checkUpdateAndSetDoneEnable();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The editor returns a whole entity, which replaces the current one. Its option id and
        // value are copied into the working fields that checkUpdateAndSetDoneEnable compares.
        if (requestCode == Insulin) {
            if (data != null) {
                insulinEntity = (NoteInfoEntity) data.getSerializableExtra("insulin_entity");
                insulinOptionId = insulinEntity.getOption_id();
                insulinValue = insulinEntity.getValue();
                insulinEntity.setOption_id(insulinOptionId);
                insulinEntity.setValue(insulinValue);
                checkUpdateAndSetDoneEnable();
                setNoteInfoView();
            }
        }
        // Same flow as insulin: the returned entity's option id and minutes become the working
        // exercise values.
        if (requestCode == Exercise) {
            if (data != null) {
                exerciseEntity = (NoteInfoEntity) data.getSerializableExtra("exercise_entity");
                exerciseOptionId = exerciseEntity.getOption_id();
                exerciseTime = exerciseEntity.getValue();
                checkUpdateAndSetDoneEnable();
                setNoteInfoView();
            }
        }
        // carbsOptionId is updated here, but only carbsValue takes part in the change check.
        if (requestCode == Carbs) {
            if (data != null) {
                carbsEntity = (NoteInfoEntity) data.getSerializableExtra("carbs_entity");
                carbsOptionId = carbsEntity.getOption_id();
                carbsValue = carbsEntity.getValue();
                carbsEntity.setOption_id(carbsOptionId);
                carbsEntity.setValue(carbsValue);
                checkUpdateAndSetDoneEnable();
                setNoteInfoView();
            }
        }
        // The viewer may have removed photos, so its list replaces the helper's list and the area
        // is rebuilt.
        if (requestCode == PHOTO_VIEWER) {
            if (data != null) {
                Log.d(TAG, "onActivityResult: requestCode = 2001");
                ArrayList<Uri> newPhotoUriList = data.getParcelableArrayListExtra("uriList");
                takeNotePhotoHelper.updatePhotoUriList(newPhotoUriList);
                setPhotoArea();
                photoEditted = true;
                setPhotoView();
                checkUpdateAndSetDoneEnable();
            }
        }
    }

    private Boolean IsPictureCountOutOfLimit() {
        int count = takeNotePhotoHelper.getPhotoUriListSize();
        // The toast fills the notice string with the maximum count. The Boolean result is unboxed
        // by the caller.
        if (count >= TakeNotePhotoHelper.MAX_PHOTO_COUNT) {
            Toast.makeText(this, String.format(getString(R.string.max_pictures_notice), String.valueOf(TakeNotePhotoHelper.MAX_PHOTO_COUNT)), Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    private void doInsulinIntake() {
        // With no loaded entry, a new one is made for the record from the current working values,
        // the current UTC time and the insulin type, and is sent to the editor.
        if (insulinEntity == null) {
            insulinEntity = new NoteInfoEntity(entity.getId(), insulinOptionId, insulinValue, DateFormatTools.getCurrentUTC(), NoteInfoDAO.INSULIN_TYPE);
        }
        Intent intent = new Intent(this, TakeNoteInsulinActivity.class);
        intent.putExtra("insulin_entity", insulinEntity);
        startActivityForResult(intent, Insulin);
    }

    private void doExercise() {
        // Same as insulin: a new exercise entry is built from the working option id and time when
        // none exists.
        if (exerciseEntity == null) {
            exerciseEntity = new NoteInfoEntity(entity.getId(), exerciseOptionId, exerciseTime, DateFormatTools.getCurrentUTC(), NoteInfoDAO.EXERCISE_TYPE);
        }
        Intent intent = new Intent(this, TakeNoteExerciseActivity.class);
        intent.putExtra("exercise_entity", exerciseEntity);
        startActivityForResult(intent, Exercise);
    }

    private void doCarbohydrates() {
        if (carbsEntity == null) {
            // The carbs option id comes from the first carbohydrates-type option. If there is none,
            // carbsOptionId keeps its current value, 0 at first.
            try (Cursor cursor = NoteOptionDAO.getInstance(getApplicationContext()).getOptionByType(NoteInfoDAO.CARBOHYDRATES_TYPE)) {
                if (cursor.moveToFirst()) {
                    carbsOptionId = cursor.getInt(cursor.getColumnIndex(NoteOption.ID));
                }
                // The type matches the option type queried above.
                carbsEntity = new NoteInfoEntity(entity.getId(), carbsOptionId, carbsValue, DateFormatTools.getCurrentUTC(), NoteInfoDAO.CARBOHYDRATES_TYPE);
            }
        }
        Intent intent = new Intent(this, TakeNoteCarbsActivity.class);
        intent.putExtra("carbs_entity", carbsEntity);
        startActivityForResult(intent, Carbs);
    }

    private void setNoteInfoView() {
        // Refreshes the three info rows from the current entities after loading and after each
        // editor result.
        setInsulinView();
        setExerciseView();
        setCarbsView();
    }

    private void setPhotoView() {
        int photoAlbumSize = takeNotePhotoHelper.getPhotoUriListSize();
        // Any photo in the list turns the photo row blue; an empty list shows the default icon and
        // grey text.
        if (photoAlbumSize > 0) {
            photoIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_camera_blue));
            photoText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
        } else {
            photoIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_camera_default));
            photoText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_lightblack));
        }
    }

    private void setInsulinView() {
        // The row is highlighted only when the value is non-zero. Its label and unit name come
        // from the selected option row; if that row is missing, both stay empty.
        if (insulinEntity != null && insulinEntity.getValue() != 0.0) {
            insulinText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
            insulinValueText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
            try (Cursor cursor = NoteOptionDAO.getInstance(getApplicationContext()).getOption(insulinEntity.getOption_id())) {
                String insulinText = "";
                String insulinValueText = "";

                if (cursor.moveToFirst()) {
                    insulinText = cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_TEXT));
                    int unitId = cursor.getInt(cursor.getColumnIndex(NoteOption.UNIT_ID));
                    String unit = UnitDAO.getInstance(getApplicationContext()).getUnitName(unitId);
                    insulinValueText = unit;
                }
                cursor.close();
                this.insulinText.setText(insulinText);
                // The value is shown with one decimal place, so a value of 3 is displayed as "3.0"
                // followed by the unit name.
                BigDecimal decimal = BigDecimalUtils.INSTANCE.doubleSetScale(1, insulinEntity.getValue());
                this.insulinValueText.setText(decimal + " " + insulinValueText);
                this.insulinIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_insulin_blue));
            }
        } else {
            insulinText.setText(getString(R.string.insulin));
            insulinText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_lightblack));
            insulinValueText.setText("");
            insulinValueText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_lightblack));
            insulinIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_insulin_default));
        }
    }

    private void setExerciseView() {
        // Like insulin, the row is highlighted only for a non-zero value, and its label comes from
        // the selected option row.
        if (exerciseEntity != null && exerciseEntity.getValue() != 0.0) {
            exerciseText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
            exerciseValueText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
            try (Cursor cursor = NoteOptionDAO.getInstance(getApplicationContext()).getOption(exerciseEntity.getOption_id())) {
                String exerciseText = "";
                String exerciseIcon = "";
                if (cursor.moveToFirst()) {
                    exerciseText = cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_TEXT));
                    exerciseIcon = cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_ICON));
                    int unitId = cursor.getInt(cursor.getColumnIndex(NoteOption.UNIT_ID));
                    UnitDAO.getInstance(getApplicationContext()).getUnitName(unitId);
                }

                // Minutes are truncated to an int. 1 is shown with the singular string and any
                // other number with the plural, so 45.7 is shown as "45" with the plural string.
                int time = exerciseEntity.getValue().intValue();

                this.exerciseText.setText(exerciseText);
                this.exerciseValueText.setText((time == 1) ? String.valueOf(time) + " " + getString(R.string.min) : String.valueOf(time) + " " + getString(R.string.mins));

                // The icon is loaded from the icons directory under the name 3_ plus the option's
                // icon name. If the file is missing, the icon view keeps whatever it showed
                // before.
                if (exerciseIcon != null && !exerciseIcon.isEmpty() && !exerciseIcon.equals("")) {
                    File file = new File(new FilePath(this).getIconsDirectory());
                    File imgFile = new File(file, 3 + "_" + exerciseIcon);
                    if (imgFile.exists()) {
                        Bitmap image = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        this.exerciseIcon.setImageBitmap(image);
                    }
                }
            }
        } else {
            exerciseText.setText(getString(R.string.exercise));
            exerciseText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_lightblack));
            exerciseValueText.setText("");
            exerciseValueText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_lightblack));
            exerciseIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_exercise_default));
        }
    }

    private void setCarbsView() {
        if (carbsEntity != null && carbsEntity.getValue() != 0.0) {
            carbsText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
            carbsValueText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
            // The unit comes from the first carbohydrates-type option rather than from the
            // entity's option id, and the label is always the fixed carbohydrates string.
            try (Cursor cursor = NoteOptionDAO.getInstance(getApplicationContext()).getOptionByType(NoteInfoDAO.CARBOHYDRATES_TYPE)) {
                String carbsText = getString(R.string.carbohydrates);
                String carbsValueText = "";

                if (cursor.moveToFirst()) {
                    int unitId = cursor.getInt(cursor.getColumnIndex(NoteOption.UNIT_ID));
                    String unit = UnitDAO.getInstance(getApplicationContext()).getUnitName(unitId);
                    carbsValueText = unit;
                }
                // The value is truncated to a whole number, so 45.8 is shown as "45" followed by
                // the unit.
                String carbsValue = String.format(Locale.TAIWAN, "%d", carbsEntity.getValue().intValue());

                this.carbsText.setText(carbsText);
                this.carbsValueText.setText(carbsValue + " " + carbsValueText);
                this.carbsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_note_carbs_blue));
            }
        } else {
            carbsText.setText(getString(R.string.carbohydrates));
            carbsText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_lightblack));
            carbsValueText.setText("");
            carbsValueText.setTextColor(ContextCompat.getColor(this, R.color.enterprise_lightblack));
            carbsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_note_carbs_default));
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit reruns the change check, so deleting typed text until it matches the
            // loaded note disables Post again.
            checkUpdateAndSetDoneEnable();
        }
    };


    private void checkUpdateAndSetDoneEnable() {
        // The checks run in order. Different text, or any photo edit, enables Post. Otherwise Post
        // is enabled only if the insulin value or option, the exercise time or option, or the
        // carbs value differs from the snapshot; if all match, it is disabled.
        if (tempNote == null || (!tempNote.equals(noteContent.getText().toString()))) {
            setPostButtonEnable(true);
        } else {
            if (photoEditted) {
                setPostButtonEnable(true);
                return;
            }
            if (tempInsulinValue == insulinValue && tempInsulinOptionId == insulinOptionId) {
                if (tempExerciseTime == exerciseTime && tempExerciseOptionId == exerciseOptionId) {
                    if (tempCarbsValue != carbsValue) {
                        setPostButtonEnable(true);
                        return;
                    } else {
                        setPostButtonEnable(false);
                        return;
                    }
                } else {
                    setPostButtonEnable(true);
                    return;
                }
            } else {
                setPostButtonEnable(true);
                return;
            }
        }
    }

    private void setPostButtonEnable(boolean isChange) {
        // Post's clickability, its color and isChanged are always changed together here, so each
        // one can stand in for the others.
        if (isChange) {
            post.setClickable(true);
            post.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
            isChanged = true;
        } else {
            post.setClickable(false);
            post.setTextColor(ContextCompat.getColor(this, R.color.enterprise_smokygray));
            isChanged = false;
        }
    }

    private void setPhotoArea() {
        // Before the first layout the width is 0, as it is when this is called from onCreate. In
        // that case the listener waits for layout, removes itself so it runs only once, and uses
        // the measured width.
        if (ll_photo_area.getWidth() == 0) {
            ll_photo_area.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ll_photo_area.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    addImageView(takeNotePhotoHelper.getPhotoUriList(), ll_photo_area.getMeasuredWidth());
                }
            });
        } else {
            addImageView(takeNotePhotoHelper.getPhotoUriList(), ll_photo_area.getWidth());
        }
    }

    private void checkCameraPermission() {
        // Camera needs the CAMERA permission. The album needs READ_MEDIA_IMAGES from API 33 and
        // the storage pair below that. After a request it returns, and the action resumes through
        // onPermissionsGranted with the matching code.
        if (bottomSheetItemSelect == CAMERA) {
            if (!EasyPermissions.hasPermissions(this, permsCamera)) {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.camera_usage_description),
                        PERMISSION_CODE_ON_CREATE_CAMERA,
                        permsCamera);
            } else {
                createCamera();
            }
        } else if (bottomSheetItemSelect == PHOTO) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!EasyPermissions.hasPermissions(this, permsAlbumSDKTIRAMISU)) {
                    EasyPermissions.requestPermissions(this,
                            getString(R.string.camera_usage_description),
                            PERMISSION_CODE_ON_CREATE_ALBUM,
                            permsAlbumSDKTIRAMISU);
                    return;
                }
            } else {
                if (!EasyPermissions.hasPermissions(this, permsAlbum)) {
                    EasyPermissions.requestPermissions(this,
                            getString(R.string.camera_usage_description),
                            PERMISSION_CODE_ON_CREATE_ALBUM,
                            permsAlbum);
                    return;
                }
            }
            createAlbum();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Resumes the action whose permission request just succeeded, using the request code
        // chosen in checkCameraPermission.
        switch (requestCode) {
            case PERMISSION_CODE_ON_CREATE_CAMERA:
                createCamera();
                break;
            case PERMISSION_CODE_ON_CREATE_ALBUM:
                createAlbum();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // 被拒绝并且提醒不再询问
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionDialog();
        } else {
            // 至少有一个未授权
            dialog.dismiss();
        }
    }

    private void showPermissionDialog() {
        // Both buttons close the bottom sheet held in the dialog field; OK also opens the app
        // settings prompt.
        new AlertDialog.Builder(this)
                .setMessage(R.string.camera_usage_description)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    moveToSystemSetting();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialog.dismiss())
                .show();
    }

    private void moveToSystemSetting() {
        // Nothing here checks permissions again when the user comes back from settings, so the
        // photo row must be tapped again.
        new AppSettingsDialog.Builder(this)
                .setTitle(R.string.setting)
                .setRationale(R.string.camera_usage_description)
                .build()
                .show();
    }
}
