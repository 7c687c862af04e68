/*
 * Runs a registration screen that collects account, identity and region details and submits them
 * to the server. On creation it starts a one-shot location request, builds a picture-captcha
 * dialog and loads provinces. A province selection loads its cities, and each city load then loads
 * its districts, with name lists and id lists kept in step for the spinners. Requesting an SMS
 * code reads the phone number and shows the captcha dialog; confirming it asks the server to send
 * the code, after which a timer drives a countdown through the handler. Pressing finish runs
 * hasNull, which both validates the form and copies it into fields, and only then register, which
 * sends those fields with the coordinates and the chosen region ids.
 */
package com.evderel.activity.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.http.api.LoginAPI;
import com.evderel.http.api.SysAPI;
import com.evderel.javabean.gongxiangdanshen.RegisterBean;
import com.evderel.javabean.login.GetSmsCodeBean;
import com.evderel.javabean.login.TxyzmBean;
import com.evderel.javabean.sys.CityListBean;
import com.evderel.javabean.sys.DiquListBean;
import com.evderel.javabean.sys.ProviceListBean;
import com.evderel.util.ToastUtils;
import com.evderel.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks through onClick, which initEvent registers for the back, rules, get-code
 * and finish views.
 */
public class YuelaoRegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView tv_back;
    private TextView tv_register_finish, tv_obtaincode_register, mTvRuler;
    /**
     * A plain reference to this activity, so the anonymous callbacks below can pass it as a
     * Context for toasts and image loading.
     */
    private Activity mActivity = this;
    private EditText et_phone, et_code, et_pwd, et_cetainpwd, et_nickname, mEtRealName, mEtIdNumber, mEtWechat, mEtInviteCode;
    private Spinner mSpProvince, mSpCity, mSpDiqu;
    private ArrayAdapter<String> mSpProvinceAdapter, mSpCityAdapter, mSpDiquAdapter;
    /**
     * Name lists backing the three spinner adapters; each is paired with the id list on the next
     * line, so position i in a name list and in its id list describe the same entry.
     */
    private List<String> mProvinceList, mCityList, mDiquList;
    private List<Integer> mProIdList, mCityIdList, mDiquIdList;
    private LoadingDialog mLoadingDialog;
    private static LoginActivity loginActivity;
    private RadioGroup rgGander;
    private RadioButton rbMan, rbWoman;
    private static int REQUEST_CODE_PICK_CITY = 1;// 定位
    private CheckBox mCheckBox;
    private AlertDialog mTxyznDialog;
    private TextView mTvChange, mTvConfirm;



    /**
     * Intent extra key under which intent stores the registration mode string.
     */
    private static String REGISTER = "register";
    /**
     * Seconds left in the SMS resend countdown; the timer task decrements it and resets it to 60
     * once it drops below zero.
     */
    int timerTime = 60;
    /**
     * Holds the most recent countdown timer so onDestroy can cancel it.
     */
    private Timer mTimer;
    private EditText mEtTxyzm;
    private ImageView mIvTxyzm;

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
        setContentView(R.layout.activity_yuelao_register);
        // The flag exists only from API 19, which is why this version guard matches the method's
        // annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // initView must run before initEvent, because the listeners are attached to views and
        // adapters that initView creates.
        initView();
        initEvent();
    }

    private void initView() {
        mSpProvince = (Spinner) findViewById(R.id.sp_province);
        mSpCity = (Spinner) findViewById(R.id.sp_city);
        mSpDiqu = (Spinner) findViewById(R.id.sp_diqu);
        tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_register_finish = (TextView) findViewById(R.id.tv_register_finish);
        tv_obtaincode_register = (TextView) findViewById(R.id.tv_obtaincode_register);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_cetainpwd = (EditText) findViewById(R.id.et_certainpwd);

        et_nickname = (EditText) findViewById(R.id.et_nickname);
        mEtRealName = findViewById(R.id.et_real_name);
        mEtIdNumber = findViewById(R.id.et_identification);
        mEtWechat = findViewById(R.id.et_wechat);
        mEtInviteCode = findViewById(R.id.et_invitecode);
        // Prefills the WeChat field when the launching intent carries a weixin extra; otherwise
        // the user must type it, because hasNull rejects an empty value.
        if (getIntent().getStringExtra("weixin") != null) {
            mEtWechat.setText(getIntent().getStringExtra("weixin"));
        }

        rgGander = (RadioGroup) findViewById(R.id.rg_gander);
        rbMan = (RadioButton) findViewById(R.id.rb_man);
        rbWoman = (RadioButton) findViewById(R.id.rb_woman);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mTvRuler = (TextView) findViewById(R.id.tv_ruler);

        // The lists are created before the adapters, so each adapter wraps the same list object
        // that the network callbacks later clear and fill.
        mProvinceList = new ArrayList<>();
        mCityList = new ArrayList<>();
        mProIdList = new ArrayList<>();
        mCityIdList = new ArrayList<>();
        mDiquList = new ArrayList<>();//地区
        mDiquIdList = new ArrayList<>();//地区


        mSpProvinceAdapter = new ArrayAdapter<>(this, R.layout.complist_spinner_style, mProvinceList);
        mSpCityAdapter = new ArrayAdapter<>(this, R.layout.complist_spinner_style, mCityList);
        mSpDiquAdapter = new ArrayAdapter<>(this, R.layout.complist_spinner_style, mDiquList);


        mSpProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpDiquAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        mSpProvince.setAdapter(mSpProvinceAdapter);
        mSpCity.setAdapter(mSpCityAdapter);
        mSpDiqu.setAdapter(mSpDiquAdapter);

        // location and getProvince start asynchronous requests, while initTxyzmDialog builds the
        // dialog that the get-code click shows later; getProvince's result is what eventually
        // fills all three spinners.
        location();
        initTxyzmDialog();
        getProvince();
    }

    private void initEvent() {
        tv_register_finish.setOnClickListener(this);
        mTvRuler.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_obtaincode_register.setOnClickListener(this);
        // sex starts as 1, so a form submitted without touching the radio group sends 1; choosing
        // the woman button changes it to 2, and any other id leaves it unchanged.
        rgGander.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_man:
                        sex = 1;
                        break;
                    case R.id.rb_woman:
                        sex = 2;
                        break;
                    default:
                        break;
                }
            }
        });

        mSpProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the id list filled in step with the province names, so the
                // chosen province's id drives the city request.
                getCity(mProIdList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mSpCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Fetches districts for the chosen city; getCity also requests districts for the
                // first city after a reload, so a district request can come from either path.
                getDiqu(mCityIdList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking the agreement box greys out the finish button and makes it
                // unclickable, so register cannot be reached from the button until the box is
                // checked again.
                if (b) {
                    tv_register_finish.setBackgroundResource(R.drawable.shape_purple_startpusher_purple);
                    tv_register_finish.setClickable(true);
                } else {
                    tv_register_finish.setBackgroundResource(R.drawable.shape_purple_startpusher_gray);
                    tv_register_finish.setClickable(false);
                }
            }
        });

        // Starts with the agreement accepted; if the box was unchecked in the layout, this also
        // fires the listener above and enables the finish button.
        mCheckBox.setChecked(true);
    }

    /**
     * These stay 0.0 until a usable fix arrives, and register sends them as strings such as "0.0"
     * if none did.
     */
    private double latitude;
    private double longitude;

    /**
     * 定位服务
     */
    private void location() {

        //声明LocationClient类
        final LocationClient locationClient = new LocationClient(mActivity);

        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        // Address, location description and POI list are requested, though the listener below
        // reads only longitude and latitude.
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);
        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);

        //注册LocationListener监听器
        BDLocationListener myLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Only GPS, network and offline fixes update the coordinates; any other location
                // type, such as an error result, leaves the previous values.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    longitude = bdLocation.getLongitude();
                    latitude = bdLocation.getLatitude();
                }
                //一定要stop
                locationClient.stop();
            }
        };

        //注册监听函数
        locationClient.registerLocationListener(myLocationListener);
        // start returns before any fix arrives; the listener stops the client on its first
        // callback, whatever the result type, so this is a one-shot request.
        locationClient.start();
    }

    /**
     * Creates a new cancelable loading dialog on each call; register's callbacks dismiss whatever
     * instance mLoadingDialog holds, so this must be called before register.
     */
    private void loadingDialog() {
        //初始化加载框
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText("正在加载...");
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.show();
    }

    /**
     * hasNull fills these from the form, and register and the code requests read them; the
     * get-code click also sets phone.
     */
    private String phone, code, pwd = "", cetainpwd = "", nickname = "", invitecode;
    private String city, province;
    private int sex = 1;

    /**
     * Reads the form into the fields above and returns true at the first missing or invalid entry,
     * after showing a toast that names it; false means all checks passed. The checks run in this
     * order: nickname, phone length, SMS code, password length, password match, WeChat, region,
     * real name, ID number. For example, an 8-character password passes the length check, but a
     * confirm field with a different value stops at the match check.
     */
    private boolean hasNull() {
        nickname = et_nickname.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        code = et_code.getText().toString().trim();
        pwd = et_pwd.getText().toString().trim();
        cetainpwd = et_cetainpwd.getText().toString().trim();
        // A spinner with an empty adapter has no selected item, so null here marks a region that
        // has not been loaded or chosen.
        province = mSpProvince.getSelectedItem() == null ? null : mSpProvince.getSelectedItem().toString();
        city = mSpCity.getSelectedItem() == null ? null : mSpCity.getSelectedItem().toString();


        if (nickname.length() == 0) {
            toast("请填写昵称");
            return true;
        }
        // Only a minimum length is checked: a 10-digit entry fails here, while any entry of 11 or
        // more characters, digits or not, passes.
        if (phone.length() < 11) {
            toast("手机号长度不正确");
            return true;
        }
        if (code == null || code.length() == 0) {
            toast("请填写验证码");
            return true;
        }
        if (pwd.length() < 6) {
            toast("密码最小长度为6位");
            return true;
        }
        // Both values were trimmed, so passwords that differ only in surrounding spaces count as
        // equal.
        if (!cetainpwd.equals(pwd)) {
            toast("两次密码不相同");
            return true;
        }
        if (mEtWechat.getText() == null || mEtWechat.getText().toString().equals("")) {
            toast("请输入您的微信号");
            return true;
        }

        // The district is checked only through its selected item, since it has no name field here;
        // register later reads its id by position.
        if (province == null || city == null || mSpDiqu.getSelectedItem() == null) {
            toast("请选择注册地区");
            return true;
        }

        if (mEtRealName.getText() == null || mEtRealName.getText().toString().equals("")) {
            toast("请填写真实姓名");
            return true;
        } else if (mEtIdNumber.getText() == null || mEtIdNumber.getText().toString().equals("")) {
            toast("请填写身份证号");
            return true;
        }


        return false;
    }

    /**
     * Depends on hasNull having just run, because phone, code, the passwords and nickname come
     * from the fields it filled; region ids are looked up from the id lists at the spinners'
     * current positions.
     */
    private void register() {
        int provinceId = mProIdList.get(mSpProvince.getSelectedItemPosition());
        int cityId = mCityIdList.get(mSpCity.getSelectedItemPosition());
        int diquId = mDiquIdList.get(mSpDiqu.getSelectedItemPosition());
        // An empty invite code is replaced by a fixed default value before sending.
        if (mEtInviteCode.getText() != null && !mEtInviteCode.getText().toString().equals("")) {
            invitecode = mEtInviteCode.getText().toString();
        } else {
            invitecode = "123456";
        }

        // Real name, ID number and invite code travel in this extra map rather than as separate
        // parameters of the register call.
        Map<String, String> map = new HashMap<>();
        map.put("xingming", mEtRealName.getText().toString());
        map.put("cardno", mEtIdNumber.getText().toString());
        map.put("yqcode", invitecode);
        // Sex, the coordinates as decimal strings and the three region ids are passed alongside
        // the form values; the literals 2 and "1" are sent unchanged on every request.
        Http.getInstance().create(GongxiangdanshenAPI.class).register(phone, code, pwd, cetainpwd, nickname, sex, 2,
                longitude + "", latitude + "", provinceId, cityId, diquId, "1", mEtWechat.getText().toString(), map)
                .enqueue(new Callback<RegisterBean>() {
                    @Override
                    public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                        // Every branch dismisses the loading dialog opened by loadingDialog; a
                        // missing body is reported as a network error.
                        if (response.body() == null) {
                            mLoadingDialog.dismiss();
                            toast("网络数据异常");
                            return;
                        }
                        // Success is signalled by the string "true" in returnvalue; on success the
                        // screen closes, otherwise the server message is shown and the form stays
                        // open for correction.
                        if (response.body().getReturnvalue().equals("true")) {
                            mLoadingDialog.dismiss();
                            ToastUtils.showShort(mActivity, "提交成功！请等待审核结果");
                            finish();
                        } else {
                            mLoadingDialog.dismiss();
                            toast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterBean> call, Throwable t) {
                        mLoadingDialog.dismiss();
                        toast("网络数据异常");
                    }
                });
    }

    /**
     * Builds the picture-captcha dialog once; onClick reuses it each time by showing it, clearing
     * the input and loading a fresh image.
     */
    private void initTxyzmDialog() {
        View dialogLayout = View.inflate(this, R.layout.dialog_txyzm, null);
        mEtTxyzm = dialogLayout.findViewById(R.id.et_txyzm);
        mIvTxyzm = dialogLayout.findViewById(R.id.iv_txyzm);
        mTvChange = dialogLayout.findViewById(R.id.tv_change);
        mTvConfirm = dialogLayout.findViewById(R.id.tv_confirm);
        mTxyznDialog = new AlertDialog.Builder(this).create();

        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads a new captcha image for the same phone number.
                getTxyzm();
            }
        });

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry keeps the dialog open with a prompt; a non-empty one closes it
                // and hands off to obtaincode, which does the numeric check.
                if (mEtTxyzm.getText().toString() != null && !mEtTxyzm.getText().toString().equals("")) {
                    mTxyznDialog.dismiss();
                    obtaincode();
                } else {
                    ToastUtils.showShort(mActivity, "请输入图形验证码");
                }
            }
        });

        mTxyznDialog.setCancelable(true);
        mTxyznDialog.setView(dialogLayout);
    }

    /**
     * Requests a captcha image for the current phone value and loads the returned picname into the
     * dialog's image view; a network failure is ignored, leaving the previous image in place.
     */
    private void getTxyzm() {
        Http.getInstance().create(LoginAPI.class).getTxyzm(phone).enqueue(new Callback<TxyzmBean>() {
            @Override
            public void onResponse(Call<TxyzmBean> call, Response<TxyzmBean> response) {
                if (response.body() == null) {
                    toast("网络数据异常");
                } else if (response.body().getReturnvalue().equals("true")) {
                    Glide.with(mActivity).load(response.body().getPicname()).into(mIvTxyzm);
                } else {
                    ToastUtils.showShort(mActivity, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<TxyzmBean> call, Throwable t) {

            }
        });
    }

    /**
     * Parses the captcha entry as an integer, so non-numeric input such as letters is rejected
     * here with a toast and no request is sent.
     */
    private void obtaincode() {
        LoginAPI loginAPI = Http.getInstance().create(LoginAPI.class);
        int txyzm;
        try {
            txyzm = Integer.parseInt(mEtTxyzm.getText().toString());
        } catch (NumberFormatException e) {
            toast("图形验证码不正确");
            return;
        }
        // The literal 1 is sent with the phone and captcha. On success the get-code button is
        // disabled and the countdown starts, on a false returnvalue the server message is shown,
        // and a null body is ignored.
        loginAPI.getSmsCode(phone, 1, txyzm).enqueue(new Callback<GetSmsCodeBean>() {
            @Override
            public void onResponse(Call<GetSmsCodeBean> call, Response<GetSmsCodeBean> response) {
                if (response.body() != null) {
                    if (response.body().getReturnvalue().equals("true")) {
                        tv_obtaincode_register.setText("60s后重新获取");
                        tv_obtaincode_register.setClickable(false);
                        final Timer timer = new Timer();
                        mTimer = timer;
                        // The task runs on the timer's own thread, so it only posts the remaining
                        // seconds to handler, which updates the views on the main thread.
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                // Trace: the first run happens at once and takes 60 to 59, posting
                                // 59; after sixty runs 0 has been posted, and the next run reaches
                                // -1, cancels the timer and restores 60 for the next request.
                                timerTime--;
                                if (timerTime >= 0) {
                                    handler.sendEmptyMessage(timerTime);
                                } else {
                                    timer.cancel();
                                    //超时停止定时器
                                    timerTime = 60;
                                }
                            }
                        };
                        // Zero initial delay and a one-second period, so the label set above is
                        // replaced by the first tick almost at once.
                        timer.schedule(task, 0, 1000);
                        toast("正在获取短信验证码...");
                    } else {
                        toast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetSmsCodeBean> call, Throwable t) {
                toast("网络数据异常");
            }
        });

    }

    //定义handler来设置定时器的效果及时间
    private Handler handler = new Handler() {
        // msg.what carries the seconds left: 0 restores the get-code label and makes it clickable,
        // while any other value shows the count and keeps the button disabled. The handler is
        // created during field initialisation, so it is bound to the looper of the thread that
        // constructs the activity.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                tv_obtaincode_register.setText("获取验证码");
                tv_obtaincode_register.setClickable(true);
            } else {
                tv_obtaincode_register.setText(msg.what + "秒后重新获取");
                tv_obtaincode_register.setClickable(false);
            }
        }
    };

    /**
     * 获取省份地区列表
     */
    private void getProvince() {
        // The literal 1 is passed to the province list call as given. Ids arrive as strings and
        // are parsed, and names and ids are appended in the same loop so their positions stay
        // aligned.
        Http.getInstance().create(SysAPI.class).provinceList(1).enqueue(new Callback<ProviceListBean>() {
            @Override
            public void onResponse(Call<ProviceListBean> call, Response<ProviceListBean> response) {

                ProviceListBean bean = response.body();
                if (bean != null && bean.getReturnvalue().equals("true")) {
                    for (int i = 0; i < bean.getList().size(); i++) {
                        mProIdList.add(Integer.parseInt(bean.getList().get(i).getProvince_id()));
                        mProvinceList.add(bean.getList().get(i).getProvince_name());
                    }

                    // Refreshing the adapter lets the spinner show the provinces; when the spinner
                    // then reports a selection, its listener requests that province's cities.
                    mSpProvinceAdapter.notifyDataSetChanged();
                }
            }
            // A failure leaves the province spinner empty, which makes hasNull report the region
            // as missing.
            @Override
            public void onFailure(Call<ProviceListBean> call, Throwable t) {

            }
        });
    }

    /**
     * 获取城市列表
     */
    private void getCity(int proId) {
        Http.getInstance().create(SysAPI.class).cityList(proId, 1).enqueue(new Callback<CityListBean>() {
            @Override
            public void onResponse(Call<CityListBean> call, Response<CityListBean> response) {
                CityListBean bean = response.body();
                if (bean != null && bean.getReturnvalue().equals("true")) {
                    // Both lists are cleared together before refilling, so a shorter new list
                    // cannot leave stale names paired with the wrong ids.
                    mCityList.clear();
                    mCityIdList.clear();
                    for (int i = 0; i < bean.getList().size(); i++) {
                        mCityList.add(bean.getList().get(i).getCity_name());
                        mCityIdList.add(Integer.parseInt(bean.getList().get(i).getCity_id()));
                    }

                    mSpCityAdapter.notifyDataSetChanged();
                    //默认选第一个
                    mSpCity.setSelection(0);
                    //请求对应地区
                    if (!mCityIdList.isEmpty()) {
                        getDiqu(mCityIdList.get(0));
                    }
                }
            }

            @Override
            public void onFailure(Call<CityListBean> call, Throwable t) {

            }
        });
    }

    /**
     * 获取地区列表
     */
    private void getDiqu(int cid) {
        Http.getInstance().create(SysAPI.class).diquList(cid).enqueue(new Callback<DiquListBean>() {
            @Override
            public void onResponse(Call<DiquListBean> call, Response<DiquListBean> response) {
                DiquListBean bean = response.body();
                if (bean != null && bean.getReturnvalue().equals("true")) {
                    // Cleared and refilled in step, as with cities, so the district spinner's
                    // position maps straight to mDiquIdList.
                    mDiquList.clear();

                    mDiquIdList.clear();
                    for (int i = 0; i < bean.getList().size(); i++) {
                        mDiquList.add(bean.getList().get(i).getArea_name());
                        mDiquIdList.add(Integer.parseInt(bean.getList().get(i).getArea_id()));
                    }
                    mSpDiquAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<DiquListBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_obtaincode_register://获取验证码
                // The phone is read here so that getTxyzm and obtaincode, which use this field,
                // act on the number currently in the box.
                phone = et_phone.getText().toString().trim();
                if (phone.length() < 11) {
                    toast("手机号不合法");
                } else {
                    // The background is set after show because the dialog's window is used only
                    // once it is displayed; the input is cleared so an earlier captcha entry is
                    // not resent.
                    mTxyznDialog.show();
                    mTxyznDialog.getWindow().setBackgroundDrawableResource(R.drawable.corner5white);
                    mEtTxyzm.setText(null);
                    getTxyzm();
                }
                break;
            case R.id.tv_ruler:
                // The rules screen receives flag 1 as given.
                startActivity(new Intent(this, JoinRulerActivity.class).putExtra("flag", 1));
                break;
            case R.id.tv_register_finish:
                // The loading dialog opens only after validation passes, and before register, so
                // its callbacks have a dialog to dismiss.
                if (!hasNull()) {
                    loadingDialog();
                    register();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 启动当前Activity
     *
     * @param activity 用于启动Activity时传入（this）
     * @param data     注册方式register
     */
    public static void intent(Activity activity, String data) {
        // Callers start this screen through here, passing the registration mode under the register
        // key.
        Intent intent = new Intent();
        intent.setClass(activity, YuelaoRegisterActivity.class);
        intent.putExtra(REGISTER, data);
        // The caller must be a LoginActivity, otherwise this cast throws before the activity
        // starts. The reference is kept in a static field until this screen is destroyed.
        loginActivity = (LoginActivity) activity;
        activity.startActivity(intent);
    }

    /**
     * Shows a short toast; the validation and network messages in this screen go through here or
     * through ToastUtils.showShort.
     */
    public void toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown timer and drops queued countdown messages so neither touches the
        // views after the activity is gone, then clears the static launcher reference.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        loginActivity = null;
    }

}
