/*
 * Handles JPush broadcasts by their action. Registration and custom messages are only logged,
 * arriving notifications become app broadcasts, and opened notifications launch a screen. For both
 * notification cases, the JSON string under JPushInterface.EXTRA_EXTRA is parsed and its "flag"
 * field picks the branch; for opened notifications, "type" and "id" refine that choice. Several
 * targets first check EvdeRelApp.getUserId(), and a value of -1 sends the user to LoginActivity
 * instead. Every activity started here carries FLAG_ACTIVITY_NEW_TASK, which Android requires when
 * starting an activity from a context that is not an activity.
 */
package com.evderel;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.evderel.activity.gongxiangdanshen.DanshenActivity;
import com.evderel.activity.gongxiangdanshen.YuelaoActivity;
import com.evderel.activity.login.LoginActivity;
import com.evderel.activity.main.PhoneLiveActivity;
import com.evderel.activity.main.matchmaking.MatchMakingActivity;
import com.evderel.activity.message.MessageDeailActivity;
import com.evderel.activity.mine.GiftMineActivity;
import com.evderel.activity.weibo.AdvertisingActivity;
import com.evderel.activity.weibo.WeiboDetailPicActivity;
import com.evderel.activity.weibo.WeiboDetailVideoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Looked up from the context on the first onReceive that finds it null, then kept in this
     * field.
     */
    private NotificationManager nm;
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The registration and notification branches read from bundle directly, so those actions
        // require the intent to carry extras.
        Bundle bundle = intent.getExtras();
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.e(TAG, "JPush用户注册成功"+regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // The extras arrive as one JSON string. Text that is not valid JSON throws
            // JSONException, which is caught and printed, and no broadcast is sent.
            String msg= bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                // optString returns an empty string, never null, when "flag" is missing, so the
                // string switch cannot throw and simply matches no case.
                String flag = new JSONObject(msg).optString("flag");
                // Flags 7 to 10 each map to their own broadcast action with a "num" extra from "1"
                // to "4". For example, flag "9" sends receive_dsq_apply with num "3". Any other
                // flag sends nothing.
                switch (flag) {
                    case "7":
                        Intent intent1=new Intent("receive_heart").putExtra("num","1");
                        context.sendBroadcast(intent1);
                        break;
                    case "8":
                        Intent intent2=new Intent("receive_add_wechat").putExtra("num","2");
                        context.sendBroadcast(intent2);
                        break;
                    case "9":
                        Intent intent3=new Intent("receive_dsq_apply").putExtra("num","3");
                        context.sendBroadcast(intent3);
                        break;
                    case "10":
                        Intent intent4=new Intent("receive_dsq_event").putExtra("num","4");
                        context.sendBroadcast(intent4);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.e(TAG, "用户点击打开了通知");
            // Shared by several cases below; each one sets its own target class and extras before
            // starting it.
            Intent i = new Intent();
            //解析cusomer字段内容
            String msg=bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                // Each field parses the JSON text again. Malformed text throws at the first parse,
                // so no screen opens.
                String flag=new JSONObject(msg).optString("flag");
                String type=new JSONObject(msg).optString("type");
                String id=new JSONObject(msg).optString("id");
                Log.e("id",""+id);
                // flag chooses the screen. Within flag "1", type "1" opens PhoneLiveActivity with
                // hot=1 and type "3" opens MatchMakingActivity with match=1, while types "2" and
                // "4" do nothing.
                switch (flag){
                    case "1":
                        switch (type){
                            case "1":
                                // A user id of -1 routes to login instead of the requested screen;
                                // the same check guards flags "2" and "3".
                                if (EvdeRelApp.getUserId()==-1){
                                    Intent intent1 = new Intent(context, LoginActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent1);
                                }else{
                                    i.setClass(context,PhoneLiveActivity.class);
                                    i.putExtra("hot", "1");
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(i);
                                }
                                break;
                            case "2":
                                break;
                            case "3":
                                if (EvdeRelApp.getUserId()==-1){
                                    Intent intent1 = new Intent(context, LoginActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent1);
                                }else{
                                    i.setClass(context,MatchMakingActivity.class);
                                    i.putExtra("match", "1");
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(i);
                                }
                                break;
                            case "4":
                                break;
                        }
                        break;
                    case "2":
                        //私信
                        if (EvdeRelApp.getUserId()==-1){
                            Intent intent1 = new Intent(context, LoginActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        }else{
                            i.setClass(context,MessageDeailActivity.class);
                            i.putExtra("userid",EvdeRelApp.getUserId());
                            // id must be a decimal integer string. "42" opens the conversation
                            // with user 42, but an empty or non-numeric id throws
                            // NumberFormatException, which the JSONException catch does not cover.
                            i.putExtra("otuserid",Integer.valueOf(id));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                        break;
                    case "3":
                        //已经打赏
                        if (EvdeRelApp.getUserId()==-1){
                            Intent intent1 = new Intent(context, LoginActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        }else{

                            i.setClass(context,GiftMineActivity.class);
                            i.putExtra("register", "1");
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                        break;
                    // Type "5" opens the picture detail and type "6" the video detail, both given
                    // id as the "wbid" string extra. AdvertisingActivity is then started for every
                    // flag-6 notification, even when neither type matches.
                    case "6":
                        Intent intent2=null;
                        if(type.equals("5")){
                            intent2 = new Intent(context, WeiboDetailPicActivity.class);
                        }
                        if(type.equals("6")){
                            intent2 = new Intent(context, WeiboDetailVideoActivity.class);
                        }
                        if(intent2!=null){
                            intent2.putExtra("wbid",id);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                        }
                        context.startActivity(new Intent(context,AdvertisingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    // Flags 7 and 8 both open DanshenActivity, and flags 9 and 10 both open
                    // YuelaoActivity, with no login check and no extras.
                    case "7":
                        context.startActivity(new Intent(context,DanshenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case "8":
                        context.startActivity(new Intent(context,DanshenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case "9":
                        context.startActivity(new Intent(context,YuelaoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case "10":
                        context.startActivity(new Intent(context,YuelaoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

}
