/*
 * Holds typed references to the views of the item_health_data_new_list layout, so callers read
 * them from fields instead of looking each one up by ID. Either inflate overload creates the
 * layout and hands its root to bind. bind finds each required child under that root and only then
 * calls the private constructor. Callers can also call bind directly on a view inflated elsewhere.
 * All references are fixed at construction, and getRoot returns the ConstraintLayout that bind
 * received.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemHealthDataNewListBinding implements ViewBinding {
    public final AppCompatTextView textHealthDataNewListDbp;
    public final AppCompatTextView textHealthDataNewListDmsName;
    public final AppCompatTextView textHealthDataNewListPulse;
    public final AppCompatTextView textHealthDataNewListSbp;
    public final AppCompatTextView textHealthDataNewListSeparator;
    public final AppCompatTextView textHealthDataNewListSyncPending;
    public final AppCompatTextView textHealthDataNewListTime;
    public final View viewHealthDataNewList;
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Private so that every instance comes from bind, which has already checked that none of these
     * arguments is null.
     */
    private ItemHealthDataNewListBinding(ConstraintLayout rootView, AppCompatTextView textHealthDataNewListDbp, AppCompatTextView textHealthDataNewListDmsName, AppCompatTextView textHealthDataNewListPulse, AppCompatTextView textHealthDataNewListSbp, AppCompatTextView textHealthDataNewListSeparator, AppCompatTextView textHealthDataNewListSyncPending, AppCompatTextView textHealthDataNewListTime, View viewHealthDataNewList) {
        this.rootView = rootView;
        this.textHealthDataNewListDbp = textHealthDataNewListDbp;
        this.textHealthDataNewListDmsName = textHealthDataNewListDmsName;
        this.textHealthDataNewListPulse = textHealthDataNewListPulse;
        this.textHealthDataNewListSbp = textHealthDataNewListSbp;
        this.textHealthDataNewListSeparator = textHealthDataNewListSeparator;
        this.textHealthDataNewListSyncPending = textHealthDataNewListSyncPending;
        this.textHealthDataNewListTime = textHealthDataNewListTime;
        this.viewHealthDataNewList = viewHealthDataNewList;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemHealthDataNewListBinding inflate(LayoutInflater layoutInflater) {
        // Delegates with no parent and no attach, so the root gets no layout parameters from a
        // parent and the caller must add it to a container itself.
        return inflate(layoutInflater, null, false);
    }

    public static ItemHealthDataNewListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
        // parameters and addView below does the actual attaching. Passing attachToParent true
        // needs a non-null viewGroup, since addView is called on it.
        View root = layoutInflater.inflate(R.layout.item_health_data_new_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ItemHealthDataNewListBinding bind(View view) {
        // i holds the ID being searched for at that moment, so when a lookup returns null and
        // control falls through to the throw, the message names that view. For example, if the Dbp
        // and DmsName views are found but the Pulse view is not, i is textHealthDataNewListPulse
        // and the exception reports that resource name.
        int i = R.id.textHealthDataNewListDbp;
        AppCompatTextView textDbp = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textHealthDataNewListDbp);
        if (textDbp != null) {
            i = R.id.textHealthDataNewListDmsName;
            AppCompatTextView textDmsName = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textHealthDataNewListDmsName);
            if (textDmsName != null) {
                i = R.id.textHealthDataNewListPulse;
                AppCompatTextView textPulse = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textHealthDataNewListPulse);
                if (textPulse != null) {
                    i = R.id.textHealthDataNewListSbp;
                    AppCompatTextView textSbp = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textHealthDataNewListSbp);
                    if (textSbp != null) {
                        i = R.id.textHealthDataNewListSeparator;
                        AppCompatTextView textSeparator = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textHealthDataNewListSeparator);
                        if (textSeparator != null) {
                            i = R.id.textHealthDataNewListSyncPending;
                            AppCompatTextView textSyncPending = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textHealthDataNewListSyncPending);
                            if (textSyncPending != null) {
                                i = R.id.textHealthDataNewListTime;
                                AppCompatTextView textTime = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textHealthDataNewListTime);
                                if (textTime != null) {
                                    i = R.id.viewHealthDataNewList;
                                    View listView = ViewBindings.findChildViewById(view, R.id.viewHealthDataNewList);
                                    if (listView != null) {
                                        // Reached only when all eight lookups succeed; the cast
                                        // throws ClassCastException if the given view is not a
                                        // ConstraintLayout.
                                        return new ItemHealthDataNewListBinding((ConstraintLayout) view, textDbp, textDmsName, textPulse, textSbp, textSeparator, textSyncPending, textTime, listView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports only the first missing view, because the views after it in the order are never
        // looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
