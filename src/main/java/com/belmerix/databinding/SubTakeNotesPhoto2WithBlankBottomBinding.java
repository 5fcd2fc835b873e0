/*
 * Wraps the sub_take_notes_photo_2_with_blank_bottom layout, whose root is a LinearLayout, and
 * exposes its three ImageViews as public fields. Both inflate overloads end in bind, which looks
 * up every view once and either returns a filled instance or throws. No field is ever null. The
 * one-argument inflate passes a null parent and does not attach.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class SubTakeNotesPhoto2WithBlankBottomBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView15;

    @NonNull
    public final ImageView subTakeNotesPhoto2Image1;

    @NonNull
    public final ImageView subTakeNotesPhoto2Image2;

    /**
     * Private, so instances come only from bind, after each view has been checked.
     */
    private SubTakeNotesPhoto2WithBlankBottomBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imageView15, @NonNull ImageView subTakeNotesPhoto2Image1,
            @NonNull ImageView subTakeNotesPhoto2Image2) {
        this.rootView = rootView;
        this.imageView15 = imageView15;
        this.subTakeNotesPhoto2Image1 = subTakeNotesPhoto2Image1;
        this.subTakeNotesPhoto2Image2 = subTakeNotesPhoto2Image2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubTakeNotesPhoto2WithBlankBottomBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubTakeNotesPhoto2WithBlankBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build the root's layout params from it, but
        // false keeps it detached. Attaching happens just below, and only on request.
        View root = inflater.inflate(R.layout.sub_take_notes_photo_2_with_blank_bottom, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubTakeNotesPhoto2WithBlankBottomBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.imageView15;
            // Lookups run in this fixed order, so only the first missing view is reported. For
            // example, if image1 and image2 are both absent, id ends as
            // sub_take_notes_photo_2_image1.
            ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
            if (imageView15 == null) {
                break missingId;
            }

            id = R.id.sub_take_notes_photo_2_image1;
            ImageView subTakeNotesPhoto2Image1 = ViewBindings.findChildViewById(rootView, id);
            if (subTakeNotesPhoto2Image1 == null) {
                break missingId;
            }

            id = R.id.sub_take_notes_photo_2_image2;
            ImageView subTakeNotesPhoto2Image2 = ViewBindings.findChildViewById(rootView, id);
            if (subTakeNotesPhoto2Image2 == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root handed to bind is not a LinearLayout.
            return new SubTakeNotesPhoto2WithBlankBottomBinding((LinearLayout) rootView, imageView15,
                    subTakeNotesPhoto2Image1, subTakeNotesPhoto2Image2);
        }
        // Reached only through a break. id holds the failed lookup's id, which becomes a full
        // resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
