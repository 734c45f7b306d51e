/*
 * Fetches the member's notifications for a list screen. onCreate lays out the screen, shows a
 * progress dialog and sends the GetNotificationList request. The callback closes the dialog, then
 * either fills the list with the answer or shows the server's message as an error toast.
 */
package com.ixrinix;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.allmodulelib.AsyncLib.AsynctaskNewsTicker;
import com.allmodulelib.BeansLib.ResponseString;
import com.allmodulelib.InterfaceLib.callback;

/**
 * Lists the member's notifications from the server, one per line of its answer.
 */
public class NotificationList extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        Updatetollfrg(getResources().getString(R.string.lbl_notification));
        final ListView list = findViewById(R.id.list_notification);
        showProgressDialog(this);
        new AsynctaskNewsTicker(this, new callback() {
            @Override
            public void run(String result) {
                closeProgressDialog();
                // Success is judged from the shared ResponseString status code, not from result;
                // only "0" fills the list. An answer "a\nb" gives two rows, "a" and "b".
                if (ResponseString.getStcode().equals("0")) {
                    list.setAdapter(new ArrayAdapter<>(NotificationList.this, android.R.layout.simple_list_item_1, result.split("\n")));
                } else {
                    toastValidationMessage(NotificationList.this, ResponseString.getStmsg(), R.drawable.error);
                }
            }
        }).onPreExecute("GetNotificationList");
    }
}
