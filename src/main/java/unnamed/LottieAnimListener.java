/*
 * Declares the steps as separate callbacks; the code here fixes no order between them.
 */
package unnamed;

/**
 * LottieAnimView 的回调：动画开始/结束，插屏广告开始加载/展示/关闭，整个流程结束
 */
public interface LottieAnimListener {
    void onAnimStart();

    void onAnimEnd();

    void onAdLoadStart();

    void onAdShow();

    void onAdClose();

    void onFinish();
}
