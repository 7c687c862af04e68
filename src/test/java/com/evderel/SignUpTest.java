/*
 * Drives the sign-up screens end to end under Robolectric against the BackendServer that
 * TestBackend hands out before each test. Each test then checks two things: how the screens react
 * (toasts, dialogs, started activities) and what the server's store recorded. Each form is reached
 * through openForm. It clicks an entry on the real login screen and builds whatever activity that
 * click started, so the app's own routing picks the form. TestBackend helpers fetch codes, fill
 * fields and wait for conditions. The merchant test adds fillMerchantForm and uploads(), which
 * reads the store's uploaded files while holding the store's monitor.
 */
package com.evderel;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderel.activity.RecommendActivity;
import com.evderel.activity.login.JoinRulerActivity;
import com.evderel.activity.login.LoginActivity;
import com.evderel.activity.login.MerchantRegisterActivity;
import com.evderel.activity.main.MainActivity;
import com.evderel.http.Http;
import com.evderel.http.api.LoginAPI;
import com.evderel.util.SharedPrefUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Server whose store the assertions read directly; set again by setUp before every test.
     */
    private BackendServer mServer;
    /**
     * Login screen opened by the latest openForm call, kept so singleSignsUpAndLandsOnMain can
     * wait for it to finish after sign-up.
     */
    private LoginActivity mLogin;

    @Before
    public void setUp() {
        mServer = TestBackend.server();
    }

    /** Opens the form that the login screen's entry starts. */
    private Activity openForm(int entryId) {
        // setupActivity takes the login screen through create, start and resume, so its entry
        // views can be clicked.
        mLogin = Robolectric.setupActivity(LoginActivity.class);
        mLogin.findViewById(entryId).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call in the
        // same test will not see it again.
        Intent intent = shadowOf(mLogin).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The captured intent is passed on, so the form sees the same extras the login screen
            // put in; setup runs it up to resumed.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so callers need not declare ClassNotFoundException.
            throw new IllegalStateException(e);
        }
    }


    @Test
    public void singleSignsUpAndLandsOnMain() {
        Activity form = openForm(R.id.tv_register_single);
        String phone = TestBackend.newPhone();
        // obtainCodes runs the captcha and SMS steps on this form and returns the SMS code, which
        // fillAccount types along with the phone and password; wrongCodesAreRefused retypes
        // et_certainpwd afterwards to make the two passwords differ, which shows fillAccount fills
        // both.
        TestBackend.fillAccount(form, phone, TestBackend.obtainCodes(form, phone), "secret1");
        form.findViewById(R.id.tv_register_finish).performClick();
        // Peeks instead of taking, so the assertion below can still take the intent with
        // getNextStartedActivity.
        TestBackend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> user = mServer.store.userByMobile(phone);
        // usertype 0 marks the single sign-up; the matchmaker and celebrity tests below expect 1
        // and 2.
        assertEquals("0", user.get("usertype"));
        assertEquals("4401", user.get("cityid"));
        // The app's stored user id must equal the new server row's id, so sign-up also logs the
        // user in locally.
        assertEquals(Integer.parseInt(user.get("userid")), EvdeRelApp.getUserId());
        // Both the hxid preference and the chat client's current user are the phone number, so the
        // chat account is named by it.
        assertEquals(phone, SharedPrefUtil.getString(form, "hxid", null));
        assertEquals(phone, EMClient.getInstance().getCurrentUser());
        // The login screen finishes only after sign-up completes, so this is a wait, not an
        // immediate check.
        TestBackend.waitFor(mLogin::isFinishing);
    }

    @Test
    public void captchaPictureNameTellsNothing() throws Exception {
        String phone = TestBackend.newPhone();
        // Calls the captcha API directly through the app's HTTP client, with no screen involved,
        // and reads the picture name from the reply body.
        String picname = Http.getInstance().create(LoginAPI.class).getTxyzm(phone).execute().body().getPicname();
        assertFalse(picname.contains(phone));
        // For example, if the issued captcha is 4821, a name ending in -4821.png fails this check,
        // as does any name containing the phone.
        assertFalse(picname.endsWith("-" + mServer.store.captchas.get(phone) + ".png"));
    }

    @Test
    public void wrongCodesAreRefused() {
        Activity form = openForm(R.id.tv_register_single);
        String phone = TestBackend.newPhone();
        // Seven digits are refused by the screen itself: the toast is asserted right after the
        // click, with no wait.
        TestBackend.type(form, R.id.et_phone, "1390000");
        form.findViewById(R.id.tv_obtaincode_register).performClick();
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());

        // a wrong picture captcha sends no SMS
        TestBackend.type(form, R.id.et_phone, phone);
        form.findViewById(R.id.tv_obtaincode_register).performClick();
        // The captcha dialog is read only after the server has issued a captcha for this phone, so
        // the dialog exists by then.
        TestBackend.waitFor(() -> mServer.store.captchas.containsKey(phone));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_txyzm)).setText("12a4"); // a slip of the finger
        // This refusal is also checked without waiting, so the screen rejects 12a4 before any
        // request. Its message differs from the server's rejection awaited below.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("图形验证码不正确", ShadowToast.getTextOfLatestToast());
        String captcha = mServer.store.captchas.get(phone);
        ((EditText) dialog.findViewById(R.id.et_txyzm)).setText(captcha.equals("1111") ? "2222" : "1111");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // This refusal comes from the server, so the toast is awaited. After it, no SMS code may
        // be stored for the phone.
        TestBackend.waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!mServer.store.smsCodes.containsKey(phone));

        // This time obtainCodes completes the captcha properly and returns the real SMS code.
        String code = TestBackend.obtainCodes(form, phone);
        TestBackend.fillAccount(form, phone, code, "secret1");
        // Only the confirm field changes, so the passwords differ; the toast is checked at once,
        // so this check is local too.
        TestBackend.type(form, R.id.et_certainpwd, "secret2");
        form.findViewById(R.id.tv_register_finish).performClick();
        assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
        // The same trick as the captcha: 000000, or 111111 when that is the real code. The
        // passwords match again, so only the SMS code is wrong.
        TestBackend.fillAccount(form, phone, code.equals("000000") ? "111111" : "000000", "secret1");
        form.findViewById(R.id.tv_register_finish).performClick();
        TestBackend.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog, shown while the request ran, must be closed on this error path too.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // None of the refusals may open a screen, create the user or set a local user id.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(mServer.store.userByMobile(phone));
        assertEquals(-1, EvdeRelApp.getUserId());
    }

    @Test
    public void celebrityApplicationAwaitsReview() {
        // The celebrity form asks for real name, ID number, position in the company and enterprise
        // code on top of the account fields.
        Activity form = openForm(R.id.tv_register_celebrity);
        String phone = TestBackend.newPhone();
        TestBackend.fillAccount(form, phone, TestBackend.obtainCodes(form, phone), "secret1");
        TestBackend.type(form, R.id.et_real_name, "王芳");
        TestBackend.type(form, R.id.et_identification, "440106199001011234");
        TestBackend.type(form, R.id.et_identify_in_company, "经理");
        TestBackend.type(form, R.id.et_enterprise_code, "E100");
        form.findViewById(R.id.tv_register_finish).performClick();
        // An application does not log in; the form only finishes, so the test waits for that
        // instead of for a started screen.
        TestBackend.waitFor(form::isFinishing);

        assertEquals("提交成功！请等待审核结果", ShadowToast.getTextOfLatestToast());
        Map<String, String> user = mServer.store.userByMobile(phone);
        // The application is stored as usertype 2 in state review, with the real name under
        // xingming, and no local user id is set.
        assertEquals("2", user.get("usertype"));
        assertEquals("王芳", user.get("xingming"));
        assertEquals("review", user.get("state"));
        assertEquals(-1, EvdeRelApp.getUserId());
    }

    @Test
    public void matchmakerApplicationAwaitsReview() {
        Activity form = openForm(R.id.tv_register_yuelao);
        String phone = TestBackend.newPhone();
        TestBackend.fillAccount(form, phone, TestBackend.obtainCodes(form, phone), "secret1");
        // Submitting without the real name stops at a check made on the screen, asserted without
        // waiting.
        form.findViewById(R.id.tv_register_finish).performClick();
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        // Only name and ID number are added here; with these the application goes through.
        TestBackend.type(form, R.id.et_real_name, "李明");
        TestBackend.type(form, R.id.et_identification, "440106198001011234");
        form.findViewById(R.id.tv_register_finish).performClick();
        TestBackend.waitFor(form::isFinishing);

        assertEquals("提交成功！请等待审核结果", ShadowToast.getTextOfLatestToast());
        assertEquals("1", mServer.store.userByMobile(phone).get("usertype"));
        assertEquals("review", mServer.store.userByMobile(phone).get("state"));
        assertEquals(-1, EvdeRelApp.getUserId());
    }

    @Test
    public void merchantApplicationUploadsPhotos() throws Exception {
        Activity form = openForm(R.id.tv_register_merchant);
        // The merchant form has the photo slots and the industry popup that fillMerchantForm
        // relies on.
        assertTrue(form instanceof MerchantRegisterActivity);
        String phone = TestBackend.newPhone();
        fillMerchantForm(form, phone, TestBackend.obtainCodes(form, phone));
        // an upload that fails closes the progress too; the photo uploaded before stays
        form.findViewById(R.id.iv_upload_yyzz).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // gone.jpg is never written to the cache dir, so this upload fails after the three good
        // ones.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(form.getCacheDir(), "gone.jpg"))));
        // The dialog closing shows that the failure path ends the progress. The license_pic check
        // below shows the slot kept the address from the earlier upload.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        form.findViewById(R.id.tv_register_finish).performClick();
        TestBackend.waitFor(form::isFinishing);

        assertEquals("申请加盟成功！请等待审核结果", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> applications = mServer.store.franchisees;
        // The last franchisee entry is taken as this application.
        Map<String, String> application = applications.get(applications.size() - 1);
        assertEquals("喜事婚庆", application.get("comp_name"));
        // Picking list position 1 in fillMerchantForm shows 婚庆 and sends 2.
        assertEquals("2", application.get("comp_industry"));
        // Photos are stored as server upload paths whose prefixes match the slot ids
        // iv_upload_renxiang and iv_upload_yyzz.
        assertTrue(application.get("cardpicz").contains("upload/renxiang_"));
        assertTrue(application.get("license_pic").contains("upload/yyzz_"));

        // a form left while its picture code loads loads nothing more
        ActivityController<MerchantRegisterActivity> left = Robolectric.buildActivity(MerchantRegisterActivity.class).setup();
        // Lets replies still on their way arrive first, so the finished application's traffic is
        // out of the way.
        TestBackend.arrive();
        // Clicking and destroying under the store's monitor holds the server back from answering
        // the picture-code request, so the reply can only come after the form is destroyed.
        synchronized (mServer.store) {
            TestBackend.type(left.get(), R.id.et_phone, phone);
            left.get().findViewById(R.id.tv_obtaincode_register).performClick();
            left.pause().stop().destroy();
        }
        // Releases and delivers that held reply to a form that no longer exists.
        TestBackend.arrive();

        // a form whose province list failed to load asks for the city and sends nothing
        ActivityController<MerchantRegisterActivity> noCities;
        // The form is built and the province call is set to fail while the monitor is held, so its
        // province request is answered only after the failure is armed.
        synchronized (mServer.store) {
            noCities = Robolectric.buildActivity(MerchantRegisterActivity.class).setup();
            TestBackend.failCalls("api/sys/province");
        }
        String other = TestBackend.newPhone();
        // fillMerchantForm does not set et_phone, so the caller types it here.
        TestBackend.type(noCities.get(), R.id.et_phone, other);
        // 123456 was never issued for this phone, but the missing city refuses the form first, so
        // nothing is sent.
        fillMerchantForm(noCities.get(), other, "123456");
        noCities.get().findViewById(R.id.tv_register_finish).performClick();
        assertEquals("请选择省市", ShadowToast.getTextOfLatestToast());
        assertFalse(noCities.get().isFinishing());
    }

    /** Fills the merchant form, with the SMS code, industry and three uploaded photos. */
    private void fillMerchantForm(Activity form, String phone, String code) throws IOException {
        // Only the code field is set here; the phone goes into the legal person's phone field
        // below.
        TestBackend.type(form, R.id.et_code, code);
        TestBackend.type(form, R.id.et_legal_person_name, "赵强");
        TestBackend.type(form, R.id.et_legal_person_code, "440106197001011234");
        TestBackend.type(form, R.id.et_legal_person_phone, phone);
        TestBackend.type(form, R.id.et_company_name, "喜事婚庆");
        TestBackend.type(form, R.id.et_company_detail_address, "天河路1号");
        TestBackend.type(form, R.id.et_main_work, "婚庆策划");
        // The popup from before the click is remembered, so the wait can tell the industry list's
        // new popup apart from an older one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        form.findViewById(R.id.tv_company_industry).performClick();
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView industries = (ListView) popup.getContentView().findViewById(R.id.lv);
        // Clicks list position 1 with id 1 on a view built by the adapter, as a tap on the second
        // industry would.
        industries.performItemClick(industries.getAdapter().getView(1, null, industries), 1, 1);
        assertEquals("婚庆", ((TextView) form.findViewById(R.id.tv_company_industry)).getText().toString());

        // Baseline for the waits below: each slot expects one more file than the last. With 4
        // files already stored, the third photo waits for 7.
        long uploadedBefore = uploads();
        int[] slots = {R.id.iv_upload_renxiang, R.id.iv_upload_feirenxiang, R.id.iv_upload_yyzz};
        for (int i = 0; i < slots.length; i++) {
            File photo = new File(form.getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // The first byte is the slot index, so photo0 to photo2 differ in content.
                out.write(new byte[]{(byte) i, 1, 2, 3});
            }
            form.findViewById(slots[i]).performClick();
            // The slot click starts a picker for a result. The test answers it with the file's
            // Uri, as if the user had chosen it.
            Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // An effectively final copy of the count, since the lambda cannot capture the changing
            // i.
            int uploaded = i + 1;
            TestBackend.waitFor(() -> uploads() >= uploadedBefore + uploaded);
            // the form keeps the photo's address once its upload answered, and closes the progress
            TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** The files uploaded so far, counted under the store's lock, as the stand-in writes them. */
    private long uploads() {
        synchronized (mServer.store) {
            // Only keys under upload/ count, so other files in the store leave the total alone.
            return mServer.store.files.keySet().stream().filter(k -> k.startsWith("upload/")).count();
        }
    }

    @Test
    public void rulesPageShowsTheRules() {
        JoinRulerActivity rules = Robolectric.buildActivity(JoinRulerActivity.class,
                new Intent().putExtra("flag", 5)).setup().get();
        // The title is filled in after the screen loads, so it is awaited before the text is
        // compared.
        TestBackend.waitFor(() -> ((TextView) rules.findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals("加盟规则", ((TextView) rules.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void newUserGreetsTheRecommendedUsers() throws Exception {
        for (int i = 0; i < 7; i++) {
            // Seven other users with 2 as the third argument give the recommendation grid more
            // candidates than the six it shows; the greeting check expects sex 2 for each one.
            TestBackend.registerSingle(TestBackend.newPhone(), "secret1", 2);
        }
        String phone = TestBackend.newPhone();
        // The new user, registered with 1, has never logged in, so this login goes to
        // RecommendActivity with new_user set.
        String me = TestBackend.registerSingle(phone, "secret1", 1).getUserid();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TestBackend.type(login, R.id.et_phone, phone);
        TestBackend.type(login, R.id.et_pwd, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("new_user", false));

        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        android.widget.GridView grid = (android.widget.GridView) recommend.findViewById(R.id.gv_recommend);
        // The grid settles on six users, even though seven candidates were registered.
        TestBackend.waitFor(() -> grid.getAdapter().getCount() == 6);
        // Greetings already in the store are skipped by index, so only this tap's greetings are
        // checked.
        int greetingsBefore = mServer.store.greetings.size();
        recommend.findViewById(R.id.tv_greet).performClick();
        TestBackend.waitFor(recommend::isFinishing);

        List<String[]> greetings = mServer.store.greetings.subList(greetingsBefore, mServer.store.greetings.size());
        assertEquals(6, greetings.size());
        for (String[] greeting : greetings) {
            assertEquals(me, greeting[0]);
            // The greeted user's mobile names the chat conversation, the same way the phone became
            // the chat account at sign-up.
            String mobile = mServer.store.user(greeting[1]).get("mobile");
            assertEquals("2", mServer.store.user(greeting[1]).get("sex"));
            assertEquals("你好，很高兴认识您", ((com.hyphenate.chat.EMTextMessageBody) EMClient.getInstance().chatManager()
                    .getConversation(mobile).getAllMessages().get(0).getBody()).getMessage());
        }
        // After greeting, the flow goes on to the main screen and keeps the new_user extra.
        Intent main = shadowOf(recommend).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("new_user", false));
    }
}
