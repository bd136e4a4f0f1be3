/*
 * Base for EventBus subscriber index entries. It holds the subscriber class, an optional class
 * whose no-argument instance describes the superclass's handlers, and whether the superclass
 * should be scanned as well. Subclasses supply getSubscriberMethods and turn stored method names
 * into SubscriberMethod objects through createSubscriberMethod, which resolves each handler by
 * reflection.
 */
package eventbus.subscriber;

import org.greenrobot.eventbus.SubscriberMethod;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractSubscriberInfo implements SubscriberInfo {
    public final Class subscriberClass;
    public final Class<? extends SubscriberInfo> superSubscriberInfoClass;
    public final boolean checkSuperclass;

    public AbstractSubscriberInfo(Class subscriberClass, Class<? extends SubscriberInfo> superSubscriberInfoClass, boolean checkSuperclass) {
        this.subscriberClass = subscriberClass;
        this.superSubscriberInfoClass = superSubscriberInfoClass;
        this.checkSuperclass = checkSuperclass;
    }

    @Override
    public Class getSubscriberClass() {
        return subscriberClass;
    }

    @Override
    public SubscriberInfo getSuperSubscriberInfo() {
        // Null means no chained info. Otherwise a new instance is created on every call, which
        // needs an accessible no-argument constructor, and a failure is rethrown as an unchecked
        // exception.
        if (superSubscriberInfoClass == null) {
            return null;
        }
        try {
            return superSubscriberInfoClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean shouldCheckSuperclass() {
        return checkSuperclass;
    }

    public SubscriberMethod findSubscriberMethod(String methodName, Class<?> eventType) {
        // Defaults: delivery on the posting thread, priority 0, not sticky.
        return createSubscriberMethod(methodName, eventType, ThreadMode.POSTING, 0, false);
    }

    public SubscriberMethod findSubscriberMethod(String methodName, Class<?> eventType, ThreadMode threadMode) {
        return createSubscriberMethod(methodName, eventType, threadMode, 0, false);
    }

    public SubscriberMethod createSubscriberMethod(String methodName, Class<?> eventType, ThreadMode threadMode,
                                                      int priority, boolean sticky) {
        try {
            // getDeclaredMethod finds only methods declared on subscriberClass itself that take
            // exactly one parameter of eventType. An inherited or renamed handler fails here with
            // an EventBusException that keeps the original cause.
            Method method = subscriberClass.getDeclaredMethod(methodName, eventType);
            return new SubscriberMethod(method, eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            throw new EventBusException("Could not find subscriber method in " + subscriberClass +
                    ". Maybe a missing ProGuard rule?", e);
        }
    }
}
