package com.litesuits.common.utils;

/**
 * Input rules.
 */
public class StringUtils {
    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkPhoneNo(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * A password of 6 to 15 digits or letters.
     */
    public static boolean checkPwd(String password) {
        return password != null && password.matches("[0-9A-Za-z]{6,15}");
    }
}
