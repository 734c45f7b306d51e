// Stand-in for the Fino SDK's Utils: new-line stripping and a one-button alert; nothing else.
package com.finopaytech.finosdk.helpers;

import android.app.AlertDialog;
import android.content.Context;

public class Utils {
    public static String replaceNewLine(String text) {
        return text == null ? "" : text.replace("\r", "").replace("\n", "");
    }

    public static void showOneBtnDialog(Context context, String title, String message, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }
}
