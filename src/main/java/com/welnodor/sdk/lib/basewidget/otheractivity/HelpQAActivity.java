/*
 * Shows the fixed help layout. Its only behaviour is the back control, which finishes the activity
 * and returns to the screen that started it.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity;

import android.os.Bundle;
import android.view.View;

import com.donkihote.ilanguage.language.base.LBaseSupportActivity;
import com.solvelix.weather.R;

/**
 * The help page: questions and answers about the app's screens and settings.
 */
public class HelpQAActivity extends LBaseSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_qa);
        findViewById(R.id.help_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
