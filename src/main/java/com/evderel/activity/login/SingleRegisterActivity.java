/*
 * Drives a sign-up screen: the user fills a form, confirms a picture code to request an SMS code,
 * picks province, city and area from chained spinners, and submits everything to a registration
 * endpoint. Spinner contents come from asynchronous requests, where choosing a province loads its
 * cities and choosing a city loads its areas, and each name list stays aligned by index with an id
 * list. A successful registration stores the returned chat credentials, logs into the chat client
 * on a worker thread and, once that succeeds, opens the main screen and finishes this one. A
 * single location fix taken at start supplies the coordinates sent with the form.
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
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.main.MainActivity;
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
import com.evderel.util.SharedPrefUtil;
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

public class SingleRegisterActivity extends Activity implements View.OnClickListener {

    /**
     * Static reference set by intent() from the launching screen and cleared in onDestroy, so it
     * only holds a value while a sign-up screen started that way is alive.
     */
    private static LoginActivity loginActivity;
    private TextView tv_register_finish;
    private TextView tv_obtaincode_register;
    private ImageView tv_back;
    private EditText et_phone;
    private EditText et_code;
    private EditText et_pwd;
    private EditText et_cetainpwd;
    private EditText et_nickname;
    private EditText et_invitecode;
    private RadioGroup rgGander;
    private RadioButton rbMan;
    private RadioButton rbWoman;
    private CheckBox mCheckBox;
    private TextView mTvRuler;
    private Spinner mSpProvince;
    private Spinner mSpCity;
    private Spinner mSpDiqu;
    /**
     * Names shown in the province spinner; mProIdList holds the matching ids at the same
     * positions, so position i of the spinner maps to mProIdList.get(i). The city and area list
     * pairs follow the same rule.
     */
    private List<String> mProvinceList;
    private List<String> mCityList;
    private List<Integer> mProIdList;
    private List<Integer> mCityIdList;
    private List<String> mDiquList;
    private List<Integer> mDiquIdList;
    private ArrayAdapter<String> mSpProvinceAdapter;
    private ArrayAdapter<String> mSpCityAdapter;
    private ArrayAdapter<String> mSpDiquAdapter;
    private LoadingDialog mLoadingDialog;
    private String phone;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String code;
    /**
     * REGISTER is the extra key under which intent() passes its data string to this screen.
     */
    private static int REQUEST_CODE_PICK_CITY = 1;
    private static String REGISTER = "register";
    /**
     * Kept so anonymous callbacks and listeners can pass this activity as a context without
     * qualifying it.
     */
    private Activity mActivity = this;
    private EditText mEtWechat;
    private EditText mEtTxyzm;
    private ImageView mIvTxyzm;
    private TextView mTvChange;
    private TextView mTvConfirm;
    private AlertDialog mTxyznDialog;

    /**
     * Only called when the platform level is at least KITKAT, which the check in onCreate
     * guarantees.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // ORing the bit turns translucency on without disturbing other window flags; ANDing with
        // its complement clears just that bit.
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
        setContentView(R.layout.activity_single_register);
        // Translucency must be set after setContentView, since it changes attributes of the window
        // that now holds the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Registers this screen with the application object, which keeps track of open activities.
        EvdeRelApp.getInstance().addActivity(this);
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
        et_invitecode = (EditText) findViewById(R.id.et_invitecode);
        mEtWechat = (EditText) findViewById(R.id.et_wechat);
        // Prefills the WeChat field when the launching intent carries a "weixin" extra; otherwise
        // the field starts empty and hasNull will ask for it.
        if (getIntent().getStringExtra("weixin") != null) {
            mEtWechat.setText(getIntent().getStringExtra("weixin"));
        }
        rgGander = (RadioGroup) findViewById(R.id.rg_gander);
        rbMan = (RadioButton) findViewById(R.id.rb_man);
        rbWoman = (RadioButton) findViewById(R.id.rb_woman);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mTvRuler = (TextView) findViewById(R.id.tv_ruler);

        mProvinceList = new ArrayList<>();
        mCityList = new ArrayList<>();
        mProIdList = new ArrayList<>();
        mCityIdList = new ArrayList<>();
        mDiquList = new ArrayList<>();
        mDiquIdList = new ArrayList<>();
        // Each adapter wraps its list directly, so filling or clearing the list and then calling
        // notifyDataSetChanged is how the spinner contents are refreshed.
        mSpProvinceAdapter = new ArrayAdapter<>(this,R.layout.complist_spinner_style,mProvinceList);
        mSpCityAdapter = new ArrayAdapter<>(this,R.layout.complist_spinner_style,mCityList);
        mSpDiquAdapter = new ArrayAdapter<>(this,R.layout.complist_spinner_style,mDiquList);

        mSpProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpDiquAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//simple_spinner_dropdown_item系统自带的样式

        mSpProvince.setAdapter(mSpProvinceAdapter);
        mSpCity.setAdapter(mSpCityAdapter);
        mSpDiqu.setAdapter(mSpDiquAdapter);
        // Starts the location request now so coordinates are likely set by the time the form is
        // submitted; if no fix arrives, latitude and longitude stay 0.0.
        location();

        // The picture-code dialog is built once here and only shown later from onClick, so its
        // views exist before any click handler touches them.
        initTxyzmDialog();
        // Loads provinces; when the list arrives and the spinner selects its first entry, the
        // selection listener below cascades into loading cities and then areas.
        getProvince();
    }

    private void initEvent() {
        tv_register_finish.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_obtaincode_register.setOnClickListener(this);
        mTvRuler.setOnClickListener(this);

        // Maps the checked radio button to the sex code sent on registration: 1 for man, 2 for
        // woman; any other id leaves sex unchanged.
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
                }
            }
        });

        // The agreement checkbox gates submission: unchecking greys out the finish button and
        // makes it unclickable, checking restores the purple style and clickability.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tv_register_finish.setBackgroundResource(R.drawable.shape_purple_startpusher_purple);
                    tv_register_finish.setClickable(true);
                } else {
                    tv_register_finish.setBackgroundResource(R.drawable.shape_purple_startpusher_gray);
                    tv_register_finish.setClickable(false);
                }
            }
        });
        // Set after the listener is attached, so if this changes the state the listener runs and
        // styles the finish button as enabled.
        mCheckBox.setChecked(true);

        // Position i indexes mProIdList, which getProvince fills in step with the names, so the id
        // matches the chosen province.
        mSpProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each new province selection triggers a fresh city request; getCity clears and
                // refills the city lists when the answer arrives.
                getCity(mProIdList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Loads the areas of the chosen city; getCity also calls getDiqu for the first
                // city after refilling, so the same area request can be sent twice.
                getDiqu(mCityIdList.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Requests one position fix from the Baidu location client and stores it in latitude and
     * longitude for register().
     */
    private void location() {
        //采用百度地图进行定位
        final LocationClient locationClient = new LocationClient(mActivity);
        // Asks for high-accuracy positioning with GPS, address details and coordinates of type
        // "bd09ll".
        LocationClientOption option = new LocationClientOption();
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
                // Coordinates are copied only for location types 61, 161 or 66; any other result
                // leaves the previous values, initially 0.0.
                if (bdLocation.getLocType() == 61 || bdLocation
                        .getLocType() == 161 || bdLocation
                        .getLocType() == 66) {
                    longitude = bdLocation.getLongitude();
                    latitude = bdLocation.getLatitude();
                }
                // Stopping inside the callback makes this a one-shot request: the client is
                // stopped after the first result, whether or not it was usable.
                locationClient.stop();
            }
        });
        locationClient.start();
    }

    /**
     * Creates a new cancellable loading dialog on each call and keeps it in mLoadingDialog, which
     * the registration callbacks dismiss.
     */
    private void loadingDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText("正在加载...");
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.show();
    }

    /**
     * Validates the form and returns true at the first problem after showing a toast, so only one
     * message appears per tap. It also copies the trimmed field values into the fields that
     * register() sends, so it must run before register().
     */
    private boolean hasNull() {
        boolean isNull = false;
        nickname = et_nickname.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        code = et_code.getText().toString().trim();
        pwd = et_pwd.getText().toString().trim();
        cetainpwd = et_cetainpwd.getText().toString().trim();
        invitecode = et_invitecode.getText().toString().trim();

        // A spinner with an empty list has no selected item, so province or city becomes null;
        // that is how an unfinished region load is detected below.
        province = mSpProvince.getSelectedItem() == null ? null : mSpProvince.getSelectedItem().toString();
        city = mSpCity.getSelectedItem() == null ? null : mSpCity.getSelectedItem().toString();
        // Checks run in a fixed order: nickname, phone length, SMS code, password length, matching
        // confirmation, WeChat id, region, invite code. For example a 10-digit phone fails the "<
        // 11" check even if later fields are also empty.
        if (nickname.length() == 0) {
            toast("请填写昵称");
            return isNull = true;
        } else if (phone.length() < 11) {
            toast("手机号长度不正确");
            return isNull = true;
        } else if (code.length() == 0) {
            toast("请填写验证码");
            return isNull = true;
        } else if (pwd.length() < 6) {
            toast("密码最小长度为6位");
            return isNull = true;
        } else if (!cetainpwd.equals(pwd)) {
            toast("两次密码不相同");
            return isNull = true;
        }else if(mEtWechat.getText() == null || mEtWechat.getText().toString().equals("")){
            toast("请输入您的微信号");
            return isNull = true;
        }else if (province == null || city == null || mSpDiqu.getSelectedItem() == null) {
            toast("请选择注册地区");
            return isNull = true;
        } else if (invitecode == null || invitecode.equals("")) {
            isNull = true;
            toast("请填写月老邀请码，若没有月老邀请码请填123456");
            return isNull;
        }
        // Reached only when every check passed, so this returns false.
        return isNull;
    }

    /**
     * 注册
     */
    private void register() {
        // Positions come from the spinners and ids from the parallel lists; hasNull has already
        // checked that each spinner has a selection.
        int proId = mProIdList.get(mSpProvince.getSelectedItemPosition());
        int cityId = mCityIdList.get(mSpCity.getSelectedItemPosition());
        int diquId = mDiquIdList.get(mSpDiqu.getSelectedItemPosition());
        // The invite code travels in a map parameter rather than as a fixed argument of the call.
        Map<String, String> map = new HashMap<>();
        map.put("yqcode", invitecode);
        // Sends the form with the location as decimal strings, for example 0.0 and 0.0 when no fix
        // arrived, plus the three region ids.
        Http.getInstance()
                .create(GongxiangdanshenAPI.class)
                .register(phone, code, pwd, cetainpwd, nickname, sex, 2, longitude + "", latitude + "",
                        proId, cityId, diquId, "0", mEtWechat.getText().toString(), map)
                .enqueue(new Callback<RegisterBean>() {
                    @Override
                    public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                        // A missing body counts as a network error; the loading dialog is
                        // dismissed so the user can retry.
                        if (response.body() == null) {
                            mLoadingDialog.dismiss();
                            toast("网络数据异常");
                            return;
                        }
                        // The server signals success with the string "true" in the return value;
                        // anything else falls through to showing the server message.
                        if (response.body().getReturnvalue().equals("true")) {
                            final RegisterBean body = response.body();
                            // The user id arrives as a string and is parsed to an int; non-numeric
                            // text would throw here.
                            EvdeRelApp.setUserId(Integer.parseInt(body.getUserid()));

                            // The returned uuid and password are the chat account credentials;
                            // they are saved in preferences under "hxid" and "hxpwd" before the
                            // chat login is attempted.
                            final String username = body.getUuid(); //环信帐号
                            final String password = body.getPassword();  //环信密码
                            SharedPrefUtil.putString(getApplication(), "hxid", username);
                            SharedPrefUtil.putString(getApplication(), "hxpwd", password);

                            // The chat login runs on a new thread; its callbacks are what move the
                            // flow forward, and exceptions thrown by the login call are only
                            // printed.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        // Registration has already succeeded on the server at this
                                        // point, so a chat login error leaves the user registered
                                        // but still on this screen.
                                        EMClient.getInstance().login(username, password, new EMCallBack() { //回调
                                            @Override
                                            public void onSuccess() {
                                                // Loads groups and conversations before storing the
                                                // profile values and moving on, so the main screen
                                                // starts with chat data available.
                                                EMClient.getInstance().groupManager().loadAllGroups();
                                                EMClient.getInstance().chatManager().loadAllConversations();
                                                EvdeRelApp.setUserId(Integer.parseInt(body.getUserid()));
                                                SharedPrefUtil.putString(getApplicationContext(), "step", body.getStep());
                                                SharedPrefUtil.putString(getApplicationContext(), "user_pic", body.getUpic());
                                                SharedPrefUtil.putString(getApplicationContext(), "username", body.getUsername());
                                                // Stores an identity value of 4 for the next screens
                                                // to read.
                                                SharedPrefUtil.putInt(mActivity, "identity", 4);
                                                mLoadingDialog.dismiss();
                                                Intent intent = new Intent(mActivity, MainActivity.class);
                                                startActivity(intent);
                                                // After starting the main screen, broadcasts
                                                // "login_finish" and closes this one.
                                                sendBroadcast(new Intent("login_finish"));
                                                SingleRegisterActivity.this.finish();
                                            }

                                            @Override
                                            public void onProgress(int i, String s) {

                                            }

                                            @Override
                                            public void onError(int i, final String s) {
                                                // The error callback is not on the UI thread, so
                                                // dismissing the dialog and showing the toast are
                                                // posted with runOnUiThread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mLoadingDialog.dismiss();
                                                        Toast.makeText(
                                                                getApplicationContext(),
                                                                getString(R.string.Login_failed) + s, Toast.LENGTH_SHORT)
                                                                .show();
                                                    }

                                                });
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        } else {
                            //返回值不是true时，显示返回的msg消息
                            mLoadingDialog.dismiss();
                            // On a non-"true" return value the server's own message is shown.
                            RegisterBean resulte1 = response.body();
                            toast(resulte1.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterBean> call, Throwable t) {
                        // Transport failures only dismiss the dialog and toast; the form keeps its
                        // values for another try.
                        mLoadingDialog.dismiss();
                        toast("网络数据异常");
                    }
                });
    }

    /**
     * Builds the picture-code dialog from its layout: the change link reloads the image, and
     * confirm requires text before requesting the SMS code.
     */
    private void initTxyzmDialog() {
        View dialogLayout = View.inflate(this, R.layout.dialog_txyzm, null);
        mEtTxyzm = (EditText) dialogLayout.findViewById(R.id.et_txyzm);
        mIvTxyzm = (ImageView) dialogLayout.findViewById(R.id.iv_txyzm);
        mTvChange = (TextView) dialogLayout.findViewById(R.id.tv_change);
        mTvConfirm = (TextView) dialogLayout.findViewById(R.id.tv_confirm);
        // Created without content; setView at the end attaches the inflated layout.
        mTxyznDialog = new AlertDialog.Builder(this).create();
        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTxyzm();
            }
        });
        // Confirm dismisses the dialog only when text was entered, then obtaincode() parses and
        // sends it; empty input just shows a short toast and keeps the dialog open.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEtTxyzm.getText().toString() != null && !mEtTxyzm.getText().toString().equals("")) {
                    mTxyznDialog.dismiss();
                    obtaincode();
                } else {
                    ToastUtils.showShort(mActivity, "请输入图形验证码");
                }
            }
        });
        // The user may cancel the dialog, which skips the SMS request.
        mTxyznDialog.setCancelable(true);
        mTxyznDialog.setView(dialogLayout);
    }

    /**
     * Requests a picture code for the current phone value; phone must already be set, which the
     * code-button click does before calling this.
     */
    private void getTxyzm() {
        Http.getInstance().create(LoginAPI.class).getTxyzm(phone).enqueue(new Callback<TxyzmBean>() {
            @Override
            public void onResponse(Call<TxyzmBean> call, Response<TxyzmBean> response) {
                if (response.body() == null) {
                    ToastUtils.showShort(mActivity, "网络数据异常");
                } else if (response.body().getReturnvalue().equals("true")) {
                    // On success the returned picture name is handed to Glide, which loads it into
                    // the dialog's image view.
                    Glide.with(mActivity).load(response.body().getPicname()).into(mIvTxyzm);
                } else {
                    ToastUtils.showShort(mActivity, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<TxyzmBean> call, Throwable t) {
                ToastUtils.showShort(mActivity, "网络数据异常");
            }
        });
    }

    /**
     * 短信验证码
     */
    int timerTime = 60;
    /**
     * timerTime counts down the resend wait; obtaincode sets mTimer so onDestroy can stop a
     * running countdown.
     */
    private Timer mTimer;

    /**
     * Sends the SMS code request with the phone and the picture code; success starts a one-second
     * countdown that keeps the code button disabled.
     */
    private void obtaincode() {
        LoginAPI loginAPI = Http.getInstance().create(LoginAPI.class);
        int txyzm;
        // The picture code is sent as an int, so any non-numeric entry ends here with a toast and
        // no request.
        try {
            txyzm = Integer.parseInt(mEtTxyzm.getText().toString());
        } catch (NumberFormatException e) {
            toast("图形验证码不正确");
            return;
        }
        // A null body is ignored without a message, unlike the other requests.
        loginAPI.getSmsCode(phone, 1, txyzm)
                .enqueue(new Callback<GetSmsCodeBean>() {
                    @Override
                    public void onResponse(Call<GetSmsCodeBean> call, Response<GetSmsCodeBean> response) {
                        if (response.body() != null) {
                            // Only a "true" return value starts the countdown; otherwise the
                            // server message is shown and the button stays usable.
                            if (response.body().getReturnvalue().equals("true")) {
                                tv_obtaincode_register.setText("60s后重新获取");
                                tv_obtaincode_register.setClickable(false);
                                // The local copy lets the task cancel its own timer, while mTimer
                                // lets onDestroy cancel it.
                                final Timer timer = new Timer();
                                mTimer = timer;
                                TimerTask task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        // The timer thread only changes the counter and posts it;
                                        // all view changes happen in the handler on the main
                                        // thread.
                                        timerTime--;
                                        // Worked example: with delay 0 the first run posts 59,
                                        // then 58 each second, and so on down to 0, which
                                        // re-enables the button; on the next run timerTime is -1,
                                        // so the timer is cancelled and the counter reset to 60
                                        // for a later request.
                                        if (timerTime >= 0) {
                                            handler.sendEmptyMessage(timerTime);
                                        } else {
                                            timer.cancel();
                                            timerTime = 60;
                                        }
                                    }
                                };
                                // Runs the first tick at once and then every 1000 ms.
                                timer.schedule(task, 0, 1000);   //延迟时间为定时器等待的时间，周期为每隔多久再执行；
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

    /**
     * Receives countdown values as the message "what": 0 restores the button text and makes it
     * clickable, any other value shows the remaining seconds and keeps it disabled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                tv_obtaincode_register.setText("获取验证码");
                tv_obtaincode_register.setClickable(true);
            } else {
                int i = msg.what;
                tv_obtaincode_register.setText(i + "秒后重新获取");
                tv_obtaincode_register.setClickable(false);
            }
        }
    };

    /**
     * Fetches provinces once and appends them to the province lists; these lists are never
     * cleared, so repeated calls would append duplicates.
     */
    private void getProvince() {
        Http.getInstance().create(SysAPI.class).provinceList(1).enqueue(new Callback<ProviceListBean>() {
            @Override
            public void onResponse(Call<ProviceListBean> call, Response<ProviceListBean> response) {
                ProviceListBean bean = response.body();
                // Each entry adds its parsed id and its name in the same iteration, keeping both
                // lists aligned by index.
                if (bean != null && bean.getReturnvalue().equals("true")) {
                    for (int i = 0; i < bean.getList().size(); i++) {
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
     * Replaces the city lists for the given province id and then loads areas for the first city.
     */
    private void getCity(int proId) {
        Http.getInstance().create(SysAPI.class).cityList(proId, 1).enqueue(new Callback<CityListBean>() {
            @Override
            public void onResponse(Call<CityListBean> call, Response<CityListBean> response) {
                CityListBean bean = response.body();
                if (bean != null && bean.getReturnvalue().equals("true")) {
                    // Both lists are cleared together before refilling so positions keep matching
                    // ids.
                    mCityList.clear();
                    mCityIdList.clear();
                    for (int i = 0; i < bean.getList().size(); i++) {
                        mCityList.add(bean.getList().get(i).getCity_name());
                        mCityIdList.add(Integer.parseInt(bean.getList().get(i).getCity_id()));
                    }
                    mSpCityAdapter.notifyDataSetChanged();
                    // Moves the spinner back to the first city, since the old position may not
                    // exist in the new list.
                    mSpCity.setSelection(0);
                    // An empty list leaves the area spinner holding the previous city's areas.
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
     * Replaces the area lists for the given city id; a failed request leaves the old areas in
     * place.
     */
    private void getDiqu(int cid) {
        Http.getInstance().create(SysAPI.class).diquList(cid).enqueue(new Callback<DiquListBean>() {
            @Override
            public void onResponse(Call<DiquListBean> call, Response<DiquListBean> response) {
                DiquListBean bean = response.body();
                if (bean != null && bean.getReturnvalue().equals("true")) {
                    // Cleared and refilled together, like the city lists, so
                    // mDiquIdList.get(position) stays valid in register().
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

    /**
     * Form values written by hasNull and read by register(); sex defaults to 1 until the radio
     * group reports a change.
     */
    private String pwd = "";
    private String cetainpwd = "";
    private String nickname = "";
    private String invitecode = "";
    private int sex = 1;

    /**
     * Routes taps on back, the code button, the rules link and the finish button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_obtaincode_register:
                // The phone is read here as well, since getTxyzm and obtaincode run before hasNull
                // has stored it.
                phone = et_phone.getText().toString().trim();
                if (phone.length() < 11) {
                    toast("手机号不合法");
                } else {
                    mTxyznDialog.show();
                    // The background is set after show() so the dialog window has been created.
                    mTxyznDialog.getWindow().setBackgroundDrawableResource(R.drawable.corner5white);
                    // Clears any earlier entry so an old picture code is not resent with the new
                    // image.
                    mEtTxyzm.setText(null);
                    getTxyzm();
                }

                break;
            case R.id.tv_ruler:
                // Opens the rules screen with a "flag" extra of 1.
                startActivity(new Intent(this, JoinRulerActivity.class).putExtra("flag", 1));
                break;
            case R.id.tv_register_finish:
                // The loading dialog is created before the request, because every registration
                // callback dismisses it.
                if (!hasNull()) {
                    loadingDialog();
                    register();
                }
                break;
        }
    }

    /**
     * Launches this screen with data under the REGISTER key; the cast requires the caller to be a
     * LoginActivity, otherwise it throws a ClassCastException.
     */
    public static void intent(Activity activity, String data) {
        Intent intent = new Intent();
        intent.setClass(activity, SingleRegisterActivity.class);
        intent.putExtra(REGISTER, data);
        loginActivity = (LoginActivity) activity;
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown and removes pending handler messages so no posted tick updates
        // the button after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        loginActivity = null;
        super.onDestroy();
    }

    /**
     * Short toast tied to this activity, used for validation and network messages.
     */
    public void toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
