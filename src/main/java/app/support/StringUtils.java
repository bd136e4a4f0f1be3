/*
 * String helpers for path splitting, turning backslash-escaped hex bytes and unicode escapes back
 * into characters, and emptiness tests. It also has thin wrappers that reach the application
 * through the Koin container for channel and version lookups. Phone checks and JSON request bodies
 * are handed to NumberUtilsKt.
 */
package app.support;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.welsalia.common.util.ChannelUtil;

import org.koin.java.KoinJavaComponent;

import app.numberutils.NumberUtilsKt;
import okhttp3.RequestBody;

import java.io.UnsupportedEncodingException;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 提取URL地址方法。
     * @param url 原URL地址。
     * @return URL地址的最后部分。
     */
    public static String lastPathSegment(String url) {
        // split drops trailing empty pieces: "a/b/" gives "b", "" gives "", and "/" gives an empty
        // array, which returns null.
        String[] splitArr = url.split("/");
        if (splitArr != null && splitArr.length != 0) {
            return splitArr[splitArr.length - 1];
        } else {
            return null;
        }
    }

    /**
     * 处理诸如 5\\x71\\x9F\\x82\\xB1 这种字符串的方法，把十六进制转义的字节按UTF-8还原为字符。
     * @param url 原URL。
     * @return 处理后的URL。
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static String unescapeHex(String url) {
        // The pattern matches runs of two literal backslashes followed by x and two hex digits.
        // Each whole run is decoded together, so multi-byte UTF-8 sequences stay intact.
        Matcher matcher = Pattern.compile("(\\\\\\\\x[0-9A-Fa-f]{2})+").matcher(url);
        Map<String, String> strings = new TreeMap<>();
        List<String> founds = new LinkedList<>();
        while (matcher.find()) {
            String found = matcher.group(0);
            String splitArrStr = found.replaceAll("\\\\\\\\x", "");
            // Removing the escape prefixes leaves two hex digits per byte; for example, a run of
            // three escapes leaves six digits and a three-byte array.
            int len = splitArrStr.length() / 2;
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                String cur = splitArrStr.substring(pos, pos + 2);
                int value = Integer.parseInt(cur, 16);
                bytes[i] = (byte) value;
            }
            String newStr = null;
            try {
                newStr = new String(bytes, "UTF-8");
                // Maps the decoded text back to the escaped run it came from, so the replacement
                // below can find the original text.
                strings.put(newStr, found);
                founds.add(newStr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (founds.size() > 0) {
            // Replacements run in descending order of the decoded text, and String.replace changes
            // every occurrence of an escaped run at once.
            founds.sort(Comparator.reverseOrder());
            for (String value : founds) {
                String key = strings.get(value);
                url = url.replace(key, value);
            }
        }
        return url;
    }
    /**
     * 匹配 \\\\u 开头的Unicode字符串工作。
     * @param str 输入字符串。
     * @return 处理后的字符串。
     */
    public static String unescapeUnicode(String str) {
        // Matches two literal backslashes, then u and four hex digits; group 2 holds the code unit
        // and group 1 the whole escape to replace.
        Matcher matcher = Pattern.compile("(\\\\\\\\u(\\p{XDigit}{4}))").matcher(str);
        while (matcher.find()) {
            // The matcher keeps scanning the original input while str is rewritten. replace swaps
            // every copy of the escape, so a repeated escape is already gone when it is found
            // again.
            char ch = (char) Integer.parseInt(matcher.group(2), 16);
            str = str.replace(matcher.group(1), ch + "");
        }
        return str;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * A CharSequence is checked for length; any other object only for null.
     */
    public static boolean isNotEmpty(Object obj) {
        // An argument typed as String picks the CharSequence overload at compile time; this
        // overload runs only for values typed as Object.
        if (obj instanceof CharSequence) {
            return isNotEmpty((CharSequence) obj);
        }
        return obj != null;
    }

    /** A mainland mobile number (the rule of app.numberutils isPhoneNumber). */
    public static boolean isMobile(String phone) {
        return NumberUtilsKt.isPhoneNumber(phone);
    }

    /** The map as a JSON request body. */
    public static RequestBody toRequestBody(Map<String, Object> map) {
        return NumberUtilsKt.toJsonRequestBody(map);
    }

    /** The channel of this build (manifest UMENG_CHANNEL). */
    public static String getChannel() {
        return ChannelUtil.getUmengChannel(app());
    }

    /** versionName of the installed app, or "" when the package manager does not know it. */
    public static String getVersionName() {
        Application app = app();
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static Application app() {
        // Koin must already be started with an Application binding before any method that calls
        // this runs.
        return KoinJavaComponent.get(Application.class);
    }
}
