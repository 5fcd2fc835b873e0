/*
 * Holds typed references to the views of the fragment_add_relation layout so callers avoid
 * repeated lookups. A caller either uses one of the inflate overloads, both of which end in bind,
 * or calls bind directly on a root it already holds. bind resolves ten child views by ID in a
 * fixed order and constructs the binding only when every one is found, so a finished instance
 * never holds a null view. The fields are final and set once in the private constructor, so they
 * keep pointing at the views found at bind time.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class FragmentAddRelationBinding implements ViewBinding
{
    /**
     * Root of the layout; kept private and exposed only through getRoot, which returns it typed as
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatButton btnAddRelationFragmentAddNow;
    @NonNull
    public final AppCompatCheckBox checkBoxAddRelationFragmentCheckBox;
    @NonNull
    public final Guideline guideLineAddRelationFragmentCenterAnchor;
    @NonNull
    public final AppCompatImageView imgAddRelationFragmentClinicAvatar;
    @NonNull
    public final AppCompatImageView imgAddRelationFragmentClose;
    @NonNull
    public final AppCompatTextView textAddRelationFragmentAgreeTitle;
    @NonNull
    public final AppCompatTextView textAddRelationFragmentCheckBoxText;
    @NonNull
    public final AppCompatTextView textAddRelationFragmentClinicName;
    @NonNull
    public final AppCompatTextView textAddRelationFragmentJoinUs;
    @NonNull
    public final AppCompatTextView textAddRelationFragmentLimit;

    /**
     * Private so that bind is the only way to build an instance, which means every argument has
     * passed its null check first.
     */
    private FragmentAddRelationBinding(@NonNull final ConstraintLayout rootView, @NonNull final AppCompatButton btnAddRelationFragmentAddNow, @NonNull final AppCompatCheckBox checkBoxAddRelationFragmentCheckBox, @NonNull final Guideline guideLineAddRelationFragmentCenterAnchor, @NonNull final AppCompatImageView imgAddRelationFragmentClinicAvatar, @NonNull final AppCompatImageView imgAddRelationFragmentClose, @NonNull final AppCompatTextView textAddRelationFragmentAgreeTitle, @NonNull final AppCompatTextView textAddRelationFragmentCheckBoxText, @NonNull final AppCompatTextView textAddRelationFragmentClinicName, @NonNull final AppCompatTextView textAddRelationFragmentJoinUs, @NonNull final AppCompatTextView textAddRelationFragmentLimit) {
        this.rootView = rootView;
        this.btnAddRelationFragmentAddNow = btnAddRelationFragmentAddNow;
        this.checkBoxAddRelationFragmentCheckBox = checkBoxAddRelationFragmentCheckBox;
        this.guideLineAddRelationFragmentCenterAnchor = guideLineAddRelationFragmentCenterAnchor;
        this.imgAddRelationFragmentClinicAvatar = imgAddRelationFragmentClinicAvatar;
        this.imgAddRelationFragmentClose = imgAddRelationFragmentClose;
        this.textAddRelationFragmentAgreeTitle = textAddRelationFragmentAgreeTitle;
        this.textAddRelationFragmentCheckBoxText = textAddRelationFragmentCheckBoxText;
        this.textAddRelationFragmentClinicName = textAddRelationFragmentClinicName;
        this.textAddRelationFragmentJoinUs = textAddRelationFragmentJoinUs;
        this.textAddRelationFragmentLimit = textAddRelationFragmentLimit;
    }

    /**
     * Returns the same object bind cast from its argument, narrowed from the View type that
     * ViewBinding declares to ConstraintLayout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    /**
     * Overload with no parent: the inflater has no parent to build the root's layout params from,
     * and nothing is attached.
     */
    @NonNull
    public static FragmentAddRelationBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * When attachToParent is true, viewGroup must be non-null because addView is called on it
     * directly.
     */
    @NonNull
    public static FragmentAddRelationBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // attachToRoot is false even when a parent is given, so inflate returns the layout root
        // itself; with true it would return viewGroup, and bind would search the wrong view.
        final View inflate = layoutInflater.inflate(R.layout.fragment_add_relation, viewGroup, false);
        if (attachToParent) {
            // Attaching after inflation keeps the layout params the inflater built from viewGroup.
            viewGroup.addView(inflate);
        }
        // bind throws if any required view is absent, so a layout that drops one of these IDs
        // fails here rather than at first use.
        return bind(inflate);
    }
    
    /**
     * Precondition: view must be this layout's ConstraintLayout root, since it is cast in the
     * final step and any other type throws ClassCastException.
     */
    @NonNull
    public static FragmentAddRelationBinding bind(@NonNull final View view) {
        // missingId is set to each ID just before that ID is looked up, so when the nesting falls
        // through it names the first view not found; if the button and check box resolve but the
        // guideline does not, missingId holds the guideline ID at the throw.
        int missingId = R.id.btnAddRelationFragmentAddNow;
        final AppCompatButton appCompatButton = ViewBindings.findChildViewById(view, R.id.btnAddRelationFragmentAddNow);
        if (appCompatButton != null) {
            missingId = R.id.checkBoxAddRelationFragmentCheckBox;
            final AppCompatCheckBox appCompatCheckBox = ViewBindings.findChildViewById(view, R.id.checkBoxAddRelationFragmentCheckBox);
            if (appCompatCheckBox != null) {
                missingId = R.id.guideLineAddRelationFragmentCenterAnchor;
                final Guideline guideline = ViewBindings.findChildViewById(view, R.id.guideLineAddRelationFragmentCenterAnchor);
                if (guideline != null) {
                    missingId = R.id.imgAddRelationFragmentClinicAvatar;
                    final AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(view, R.id.imgAddRelationFragmentClinicAvatar);
                    if (appCompatImageView != null) {
                        missingId = R.id.imgAddRelationFragmentClose;
                        final AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(view, R.id.imgAddRelationFragmentClose);
                        if (appCompatImageView2 != null) {
                            missingId = R.id.textAddRelationFragmentAgreeTitle;
                            final AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(view, R.id.textAddRelationFragmentAgreeTitle);
                            if (appCompatTextView != null) {
                                missingId = R.id.textAddRelationFragmentCheckBoxText;
                                final AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(view, R.id.textAddRelationFragmentCheckBoxText);
                                if (appCompatTextView2 != null) {
                                    missingId = R.id.textAddRelationFragmentClinicName;
                                    final AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(view, R.id.textAddRelationFragmentClinicName);
                                    if (appCompatTextView3 != null) {
                                        missingId = R.id.textAddRelationFragmentJoinUs;
                                        final AppCompatTextView appCompatTextView4 = ViewBindings.findChildViewById(view, R.id.textAddRelationFragmentJoinUs);
                                        if (appCompatTextView4 != null) {
                                            missingId = R.id.textAddRelationFragmentLimit;
                                            final AppCompatTextView appCompatTextView5 = ViewBindings.findChildViewById(view, R.id.textAddRelationFragmentLimit);
                                            if (appCompatTextView5 != null) {
                                                // All ten lookups succeeded; argument order must
                                                // match the constructor, because two image views and
                                                // five text views share types and a swap would still
                                                // compile.
                                                return new FragmentAddRelationBinding((ConstraintLayout)view, appCompatButton, appCompatCheckBox, guideline, appCompatImageView, appCompatImageView2, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the integer ID into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
