/*
 * Holds one member row filled by AsynctaskMemberList.toMember, either from a fetched JSON row or
 * from a MemberList table row. Both sources use the same eight-column order.
 */
package com.allmodulelib.BeansLib;

/**
 * One member under the signed-in member, as GetMemberList returns it.
 */
public class MemebrListGeSe {
    /**
     * Commission and both balances are kept as text; nothing here parses or checks them, and each
     * stays null until set.
     */
    private String firmName, memberName, mobileNo, commission, balance, memberId, memberCode, dmrBal;

    public String getFirmName() { return firmName; }
    public void setFirmName(String value) { firmName = value; }
    public String getMemberName() { return memberName; }
    public void setMemberName(String value) { memberName = value; }
    public String getMobileNo() { return mobileNo; }
    public void setMobileNo(String value) { mobileNo = value; }
    public String getCommission() { return commission; }
    public void setCommission(String value) { commission = value; }
    public String getBalance() { return balance; }
    public void setBalance(String value) { balance = value; }
    public String getMemberId() { return memberId; }
    public void setMemberId(String value) { memberId = value; }
    public String getMemberCode() { return memberCode; }
    public void setMemberCode(String value) { memberCode = value; }
    public String getDmrBal() { return dmrBal; }
    public void setDmrBal(String value) { dmrBal = value; }
}
