/*
 * Resolves resources, contexts and entry classes from another installed package, by package name.
 * getThemeContext takes that name from the widget status manager's current-theme value and passes
 * it to getPackageContext. getResourceIdentifier looks up an identifier in the named package's
 * resources and returns 0 on failure. invokeEntryMethod loads a class through a given context's
 * class loader, builds an instance and calls a method that takes two Contexts, returning null when
 * a caught reflection step fails.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.welnodor.sdk.lib.widget.status.WidgetStatusManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThemeUtils {

    /**
     * The context argument is not read; the result comes only from the WidgetStatusManager
     * singleton.
     */
    public static String getCurrentTheme(Context context) {
        return WidgetStatusManager.getInstance().getUsingTheme();
    }

    public static int getResourceIdentifier(Context context, String id,
                                            String type, String packageName) {
        // Every call shares the class lock, so lookups from different threads run one at a time.
        synchronized (ThemeUtils.class) {
            int resourceid = 0;
            try {
                Resources themeRes = context.getPackageManager()
                        .getResourcesForApplication(packageName);
                // getIdentifier returns 0 when the package has no resource of that name and type.
                resourceid = themeRes.getIdentifier(id,
                        type, packageName);
            } catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            } catch (RuntimeException r) {
                r.printStackTrace();
            }

            // A missing package and a missing resource both end here as 0, so callers cannot tell
            // them apart.
            return resourceid;
        }
    }

    public static Context getPackageContext(Context mContext, String packageName) {
        Context pkgContext = null;

        // When the target is the caller's own package, the caller's context is reused instead of
        // building a new one.
        if (mContext.getPackageName().equals(packageName)) {
            pkgContext = mContext;
        } else {
            try {
                pkgContext = mContext.createPackageContext(packageName,
                        Context.CONTEXT_INCLUDE_CODE
                                | Context.CONTEXT_IGNORE_SECURITY);
            } catch (Exception e) {
                e.printStackTrace();
                // Falling back to the caller's context means this method returns the caller's
                // context rather than null, but resources fetched from it then belong to the
                // caller's package.
                pkgContext = mContext;
            }

        }

        return pkgContext;
    }

    public static int getIdResource(final Context context, final String resName,
                                    final String packageName) {
        // Same lookup as getResourceIdentifier with the type fixed to "id".
        return ThemeUtils.getResourceIdentifier(context, resName, "id", packageName);
    }

    public static Context getThemeContext(Context context) {
        return getPackageContext(context, getCurrentTheme(context));
    }

    public static Object invokeEntryMethod(Context appContext, Context pluginContext,
                                           String className, String methodName) {
        try {
            // The class must load through the plugin context's class loader, so it can come from
            // that package's code.
            Class<?> autoActivator = pluginContext.getClassLoader().loadClass(className);
            // newInstance needs an accessible no-argument constructor, otherwise one of the caught
            // exceptions below is thrown.
            Object object = autoActivator.newInstance();
            // Only a public method whose parameters are exactly (Context, Context) matches.
            Method initMethod = autoActivator.getMethod(methodName, Context.class, Context.class);

            // The app context goes first and the plugin context second. A void method yields null
            // here.
            return initMethod.invoke(object, appContext, pluginContext);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        // Reached only after a caught failure, which gives the same null as a void method's
        // result.
        return null;
    }
}
