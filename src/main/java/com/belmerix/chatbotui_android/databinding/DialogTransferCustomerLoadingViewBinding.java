/*
 * Binds the waiting popup shown during a transfer, holding its image and description text. inflate
 * creates the layout and passes its root to bind. bind finds the image, then the text, and wraps
 * both with the root. A missing view ends binding with an exception that names it.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

/**
 * 佈局：轉接客服-小護-小編等待畫面 彈出視窗
 */
public final class DialogTransferCustomerLoadingViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 圖片
     */
    @NonNull
    public final ImageView imgLoadingView;

    /**
     * 文字敘述
     */
    @NonNull
    public final TextView textLoadingView;

    private DialogTransferCustomerLoadingViewBinding(@NonNull ConstraintLayout rootView,
                                                     @NonNull ImageView imgLoadingView,
                                                     @NonNull TextView textLoadingView) {
        this.rootView = rootView;
        this.imgLoadingView = imgLoadingView;
        this.textLoadingView = textLoadingView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTransferCustomerLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTransferCustomerLoadingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated root is returned whether or not it is attached; attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_transfer_customer_loading_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTransferCustomerLoadingViewBinding bind(@NonNull View rootView) {
        int id;
        // The image is checked before the text. A break carries the current id to the throw, so
        // with both absent the image's ID is reported.
        missingId:
        {
            id = R.id.imgLoadingView;
            ImageView imgLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (imgLoadingView == null) {
                break missingId;
            }

            id = R.id.textLoadingView;
            TextView textLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (textLoadingView == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed; a non-ConstraintLayout root fails
            // here with ClassCastException.
            return new DialogTransferCustomerLoadingViewBinding((ConstraintLayout) rootView, imgLoadingView,
                    textLoadingView);
        }
        // e.g. "com.belmerix.chatbotui_android:id/textLoadingView" when only the text is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
