package com.zalnora.xiaoketang.home;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnora.xiaoketang.TestSupport;
import com.zalnora.xiaoketang.binding.HomeLayoutBinding;
import com.zalnora.xiaoketang.ui.home.MainActivity;

import org.robolectric.Robolectric;

/** Opens the home screen as the login leaves it, and finds its views as a person sees them. */
final class Home {
    /** The seed's users; the settings tests change the second one's name and password. */
    static final String PHONE = "13800000001", PHONE2 = "13800000002";

    private Home() {
    }

    /** Signs the user in as a login does, launches MainActivity and waits for its cards. */
    static MainActivity open(String phone) throws Exception {
        TestSupport.signIn(phone);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> home.binding.recyclerView.getChildCount() > 0);
        return home;
    }

    /** Empties the shown card list, so that a reload is seen filling it again. */
    static void empty(MainActivity home) throws Exception {
        home.viewModel.lessons.clear();
        TestSupport.idleUntil(() -> home.binding.recyclerView.getChildCount() == 0);
    }

    /** The binding of the card at this position. */
    static HomeLayoutBinding card(MainActivity home, int position) {
        return DataBindingUtil.getBinding(home.binding.recyclerView.getChildAt(position));
    }

    /** The clickable view holding the word with this string id. */
    static View button(Activity activity, int word) {
        return (View) find(activity.getWindow().getDecorView(), activity.getString(word)).getParent();
    }

    /** The TextView showing this text under the view, or null. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
