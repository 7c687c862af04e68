/*
 * Lists the user's applied event lives with one entry selected, and sends the Next button
 * according to that entry's nstate. onCreate connects an EventLiveListAdapter to the lists mList
 * and mIfChoose, and loadData fills them from LiveAPI, marking the first entry as chosen. Tapping
 * an item moves the mark and stores its index in mFlag. Next starts StartEventLiveActivity with an
 * "aid" extra only for nstate "1" and toasts for the other states; the apply entry opens
 * ApplyEventLiveActivity and closes this screen.
 */
package com.evderel.activity.live.event;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.live.EventLiveListAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.LiveAPI;
import com.evderel.javabean.live.AppliedEventLiveListBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 大事件直播列表选择页
 */

public class ChooseEventLiveActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView mIvCancel;
    private Button mBtnNext;
    private LinearLayout mLlApplyNew;
    private ListView mListView;

    /**
     * The adapter holds the same list instances, so the lists must be changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private BaseAdapter mAdapter;
    /**
     * Runs parallel to mList, one flag per entry, with exactly one true entry marking the selected
     * row.
     */
    private List<Boolean> mIfChoose;
    private List<AppliedEventLiveListBean.ListBean> mList;

    /**
     * Index of the selected entry; its default of 0 matches the first row that loadData marks as
     * chosen.
     */
    private int mFlag;

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        setContentView(R.layout.activity_choose_event_live);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mLlApplyNew = (LinearLayout) findViewById(R.id.ll_apply_new_event_live);
        mListView = (ListView) findViewById(R.id.lv_eventlive_list);

    }

    private void initData() {
        mList = new ArrayList<>();
        mIfChoose = new ArrayList<>();
        mAdapter = new EventLiveListAdapter(this,mList,mIfChoose);
        mListView.setAdapter(mAdapter);
        loadData();
    }

    private void initListener() {
        mIvCancel.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mLlApplyNew.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Appends the returned entries to mList and adds one flag for each entry of mList, true only
     * at index 0; three entries give [true, false, false]. A body that is missing or not "true"
     * leaves both lists as they were and shows an error toast.
     */
    public void loadData() {
        Http.getInstance().create(LiveAPI.class)
                .eventLiveList(EvdeRelApp.getUserId(),100,1)
                .enqueue(new Callback<AppliedEventLiveListBean>() {
                    @Override
                    public void onResponse(Call<AppliedEventLiveListBean> call, Response<AppliedEventLiveListBean> response) {
                        AppliedEventLiveListBean bean = response.body();
                        if(bean != null && "true".equals(bean.getReturnvalue())){
                            mList.addAll(bean.getList());
                            for(int i=0;i<mList.size();i++){
                                if(i==0){
                                    mIfChoose.add(true);
                                } else {
                                    mIfChoose.add(false);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ChooseEventLiveActivity.this,"请求错误",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AppliedEventLiveListBean> call, Throwable t) {
                        Toast.makeText(ChooseEventLiveActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.btn_next:
                // nothing to start while no event live has been loaded
                if(mFlag >= mList.size()){
                    break;
                }
                // nstate "1" starts the live with the entry id parsed to an int; "0" gets the
                // under-review toast and any other value the not-passed toast.
                if(mList.get(mFlag).getNstate().equals("1")){
                    Intent intentNext = new Intent(this,StartEventLiveActivity.class);
                    intentNext.putExtra("aid",Integer.parseInt(mList.get(mFlag).getId()));
                    startActivity(intentNext);
                } else if(mList.get(mFlag).getNstate().equals("0")){
                    Toast.makeText(this,"审核中，请耐心等候",Toast.LENGTH_SHORT).show();
                } else{
                    Toast.makeText(this,"审核未通过，不能开启该直播！",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_apply_new_event_live:
                Intent intentApply = new Intent(this,ApplyEventLiveActivity.class);
                startActivity(intentApply);
                // This screen finishes after opening the application form, so going back from the
                // form does not return to this list.
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the tapped position and leaves only that flag true; tapping position 2 of four
        // rows gives [false, false, true, false], and the adapter redraws the marks.
        mFlag = position;
        for(int i=0;i<mIfChoose.size();i++){
            if(i==position){
                mIfChoose.set(i,true);
            } else {
                mIfChoose.set(i,false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
