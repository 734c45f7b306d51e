/*
 * Sends a request with no extra fields and, when the shared status is "0", reads the answer's JSON
 * array with six column names fixed at construction into OperatorListGeSe objects. When
 * saveToDatabase is true, the same raw rows replace the OperatorList table. They are stored by
 * position under DatabaseHelper.OPERATOR_COLUMNS, whatever server names were passed in here. The
 * callback gets an empty list when the call fails or the status is not "0".
 */
package com.allmodulelib.AsyncLib;

import android.content.Context;

import com.allmodulelib.BasePage;
import com.allmodulelib.BeansLib.OperatorListGeSe;
import com.allmodulelib.BeansLib.ResponseString;
import com.allmodulelib.HelperLib.DatabaseHelper;
import com.allmodulelib.InterfaceLib.callback;
import com.allmodulelib.InterfaceLib.operatorListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the operators (GetServiceList), reading the six given columns, and keeps them in the
 * local database when saveToDatabase is set.
 */
public class AsynctaskOperatorList {
    Context context;
    operatorListCallback callback;
    String[] columns;
    boolean saveToDatabase;

    public AsynctaskOperatorList(Context context, operatorListCallback callback, String serviceId, String serviceName,
                                 String smsCode, String serviceType, String serviceMode, String operatorId, boolean saveToDatabase) {
        this.context = context;
        this.callback = callback;
        // Each row is read in this order and then written by position into OPERATOR_COLUMNS, so
        // the names passed in must follow that same order.
        this.columns = new String[]{serviceId, serviceName, smsCode, serviceType, serviceMode, operatorId};
        this.saveToDatabase = saveToDatabase;
    }

    public void onPreExecute(String methodName) {
        BasePage.callWebService(methodName, "", new callback() {
            @Override
            public void run(String result) {
                ArrayList<OperatorListGeSe> operators = new ArrayList<>();
                if (ResponseString.getStcode().equals("0")) {
                    List<String[]> rows = BasePage.readRows(result, columns);
                    for (String[] row : rows) {
                        OperatorListGeSe operator = new OperatorListGeSe();
                        operator.setServiceId(row[0]);
                        operator.setServiceName(row[1]);
                        operator.setSmsCode(row[2]);
                        operator.setServiceType(row[3]);
                        operator.setServiceMode(row[4]);
                        operator.setOperatorId(row[5]);
                        operators.add(operator);
                    }
                    // The table is only written on success, so a failed fetch leaves the
                    // previously stored operators in place.
                    if (saveToDatabase) {
                        new DatabaseHelper(context).replaceRecords(DatabaseHelper.sqtable_OperatorList, DatabaseHelper.OPERATOR_COLUMNS, rows);
                    }
                }
                callback.run(operators);
            }
        });
    }
}
