/*
 * Forces a date picker dialog to show spinners instead of a calendar. After the superclass builds
 * the dialog, reflection reads its private DatePicker and the picker's internal delegate. If that
 * delegate is not a DatePickerSpinnerDelegate, it is replaced with a newly built one. Any
 * exception during the swap is swallowed, which leaves the dialog as the superclass built it.
 * findField gives the reflective access that the swap depends on.
 */
package com.belmerix.gp920beta.utilities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class DatePickerDialogFixedNougatSpinner extends DatePickerDialog {
    public DatePickerDialogFixedNougatSpinner(Context context, int theme,
                                              OnDateSetListener listener,
                                              int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);

        try {
            // getDeclaredField only sees fields declared on the class passed in, so the lookup
            // targets DatePickerDialog and DatePicker themselves.
            Field mDatePickerField = findField(DatePickerDialog.class,
                    DatePicker.class, "mDatePicker");
            final DatePicker mDatePicker = (DatePicker) mDatePickerField
                    .get(this);
            mDatePicker.setCalendarViewShown(false);
            Field mDelegateField = findField(DatePicker.class,
                    Class.forName("android.widget.DatePicker$DatePickerDelegate"),
                    "mDelegate");
            Object mDelegate = mDelegateField.get(mDatePicker);
            Class<?> spinnerDelegate = Class
                    .forName("android.widget.DatePickerSpinnerDelegate");
            // The delegate is rebuilt only when its exact class differs; otherwise only the
            // calendar-view hiding above applies.
            if (mDelegate.getClass() != spinnerDelegate) {
                Constructor<?> spinnerDelegateConstructor = spinnerDelegate
                        .getDeclaredConstructor(DatePicker.class, Context.class,
                                AttributeSet.class, int.class, int.class);
                spinnerDelegateConstructor.setAccessible(true);
                // Children are kept before removeAllViews so the picker can be put back as it was
                // if building the new delegate fails.
                View[] oldViews = new View[mDatePicker.getChildCount()];
                for (int i = 0; i < oldViews.length; i++) {
                    oldViews[i] = mDatePicker.getChildAt(i);
                }
                mDelegateField.set(mDatePicker, null); // throw out the
                // non-spinner delegate
                mDatePicker.removeAllViews(); // remove the now unused
                // child views

                try {
                    mDelegate = spinnerDelegateConstructor.newInstance(mDatePicker,
                            context, null, android.R.attr.datePickerStyle, 0);
                } catch (Exception e) {
                    // If newInstance threw, mDelegate still holds the old delegate. Restoring it
                    // and the old views in their original order undoes the swap before the
                    // exception reaches the outer catch.
                    mDatePicker.removeAllViews();
                    for (View oldView : oldViews) {
                        mDatePicker.addView(oldView);
                    }
                    mDelegateField.set(mDatePicker, mDelegate);
                    throw e;
                }
                mDelegateField.set(mDatePicker, mDelegate);

                // The new delegate is given the dialog's starting date, and the dialog itself is
                // passed as the date-change listener.
                mDatePicker.init(year, monthOfYear, dayOfMonth, this);

                mDatePicker.setCalendarViewShown(false);
                mDatePicker.setSpinnersShown(true);

            }

        } catch (Exception ex) {

        }

    }

    /**
     * Tries the expected name first. Otherwise it returns the first declared field whose type is
     * exactly fieldClass, or null if there is none. A null makes the caller's get throw, which
     * ends in the constructor's outer catch.
     */
    private Field findField(Class objectClass, Class fieldClass, String expectedName) {
        try {
            Field field = objectClass.getDeclaredField(expectedName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            // ignore
        }

        // search for it if it wasn't found under the expected ivar name
        for (Field searchField : objectClass.getDeclaredFields()) {
            if (searchField.getType() == fieldClass) {
                searchField.setAccessible(true);
                return searchField;
            }
        }
        return null;
    }
}
