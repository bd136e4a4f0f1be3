/*
 * Mutable holder that pairs a cache lifetime count with the TimeUnit it is measured in, through
 * plain getters and setters.
 */
package cache;

import java.util.concurrent.TimeUnit;

public class CacheConfig {

    public int time;
    public TimeUnit timeUnit;

    public int getTime() {
        return this.time;
    }

    public TimeUnit getTimeUnit() {
        return this.timeUnit;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }
}
