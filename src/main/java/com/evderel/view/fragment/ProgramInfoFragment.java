/*
 * Shows a program host's profile and album and lets the user follow or unfollow that host.
 * initData creates two presenters attached to this fragment, reads the user and program ids from
 * shared preferences and requests the program info. The presenters pull their inputs back through
 * the getter methods and report through the success and failure callbacks. programInfoSuccess
 * fills the views and records the host id and follow state, which the follow click turns into
 * status "1" or "2" for the attention request; isAttention and status are shared between the click
 * handler and those callbacks.
 */
package com.evderel.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.bean.ProgramInfoBean;
import com.evderel.bean.ProgramMessageBean;
import com.evderel.bean.ResultBean;
import com.evderel.core.BaseFragment;
import com.evderel.iviews.IAttentionView;
import com.evderel.iviews.IProgramView;
import com.evderel.presenter.AttentionPresenter;
import com.evderel.presenter.ProgramPresenter;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;
import com.evderel.widget.LoadingDialog;

public class ProgramInfoFragment extends BaseFragment implements IProgramView, IAttentionView{

    @Bind(R.id.civ_header)
    CircleImageView civHeader;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_id)
    TextView tvId;
    @Bind(R.id.tv_fans)
    TextView tvFans;
    @Bind(R.id.btn_follow)
    Button btnFollow;
    @Bind(R.id.iv_album)
    ImageView ivAlbum;
    @Bind(R.id.tv_album_name)
    TextView tvAlbumName;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.tv_station_name)
    TextView tvStationName;
    @Bind(R.id.tv_radio_profile)
    TextView tvRadioProfile;
    private ProgramPresenter mPresenter;
    private AttentionPresenter attentionPresenter;
    private LoadingDialog mLoadingDialog;
    private String otherId;
    private String userId;

    /**
     * No arguments are passed; the ids this screen needs are read from shared preferences in
     * initData.
     */
    public static ProgramInfoFragment newInstance() {
        ProgramInfoFragment programInfoFragment = new ProgramInfoFragment();
        return programInfoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRootView(R.layout.fragment_program_info);
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mPresenter = new ProgramPresenter(getActivity());
        mPresenter.attachView(this);
        attentionPresenter = new AttentionPresenter(getActivity());
        attentionPresenter.attachView(this);
        // An empty string is used when no user id has been stored.
        userId = SharedPrefUtil.getString(getActivity(), "user_id", "");
        programId = SharedPrefUtil.getString(getActivity(), "program_id", "");
        // programId is assigned just before this call, so getProgramId already returns it when the
        // presenter asks during the request.
        mPresenter.programInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound fields are null, which is why the callbacks check btnFollow
        // before touching any view.
        ButterKnife.unbind(this);
    }

    /**
     * When the host is already followed, status "2" is sent to unfollow; otherwise "1" is sent to
     * follow. The attention request reads it through getStatus. Before program info arrives,
     * isAttention is false and otherId is null.
     */
    @OnClick(R.id.btn_follow)
    public void follow() {
        loadingDialog();
        if (isAttention) {
            status = "2";
            attentionPresenter.attention();
        } else {
            status = "1";
            attentionPresenter.attention();
        }
    }

    private void loadingDialog() {
        // A new dialog is built on each click, and the field keeps only the latest one for the
        // callbacks to dismiss.
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setText(R.string.loading);
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.show();
    }



    @Override
    public String getUserId_2() {
        return userId;
    }

    @Override
    public String getOtherId() {
        return otherId;
    }

    @Override
    public String getStatus() {
        return status;
    }

    private boolean isAttention;
    private String status;
    @Override
    public void onAttentionSuccess(ResultBean result) {
        // The dialog is dismissed before the view check, so it closes even when the response
        // arrives after the views were unbound.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (btnFollow == null || getActivity() == null) {
            return;
        }
        ToastUtils.showShort(getActivity(), result.getMsg());
        // Only a "true" reply changes state. For example, a successful status "1" sets the button
        // to the unfollow text, flips status to "2" and marks isAttention true. A failed reply
        // leaves everything unchanged.
        if (result.getReturnvalue().equals("true")) {
            if (status.equals("1")) {
                btnFollow.setText("取消关注");
                status = "2";
                isAttention = true;
            } else if(status.equals("2")){
                btnFollow.setText("关注Ta");
                status = "1";
                isAttention = false;
            }
        }
    }

    @Override
    public String getPageSize() {
        // Paging values are null because this screen requests no lists.
        return null;
    }

    @Override
    public String getPageNo() {
        return null;
    }

    private String programId;
    @Override
    public String getProgramId() {
        return programId;
    }

    @Override
    public String getMessageId() {
        return null;
    }

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public void programInfoSuccess(ProgramInfoBean result) {
        // The response can arrive after onDestroyView or after detaching, so nothing is drawn in
        // either case.
        if (btnFollow == null || getActivity() == null) {
            return;
        }
        if (result.getReturnvalue().equals("true")) {
            Glide.with(getActivity())
                    .load(result.getUpic())
                    .error(R.mipmap.ic_appicon)
                    .placeholder(R.mipmap.ic_appicon)
                    .centerCrop()
                    .into(civHeader);
            tvName.setText(result.getUsername());
            // The same ucode feeds both the ID label and the station label, so ucode 1024 shows
            // "ID1024" here and "【FM1024】" below.
            tvId.setText("ID" + result.getUcode());
            tvFans.setText("粉丝" + result.getFans());
            // "yes" means the current user already follows this host; any other value is treated
            // as not followed.
            if (result.getIf_attention().equals("yes")) {
                isAttention = true;
                btnFollow.setText("取消关注");
            } else {
                isAttention = false;
                btnFollow.setText("关注Ta");
            }

            // The host's user id is kept for getOtherId, which names whom the follow request
            // targets.
            otherId = result.getUserid();
            Log.e("prince", "ProgramInfoFragment otherId=" + otherId);
            Glide.with(getActivity())
                    .load(result.getDbo_fm_pic())
                    .error(R.mipmap.ic_appicon)
                    .placeholder(R.mipmap.ic_appicon)
                    .centerCrop()
                    .into(ivAlbum);
            tvAlbumName.setText(result.getAlbname());
            tvStationName.setText("【FM" + result.getUcode() + "】");
            tvRadioProfile.setText(result.getAlbinfo());
            tv.setText(result.getBkname());
        }
    }

    /**
     * This screen does not use message or praise results, so these callbacks do nothing.
     */
    @Override
    public void programMessageSuccess(ResultBean result) {

    }

    @Override
    public void programPraiseSuccess(ResultBean result) {

    }

    @Override
    public void programMessageListPraiseSuccess(ResultBean result) {

    }

    @Override
    public void programMessageListSuccess(ProgramMessageBean result) {

    }

    @Override
    public void onFailure(String failedMessage) {
        // A failure only closes the dialog; the follow state and button text stay as they were.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
