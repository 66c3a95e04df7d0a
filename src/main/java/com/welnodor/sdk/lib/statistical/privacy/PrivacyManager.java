/*
 * Stores the app's privacy settings in one shared instance and shows them as a dialog. The icon,
 * name resource, privacy level and the two URLs are set through chained setters, and each setter
 * returns the same instance. showDescOfPrivacyDialog builds an AlertDialog from the icon and name,
 * then opens the policy or terms URL with ACTION_VIEW when the matching button is pressed. The
 * setters have to run before the dialog is shown.
 */
package com.welnodor.sdk.lib.statistical.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.solvelix.weather.R;

/**
 * Holds the app's privacy settings, set once through the builder chain at start, and shows the
 * privacy description with links to the policy and the terms of use.
 */
public class PrivacyManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    private int iconRes;
    private int nameRes;
    private int privacyLevel;
    private String privacyUrl;
    private String termsOfUseUrl;

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public PrivacyManager setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public PrivacyManager setNameRes(int nameRes) {
        this.nameRes = nameRes;
        return this;
    }

    public PrivacyManager setPrivacyLevel(Context context, int level) {
        this.privacyLevel = level;
        return this;
    }

    public PrivacyManager setPrivacyUrl(String url) {
        this.privacyUrl = url;
        return this;
    }

    public PrivacyManager setTermsOfUse(String url) {
        this.termsOfUseUrl = url;
        return this;
    }

    /** Ends the builder chain; the settings are kept in this instance. */
    public void init(Context context) {
    }

    /**
     * Returns the level passed to setPrivacyLevel, or 0 if it was never set.
     */
    public int getPrivacyLevel(Context context) {
        return privacyLevel;
    }

    public void showDescOfPrivacyDialog(final Activity activity, DialogInterface.OnDismissListener dismissListener) {
        // The name resource serves both as the title and as the argument to the privacy_desc
        // format string.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setIcon(iconRes)
                .setTitle(nameRes)
                .setMessage(activity.getString(R.string.privacy_desc, activity.getString(nameRes)))
                .setPositiveButton(R.string.drawer_privacy_policy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The URL is read when the button is clicked, not when the dialog is
                        // built.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)));
                    }
                })
                .setNeutralButton(R.string.privacy_terms_of_use, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(termsOfUseUrl)));
                    }
                })
                .setNegativeButton(R.string.privacy_close, null)
                .create();
        // The listener runs on any dismissal: after any of the three buttons, on back, or on an
        // outside touch.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }
}
