/*
 * Binds the tab_home layout, a RelativeLayout root, to five child views: two nested
 * RelativeLayouts, an ImageView and two TextViews. inflate creates the tree and passes its root to
 * bind. bind resolves the five ids in a fixed order and stops at the first one missing. As a
 * result, every public field of a returned instance is non-null.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class TabHomeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rltyMainNewMsgBadge;

    @NonNull
    public final RelativeLayout rltyTabHomeImg;

    @NonNull
    public final ImageView tabHomeImg;

    @NonNull
    public final TextView tebHomeText;

    @NonNull
    public final TextView tvTabNewMsgCount;

    /**
     * Private, and fed only by bind once all five lookups have succeeded.
     */
    private TabHomeBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rltyMainNewMsgBadge, @NonNull RelativeLayout rltyTabHomeImg,
            @NonNull ImageView tabHomeImg, @NonNull TextView tebHomeText,
            @NonNull TextView tvTabNewMsgCount) {
        this.rootView = rootView;
        this.rltyMainNewMsgBadge = rltyMainNewMsgBadge;
        this.rltyTabHomeImg = rltyTabHomeImg;
        this.tabHomeImg = tabHomeImg;
        this.tebHomeText = tebHomeText;
        this.tvTabNewMsgCount = tvTabNewMsgCount;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout params, without attaching. Adding to parent is done
        // below only on request.
        View root = inflater.inflate(R.layout.tab_home, parent, false);
        if (attachToParent) {
            // NullPointerException results if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabHomeBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.rlty_main_new_msg_badge;
            // Order is badge layout, image layout, image, home text, then count text. If
            // tab_home_img is missing, the first two lookups succeed, id becomes tab_home_img, and
            // that name is reported even if later views are missing too.
            RelativeLayout rltyMainNewMsgBadge = ViewBindings.findChildViewById(rootView, id);
            if (rltyMainNewMsgBadge == null) {
                break missingId;
            }

            id = R.id.rlty_tab_home_img;
            RelativeLayout rltyTabHomeImg = ViewBindings.findChildViewById(rootView, id);
            if (rltyTabHomeImg == null) {
                break missingId;
            }

            id = R.id.tab_home_img;
            ImageView tabHomeImg = ViewBindings.findChildViewById(rootView, id);
            if (tabHomeImg == null) {
                break missingId;
            }

            id = R.id.teb_home_text;
            TextView tebHomeText = ViewBindings.findChildViewById(rootView, id);
            if (tebHomeText == null) {
                break missingId;
            }

            id = R.id.tv_tab_new_msg_count;
            // Each lookup must also match the declared type. A view of another class at one of
            // these ids fails the assignment with ClassCastException.
            TextView tvTabNewMsgCount = ViewBindings.findChildViewById(rootView, id);
            if (tvTabNewMsgCount == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a different root type fails here.
            return new TabHomeBinding((RelativeLayout) rootView, rltyMainNewMsgBadge, rltyTabHomeImg,
                    tabHomeImg, tebHomeText, tvTabNewMsgCount);
        }
        // id names the first failed lookup, because every check breaks out immediately.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
