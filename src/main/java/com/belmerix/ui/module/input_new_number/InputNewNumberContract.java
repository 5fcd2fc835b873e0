/*
 * View and presenter roles for the new-number screen: the presenter validates, sends and parses
 * numbers, while the view only switches its verify button.
 */
package com.belmerix.ui.module.input_new_number;

public interface InputNewNumberContract {
    interface View {
        void toggleVerifyBtn(boolean isEnable);
    }

    interface Presenter {
        void sendSMSApi(String inputPhoneNumber);

        void checkPhoneNumber(String numberToCheck, String areaCode);

        String getProfileOldAccount();

        int getDialCode();

        String getNationalNumber(String newPhoneNumber);

        String getShowNumber(String newPhoneNumber);

    }
}
