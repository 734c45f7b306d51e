/*
 * Holds one ledger row filled by AsynctaskLedger; dates and amounts stay as the server's text,
 * unparsed.
 */
package com.allmodulelib.BeansLib;

/**
 * One ledger row: date, particulars, credit, debit and the running balance.
 */
public class LedgerGeSe {
    /**
     * Each value is null until its setter runs; a column missing from the answer arrives as "".
     */
    private String trnDate, particulars, crAmt, drAmt, balance;

    public String getTrnDate() { return trnDate; }
    public void setTrnDate(String value) { trnDate = value; }
    public String getParticulars() { return particulars; }
    public void setParticulars(String value) { particulars = value; }
    public String getCrAmt() { return crAmt; }
    public void setCrAmt(String value) { crAmt = value; }
    public String getDrAmt() { return drAmt; }
    public void setDrAmt(String value) { drAmt = value; }
    public String getBalance() { return balance; }
    public void setBalance(String value) { balance = value; }
}
