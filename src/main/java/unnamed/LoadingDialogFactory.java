/*
 * Builds a Dialog in the loadingDialogStyle theme, without showing it, whose content is one of two
 * inflated layouts with an endlessly repeating image animation. Type 0 gives a bouncing, pulsing
 * image, and type 1 gives a spinning image with an optional message. Passing any message forces
 * type 1.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialogFactory {

    /**
     * @param msgValues   可选参数，判断是否加载文字
     */
    public static Dialog createLoadingDialog(Context context, int loadingType, String... msgValues) {
        Dialog loadingDialog = new Dialog(context, R.style.loadingDialogStyle);

        // Only the first of msgValues is used; an empty string still counts as a message and
        // switches to type 1 with blank text.
        String message = "";
        boolean isHaveMessage = false;
        View view = null;

        //判断是否传入了显示文字参数
        if (msgValues != null && msgValues.length > 0) {
            isHaveMessage = true;
            message = msgValues[0];
        }

        //传入了文字时，固定使用带文字的样式
        if (isHaveMessage) {
            loadingType = 1;
        }

        if (loadingType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);

            ImageView imageView = view.findViewById(R.id.iv_dialog_loading_img);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // All three animators share an 800 ms period and reverse on each repeat, so the
                // image moves 50 down while shrinking to 0.7 of its size, then rises back while
                // growing, all in step.
                ObjectAnimator tyEval = ObjectAnimator.ofFloat(imageView, "TranslationY", 50f);

                tyEval.setDuration(800);
                tyEval.setRepeatCount(ValueAnimator.INFINITE);
                tyEval.setRepeatMode(ValueAnimator.REVERSE);
                // Only the vertical move uses an accelerating curve; the scale animators keep the
                // default interpolator.
                tyEval.setInterpolator(new AccelerateInterpolator());
                tyEval.start();

                ObjectAnimator scaleXEval = ObjectAnimator.ofFloat(imageView, "ScaleX", 0.7f);
                scaleXEval.setDuration(800);
                scaleXEval.setRepeatCount(ValueAnimator.INFINITE);
                scaleXEval.setRepeatMode(ValueAnimator.REVERSE);
                scaleXEval.start();

                ObjectAnimator scaleYEval = ObjectAnimator.ofFloat(imageView, "ScaleY", 0.7f);
                scaleYEval.setDuration(800);
                scaleYEval.setRepeatCount(ValueAnimator.INFINITE);
                scaleYEval.setRepeatMode(ValueAnimator.REVERSE);
                scaleYEval.start();
            }
        } else if (loadingType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_loading2, null);
            ImageView imageView = view.findViewById(R.id.iv_dialog_loading2_img);

            TextView textView = view.findViewById(R.id.tv_dialog_loading2_msg);
            if (isHaveMessage) {
                textView.setText(message);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // One full turn every 3000 ms at constant speed, and since 360 degrees looks the
                // same as 0, there is no visible jump between repeats.
                ObjectAnimator rotationEval = ObjectAnimator.ofFloat(imageView, "Rotation", 360f);
                rotationEval.setDuration(3000);
                rotationEval.setRepeatCount(ValueAnimator.INFINITE);
                rotationEval.setInterpolator(new LinearInterpolator());
                rotationEval.start();
            }
        }

        // Only types 0 and 1 build a view; any other type with no message reaches here with view
        // still null.
        loadingDialog.setContentView(view);
        return loadingDialog;
    }
}
