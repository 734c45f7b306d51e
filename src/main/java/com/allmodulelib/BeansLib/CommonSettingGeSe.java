package com.allmodulelib.BeansLib;

/**
 * Where the web services are. The shipped values point at the stand-in server on this machine; a
 * run or test points them at the port its stand-in took.
 */
public class CommonSettingGeSe {
    private static String URL = "http://localhost:8090/";
    /**
     * The SDK's service URL, handed to NPHomePage as "URL".
     */
    private static String NPURL = "http://localhost:8090/NPWAPI/";

    public static String getURL() { return URL; }

    public static void setURL(String url) { URL = url; }

    public static String getNPURL() { return NPURL; }

    public static void setNPURL(String url) { NPURL = url; }
}
