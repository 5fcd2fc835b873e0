/*
 * Wraps the choose-photo bottom sheet layout so callers get typed references to its camera, cancel
 * and gallery text views. inflate builds the view tree and passes its root to bind. bind looks up
 * each child once and stores it in a final field. If any of the three is missing, bind throws
 * rather than return a partial binding.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

/**
 * 選擇照片選單
 */
public final class BottomSheetDialogChoosePhotoBinding implements ViewBinding {
    /**
     * Same object that bind receives, after the cast at the end of bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textChoosePhotoDialogCamera;

    @NonNull
    public final TextView textChoosePhotoDialogCancel;

    @NonNull
    public final TextView textChoosePhotoDialogGallery;

    private BottomSheetDialogChoosePhotoBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull TextView textChoosePhotoDialogCamera,
                                                @NonNull TextView textChoosePhotoDialogCancel,
                                                @NonNull TextView textChoosePhotoDialogGallery) {
        this.rootView = rootView;
        this.textChoosePhotoDialogCamera = textChoosePhotoDialogCamera;
        this.textChoosePhotoDialogCancel = textChoosePhotoDialogCancel;
        this.textChoosePhotoDialogGallery = textChoosePhotoDialogGallery;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetDialogChoosePhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetDialogChoosePhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. The result is therefore the layout's own
        // root, not the parent. The parent is still passed so the root's layout attributes can be
        // resolved against it.
        View root = inflater.inflate(R.layout.bottom_sheet_dialog_choose_photo, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetDialogChoosePhotoBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks to the throw below while id still holds the ID just searched.
        // The error therefore names the first missing view in lookup order: camera, cancel,
        // gallery. For example, with only cancel absent, id is R.id.textChoosePhotoDialogCancel
        // when the block exits.
        missingId:
        {
            id = R.id.textChoosePhotoDialogCamera;
            TextView textChoosePhotoDialogCamera = ViewBindings.findChildViewById(rootView, id);
            if (textChoosePhotoDialogCamera == null) {
                break missingId;
            }

            id = R.id.textChoosePhotoDialogCancel;
            TextView textChoosePhotoDialogCancel = ViewBindings.findChildViewById(rootView, id);
            if (textChoosePhotoDialogCancel == null) {
                break missingId;
            }

            id = R.id.textChoosePhotoDialogGallery;
            TextView textChoosePhotoDialogGallery = ViewBindings.findChildViewById(rootView, id);
            if (textChoosePhotoDialogGallery == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new BottomSheetDialogChoosePhotoBinding((ConstraintLayout) rootView,
                    textChoosePhotoDialogCamera, textChoosePhotoDialogCancel,
                    textChoosePhotoDialogGallery);
        }
        // Yields the full resource name, e.g.
        // "com.belmerix.chatbotui_android:id/textChoosePhotoDialogGallery" when only the gallery
        // text is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
