/*
 * Binds the reusable two-button footer. Other bindings, such as DialogBaseTwoButtonEnBinding, call
 * bind on an include's root rather than inflating it. bind requires the left and right buttons and
 * exposes the root a second time as the footer container. A missing button ends binding with an
 * exception naming its ID.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

/**
 * 底部左右兩個按鈕
 */
public final class IncludeBaseTwoButtonBinding implements ViewBinding {
    /**
     * The same object as conFooterSubTitleDialog.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * button 左
     */
    @NonNull
    public final AppCompatButton btnIncludeLeft;

    /**
     * button 右
     */
    @NonNull
    public final AppCompatButton btnIncludeRight;

    /**
     * 底部-左右按钮父视图
     */
    @NonNull
    public final ConstraintLayout conFooterSubTitleDialog;

    private IncludeBaseTwoButtonBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull AppCompatButton btnIncludeLeft,
                                        @NonNull AppCompatButton btnIncludeRight,
                                        @NonNull ConstraintLayout conFooterSubTitleDialog) {
        this.rootView = rootView;
        this.btnIncludeLeft = btnIncludeLeft;
        this.btnIncludeRight = btnIncludeRight;
        this.conFooterSubTitleDialog = conFooterSubTitleDialog;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeBaseTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeBaseTwoButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // No attachment by the inflater; this class attaches the root only when asked, and parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.include_base_two_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeBaseTwoButtonBinding bind(@NonNull View rootView) {
        int id;
        // Left is checked before right, so when both are absent the left button's ID is reported.
        missingId:
        {
            id = R.id.btnIncludeLeft;
            AppCompatButton btnIncludeLeft = ViewBindings.findChildViewById(rootView, id);
            if (btnIncludeLeft == null) {
                break missingId;
            }

            id = R.id.btnIncludeRight;
            AppCompatButton btnIncludeRight = ViewBindings.findChildViewById(rootView, id);
            if (btnIncludeRight == null) {
                break missingId;
            }

            // The footer container is the root layout itself
            ConstraintLayout conFooterSubTitleDialog = (ConstraintLayout) rootView;

            // Both the root and the container argument are the same cast view. A root that is not
            // a ConstraintLayout fails here with ClassCastException, after both button lookups
            // have passed.
            return new IncludeBaseTwoButtonBinding((ConstraintLayout) rootView, btnIncludeLeft, btnIncludeRight,
                    conFooterSubTitleDialog);
        }
        // For example, with only the right button missing, id is R.id.btnIncludeRight and the
        // message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
