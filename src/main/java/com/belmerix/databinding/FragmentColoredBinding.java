/*
 * Wraps the fragment_colored layout, whose binding exposes only its FrameLayout root and no child
 * view fields. Both inflate overloads end in bind, which checks the root for null and casts it.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmerix.R;

public final class FragmentColoredBinding implements ViewBinding
{
    @NonNull
    private final FrameLayout rootView;

    private FragmentColoredBinding(@NonNull final FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static FragmentColoredBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * With attachToParent true, viewGroup must be non-null because addView is called on it.
     */
    @NonNull
    public static FragmentColoredBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_colored, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static FragmentColoredBinding bind(@NonNull final View view) {
        // No child lookups are needed, so bind fails in only two ways: a null view throws
        // NullPointerException with the message rootView, and a root that is not a FrameLayout
        // fails the cast.
        if (view != null) {
            return new FragmentColoredBinding((FrameLayout)view);
        }
        throw new NullPointerException("rootView");
    }
}
