/*
 * Collects a registration form with phone verification, identity fields and a three-level
 * province/city/district location, then submits it in one request. Startup builds the form, starts
 * a one-shot location fix, prepares the image-captcha dialog and fetches provinces. Selecting a
 * province fetches its cities, and a new city list fetches districts for its first city.
 * Requesting an SMS code goes through the captcha dialog, whose confirm button sends the typed
 * digits with the phone number and starts a 60-second countdown driven by a Timer and the Handler.
 * Submitting runs hasNull to validate and capture fields, then register maps the spinner positions
 * to ids.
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

//名人注册
public class CelebrityRegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView tv_back;
    private TextView tv_obtaincode_register;//获取验证码
    /**
     * Static reference set by intent() and cleared in onDestroy; it outlives any one instance of
     * this activity.
     */
    private static LoginActivity loginActivity;
    private EditText et_nickname,et_phone,et_code,et_pwd,et_cetainpwd,mEtInviteCode,
            mEtTrueName,mEtIdentifyCode,mEtPosition,mEtEnterpriseCode,mEtWechat;
    /**
     * Initial empty strings are overwritten by hasNull before register reads them.
     */
    private String pwd = "";
    private String cetainpwd = "";
    private String nickname = "";
    private String invitecode = "";
    /**
     * Set both by the SMS-code click and by hasNull; getTxyzm and obtaincode use whatever the
     * click handler last stored.
     */
    private String phone;
    private String code;
    private CheckBox mCheckBox;
    private TextView mTvRuler,mTvFinishRegister;
    private double longitude;
    private double latitude;
    private RadioGroup rgGander;
    private RadioButton rbMan,rbWoman;
    private String province;
    private String city;
    private Spinner mSpProvince,mSpCity,mSpDiqu;
    /**
     * Each name list is kept in step with the id list below it, so a spinner position indexes both
     * lists.
     */
    private List<String> mProvinceList;
    private List<String> mCityList;
    private List<String> mDiquList;
    private List<Integer> mProIdList;
    private List<Integer> mCityIdList;
    private List<Integer> mDiquIdList;
    private ArrayAdapter<String> mSpProvinceAdapter;
    private ArrayAdapter<String> mSpCityAdapter;
    private ArrayAdapter<String> mSpDiquAdapter;
    private LoadingDialog mLoadingDialog;

    /**
     * Extra key under which intent() stores its data argument.
     */
    private static String REGISTER = "register";

    /**
     * Captured at construction so the anonymous callbacks can pass the activity as a context.
     */
    private Activity mActivity=this;

    private EditText mEtTxyzm;
    private ImageView mIvTxyzm;

    private TextView mTvChange,mTvConfirm;
    private AlertDialog mTxyznDialog;


    /**
     * Sets or clears only the translucent-status bit, using OR to add it and AND with the inverted
     * mask to remove it, so the window's other flags are kept.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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
        setContentView(R.layout.activity_celebrity_register);
        // The flag and the annotated helper both target API 19, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            setTranslucentStatus(true);
        }

        initView();
        initEvent();
    }
    private void initView(){
        tv_back= (ImageView) findViewById(R.id.iv_back);
        tv_obtaincode_register= (TextView) findViewById(R.id.tv_obtaincode_register);

        et_nickname= (EditText) findViewById(R.id.et_nickname);
        et_phone= (EditText) findViewById(R.id.et_phone);
        et_code= (EditText) findViewById(R.id.et_code);
        et_pwd= (EditText) findViewById(R.id.et_pwd);
        et_cetainpwd= (EditText) findViewById(R.id.et_certainpwd);

        mEtInviteCode= (EditText) findViewById(R.id.et_invitecode);
        mEtTrueName= (EditText) findViewById(R.id.et_real_name);
        mEtIdentifyCode= (EditText) findViewById(R.id.et_identification);
        mEtPosition= (EditText) findViewById(R.id.et_identify_in_company);
        mEtEnterpriseCode= (EditText) findViewById(R.id.et_enterprise_code);
        mEtWechat= (EditText) findViewById(R.id.et_wechat);

        // Prefills the WeChat field when the caller supplied a "weixin" extra.
        if(getIntent().getStringExtra("weixin")!=null){
            mEtWechat.setText(getIntent().getStringExtra("weixin"));
        }

        rgGander= (RadioGroup) findViewById(R.id.rg_gander);
        rbMan= (RadioButton) findViewById(R.id.rb_man);
        rbWoman= (RadioButton) findViewById(R.id.rb_woman);
        mTvFinishRegister= (TextView) findViewById(R.id.tv_register_finish);
        mCheckBox= (CheckBox) findViewById(R.id.checkbox);
        mTvRuler= (TextView) findViewById(R.id.tv_ruler);
        mSpProvince= (Spinner) findViewById(R.id.sp_province);
        mSpCity= (Spinner) findViewById(R.id.sp_city);
        mSpDiqu= (Spinner) findViewById(R.id.sp_diqu);


        mProvinceList=new ArrayList<>();
        mCityList=new ArrayList<>();
        mProIdList=new ArrayList<>();
        mCityIdList=new ArrayList<>();
        mDiquList=new ArrayList<>();
        mDiquIdList=new ArrayList<>();

        // The adapters wrap the list objects themselves, so later changes made by getProvince,
        // getCity and getDiqu appear after notifyDataSetChanged without setting the adapters
        // again.
        mSpProvinceAdapter=new ArrayAdapter<String>(this,R.layout.complist_spinner_style,mProvinceList);
        mSpCityAdapter=new ArrayAdapter<String>(this,R.layout.complist_spinner_style,mCityList);
        mSpDiquAdapter=new ArrayAdapter<String>(this,R.layout.complist_spinner_style,mDiquList);

        mSpProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpDiquAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpProvince.setAdapter(mSpProvinceAdapter);
        mSpCity.setAdapter(mSpCityAdapter);
        mSpDiqu.setAdapter(mSpDiquAdapter);

        // The dialog must exist before the code button can show it; getProvince starts the
        // province, city and district cascade.
        location();
        initTxyzmDialog();
        getProvince();
    }
    private void initEvent(){
        tv_back.setOnClickListener(this);
        mTvFinishRegister.setOnClickListener(this);
        mTvRuler.setOnClickListener(this);
        tv_obtaincode_register.setOnClickListener(this);

        // Maps the male button to 1 and the female button to 2; any other id leaves sex unchanged.
        rgGander.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb_man:
                        sex=1;
                        break;
                    case R.id.rb_woman:
                        sex=2;
                        break;
                }
            }
        });
        // The agreement box gates submission: unchecking it greys out the finish button and makes
        // it unclickable.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mTvFinishRegister.setBackgroundResource(R.drawable.shape_purple_startpusher_purple);
                    mTvFinishRegister.setClickable(true);
                }else{
                    mTvFinishRegister.setBackgroundResource(R.drawable.shape_purple_startpusher_gray);
                    mTvFinishRegister.setClickable(false);
                }
            }
        });
        // Position i indexes mProIdList, which getProvince fills in step with the names, so the
        // matching province id is sent to getCity.
        mSpProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getCity(mProIdList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Same pattern for cities; getCity also requests districts for the first city directly
        // after it refills the list.
        mSpCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getDiqu(mCityIdList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs after the listener is registered, so a change to checked applies the enabled style
        // and makes the button clickable.
        mCheckBox.setChecked(true);
    }
    /**
     * Builds a new dialog on each call; register's callbacks dismiss it, so this must run before
     * register.
     */
    private void loadingDialog(){
        mLoadingDialog=new LoadingDialog(this);
        mLoadingDialog.setText("正在加载...");
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.show();
    }
    /**
     * Returns true when any check fails and shows only the first failing message; returns false
     * only when every check passes. It also stores the trimmed nickname, phone, code, passwords,
     * province and city in fields that register sends. Example: a 10-digit phone fails at the
     * length check; 11 or more digits pass, since only a minimum is enforced.
     */
    private boolean hasNull(){
        boolean hasNull=true;
        nickname=et_nickname.getText().toString().trim();
        phone=et_phone.getText().toString().trim();
        code=et_code.getText().toString().trim();
        pwd=et_pwd.getText().toString().trim();
        cetainpwd=et_cetainpwd.getText().toString().trim();
        // getSelectedItem is null while a spinner has no items, for example before the province
        // list has arrived.
        province=mSpProvince.getSelectedItem()!=null?mSpProvince.getSelectedItem().toString():null;
        city=mSpCity.getSelectedItem()!=null?mSpCity.getSelectedItem().toString():null;
        if(nickname.length()==0){
            toast("昵称不能为空");
        }else if(phone.length()<11){
            toast("手机号长度不正确");
        }else if(code.length()==0){
            toast("请填写验证码");
        }else if(pwd.length()<6){
            toast("密码最小长度为6位");
        }else if(!cetainpwd.equals(pwd)){
            toast("两次密码不相同");
        }else if(mEtWechat.getText()==null || mEtWechat.getText().toString().equals("")){
            toast("请输入您的微信号");
        }else if(province==null || city==null || mSpDiqu.getSelectedItem()==null){
            toast("请选择注册地区");
        }else if(mEtTrueName.getText().toString().length()==0){
            toast("请填写真实姓名");
        }else if(mEtIdentifyCode.getText().toString().length()==0){
            toast("请填写身份证号");
        }else if(mEtPosition.getText().toString().length()==0){
            toast("请填写企业身份");
        }else{
            hasNull=false;
        }
        return hasNull;
    }
    /**
     * One-shot fix: the listener stops the client after its first callback whatever the result, so
     * the coordinates change at most once. If no accepted result arrives, longitude and latitude
     * stay 0.0 and register sends "0.0".
     */
    private void location(){
        final LocationClient locationClient=new LocationClient(mActivity);
        LocationClientOption option=new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Coordinates are copied only for these three location type codes; any other
                // result leaves the previous values.
                if(bdLocation.getLocType()==61 || bdLocation.getLocType()==161 ||  bdLocation.getLocType()==66){
                    longitude=bdLocation.getLongitude();
                    latitude=bdLocation.getLatitude();
                }
                locationClient.stop();
            }
        });
        locationClient.start();
    }
    /**
     * Seconds left in the countdown; the timer thread decrements it and restores 60 once it drops
     * below zero.
     */
    int timerTime=60;
    private Timer mTimer;
    /**
     * Created in a field initializer on the main thread, so handleMessage runs there. Message what
     * carries the seconds left: 0 restores the button, any other value shows the countdown and
     * blocks clicks.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0){
                tv_obtaincode_register.setText("获取验证码");
                tv_obtaincode_register.setClickable(true);
            }else{
                int time=msg.what;
                tv_obtaincode_register.setText(time+"秒后重新获取");
                tv_obtaincode_register.setClickable(false);
            }
        }
    };

    /**
     * Relies on phone having been captured by the click handler. The captcha input is parsed as an
     * int, so empty, non-numeric or out-of-range text aborts with a toast and sends no request.
     */
    private void obtaincode(){
        LoginAPI loginAPI=Http.getInstance().create(LoginAPI.class);
        int txyzm;
        try {
            txyzm=Integer.parseInt(mEtTxyzm.getText().toString());
        } catch (NumberFormatException e) {
            toast("图形验证码不正确");
            return;
        }
        loginAPI.getSmsCode(phone,1,txyzm).enqueue(new Callback<GetSmsCodeBean>() {
            @Override
            public void onResponse(Call<GetSmsCodeBean> call, Response<GetSmsCodeBean> response) {
                if(response!=null && response.body()!=null){
                    // Only a "true" return value starts the countdown; any other reply shows the
                    // server message and leaves the button clickable.
                    if (response.body().getReturnvalue().equals("true")){
                        tv_obtaincode_register.setText("60s后重新获取");
                        tv_obtaincode_register.setClickable(false);
                        final Timer timer = new Timer();
                        // Keeps the latest timer so onDestroy can cancel it.
                        mTimer = timer;
                        // Runs on the timer's background thread, so the UI changes go through the
                        // handler. With delay 0 and period 1000 ms, the first tick sends 59 and
                        // the 59th tick sends 0, which re-enables the button. The next tick
                        // reaches -1, cancels the timer and resets timerTime to 60 for the next
                        // request.
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                timerTime--;
                                if (timerTime >= 0) {
                                    handler.sendEmptyMessage(timerTime);
                                } else {
                                    timer.cancel();
                                    timerTime=60;
                                }
                            }

                        };
                        timer.schedule(task, 0, 1000);
                        toast("正在获取短信验证码...");
                    }else{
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

    /**
     * Built once and reused each time it opens; its views are fields so the click handler can
     * clear the input and getTxyzm can load images.
     */
    private void initTxyzmDialog(){
        View dialogLayout= View.inflate(this,R.layout.dialog_txyzm,null);
        mEtTxyzm= (EditText) dialogLayout.findViewById(R.id.et_txyzm);
        mIvTxyzm= (ImageView) dialogLayout.findViewById(R.id.iv_txyzm);
        mTvChange= (TextView) dialogLayout.findViewById(R.id.tv_change);
        mTvConfirm= (TextView) dialogLayout.findViewById(R.id.tv_confirm);
        mTxyznDialog=new AlertDialog.Builder(this).create();
        // Fetches a new image for the same phone number.
        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTxyzm();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input keeps the dialog open with a hint; otherwise the dialog closes
                // before the SMS request is sent.
                if(mEtTxyzm.getText().toString()==null || mEtTxyzm.getText().toString().equals("")){
                    ToastUtils.showShort(mActivity,"请输入图形验证码");
                }else{
                    mTxyznDialog.dismiss();
                    obtaincode();
                }
            }
        });
        mTxyznDialog.setCancelable(true);
        mTxyznDialog.setView(dialogLayout);
    }
    /**
     * Requests a captcha for the current phone. On success Glide loads the returned picname into
     * the dialog's image view; an unsuccessful reply shows the server message.
     */
    private void getTxyzm(){
        LoginAPI loginAPI=Http.getInstance().create(LoginAPI.class);
        Call<TxyzmBean> seedCall=loginAPI.getTxyzm(phone);
        seedCall.enqueue(new Callback<TxyzmBean>() {
            @Override
            public void onResponse(Call<TxyzmBean> call, Response<TxyzmBean> response) {
                if(response.body()==null){
                    toast("网络数据异常");
                }else if(response.body().getReturnvalue().equals("true")){
                    Glide.with(mActivity).load(response.body().getPicname()).into(mIvTxyzm);
                }else{
                    ToastUtils.showShort(mActivity,response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<TxyzmBean> call, Throwable t) {
                toast("网络数据异常");
            }
        });
    }
    /**
     * Appends without clearing, so it relies on being called once, from initView. Ids arrive as
     * strings and are parsed to ints; a non-numeric id would throw inside the callback.
     */
    private void getProvince(){
        Http.getInstance().create(SysAPI.class).provinceList(1).enqueue(new Callback<ProviceListBean>() {
            @Override
            public void onResponse(Call<ProviceListBean> call, Response<ProviceListBean> response) {
                ProviceListBean bean=response.body();
                if(bean!=null && bean.getReturnvalue().equals("true")){
                    for (int i = 0; i <bean.getList().size() ; i++) {
                        mProIdList.add(Integer.parseInt(bean.getList().get(i).getProvince_id()));
                        mProvinceList.add(bean.getList().get(i).getProvince_name());
                    }
                    mSpProvinceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ProviceListBean> call, Throwable t) {
                toast("网络数据异常");
            }
        });
    }
    /**
     * Replaces both city lists, resets the selection to the first city and requests its districts.
     * Failures are ignored here, unlike the province request.
     */
    private void getCity(int proId){
        Http.getInstance().create(SysAPI.class).cityList(proId,1).enqueue(new Callback<CityListBean>() {
            @Override
            public void onResponse(Call<CityListBean> call, Response<CityListBean> response) {
                CityListBean bean=response.body();
                if(bean!=null && bean.getReturnvalue().equals("true")){
                    mCityList.clear();
                    mCityIdList.clear();
                    for (int i = 0; i <bean.getList().size() ; i++) {
                        mCityList.add(bean.getList().get(i).getCity_name());
                        mCityIdList.add(Integer.parseInt(bean.getList().get(i).getCity_id()));
                    }
                    mSpCityAdapter.notifyDataSetChanged();
                    mSpCity.setSelection(0);
                    // An empty city list leaves the district lists as they were.
                    if(!mCityIdList.isEmpty()){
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
     * Refills district names and ids in step; on failure or an unsuccessful reply the previous
     * districts remain.
     */
    private void getDiqu(int cid){
        Http.getInstance().create(SysAPI.class).diquList(cid).enqueue(new Callback<DiquListBean>() {
            @Override
            public void onResponse(Call<DiquListBean> call, Response<DiquListBean> response) {
                DiquListBean bean=response.body();
                if(bean!=null && bean.getReturnvalue().equals("true")){
                    mDiquList.clear();
                    mDiquIdList.clear();
                    for (int i = 0; i <bean.getList().size() ; i++) {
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

    /**
     * Call only after hasNull returns false. That guarantees all three spinners have a selection,
     * so the positions index the id lists, and it fills the phone, code, password and nickname
     * fields sent below.
     */
    private void register(){
        int pro=mProIdList.get(mSpProvince.getSelectedItemPosition());
        int city=mCityIdList.get(mSpCity.getSelectedItemPosition());
        int diqu=mDiquIdList.get(mSpDiqu.getSelectedItemPosition());
        // An empty invite code is replaced by the fixed fallback "123456".
        invitecode=mEtInviteCode.getText()!=null && !(mEtInviteCode.getText().toString().equals(""))?mEtInviteCode.getText().toString():"123456";

        //星级美女提交信息
        Map<String,String> param=new HashMap<>();
        param.put("xingming",mEtTrueName.getText().toString());
        param.put("cardno",mEtIdentifyCode.getText().toString());
        param.put("enterprisecode",mEtEnterpriseCode.getText().toString());
        param.put("position",mEtPosition.getText().toString());
        param.put("yqcode",invitecode);
        // Coordinates are turned into strings by concatenation; for example, 116.4 becomes
        // "116.4".
        Http.getInstance().create(GongxiangdanshenAPI.class).register(phone,code,pwd,cetainpwd,nickname,sex,2,longitude+"",latitude+"",pro,city,diqu,"2",mEtWechat.getText().toString(),param).enqueue(new Callback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                // Every path dismisses the dialog opened by loadingDialog; only a "true" reply
                // closes the activity.
                if(response.body()==null){
                    mLoadingDialog.dismiss();
                    toast("网络数据异常");
                    return;
                }
                if(response.body().getReturnvalue().equals("true")){
                    mLoadingDialog.dismiss();
                    ToastUtils.showShort(mActivity,"提交成功！请等待审核结果");
                    finish();
                }else{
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
     * Entry point. It casts the caller to LoginActivity, so a caller of any other Activity type
     * throws ClassCastException before anything starts.
     */
    public static void intent(Activity activity , String data){
        Intent intent=new Intent();
        intent.setClass(activity,CelebrityRegisterActivity.class);
        intent.putExtra(REGISTER,data);
        loginActivity=(LoginActivity)activity;
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Checks only that the phone has at least 11 characters. It then clears the previous
            // captcha input and fetches a new image each time the dialog opens.
            case R.id.tv_obtaincode_register:
                phone=et_phone.getText().toString().trim();
                if(phone.length()<11){
                    toast("手机号不合法");
                }else{
                    mTxyznDialog.show();
                    // Gives the dialog window a rounded white background.
                    mTxyznDialog.getWindow().setBackgroundDrawableResource(R.drawable.corner5white);
                    mEtTxyzm.setText(null);
                    getTxyzm();
                }
                break;
            case R.id.tv_ruler:
                startActivity(new Intent(this,JoinRulerActivity.class).putExtra("flag",1));
                break;
            // Clicks reach this case only while the checkbox leaves the button clickable.
            case R.id.tv_register_finish:
                if(!hasNull()){
                    loadingDialog();
                    register();
                }
                break;
        }
    }
    private void toast(String str){
        Toast.makeText(this,str,Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancels the countdown timer and drops pending handler messages so that no late tick updates
     * the views after destruction; it also clears the static reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mTimer!=null){
            mTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        loginActivity=null;
    }

    /**
     * The default 1 matches the male case in the gender listener, so a form submitted without
     * touching gender sends 1.
     */
    private int sex=1;
}
