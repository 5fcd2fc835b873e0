/*
 * Shows a title-less dialog that summarises the glucose records flagged during a sync: the date or
 * date range of those records, plus a count sentence taken from a string resource. The constructor
 * keeps a reference to the caller's list. onCreate inflates the layout, binds the views and the OK
 * listener, and then fills in the text. With two or more records the list is first sorted in place
 * by display datetime, so its first and last entries give the range. An empty list dismisses the
 * dialog straight away.
 */
package com.belmerix.gp920beta.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SyncCompletedErrorDialog extends Dialog {

    private String TAG = "SyncCompletedErrorDialog";
    private Context mContext;

    private TextView mTVContent;
    private Button mBtnOK;

    private ArrayList<GlucoseRecordEntity> glucoseRecordEntities;

    public SyncCompletedErrorDialog(Context context, ArrayList<GlucoseRecordEntity> entities) {
        super(context);
        mContext = context;
        glucoseRecordEntities = entities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sync_completed_error);
        findView();
        setClickListener();
        setContent();
    }

    private void findView() {
        mTVContent = findViewById(R.id.textDialogSyncCompletedErrorContent);
        mBtnOK = findViewById(R.id.btnDialogSyncCompletedErrorOk);
    }

    private void setClickListener() {
        mBtnOK.setOnClickListener(onClickListener);
    }

    private void setContent() {
        // An empty list closes the dialog while onCreate is still running, so nothing is shown. A
        // null list would throw a NullPointerException here instead.
        if (glucoseRecordEntities.size() == 0) {
            Log.d(TAG, "There is no record.");
            dismiss();
        } else if (glucoseRecordEntities.size() == 1) {
            setSingleRecordContent();
        } else {
            sortEntities();
            setMultiRecordContent();
        }
    }

    private void setSingleRecordContent() {
        // The count is passed to the format as a string, so for one record the placeholder
        // receives "1". The date comes from the only entry, so no sorting is needed.
        String content = String.format(mContext.getString(R.string.abnormal_time_readings_content), String.valueOf(glucoseRecordEntities.size()));
        mTVContent.setText(getDate(glucoseRecordEntities.get(0).getDisplayMeasureDate()) + "\n" + content);
    }

    private void setMultiRecordContent() {
        String content = String.format(mContext.getString(R.string.abnormal_time_readings_content), String.valueOf(glucoseRecordEntities.size()));
        // This depends on sortEntities having run first: index 0 is the earliest record and the
        // last index is the latest. Three records, for example, give "first ~ last" on one line
        // and the count "3" on the next.
        mTVContent.setText(getDate(glucoseRecordEntities.get(0).getDisplayMeasureDate()) + " ~ " + getDate(glucoseRecordEntities.get(glucoseRecordEntities.size() - 1).getDisplayMeasureDate()) + "\n" + content);
    }

    private String getDate(String date) {
        // Converts an eight-digit year-month-day string into the slash-separated yyyy/MM/dd form
        // used in the dialog text.
        return DateFormatTools.getCustomDateFormat(date, "yyyyMMdd", "yyyy/MM/dd");
    }

    private void sortEntities() {
        // Sorts the caller's list in place, so the caller also sees the new order after the dialog
        // is created.
        Collections.sort(glucoseRecordEntities, new DateComparator());
    }

    private View.OnClickListener onClickListener = v -> {
        switch (v.getId()) {
            case R.id.btnDialogSyncCompletedErrorOk:
                dismiss();
                break;
            default:
                break;
        }
    };

    private class DateComparator implements Comparator<GlucoseRecordEntity> {
        @Override
        public int compare(GlucoseRecordEntity g1, GlucoseRecordEntity g2) {
            // Sorts ascending by plain string comparison. This gives chronological order only if
            // every datetime string uses the same fixed-width format with the most significant
            // field first.
            return g1.getDisplayMeasureDatetime().compareTo(g2.getDisplayMeasureDatetime());
        }
    }
}
