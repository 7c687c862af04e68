/*
 * Edits my profile on one screen backed by MineAPI. Every onResume reloads my details and my
 * photos, so edits made here or in screens opened from here show the server's values on return. A
 * field row opens UserNameActivity with its type as the request code, and onActivityResult sends
 * the returned value as a one-field update. The criteria row passes the loaded details to
 * UserInfoStandardActivity. Photos are uploaded, deleted through a two-tap selection mode, or
 * opened in PhotoInfoActivity. Checked labels live in shared preferences under "labellist" and are
 * sent by the title's save button.
 */
package com.evderel.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.mine.userinfo.UserInfoStandardActivity;
import com.evderel.activity.mine.userinfo.UserNameActivity;
import com.evderel.adapter.mine.LabelEditGvAdapter;
import com.evderel.adapter.mine.MyPhotoGvAdapter;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.mine.DeletePhotoBean;
import com.evderel.javabean.mine.MyPhotoListBean;
import com.evderel.javabean.mine.UploadImageBean;
import com.evderel.javabean.mine.UserInfoLabelListbean;
import com.evderel.javabean.mine.UserInfroDetailBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的资料: my photos (upload, open one to set it as cover, delete), my info fields (each edited in
 * UserNameActivity), my partner criteria (UserInfoStandardActivity) and my labels.
 */
