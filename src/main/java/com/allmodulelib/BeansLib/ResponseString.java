/*
 * Static, process-wide state: the sign-in values that callWebService puts into every request, and
 * the status pair that callWebService, readResponse and readRows overwrite on each answer. Because
 * stcode and stmsg are shared by all calls, callbacks read them right when they run, before a
 * later answer replaces them. clear resets every field to its starting value.
 */
package com.allmodulelib.BeansLib;

/**
 * The session values that a sign-in leaves, and the status and message of the last web service
 * answer. Every string is "" until set.
 */
public class ResponseString {
    /**
     * mobno and smspwd are escaped and sent as MOBILENO and SMSPWD in every request, so both
     * should be set before the first call.
     */
    private static String mobno = "", smspwd = "", notifyKey = "", bal = "", outstanding = "";
    /**
     * stcode "0" is the success value that the fetches check; a failed call or an unreadable
     * answer sets it to "1".
     */
    private static String memberType = "", rtLevel = "", stcode = "", stmsg = "";
    private static String latitude = "", longitude = "", accuracy = "";
    /**
     * Starts at 0, the same value clear restores.
     */
    private static int dmr;

    public static String getMobno() { return mobno; }
    public static void setMobno(String value) { mobno = value; }
    public static String getSmspwd() { return smspwd; }
    public static void setSmspwd(String value) { smspwd = value; }
    public static String getNotifyKey() { return notifyKey; }
    public static void setNotifyKey(String value) { notifyKey = value; }
    public static String getBal() { return bal; }
    public static void setBal(String value) { bal = value; }
    public static String getOutstanding() { return outstanding; }
    public static void setOutstanding(String value) { outstanding = value; }
    public static String getMemberType() { return memberType; }
    public static void setMemberType(String value) { memberType = value; }
    public static String getRTLevel() { return rtLevel; }
    public static void setRTLevel(String value) { rtLevel = value; }
    public static String getStcode() { return stcode; }
    public static void setStcode(String value) { stcode = value; }
    public static String getStmsg() { return stmsg; }
    public static void setStmsg(String value) { stmsg = value; }
    public static String getLatitude() { return latitude; }
    public static void setLatitude(String value) { latitude = value; }
    public static String getLongitude() { return longitude; }
    public static void setLongitude(String value) { longitude = value; }
    public static String getAccuracy() { return accuracy; }
    public static void setAccuracy(String value) { accuracy = value; }
    /**
     * DMR mode 2 means the member has a second (DMR) wallet and the balance reads "main|dmr".
     */
    public static int getDMR() { return dmr; }
    public static void setDMR(int value) { dmr = value; }

    /**
     * Forgets the signed-in member, as logout does.
     */
    public static void clear() {
        // A chained assignment, so each of these nine fields ends up holding the same "".
        mobno = smspwd = notifyKey = bal = outstanding = memberType = rtLevel = stcode = stmsg = "";
        latitude = longitude = accuracy = "";
        dmr = 0;
    }
}
