/*
 * Shows an AlertDialog with a text box whose Send button starts an email to the builder's address.
 * The subject is built from the app name and package. The Builder stores the package, app name,
 * email and icon in the fragment's arguments and sets whether it can be cancelled. onCreateDialog
 * reads those values back, so the dialog can rebuild itself when the fragment is recreated.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lets the user write feedback and hands it to an email app, addressed to the builder's email.
 */
public class FeedbackDialog extends DialogFragment {

    /**
     * Keys under which Builder stores values in the arguments bundle and onCreateDialog reads
     * them.
     */
    private static final String ARG_PACKAGE = "package";
    private static final String ARG_APP_NAME = "app_name";
    private static final String ARG_EMAIL = "email";
    private static final String ARG_ICON = "icon";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final EditText input = new EditText(getActivity());
        // A view needs an id for Android to save and restore its state, so the typed text survives
        // when the dialog is recreated.
        input.setId(R.id.feedback_input);
        input.setHint(R.string.feedback_hint);
        input.setMinLines(3);
        return new AlertDialog.Builder(getActivity())
                .setIcon(args.getInt(ARG_ICON))
                .setTitle(args.getString(ARG_APP_NAME))
                .setView(input)
                .setPositiveButton(R.string.feedback_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SENDTO with a mailto URI targets only apps that handle email
                        // addresses.
                        Intent email = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("mailto:" + args.getString(ARG_EMAIL)));
                        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject,
                                args.getString(ARG_APP_NAME), args.getString(ARG_PACKAGE)));
                        email.putExtra(Intent.EXTRA_TEXT, input.getText().toString());
                        // The chooser lets the user pick which email app sends the message.
                        startActivity(Intent.createChooser(email, getString(R.string.feedback_choose_app)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public static class Builder {
        private final Bundle args = new Bundle();
        /**
         * Cancelable unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public Builder(String packageName, String appName) {
            args.putString(ARG_PACKAGE, packageName);
            args.putString(ARG_APP_NAME, appName);
        }

        /** The address the feedback is sent to. */
        public Builder setEmail(String email) {
            args.putString(ARG_EMAIL, email);
            return this;
        }

        /** The icon shown beside the title. */
        public Builder setIcon(int iconRes) {
            args.putInt(ARG_ICON, iconRes);
            return this;
        }

        /** Whether back and a touch outside close the dialog. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public FeedbackDialog build() {
            FeedbackDialog dialog = new FeedbackDialog();
            dialog.setArguments(args);
            // Set on the fragment, which applies it to the dialog it creates.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
