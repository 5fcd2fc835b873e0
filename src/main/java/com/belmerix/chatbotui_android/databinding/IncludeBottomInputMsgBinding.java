/*
 * Binds the bottom message input row: the send icon, the text field, and a nested
 * IncludeBtnBottomMsgLeftBinding for the left-side control. bind checks these in a fixed order and
 * binds the nested include as soon as its root is found. A missing view at either level aborts
 * with an exception. A successful bind leaves every field non-null.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

/**
 * 佈局：底部訊息輸入列
 */
public final class IncludeBottomInputMsgBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 發送按鈕
     */
    @NonNull
    public final ImageView btnIncludeSendMsg;

    /**
     * 輸入框：左側按鈕
     */
    @NonNull
    public final IncludeBtnBottomMsgLeftBinding editIncludeBtnLeft;

    /**
     * 輸入框：輸入
     */
    @NonNull
    public final EditText editIncludeMsg;

    private IncludeBottomInputMsgBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ImageView btnIncludeSendMsg,
                                         @NonNull IncludeBtnBottomMsgLeftBinding editIncludeBtnLeft,
                                         @NonNull EditText editIncludeMsg) {
        this.rootView = rootView;
        this.btnIncludeSendMsg = btnIncludeSendMsg;
        this.editIncludeBtnLeft = editIncludeBtnLeft;
        this.editIncludeMsg = editIncludeMsg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeBottomInputMsgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeBottomInputMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The inflater does not attach. attachToParent true requires a non-null parent, used
        // directly below.
        View root = inflater.inflate(R.layout.include_bottom_input_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeBottomInputMsgBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is send icon, left include, text field. id holds the last searched ID, so
        // the earliest missing view is the one reported.
        missingId:
        {
            id = R.id.btnIncludeSendMsg;
            ImageView btnIncludeSendMsg = ViewBindings.findChildViewById(rootView, id);
            if (btnIncludeSendMsg == null) {
                break missingId;
            }

            id = R.id.editIncludeBtnLeft;
            // Found as a plain View; it is wrapped by its own binding class on the next step.
            View editIncludeBtnLeft = ViewBindings.findChildViewById(rootView, id);
            if (editIncludeBtnLeft == null) {
                break missingId;
            }
            // The nested bind runs before the text field is checked. A required view missing
            // inside the left include throws from IncludeBtnBottomMsgLeftBinding.bind, and
            // editIncludeMsg is never looked up.
            IncludeBtnBottomMsgLeftBinding binding_editIncludeBtnLeft = IncludeBtnBottomMsgLeftBinding.bind(editIncludeBtnLeft);

            id = R.id.editIncludeMsg;
            EditText editIncludeMsg = ViewBindings.findChildViewById(rootView, id);
            if (editIncludeMsg == null) {
                break missingId;
            }

            // The root cast happens only after all lookups pass. A non-ConstraintLayout root fails
            // with ClassCastException.
            return new IncludeBottomInputMsgBinding((ConstraintLayout) rootView, btnIncludeSendMsg,
                    binding_editIncludeBtnLeft, editIncludeMsg);
        }
        // e.g. "com.belmerix.chatbotui_android:id/editIncludeMsg" when only the input field is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
