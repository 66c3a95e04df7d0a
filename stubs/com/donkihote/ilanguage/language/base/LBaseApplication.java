// Stand-in for the language library (com.donkihote.ilanguage): its base Application class.
package com.donkihote.ilanguage.language.base;

import android.app.Application;

public class LBaseApplication extends Application {
}
