/*
 * Holds typed references to the thirteen child views of the fragment_coupon_exchange layout,
 * including two includes of the same layout, each wrapped in its own
 * IncludeCouponExchangeListBinding. Callers use an inflate overload or call bind on an existing
 * root; bind checks each ID in declaration order, binds each include as soon as it is found, and
 * builds the instance only once all thirteen exist. On the first absent ID it throws a
 * NullPointerException naming that ID.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class FragmentCouponExchangeBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatButton btnBottomStore;
    @NonNull
    public final AppCompatImageView imgContentTitleImg;
    @NonNull
    public final AppCompatImageView imgTicketBg;
    /**
     * Bound from the view found under includeDateCouponExchange, while includeRuleCouponExchange
     * is bound from the view under its own ID, though both share one binding type.
     */
    @NonNull
    public final IncludeCouponExchangeListBinding includeDateCouponExchange;
    @NonNull
    public final IncludeCouponExchangeListBinding includeRuleCouponExchange;
    @NonNull
    public final RecyclerView recyclerNotion;
    @NonNull
    public final AppCompatTextView textContentTitle;
    @NonNull
    public final AppCompatTextView textHeaderBg;
    @NonNull
    public final AppCompatTextView textHeaderPrice;
    @NonNull
    public final AppCompatTextView textHeaderPriceTitle;
    @NonNull
    public final TextView textNotionTitle;
    /**
     * Typed as plain View, as is viewBottomLine, so only View methods are available without a
     * cast.
     */
    @NonNull
    public final View viewBottomBg;
    @NonNull
    public final View viewBottomLine;

    /**
     * Parameter order is the order bind must follow; the two include bindings and four
     * AppCompatTextViews share types, so a misordered call still compiles.
     */
    private FragmentCouponExchangeBinding(@NonNull final ConstraintLayout rootView, @NonNull final AppCompatButton btnBottomStore, @NonNull final AppCompatImageView imgContentTitleImg, @NonNull final AppCompatImageView imgTicketBg, @NonNull final IncludeCouponExchangeListBinding includeDateCouponExchange, @NonNull final IncludeCouponExchangeListBinding includeRuleCouponExchange, @NonNull final RecyclerView recyclerNotion, @NonNull final AppCompatTextView textContentTitle, @NonNull final AppCompatTextView textHeaderBg, @NonNull final AppCompatTextView textHeaderPrice, @NonNull final AppCompatTextView textHeaderPriceTitle, @NonNull final TextView textNotionTitle, @NonNull final View viewBottomBg, @NonNull final View viewBottomLine) {
        this.rootView = rootView;
        this.btnBottomStore = btnBottomStore;
        this.imgContentTitleImg = imgContentTitleImg;
        this.imgTicketBg = imgTicketBg;
        this.includeDateCouponExchange = includeDateCouponExchange;
        this.includeRuleCouponExchange = includeRuleCouponExchange;
        this.recyclerNotion = recyclerNotion;
        this.textContentTitle = textContentTitle;
        this.textHeaderBg = textHeaderBg;
        this.textHeaderPrice = textHeaderPrice;
        this.textHeaderPriceTitle = textHeaderPriceTitle;
        this.textNotionTitle = textNotionTitle;
        this.viewBottomBg = viewBottomBg;
        this.viewBottomLine = viewBottomLine;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static FragmentCouponExchangeBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * A true attachToParent requires a non-null viewGroup, since addView is called on it.
     */
    @NonNull
    public static FragmentCouponExchangeBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // attachToRoot is false so the layout root itself is returned and passed to bind, while
        // viewGroup still supplies layout params.
        final View inflate = layoutInflater.inflate(R.layout.fragment_coupon_exchange, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public static FragmentCouponExchangeBinding bind(@NonNull final View view) {
        // missingId is set before each lookup, so if everything up to the header price resolves
        // but textHeaderPriceTitle does not, the message names textHeaderPriceTitle.
        int missingId = R.id.btnBottomStore;
        final AppCompatButton appCompatButton = ViewBindings.findChildViewById(view, R.id.btnBottomStore);
        if (appCompatButton != null) {
            missingId = R.id.imgContentTitleImg;
            final AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(view, R.id.imgContentTitleImg);
            if (appCompatImageView != null) {
                missingId = R.id.imgTicketBg;
                final AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(view, R.id.imgTicketBg);
                if (appCompatImageView2 != null) {
                    missingId = R.id.includeDateCouponExchange;
                    final View viewById = ViewBindings.findChildViewById(view, R.id.includeDateCouponExchange);
                    if (viewById != null) {
                        // The include is bound as soon as it is found, before later lookups; if
                        // IncludeCouponExchangeListBinding.bind throws for its own missing child,
                        // that exception surfaces and later IDs here are never checked.
                        final IncludeCouponExchangeListBinding bind = IncludeCouponExchangeListBinding.bind(viewById);
                        missingId = R.id.includeRuleCouponExchange;
                        final View viewById2 = ViewBindings.findChildViewById(view, R.id.includeRuleCouponExchange);
                        if (viewById2 != null) {
                            // The second include goes through the same binding, so a shared
                            // missing child would fail here only if the first include's bind had
                            // passed.
                            final IncludeCouponExchangeListBinding bind2 = IncludeCouponExchangeListBinding.bind(viewById2);
                            missingId = R.id.recyclerNotion;
                            final RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerNotion);
                            if (recyclerView != null) {
                                missingId = R.id.textContentTitle;
                                final AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(view, R.id.textContentTitle);
                                if (appCompatTextView != null) {
                                    missingId = R.id.textHeaderBg;
                                    final AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(view, R.id.textHeaderBg);
                                    if (appCompatTextView2 != null) {
                                        missingId = R.id.textHeaderPrice;
                                        final AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(view, R.id.textHeaderPrice);
                                        if (appCompatTextView3 != null) {
                                            missingId = R.id.textHeaderPriceTitle;
                                            final AppCompatTextView appCompatTextView4 = ViewBindings.findChildViewById(view, R.id.textHeaderPriceTitle);
                                            if (appCompatTextView4 != null) {
                                                missingId = R.id.textNotionTitle;
                                                // Looked up as a plain TextView, unlike the other
                                                // text fields, which are AppCompatTextView.
                                                final TextView textView = ViewBindings.findChildViewById(view, R.id.textNotionTitle);
                                                if (textView != null) {
                                                    missingId = R.id.viewBottomBg;
                                                    final View viewById3 = ViewBindings.findChildViewById(view, R.id.viewBottomBg);
                                                    if (viewById3 != null) {
                                                        missingId = R.id.viewBottomLine;
                                                        final View viewById4 = ViewBindings.findChildViewById(view, R.id.viewBottomLine);
                                                        if (viewById4 != null) {
                                                            // All thirteen lookups passed; swapping bind and
                                                            // bind2 would compile but exchange the date and rule
                                                            // includes.
                                                            return new FragmentCouponExchangeBinding((ConstraintLayout)view, appCompatButton, appCompatImageView, appCompatImageView2, bind, bind2, recyclerView, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, textView, viewById3, viewById4);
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
                }
            }
        }
        // Reached only after a null lookup; getResourceName converts missingId to its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
