/*
 * Maps a subscriber class to the SubscriberInfo that describes its handlers.
 */
package eventbus.subscriber;

public interface SubscriberInfoIndex {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
