package com.allmodulelib.BeansLib;

/**
 * A member suggestion: firm name, mobile number and member code.
 */
public class AutocompletetextviewGeSe {
    private String afirm, amob, amcode;

    public String getAfirm() { return afirm; }
    public void setAfirm(String value) { afirm = value; }
    public String getAmob() { return amob; }
    public void setAmob(String value) { amob = value; }
    public String getAmcode() { return amcode; }
    public void setAmcode(String value) { amcode = value; }
}
