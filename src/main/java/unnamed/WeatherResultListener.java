package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Result of an asynchronous weather request, delivered on the main thread. result: -1 success,
 * 1 the request failed, 1025 the device location is not available.
 */
public interface WeatherResultListener<T> {
    void onResult(Context context, int result, T data, Bundle extra);
}
