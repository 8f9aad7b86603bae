// Stand-in for MVVMHabit's logging Level (me.goldze.mvvmhabit), which no registry serves: how much a
// LoggingInterceptor writes.
package me.goldze.mvvmhabit.http.interceptor.logging;

public enum Level {
    NONE, BASIC, HEADERS, BODY
}
