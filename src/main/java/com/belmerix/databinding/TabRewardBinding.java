/*
 * Binds the tab_reward layout, a LinearLayout root holding a TextView under tv_item_name and a
 * view under v_underline. inflate creates the tree and passes it to bind. bind checks both ids in
 * order and builds the binding only when both exist.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class TabRewardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvItemName;

    @NonNull
    public final View vUnderline;

    private TabRewardBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItemName,
            @NonNull View vUnderline) {
        this.rootView = rootView;
        this.tvItemName = tvItemName;
        this.vUnderline = vUnderline;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabRewardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation against parent. The flag below adds the root to parent, and it throws
        // NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.tab_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabRewardBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.tv_item_name;
            // Checked first, so if both views are missing, the message names tv_item_name.
            TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvItemName == null) {
                break missingId;
            }

            id = R.id.v_underline;
            // Typed as plain View, so any widget at v_underline is accepted. Only its absence
            // fails.
            View vUnderline = ViewBindings.findChildViewById(rootView, id);
            if (vUnderline == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new TabRewardBinding((LinearLayout) rootView, tvItemName, vUnderline);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
