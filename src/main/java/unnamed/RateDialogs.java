package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.welnodor.sdk.lib.basewidget.customview.EvaluationStarView;

/**
 * The rate dialog: five stars, "Rate" and "Later".
 */
public class RateDialogs {

    /**
     * Told when the rate entry of the screen should be hidden.
     */
    public interface Callback {
        void hideRateEntry(boolean hide);
    }

    public static AlertDialog show(Activity activity, DialogInterface.OnClickListener onRate) {
        EvaluationStarView stars = new EvaluationStarView(activity);
        stars.setStarNum(5);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setView(stars)
                .setPositiveButton(R.string.rate_dialog_rate, onRate)
                .setNegativeButton(R.string.rate_dialog_later, null)
                .show();
    }
}
