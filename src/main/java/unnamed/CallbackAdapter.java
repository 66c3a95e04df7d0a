package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.net.NetManager;

/**
 * Hands the body text of a response on to a String callback; a failure without a body gives "".
 */
public class CallbackAdapter implements NetManager.ResultCallback<Response2> {
    private final NetManager.ResultCallback<String> mCallback;

    public CallbackAdapter(NetManager.ResultCallback<String> callback) {
        mCallback = callback;
    }

    @Override
    public void onStart(Context context) {
        mCallback.onStart(context);
    }

    @Override
    public void onSuccess(Context context, Response2 response) {
        mCallback.onSuccess(context, response.getBody().string());
    }

    @Override
    public void onFailure(Context context, Response2 response) {
        mCallback.onFailure(context, response.getBody() == null ? "" : response.getBody().string());
    }
}
