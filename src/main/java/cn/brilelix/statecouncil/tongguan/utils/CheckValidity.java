package cn.brilelix.statecouncil.tongguan.utils;

public class CheckValidity {

    /**
     * A mainland mobile number: 11 digits, 1 and then 3 to 9.
     */
    public static boolean isMobile(String number) {
        return number.matches("1[3-9]\\d{9}");
    }
}
