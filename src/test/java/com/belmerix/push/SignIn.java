package com.belmerix.push;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belmerix.Screens;
import com.belmerix.gp920beta.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Reaches a signed-in MainActivity through the real screens: launcher, phone, terms, SMS code. */
public final class SignIn {
    private SignIn() {
    }

    /** Registers the number on the stand-in backend and signs in with it from the launcher; MainActivity. */
    public static Activity main(String number) throws Exception {
        server.StubBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.online(app);
        server.StubBackend.addAccount("886", number.substring(1), number, "Chen Hui", "F", "19800520", "2");

        Activity a = await(Screens.launch(app));
        if (!(a instanceof com.belmerix.gp920beta.Welcome2ndActivity)) throw new AssertionError(Screens.describe(a));
        ((EditText) a.findViewById(R.id.editIntlPhoneEditCountryPhone)).setText(number);
        a.findViewById(R.id.btnWelcome2ndContinue).performClick();
        a = await(a);
        a.findViewById(R.id.btnTermsAndConditionsAgree).performClick();
        Activity v = null;
        for (int i = 0; i < 150 && v == null; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) click(d.getWindow().getDecorView(), a.getString(R.string.ok));
            v = Screens.next(a, Duration.ofMillis(100));
            Thread.sleep(100);
        }
        if (v == null) throw new AssertionError("no code screen after " + Screens.describe(a));
        ((EditText) v.findViewById(R.id.editUniversalVerifyCode)).setText(server.StubBackend.lastCode(number.substring(1)));
        v.findViewById(R.id.btnUniversalVerifyCodeNext).performClick();
        Activity n = v;
        while (n != null && !(n instanceof com.belmerix.ui.module.main.MainActivity)) {
            if (n instanceof com.belmerix.gp920beta.LoginOrRegisterActivity) n.findViewById(R.id.btn_continue).performClick();
            n = await(n);
        }
        return n == null ? null : Screens.settled(n);
    }

    /** The next screen the activity starts, waiting up to 40 s while the app talks to the backend. */
    static Activity await(Activity from) throws Exception {
        Activity n = null;
        for (int i = 0; i < 400 && n == null; i++) {
            n = Screens.next(from, Duration.ofMillis(100));
            if (n == null) Thread.sleep(100);
        }
        return n;
    }

    static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
