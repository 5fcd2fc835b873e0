package com.belmerix.utils;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import androidx.annotation.NonNull;

/**
 * Key listener for decimal values (mmol/L glucose, kg weight): digits plus both '.' and ',' so
 * the decimal separator of every locale (e.g. "5,6" in Croatia or Spain) can be typed. The
 * keyboard shown is the numeric one with a decimal key.
 */
public class DecimalNumberKeyListener extends NumberKeyListener {

    private static final char[] ACCEPTED = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ','};

    @NonNull
    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}
