/*
 * Shows a title and message with a single OK button, and neither back nor an outside tap can close
 * it. When a callback is set, OK only notifies it and leaves the dialog open, so the callback must
 * close the dialog itself. With no callback, OK dismisses the dialog.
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

public class EventDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "EventDialog";

    private String title;
    private String content;
    private onEventDialogCallback callback;

    public EventDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed before setContentView, because a Dialog accepts window feature
        // requests only before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_event);

        // Runs after setContentView so the lookups find the inflated views.
        initView();
    }

    private void initView() {
        TextView textDialogEventTitle = findViewById(R.id.textDialogEventTitle);
        TextView textDialogEventContent = findViewById(R.id.textDialogEventContent);
        Button btnDialogEventOK = findViewById(R.id.btnDialogEventOK);

        textDialogEventTitle.setText(title);
        textDialogEventContent.setText(content);

        btnDialogEventOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (null != callback){
            callback.onEventClick();
        } else {
            dismiss();
        }
    }

    /**
     * onClick reads this field at click time, so it can be set before or after the dialog is
     * shown.
     */
    public void setEventDialogCallback(onEventDialogCallback callback){
        this.callback = callback;
    }

    public interface onEventDialogCallback{
        void onEventClick();
    }
}
