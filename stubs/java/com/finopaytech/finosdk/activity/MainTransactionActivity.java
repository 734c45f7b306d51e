// Stand-in for the Fino card reader's transaction screen. No reader is ever attached here, so it returns
// RESULT_OK with an "ErrorDtls" extra ("message|details") at once; RequestData, HeaderData and ReturnTime are not read.
package com.finopaytech.finosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainTransactionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("ErrorDtls",
                "Card reader not connected|No card reader device is attached"));
        finish();
    }
}
