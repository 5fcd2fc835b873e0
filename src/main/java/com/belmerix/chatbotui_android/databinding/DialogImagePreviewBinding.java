/*
 * Binds the image preview popup, giving typed access to its background container, close icon and
 * previewed image. bind treats the root itself as the background and then looks up the close icon
 * and the image. If either is missing, bind throws an exception naming it; otherwise both inflate
 * overloads return the completed binding.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

/**
 * 佈局：點擊圖片預覽圖示畫面 彈出視窗
 */
public final class DialogImagePreviewBinding implements ViewBinding {
    /**
     * The same object as constraintDialogImageBackground, as bind stores one view in both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 背景圖
     */
    @NonNull
    public final ConstraintLayout constraintDialogImageBackground;

    /**
     * 關閉 x
     */
    @NonNull
    public final ImageView imgClosePreviewDialog;

    /**
     * 圖片
     */
    @NonNull
    public final ImageView imgPreviewDialog;

    private DialogImagePreviewBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ConstraintLayout constraintDialogImageBackground,
                                      @NonNull ImageView imgClosePreviewDialog,
                                      @NonNull ImageView imgPreviewDialog) {
        this.rootView = rootView;
        this.constraintDialogImageBackground = constraintDialogImageBackground;
        this.imgClosePreviewDialog = imgClosePreviewDialog;
        this.imgPreviewDialog = imgPreviewDialog;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; when attachToParent is true, parent must be non-null, since
        // it is used directly.
        View root = inflater.inflate(R.layout.dialog_image_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogImagePreviewBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks to the throw, with id holding the ID just searched. The close icon
        // is checked first, so it is the one reported if both are absent.
        missingId:
        {
            // Cast before any lookup, so a root of another type fails with ClassCastException
            // before the missing-view checks.
            ConstraintLayout constraintDialogImageBackground = (ConstraintLayout) rootView;

            id = R.id.imgClosePreviewDialog;
            ImageView imgClosePreviewDialog = ViewBindings.findChildViewById(rootView, id);
            if (imgClosePreviewDialog == null) {
                break missingId;
            }

            id = R.id.imgPreviewDialog;
            ImageView imgPreviewDialog = ViewBindings.findChildViewById(rootView, id);
            if (imgPreviewDialog == null) {
                break missingId;
            }

            // The root is passed twice: once as the root and once as the background field.
            return new DialogImagePreviewBinding((ConstraintLayout) rootView, constraintDialogImageBackground,
                    imgClosePreviewDialog, imgPreviewDialog);
        }
        // e.g. "com.belmerix.chatbotui_android:id/imgPreviewDialog" when only the image is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
