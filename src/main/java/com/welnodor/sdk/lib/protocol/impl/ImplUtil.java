package com.welnodor.sdk.lib.protocol.impl;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives the one instance of an abstract SDK type: the class named like the type with "Impl"
 * appended (NetManager -> NetManagerImpl), created through its no-argument constructor on the
 * first call and kept for every later call.
 */
public final class ImplUtil {
    private static final Map<Class<?>, Object> sInstances = new HashMap<>();

    private ImplUtil() {
    }

    public static synchronized <T> T getInstance(Class<T> type) {
        Object instance = sInstances.get(type);
        if (instance == null) {
            try {
                Constructor<?> constructor = Class.forName(type.getName() + "Impl").getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No implementation of " + type.getName(), e);
            }
            sInstances.put(type, instance);
        }
        return type.cast(instance);
    }
}
