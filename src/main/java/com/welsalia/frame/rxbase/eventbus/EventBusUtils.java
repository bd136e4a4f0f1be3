/*
 * Static helpers over the default EventBus; register and unregister first check the subscriber's
 * state, so a repeated call does nothing instead of throwing.
 */
package com.welsalia.frame.rxbase.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Thin front of the default greenrobot EventBus.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(BaseEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void sendStickyEvent(BaseEvent event) {
        // The bus keeps the last sticky event per class, and every event here is a BaseEvent, so a
        // new sticky post replaces the previous one whatever its type.
        EventBus.getDefault().postSticky(event);
    }
}
