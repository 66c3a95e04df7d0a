package unnamed;

import android.content.ComponentName;

/**
 * 悬浮窗内容类名的处理
 */
public class ComponentHelper {

    /**
     * A class name written relative to the package (".MyContent") is given in full.
     */
    public static ComponentName getSafeComponent(ComponentName component) {
        String className = component.getClassName();
        if (className.startsWith(".")) {
            return new ComponentName(component.getPackageName(), component.getPackageName() + className);
        }
        return component;
    }

    /**
     * The name stored by getSafeComponent is already the full class name, so it loads as it is.
     */
    public static String restoreClassName(String className) {
        return className;
    }
}
