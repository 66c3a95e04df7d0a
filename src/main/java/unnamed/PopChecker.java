/*
 * Implementations give one yes or no answer for the given context.
 */
package unnamed;

import android.content.Context;

/**
 * 判断能否用悬浮窗权限弹窗
 */
public interface PopChecker {
    boolean check(Context context);
}
