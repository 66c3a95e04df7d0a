package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.welnodor.sdk.lib.floatwindow.WindowDisappearObserver;

/**
 * 悬浮窗内容。子类需有一个只接收 Context 的 public 构造方法，窗口用反射创建它。
 * The window closes when FloatWindowService.cancelPop names this content's class.
 */
public abstract class FloatWindowContent {

    protected final Context context;
    protected Bundle arguments;
    protected int dismissType;
    private final WindowDisappearObserver observer = new WindowDisappearObserver();

    public FloatWindowContent(Context context) {
        this.context = context;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    /**
     * The view the window shows, or null to show nothing.
     */
    public abstract View getContentView();

    public void setDismissListener(WindowDisappearObserver.DismissListener listener) {
        observer.setTarget(getClass().getName(), listener);
    }

    /**
     * 0 when the window closed with its screen, 1 when it was cancelled.
     */
    public void setDismissType(int dismissType) {
        this.dismissType = dismissType;
    }

    public void onShow() {
        observer.register(context);
    }

    public void onDismiss() {
    }

    public void onDestroy() {
        observer.unregister(context);
    }
}
