/*
 * Shows the user's summary and a fans list, and loads both again each time the page becomes
 * visible, whether through onResume or onHiddenChanged. loadSummary sends two requests. The fans
 * reply replaces the list. The base-info reply fills the header and caches the invite code under
 * "yqcode", which the invite-code entry reads back. The header and every child of ll_mine_entries
 * share one onClick that dispatches by view id.
 */
package com.evderel.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.company.CompanyListActivity;
import com.evderel.activity.live.event.ChooseEventLiveActivity;
import com.evderel.activity.fm.FMListActivity;
import com.evderel.activity.gongxiangdanshen.DanshenActivity;
import com.evderel.activity.gongxiangdanshen.YuelaoActivity;
import com.evderel.activity.mine.AttentionMineActivity;
import com.evderel.activity.mine.CashRecordsActivity;
import com.evderel.activity.mine.GiftMineActivity;
import com.evderel.activity.mine.InviteCodeMineActivity;
import com.evderel.activity.mine.MyDownLoadActivity;
import com.evderel.activity.mine.OrderMineActivity;
import com.evderel.activity.mine.QqBActivity;
import com.evderel.activity.mine.UserInfoMineActivity;
import com.evderel.activity.mine.VideoMineActivity;
import com.evderel.adapter.mine.FansConstructionLvAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.FansConstructionAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.mine.FansConstructionBean;
import com.evderel.javabean.mine.UserBaseInfoBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.view.activity.MyRadioActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The mine tab: my summary (avatar, name, level, coins), a row for each of my screens and my fans
 * ranked by the gifts they sent me. Every row of ll_mine_entries is a plain entry that onClick
 * opens by its id.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    private ImageView mIvHead;
    private TextView mTvName;
    private ImageView mIvLevel;
    private TextView mTvQqbi;
    /**
     * Final, because the adapter holds this exact list; each reply clears and refills it in place.
     */
    private final List<FansConstructionBean.ListBean> mFans = new ArrayList<>();
    private FansConstructionLvAdapter mFansAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mIvHead = (ImageView) view.findViewById(R.id.iv_mine_head);
        mTvName = (TextView) view.findViewById(R.id.tv_mine_name);
        mIvLevel = (ImageView) view.findViewById(R.id.iv_mine_level);
        mTvQqbi = (TextView) view.findViewById(R.id.tv_mine_qqbi);
        view.findViewById(R.id.ll_mine_header).setOnClickListener(this);
        ViewGroup entries = (ViewGroup) view.findViewById(R.id.ll_mine_entries);
        // Every direct child gets this listener. A child whose id has no branch in onClick does
        // nothing when tapped.
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).setOnClickListener(this);
        }
        mFansAdapter = new FansConstructionLvAdapter(getActivity(), mFans);
        ((ListView) view.findViewById(R.id.lv_mine_fans)).setAdapter(mFansAdapter);
        return view;
    }

    // the page stays while other tabs show, so its figures load again each time it shows
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the tab is hidden. Loading is skipped then, because
        // onHiddenChanged loads when the tab is shown.
        if (!isHidden()) {
            loadSummary();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadSummary();
        }
    }

    private void loadSummary() {
        // Asks for page 1 with 10 fans.
        Http.getInstance().create(FansConstructionAPI.class).fansConstruction(EvdeRelApp.getUserId(), 1, 10).enqueue(new Callback<FansConstructionBean>() {
            @Override
            public void onResponse(Call<FansConstructionBean> call, Response<FansConstructionBean> response) {
                if (isAdded() && response.body() != null && response.body().getReturnvalue().equals("true")) {
                    // The list is cleared before the reply is added, so repeated loads replace the
                    // rows instead of stacking them.
                    mFans.clear();
                    mFans.addAll(response.body().getList());
                    mFansAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<FansConstructionBean> call, Throwable t) {
            }
        });
        Http.getInstance().create(MineAPI.class).userBaseInfo(EvdeRelApp.getUserId()).enqueue(new Callback<UserBaseInfoBean>() {
            @Override
            public void onResponse(Call<UserBaseInfoBean> call, Response<UserBaseInfoBean> response) {
                UserBaseInfoBean bean = response.body();
                // A detached fragment or a missing body stops here with no message.
                if (!isAdded() || bean == null) {
                    return;
                }
                if (bean.getReturnvalue().equals("true")) {
                    mTvName.setText(bean.getUsername());
                    // The step value is turned into a level badge drawable by
                    // CommonUtil.getLevelImage.
                    mIvLevel.setImageResource(CommonUtil.getLevelImage(bean.getStep()));
                    // The coin count gets a label prefix, so 50 coins shows as "鹊桥币：50".
                    mTvQqbi.setText("鹊桥币：" + bean.getQqbi());
                    Glide.with(MineFragment.this).load(bean.getUpic()).centerCrop().into(mIvHead);
                    // sign-up doesn't give the invite code as login does
                    SharedPrefUtil.putString(getActivity(), "yqcode", bean.getYqcode());
                } else {
                    ToastUtils.showShort(getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<UserBaseInfoBean> call, Throwable t) {
                // Shows the error toast only while attached, since it needs getActivity().
                if (isAdded()) {
                    ToastUtils.showShort(getActivity(), "网络数据异常");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_mine_header || id == R.id.tv_mine_info) {
            // The header and the info row open the same screen with the argument "0".
            UserInfoMineActivity.intent(getActivity(), "0");
        } else if (id == R.id.tv_mine_videos) {
            VideoMineActivity.intent(getActivity(), "0");
        } else if (id == R.id.tv_mine_attention) {
            AttentionMineActivity.intent(getActivity(), "0");
        } else if (id == R.id.tv_mine_download) {
            MyDownLoadActivity.intent(getActivity());
        } else if (id == R.id.tv_mine_radio) {
            startActivity(new Intent(getActivity(), MyRadioActivity.class));
        } else if (id == R.id.tv_mine_invitecode) {
            Intent intent = new Intent(getActivity(), InviteCodeMineActivity.class);
            // Until a base-info reply has been cached, this passes the default empty string.
            intent.putExtra("yq_code", SharedPrefUtil.getString(getActivity(), "yqcode", ""));
            startActivity(intent);
        } else if (id == R.id.tv_mine_coins) {
            QqBActivity.intent(getActivity());
        } else if (id == R.id.tv_mine_orders) {
            startActivity(new Intent(getActivity(), OrderMineActivity.class));
        } else if (id == R.id.tv_mine_gifts) {
            startActivity(new Intent(getActivity(), GiftMineActivity.class));
        } else if (id == R.id.tv_mine_cash_records) {
            startActivity(new Intent(getActivity(), CashRecordsActivity.class));
        } else if (id == R.id.tv_mine_fm) {
            startActivity(new Intent(getActivity(), FMListActivity.class));
        } else if (id == R.id.tv_mine_event_live) {
            startActivity(new Intent(getActivity(), ChooseEventLiveActivity.class));
        } else if (id == R.id.tv_mine_company) {
            startActivity(new Intent(getActivity(), CompanyListActivity.class));
        } else if (id == R.id.tv_mine_gxds) {
            // shared singles: a single (identity 4) in singles mode, a matchmaker in matchmaker mode
            startActivity(new Intent(getActivity(), SharedPrefUtil.getInt(getActivity(), "identity", 0) == 4
                    ? DanshenActivity.class : YuelaoActivity.class));
        }
    }
}
