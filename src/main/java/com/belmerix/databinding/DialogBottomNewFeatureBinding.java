/*
 * Binds the dialog_bottom_new_feature layout to typed references for its six required child views,
 * among them a ViewPager and a page indicator. The inflate overloads build the tree and pass the
 * root to bind. bind resolves every id below that root in a fixed sequence. It returns the binding
 * when all are present, or throws a NullPointerException carrying the resource name of the first
 * one missing. Only these final references are kept; the binding adds no behaviour of its own to
 * the views.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belmerix.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class DialogBottomNewFeatureBinding implements ViewBinding {

    /**
     * Private root returned through getRoot already typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnDialogBottomNewFeatureExperience;

    /**
     * Typed as the library's CirclePageIndicator, so the view declared under this id in the layout
     * must be of that class.
     */
    @NonNull
    public final CirclePageIndicator circlePageIndicatorNewFeature;

    @NonNull
    public final ImageView imgDialogBottomNewFeatureClose;

    @NonNull
    public final TextView textDialogBottomNewFeatureContent;

    @NonNull
    public final TextView textDialogBottomNewFeatureTitle;

    @NonNull
    public final ViewPager viewPagerNewFeatureImages;

    private DialogBottomNewFeatureBinding(@NonNull ConstraintLayout rootView,
        @NonNull Button btnDialogBottomNewFeatureExperience, @NonNull CirclePageIndicator circlePageIndicatorNewFeature,
        @NonNull ImageView imgDialogBottomNewFeatureClose, @NonNull TextView textDialogBottomNewFeatureContent,
        @NonNull TextView textDialogBottomNewFeatureTitle, @NonNull ViewPager viewPagerNewFeatureImages) {
        this.rootView = rootView;
        this.btnDialogBottomNewFeatureExperience = btnDialogBottomNewFeatureExperience;
        this.circlePageIndicatorNewFeature = circlePageIndicatorNewFeature;
        this.imgDialogBottomNewFeatureClose = imgDialogBottomNewFeatureClose;
        this.textDialogBottomNewFeatureContent = textDialogBottomNewFeatureContent;
        this.textDialogBottomNewFeatureTitle = textDialogBottomNewFeatureTitle;
        this.viewPagerNewFeatureImages = viewPagerNewFeatureImages;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomNewFeatureBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomNewFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // With parent passed but false given, the inflater can derive layout params from parent
        // and still returns the layout root itself. The addView below does the attaching, so a
        // true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_bottom_new_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomNewFeatureBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // Lookups run in declaration order and the block is abandoned at the first null. If
        // imgDialogBottomNewFeatureClose and viewPagerNewFeatureImages were both absent, the close
        // image, checked third, is the id named in the exception.
        missingId: {
            id = R.id.btnDialogBottomNewFeatureExperience;
            Button btnDialogBottomNewFeatureExperience = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogBottomNewFeatureExperience == null) {
                break missingId;
            }

            id = R.id.circlePageIndicatorNewFeature;
            CirclePageIndicator circlePageIndicatorNewFeature = ViewBindings.findChildViewById(rootView, id);
            if (circlePageIndicatorNewFeature == null) {
                break missingId;
            }

            id = R.id.imgDialogBottomNewFeatureClose;
            ImageView imgDialogBottomNewFeatureClose = ViewBindings.findChildViewById(rootView, id);
            if (imgDialogBottomNewFeatureClose == null) {
                break missingId;
            }

            id = R.id.textDialogBottomNewFeatureContent;
            TextView textDialogBottomNewFeatureContent = ViewBindings.findChildViewById(rootView, id);
            if (textDialogBottomNewFeatureContent == null) {
                break missingId;
            }

            id = R.id.textDialogBottomNewFeatureTitle;
            TextView textDialogBottomNewFeatureTitle = ViewBindings.findChildViewById(rootView, id);
            if (textDialogBottomNewFeatureTitle == null) {
                break missingId;
            }

            id = R.id.viewPagerNewFeatureImages;
            ViewPager viewPagerNewFeatureImages = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerNewFeatureImages == null) {
                break missingId;
            }

            // Reached only with all six views found. The root must be a ConstraintLayout, or this
            // cast throws ClassCastException.
            return new DialogBottomNewFeatureBinding((ConstraintLayout) rootView, btnDialogBottomNewFeatureExperience,
                circlePageIndicatorNewFeature, imgDialogBottomNewFeatureClose, textDialogBottomNewFeatureContent,
                textDialogBottomNewFeatureTitle, viewPagerNewFeatureImages);
        }
        // id still holds the value of the lookup that failed, so getResourceName yields that
        // view's full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
