/*
 * Defines the view and presenter contract for the new-number screen. The view exposes only
 * toggleVerifyBtn, and the presenter covers validation, number conversion and the SMS request.
 */
package com.belmerix.ui.module.inputNewNumber;

public interface InputNewNumberContract {
    interface View {

        void toggleVerifyBtn(boolean isEnable);
    }

    interface Presenter {
        void sendSMSApi(String inputPhoneNumber);

        String getProfileOldAccount();

        int getDialCode();

        String getNationalNumber(String newNumber);

        String getShowNumber(String newNumber);

        void checkPhoneNumber(String s, String areaCode);
    }
}
