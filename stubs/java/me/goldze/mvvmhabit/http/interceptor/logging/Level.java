// Stand-in for MVVMHabit's logging Level (me.goldze.mvvmhabit), which no registry serves: the level
// that the app passes to LoggingInterceptor.
package me.goldze.mvvmhabit.http.interceptor.logging;

public enum Level {
    BASIC
}
