/*
 * Static event bus keyed by a group class. add registers a CallbackHandler under a group, remove
 * takes it out of every group, and notifyEventUiThread posts one runnable per handler of the group
 * to that main-looper handler. Each runnable then calls, by reflection, every method on the
 * handler's own class whose MessageHandler annotation carries the message, passing the notify
 * arguments.
 */
package com.welvavan.sdk.framework.base.notification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers events to the handlers added under a group class: each handler method annotated with
 * the event's message is called on the main thread with the event's arguments.
 */
public class EventNotifyCenter {
    /**
     * Runtime retention is needed for getAnnotation in dispatch to see the annotation.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    private static final Map<Class<?>, List<CallbackHandler>> sGroups = new ConcurrentHashMap<>();

    public static void add(Class<?> group, CallbackHandler handler) {
        List<CallbackHandler> handlers = sGroups.get(group);
        if (handlers == null) {
            handlers = new CopyOnWriteArrayList<>();
            sGroups.put(group, handlers);
        }
        // Adding the same handler twice to one group is ignored, so it is called once per event.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void remove(CallbackHandler handler) {
        for (List<CallbackHandler> handlers : sGroups.values()) {
            handlers.remove(handler);
        }
    }

    public static void notifyEventUiThread(Class<?> group, final int message, final Object... args) {
        List<CallbackHandler> handlers = sGroups.get(group);
        // A group nobody has added to gives no delivery and no error.
        if (handlers == null) {
            return;
        }
        for (final CallbackHandler handler : handlers) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handler, message, args);
                }
            });
        }
    }

    private static void dispatch(CallbackHandler handler, int message, Object[] args) {
        // getDeclaredMethods covers only the handler's own class, so annotated methods inherited
        // from a superclass are not called.
        for (Method method : handler.getClass().getDeclaredMethods()) {
            MessageHandler annotation = method.getAnnotation(MessageHandler.class);
            if (annotation == null || annotation.message() != message) {
                continue;
            }
            // The handlers are anonymous classes, whose methods reflection can't call as they are.
            method.setAccessible(true);
            try {
                // The arguments must match the method's parameters in count and type, or invoke
                // throws IllegalArgumentException on the main thread.
                method.invoke(handler, args);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
