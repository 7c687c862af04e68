// Part of the backend stand-in: captcha, SMS code, sign-up and login.
package backend;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

class UserEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;

        // the picture captcha for a phone: four digits, shown as a picture whose name tells nothing
        server.on("api/regist/create_yzm/", r -> {
            String code = store.digits(4);
            store.captchas.put(r.p("mobile"), code);
            return ok("picname", store.digitsPicture("captcha-" + UUID.randomUUID() + ".png", code));
        });

        // the SMS code: sent once the picture captcha is right; this stand-in's SMS goes to its log
        server.on("api/regist/send_yzm_app/", r -> {
            String mobile = r.p("mobile");
            // a captcha serves one try
            String captcha = store.captchas.remove(mobile);
            if (captcha == null || !String.valueOf(Integer.parseInt(captcha)).equals(r.p("txyzm"))) {
                return fail("图形验证码错误");
            }
            if (r.i("if_regist", 0) == 1 && store.userByMobile(mobile) != null) {
                return fail("该手机号已注册");
            }
            String code = store.digits(6);
            store.smsCodes.put(mobile, code);
            System.out.println("[sms] to " + mobile + ": " + code);
            return ok();
        });

        server.on("api/shareds/regist/", r -> {
            String mobile = r.p("mobile");
            String error = checkSmsCode(store, r);
            if (error != null) {
                return fail(error);
            }
            if (store.userByMobile(mobile) != null) {
                return fail("该手机号已注册");
            }
            if (r.p("password1") == null || !r.p("password1").equals(r.p("password2"))) {
                return fail("两次密码不相同");
            }
            Map<String, String> user = new HashMap<>(r.params);
            user.put("userid", String.valueOf(1000 + store.users.size()));
            user.put("password", r.p("password1"));
            user.put("username", r.p("nickname"));
            // the chat account is the phone; its password is the server's
            user.put("uuid", mobile);
            user.put("hxpwd", "hx" + store.digits(8));
            user.put("step", "1");
            user.put("upic", store.solidPicture("upic-" + mobile + ".png", new Color(0x9E, 0x9E, 0xE0)));
            // the invite code it signed up with stays as "yqby"; its own is "yqcode"
            user.put("yqby", r.p("yqcode"));
            user.put("yqcode", store.digits(6));
            // a single ("0") may log in at once; matchmakers and celebrities await review
            String type = r.p("usertype");
            user.put("identity", "1".equals(type) ? "3" : "4");
            user.put("state", "0".equals(type) ? "passed" : "review");
            user.put("logins", "0");
            store.smsCodes.remove(mobile);
            store.users.add(user);
            if (!"0".equals(type)) {
                return ok("msg", "提交成功，请等待审核");
            }
            return ok("userid", user.get("userid"), "uuid", mobile, "password", user.get("hxpwd"),
                    "step", user.get("step"), "upic", user.get("upic"), "username", user.get("username"));
        });

        // a franchise application: stored for review once the SMS code is right
        server.on("api/shareds/franchisee_apply/", r -> {
            String error = checkSmsCode(store, r);
            if (error != null) {
                return fail(error);
            }
            store.smsCodes.remove(r.p("mobile"));
            store.franchisees.add(new HashMap<>(r.params));
            return ok("msg", "提交成功，请等待审核");
        });

        server.on("api/user/login/", r -> {
            Map<String, String> user = store.userByMobile(String.valueOf(r.p("uname")));
            if (user == null) {
                return fail("该用户不存在");
            }
            if (!user.get("password").equals(r.p("upass"))) {
                return fail("密码错误");
            }
            if (!"passed".equals(user.get("state"))) {
                return fail("您的申请正在审核中");
            }
            int logins = Integer.parseInt(user.get("logins")) + 1;
            user.put("logins", String.valueOf(logins));
            user.put("logintime", String.valueOf(System.currentTimeMillis()));
            return ok("userid", user.get("userid"), "hxid", user.get("uuid"), "hxpwd", user.get("hxpwd"),
                    "step", user.get("step"), "upic", user.get("upic"), "username", user.get("username"),
                    "yqcode", user.get("yqcode"), "identity", user.get("identity"),
                    "logintimes", String.valueOf(logins));
        });
    }

    /** Checks the SMS code sent for the form's phone; returns the refusal, or null. */
    static String checkSmsCode(Store store, BackendServer.Request r) {
        String code = store.smsCodes.get(r.p("mobile"));
        if (r.p("yzm") == null || r.p("yzm").isEmpty()) {
            return "请填写验证码";
        }
        return r.p("yzm").equals(code) ? null : "短信验证码错误";
    }
}
