/*
 * Binds the sub_take_notes_photo_3 layout, a LinearLayout root holding three ImageViews, to typed
 * fields. inflate creates the view tree and hands its root to bind. bind checks the three ids in
 * turn and builds the binding only when all are found, so a caller never sees a partly filled
 * object. Without a parent, the one-argument inflate yields a detached root.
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

public final class SubTakeNotesPhoto3Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView subTakeNotesPhoto3Image1;

    @NonNull
    public final ImageView subTakeNotesPhoto3Image2;

    @NonNull
    public final ImageView subTakeNotesPhoto3Image3;

    /**
     * Only bind calls this, and it passes views it has already checked as non-null.
     */
    private SubTakeNotesPhoto3Binding(@NonNull LinearLayout rootView,
            @NonNull ImageView subTakeNotesPhoto3Image1,
            @NonNull ImageView subTakeNotesPhoto3Image2,
            @NonNull ImageView subTakeNotesPhoto3Image3) {
        this.rootView = rootView;
        this.subTakeNotesPhoto3Image1 = subTakeNotesPhoto3Image1;
        this.subTakeNotesPhoto3Image2 = subTakeNotesPhoto3Image2;
        this.subTakeNotesPhoto3Image3 = subTakeNotesPhoto3Image3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubTakeNotesPhoto3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubTakeNotesPhoto3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is forced off here, so the layout params come from parent while adding to it
        // stays under the caller's flag below.
        View root = inflater.inflate(R.layout.sub_take_notes_photo_3, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubTakeNotesPhoto3Binding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.sub_take_notes_photo_3_image1;
            // image1 is checked before image2 and image3. If image2 alone is missing, id is
            // sub_take_notes_photo_3_image2 at the break, and that name appears in the exception.
            ImageView subTakeNotesPhoto3Image1 = ViewBindings.findChildViewById(rootView, id);
            if (subTakeNotesPhoto3Image1 == null) {
                break missingId;
            }

            id = R.id.sub_take_notes_photo_3_image2;
            ImageView subTakeNotesPhoto3Image2 = ViewBindings.findChildViewById(rootView, id);
            if (subTakeNotesPhoto3Image2 == null) {
                break missingId;
            }

            id = R.id.sub_take_notes_photo_3_image3;
            ImageView subTakeNotesPhoto3Image3 = ViewBindings.findChildViewById(rootView, id);
            if (subTakeNotesPhoto3Image3 == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout. Any other root type fails here
            // with ClassCastException.
            return new SubTakeNotesPhoto3Binding((LinearLayout) rootView, subTakeNotesPhoto3Image1,
                    subTakeNotesPhoto3Image2, subTakeNotesPhoto3Image3);
        }
        // Only the first missing id is named, because each check breaks out at once.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
