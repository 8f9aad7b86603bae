/*
 * Robolectric tests of the settings dialog opened from the home screen: the version and cache size
 * it shows, clearing the cache, editing the user name, changing the password in two dialog steps,
 * and logging out. Each test opens MainActivity through Home.open with a phone number, opens
 * settings with the setting button, then clicks views by id. After each click it reads the newest
 * dialog from ShadowDialog, because a click may open another dialog on top. Results are checked in
 * the toasts, in the server's records through BackendServer, in the SPUtils store and on the home
 * screen.
 */
package com.zalnora.xiaoketang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.TestSupport;
import com.zalnora.xiaoketang.ui.home.MainActivity;
import com.zalnora.xiaoketang.ui.login.LoginActivity;
import com.zalnora.xiaoketang.util.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import me.goldze.mvvmhabit.utils.SPUtils;

/**
 * Tests that wait for asynchronous results poll with TestSupport.idleUntil; checks made straight
 * after a click need no waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Clicks the home button labelled with the setting string and returns whichever dialog
     * ShadowDialog saw last, which is taken to be the settings dialog.
     */
    private static Dialog openSettings(MainActivity home) {
        Home.button(home, R.string.setting).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the latest dialog after the click: the newly opened one if the click opened a
     * dialog, otherwise whatever dialog was latest before.
     */
    private static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The view must be a TextView or the cast throws; the text is turned into a String so that
     * assertEquals compares content.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Version and cache size; clear cache empties it and says so; about shows its toast. */
    @Test
    public void settingsShowVersionAndClearCache() throws Exception {
        MainActivity home = Home.open(Home.PHONE);
        // 8192 zero bytes in the internal cache directory make sure the displayed size is not "0K"
        // before clearing.
        File junk = new File(home.getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[8192]);
        Dialog settings = openSettings(home);
        assertEquals("1.0.0", text(settings, R.id.version));
        assertNotEquals("0K", text(settings, R.id.cache_size));
        // Clearing updates the same settings dialog in place, so the next check reads the old
        // settings reference rather than the value this call returns.
        click(settings, R.id.clear_cache_layout);
        assertEquals("0K", text(settings, R.id.cache_size));
        assertFalse(junk.exists());
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
        // About shows a toast, not a new dialog.
        click(settings, R.id.about_us_layout);
        assertEquals("关于我们", ShadowToast.getTextOfLatestToast());
    }

    /** With the external storage mounted but no external cache directory, the internal cache is still cleared. */
    @Test
    public void clearCacheWithoutExternalCacheDir() throws Exception {
        // External storage is marked mounted so that the case under test is a mounted state
        // together with a null external cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only getExternalCacheDir is overridden; getCacheDir still goes to the application, so
        // the file below lands in the real internal cache.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        File junk = new File(context.getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[8192]);
        // The call must not fail on the null external directory, and the internal file must still
        // be deleted.
        CacheUtil.clearCache(context);
        assertFalse(junk.exists());
    }

    /** Phone and name checks, then editName on the server, the stored and shown name change, the dialogs close. */
    @Test
    public void editNameChangesItEverywhere() throws Exception {
        // The backend handle gives the server's record of the name, both to check the prefill and
        // to confirm the change.
        BackendServer backend = TestSupport.backend();
        MainActivity home = Home.open(Home.PHONE2);
        Dialog settings = openSettings(home);
        Dialog info = click(settings, R.id.mine_info_layout);
        EditText phone = info.findViewById(R.id.editText1), name = info.findViewById(R.id.editText2);
        assertEquals(Home.PHONE2, phone.getText().toString());
        assertEquals(backend.userName(Home.PHONE2), name.getText().toString());
        // The empty and the ten-digit phone numbers are checked straight after the click, with no
        // idling, so these refusals happen within the click itself.
        phone.setText("");
        click(info, R.id.save);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000000");
        click(info, R.id.save);
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        phone.setText(Home.PHONE2);
        // edit2_clear empties the name field, which leads to the empty-name refusal.
        click(info, R.id.edit2_clear);
        click(info, R.id.save);
        assertEquals("姓名为空！", ShadowToast.getTextOfLatestToast());
        // Typing back the name the server already holds gives the unchanged-name refusal, so save
        // compares the field with the current name.
        name.setText(backend.userName(Home.PHONE2));
        click(info, R.id.save);
        assertEquals("姓名未修改！", ShadowToast.getTextOfLatestToast());
        name.setText("李小四");
        click(info, R.id.save);
        // A new name sends the request; the info dialog closes only after it succeeds, so the test
        // polls for that.
        TestSupport.idleUntil(() -> !info.isShowing());
        // A successful save also closes the settings dialog underneath.
        assertFalse(settings.isShowing());
        assertEquals("李小四", backend.userName(Home.PHONE2));
        assertEquals("李小四", SPUtils.getInstance().getString("com.zalnora.xiaoketang.user_name"));
        assertEquals("李小四", home.viewModel.userName.get());
        // The home screen's view tree is searched until a view with the new name appears, because
        // the refresh is asynchronous.
        TestSupport.idleUntil(() -> Home.find(home.getWindow().getDecorView(), "李小四") != null);
    }

    /** Get code (countdown), next checks it and opens the new-password dialog, whose checks guard editPwd. */
    @Test
    public void changePasswordWithCode() throws Exception {
        BackendServer backend = TestSupport.backend();
        MainActivity home = Home.open(Home.PHONE2);
        Dialog settings = openSettings(home);
        Dialog step1 = click(settings, R.id.change_password_layout);
        // Saving before a code has been requested gives the get-a-code-first toast.
        click(step1, R.id.save);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        TextView getCode = step1.findViewById(R.id.get_verification_code);
        getCode.performClick();
        // The condition clicks save on every poll; the toast only changes from get-a-code-first to
        // enter-the-code once the code request has finished, so this waits for it. A non-null
        // return is only there to chain the side effect.
        TestSupport.idleUntil(() -> click(step1, R.id.save) != null && "请输入验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(getCode.isEnabled());
        // While counting down, the label reads seconds such as "59s" and the button is disabled.
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        EditText code = step1.findViewById(R.id.editText2);
        // Picks a six-digit code sure to differ from the issued one: "111111" when the server
        // issued "000000", otherwise "000000".
        code.setText("000000".equals(backend.lastCode(Home.PHONE2)) ? "111111" : "000000");
        click(step1, R.id.save);
        TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(backend.lastCode(Home.PHONE2));
        click(step1, R.id.save);
        // Waits until the latest dialog has dialog_title_layout, which marks the new-password
        // dialog as opened after the code check passed.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_layout) != null);
        Dialog step2 = ShadowDialog.getLatestDialog();
        EditText pwd = step2.findViewById(R.id.editText1), again = step2.findViewById(R.id.editText2);
        // The empty, missing-repeat and mismatch refusals are checked without idling, so they
        // happen before any request.
        click(step2, R.id.save);
        assertEquals("请输入新密码！", ShadowToast.getTextOfLatestToast());
        pwd.setText("abc123");
        click(step2, R.id.save);
        assertEquals("请再次输入新密码！", ShadowToast.getTextOfLatestToast());
        again.setText("abc124");
        click(step2, R.id.save);
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        again.setText("abc123");
        // With an unusable key stored, the request fails and the toast starts with the failure
        // prefix; step2 stays open so save can be tried again.
        SPUtils.getInstance().put("com.zalnora.xiaoketang.key", "not-a-key");
        click(step2, R.id.save);
        TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("修改密码失败:"));
        // Restoring the backend's key lets the same click succeed.
        SPUtils.getInstance().put("com.zalnora.xiaoketang.key", backend.publicKey(1));
        click(step2, R.id.save);
        // Success closes all three dialogs, and the server then holds the new password.
        TestSupport.idleUntil(() -> !step2.isShowing());
        assertFalse(step1.isShowing());
        assertFalse(settings.isShowing());
        assertEquals("abc123", backend.userPassword(Home.PHONE2));
    }

    /** Log out keeps the phone, clears the rest, finishes the screens and opens the login screen. */
    @Test
    public void logOutKeepsOnlyThePhone() throws Exception {
        MainActivity home = Home.open(Home.PHONE);
        // login_out opens a confirmation, and lo_determine confirms it.
        click(click(openSettings(home), R.id.login_out), R.id.lo_determine);
        SPUtils sp = SPUtils.getInstance();
        assertEquals(Home.PHONE, sp.getString("com.zalnora.xiaoketang.phone"));
        // The joined string is empty only if the token, the key and the name are each empty, while
        // the phone kept its value.
        assertEquals("", sp.getString("com.zalnora.xiaoketang.token") + sp.getString("com.zalnora.xiaoketang.key")
                + sp.getString("com.zalnora.xiaoketang.user_name"));
        assertTrue(home.isFinishing());
        // getNextStartedActivity gives the intent the finishing home screen started, which must
        // point at LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
