/*
 * Holds one operator row filled by AsynctaskOperatorList, one field for each of the six columns in
 * OPERATOR_COLUMNS order.
 */
package com.allmodulelib.BeansLib;

/**
 * One service (operator) that the member can recharge or pay, as GetServiceList returns it.
 */
public class OperatorListGeSe {
    /**
     * Kept as text and null until set; a column the server omits arrives as "".
     */
    private String serviceId, serviceName, smsCode, serviceType, serviceMode, operatorId;

    public String getServiceId() { return serviceId; }
    public void setServiceId(String value) { serviceId = value; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String value) { serviceName = value; }
    public String getSmsCode() { return smsCode; }
    public void setSmsCode(String value) { smsCode = value; }
    public String getServiceType() { return serviceType; }
    public void setServiceType(String value) { serviceType = value; }
    public String getServiceMode() { return serviceMode; }
    public void setServiceMode(String value) { serviceMode = value; }
    public String getOperatorId() { return operatorId; }
    public void setOperatorId(String value) { operatorId = value; }
}
