/*
 * Maps request URLs to per-URL cache settings read from annotations on Retrofit service methods.
 * collectServiceCache captures a Retrofit instance's internal method map by reflection, and
 * recordArgs stores each call's arguments keyed by the URL that resolveUrl builds from them.
 * getOrCreateCache and findAnnotation later rebuild URLs from those arguments to find the Method
 * that produced a URL and read its CachePolicy or CacheStrategy. A URL matches only if recordArgs
 * saw it first, and both lookups expect collectServiceCache to have run so the method-map list
 * exists.
 */
package cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

import qa.CachePolicy;
import qa.CacheStrategy;
import ra.CacheInfo;
import retrofit2.RequestFactory;
import retrofit2.Retrofit;
import retrofit2.c0_2;
import retrofit2.l_2;
import com.welsalia.frame.rxbase.utils.LogUtil;

public class CacheManager {

    /**
     * Double-checked singleton: volatile makes a fully built instance visible to other threads
     * before the unlocked null check skips the lock.
     */
    public static volatile CacheManager instance;
    public Context context;
    public CacheCondition strategy;
    /**
     * These are the fallbacks used when a method's CachePolicy leaves time at -1 or timeUnit at
     * NANOSECONDS.
     */
    public Long defaultTime = 0L;
    public TimeUnit timeUnit = TimeUnit.SECONDS;
    /**
     * Holds one entry per collectServiceCache call. Each is the map object read from Retrofit's
     * field, so methods Retrofit adds later are seen too.
     */
    public Vector<Map> serviceMethodCaches;
    public Set<String> keys;
    public Map<String, CacheInfo> cacheInfos;
    /**
     * Maps a request URL to the argument array that first produced it. recordArgs fills it and the
     * lookups read it.
     */
    public Map argsMap = null;
    public boolean enabled = true;

