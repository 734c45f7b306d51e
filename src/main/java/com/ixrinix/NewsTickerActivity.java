package com.ixrinix;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the news held in BaseActivity.newsInfo.
 */
public class NewsTickerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_ticker);
        Updatetollfrg(getResources().getString(R.string.lbl_news));
        ((TextView) findViewById(R.id.txt_news)).setText(newsInfo);
    }

    /**
     * HomePage finished when it opened this screen, so Back opens it again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomePage.class));
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
