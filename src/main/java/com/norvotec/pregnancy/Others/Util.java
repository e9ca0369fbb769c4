package com.norvotec.pregnancy.Others;

/**
 * Store ids that the billing code uses. lisansAnahtari stands where the Play licence key goes:
 * it is a placeholder and no valid key, so no purchase is ever verified.
 */
public class Util {
    public static final String urun = "remove_ads";
    public static final String lisansAnahtari = "NO-LICENSE-KEY";
}
