package com.allmodulelib.AsyncLib;

import android.content.Context;

import com.allmodulelib.BasePage;
import com.allmodulelib.InterfaceLib.callback;

/**
 * Fetches a text answer, such as the news (GetNewsList) or the member's notifications, and hands it
 * to the callback.
 */
public class AsynctaskNewsTicker {
    Context context;
    callback callback;

    public AsynctaskNewsTicker(Context context, callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void onPreExecute(String methodName) {
        BasePage.callWebService(methodName, "", callback);
    }
}
