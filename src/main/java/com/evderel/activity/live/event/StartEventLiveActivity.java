/*
 * Turns an event id into a running camera live and then gets out of the way: onCreate asks the
 * server for the event's live info with the logged-in user id, and the answer decides the next
 * screen. The activity sets no layout and calls finish() on every path (success, refusal, empty
 * body or network failure), so it never stays in the back stack.
 */
package com.evderel.activity.live.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evderel.EvdeRelApp;
import com.evderel.activity.pusher.StartPusherActivity;
import com.evderel.http.Http;
import com.evderel.http.api.LiveAPI;
import com.evderel.javabean.live.EventLiveInfoBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Starts a passed event live (extra "aid", int): gets its push URL, live id and chat room, then
 * opens the camera live with them.
 */
public class StartEventLiveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "aid" extra is sent as 0, and the user id is -1 when nobody is logged in.
        Http.getInstance().create(LiveAPI.class)
                .eventLiveInfo(EvdeRelApp.getUserId(), getIntent().getIntExtra("aid", 0))
                .enqueue(new Callback<EventLiveInfoBean>() {
                    @Override
                    public void onResponse(Call<EventLiveInfoBean> call, Response<EventLiveInfoBean> response) {
                        EventLiveInfoBean bean = response.body();
                        // A null body, which Retrofit gives for a non-2xx answer, is handled like
                        // a network failure.
                        if (bean == null) {
                            Toast.makeText(StartEventLiveActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        if (bean.getReturnvalue().equals("true")) {
                            // the extras StartPusherActivity reads; chat type 3 is a chat room
                            Intent intent = new Intent(StartEventLiveActivity.this, StartPusherActivity.class);
                            intent.putExtra("push_url", bean.getPush_url());
                            intent.putExtra("vid", bean.getVid());
                            // The value under the "userId" key here is the event's chat group id,
                            // not a user id.
                            intent.putExtra("userId", bean.getGroupid());
                            intent.putExtra("chatType", 3);
                            startActivity(intent);
                        } else {
                            Toast.makeText(StartEventLiveActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Finishing after startActivity leaves the pusher on top, so Back from it
                        // skips this screen.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<EventLiveInfoBean> call, Throwable t) {
                        Toast.makeText(StartEventLiveActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }
}
