package com.evderel;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.activity.find.welfare.MemberPowerDetailActivity;
import com.evderel.activity.login.LoginActivity;
import com.evderel.activity.mine.member.OpenMemberActivity;
import com.evderel.util.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coins, cash, orders and gifts (issue 19) and the membership screens (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    private BackendServer mServer;
    private String mPhone;
    private Map<String, String> mUser;

    @Before
    public void setUp() throws Exception {
        mServer = TestBackend.server();
        mPhone = TestBackend.newPhone();
        TestBackend.registerSingle(mPhone, "secret1", 1);
        mUser = mServer.store.userByMobile(mPhone);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TestBackend.type(login, R.id.et_phone, mPhone);
        TestBackend.type(login, R.id.et_pwd, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        TestBackend.waitFor(() -> EvdeRelApp.getUserId() == Integer.parseInt(mUser.get("userid")));
    }

    /** Starts the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int unpaidOrders() {
        int count = 0;
        for (Map<String, String> order : mServer.store.orders) {
            count += order.get("userid").equals(mUser.get("userid")) && order.get("state").equals("1") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void memberPowersLeadToAPaymentThatStaysUnpaid() {
        // as the chat's upgrade popup opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberPowerDetailActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("member", "珍珠");
        MemberPowerDetailActivity powers = Robolectric.buildActivity(MemberPowerDetailActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> text(powers, R.id.tv_money).equals("298元/年"));
        assertEquals("珍珠会员", text(powers, R.id.tv_title));

        powers.findViewById(R.id.tv_openmember_memberdetail).performClick();
        OpenMemberActivity open = next(powers);
        ListView prices = (ListView) open.findViewById(R.id.listView);
        assertEquals(2, prices.getAdapter().getCount());
        assertEquals("开通珍珠会员", text(open, R.id.tv_title));
        prices.performItemClick(prices.getChildAt(1), 1, 1);
        assertEquals("98元", text(open, R.id.tv_money));

        // Alipay (the default) answers cancelled
        open.findViewById(R.id.tv_commit).performClick();
        TestBackend.waitFor(() -> "操作取消".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> order = mServer.store.orders.get(mServer.store.orders.size() - 1);
        assertEquals("98", order.get("zfprice"));
        assertEquals("1", order.get("zftype"));
        // WeChat Pay is handed to an app that isn't there
        open.findViewById(R.id.rb_weixin).performClick();
        open.findViewById(R.id.tv_commit).performClick();
        TestBackend.waitFor(() -> unpaidOrders() == 2);
        TestBackend.waitFor(() -> SharedPrefUtil.getInt(open, "wechatpayflag", 0) == 1);
        assertEquals("1", mUser.get("step"));
        assertEquals("1", SharedPrefUtil.getString(open, "step", null));
        assertTrue(mServer.store.orders.get(mServer.store.orders.size() - 1).get("zftype").equals("2"));
    }
}
