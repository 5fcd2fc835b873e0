/*
 * Reuses the sync-error dialog layout to report how many synced glucose records belong to a user
 * other than the current one. findView swaps the title to the not-current-user text and binds the
 * body and the OK button. setContent then writes the constructor's count into the body. A count of
 * zero dismisses the dialog while it is being created, and OK simply dismisses it.
 */
package com.belmerix.gp920beta.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belmerix.gp920beta.R;

public class SyncCompletedUidNotMatchErrorDialog extends Dialog {

    private String TAG = "SyncCompletedUidNotMatchErrorDialog";
    private Context mContext;

    private TextView mTVContent;
    private Button mBtnOK;

    private int count;

    public SyncCompletedUidNotMatchErrorDialog(Context context, int count) {
        super(context);
        mContext = context;
        this.count = count;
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
        // The title view is needed only once, to replace the layout's default title, so it stays a
        // local variable rather than a field.
        TextView mTVTitle = findViewById(R.id.textDialogSyncCompletedErrorTitle);
        mTVTitle.setText(R.string.not_current_user_record);
        mTVContent = findViewById(R.id.textDialogSyncCompletedErrorContent);
        mBtnOK = findViewById(R.id.btnDialogSyncCompletedErrorOk);
    }

    private void setClickListener() {
        mBtnOK.setOnClickListener(onClickListener);
    }

    private void setContent() {
        if (count == 0) {
            dismiss();
        } else {
            // Fills the count into the body; the title is the not-current-user notice.
            mTVContent.setText(mContext.getString(R.string.abnormal_user_glucose_record, count));
        }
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
}
