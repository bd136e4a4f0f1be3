/*
 * Callback that decides from a request and its response whether to cache.
 */
package cache;

import okhttp3.Request;
import okhttp3.Response;

/**
 * @描述: 执行缓存条件
 */
public interface CacheCondition {
    boolean isCacheable(Request request, Response response);
}
