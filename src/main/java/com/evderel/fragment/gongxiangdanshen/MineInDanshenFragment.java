/*
 * Builds the single's own page in singles mode. onCreateView inflates the layout, wires the clicks
 * and calls loadData, which sends two independent requests. The profile reply fills the avatar,
 * nickname and declaration. The matchmaker-info reply is requested with the user's own id as both
 * user and matchmaker id, and only a successful reply reveals the switch-back button. Both
 * callbacks check isAdded, so replies that arrive after the fragment has left change nothing.
 * Clicks open the linked screens or send the "go_yuelao" and "out" broadcasts.
 */
package com.evderel.fragment.gongxiangdanshen;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.gongxiangdanshen.AttentionYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.MyWechatActivity;
import com.evderel.activity.gongxiangdanshen.MyYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.YuelaoActivity;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.javabean.gongxiangdanshen.MineInfoBean;
import com.evderel.javabean.gongxiangdanshen.YuelaoInfoBean;
import com.evderel.util.SharedPrefUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The single's own page in singles mode: avatar, nickname and declaration, my matchmaker, the
 * matchmakers I follow and my WeChat. A matchmaker (its own matchmaker info loads) that switched to
 * singles mode switches back to matchmaker mode here, as MineInYuelaoFragment switches the other way.
 */
public class MineInDanshenFragment extends Fragment implements View.OnClickListener {

    private ImageView mIvHead;
    private TextView mTvNickname;
    private TextView mTvProfile;
    /**
     * Made visible only by a successful matchmaker-info reply; nothing in this class hides it
     * again.
     */
    private TextView mTvChangeYuelao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent view.
        View view = View.inflate(getContext(), R.layout.fragment_danshen_mine, null);
        mIvHead = (ImageView) view.findViewById(R.id.iv_head);
        mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        mTvProfile = (TextView) view.findViewById(R.id.tv_profile);
        mTvChangeYuelao = (TextView) view.findViewById(R.id.tv_change_yuelao);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.rl_my_yuelao).setOnClickListener(this);
        view.findViewById(R.id.rl_attention_yuelao).setOnClickListener(this);
        view.findViewById(R.id.rl_my_wechat).setOnClickListener(this);
        mTvChangeYuelao.setOnClickListener(this);
        // Runs each time the view is created, so coming back to this page fetches both replies
        // again.
        loadData();
        return view;
    }

    private void loadData() {
        GongxiangdanshenAPI api = Http.getInstance().create(GongxiangdanshenAPI.class);
        // if_ds is 0 for a single
        api.getMineInfo(EvdeRelApp.getUserId(), 0).enqueue(new Callback<MineInfoBean>() {
            @Override
            public void onResponse(Call<MineInfoBean> call, Response<MineInfoBean> response) {
                MineInfoBean bean = response.body();
                // The isAdded check comes first: Glide.with(this fragment) and the views are used
                // only while the fragment is attached.
                if (isAdded() && bean != null && bean.getReturnvalue().equals("true")) {
                    Glide.with(MineInDanshenFragment.this).load(bean.getUpic()).into(mIvHead);
                    mTvNickname.setText(bean.getNickname());
                    mTvProfile.setText(bean.getDeclaration());
                }
            }

            @Override
            public void onFailure(Call<MineInfoBean> call, Throwable t) {
            }
        });
        // a matchmaker's ylid is its user id: only a matchmaker gets its own matchmaker info
        api.getYuelaoInfo(EvdeRelApp.getUserId(), EvdeRelApp.getUserId()).enqueue(new Callback<YuelaoInfoBean>() {
            @Override
            public void onResponse(Call<YuelaoInfoBean> call, Response<YuelaoInfoBean> response) {
                // Only success shows the button. A non-"true" reply or a failure leaves it in its
                // layout state.
                if (isAdded() && response.body() != null && response.body().getReturnvalue().equals("true")) {
                    mTvChangeYuelao.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<YuelaoInfoBean> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back does not finish anything here; it only sends the "go_yuelao" broadcast.
                getContext().sendBroadcast(new Intent("go_yuelao"));
                break;
            case R.id.rl_my_yuelao:
                startActivity(new Intent(getActivity(), MyYuelaoActivity.class));
                break;
            case R.id.rl_attention_yuelao:
                startActivity(new Intent(getActivity(), AttentionYuelaoActivity.class));
                break;
            case R.id.rl_my_wechat:
                startActivity(new Intent(getActivity(), MyWechatActivity.class));
                break;
            case R.id.tv_change_yuelao:
                // the matchmaker's identity, which MineInYuelaoFragment lets switch to singles mode
                SharedPrefUtil.putInt(getContext(), "identity", 3);
                // Identity 3 is written before leaving. As a result, MineFragment's shared-singles
                // entry, which opens DanshenActivity only for identity 4, opens YuelaoActivity
                // from then on.
                startActivity(new Intent(getActivity(), YuelaoActivity.class));
                // The "out" broadcast is sent after the matchmaker screen has been started.
                getContext().sendBroadcast(new Intent("out"));
                break;
        }
    }
}
