/*
 * Holds typed references to the views of the fragment_pairs layout so callers can use them without
 * their own lookups. An instance comes from inflate, which builds the view tree, or from bind,
 * which takes an existing tree; inflate always ends in bind. bind looks up each required child by
 * id and passes the results to the private constructor. If any child is missing, bind throws
 * instead of returning a partial object, so an existing instance has every public field set, and
 * the final fields never change afterwards.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class FragmentPairsBinding implements ViewBinding {
	/**
	 * Root of the tree, kept private and exposed through getRoot so the ViewBinding contract
	 * returns it typed as a RelativeLayout.
	 */
	@NonNull
	private final RelativeLayout rootView;

	/**
	 * Stores the binding made from the included no-data view rather than the raw view, so that
	 * view's own children are reached through this object.
	 */
	@NonNull
	public final IncludeHba1cNoDataBinding includePairNoData;

	/**
	 * This field and the image, row and text fields below each hold the view that bind found for
	 * its own id; with no setters they keep that view for the life of the object.
	 */
	@NonNull
	public final AppCompatImageView ivAfterBreakfast;

	@NonNull
	public final AppCompatImageView ivAfterDinner;

	@NonNull
	public final AppCompatImageView ivAfterLunch;

	@NonNull
	public final AppCompatImageView ivBeforeBreakfast;

	@NonNull
	public final AppCompatImageView ivBeforeDinner;

	@NonNull
	public final AppCompatImageView ivBeforeLunch;

	@NonNull
	public final LinearLayout llytBreakfast;

	@NonNull
	public final LinearLayout llytDinner;

	@NonNull
	public final LinearLayout llytLunch;

	@NonNull
	public final LinearLayout llytYear;

	@NonNull
	public final RecyclerView pairsRecyclerView;

	@NonNull
	public final RelativeLayout rltyPairsMonth;

	@NonNull
	public final TableLayout tlytHeader;

	@NonNull
	public final AppCompatTextView tvBreakfast;

	@NonNull
	public final AppCompatTextView tvDinner;

	@NonNull
	public final AppCompatTextView tvLunch;

	@NonNull
	public final AppCompatTextView tvMonth;

	@NonNull
	public final AppCompatTextView tvYear;

	@NonNull
	public final View viewDivider;

	/**
	 * Private so instances come only from bind, which has already checked every argument for null.
	 */
	private FragmentPairsBinding(@NonNull RelativeLayout rootView,
			@NonNull IncludeHba1cNoDataBinding includePairNoData,
			@NonNull AppCompatImageView ivAfterBreakfast,
			@NonNull AppCompatImageView ivAfterDinner,
			@NonNull AppCompatImageView ivAfterLunch,
			@NonNull AppCompatImageView ivBeforeBreakfast,
			@NonNull AppCompatImageView ivBeforeDinner,
			@NonNull AppCompatImageView ivBeforeLunch,
			@NonNull LinearLayout llytBreakfast, @NonNull LinearLayout llytDinner,
			@NonNull LinearLayout llytLunch, @NonNull LinearLayout llytYear,
			@NonNull RecyclerView pairsRecyclerView,
			@NonNull RelativeLayout rltyPairsMonth, @NonNull TableLayout tlytHeader,
			@NonNull AppCompatTextView tvBreakfast, @NonNull AppCompatTextView tvDinner,
			@NonNull AppCompatTextView tvLunch, @NonNull AppCompatTextView tvMonth,
			@NonNull AppCompatTextView tvYear, @NonNull View viewDivider) {
		this.rootView = rootView;
		this.includePairNoData = includePairNoData;
		this.ivAfterBreakfast = ivAfterBreakfast;
		this.ivAfterDinner = ivAfterDinner;
		this.ivAfterLunch = ivAfterLunch;
		this.ivBeforeBreakfast = ivBeforeBreakfast;
		this.ivBeforeDinner = ivBeforeDinner;
		this.ivBeforeLunch = ivBeforeLunch;
		this.llytBreakfast = llytBreakfast;
		this.llytDinner = llytDinner;
		this.llytLunch = llytLunch;
		this.llytYear = llytYear;
		this.pairsRecyclerView = pairsRecyclerView;
		this.rltyPairsMonth = rltyPairsMonth;
		this.tlytHeader = tlytHeader;
		this.tvBreakfast = tvBreakfast;
		this.tvDinner = tvDinner;
		this.tvLunch = tvLunch;
		this.tvMonth = tvMonth;
		this.tvYear = tvYear;
		this.viewDivider = viewDivider;
	}

	/**
	 * Returns the view passed to bind, or the one created by inflate; the narrowed return type
	 * saves callers a cast.
	 */
	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates with no parent, so nothing is attached and the caller must add getRoot to a
	 * container itself.
	 */
	@NonNull
	public static FragmentPairsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentPairsBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is given to the inflater only so it can build layout parameters for the root;
		// attaching is left to the conditional step below.
		View root = inflater.inflate(R.layout.fragment_pairs, parent, false);
		// When attachToParent is true, parent must be non-null or addView throws a
		// NullPointerException.
		if (attachToParent) {
			parent.addView(root);
		}
		// bind runs after the attach, so a missing child throws while the view is already inside
		// the parent.
		return bind(root);
	}

	@NonNull
	public static FragmentPairsBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first required view that is missing.
		int id;
		// Each step sets id before its lookup, so on a break id names the failing view; for
		// example, if iv_after_lunch is absent, the first three lookups succeed, id is
		// R.id.iv_after_lunch when the block exits, and the message ends with that id's resource
		// name.
		missingId: {
			id = R.id.includePairNoData;
			// The include is first found as a plain View, and only once it is known to be non-null
			// is it handed to IncludeHba1cNoDataBinding.bind.
			View includePairNoData = ViewBindings.findChildViewById(rootView, id);
			if (includePairNoData == null) {
				break missingId;
			}
			IncludeHba1cNoDataBinding binding_includePairNoData = IncludeHba1cNoDataBinding.bind(includePairNoData);

			id = R.id.iv_after_breakfast;
			AppCompatImageView ivAfterBreakfast = ViewBindings.findChildViewById(rootView, id);
			if (ivAfterBreakfast == null) {
				break missingId;
			}

			id = R.id.iv_after_dinner;
			AppCompatImageView ivAfterDinner = ViewBindings.findChildViewById(rootView, id);
			if (ivAfterDinner == null) {
				break missingId;
			}

			id = R.id.iv_after_lunch;
			AppCompatImageView ivAfterLunch = ViewBindings.findChildViewById(rootView, id);
			if (ivAfterLunch == null) {
				break missingId;
			}

			id = R.id.iv_before_breakfast;
			AppCompatImageView ivBeforeBreakfast = ViewBindings.findChildViewById(rootView, id);
			if (ivBeforeBreakfast == null) {
				break missingId;
			}

			id = R.id.iv_before_dinner;
			AppCompatImageView ivBeforeDinner = ViewBindings.findChildViewById(rootView, id);
			if (ivBeforeDinner == null) {
				break missingId;
			}

			id = R.id.iv_before_lunch;
			AppCompatImageView ivBeforeLunch = ViewBindings.findChildViewById(rootView, id);
			if (ivBeforeLunch == null) {
				break missingId;
			}

			id = R.id.llyt_breakfast;
			LinearLayout llytBreakfast = ViewBindings.findChildViewById(rootView, id);
			if (llytBreakfast == null) {
				break missingId;
			}

			id = R.id.llyt_dinner;
			LinearLayout llytDinner = ViewBindings.findChildViewById(rootView, id);
			if (llytDinner == null) {
				break missingId;
			}

			id = R.id.llyt_lunch;
			LinearLayout llytLunch = ViewBindings.findChildViewById(rootView, id);
			if (llytLunch == null) {
				break missingId;
			}

			id = R.id.llyt_year;
			LinearLayout llytYear = ViewBindings.findChildViewById(rootView, id);
			if (llytYear == null) {
				break missingId;
			}

			id = R.id.pairs_recycler_view;
			RecyclerView pairsRecyclerView = ViewBindings.findChildViewById(rootView, id);
			if (pairsRecyclerView == null) {
				break missingId;
			}

			id = R.id.rlty_pairs_month;
			RelativeLayout rltyPairsMonth = ViewBindings.findChildViewById(rootView, id);
			if (rltyPairsMonth == null) {
				break missingId;
			}

			id = R.id.tlyt_header;
			TableLayout tlytHeader = ViewBindings.findChildViewById(rootView, id);
			if (tlytHeader == null) {
				break missingId;
			}

			id = R.id.tv_breakfast;
			AppCompatTextView tvBreakfast = ViewBindings.findChildViewById(rootView, id);
			if (tvBreakfast == null) {
				break missingId;
			}

			id = R.id.tv_dinner;
			AppCompatTextView tvDinner = ViewBindings.findChildViewById(rootView, id);
			if (tvDinner == null) {
				break missingId;
			}

			id = R.id.tv_lunch;
			AppCompatTextView tvLunch = ViewBindings.findChildViewById(rootView, id);
			if (tvLunch == null) {
				break missingId;
			}

			id = R.id.tv_month;
			AppCompatTextView tvMonth = ViewBindings.findChildViewById(rootView, id);
			if (tvMonth == null) {
				break missingId;
			}

			id = R.id.tv_year;
			AppCompatTextView tvYear = ViewBindings.findChildViewById(rootView, id);
			if (tvYear == null) {
				break missingId;
			}

			id = R.id.view_divider;
			// Typed as plain View, so a widget of any type with this id passes the check.
			View viewDivider = ViewBindings.findChildViewById(rootView, id);
			if (viewDivider == null) {
				break missingId;
			}

			// Reached only when all twenty lookups succeed; the cast requires rootView itself to
			// be a RelativeLayout, otherwise a ClassCastException is thrown here instead of the
			// missing-view exception.
			return new FragmentPairsBinding((RelativeLayout) rootView, binding_includePairNoData,
					ivAfterBreakfast, ivAfterDinner, ivAfterLunch, ivBeforeBreakfast,
					ivBeforeDinner, ivBeforeLunch, llytBreakfast, llytDinner, llytLunch, llytYear,
					pairsRecyclerView, rltyPairsMonth, tlytHeader, tvBreakfast, tvDinner, tvLunch,
					tvMonth, tvYear, viewDivider);
		}
		// Runs only after a break; getResourceName turns the numeric id into a readable
		// package:type/entry name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		// A NullPointerException is thrown although nothing was dereferenced, so a missing layout
		// child fails at bind time rather than later when its field is used.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