    /**
     * reset runs first and leaves argsMap null, so argsMap must be created after it.
     */
    public CacheManager() {
        reset();
        argsMap=new HashMap();
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public CacheManager addKey(String key) {
        if (keys == null) {
            keys = new HashSet<>();
        }
        keys.add(key);
        return this;
    }

    /**
     * Synchronized with the lookups so argsMap does not change while they read it. If resolveUrl
     * fails, the error is logged and st stays empty. An empty URL is not stored, and for a URL
     * already present the first argument array is kept.
     */
    public synchronized void recordArgs(Object method,final  Object[] args)
    {
        String st="";
        try{

          st = resolveUrl(method,args);

        }catch (Exception e)
        {
            LogUtil.error(e);
        }

        if(!TextUtils.isEmpty(st))
            if(!argsMap.containsKey(st))
                argsMap.put(st,args);

    }

    /**
     * 注入每个接口 Method
     *
     * @param serviceMethod Retrofit 实例
     * @return CacheManager
     */
    public CacheManager collectServiceCache(Retrofit serviceMethod) {

        try {
            // If the field is missing, the exception is printed and nothing is added.
            Field f=serviceMethod.getClass().getDeclaredField("serviceMethodCache");
            f.setAccessible(true);
            if (serviceMethodCaches == null) {
                serviceMethodCaches = new Vector<>();
            }
            Map map = (Map) f.get(serviceMethod);
            serviceMethodCaches.add(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Adds only: a null cache or an empty URL is ignored, and an existing entry is never replaced.
     */
    public synchronized void putCache(String url, CacheInfo cache) {
        if (cache == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (getCacheMap().containsKey(url)) {
            return;
        }
        getCacheMap().put(url, cache);
    }


    /**
     * 解析Service Method参数 --> url
     *
     * @param method Service Method 对象
     * @param args   接口参数
     * @return String url
     */
    public final String resolveUrl(Object method,final  Object[] args) throws Exception {
        // The handler's class is checked by name. A retrofit2.l handler is first swapped for its
        // requestFactory field. A RequestFactory then builds the request through create, and any
        // other class through toRequest.
        String cls=method.getClass().getName();

        Method m=null;


        if(cls.equals("retrofit2.l"))
        {
            Field v= l_2.class.getDeclaredField("requestFactory");
            v.setAccessible(true);
            method=v.get(method);
            cls=method.getClass().getName();
        }

        if(cls.equals("retrofit2.RequestFactory"))
        {
            m = RequestFactory.class.getDeclaredMethod("create", Object[].class);
        }else{
            m =c0_2.class.getDeclaredMethod("toRequest", Object[].class);
        }

        m.setAccessible(true);


        String st="";
        try {
            // args is wrapped in a new Object[] so invoke passes it as the single array parameter
            // instead of spreading it as separate arguments.
            Request req = (Request) m.invoke(method, new Object[]{args});
            st=req.url().toString();
        } catch (Exception e) {
            // A request-building failure yields an empty string, so the caller's URL comparison
            // simply does not match.
            return "";
        }
        return st;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Also clears instance, so the next getInstance builds a new manager; this object keeps
     * argsMap null afterwards.
     */
    public void reset() {

        if (serviceMethodCaches != null) {
            serviceMethodCaches.clear();
            serviceMethodCaches = null;
        }
        if (cacheInfos != null) {
            cacheInfos.clear();
            cacheInfos = null;
        }
        if(argsMap!=null)
        {
            argsMap.clear();
            argsMap=null;
        }
        instance = null;
    }

    public Context getContext() {
        return context;
    }

    public CacheManager setContext(Context context) {
        // The application context is kept rather than the one passed in, so the manager does not
        // hold a short-lived context. context must not be null.
        this.context = context.getApplicationContext();
        return this;
    }

    public CacheManager setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public CacheCondition getCacheStrategy() {
        return strategy;
    }


    public void setCacheStrategy(CacheCondition cacheCondition) {
        this.strategy = cacheCondition;
    }

    public long getDefaultTime() {
        return defaultTime;
    }

    public CacheManager setDefaultTime(long time) {
        this.defaultTime = time;
        return this;
    }


    public TimeUnit getDefaultTimeUnit() {
        return timeUnit;
    }

    public CacheManager setDefaultTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
        return this;
    }

    public Set<String> getKeys() {
        return keys;
    }

    /**
     * 通过 Method返回的 CacheStrategy 获取是否设置 assets 文件
     *
     * @param cacheStrategy CacheStrategy
     * @return java.lang.String
     */
    public String getAssetsName(CacheStrategy cacheStrategy) {
        return cacheStrategy != null && !TextUtils.isEmpty(cacheStrategy.assets())
                ? cacheStrategy.assets() :null;
    }

    /**
     * 读取 assets 文件
     *
     * @param assetsName String assets 文件名称
     * @return String 读取指定文件
     */
    public String readAsset(final String assetsName) {

        // Without a context there are no assets, so null is returned; a read error also yields
        // null.
        if (context == null) {
            return null;
        }
        try {
            InputStream stream = context.getAssets().open(assetsName);
            int len;
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The bytes are decoded once at the end, so a multi-byte UTF-8 character split across
            // two 1024-byte chunks stays whole.
            while ((len = stream.read(buffer)) > 0) {
                bytes.write(buffer, 0, len);
            }
            stream.close();
            return new String(bytes.toByteArray(), Charset.forName("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取设置的 value 值
     *
     * @param value String
     * @return String
     */
    public String getAnnotationValue(String value) {
        CacheStrategy strategy = findAnnotation(value);
        return strategy != null && !TextUtils.isEmpty(strategy.value())
                ? strategy.value() : null;
    }

    /**
     * 读取 CacheStrategy 中的 value 值,上一步已经获取到了 CacheStrategy 这时只需要解析即可
     *
     * @param cacheStrategy CacheStrategy
     * @return java.lang.String
     */
    public String getValue(CacheStrategy cacheStrategy) {
        return cacheStrategy != null && !TextUtils.isEmpty(cacheStrategy.value())
                ? cacheStrategy.value() : null;
    }

    /**
     * 获取缓存
     * @param url
     * @return  CacheInfo
     */
    public synchronized CacheInfo getOrCreateCache(String url) {


        // A fresh CacheInfo is built up front. It is stored and returned when the URL matches no
        // method or the method has no CachePolicy, so a call that finds no stored entry always
        // leaves one.
        CacheInfo cache = new CacheInfo();
        if (cacheInfos != null) {
            CacheInfo tempCache = cacheInfos.get(url);
            if (tempCache != null) {
                return tempCache;
            }
        }
        // Each recorded handler rebuilds a URL from the arguments stored for url. The first
        // handler whose URL equals url gives the service Method, which is its key. Errors are
        // logged and the scan goes on.
        for (Map method : serviceMethodCaches) {
            Set<Object> s1 = method.keySet();

            for (Object key : s1) {
                Object value = method.get(key);
                try {
                    if(argsMap.containsKey(url))
                    {
                        Object [] object = (Object[]) argsMap.get(url);

                        String cacheUrl=resolveUrl(value, object);
                        if(cacheUrl.equals(url))
                        {
                            Method m=(Method)key;
                            CachePolicy sg=m.getAnnotation(CachePolicy.class);
                            if(sg==null)
                            {

                                getCacheMap().put(url,cache);
                                return cache;
                            }

                            // NANOSECONDS and time -1 are treated as unset and fall back to the
                            // defaults. Example: defaults of 60 SECONDS with timeUnit MINUTES and
                            // time -1 give 60 minutes, stored as 3600 seconds.
                            TimeUnit  times=timeUnit;

                            if(!sg.timeUnit().equals(TimeUnit.NANOSECONDS))
                                times=sg.timeUnit();
                            long liveTime=defaultTime;
                            if(sg.time()!=-1l)
                                liveTime=sg.time();
                            cache.setCacheTime(times.toSeconds(liveTime));
                            cache.setForceCacheNoNet(sg.forceCacheNoNet());
                            getCacheMap().put(url,cache);
                            return cache;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        }

        getCacheMap().put(url,cache);
        return  cache;
    }

    /**
     * 读取 CacheStrategy
     *
     * @param value String
     * @return CacheStrategy
     */
    public synchronized CacheStrategy findAnnotation(String value) {
        // Uses the same URL-to-Method matching as getOrCreateCache but returns that method's
        // CacheStrategy, or null if it has none or nothing matches. Nothing is stored, so each
        // call repeats the scan.
        CacheStrategy cacheStrategy = null;

        for (Map method : serviceMethodCaches) {
            Set<Object> s1 = method.keySet();

            for (Object key : s1) {
                Object value1 = method.get(key);

                try {
                    if(argsMap.containsKey(value))
                    {
                        Object [] object = (Object[]) argsMap.get(value);

                        String cacheUrl=resolveUrl(value1, object);
                        if(cacheUrl.equals(value))
                        {
                            Method m=(Method)key;
                            cacheStrategy =m.getAnnotation(CacheStrategy.class);
                            if(cacheStrategy!=null)
                                return cacheStrategy;
                            else
                                return null;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }

        }

                return cacheStrategy;

    }

    /**
     * 获取设置的 url
     *
     * @param cacheStrategy CacheStrategy
     * @return
     */
    public String getUrl(CacheStrategy cacheStrategy) {

        return cacheStrategy != null && !TextUtils.isEmpty(cacheStrategy.url())
                ? cacheStrategy.url() : null;
    }

    /**
     * Creates the map lazily, because reset sets cacheInfos to null.
     */
    public final synchronized Map getCacheMap() {
        if (cacheInfos == null) {
            cacheInfos = new HashMap<>();
        }
        return cacheInfos;
    }

}
