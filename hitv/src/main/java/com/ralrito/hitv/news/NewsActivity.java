/*
 * Activity that only inflates lib_news_activity; start launches it through an explicit Intent.
 */
package com.ralrito.hitv.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * 新闻选择
 */
@Deprecated
public class NewsActivity extends AppCompatActivity {

    private Fragment fragment;

    public static void start(Context context) {
        Intent starter = new Intent(context, NewsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All content comes from the layout file; nothing is wired in code.
        setContentView(R.layout.lib_news_activity);
    }
}
