/*
 * Binds the main chat dialog layout. It collects four nested include bindings (toolbar, bottom
 * view, no-network view, connecting view), the message list and a shadow view. bind walks these in
 * a fixed order and binds each include as soon as its root is found. The first absent view, at
 * this level or inside an include, aborts with an exception. The root itself is also exposed as
 * constraintEinsteinUI, so that field and getRoot return the same layout.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class DialogEinsteinUiBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same instance as rootView. Changes made through either reference affect one view.
     */
    @NonNull
    public final ConstraintLayout constraintEinsteinUI;

    /**
     * Each include field is its own binding wrapping a subtree. Reach the include's children
     * through these, not through findViewById on the root.
     */
    @NonNull
    public final IncludeToolbarBinding includeEinsteinToolbar;

    @NonNull
    public final IncludeMainBottomViewBinding includeMainBottomView;

    @NonNull
    public final IncludeNoNetViewBinding includeMainNoNetView;

    @NonNull
    public final IncludeConnectingViewBinding includeWaitConnectingSystem;

    /**
     * The list that bind requires. Its adapter and layout manager are not set here.
     */
    @NonNull
    public final RecyclerView recycleViewMainMsgGroup;

    @NonNull
    public final View viewMainShadowUp;

    private DialogEinsteinUiBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ConstraintLayout constraintEinsteinUI,
                                    @NonNull IncludeToolbarBinding includeEinsteinToolbar,
                                    @NonNull IncludeMainBottomViewBinding includeMainBottomView,
                                    @NonNull IncludeNoNetViewBinding includeMainNoNetView,
                                    @NonNull IncludeConnectingViewBinding includeWaitConnectingSystem,
                                    @NonNull RecyclerView recycleViewMainMsgGroup,
                                    @NonNull View viewMainShadowUp) {
        this.rootView = rootView;
        this.constraintEinsteinUI = constraintEinsteinUI;
        this.includeEinsteinToolbar = includeEinsteinToolbar;
        this.includeMainBottomView = includeMainBottomView;
        this.includeMainNoNetView = includeMainNoNetView;
        this.includeWaitConnectingSystem = includeWaitConnectingSystem;
        this.recycleViewMainMsgGroup = recycleViewMainMsgGroup;
        this.viewMainShadowUp = viewMainShadowUp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEinsteinUiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEinsteinUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Attachment is done separately below, so the returned binding always wraps the inflated
        // layout. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_einstein_ui, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEinsteinUiBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is toolbar, bottom view, no-network view, connecting view, list, shadow.
        // When a view is missing, id names the earliest missing one.
        missingId:
        {
            // The cast runs before any lookup. A root that is not a ConstraintLayout fails with
            // ClassCastException even if every child exists.
            ConstraintLayout constraintEinsteinUI = (ConstraintLayout) rootView;

            id = R.id.includeEinsteinToolbar;
            View includeEinsteinToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includeEinsteinToolbar == null) {
                break missingId;
            }
            // Bound immediately, so a required view missing inside the toolbar include throws from
            // IncludeToolbarBinding.bind. The later includes are then never examined.
            IncludeToolbarBinding binding_includeEinsteinToolbar = IncludeToolbarBinding.bind(includeEinsteinToolbar);

            id = R.id.includeMainBottomView;
            View includeMainBottomView = ViewBindings.findChildViewById(rootView, id);
            if (includeMainBottomView == null) {
                break missingId;
            }
            IncludeMainBottomViewBinding binding_includeMainBottomView = IncludeMainBottomViewBinding.bind(includeMainBottomView);

            id = R.id.includeMainNoNetView;
            View includeMainNoNetView = ViewBindings.findChildViewById(rootView, id);
            if (includeMainNoNetView == null) {
                break missingId;
            }
            IncludeNoNetViewBinding binding_includeMainNoNetView = IncludeNoNetViewBinding.bind(includeMainNoNetView);

            id = R.id.includeWaitConnectingSystem;
            View includeWaitConnectingSystem = ViewBindings.findChildViewById(rootView, id);
            if (includeWaitConnectingSystem == null) {
                break missingId;
            }
            IncludeConnectingViewBinding binding_includeWaitConnectingSystem = IncludeConnectingViewBinding.bind(includeWaitConnectingSystem);

            id = R.id.recycleViewMainMsgGroup;
            // Typed lookup: the view found under this ID is used as a RecyclerView.
            RecyclerView recycleViewMainMsgGroup = ViewBindings.findChildViewById(rootView, id);
            if (recycleViewMainMsgGroup == null) {
                break missingId;
            }

            id = R.id.viewMainShadowUp;
            View viewMainShadowUp = ViewBindings.findChildViewById(rootView, id);
            if (viewMainShadowUp == null) {
                break missingId;
            }

            // rootView is cast a second time here, and constraintEinsteinUI refers to the same
            // object.
            return new DialogEinsteinUiBinding((ConstraintLayout) rootView, constraintEinsteinUI,
                    binding_includeEinsteinToolbar, binding_includeMainBottomView,
                    binding_includeMainNoNetView, binding_includeWaitConnectingSystem,
                    recycleViewMainMsgGroup, viewMainShadowUp);
        }
        // id names the first missing view, e.g.
        // "com.belmerix.chatbotui_android:id/viewMainShadowUp" when only the shadow view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
