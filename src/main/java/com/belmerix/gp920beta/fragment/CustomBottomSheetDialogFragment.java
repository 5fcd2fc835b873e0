/*
 * Bottom sheet offering edit, delete or cancel for the note attached to one glucose record, which
 * is identified by a "record_id" string argument. onCreateView loads that record from the database
 * before wiring up the three click targets, so the arguments must be set before the sheet is
 * shown. Edit dismisses the sheet and opens the note editor through the host activity. Delete
 * clears the note locally, starts the upload and sync tasks, and asks the host through the
 * callback to show a loading window before dismissing.
 */
package com.belmerix.gp920beta.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.TakeNotesActivity;
import com.belmerix.gp920beta.authorization.tasks.NoteInfoSyncTask;
import com.belmerix.gp920beta.authorization.tasks.NoteTextUploadTask;
import com.belmerix.gp920beta.database.dao.NoteDAO;
import com.belmerix.gp920beta.database.dao.NoteInfoDAO;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.models.NoteEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.ImageUtility;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Request code for the note editor. It goes to the host activity's startActivityForResult, so
     * the result arrives in that activity's onActivityResult, not in this fragment.
     */
    private static final int GLUCOSE_RESULT_ITEM = 557;

    private CustomBottomSheetDialogCallback callback;
    private int gREntityId = 0;
    private GlucoseRecordEntity gREntity;
    private ConstraintLayout cl_edit, cl_delete;
    private TextView tv_cancel_dialog;
    private ImageUtility imageUtility;

    public CustomBottomSheetDialogFragment(CustomBottomSheetDialogCallback callback) {
        this.callback = callback;
        imageUtility = new ImageUtility(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_note_bottom_sheet, container, false);
        getArgsAndInit();
        findViews(view);
        setOnClickListener();
        return view;
    }

    private void getArgsAndInit() {
        // The id arrives as a string. Missing arguments throw a NullPointerException here, and
        // non-numeric text throws a NumberFormatException.
        gREntityId = Integer.valueOf(getArguments().getString("record_id"));
        Cursor cursor = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().getRecordById(gREntityId);
        gREntity = new GlucoseRecordEntity(cursor);
        cursor.close();
    }

    private void findViews(View mView) {
        cl_edit = mView.findViewById(R.id.constraintEditNoteBottomSheetEdit);
        cl_delete = mView.findViewById(R.id.constraintEditNoteBottomSheetDelete);
        tv_cancel_dialog = mView.findViewById(R.id.textEditNoteBottomSheetCancel);
    }

    private void setOnClickListener() {
        cl_edit.setOnClickListener(onClickListener);
        cl_delete.setOnClickListener(onClickListener);
        tv_cancel_dialog.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.constraintEditNoteBottomSheetEdit:
                dismiss();
                gotoTakeNoteActivity();
                break;
            case R.id.constraintEditNoteBottomSheetDelete:
                deleteNote();
                break;
            case R.id.textEditNoteBottomSheetCancel:
                dismiss();
                break;
        }
    };

    private void gotoTakeNoteActivity() {
        Intent intent = new Intent(getActivity(), TakeNotesActivity.class);
        // The editor receives the entity's integer id plus an edit flag, whereas this fragment
        // received the id as a string.
        intent.putExtra("record_id", gREntity.getId());
        intent.putExtra("isEditNote", true);
        getActivity().startActivityForResult(intent, GLUCOSE_RESULT_ITEM);
    }

    private void deleteNote() {
        // 清空備註並標記未同步
        NoteEntity noteEntity = new NoteEntity(gREntity.getId());
        noteEntity.setNote("");
        noteEntity.setIs_synced(0);
        new NoteDAO(getActivity()).saveNote(noteEntity);

        // 備註 上傳
        NoteTextUploadTask noteTextUploadTask = new NoteTextUploadTask(getActivity(), gREntity);
        // The upload task is started but not waited for; the remaining local updates run straight
        // after it.
        noteTextUploadTask.start();

        // 照片 刪除
        imageUtility.didDeleteGlucosePhoto(getActivity(), gREntity, isHaveNetWork());

        // glucose record 刪除
        gREntity.setNote(0);
        gREntity.setPhoto(0);
        gREntity.setMedicine(0);
        gREntity.setInsulin(0);
        gREntity.setSport(0);
        gREntity.setCarbohydrates(0);
        // The current UTC time is stamped as last-modified, and the record is then written back
        // with every attachment flag set to zero.
        gREntity.setLastModifyTime(DateFormatTools.getCurrentUTC());
        GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().saveRecordToDatabase(gREntity);

        // note info 刪除
        NoteInfoDAO.getInstance(getActivity()).clearNoteInfo(gREntity);

        // note info 上傳
        NoteInfoSyncTask noteInfoSyncTask = new NoteInfoSyncTask(getActivity(), gREntity, null);
        // Started only after both the record and its note info have been updated locally.
        noteInfoSyncTask.start();

        // The loading window is requested before the sheet closes, while the tasks started above
        // may still be running.
        callback.onShowLoadingWindow();
        dismiss();
    }

    /**
     * The result tells the photo deletion call whether a connection is available.
     */
    private boolean isHaveNetWork() {
        return NetworkUtil.getConnectivityEnable(getActivity());
    }

    /**
     * Implemented by whoever creates the sheet. Its single method is called once per delete, just
     * before dismissal.
     */
    public interface CustomBottomSheetDialogCallback {
        void onShowLoadingWindow();
    }

}
