package com.allmodulelib;

/**
 * Values shared by the app's screens: the signed-in member's level and the request code of the SDK
 * screen.
 */
public class Constants {
    /**
     * Parsed from ResponseString by HomePage. Equal values mean a retailer; a lower member type is a
     * level above the retailers.
     */
    public static int membertype;
    public static int rtlevel;
    /**
     * Request code under which HomePage starts the SDK and reads its result.
     */
    public static int nps_result_code = 1001;
}
