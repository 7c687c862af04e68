/*
 * Edits a user's partner-preference criteria, starting from a UserInfroDetailBean and the "sex"
 * and "marital" extras in the launching intent. initView fills each label with the bean's display
 * text and copies the bean's codes into fields. A click then replaces a label and its field in one
 * of three ways: a fixed two-button popup for sex or marital status, a list fetched by attribute
 * category from SysAPI, or AddressActivity for area and city. The fields are the only state sent
 * to the server. Tapping 保存 sends them all in one ChoosespouseAPI call and closes the screen when
 * the server answers "true".
 */
package com.evderel.activity.mine.userinfo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.adapter.mine.SelectAdapter;
import com.evderel.base.BaseActivity;
import com.evderel.base.ContentPage;
import com.evderel.http.Http;
import com.evderel.http.api.ChoosespouseAPI;
import com.evderel.http.api.SysAPI;
import com.evderel.javabean.BaseBean;
import com.evderel.javabean.mine.UserInfroDetailBean;
import com.evderel.javabean.sys.AttributeListBean;
import com.evderel.javabean.sys.CityListBean;
import com.evderel.javabean.sys.ProviceListBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改择偶标准
 */
public class UserInfoStandardActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvSex;
    private TextView tvEducation;
    private TextView tvMonthlyincome;
    private TextView tvMaritalstatus;
    private TextView tvHousestatus;
    private TextView tvChildstatus;
    private TextView tvCarstatus;
    private TextView tvAddress;

    private List<ProviceListBean.ListBean> provincelist;
    private List<CityListBean.ListBean> cityList;
    private TextView tv_finish;
    private ImageView iv_back;


    //选择得到的数据
    private String areaid;//地区ID
    private String aname;
    private String cityid;



    //从界面带过来的数据
    private UserInfroDetailBean userInfroDetailBean;
    /**
     * Sex criterion sent on save. It starts from the intent's "sex" extra, then becomes 1 or 2
     * when the popup's first or second button is picked.
     */
    private int sex;
    /**
     * Marital criterion sent on save. It starts from the intent's "marital" extra, then becomes 1
     * or 2 when the popup's first or second button is picked.
     */
    private int marital_status;


    /**
     * These hold attribute codes (getAcode), not display names. saveStandardDetail parses every
     * one with code(), so each must stay a numeric string or empty.
     */
    private String age;//年龄
    private String myheight;//身高
    private String education;//学历
    private String month_income;//收入
    private int index;
    private String child_status;//是否有小孩
    private String buy_house;//购房状态
    private String buy_car;//购车状态
    private AttributeListBean.ListBean attributeData;
    /**
     * Holds the last list fetched by showAttributeList. The item popup reads the list passed to
     * it, not this field.
     */
    private List<AttributeListBean.ListBean> AttributeList;

    @Override
    protected void activityOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected View initTitleView() {
        return View.inflate(mActivity, R.layout.title_base_userinfo,null);

    }

    @Override
    protected View initContentLayout() {
        return View.inflate(mActivity, R.layout.activity_user_info_standard,null);
    }

    @Override
    protected void initTitle() {
        TextView tv_title = (TextView) mTitleView.findViewById(R.id.tv_title);
        tv_finish = (TextView) mTitleView.findViewById(R.id.tv_finish);
        tv_finish.setText("保存");
        tv_title.setText("编辑择偶意向");

    }

    @Override
    protected void initView() {
        iv_back = (ImageView) mTitleView.findViewById(R.id.iv_back);
        //年龄
        tvAge = (TextView) mContentView.findViewById(R.id.tv_age);
        //身高
        tvHeight = (TextView) mContentView.findViewById(R.id.tv_height);
        //性别
        tvSex = (TextView) mContentView.findViewById(R.id.tv_sex);
        //学历
        tvEducation = (TextView) mContentView.findViewById(R.id.tv_education);
        //月收入
        tvMonthlyincome = (TextView) mContentView.findViewById(R.id.tv_monthlyincome);
        //婚姻状况
        tvMaritalstatus = (TextView) mContentView.findViewById(R.id.tv_maritalstatus);
        //购房状态
        tvHousestatus = (TextView) mContentView.findViewById(R.id.tv_housestatus);
        //是否有子女
        tvChildstatus = (TextView) mContentView.findViewById(R.id.tv_childstatus);
        //购车状态
        tvCarstatus = (TextView) mContentView.findViewById(R.id.tv_carstatus);
        //地址
        tvAddress = (TextView) mContentView.findViewById(R.id.tv_address);


        // The "standard", "sex" and "marital" extras must all be present. The bean is dereferenced
        // at once, and cond_sex, cond_marital_status and both string extras go through
        // Integer.parseInt, which throws on null or non-numeric text.
        userInfroDetailBean = ((UserInfroDetailBean) getIntent().getSerializableExtra("standard"));
        String sexStr = getIntent().getStringExtra("sex");
        String marital = getIntent().getStringExtra("marital");
        //年龄
        tvAge.setText(TextUtils.isEmpty(userInfroDetailBean.getCond_age())?"暂无":userInfroDetailBean.getCond_age_str());
        //身高
        tvHeight.setText(TextUtils.isEmpty(userInfroDetailBean.getCond_myheight())?"暂无":userInfroDetailBean.getCond_myheight_str());
        //性别
        if (Integer.parseInt(userInfroDetailBean.getCond_sex()) == 1){
            // Only code 1 shows 男; every other cond_sex value falls through to 女.
            tvSex.setText("男");
        }else {
            tvSex.setText("女");
        }
        //学历
        tvEducation.setText(TextUtils.isEmpty(userInfroDetailBean.getCond_education())?"暂无":userInfroDetailBean.getCond_education_str());
        //月收入
        tvMonthlyincome.setText(TextUtils.isEmpty(userInfroDetailBean.getCond_month_income())?"暂无":userInfroDetailBean.getCond_month_income_str());
        //婚姻状况
        if (Integer.parseInt(userInfroDetailBean.getCond_marital_status()) == 1){
            // Only code 1 shows 未婚; every other cond_marital_status value shows 离异.
            tvMaritalstatus.setText("未婚");
        }else {
            tvMaritalstatus.setText("离异");
        }
        //是否有子女
        tvChildstatus.setText(TextUtils.isEmpty(userInfroDetailBean.getCond_child_status())?"暂无":userInfroDetailBean.getCond_child_status_str());
        //购车状态
        tvCarstatus.setText(TextUtils.isEmpty(userInfroDetailBean.getCond_buy_car())?"暂无":userInfroDetailBean.getCond_buy_car_str());
        //购房状态
        tvHousestatus.setText(TextUtils.isEmpty(userInfroDetailBean.getCond_buy_house())?"暂无":userInfroDetailBean.getCond_buy_house_str());
        //地址
        tvAddress.setText(TextUtils.isEmpty(userInfroDetailBean.getCond_area_str() + userInfroDetailBean.getCond_city_str())?"暂无":(userInfroDetailBean.getCond_area_str() + userInfroDetailBean.getCond_city_str()));
        // The sex and marital labels above come from the bean's cond_ fields, but the values saved
        // come from these intent extras until the user picks in the popup.
        sex = Integer.parseInt(sexStr);
        marital_status = Integer.parseInt(marital);

        // Seed the saved codes from the bean, so any criterion the user leaves untouched is sent
        // back unchanged. An empty code is later sent as 0 by code().
        areaid = userInfroDetailBean.getCond_areaid();

        cityid = userInfroDetailBean.getCond_cityid();
        age = userInfroDetailBean.getCond_age();
        Log.d("prince","age="+age);
        education = userInfroDetailBean.getCond_education();

        myheight = userInfroDetailBean.getCond_myheight();

        month_income = userInfroDetailBean.getCond_month_income();

        child_status = userInfroDetailBean.getCond_child_status();

        buy_house = userInfroDetailBean.getCond_buy_house();

        buy_car = userInfroDetailBean.getCond_buy_car();
    }

    @Override
    protected void initEvent() {
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        tvAge.setOnClickListener(this);
        tvHeight.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvEducation .setOnClickListener(this);
        tvMonthlyincome.setOnClickListener(this);
        tvMaritalstatus.setOnClickListener(this);
        tvChildstatus.setOnClickListener(this);
        tvChildstatus.setOnClickListener(this);
        tvHousestatus.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvCarstatus.setOnClickListener(this);
    }

    /**
     * Nothing is fetched on open, because all content comes from the intent, so the page reports
     * success immediately.
     */
    @Override
    protected ContentPage.RequestState onLoad() {
        return ContentPage.RequestState.STATE_SUCCESS;
    }

    @Override
    public void onClick(View v) {
        // Each attribute row passes a server category code and a slot number, and the slot tells
        // the item popup which label and field to set. For example, tv_education gives category
        // 102 and slot 1, which sets education; the other pairs are 111/7 age, 112/6 height, 103/2
        // income, 108/4 children, 109/3 house and 110/5 car.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            /**
             * 选择地址
             */
            case R.id.tv_address:
                // Request code 100 is matched in onActivityResult to read back the picked area and
                // city.
                Intent intent = new Intent(this, AddressActivity.class);
                startActivityForResult(intent, 100);
                break;
            /**
             * 学历选择
             */
            case R.id.tv_education:
                showAttributeList(102,1);
                break;
            case R.id.tv_age:
                showAttributeList(111,7);
                break;
            case R.id.tv_height:
                showAttributeList(112,6);
                break;
            case R.id.tv_sex:
                showPopupWindow(1);
                break;
            /**
             * 月收入
             */
            case R.id.tv_monthlyincome:
                showAttributeList(103,2);
                break;

            case R.id.tv_maritalstatus:
                showPopupWindow(2);
                break;
            case R.id.tv_childstatus:
                showAttributeList(108,4);
                break;
            case R.id.tv_housestatus:
                showAttributeList(109,3);
                break;
            case R.id.tv_carstatus:
                showAttributeList(110,5);
                break;
            case R.id.tv_finish:
                saveStandardDetail();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates anything; a cancelled pick keeps the previous areaid and cityid.
        // The label joins the two display names with a space, so areaStr X and cityStr Y show "X
        // Y".
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case 100:
                    areaid = data.getStringExtra("areaid");
                    String area_str = data.getStringExtra("areaStr");
                    cityid = data.getStringExtra("cityId");
                    String city_str = data.getStringExtra("cityStr");
                    tvAddress.setText(area_str+" "+city_str);
                    break;
            }
        }
    }

    /**
     * 选择性别或婚姻状况
     */
    private void showPopupWindow(final int type) {
        //显示Popwindow的父控件
        final View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        //Popwindow布局文件
        View popView = View.inflate(this, R.layout.layout_select, null);
        // Type 1 fills the buttons with sex options and any other type with marital options. The
        // middle button is hidden in both cases, so only the first and third buttons and cancel
        // can be tapped.
        final Button btnCollege = (Button) popView.findViewById(R.id.btn_college);
        final Button btnUndergraduate = (Button) popView.findViewById(R.id.btn_undergraduate);
        final Button btnGraduateStudent = (Button) popView.findViewById(R.id.btn_graduate_student);
        Button btnCancel = (Button) popView.findViewById(R.id.btn_cancel);
        if (type== 1) {
            btnCollege.setText("男");
            btnGraduateStudent.setText("女");
            btnUndergraduate.setVisibility(View.GONE);
        }else {
            btnCollege.setText("未婚");
            btnGraduateStudent.setText("离异");
            btnUndergraduate.setVisibility(View.GONE);
        }

        // The popup is sized to the full display, so its translucent background covers the whole
        // screen behind the panel.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popWindow = new PopupWindow(popView, width, height);
        //设置动画
        popWindow.setAnimationStyle(R.style.AnimBottom);
        //设置获取焦点,才能响应
        popWindow.setFocusable(true);
        //点击popwindow外面不响应事件
        popWindow.setOutsideTouchable(false);

        // The button maps straight to the saved code: btn_college gives 1 and btn_graduate_student
        // gives 2, for sex and marital status alike. The label takes the button's own trimmed
        // text.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_college:
                        if (type == 1) {
                            //设置性别
                            tvSex.setText(btnCollege.getText().toString().trim());
                            sex = 1;
                        }else if (type == 2) {
                            //设置婚姻状况
                            tvMaritalstatus.setText(btnCollege.getText().toString().trim());
                            marital_status= 1;
                        }
                        break;

                    case R.id.btn_graduate_student:

                        if (type == 1) {
                            //设置性别
                            tvSex.setText(btnGraduateStudent.getText().toString().trim());
                            sex = 2;

                        }else if (type == 2) {
                            //设置婚姻状况
                            tvMaritalstatus.setText(btnGraduateStudent.getText().toString().trim());
                            marital_status= 2;
                        }
                        break;
                    case R.id.btn_cancel:
                        popWindow.dismiss();
                        break;
                }
                // Every click, including a choice, closes the popup.
                popWindow.dismiss();
            }
        };
        //设置按钮的点击事件
        btnCollege.setOnClickListener(listener);
        btnUndergraduate.setOnClickListener(listener);
        btnGraduateStudent.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        // The popup is anchored at the bottom of the activity's root view, found as the first
        // child of android.R.id.content.
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 获取属性列表并弹窗选择
     * @param atcode 属性类别编码
     * @param type 选中后要设置的项
     */
    private void showAttributeList(int atcode, final int type) {
        // The request is asynchronous, so the popup opens only after a reply. With Retrofit on
        // Android the callback runs on the main thread, so it can build and show views directly.
        SysAPI sysAPI = Http.getInstance().create(SysAPI.class);
        Call<AttributeListBean> call = sysAPI.attributelist(atcode);
        call.enqueue(new Callback<AttributeListBean>() {
            @Override
            public void onResponse(Call<AttributeListBean> call, Response<AttributeListBean> response) {
                // Retrofit leaves body() null for a non-2xx reply, and that case is reported as a
                // network error.
                AttributeListBean body = response.body();
                if (body == null) {
                    toast("网络数据异常！");
                    return;
                }
                // returnvalue is compared as the string "true". Any other value shows the server's
                // msg and opens no popup.
                if (body.getReturnvalue().equals("true")) {
                    AttributeList = body.getList();
                    showPopupWindow(type, AttributeList);
                }else {
                    toast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<AttributeListBean> call, Throwable t) {
                toast("网络数据异常！");
            }
        });
    }


    /**
     * Sends the whole criteria set at once. Every code field is converted to int here; an empty one
     * is sent as 0.
     */
    private void saveStandardDetail() {
        // userid is a field inherited from BaseActivity, and it is reloaded from the app on each
        // save.
        userid = EvdeRelApp.getUserId();
        ChoosespouseAPI choosespouseAPI = Http.getInstance().create(ChoosespouseAPI.class);
        Log.d("prince","userid="+userid+",age="+age+",sex="+sex+",areaid="+areaid);
        Log.d("prince","cityid="+cityid+",education="+education+",myheight="+myheight+",month_income="+month_income);
        Log.d("prince","marital_status="+marital_status+",child_status="+child_status+",buy_house="+buy_house+",buy_car="+buy_car);
        // The API method takes its arguments in this order: userid, age, sex, area, city,
        // education, height, income, marital status, children, house, car. sex and marital_status
        // are already ints; the rest pass through code(), so an empty age string goes out as 0.
        Call<BaseBean> call = choosespouseAPI.updataChoosespouse(userid, code(age), sex, code(areaid), code(cityid), code(education), code(myheight), code(month_income), marital_status, code(child_status), code(buy_house), code(buy_car));
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean body = response.body();
                if (body == null) {
                    toast("网络数据异常！");
                    return;
                }
                // On "true" the activity closes after the toast. On any other value it stays open
                // with the current choices, so the user can tap save again.
                if (body.getReturnvalue().equals("true")) {
                    toast(body.getMsg());
                    finish();
                }else {
                    toast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                toast("网络数据异常！");
            }
        });

    }

    /** A criterion never set (empty) is sent as 0, no limit. */
    private static int code(String code) {
        // For example, "7" returns 7, and "" or null returns 0. A non-numeric string such as a
        // display name would throw NumberFormatException, which is why the fields must hold
        // getAcode values.
        return TextUtils.isEmpty(code) ? 0 : Integer.parseInt(code);
    }


    /**
     * Shows the fetched attribute list in a full-screen bottom popup. Tapping a row writes the
     * row's name to the label and its code to the field that type selects, then closes the popup.
     */
    private void showPopupWindow(final int type, final List<AttributeListBean.ListBean> list) {
        //显示Popwindow的父控件
        final View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        //Popwindow布局文件
        View popView = View.inflate(this, R.layout.layout_select_education, null);
        ListView lv = (ListView) popView.findViewById(R.id.lv);
        SelectAdapter adapter = new SelectAdapter(list, this);
        lv.setAdapter(adapter);
        Button btnCancel = (Button) popView.findViewById(R.id.btn_cancel);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popWindow = new PopupWindow(popView, width, height);
        //设置动画
        popWindow.setAnimationStyle(R.style.AnimBottom);
        //设置获取焦点,才能响应
        popWindow.setFocusable(true);
        //点击popwindow外面不响应事件
        popWindow.setOutsideTouchable(false);
        //lv的点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               //type=1代表设置 学历 2代表设置月收入
                if (type == 1) {
                    tvEducation.setText(list.get(position).getAname());
                    education = list.get(position).getAcode();
                }else if (type == 2) {
                    tvMonthlyincome.setText(list.get(position).getAname());
                    month_income = list.get(position).getAcode();
                }else if (type == 3) {
                    tvHousestatus.setText(list.get(position).getAname());
                    buy_house = list.get(position).getAcode();
                }else if (type == 4) {
                    tvChildstatus.setText(list.get(position).getAname());
                    child_status = list.get(position).getAcode();
                } else if (type == 5) {
                    tvCarstatus.setText(list.get(position).getAname());
                    buy_car = list.get(position).getAcode();
                } else if (type == 6) {
                    tvHeight.setText(list.get(position).getAname());
                    myheight = list.get(position).getAcode();
                } else if (type == 7) {
                    tvAge.setText(list.get(position).getAname());
                    age = list.get(position).getAcode();
                }

                popWindow.dismiss();
            }
        });
        //按钮的点击事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the popup and leaves both the label and the field unchanged.
                popWindow.dismiss();
            }
        });
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }



}
