/*
 * Shows a modal dialog with a given message and a single OK button that closes it. Back-press and
 * outside taps are both turned off in the constructor, so the button is the only way to close it.
 */
package com.belmerix.ui.module.ble_error_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.belmerix.R;

public class BleErrorDialog extends Dialog {

    private static final String TAG = "BleErrorDialog";

    private String content;

    private TextView mTVContent;
    private Button mBtnOk;

    public BleErrorDialog(Context context, String content) {
        super(context);
        this.content = content;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because findViewById looks up the views in
        // this content view.
        setContentView(R.layout.dialog_ble_error);

        initView();
    }

    private void initView() {
        mTVContent = findViewById(R.id.tv_Dialog_Ble_Error_Content);
        mTVContent.setText(content);
        mBtnOk = findViewById(R.id.btn_Dialog_Ble_Error_OK);
        mBtnOk.setOnClickListener(v ->
                dismiss());
    }
}
