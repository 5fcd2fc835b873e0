/*
 * Holds typed references to the fragment_body_sign layout, whose PtrFrameLayout root also fills
 * the ptrFrameBodySignRefresh field, plus one included layout and a BodySignScrollView. bind hands
 * the included layout to IncludeHealthDataRecordBinding.bind and otherwise follows the same
 * inflate-then-bind path as the other bindings here.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.utils.BodySignScrollView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class FragmentBodySignBinding implements ViewBinding
{
    /**
     * Same object as ptrFrameBodySignRefresh; bind casts the root once and passes it to both
     * fields.
     */
    @NonNull
    private final PtrFrameLayout rootView;
    @NonNull
    public final IncludeHealthDataRecordBinding includeBodySignRecord;
    @NonNull
    public final PtrFrameLayout ptrFrameBodySignRefresh;
    @NonNull
    public final BodySignScrollView scrollViewBodySignLayout;

    private FragmentBodySignBinding(@NonNull final PtrFrameLayout rootView, @NonNull final IncludeHealthDataRecordBinding includeBodySignRecord, @NonNull final PtrFrameLayout ptrFrameBodySignRefresh, @NonNull final BodySignScrollView scrollViewBodySignLayout) {
        this.rootView = rootView;
        this.includeBodySignRecord = includeBodySignRecord;
        this.ptrFrameBodySignRefresh = ptrFrameBodySignRefresh;
        this.scrollViewBodySignLayout = scrollViewBodySignLayout;
    }

    @NonNull
    @Override
    public PtrFrameLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static FragmentBodySignBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    @NonNull
    public static FragmentBodySignBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root, which bind then casts
        // to PtrFrameLayout.
        final View inflate = layoutInflater.inflate(R.layout.fragment_body_sign, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static FragmentBodySignBinding bind(@NonNull final View view) {
        int missingId = R.id.includeBodySignRecord;
        // The include is found by its include ID, and the view found is passed to the included
        // layout's own binding for its children.
        final View viewById = ViewBindings.findChildViewById(view, missingId);
        if (viewById != null) {
            final IncludeHealthDataRecordBinding bind = IncludeHealthDataRecordBinding.bind(viewById);
            // The cast comes before the scroll view lookup, so a root of another type throws
            // ClassCastException even if every child exists.
            final PtrFrameLayout ptrFrameLayout = (PtrFrameLayout)view;
            final BodySignScrollView bodySignScrollView = ViewBindings.findChildViewById(view, R.id.scrollViewBodySignLayout);
            if (bodySignScrollView != null) {
                // The root is passed twice, once as rootView and once as the refresh field.
                return new FragmentBodySignBinding(ptrFrameLayout, bind, ptrFrameLayout, bodySignScrollView);
            }
            // Set only after the scroll view lookup fails, so the throw names the scroll view; if
            // the include was missing instead, missingId still holds the include ID.
            missingId = R.id.scrollViewBodySignLayout;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
