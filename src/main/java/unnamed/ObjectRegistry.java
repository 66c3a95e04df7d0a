/*
 * Holds one process-wide registry with an application context and string-keyed object storage, and
 * reads the object map under a read lock.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 对象统一注册处
 */
public final class ObjectRegistry {
    @SuppressLint("StaticFieldLeak")
    private static final ObjectRegistry instance = new ObjectRegistry();
    public static ObjectRegistry getInstance() {
        return instance;
    }

    private Context appContext;

    private final Map<String, List<Object>> listValueMap = new HashMap<>();
    private final ReadWriteLock listLock = new ReentrantReadWriteLock();

    private final Map<String, Object> objectMap = new HashMap<>();
    private final ReadWriteLock objectLock = new ReentrantReadWriteLock();

    public ObjectRegistry init(Context context) {
        // Only the first non-null context is kept, and a non-Application context is swapped for
        // its application context; later calls change nothing and return the same instance for
        // chaining.
        if(appContext == null && context != null) {
            if(context instanceof Application) {
                appContext = context;
            } else {
                appContext = context.getApplicationContext();
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        // A null or empty key returns null without taking the lock.
        if(TextUtils.isEmpty(key)) {
            return null;
        }

        objectLock.readLock().lock();
        // The cast is unchecked, so a wrong T surfaces as ClassCastException where the caller uses
        // the result.
        T result = (T) objectMap.get(key);
        objectLock.readLock().unlock();
        return result;

    }
}
