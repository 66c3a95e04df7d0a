/*
 * Callbacks ImpressionTracker uses to check, record and mark a view's impression.
 */
package unnamed;

import android.view.View;

public interface ImpressionListener {
    void recordImpression(View view);

    boolean isImpressionRecorded();

    void setImpressionRecorded();

    int getImpressionMinPercentageViewed();

    int getImpressionMinTimeViewed();
}
