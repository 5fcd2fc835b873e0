/*
 * Holds typed references to the four ImageViews of the sub_take_notes_photo_4 layout and to its
 * LinearLayout root. Callers create it through inflate, which passes the inflated root on to bind,
 * or through bind on a view tree they already hold. bind resolves the four ids in order and throws
 * on the first one it cannot find. A returned instance therefore always has all four fields set.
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

public final class SubTakeNotesPhoto4Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView subTakeNotesPhoto4Image1;

    @NonNull
    public final ImageView subTakeNotesPhoto4Image2;

    @NonNull
    public final ImageView subTakeNotesPhoto4Image3;

    @NonNull
    public final ImageView subTakeNotesPhoto4Image4;

    /**
     * Private constructor. bind is the only path that creates an instance, and it passes only
     * views that were found.
     */
    private SubTakeNotesPhoto4Binding(@NonNull LinearLayout rootView,
            @NonNull ImageView subTakeNotesPhoto4Image1,
            @NonNull ImageView subTakeNotesPhoto4Image2,
            @NonNull ImageView subTakeNotesPhoto4Image3,
            @NonNull ImageView subTakeNotesPhoto4Image4) {
        this.rootView = rootView;
        this.subTakeNotesPhoto4Image1 = subTakeNotesPhoto4Image1;
        this.subTakeNotesPhoto4Image2 = subTakeNotesPhoto4Image2;
        this.subTakeNotesPhoto4Image3 = subTakeNotesPhoto4Image3;
        this.subTakeNotesPhoto4Image4 = subTakeNotesPhoto4Image4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubTakeNotesPhoto4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubTakeNotesPhoto4Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is built against parent for its layout params but is not attached by the
        // inflater. The flag below decides that instead.
        View root = inflater.inflate(R.layout.sub_take_notes_photo_4, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubTakeNotesPhoto4Binding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.sub_take_notes_photo_4_image1;
            // Checked in order image1 through image4. For example, with image3 absent, images 1
            // and 2 are found first, id becomes sub_take_notes_photo_4_image3, and the block
            // breaks out.
            ImageView subTakeNotesPhoto4Image1 = ViewBindings.findChildViewById(rootView, id);
            if (subTakeNotesPhoto4Image1 == null) {
                break missingId;
            }

            id = R.id.sub_take_notes_photo_4_image2;
            ImageView subTakeNotesPhoto4Image2 = ViewBindings.findChildViewById(rootView, id);
            if (subTakeNotesPhoto4Image2 == null) {
                break missingId;
            }

            id = R.id.sub_take_notes_photo_4_image3;
            ImageView subTakeNotesPhoto4Image3 = ViewBindings.findChildViewById(rootView, id);
            if (subTakeNotesPhoto4Image3 == null) {
                break missingId;
            }

            id = R.id.sub_take_notes_photo_4_image4;
            ImageView subTakeNotesPhoto4Image4 = ViewBindings.findChildViewById(rootView, id);
            if (subTakeNotesPhoto4Image4 == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded. The cast throws ClassCastException for
            // a root that is not a LinearLayout.
            return new SubTakeNotesPhoto4Binding((LinearLayout) rootView, subTakeNotesPhoto4Image1,
                    subTakeNotesPhoto4Image2, subTakeNotesPhoto4Image3, subTakeNotesPhoto4Image4);
        }
        // id still holds the lookup that failed, and it is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
