// Part of the backend stand-in: coins, cash, orders and gift lists, member prices.
// A payment only makes an unpaid order: nothing here pays it, so coins and the member level stay.
package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.item;
import static backend.BackendServer.ok;

class MoneyEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;
        // member prices from data.txt: tier (gid), price id, then price, tier name and duration
        List<Map<String, Object>> prices = new ArrayList<>();
        for (SysEndpoints.Row row : SysEndpoints.load()) {
            if (row.kind.equals("M")) {
                String[] f = row.name.split(" ", 3);
                prices.add(item("gid", row.parent, "id", row.id, "price", f[0], "stepname", f[1], "longtime", f[2]));
            }
        }
        server.on("api/step/step_list/", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> price : prices) {
                if (price.get("gid").equals(r.p("gid"))) {
                    list.add(item("id", price.get("id"), "price", price.get("price"), "longtime", price.get("longtime")));
                }
            }
            return ok("list", list);
        });

        // membership: zftype "1" Alipay, "2" WeChat Pay
        for (String zftype : new String[]{"1", "2"}) {
            server.on(zftype.equals("1") ? "api/zfb_step_app/" : "api/wx_step_app/", r -> {
                for (Map<String, Object> price : prices) {
                    if (price.get("id").equals(r.p("stepid"))) {
                        return pay(store, r.p("userid"), price.get("stepname") + " " + price.get("longtime"),
                                (String) price.get("price"), zftype);
                    }
                }
                return fail("没有该会员价格");
            });
        }
        // coins: 10 for each yuan
        for (String zftype : new String[]{"1", "2"}) {
            server.on(zftype.equals("1") ? "api/zfb_qqbi_app/" : "api/wx_qqbi_app/", r -> {
                BigDecimal yuan = decimal(r.p("mainvalue"));
                if (yuan == null || yuan.signum() <= 0) {
                    return fail("请选择充值金额");
                }
                return pay(store, r.p("userid"), "鹊桥币" + yuan.movePointRight(1).intValue() + "个",
                        yuan.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(), zftype);
            });
        }

        server.on("api/user/get_qqbi/", r -> store.user(r.p("userid")) == null ? fail("用户不存在")
                : ok("qqbi", String.valueOf(store.coins(r.p("userid")))));

        server.on("api/user/order_list/", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> order : store.orders) {
                if (order.get("userid").equals(r.p("userid")) && order.get("state").equals(r.p("nstate"))) {
                    list.add(0, order);
                }
            }
            return ok("list", list);
        });

        server.on("api/user/order_cancel/", r -> {
            for (Map<String, String> order : store.orders) {
                if (order.get("id").equals(r.p("odid")) && order.get("userid").equals(r.p("userid"))) {
                    if (!order.get("state").equals("1")) {
                        return fail("该订单不能取消");
                    }
                    order.put("state", "100");
                    return ok("msg", "订单已取消");
                }
            }
            return fail("订单不存在");
        });

        // a withdrawal: the SMS code sent to the user's phone, at most the coins held (10 a yuan)
        server.on("api/user/withdrawals_new/", r -> {
            Map<String, String> user = store.user(r.p("userid"));
            if (user == null) {
                return fail("用户不存在");
            }
            String code = store.smsCodes.get(user.get("mobile"));
            if (code == null || !code.equals(r.p("yzm"))) {
                return fail("短信验证码错误");
            }
            BigDecimal yuan = decimal(r.p("money"));
            if (yuan == null || yuan.signum() <= 0) {
                return fail("请输入提现金额！");
            }
            int coins = yuan.movePointRight(1).intValue();
            if (coins > store.coins(user.get("userid"))) {
                return fail("鹊桥币不足");
            }
            store.smsCodes.remove(user.get("mobile"));
            user.put("qqbi", String.valueOf(store.coins(user.get("userid")) - coins));
            Map<String, String> record = new HashMap<>();
            record.put("userid", user.get("userid"));
            record.put("name", r.p("bank"));
            record.put("cardno", r.p("cardno"));
            record.put("username", r.p("username"));
            record.put("money", yuan.stripTrailingZeros().toPlainString());
            record.put("indbdate", now());
            store.withdrawals.add(record);
            return ok("myqqbi", user.get("qqbi"));
        });

        server.on("api/user/withdrawals_list/", r -> {
            List<Map<String, String>> mine = new ArrayList<>();
            for (Map<String, String> record : store.withdrawals) {
                if (record.get("userid").equals(r.p("userid"))) {
                    mine.add(0, record);
                }
            }
            int size = r.i("pagesize", 10), from = Math.max(0, (r.i("pageno", 1) - 1) * size);
            return ok("list", mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size())));
        });

        // flag 1: the gifts the user received, 2: those it sent (with the other user's name)
        server.on("api/user/rec_send_gift_list/", r -> {
            boolean sent = r.i("flag", 1) == 2;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> gift : store.giftsSent) {
                if (gift.get(sent ? "userid" : "buserid").equals(r.p("userid"))) {
                    Map<String, String> other = store.user(gift.get(sent ? "buserid" : "userid"));
                    list.add(0, item("gname", gift.get("gname"), "jpic", gift.get("jpic"), "num", gift.get("num"),
                            "username", other.get("username"),
                            "indbdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(gift.get("time"))))));
                }
            }
            return ok("list", list.subList(0, Math.min(list.size(), r.i("pagesize", 100))));
        });
    }

    /** Makes an unpaid order and answers what the payment needs (Alipay's sign or WeChat's prepay). */
    private static Map<String, Object> pay(Store store, String userid, String name, String price, String zftype) {
        if (store.user(userid) == null) {
            return fail("用户不存在");
        }
        Map<String, String> order = new HashMap<>();
        order.put("id", String.valueOf(store.orders.size() + 1));
        order.put("orderno", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.digits(6));
        order.put("userid", userid);
        order.put("stepname", name);
        order.put("zfprice", price);
        order.put("zftype", zftype);
        order.put("state", "1");
        order.put("indbdate", now());
        store.orders.add(order);
        if (zftype.equals("1")) {
            return ok("sign", order.get("orderno"), "product_price", price);
        }
        return ok("partnerId", "1900000109", "prepayId", "wx" + order.get("orderno"), "package", "Sign=WXPay",
                "nonceStr", store.digits(16), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", store.digits(32));
    }

    private static BigDecimal decimal(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
