// Stand-in for MVVMHabit's CookieStore (me.goldze.mvvmhabit), which no registry serves: the store a
// CookieJarImpl saves to and loads from.
package me.goldze.mvvmhabit.http.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookie(HttpUrl url);
}
