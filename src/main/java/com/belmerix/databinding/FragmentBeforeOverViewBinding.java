/*
 * Holds typed references to the eight child views of the fragment_before_over_view layout: five
 * buttons, a CirclePageIndicator, a nested ConstraintLayout and a ViewPager. Both inflate
 * overloads end in bind, which looks views up one at a time and builds the instance only after all
 * eight resolve. If any lookup returns null, bind throws a NullPointerException naming the first
 * missing ID.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belmerix.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class FragmentBeforeOverViewBinding implements ViewBinding
{
    /**
     * Root of the layout, returned by getRoot; distinct from constraintBeforeOverViewBtnDays,
     * which is a child found by its own ID.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatButton btnBeforeOverView14Days;
    @NonNull
    public final AppCompatButton btnBeforeOverView30Days;
    @NonNull
    public final AppCompatButton btnBeforeOverView7Days;
    @NonNull
    public final AppCompatButton btnBeforeOverView90Days;
    @NonNull
    public final AppCompatButton btnBeforeOverViewCustomRange;
    @NonNull
    public final CirclePageIndicator circlePageIndicatorBeforeOverView;
    @NonNull
    public final ConstraintLayout constraintBeforeOverViewBtnDays;
    @NonNull
    public final ViewPager viewPagerBeforeOverView;

    /**
     * Parameters follow the IDs sorted as text, so 14Days, 30Days and 7Days come before 90Days
     * rather than in numeric order; bind must pass its arguments in this same order.
     */
    private FragmentBeforeOverViewBinding(@NonNull final ConstraintLayout rootView, @NonNull final AppCompatButton btnBeforeOverView14Days, @NonNull final AppCompatButton btnBeforeOverView30Days, @NonNull final AppCompatButton btnBeforeOverView7Days, @NonNull final AppCompatButton btnBeforeOverView90Days, @NonNull final AppCompatButton btnBeforeOverViewCustomRange, @NonNull final CirclePageIndicator circlePageIndicatorBeforeOverView, @NonNull final ConstraintLayout constraintBeforeOverViewBtnDays, @NonNull final ViewPager viewPagerBeforeOverView) {
        this.rootView = rootView;
        this.btnBeforeOverView14Days = btnBeforeOverView14Days;
        this.btnBeforeOverView30Days = btnBeforeOverView30Days;
        this.btnBeforeOverView7Days = btnBeforeOverView7Days;
        this.btnBeforeOverView90Days = btnBeforeOverView90Days;
        this.btnBeforeOverViewCustomRange = btnBeforeOverViewCustomRange;
        this.circlePageIndicatorBeforeOverView = circlePageIndicatorBeforeOverView;
        this.constraintBeforeOverViewBtnDays = constraintBeforeOverViewBtnDays;
        this.viewPagerBeforeOverView = viewPagerBeforeOverView;
    }

    /**
     * Returns the root cast in bind, typed as ConstraintLayout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static FragmentBeforeOverViewBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * Passing attachToParent as true with a null viewGroup makes addView throw, so callers that
     * attach must supply the parent.
     */
    @NonNull
    public static FragmentBeforeOverViewBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // attachToRoot is false so the inflated root itself, not viewGroup, reaches bind;
        // attaching happens separately below.
        final View inflate = layoutInflater.inflate(R.layout.fragment_before_over_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static FragmentBeforeOverViewBinding bind(@NonNull final View view) {
        // Tracks the ID being looked up; if the first four buttons resolve but the custom-range
        // button does not, missingId equals btnBeforeOverViewCustomRange when the chain exits.
        int missingId = R.id.btnBeforeOverView14Days;
        final AppCompatButton appCompatButton = ViewBindings.findChildViewById(view, R.id.btnBeforeOverView14Days);
        if (appCompatButton != null) {
            missingId = R.id.btnBeforeOverView30Days;
            final AppCompatButton appCompatButton2 = ViewBindings.findChildViewById(view, R.id.btnBeforeOverView30Days);
            if (appCompatButton2 != null) {
                missingId = R.id.btnBeforeOverView7Days;
                final AppCompatButton appCompatButton3 = ViewBindings.findChildViewById(view, R.id.btnBeforeOverView7Days);
                if (appCompatButton3 != null) {
                    missingId = R.id.btnBeforeOverView90Days;
                    final AppCompatButton appCompatButton4 = ViewBindings.findChildViewById(view, R.id.btnBeforeOverView90Days);
                    if (appCompatButton4 != null) {
                        missingId = R.id.btnBeforeOverViewCustomRange;
                        final AppCompatButton appCompatButton5 = ViewBindings.findChildViewById(view, R.id.btnBeforeOverViewCustomRange);
                        if (appCompatButton5 != null) {
                            missingId = R.id.circlePageIndicatorBeforeOverView;
                            final CirclePageIndicator circlePageIndicator = ViewBindings.findChildViewById(view, R.id.circlePageIndicatorBeforeOverView);
                            if (circlePageIndicator != null) {
                                missingId = R.id.constraintBeforeOverViewBtnDays;
                                final ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, R.id.constraintBeforeOverViewBtnDays);
                                if (constraintLayout != null) {
                                    missingId = R.id.viewPagerBeforeOverView;
                                    final ViewPager viewPager = ViewBindings.findChildViewById(view, R.id.viewPagerBeforeOverView);
                                    if (viewPager != null) {
                                        // Five arguments share AppCompatButton, so swapping two
                                        // would compile yet store, for example, the 7-day button
                                        // in the 30-day field.
                                        return new FragmentBeforeOverViewBinding((ConstraintLayout)view, appCompatButton, appCompatButton2, appCompatButton3, appCompatButton4, appCompatButton5, circlePageIndicator, constraintLayout, viewPager);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown only after a failed lookup; the message carries the resource name of missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
