/*
 * Robolectric tests of LoginActivity driven through its views: permissions, the agreement dialog
 * and its links, switching between login modes, password and code login, and the update prompt.
 * Before each test the IM manager and the shared TRTC instance are reset and SPUtils is cleared.
 * open then grants the four permissions and sets the stored agreement flag, so the screen either
 * shows the agreement dialog or, when agreed, fetches the public key at once. Inputs are found by
 * their hint text and the login button as the first child of login_btn_layout. Results are read
 * from toasts, started intents, SPUtils keys and the backend's records. Asynchronous steps are
 * awaited with TestSupport.idleUntil.
 */
package com.zalnora.xiaoketang.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.imsdk.TIMManager;
import com.tencent.trtc.TRTCCloud;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.TestSupport;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.ui.WebViewActivity;
import com.zalnora.xiaoketang.ui.home.MainActivity;
import com.zalnora.xiaoketang.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;
import me.goldze.mvvmhabit.utils.SPUtils;

/** The login screen as a person uses it (permissions, agreement, password and code login, update check), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * PHONE is an account the backend knows, named 张三 in the checks below; SP is the prefix of
     * every stored key.
     */
    private static final String PHONE = "13800000001", SP = "com.zalnora.xiaoketang.";
    /**
     * These four are granted in open; the refusal test builds the screen without granting them so
     * that the activity asks for them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private BackendServer backend;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // The IM manager and the shared call instance are singletons; resetting them keeps one
        // test's login user from leaking into the next, since the tests assert getLoginUser.
        TIMManager.reset();
        TRTCCloud.destroySharedInstance();
        backend = TestSupport.backend();
        // Clearing removes any stored key, token and phone, so each test starts logged out with no
        // public key.
        SPUtils.getInstance().clear();
    }

    /** Opens the login screen with the permissions granted, the agreement accepted before or not. */
    private LoginActivity open(boolean agreed) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The flag lives in the "isFirst" preferences file under a prefixed key; commit writes it
        // at once so the activity sees it when it is created.
        app.getSharedPreferences("isFirst", 0).edit().putBoolean(SP + "isFirst", agreed).commit();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Once agreed, the screen fetches the key at creation; waiting here keeps later steps from
        // racing that fetch.
        if (agreed) {
            TestSupport.idleUntil(() -> !SPUtils.getInstance().getString(SP + "key").isEmpty());
        }
        return login;
    }

    /**
     * Returns null if no EditText carries that hint.
     */
    private EditText input(int hint) {
        return find(login.getWindow().getDecorView(), login.getString(hint));
    }

    /**
     * Depth-first search over the view tree that returns the first EditText, in child order, whose
     * hint equals the text.
     */
    private static EditText find(View view, String hint) {
        if (view instanceof EditText && hint.contentEquals(((EditText) view).getHint())) {
            return (EditText) view;
        }
        // The instanceof check is part of the loop condition, so a view that is not a ViewGroup
        // runs no iterations and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The login button has no id of its own and is reached as the first child of its layout.
     */
    private void clickLogin() {
        ((ViewGroup) login.findViewById(R.id.login_btn_layout)).getChildAt(0).performClick();
    }

    /**
     * Matches the whole toast text, so a toast left over from an earlier step never satisfies a
     * wait for a different one.
     */
    private void waitToast(String text) throws Exception {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The array carries the intent out of the lambda, because getNextStartedActivity removes the
     * intent it returns and a second call would miss it.
     */
    private Intent waitNext() throws Exception {
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the mode text; the binding shows the new mode on the next frame. */
    private void switchMode() {
        // Idling the main looper lets the binding apply the new mode before the caller checks
        // which inputs are shown.
        login.binding.loginModeText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Granted permissions create the app's directories, then the agreement shows. */
    @Test
    public void grantedPermissionsCreateDirectoriesThenAgreement() throws Exception {
        // Without a prior agreement the dialog on screen is the agreement; granted permissions
        // must already have created both directories.
        open(false);
        assertTrue(new File(AppConfig.getInstance().rootDir).isDirectory());
        assertTrue(new File(AppConfig.getInstance().cacheDir).isDirectory());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A refusal through the permission request shows the toast; the agreement still follows. */
    @Test
    public void refusedPermissionsShowToastThenAgreement() throws Exception {
        // Nothing is granted here, so the activity asks for permissions and shows no dialog until
        // it gets an answer.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        // One PERMISSION_DENIED for each permission asked for, delivered straight to
        // onRequestPermissionsResult.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        waitToast("未授权权限，部分功能不能使用");
        // A refusal creates no root directory, but the agreement dialog with its submit button
        // still follows.
        assertFalse(new File(AppConfig.getInstance().rootDir).exists());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.submit).isShown());
    }

    /** Agreeing stores the flag and starts the public key fetch. */
    @Test
    public void agreeStoresFlagAndFetchesKey() throws Exception {
        open(false);
        click(ShadowDialog.getLatestDialog(), R.id.submit);
        // The agree button stores the flag as true; the key fetch it starts is awaited until the
        // stored key equals the backend's.
        assertTrue(login.getSharedPreferences("isFirst", 0).getBoolean(SP + "isFirst", false));
        TestSupport.idleUntil(() -> backend.publicKey(1).equals(SPUtils.getInstance().getString(SP + "key")));
    }

    /** Disagree, 再次查看 shows the agreement again; disagree, 退出应用 closes the screen. */
    @Test
    public void disagreeReviewsAgainOrExits() throws Exception {
        open(false);
        Dialog treaty = ShadowDialog.getLatestDialog();
        // Disagreeing opens a confirmation whose submit reads 再次查看; that button brings back the
        // same agreement dialog.
        click(treaty, R.id.cancel);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("再次查看", ((TextView) confirm.findViewById(R.id.submit)).getText().toString());
        click(confirm, R.id.submit);
        assertTrue(treaty.isShowing());
        // A second disagreement is expected to offer 退出应用 on cancel; choosing it finishes the
        // screen and leaves the flag false.
        click(treaty, R.id.cancel);
        assertEquals("退出应用", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancel)).getText().toString());
        click(ShadowDialog.getLatestDialog(), R.id.cancel);
        assertTrue(login.isFinishing());
        assertFalse(login.getSharedPreferences("isFirst", 0).getBoolean(SP + "isFirst", false));
    }

    /** Each link covers its bracketed title and opens WebViewActivity with its URL and title. */
    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        open(false);
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // The first span must cover the user agreement title and the second the privacy title, as
        // the expected table lists.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Each row holds the bracketed text the span covers, the URL sent as the "value" extra and
        // the title sent as "headTitle".
        String[][] expected = {{"《用户协议》", "https://app.example/agreement", "用户协议"},
                {"《隐私政策》", "https://app.example/privacy", "隐私政策"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // waitNext removes each intent it returns, so the second pass sees only the page the
            // second link opened.
            links[i].onClick(content);
            Intent page = waitNext();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(expected[i][1], page.getStringExtra("value"));
            assertEquals(expected[i][2], page.getStringExtra("headTitle"));
        }
    }

    /** The phone stored by an earlier login fills the phone input. */
    @Test
    public void storedPhoneIsPrefilled() throws Exception {
        // The phone is stored before the screen is created, which is when it fills the phone
        // input.
        SPUtils.getInstance().put(SP + "phone", PHONE);
        open(false);
        assertEquals(PHONE, input(R.string.phone_hint).getText().toString());
    }

    /** The mode text switches between the code and the password inputs. */
    @Test
    public void titleSwitchesLoginMode() throws Exception {
        open(true);
        TextView title = login.binding.loginModeText;
        // The screen starts in code login, so the mode text offers password login and the code
        // input is shown.
        assertEquals("密码登录", title.getText().toString());
        assertTrue(input(R.string.code_hint).isShown());
        switchMode();
        assertEquals("验证码登录", title.getText().toString());
        assertTrue(input(R.string.password_hint).isShown());
        assertFalse(input(R.string.code_hint).isShown());
        switchMode();
        assertEquals("密码登录", title.getText().toString());
        assertFalse(input(R.string.password_hint).isShown());
    }

    /**
     * With no key yet, login fetches it and goes on; IM login through the shared
     * manager, then token, phone and name are stored and home opens.
     */
    @Test
    public void passwordLoginStoresSessionAndOpensHome() throws Exception {
        // With no prior agreement no key has been fetched yet, so this login must fetch it itself,
        // as the stored key asserts.
        open(false);
        switchMode();
        input(R.string.phone_hint).setText(PHONE);
        input(R.string.password_hint).setText("123456");
        clickLogin();
        assertEquals(MainActivity.class.getName(), waitNext().getComponent().getClassName());
        SPUtils sp = SPUtils.getInstance();
        assertEquals(backend.publicKey(1), sp.getString(SP + "key"));
        assertFalse(sp.getString(SP + "token").isEmpty());
        assertEquals(PHONE, sp.getString(SP + "phone"));
        assertEquals("张三", sp.getString(SP + "user_name"));
        // The IM login uses the phone as its user id.
        assertEquals(PHONE, TIMManager.getInstance().getLoginUser());
    }

    /** Empty phone, empty password and a wrong password each show their toast and stay. */
    @Test
    public void passwordLoginRefusals() throws Exception {
        open(true);
        switchMode();
        // Each refusal waits for its own exact toast; a wrong password is refused by the server,
        // and then no activity starts and no token is stored.
        clickLogin();
        waitToast("请输入手机号！");
        input(R.string.phone_hint).setText(PHONE);
        clickLogin();
        waitToast("请输入密码！");
        input(R.string.password_hint).setText("000000");
        clickLogin();
        waitToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SPUtils.getInstance().getString(SP + "token"));
    }

    /** Get a code (toast, 60 s countdown on the label), then the issued code logs in. */
    @Test
    public void codeLoginWithIssuedCode() throws Exception {
        open(true);
        input(R.string.phone_hint).setText(PHONE);
        login.binding.loginGetCode.performClick();
        waitToast("获取验证码成功");
        // The label may already have ticked once before the poll sees it, so either 60s or 59s is
        // accepted.
        TestSupport.idleUntil(() -> login.binding.loginGetCode.getText().toString().matches("(60|59)s"));
        assertFalse(login.binding.loginGetCode.isEnabled());
        input(R.string.code_hint).setText(backend.lastCode(PHONE));
        clickLogin();
        assertEquals(MainActivity.class.getName(), waitNext().getComponent().getClassName());
        assertEquals("张三", SPUtils.getInstance().getString(SP + "user_name"));
        assertEquals(PHONE, TIMManager.getInstance().getLoginUser());
    }

    /** A phone of other than 11 characters, an unknown phone, and login before a code was sent, are refused. */
    @Test
    public void codeLoginRefusals() throws Exception {
        open(true);
        // A ten-digit phone is refused and the backend records no code for it.
        input(R.string.phone_hint).setText("1380000000");
        login.binding.loginGetCode.performClick();
        waitToast("请输入正确的手机号！");
        assertNull(backend.lastCode("1380000000"));
        // An unknown phone gets the not-registered toast, and the label stays 获取验证码 without
        // starting a countdown.
        input(R.string.phone_hint).setText("13900000009");
        login.binding.loginGetCode.performClick();
        waitToast("该手机号未注册");
        assertEquals("获取验证码", login.binding.loginGetCode.getText().toString());
        input(R.string.phone_hint).setText(PHONE);
        // No code has been sent for PHONE, so typing one still gives the get-a-code-first toast
        // and opens nothing.
        input(R.string.code_hint).setText("123456");
        clickLogin();
        waitToast("请先获取验证码！");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** After an earlier agreement the update check runs; 更新 opens the new version's update_url. */
    @Test
    public void updatePromptOpensNewVersion() throws Exception {
        open(true);
        // With a prior agreement no agreement dialog shows, so the first dialog to appear is the
        // update prompt.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：1.1.0", ((TextView) prompt.findViewById(R.id.prompt_content)).getText().toString());
        click(prompt, R.id.prompt_assign);
        Intent view = waitNext();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // 更新 starts an ACTION_VIEW intent on the new version's download URL.
        assertEquals("http://127.0.0.1/apk/xiaoketang-1.1.0.apk", view.getDataString());
    }

    /** An installed 1.1.0, the newest version, gets no update prompt. */
    @Test
    public void installedNewestVersionGetsNoPrompt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow package info is changed before the screen is created, so the update check
        // reads 1.1.0 as the installed version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        open(true);
        // Waits 1.5 s of wall-clock time while pumping the looper, long enough for the check to
        // answer, then requires that no dialog was ever shown.
        long end = System.currentTimeMillis() + 1500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
