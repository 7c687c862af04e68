package com.evderel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.evderel.activity.login.LoginActivity;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.http.api.LoginAPI;
import com.evderel.javabean.gongxiangdanshen.RegisterBean;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in that the tests run against, and what they share. */
public class TestBackend {

    private static BackendServer sServer;
    private static int sPhones;

    public static synchronized BackendServer server() {
        if (sServer == null) {
            try {
                sServer = BackendServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sServer;
    }

    /** A phone number that no test used before. */
    public static String newPhone() {
        return "139" + String.format("%08d", System.nanoTime() % 100000000L / 100 * 100 + sPhones++ % 100);
    }

    /**
     * Lets the replies of the calls on their way arrive, as a user who waits a moment would: waits,
     * up to half a minute, until no call to the backend is still on its way, then runs the main
     * looper; again while the replies sent new calls (a reply left on its way at a test's end
     * came in the next test's set-up, before that test had an application).
     */
    public static void arrive() {
        long end = System.currentTimeMillis() + 30000;
        try {
            Field field = RequestCall.class.getDeclaredField("sClient");
            field.setAccessible(true);
            Dispatcher[] dispatchers = {((OkHttpClient) Http.getInstance().callFactory()).dispatcher(),
                    ((OkHttpClient) field.get(null)).dispatcher()};
            do {
                for (Dispatcher dispatcher : dispatchers) {
                    while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                        Thread.sleep(20);
                    }
                }
                shadowOf(Looper.getMainLooper()).idle();
            } while (dispatchers[0].runningCallsCount() + dispatchers[1].runningCallsCount() > 0
                    && System.currentTimeMillis() < end);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fails the calls to a path that are on their way, as a dropped network would. Called while
     * holding the store's lock, so that none of them was answered yet.
     */
    public static void failCalls(String path) {
        Dispatcher dispatcher = ((OkHttpClient) Http.getInstance().callFactory()).dispatcher();
        List<Call> calls = new ArrayList<>(dispatcher.queuedCalls());
        calls.addAll(dispatcher.runningCalls());
        for (Call call : calls) {
            if (call.request().url().encodedPath().contains(path)) {
                call.cancel();
            }
        }
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive on it. The condition is
     * read while no call is changing the backend's store.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        synchronized (server().store) {
            return condition.getAsBoolean();
        }
    }

    /** Registers a single through the app's API, with the codes the stand-in issued. */
    public static RegisterBean registerSingle(String phone, String pwd, int sex) throws IOException {
        return registerSingle(phone, pwd, sex, "123456");
    }

    /** The same, signing up with the invite code yqcode. */
    public static RegisterBean registerSingle(String phone, String pwd, int sex, String yqcode) throws IOException {
        return register(phone, pwd, sex, "0", 4401, yqcode);
    }

    /** Registers a user (usertype "0" single, "1" matchmaker, "2" celebrity) living in the city. */
    public static RegisterBean register(String phone, String pwd, int sex, String usertype, int cityid) throws IOException {
        return register(phone, pwd, sex, usertype, cityid, "123456");
    }

    private static RegisterBean register(String phone, String pwd, int sex, String usertype, int cityid, String yqcode)
            throws IOException {
        server();
        Http.getInstance().create(LoginAPI.class).getTxyzm(phone).execute();
        int captcha = Integer.parseInt(server().store.captchas.get(phone));
        assertEquals("true", Http.getInstance().create(LoginAPI.class).getSmsCode(phone, 1, captcha).execute()
                .body().getReturnvalue());
        Map<String, String> extra = new HashMap<>();
        extra.put("yqcode", yqcode);
        RegisterBean bean = Http.getInstance().create(GongxiangdanshenAPI.class)
                .register(phone, server().store.smsCodes.get(phone), pwd, pwd, "user" + phone.substring(7), sex, 2,
                        "113.3", "23.1", cityid / 100, cityid, cityid * 100 + 6, usertype, "wx" + phone, extra).execute().body();
        assertEquals("true", bean.getReturnvalue());
        return bean;
    }

    /** Logs in on the login screen, which stores the user's id, level and chat account. */
    public static void login(String phone, String pwd) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the phone, answers the picture captcha and waits for the SMS code. */
    public static String obtainCodes(Activity form, String phone) {
        Spinner areas = (Spinner) form.findViewById(R.id.sp_city);
        TestBackend.waitFor(() -> areas.getAdapter().getCount() > 0);
        type(form, R.id.et_phone, phone);
        form.findViewById(R.id.tv_obtaincode_register).performClick();
        TestBackend.waitFor(() -> server().store.captchas.containsKey(phone));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_txyzm)).setText(server().store.captchas.get(phone));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // the form's reply (its countdown starts) lands before the test goes on, not in a later step
        TestBackend.waitFor(() -> !form.findViewById(R.id.tv_obtaincode_register).isClickable());
        return server().store.smsCodes.get(phone);
    }

    /** Fills a sign-up form's account fields. */
    public static void fillAccount(Activity form, String phone, String code, String pwd) {
        type(form, R.id.et_code, code);
        type(form, R.id.et_nickname, "nick" + phone.substring(8));
        type(form, R.id.et_pwd, pwd);
        type(form, R.id.et_certainpwd, pwd);
        type(form, R.id.et_wechat, "wx" + phone);
        type(form, R.id.et_invitecode, "123456");
    }

    /** The first view of that type under root (with that text, for a text view). */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || root instanceof TextView
                && ((TextView) root).getText().toString().equals(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the picture, picks one from the phone's album and crops it; waits for its upload. */
    public static void pickPicture(Activity screen, View picture) throws IOException {
        picture.performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        find(chooser.getWindow().getDecorView(), TextView.class, "从手机相册选择").performClick();
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        ShadowToast.reset();
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the gift popup from the chat's extend menu, picks the first gift and sends it. */
    public static PopupWindow sendFirstGift(View giftEntry, Activity screen) {
        giftEntry.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = (RecyclerView) popup.getContentView().findViewById(R.id.rv_popupwindow_userinfo);
        TestBackend.waitFor(() -> grid.getAdapter() != null);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_gift).performClick();
        popup.getContentView().findViewById(R.id.tv_sendgift).performClick();
        return popup;
    }
}
