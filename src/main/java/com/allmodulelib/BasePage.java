package com.allmodulelib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.allmodulelib.BeansLib.CommonSettingGeSe;
import com.allmodulelib.BeansLib.ResponseString;
import com.allmodulelib.InterfaceLib.callback;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the progress and message dialogs, the connection check, and the SOAP
 * calls to the app's web services.
 */
public class BasePage extends AppCompatActivity {
    private static ProgressDialog progressDialog;

    /**
     * Shows a new progress dialog; closeProgressDialog closes the latest one.
     */
    public static void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the message in a dialog titled with the app's name, with the given icon and an Ok
     * button.
     */
    public static void toastValidationMessage(Context context, String message, int icon) {
        new AlertDialog.Builder(context)
                .setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setMessage(message)
                .setIcon(icon)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Wraps an MRREQ request in the SOAP envelope of the given method. The request goes in as the
     * text of sRequest, so its markup is escaped.
     */
    public static String soapRequestdata(String request, String methodName) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
                + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
                + "xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap12:Body>"
                + "<" + methodName + " xmlns=\"http://tempuri.org/\">"
                + "<sRequest>" + request.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</sRequest>"
                + "</" + methodName + ">"
                + "</soap12:Body>"
                + "</soap12:Envelope>";
    }

    /**
     * Called back by the wallet choice and the Services tile; the screens that act on it override
     * it.
     */
    public void selectCall(int call) {
    }

    /**
     * Sends one call to the app's web services as the signed-in member, with the call's own fields
     * (already-escaped XML elements). The answer's status and message go into ResponseString, and
     * done gets the message (a JSON array's text for the list calls) on the main thread, or "" when
     * the call failed.
     */
    public static void callWebService(String methodName, String fields, final callback done) {
        String mreq = "<MRREQ><REQTYPE>" + methodName + "</REQTYPE><MOBILENO>" + escapeXml(ResponseString.getMobno())
                + "</MOBILENO><SMSPWD>" + escapeXml(ResponseString.getSmspwd()) + "</SMSPWD>" + fields + "</MRREQ>";
        AndroidNetworking.post(CommonSettingGeSe.getURL() + "OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(soapRequestdata(mreq, methodName).getBytes())
                .setTag(methodName)
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        done.run(readResponse(response));
                    }

                    @Override
                    public void onError(ANError error) {
                        ResponseString.setStcode("1");
                        ResponseString.setStmsg(error.getErrorDetail());
                        done.run("");
                    }
                });
    }

    /**
     * Reads {"MRRESP":{"STCODE":..,"STMSG":..}} out of a SOAP answer, from the first '{' to the last
     * '}', into ResponseString, and returns STMSG. An answer without it gives status "1".
     */
    static String readResponse(String response) {
        try {
            JSONObject mrresp = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1))
                    .getJSONObject("MRRESP");
            ResponseString.setStcode(mrresp.getString("STCODE"));
            ResponseString.setStmsg(mrresp.getString("STMSG"));
            return ResponseString.getStmsg();
        } catch (Exception e) {
            e.printStackTrace();
            ResponseString.setStcode("1");
            ResponseString.setStmsg("Invalid response from the server");
            return "";
        }
    }

    /**
     * Reads the given columns, in order, from each object of a JSON array's text. A row missing a
     * column gets "" there.
     */
    public static List<String[]> readRows(String jsonArray, String... columns) {
        List<String[]> rows = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String[] row = new String[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = object.optString(columns[c]);
                }
                rows.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResponseString.setStcode("1");
            ResponseString.setStmsg("Invalid response from the server");
        }
        return rows;
    }

    public static String escapeXml(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
