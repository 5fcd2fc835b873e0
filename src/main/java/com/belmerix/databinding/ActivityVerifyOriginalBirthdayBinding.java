/*
 * Binds the birthday-verification layout, a ConstraintLayout root holding a send button, an image,
 * a top line, six text views for the prompt, the day, month and year and the two separators, and a
 * BaseToolbar. The inflate overloads produce the tree and pass it to bind. bind checks the ten ids
 * in a fixed sequence, then either constructs the holder or throws, naming the first missing id.
 * The fields are final, so one instance describes one tree for its whole life.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivityVerifyOriginalBirthdayBinding implements ViewBinding {
    /**
     * Reached through getRoot only; typed as ConstraintLayout because bind casts the given root to
     * that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnSendVerifyBirthday;

    @NonNull
    public final AppCompatImageView imgToolbarVerifyBirthday;

    @NonNull
    public final View lineTopVerifyBirthday;

    @NonNull
    public final AppCompatTextView textChooseBirthday;

    @NonNull
    public final AppCompatTextView textDayVerifyBirthday;

    @NonNull
    public final AppCompatTextView textMonthVerifyBirthday;

    @NonNull
    public final AppCompatTextView textSeparatorMonth;

    @NonNull
    public final AppCompatTextView textSeparatorYear;

    @NonNull
    public final AppCompatTextView textYearVerifyBirthday;

    /**
     * Must resolve to BaseToolbar or a subclass, since the lookup result is cast to this type on
     * assignment.
     */
    @NonNull
    public final BaseToolbar toolbarVerifyBirthday;

    /**
     * Private, so bind alone creates instances, and it calls this only after all ten views have
     * been found.
     */
    private ActivityVerifyOriginalBirthdayBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnSendVerifyBirthday,
            @NonNull AppCompatImageView imgToolbarVerifyBirthday, @NonNull View lineTopVerifyBirthday,
            @NonNull AppCompatTextView textChooseBirthday,
            @NonNull AppCompatTextView textDayVerifyBirthday,
            @NonNull AppCompatTextView textMonthVerifyBirthday,
            @NonNull AppCompatTextView textSeparatorMonth,
            @NonNull AppCompatTextView textSeparatorYear,
            @NonNull AppCompatTextView textYearVerifyBirthday,
            @NonNull BaseToolbar toolbarVerifyBirthday) {
        this.rootView = rootView;
        this.btnSendVerifyBirthday = btnSendVerifyBirthday;
        this.imgToolbarVerifyBirthday = imgToolbarVerifyBirthday;
        this.lineTopVerifyBirthday = lineTopVerifyBirthday;
        this.textChooseBirthday = textChooseBirthday;
        this.textDayVerifyBirthday = textDayVerifyBirthday;
        this.textMonthVerifyBirthday = textMonthVerifyBirthday;
        this.textSeparatorMonth = textSeparatorMonth;
        this.textSeparatorYear = textSeparatorYear;
        this.textYearVerifyBirthday = textYearVerifyBirthday;
        this.toolbarVerifyBirthday = toolbarVerifyBirthday;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVerifyOriginalBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the caller must add getRoot to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVerifyOriginalBirthdayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when non-null, lets the inflater give the root its layout params. Attaching
        // is left to the explicit addView below, so a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_verify_original_birthday, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVerifyOriginalBirthdayBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.btnSendVerifyBirthday;
            // A null result means no descendant of rootView carries this id, and a view of another
            // class fails the cast here instead.
            AppCompatButton btnSendVerifyBirthday = ViewBindings.findChildViewById(rootView, id);
            if (btnSendVerifyBirthday == null) {
                break missingId;
            }

            id = R.id.imgToolbarVerifyBirthday;
            AppCompatImageView imgToolbarVerifyBirthday = ViewBindings.findChildViewById(rootView, id);
            if (imgToolbarVerifyBirthday == null) {
                break missingId;
            }

            id = R.id.lineTopVerifyBirthday;
            View lineTopVerifyBirthday = ViewBindings.findChildViewById(rootView, id);
            if (lineTopVerifyBirthday == null) {
                break missingId;
            }

            id = R.id.textChooseBirthday;
            AppCompatTextView textChooseBirthday = ViewBindings.findChildViewById(rootView, id);
            if (textChooseBirthday == null) {
                break missingId;
            }

            id = R.id.textDayVerifyBirthday;
            AppCompatTextView textDayVerifyBirthday = ViewBindings.findChildViewById(rootView, id);
            if (textDayVerifyBirthday == null) {
                break missingId;
            }

            id = R.id.textMonthVerifyBirthday;
            AppCompatTextView textMonthVerifyBirthday = ViewBindings.findChildViewById(rootView, id);
            if (textMonthVerifyBirthday == null) {
                break missingId;
            }

            // Separator text views are required like the rest, so a layout that drops either one
            // cannot be bound.
            id = R.id.textSeparatorMonth;
            AppCompatTextView textSeparatorMonth = ViewBindings.findChildViewById(rootView, id);
            if (textSeparatorMonth == null) {
                break missingId;
            }

            id = R.id.textSeparatorYear;
            AppCompatTextView textSeparatorYear = ViewBindings.findChildViewById(rootView, id);
            if (textSeparatorYear == null) {
                break missingId;
            }

            id = R.id.textYearVerifyBirthday;
            AppCompatTextView textYearVerifyBirthday = ViewBindings.findChildViewById(rootView, id);
            if (textYearVerifyBirthday == null) {
                break missingId;
            }

            id = R.id.toolbarVerifyBirthday;
            BaseToolbar toolbarVerifyBirthday = ViewBindings.findChildViewById(rootView, id);
            if (toolbarVerifyBirthday == null) {
                break missingId;
            }

            // Any root that is not a ConstraintLayout fails this cast even when every child was
            // found.
            return new ActivityVerifyOriginalBirthdayBinding((ConstraintLayout) rootView,
                    btnSendVerifyBirthday, imgToolbarVerifyBirthday, lineTopVerifyBirthday,
                    textChooseBirthday, textDayVerifyBirthday, textMonthVerifyBirthday,
                    textSeparatorMonth, textSeparatorYear, textYearVerifyBirthday,
                    toolbarVerifyBirthday);
        }
        // For example, if textSeparatorMonth is missing, id is R.id.textSeparatorMonth at this
        // point, and textSeparatorYear, textYearVerifyBirthday and toolbarVerifyBirthday were
        // never searched. The message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
