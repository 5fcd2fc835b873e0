package com.belmerix.profile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The way a person goes through the profile screens: wait for screens, tap rows, type. */
final class Flow {
    private Flow() {
    }

    /** A Taiwanese mobile number no other test uses (the stand-in's accounts last as long as the JVM). */
    static String newNumber() {
        // 090 to 098 are mobile; 099 numbers are personal numbers, which the app turns down
        return String.format(java.util.Locale.ROOT, "09%08d", new java.util.Random().nextInt(90_000_000));
    }

    /** From MainActivity: the Me tab, then the profile's settings icon; MyProfileActivity. */
    static Activity myProfile(Activity main) throws Exception {
        Screens.click(Screens.meTab(main).findViewById(R.id.imgMeFragmentMyProfileSetting));
        return SignIn.await(main);
    }

    /** Taps the list row that shows this text (the row, not the label, takes the tap). */
    static void clickRow(Activity activity, String text) {
        View label = find(activity.getWindow().getDecorView(), text);
        if (label == null) throw new AssertionError("no row " + text);
        View v = label;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        Screens.click(v);
        ShadowLooper.idleMainLooper();
    }

    /** Types the text into the field key by key, as a person does (input filters judge each key). */
    static void type(EditText field, String text) {
        field.getText().clear();
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    /** A view of the dialog in front. */
    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
