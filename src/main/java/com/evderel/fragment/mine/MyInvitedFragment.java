/*
 * Shows five round avatars for a group: each border gets a random color, the group's members are
 * requested for the "gid" argument and the current user, the first five members' pictures are
 * loaded into the avatars, and tapping an avatar opens a user-info screen for that member.
 * onCreateView runs the steps in a fixed order, and the views are looked up first because
 * coloring, loading and click wiring all use the avatar fields. The network reply arrives
 * asynchronously and fills both the images and the userid fields. onClick reads those fields, so
 * taps made before a successful reply open nothing.
 */
package com.evderel.fragment.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.http.Http;
import com.evderel.http.api.InviteFriendsAPI;
import com.evderel.javabean.mine.InviteGroupInfoBean;
import com.evderel.widget.CircleImageView;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyInvitedFragment extends Fragment implements View.OnClickListener {
    private CircleImageView mCivHead1;
    private CircleImageView mCivHead2;
    private CircleImageView mCivHead3;
    private CircleImageView mCivHead4;
    private CircleImageView mCivHead5;

    /**
     * Hold the member ids shown in avatars 1 to 5, in the same slot order; each stays null until a
     * reply whose returnvalue is "true" arrives.
     */
    private String userid1;
    private String userid2;
    private String userid3;
    private String userid4;
    private String userid5;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_myinvited, null);
        // initView must run first because initData and setEvent dereference the avatar fields;
        // setData only starts the request, so the view is returned before any picture is loaded.
        initView(view);
        initData();
        setData();
        setEvent();
        return view;
    }

    private void initView(View view) {
        mCivHead1 = (CircleImageView) view.findViewById(R.id.civ_invitehead1);
        mCivHead2 = (CircleImageView) view.findViewById(R.id.civ_invitehead2);
        mCivHead3 = (CircleImageView) view.findViewById(R.id.civ_invitehead3);
        mCivHead4 = (CircleImageView) view.findViewById(R.id.civ_invitehead4);
        mCivHead5 = (CircleImageView) view.findViewById(R.id.civ_invitehead5);
    }

    private void initData() {
        Random random = new Random();
        // Each channel comes from nextInt(255), so it ranges from 0 to 254; draws of 12, 200 and
        // 254 give rgb(12, 200, 254), and the colors change every time the view is created.
        mCivHead1.setBorderColor(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)));
        mCivHead2.setBorderColor(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)));
        mCivHead3.setBorderColor(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)));
        mCivHead4.setBorderColor(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)));
        mCivHead5.setBorderColor(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)));
    }

    private void setData() {
        Bundle arguments = getArguments();
        // Needs arguments from whoever created the fragment: with no Bundle this line throws
        // NullPointerException, and a Bundle lacking "gid" yields 0.
        int gid = arguments.getInt("gid");
        InviteFriendsAPI friendsAPI = Http.getInstance().create(InviteFriendsAPI.class);
        int userId = EvdeRelApp.getUserId();
        Call<InviteGroupInfoBean> infoBeanCall = friendsAPI.groupInfo(userId, gid);
        infoBeanCall.enqueue(new Callback<InviteGroupInfoBean>() {
            @Override
            public void onResponse(Call<InviteGroupInfoBean> call, Response<InviteGroupInfoBean> response) {
                InviteGroupInfoBean infoBean = response.body();
                // Retrofit gives a null body for an unsuccessful HTTP response, and getActivity()
                // is null once the fragment is detached while Glide.with needs it; in either case
                // the reply is dropped.
                if (infoBean == null || getActivity() == null) {
                    return;
                }
                // Only the exact string "true" fills the avatars. Entries 0 to 4 are read, so a
                // list of fewer than five members throws IndexOutOfBoundsException here, and any
                // members past the fifth are ignored.
                if (infoBean.getReturnvalue().equals("true")) {
                    Glide.with(getActivity()).load(infoBean.getList().get(0).getUpic()).into(mCivHead1);
                    Glide.with(getActivity()).load(infoBean.getList().get(1).getUpic()).into(mCivHead2);
                    Glide.with(getActivity()).load(infoBean.getList().get(2).getUpic()).into(mCivHead3);
                    Glide.with(getActivity()).load(infoBean.getList().get(3).getUpic()).into(mCivHead4);
                    Glide.with(getActivity()).load(infoBean.getList().get(4).getUpic()).into(mCivHead5);

                    // Stored in the same order as the pictures, so avatar n opens the member whose
                    // picture it shows.
                    userid1 = infoBean.getList().get(0).getUserid();
                    userid2 = infoBean.getList().get(1).getUserid();
                    userid3 = infoBean.getList().get(2).getUserid();
                    userid4 = infoBean.getList().get(3).getUserid();
                    userid5 = infoBean.getList().get(4).getUserid();
                }
            }

            @Override
            public void onFailure(Call<InviteGroupInfoBean> call, Throwable t) {

            }
        });
    }

    private void setEvent() {
        mCivHead1.setOnClickListener(this);
        mCivHead2.setOnClickListener(this);
        mCivHead3.setOnClickListener(this);
        mCivHead4.setOnClickListener(this);
        mCivHead5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String userid = null;
        // Maps the tapped view's id to its stored member id; an id outside the five avatars leaves
        // userid null.
        switch (v.getId()) {
            case R.id.civ_invitehead1:
                userid = userid1;
                break;
            case R.id.civ_invitehead2:
                userid = userid2;
                break;
            case R.id.civ_invitehead3:
                userid = userid3;
                break;
            case R.id.civ_invitehead4:
                userid = userid4;
                break;
            case R.id.civ_invitehead5:
                userid = userid5;
                break;
            default:
                break;
        }
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        // UserInfoActivity starts with the id under "userid" only when one is known; otherwise the
        // tap does nothing.
        if (userid != null) {
            intent.putExtra("userid", userid);
            getActivity().startActivity(intent);
        }
    }
}
