// Stand-in for the language library (com.donkihote.ilanguage): its base AppCompatActivity class.
package com.donkihote.ilanguage.language.base;

import androidx.appcompat.app.AppCompatActivity;

public class LBaseSupportActivity extends AppCompatActivity {
}
