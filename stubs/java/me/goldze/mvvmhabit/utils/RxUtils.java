// Stand-in for MVVMHabit's RxUtils (me.goldze.mvvmhabit), which no registry serves: the lifecycle
// and io-to-main transformers. Raw types on purpose: the callers subscribe typed consumers to the
// composed streams.
package me.goldze.mvvmhabit.utils;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RxUtils {

    public static LifecycleTransformer bindToLifecycle(Context context) {
        if (context instanceof LifecycleProvider) {
            return ((LifecycleProvider) context).bindToLifecycle();
        }
        throw new IllegalArgumentException("context is not a LifecycleProvider");
    }

    public static LifecycleTransformer bindToLifecycle(LifecycleProvider lifecycle) {
        return lifecycle.bindToLifecycle();
    }

    public static ObservableTransformer ioMainScheduler() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
