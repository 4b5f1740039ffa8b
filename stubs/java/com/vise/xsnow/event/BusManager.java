package com.vise.xsnow.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for XSnow's BusManager (not served here): a small event bus. register() collects the public
 * one-argument methods annotated with {@link Subscribe}; post() calls every handler whose parameter type
 * accepts the event, on the main thread (directly when already there).
 */
public class BusManager {
    private static final BusManager BUS = new BusManager();
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    public static BusManager getBus() {
        return BUS;
    }

    public synchronized void register(Object subscriber) {
        List<Method> handlers = new ArrayList<>();
        for (Method m : subscriber.getClass().getMethods()) {
            if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1) handlers.add(m);
        }
        subscribers.put(subscriber, handlers);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(event));
        }
    }

    private void deliver(Object event) {
        List<Map.Entry<Object, List<Method>>> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(subscribers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> entry : snapshot) {
            for (Method m : entry.getValue()) {
                if (!m.getParameterTypes()[0].isInstance(event) || !isRegistered(entry.getKey())) continue;
                try {
                    m.invoke(entry.getKey(), event);
                } catch (InvocationTargetException e) {
                    Log.e("BusManager", "Subscriber " + m + " threw", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
