/*
 * Persists OkHttp cookies in a private preferences file so they outlive the process.
 * saveFromResponse serializes each cookie's wrapper to a Base64 string and stores it under a key
 * made of the request host and the cookie's name, domain and path. loadForRequest scans every
 * entry with the host's prefix, decodes it, prunes expired or unreadable entries and returns those
 * that match the URL. The two methods share nothing but the preferences file.
 */
package com.welsalia.frame.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar that keeps the server's cookies per host across restarts: each cookie is written with
 * SerializableOkHttpCookies into the "cookie_prefs" SharedPreferences under "host|name|domain|path".
 * Expired cookies are dropped when read.
 */
public class CookiesManager implements CookieJar {
    private static final String PREFS = "cookie_prefs";
    private final SharedPreferences prefs;

    public CookiesManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            String key = key(url.host(), cookie);
            // A cookie that has already expired removes any stored copy under the same key instead
            // of being saved.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(key);
            } else {
                String encoded = encode(cookie);
                // When serialization fails the cookie is skipped, and an earlier value under that
                // key stays in place.
                if (encoded != null) {
                    editor.putString(key, encoded);
                }
            }
        }
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        // The trailing bar keeps host api.example from matching keys of host api.example.org;
        // entries are grouped by the host that set them, not by cookie domain.
        String prefix = url.host() + "|";
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!entry.getKey().startsWith(prefix) || !(entry.getValue() instanceof String)) {
                continue;
            }
            Cookie cookie = decode((String) entry.getValue());
            if (cookie == null || cookie.expiresAt() < now) {
                // Unreadable or expired entries are removed as they are found, each with its own
                // apply, so later loads no longer see them.
                prefs.edit().remove(entry.getKey()).apply();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private static String key(String host, Cookie cookie) {
        return host + "|" + cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }

    private static String encode(Cookie cookie) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializableOkHttpCookies(cookie));
            out.flush();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    private static Cookie decode(String value) {
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return ((SerializableOkHttpCookies) in.readObject()).getCookies();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
