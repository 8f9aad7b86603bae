// Stand-in for MVVMHabit's ResponseThrowable (me.goldze.mvvmhabit), which no registry serves: an
// error with a code and a message for the user.
package me.goldze.mvvmhabit.http;

public class ResponseThrowable extends Exception {
    public int code;
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
