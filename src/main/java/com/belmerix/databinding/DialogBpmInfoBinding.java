/*
 * Binds the dialog_bpm_info layout, whose root is a ScrollView, to typed references for its seven
 * required child views, including a TabLayout and a ViewPager2. The inflate overloads create the
 * tree and hand the root to bind. bind searches beneath the root for each id in a fixed order and
 * either builds the binding or throws a NullPointerException naming the first missing id. The
 * instance keeps nothing but these final references.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belmerix.R;
import com.google.android.material.tabs.TabLayout;

public final class DialogBpmInfoBinding implements ViewBinding {

    /**
     * Typed as ScrollView rather than ConstraintLayout, because this layout's root is a
     * ScrollView. getRoot returns it with that type.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final AppCompatImageView imgBPMInfoClose;

    @NonNull
    public final TabLayout tabLayoutBPMInfoIndicator;

    @NonNull
    public final AppCompatTextView textBPMInfoAboutBPM;

    @NonNull
    public final AppCompatTextView textBPMInfoBPMName;

    @NonNull
    public final AppCompatTextView textBPMInfoSubTitle;

    @NonNull
    public final AppCompatTextView textBPMInfoTitle;

    @NonNull
    public final ViewPager2 viewPager2BPMInfoImage;

    private DialogBpmInfoBinding(@NonNull ScrollView rootView, @NonNull AppCompatImageView imgBPMInfoClose,
        @NonNull TabLayout tabLayoutBPMInfoIndicator, @NonNull AppCompatTextView textBPMInfoAboutBPM,
        @NonNull AppCompatTextView textBPMInfoBPMName, @NonNull AppCompatTextView textBPMInfoSubTitle,
        @NonNull AppCompatTextView textBPMInfoTitle, @NonNull ViewPager2 viewPager2BPMInfoImage) {
        this.rootView = rootView;
        this.imgBPMInfoClose = imgBPMInfoClose;
        this.tabLayoutBPMInfoIndicator = tabLayoutBPMInfoIndicator;
        this.textBPMInfoAboutBPM = textBPMInfoAboutBPM;
        this.textBPMInfoBPMName = textBPMInfoBPMName;
        this.textBPMInfoSubTitle = textBPMInfoSubTitle;
        this.textBPMInfoTitle = textBPMInfoTitle;
        this.viewPager2BPMInfoImage = viewPager2BPMInfoImage;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBpmInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and with no parent, so the root receives no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBpmInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Supplying parent with false lets parent shape the root's layout params while the
        // returned view stays the layout root. Attaching happens below only on request, and then
        // parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_bpm_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBpmInfoBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // The block exits at the first absent view, with id naming it. If textBPMInfoAboutBPM and
        // viewPager2BPMInfoImage were both missing, textBPMInfoAboutBPM, checked third, would be
        // reported.
        missingId: {
            id = R.id.imgBPMInfoClose;
            AppCompatImageView imgBPMInfoClose = ViewBindings.findChildViewById(rootView, id);
            if (imgBPMInfoClose == null) {
                break missingId;
            }

            id = R.id.tabLayoutBPMInfoIndicator;
            TabLayout tabLayoutBPMInfoIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tabLayoutBPMInfoIndicator == null) {
                break missingId;
            }

            id = R.id.textBPMInfoAboutBPM;
            AppCompatTextView textBPMInfoAboutBPM = ViewBindings.findChildViewById(rootView, id);
            if (textBPMInfoAboutBPM == null) {
                break missingId;
            }

            id = R.id.textBPMInfoBPMName;
            AppCompatTextView textBPMInfoBPMName = ViewBindings.findChildViewById(rootView, id);
            if (textBPMInfoBPMName == null) {
                break missingId;
            }

            id = R.id.textBPMInfoSubTitle;
            AppCompatTextView textBPMInfoSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textBPMInfoSubTitle == null) {
                break missingId;
            }

            id = R.id.textBPMInfoTitle;
            AppCompatTextView textBPMInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (textBPMInfoTitle == null) {
                break missingId;
            }

            id = R.id.viewPager2BPMInfoImage;
            ViewPager2 viewPager2BPMInfoImage = ViewBindings.findChildViewById(rootView, id);
            if (viewPager2BPMInfoImage == null) {
                break missingId;
            }

            // Reached only when all seven views exist. The cast demands a ScrollView root, and any
            // other root type throws ClassCastException here.
            return new DialogBpmInfoBinding((ScrollView) rootView, imgBPMInfoClose, tabLayoutBPMInfoIndicator,
                textBPMInfoAboutBPM, textBPMInfoBPMName, textBPMInfoSubTitle, textBPMInfoTitle,
                viewPager2BPMInfoImage);
        }
        // Turns the failing int id into its package:type/entry resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
