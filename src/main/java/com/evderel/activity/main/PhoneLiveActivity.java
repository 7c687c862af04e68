/*
 * Lists camera lives from phones and opens a tapped one in the viewer's room. onResume asks the
 * server for livetype 1 lives each time the screen shows. A "true" answer replaces the rows in
 * mList; the adapter was given that list, so it shows them once it is told the data changed. A
 * tapped row hands its id to VerticalLiveActivity.
 */
package com.evderel.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evderel.R;
import com.evderel.activity.live.vertical.VerticalLiveActivity;
import com.evderel.adapter.fm.FMLiveLvAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.LiveAPI;
import com.evderel.javabean.live.LiveUrlListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The phones' lives going on now, newest first; a row opens its room. The push receiver opens it
 * (extra "hot").
 */
public class PhoneLiveActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /** livetype of a phone's camera live */
    private static final int LIVETYPE_PHONE = 1;

    /**
     * Shared with mAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private final List<LiveUrlListBean.ListBean> mList = new ArrayList<>();
    private FMLiveLvAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_live);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.live_phone_lives);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_phone_live);
        mAdapter = new FMLiveLvAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    // lives end while the user is in a room, so the list loads again each time it shows
    @Override
    protected void onResume() {
        super.onResume();
        // The same request also runs the first time the screen shows, since onResume follows
        // onCreate.
        Http.getInstance().create(LiveAPI.class).getLiveUrlList("utf-8", 1, 100, LIVETYPE_PHONE)
                .enqueue(new Callback<LiveUrlListBean>() {
                    @Override
                    public void onResponse(Call<LiveUrlListBean> call, Response<LiveUrlListBean> response) {
                        LiveUrlListBean bean = response.body();
                        if (bean == null) {
                            return;
                        }
                        // Only an accepted answer touches the list; a refusal or an empty body
                        // keeps the rows from the last load.
                        if (bean.getReturnvalue().equals("true")) {
                            mList.clear();
                            mList.addAll(bean.getList());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(PhoneLiveActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveUrlListBean> call, Throwable t) {
                        // A failure also keeps the old rows on screen.
                        Toast.makeText(PhoneLiveActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow uses this listener.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mList directly, since no header row is added to the list view.
        VerticalLiveActivity.intent(this, mList.get(position).getId());
    }
}