public class UserInfoMineActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra key for the value that loadInfo parses as an int on every load.
     */
    private static final String CODE = "code";
    /**
     * Picker request code; it lies outside 1 to 11, the request codes the field rows use.
     */
    private static final int PICK_PHOTO = 100;
    /** The fields that UserNameActivity edits, by its type ("1" to "11") less one. */
    private static final String[] FIELDS = {"username", "age", "myheight", "myweight", "constellation", "school",
            "major", "job", "contacts", "contacts_tel", "position"};
    /**
     * Row captions, matched by index to FIELDS and to mValues.
     */
    private static final String[] NAMES = {"姓名", "年龄", "身高", "体重", "星座", "毕业院校", "专业", "职业",
            "紧急联系人", "紧急联系电话", "职位"};

    private TextView mTvDelete;
    private GridView mGvPhoto;
    private LinearLayout mLlInfo;
    private TextView mTvStandard;
    private RecyclerView mRvLabel;
    private MineAPI mMineAPI;
    /**
     * Null until the first successful detail load; the criteria row does nothing before then.
     */
    private UserInfroDetailBean mInfo;
    /**
     * Current field values in FIELDS order; index type - 1 is handed to UserNameActivity as the
     * text to edit.
     */
    private String[] mValues = new String[FIELDS.length];
    /**
     * Index 0 is a blank placeholder for the upload tile, so photo i sits at grid position i.
     */
    private final List<MyPhotoListBean.ListBean> mPhotos = new ArrayList<>();
    private MyPhotoGvAdapter mPhotoAdapter;
    /**
     * True while delete selection mode is on. It is applied to each new photo adapter, so the mode
     * survives a reload.
     */
    private boolean mDeleting;

    /** data is the if_ds of userInfoDetail: "1" in the shared-singles mode. */
    public static void intent(Activity activity, String data) {
        // The value must parse as an int, because loadInfo calls Integer.parseInt on it, and a
        // null or non-numeric value throws there.
        Intent intent = new Intent(activity, UserInfoMineActivity.class);
        intent.putExtra(CODE, data);
        activity.startActivity(intent);
    }

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_base_userinfo, null);
    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_user_info_mine, null);
    }

    @Override
    protected void initTitle() {
        ((TextView) mTitleView.findViewById(R.id.tv_title)).setText("我的资料");
        ((TextView) mTitleView.findViewById(R.id.tv_finish)).setText("保存");
    }

    @Override
    protected void initView() {
        mMineAPI = Http.getInstance().create(MineAPI.class);
        mTvDelete = (TextView) mContentView.findViewById(R.id.tv_delete_photo);
        mGvPhoto = (GridView) mContentView.findViewById(R.id.gv_photo);
        mLlInfo = (LinearLayout) mContentView.findViewById(R.id.ll_info);
        mTvStandard = (TextView) mContentView.findViewById(R.id.tv_standard);
        mRvLabel = (RecyclerView) mContentView.findViewById(R.id.rv_label);
        // Four labels per row.
        mRvLabel.setLayoutManager(new GridLayoutManager(this, 4));
        // one row per field; its tag is UserNameActivity's type
        for (int i = 0; i < FIELDS.length; i++) {
            View row = View.inflate(this, R.layout.item_userinfo_mine, null);
            // Tags run from "1" to "11", so the row for FIELDS[i] carries type i + 1 and is child
            // i of mLlInfo. loadInfo relies on that order and casts each child to TextView, so
            // ll_info must start with no children and the row layout's root must be a TextView.
            row.setTag(String.valueOf(i + 1));
            row.setOnClickListener(this);
            mLlInfo.addView(row);
        }
    }

    @Override
    protected void initEvent() {
        mTitleView.findViewById(R.id.iv_back).setOnClickListener(this);
        mTitleView.findViewById(R.id.tv_finish).setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvStandard.setOnClickListener(this);
        mGvPhoto.setOnItemClickListener(this);
    }

    @Override
    protected ContentPage.RequestState onLoad() {
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    // edits come back here, so both lists load again each time the screen shows
    @Override
    protected void onResume() {
        super.onResume();
        // onLoad loads nothing, so this call is also the screen's first load.
        loadInfo();
        loadPhotos();
    }

    private void loadInfo() {
        userid = EvdeRelApp.getUserId();
        int ifDs = Integer.parseInt(getIntent().getStringExtra(CODE));
        mMineAPI.userInfoDetail(userid, userid, ifDs).enqueue(new Callback<UserInfroDetailBean>() {
            @Override
            public void onResponse(Call<UserInfroDetailBean> call, Response<UserInfroDetailBean> response) {
                UserInfroDetailBean bean = response.body();
                if (bean == null || !bean.getReturnvalue().equals("true")) {
                    return;
                }
                mInfo = bean;
                // Rebuilt in FIELDS order, except that the first slot holds the nickname, which is
                // saved back under "username".
                mValues = new String[]{bean.getNickname(), bean.getAge(), bean.getMyheight(), bean.getMyweight(),
                        bean.getConstellation(), bean.getSchool(), bean.getMajor(), bean.getJob(), bean.getContacts(),
                        bean.getContacts_tel(), bean.getPosition()};
                for (int i = 0; i < FIELDS.length; i++) {
                    ((TextView) mLlInfo.getChildAt(i)).setText(NAMES[i] + "：" + mValues[i]);
                }
                // The criteria line joins the server's display strings with spaces, but area and
                // city are joined with no space between them.
                mTvStandard.setText("择偶意向：" + bean.getCond_age_str() + " " + bean.getCond_myheight_str() + " "
                        + bean.getCond_education_str() + " " + bean.getCond_month_income_str() + " "
                        + bean.getCond_area_str() + bean.getCond_city_str());
                // Labels are seeded only while no adapter is set, so reloads on resume do not
                // overwrite checks made since. If labelList fails, the adapter stays unset, and
                // the next loadInfo seeds again and retries. Example: labels "3,7" become the set
                // {"3","7"}, and an empty or null value gives an empty set.
                if (mRvLabel.getAdapter() == null) {
                    // my saved labels are the ones checked at first
                    SharedPrefUtil.putSet(mActivity, "labellist", TextUtils.isEmpty(bean.getLabels())
                            ? new HashSet<String>() : new HashSet<>(Arrays.asList(bean.getLabels().split(","))));
                    loadLabels();
                }
            }

            @Override
            public void onFailure(Call<UserInfroDetailBean> call, Throwable t) {
                toast("网络数据异常");
            }
        });
    }

    private void loadLabels() {
        mMineAPI.labelList().enqueue(new Callback<UserInfoLabelListbean>() {
            @Override
            public void onResponse(Call<UserInfoLabelListbean> call, Response<UserInfoLabelListbean> response) {
                // Only a successful reply sets the adapter; a failed request changes nothing.
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    mRvLabel.setAdapter(new LabelEditGvAdapter(mActivity, response.body().getList()));
                }
            }

            @Override
            public void onFailure(Call<UserInfoLabelListbean> call, Throwable t) {
            }
        });
    }

    private void loadPhotos() {
        mMineAPI.myPhotoList(EvdeRelApp.getUserId()).enqueue(new Callback<MyPhotoListBean>() {
            @Override
            public void onResponse(Call<MyPhotoListBean> call, Response<MyPhotoListBean> response) {
                MyPhotoListBean bean = response.body();
                if (bean != null && bean.getReturnvalue().equals("true")) {
                    // position 0 is the upload button
                    mPhotos.clear();
                    mPhotos.add(new MyPhotoListBean.ListBean());
                    mPhotos.addAll(bean.getList());
                    // A new adapter is built over the rebuilt list on each successful reload.
                    // Positions after the placeholder follow the server's list order.
                    mPhotoAdapter = new MyPhotoGvAdapter(mActivity, mPhotos, R.layout.gvitem_photo_mine);
                    mPhotoAdapter.setChecked(mDeleting);
                    mGvPhoto.setAdapter(mPhotoAdapter);
                }
            }

            @Override
            public void onFailure(Call<MyPhotoListBean> call, Throwable t) {
                toast("网络数据异常");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // A HashSet has no fixed order, so {"a","b"} can be sent as "a,b" or "b,a"; an empty
            // set sends an empty string.
            case R.id.tv_finish:
                // the labels checked in the grid, kept in the settings by LabelEditGvAdapter
                save(Collections.singletonMap("labels", TextUtils.join(",", SharedPrefUtil.getSet(this, "labellist", new HashSet<String>()))));
                break;
            case R.id.tv_delete_photo:
                deletePhotos();
                break;
            case R.id.tv_standard:
                // Ignored until the details have loaded once.
                if (mInfo != null) {
                    Intent intent = new Intent(this, UserInfoStandardActivity.class);
                    intent.putExtra("standard", mInfo);
                    intent.putExtra("sex", mInfo.getCond_sex());
                    intent.putExtra("marital", mInfo.getCond_marital_status());
                    startActivity(intent);
                }
                break;
            default:
                // a field row: its tag is the type
                int type = Integer.parseInt((String) v.getTag());
                Intent intent = new Intent(this, UserNameActivity.class);
                intent.putExtra("type", String.valueOf(type));
                intent.putExtra("name", mValues[type - 1]);
                // The type doubles as the request code, so onActivityResult knows which field the
                // returned value belongs to.
                startActivityForResult(intent, type);
        }
    }

    /** The first tap shows the check boxes; the second deletes the checked photos. */
    private void deletePhotos() {
        if (mPhotoAdapter == null) {
            return;
        }
        // Toggled before the loop, so the loop runs only on the tap that leaves selection mode.
        mDeleting = !mDeleting;
        mTvDelete.setText(mDeleting ? "确定删除" : "删除");
        StringBuilder ids = new StringBuilder();
        // Starts at 1 to skip the upload placeholder; selection is read from the adapter's static
        // map, keyed by grid position. Example: with photos at positions 1 to 3 and positions 1
        // and 3 checked, the ids of those two photos are joined as "idA,idB".
        for (int i = 1; i < mPhotos.size() && !mDeleting; i++) {
            if (MyPhotoGvAdapter.getIsSelected().get(i)) {
                ids.append(ids.length() > 0 ? "," : "").append(mPhotos.get(i).getId());
            }
        }
        // Entering the mode, or leaving it with nothing checked, sends no request and only redraws
        // the grid with or without check boxes.
        if (ids.length() == 0) {
            mPhotoAdapter.setChecked(mDeleting);
            mPhotoAdapter.notifyDataSetChanged();
            return;
        }
        mMineAPI.deletePhoto(EvdeRelApp.getUserId(), ids.toString()).enqueue(new Callback<DeletePhotoBean>() {
            @Override
            public void onResponse(Call<DeletePhotoBean> call, Response<DeletePhotoBean> response) {
                toast(response.body() != null ? response.body().getMsg() : "网络异常");
                // The grid reloads after any reply, and the new adapter takes mDeleting, which is
                // false at this point.
                loadPhotos();
            }

            @Override
            public void onFailure(Call<DeletePhotoBean> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mDeleting) {
            // Position 0 is the upload tile and cannot be selected.
            if (position > 0) {
                MyPhotoGvAdapter.getIsSelected().put(position, !MyPhotoGvAdapter.getIsSelected().get(position));
                mPhotoAdapter.notifyDataSetChanged();
            }
        } else if (position == 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_PHOTO);
        } else {
            Intent intent = new Intent(this, PhotoInfoActivity.class);
            // Opens the photo by its address and id.
            intent.putExtra("picture_uri", mPhotos.get(position).getUpic());
            intent.putExtra("picture_id", mPhotos.get(position).getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, for the photo picker and for field edits
        // alike.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_PHOTO) {
            // A null path is reported by uploadPhoto with a toast.
            uploadPhoto(CommonUtil.getPath(this, data.getData()));
            return;
        }
        // "name" carries the edited value for every field, not only the name.
        String name = data.getStringExtra("name");
        // the name is the nickname others see, so it may not be empty (as at sign-up)
        if (requestCode == 1 && TextUtils.isEmpty(name)) {
            toast("请填写昵称");
            return;
        }
        // The request code picks the field. Example: code 3 from the height row saves {"myheight":
        // name}.
        save(Collections.singletonMap(FIELDS[requestCode - 1], name));
    }

    private void save(Map<String, String> fields) {
        mMineAPI.updateUserInfo(EvdeRelApp.getUserId(), fields).enqueue(new Callback<GeneralBean>() {
            @Override
            public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                // Details reload after any reply, so the rows show what the server holds whether
                // or not the update succeeded.
                toast(response.body() != null ? response.body().getMsg() : "网络异常");
                loadInfo();
            }

            @Override
            public void onFailure(Call<GeneralBean> call, Throwable t) {
                toast("网络异常");
            }
        });
    }

    private void uploadPhoto(String path) {
        if (path == null) {
            toast("无法读取该照片");
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        // upflag 1: a photo of my own
        mMineAPI.uploadImage(EvdeRelApp.getUserId(), 1, 0, 0, body).enqueue(new Callback<UploadImageBean>() {
            @Override
            public void onResponse(Call<UploadImageBean> call, Response<UploadImageBean> response) {
                toast(response.body() != null ? response.body().getMsg() : "网络异常");
                // Photos reload after any reply, so the grid shows the server's current list.
                loadPhotos();
            }

            @Override
            public void onFailure(Call<UploadImageBean> call, Throwable t) {
                toast("网络异常");
            }
        });
    }
}
