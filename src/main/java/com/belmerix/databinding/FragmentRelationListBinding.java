/*
 * Gives typed access to the fragment_relation_list layout, a ConstraintLayout holding a
 * RecyclerView and a title text view. inflate builds the tree and hands it to bind, which requires
 * both children and otherwise throws with the missing id's resource name.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class FragmentRelationListBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final RecyclerView recyclerRelationListFragmentList;

	@NonNull
	public final AppCompatTextView textRelationListFragmentTitle;

	/**
	 * Private, so bind is the only way to create an instance with both views checked.
	 */
	private FragmentRelationListBinding(@NonNull ConstraintLayout rootView,
			@NonNull RecyclerView recyclerRelationListFragmentList,
			@NonNull AppCompatTextView textRelationListFragmentTitle) {
		this.rootView = rootView;
		this.recyclerRelationListFragmentList = recyclerRelationListFragmentList;
		this.textRelationListFragmentTitle = textRelationListFragmentTitle;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentRelationListBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentRelationListBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only shapes the root's layout parameters; addView below does the attaching
		// when attachToParent is true, which then requires a non-null parent.
		View root = inflater.inflate(R.layout.fragment_relation_list, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentRelationListBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first required view that is missing.
		int id;
		// With two lookups, a missing list stops at the first step with id set to its id, and the
		// title is then never searched.
		missingId: {
			id = R.id.recyclerRelationListFragmentList;
			RecyclerView recyclerRelationListFragmentList = ViewBindings.findChildViewById(rootView, id);
			if (recyclerRelationListFragmentList == null) {
				break missingId;
			}

			id = R.id.textRelationListFragmentTitle;
			AppCompatTextView textRelationListFragmentTitle = ViewBindings.findChildViewById(rootView, id);
			if (textRelationListFragmentTitle == null) {
				break missingId;
			}

			// Requires the root itself to be a ConstraintLayout, or the cast throws.
			return new FragmentRelationListBinding((ConstraintLayout) rootView,
					recyclerRelationListFragmentList, textRelationListFragmentTitle);
		}
		// Turns the failing numeric id into its resource name so the exception message is
		// readable.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
