package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 悬浮窗的窗口布局
 */
public class LayoutHelper {

    /**
     * The window wraps its content and sits in the middle of the screen.
     */
    public static final LayoutProvider DEFAULT_PROVIDER = new LayoutProvider() {
        @Override
        public WindowManager.LayoutParams provide(FloatWindowContent content) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            return params;
        }
    };

    /**
     * Copies the size and position only, so the target keeps its own type and flags.
     */
    public static void apply(WindowManager.LayoutParams layout, WindowManager.LayoutParams target) {
        target.width = layout.width;
        target.height = layout.height;
        target.gravity = layout.gravity;
        target.x = layout.x;
        target.y = layout.y;
    }

    public interface LayoutProvider {
        WindowManager.LayoutParams provide(FloatWindowContent content);
    }
}
