/*
 * Collects a merchant join application: phone number and SMS code, legal-person and company
 * details, two province/city pairs, an industry picked from a server list, and three photos. On
 * creation it requests an upload signature, which builds the COS client, prepares the
 * image-captcha dialog and loads provinces; picking a province on either spinner reloads that
 * spinner's own city list. The code button opens the captcha dialog, and confirming it requests
 * the SMS code and starts a 60-second countdown that a Timer drives through the Handler. Picked
 * photos upload on background threads and store their URLs. The finish button runs hasNull, then
 * applyJoinIn posts everything.
 */
package com.evderel.activity.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evderel.R;
import com.evderel.adapter.mine.SelectAdapter;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.http.api.LoginAPI;
import com.evderel.http.api.SysAPI;
import com.evderel.http.api.WeiboAPI;
import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.login.GetSmsCodeBean;
import com.evderel.javabean.login.TxyzmBean;
import com.evderel.javabean.sys.AttributeListBean;
import com.evderel.javabean.sys.CityListBean;
import com.evderel.javabean.sys.ProviceListBean;
import com.evderel.javabean.weibo.SignBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.LoadingDialog;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

public class MerchantRegisterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Context used by toasts and Glide inside anonymous listeners, where plain this would mean the
     * listener.
     */
    private Activity mActivity=this;
    private EditText et_code;
    private static LoginActivity loginActivity;
    /**
     * Seconds left on the SMS countdown. The timer thread decrements it and resets it to 60 once
     * it drops below zero, so the next countdown starts full.
     */
    int timerTime = 60;
    /**
     * Kept so onDestroy can stop the most recent countdown timer.
     */
    private Timer mTimer;
    private static int REQUEST_CODE_PICK_CITY = 1;
    /**
     * Request codes given to startActivityForResult for the three photo pickers and matched again
     * in onActivityResult; they must stay distinct.
     */
    private static int REQUEST_RENXIANG = 2;
    private static int REQUEST_FEIRENXIANG = 3;
    private static int REQUEST_YYZZ = 4;
    private static String REGISTER = "register";
    private ImageView mIvBack;
    private TextView mTvFinishRegister;
    private TextView mTvRuler;
    /**
     * Filled from the phone field both by the code-button click and by hasNull; getTxyzm,
     * obtaincode and applyJoinIn read this stored copy, not the field.
     */
    private String phone;
    private String code;
    /**
     * Server code of the chosen industry, set in showPopupWindow; the label shows only the
     * readable name.
     */
    private String companyIndustry;//公司行业
    //注册验证码
    private TextView tv_obtaincode_register;
    //手机号码
    private EditText et_phone;
    //法人姓名
    private EditText mEtLegalPersonName;
    //法人身份证号
    private EditText mEtLegalPersonCode;
    //法人联系方式
    private EditText mEtLegalPersonPhone;
    //公司名称
    private EditText mEtCompanyName;
    //所属行业
    private TextView mTvCompanyIndustry;
    //详细地址
    private EditText mEtCompanyDetailAddress;
    //主要工作
    private EditText mEtMainWork;
    //  上传身份证正反面
    private ImageView mIvUpLoadRenxiang;
    private ImageView mIvUploadFeirenxiang;
    private ImageView mIvUpLoadYyzz;
    private CheckBox mCheckBox;
    /**
     * A new dialog is created by each loadingDialog call; applyJoinIn's callbacks dismiss it.
     */
    private LoadingDialog mLoadingDialog;
    //省份
    private Spinner mSpRegisterProvince;
    //城市
    private Spinner mSpRegisterCity;
    //公司 省份
    private Spinner mSpCompanyProvince;
    //公司 城市
    private Spinner mSpCompanyCity;
    /**
     * Both province spinners' adapters wrap the same mProvinceList, so one fill serves both.
     */
    private ArrayAdapter<String> mSpCompanyProvinceAdapter;
    private ArrayAdapter<String> mSpCompanyCityAdapter;

    /**
     * Parallel to mProIdList: the name at index i belongs to the id at index i, which is why a
     * spinner position can index the id list directly.
     */
    private List<String> mProvinceList;
    private List<Integer> mProIdList;
    /**
     * mRegisterCityList pairs with mRegisterCityIdList and mCompanyCityList with
     * mCompanyCityIdList, index for index, as getCity fills them.
     */
    private List<String> mRegisterCityList;
    private List<String> mCompanyCityList;
    private ArrayAdapter<String> mSpRegisterProvinceAdapter;
    private ArrayAdapter<String> mSpRegisterCityAdapter;
    private List<Integer> mRegisterCityIdList;
    private List<Integer> mCompanyCityIdList;
    private List<AttributeListBean.ListBean> AttributeList;
    /**
     * Built once in initTxyzmDialog and reshown on every code-button tap.
     */
    private AlertDialog mTxyznDialog;
    private EditText mEtTxyzm;
    private ImageView mIvTxyzm;
    private TextView mTvChange;
    private TextView mTvConfirm;
    /**
     * Local file paths resolved in onActivityResult; the upload reads them, and hasNull checks
     * that they are set.
     */
    private String renxiangPath;//身份证人像面图片路径
    private String feirenxiangPath;//身份证非人像面图片路径
    private String yyzzPath;//营业执照路径
    /**
     * Stays null until getSign succeeds and initCos runs; onActivityResult checks this before any
     * upload.
     */
    private COSClient mCOSClient;
    //签名类
    private SignBean mSignBean;
    //原图地址
    private String renxiangUrl;
    private String feirenxiangUrl;
    private String yyzzUrl;
    private String invitecode="";
    /**
     * One progress dialog shared by all three uploads; its progress bar reflects whichever upload
     * last reported.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Receives the seconds left as msg.what from the timer thread and updates the button on the
     * main thread. A 59 shows as a 59-second label and keeps the button disabled; 0 restores the
     * original label and makes it clickable again.
     */
    private Handler handler = new Handler() {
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
     * Sets or clears only the translucent-status bit, using OR and AND-NOT so the window's other
     * flags stay as they were. The flag needs API 19, hence the version check in onCreate.
     */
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

        setContentView(R.layout.activity_merchant_register);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
        }
        // initView must run first, because initEvent attaches listeners to the views it looks up.
        initView();
        initEvent();
    }

    /**
     * Looks up the views, wires each spinner to an adapter over its list, then starts the three
     * network loads that fill those lists later.
     */
    private void initView() {
        //初始化进度条对话框
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("正在上传，请稍候...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setProgress(0);
        mProgressDialog.setCancelable(false);


//返回按钮
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        tv_obtaincode_register = (TextView) findViewById(R.id.tv_obtaincode_register);

        et_phone = (EditText) findViewById(R.id.et_phone);

        et_code = (EditText) findViewById(R.id.et_code);
        mEtLegalPersonName = (EditText) findViewById(R.id.et_legal_person_name);
        mEtLegalPersonCode = (EditText) findViewById(R.id.et_legal_person_code);
        mEtLegalPersonPhone = (EditText) findViewById(R.id.et_legal_person_phone);
        mEtCompanyName = (EditText) findViewById(R.id.et_company_name);
        mTvCompanyIndustry = (TextView) findViewById(R.id.tv_company_industry);
        mEtCompanyDetailAddress = (EditText) findViewById(R.id.et_company_detail_address);
        mEtMainWork = (EditText) findViewById(R.id.et_main_work);
        mTvFinishRegister = (TextView) findViewById(R.id.tv_register_finish);
        mIvUpLoadRenxiang = (ImageView) findViewById(R.id.iv_upload_renxiang);
        mIvUploadFeirenxiang = (ImageView) findViewById(R.id.iv_upload_feirenxiang);
        mIvUpLoadYyzz = (ImageView) findViewById(R.id.iv_upload_yyzz);
        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mTvRuler = (TextView) findViewById(R.id.tv_ruler);

        mSpRegisterProvince = (Spinner) findViewById(R.id.sp_province);
        mSpRegisterCity = (Spinner) findViewById(R.id.sp_city);


        mSpCompanyProvince = (Spinner) findViewById(R.id.sp_province2);
        mSpCompanyCity = (Spinner) findViewById(R.id.sp_city2);


        mProvinceList = new ArrayList<>();
        mProIdList = new ArrayList<>();

        mRegisterCityList = new ArrayList<>();
        mCompanyCityList = new ArrayList<>();
        mRegisterCityIdList = new ArrayList<>();
        mCompanyCityIdList = new ArrayList<>();
        // Each adapter keeps a reference to its list, so later in-place changes only need
        // notifyDataSetChanged to show.
        mSpRegisterProvinceAdapter = new ArrayAdapter<>(this, R.layout.complist_spinner_style, mProvinceList);
        mSpRegisterCityAdapter = new ArrayAdapter<>(this, R.layout.complist_spinner_style, mRegisterCityList);
        mSpCompanyProvinceAdapter = new ArrayAdapter<>(this, R.layout.complist_spinner_style, mProvinceList);
        mSpCompanyCityAdapter = new ArrayAdapter<>(this, R.layout.complist_spinner_style, mCompanyCityList);

        mSpRegisterProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpRegisterCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpCompanyProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpCompanyCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSpRegisterProvince.setAdapter(mSpRegisterProvinceAdapter);
        mSpRegisterCity.setAdapter(mSpRegisterCityAdapter);
        mSpCompanyProvince.setAdapter(mSpCompanyProvinceAdapter);
        mSpCompanyCity.setAdapter(mSpCompanyCityAdapter);
        // The adapters are already attached at this point, so the callbacks of these requests only
        // have to fill lists and notify.
        getSign();
        initTxyzmDialog();
        getProvince();
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);

        mTvFinishRegister.setOnClickListener(this);
        tv_obtaincode_register.setOnClickListener(this);
        mIvUpLoadRenxiang.setOnClickListener(this);
        mIvUploadFeirenxiang.setOnClickListener(this);
        mIvUpLoadYyzz.setOnClickListener(this);
        mTvCompanyIndustry.setOnClickListener(this);
        mTvRuler.setOnClickListener(this);
        // Position i is a valid index into mProIdList because this spinner shows mProvinceList,
        // which is filled in step with it. The flag 1 sends the cities to the registration city
        // lists.
        mSpRegisterProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getCity(mProIdList.get(i), 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Same as above, but flag 2 routes the cities into the company city lists.
        mSpCompanyProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getCity(mProIdList.get(i), 2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //监听规则checkBox
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mTvFinishRegister.setBackgroundResource(R.drawable.shape_purple_startpusher_purple);
                    mTvFinishRegister.setClickable(true);
                } else {
                    mTvFinishRegister.setBackgroundResource(R.drawable.shape_purple_startpusher_gray);
                    mTvFinishRegister.setClickable(false);
                }
            }
        });
        // Set after the listener is attached so a change of state runs it. If the box is already
        // checked, the listener isn't called and the button keeps its layout look.
        mCheckBox.setChecked(true);
    }

    /**
     * Cancelable, so the user can hide it while applyJoinIn's request is still running.
     */
    private void loadingDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setText("正在加载...");
        mLoadingDialog.setCancelEnable(true);
        mLoadingDialog.show();
    }

    //判空
    private boolean hasNull() {
        boolean flag = true;
        //手机号
        phone = et_phone.getText().toString().trim();

        code = et_code.getText().toString().trim();
        if (phone.length() < 11) {
            toast("手机号长度不正确");
        } else if (code.length() < 4) {
            toast("验证码错误");
        }else if (mEtLegalPersonName.getText() == null
                || mEtLegalPersonName.getText().toString().equals("")) {
            toast("请填写法人姓名");
        } else if (mEtCompanyName.getText() == null
                || mEtCompanyName.getText().toString().equals("")) {
            toast("请填写公司名称");
        } else if (mEtLegalPersonCode.getText() == null
                || mEtLegalPersonCode.getText().toString().equals("")) {
            toast("请填写法人身份证号");
        } else if (mEtLegalPersonPhone.getText() == null
                || mEtLegalPersonPhone.getText().toString().equals("")) {
            toast("请填写法人联系方式");
        } else if (mTvCompanyIndustry.getText().toString().equals("点此选择公司所属行业")) {
            toast("请选择公司所属行业");
        } else if (mEtCompanyDetailAddress.getText() == null
                || mEtCompanyDetailAddress.getText().toString().equals("")) {
            toast("请填写公司详细地址");
        } else if (mEtMainWork.getText() == null
                || mEtMainWork.getText().toString().equals("")) {
            toast("请填写主要工作内容");
        }else if (renxiangPath==null) {
            toast("请上传身份证人像面图片");
        } else if (feirenxiangUrl==null) {
            toast("请上传身份证非人像面图片");
        }else if (yyzzPath==null) {
            toast("请上传营业执照图片");
        }else if (mSpRegisterCity.getSelectedItemPosition() < 0
                || mSpCompanyCity.getSelectedItemPosition() < 0) {
            // The province or city list failed to load, so there is no id to send.
            toast("请选择省市");
        }else {
            flag = false;
        }
        return flag;
    }

    /**
     * 获取验证码
     */
    private void obtaincode() {
        LoginAPI registerAPI = Http.getInstance().create(LoginAPI.class);
        int txyzm;
        // Non-digit input or a number too large for int throws here, so a toast appears and no
        // request is sent.
        try {
            txyzm = Integer.parseInt(mEtTxyzm.getText().toString());
        } catch (NumberFormatException e) {
            toast("图形验证码不正确");
            return;
        }
        Call<GetSmsCodeBean> call = registerAPI.getSmsCode(phone, 5,txyzm);
        call.enqueue(new retrofit2.Callback<GetSmsCodeBean>() {
            @Override
            public void onResponse(Call<GetSmsCodeBean> call, Response<GetSmsCodeBean> response) {
                // A null body ends silently; only a "true" return value starts the countdown, and
                // any other value shows the server message.
                if (response.body() != null) {
                    if (response.body().getReturnvalue().equals("true")) {

                        tv_obtaincode_register.setText("60s后重新获取");
                        tv_obtaincode_register.setClickable(false);
                        // The task needs a final local reference to cancel its own timer; mTimer
                        // keeps it for onDestroy.
                        final Timer timer = new Timer();
                        mTimer = timer;
                        // Runs on the Timer's thread, so it only posts to the handler. With delay
                        // 0 and period 1000, the first tick at once sends 59; the tick that sends
                        // 0 re-enables the button, and the next one, at -1, cancels the timer and
                        // resets to 60.
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {

                                timerTime--;
                                if (timerTime >= 0) {
                                    handler.sendEmptyMessage(timerTime);
                                } else {
                                    timer.cancel();
                                    timerTime = 60;
                                }
                            }
                        };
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
    /**
     * 加载图形验证码
     */
    private void initTxyzmDialog() {
        View inflate = View.inflate(this, R.layout.dialog_txyzm, null);
        mEtTxyzm = (EditText) inflate.findViewById(R.id.et_txyzm);
        mIvTxyzm = (ImageView) inflate.findViewById(R.id.iv_txyzm);
        mTvChange = (TextView) inflate.findViewById(R.id.tv_change);
        mTvConfirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        mTxyznDialog = new AlertDialog.Builder(this).create();
        // Fetches a new captcha image for the same stored phone.
        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTxyzm();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry keeps the dialog open; otherwise it closes and the SMS request
                // goes out.
                if(mEtTxyzm.getText().toString()==null||mEtTxyzm.getText().toString().equals("")){
                    ToastUtils.showShort(mActivity,"请输入图形验证码");
                    return;
                }
                mTxyznDialog.dismiss();
                obtaincode();
            }
        });
        mTxyznDialog.setCancelable(true);
        mTxyznDialog.setView(inflate);

    }
    /**
     * 获取省列表
     */
    private void getProvince() {
        SysAPI sysAPI = Http.getInstance().create(SysAPI.class);
        int countryId = 1;
        Call<ProviceListBean> call = sysAPI.provinceList(countryId);
        call.enqueue(new retrofit2.Callback<ProviceListBean>() {
            @Override
            public void onResponse(Call<ProviceListBean> call, Response<ProviceListBean> response) {
                ProviceListBean proviceListBean = response.body();
                if (proviceListBean != null && proviceListBean.getReturnvalue().equals("true")) {
                    for (int i = 0; i < proviceListBean.getList().size(); i++) {
                        // Ids arrive as strings and are parsed; they are added in the same order
                        // as the names to keep the two lists parallel.
                        mProIdList.add(Integer.parseInt(proviceListBean.getList().get(i).getProvince_id()));
                        mProvinceList.add(proviceListBean.getList().get(i).getProvince_name());

                    }
                    mSpRegisterProvinceAdapter.notifyDataSetChanged();
                    mSpCompanyProvinceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ProviceListBean> call, Throwable t) {

            }
        });
    }

    /**
     * 获取城市列表
     *
     * @param proId
     */
    private void getCity(int proId, int flag) {
        SysAPI sysAPI = Http.getInstance().create(SysAPI.class);

        Call<CityListBean> call = sysAPI.cityList(proId, 1);
        call.enqueue(new retrofit2.Callback<CityListBean>() {
            @Override
            public void onResponse(Call<CityListBean> call, Response<CityListBean> response) {
                CityListBean cityListBean = response.body();
                if (cityListBean != null && cityListBean.getReturnvalue().equals("true")) {
                    if (flag == 1) {
                        mRegisterCityList.clear();
                        mRegisterCityIdList.clear();
                        for (int i = 0; i < cityListBean.getList().size(); i++) {
                            mRegisterCityList.add(cityListBean.getList().get(i).getCity_name());
                            mRegisterCityIdList.add(Integer.parseInt(cityListBean.getList().get(i).getCity_id()));
                        }
                        mSpRegisterCityAdapter.notifyDataSetChanged();

                    } else {
                        mCompanyCityList.clear();
                        mCompanyCityIdList.clear();
                        for (int i = 0; i < cityListBean.getList().size(); i++) {
                            mCompanyCityList.add(cityListBean.getList().get(i).getCity_name());
                            mCompanyCityIdList.add(Integer.parseInt(cityListBean.getList().get(i).getCity_id()));
                        }
                        mSpCompanyCityAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<CityListBean> call, Throwable t) {

            }
        });
    }

    /**
     * 获取图形验证码
     */
    private void getTxyzm() {
        LoginAPI loginAPI = Http.getInstance().create(LoginAPI.class);
        Call<TxyzmBean> call = loginAPI.getTxyzm(phone);
        call.enqueue(new retrofit2.Callback<TxyzmBean>() {
            @Override
            public void onResponse(Call<TxyzmBean> call, Response<TxyzmBean> response) {
                // A reply after the screen closed can't load the picture into it.
                if (isDestroyed()) {
                    return;
                }
                if (response.body() == null) {
                    ToastUtils.showShort(mActivity, "网络数据异常");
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
     * 获取签名
     */
    private void getSign() {
        WeiboAPI weiboAPI = Http.getInstance().create(WeiboAPI.class);
        Call<SignBean> call = weiboAPI.getSign();
        call.enqueue(new retrofit2.Callback<SignBean>() {
            @Override
            public void onResponse(Call<SignBean> call, Response<SignBean> response) {
                if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                    mSignBean = response.body();
                    initCos();
                }
            }

            @Override
            public void onFailure(Call<SignBean> call, Throwable t) {

            }
        });
    }
    /**
     * 初始化cos上传
     */
    private void initCos() {
        COSClientConfig config = new COSClientConfig();
        config.setEndPoint(COSEndPoint.COS_SH);//初始化config
        ///////////创建cos上传实例//////////
        mCOSClient = new COSClient(this, mSignBean.getAppid(), config, null);
    }
    //上传图片
    private void uploadPic(final int flag) {
        // uploadPic runs on its own thread, and the dialog's views belong to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.setTitle("正在上传，请稍候...");
            }
        });
        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket(mSignBean.getBucket());///////设置上传bucket/
        if (flag == 1) {
            putObjectRequest.setCosPath(mSignBean.getCospath() + "renxiang_" + System.currentTimeMillis() + ".jpg");//////设置COS路径
            putObjectRequest.setSrcPath(renxiangPath);/////要上传的图片路径
        }
        if (flag == 2) {
            putObjectRequest.setCosPath(mSignBean.getCospath() + "feirenxiang_" + System.currentTimeMillis() + ".jpg");//////设置COS路径
            putObjectRequest.setSrcPath(feirenxiangPath);/////要上传的图片路径
        }
        if (flag == 3) {
            putObjectRequest.setCosPath(mSignBean.getCospath() + "yyzz_" + System.currentTimeMillis() + ".jpg");//////设置COS路径
            putObjectRequest.setSrcPath(yyzzPath);/////要上传的图片路径
        }

        //////////////签名从服务器获取///////////////
        putObjectRequest.setSign(mSignBean.getSign()); /////// sign

        //////////////// 上传结果回调函数///////////////////////
        putObjectRequest.setListener(new IUploadTaskListener() {
            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                PutObjectResult putObjectResult = (PutObjectResult) cosResult;


                // A null result changes neither the URL fields nor the dialog.
                if (putObjectResult != null) {
                    // The source URL goes into the field for this flag, and that URL is what
                    // applyJoinIn submits.
                    if (flag == 1) {
                        renxiangUrl = putObjectResult.source_url;
                    }

                    if (flag == 2) {
                        feirenxiangUrl=putObjectResult.source_url;
                    }
                    if (flag == 3) {
                        yyzzUrl = putObjectResult.source_url;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(" 上传结果： ret=" + putObjectResult.code + "; msg =" + putObjectResult.msg + "\n");
                    sb.append(" access_url= " + (putObjectResult.access_url == null ? "null" : putObjectResult.access_url) + "\n");
                    sb.append(" resource_path= " + (putObjectResult.resource_path == null ? "null" : putObjectResult.resource_path) + "\n");
                    sb.append(" url= " + (putObjectResult.url == null ? "null" : putObjectResult.url));


                    Log.w("TEST", sb.toString());
                    // The user can't cancel the progress dialog, so it is dismissed here and on
                    // failure.
                    mProgressDialog.dismiss();
                }
            }

        @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                Log.w("TEST", "上传出错： ret =" + cosResult.code + "; msg =" + cosResult.msg);
                mProgressDialog.dismiss();
                ToastUtils.showShort(MerchantRegisterActivity.this, cosResult.msg);
            }

            @Override
            public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
                // Example: 512 of 2048 bytes gives 25. If totalSize is 0, the float division
                // yields NaN or infinity, and the int cast turns NaN into 0.
                float percentage = currentSize / (float) totalSize * 100;
                mProgressDialog.setProgress((int) percentage);
                Log.w("TEST", "进度：  " + (int) percentage + "%");
            }

            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {

            }
        });

        // Called on the worker thread that onActivityResult starts; results arrive through the
        // listener above.
        mCOSClient.putObject(putObjectRequest);

    }
    /**
     * 提交
     */
    private void applyJoinIn() {
        int registerProvinceId = mProIdList.get(mSpRegisterProvince.getSelectedItemPosition());
        int companyProvinceId = mProIdList.get(mSpCompanyProvince.getSelectedItemPosition());
        int registerCityId = mRegisterCityIdList.get(mSpRegisterCity.getSelectedItemPosition());
        int companyCityId = mCompanyCityIdList.get(mSpCompanyCity.getSelectedItemPosition());
        // phone and code are the values hasNull just stored. The photo URLs go out as they are
        // now, even while an upload may still be running.
        Http.getInstance().create(GongxiangdanshenAPI.class).companyJoin(phone, code,
                mEtMainWork.getText().toString(),
                mEtCompanyName.getText().toString(),
                mEtLegalPersonName.getText().toString(),
                companyIndustry,
                yyzzUrl,
                companyProvinceId,
                companyCityId,
                mEtCompanyDetailAddress.getText().toString(),
                mEtLegalPersonPhone.getText().toString(),
                mEtLegalPersonCode.getText().toString(),
                renxiangUrl,
                feirenxiangUrl,
                registerProvinceId,
                registerCityId
        )
                .enqueue(new retrofit2.Callback<GeneralBean>() {
                    @Override
                    public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                        // Every branch dismisses the loading dialog. Success also closes the
                        // activity, and a network failure closes the dialog without a message.
                        if (response.body() == null) {
                            mLoadingDialog.dismiss();
                            toast("网络数据异常");
                            return;
                        }
                        if (response.body().getReturnvalue().equals("true")) {
                            ToastUtils.showShort(MerchantRegisterActivity.this,"申请加盟成功！请等待审核结果");
                            MerchantRegisterActivity.this.finish();

                        } else {
                            ToastUtils.showShort(MerchantRegisterActivity.this, response.body().getMsg());
                        }
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<GeneralBean> call, Throwable t) {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Built for every click but used only by the three photo cases, which set the image type
        // before launching the picker.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //获取手机验证码
            case R.id.tv_obtaincode_register:
                // Reads the phone again here because getTxyzm needs it before hasNull ever runs.
                phone = et_phone.getText().toString().trim();
                if (phone.length() < 11) {
                    toast("手机号不合法");
                } else {
                    // The background is set after show, once the dialog has its window. The old
                    // captcha entry is cleared before a new image is fetched.
                    mTxyznDialog.show();
                    mTxyznDialog.getWindow().setBackgroundDrawableResource(R.drawable.corner5white);
                    mEtTxyzm.setText(null);
                    getTxyzm();
                }
                break;
            case R.id.tv_ruler:
                startActivity(new Intent(this, JoinRulerActivity.class).putExtra("flag", 5));
                break;

            case R.id.tv_register_finish:
                // A disabled finish button gets no clicks, so this runs only while the rules box
                // is checked.
                if (!hasNull()) {
                    loadingDialog();
                    applyJoinIn();
                }
                break;
            case R.id.iv_upload_renxiang:
                intent.setType("image/*");/////////设置类型为图片
                startActivityForResult(intent,REQUEST_RENXIANG);
                break;
            case R.id.iv_upload_feirenxiang:
                intent.setType("image/*");/////////设置类型为图片
                startActivityForResult(intent,REQUEST_FEIRENXIANG);
                break;
            case R.id.tv_company_industry:
                showAttributeList(104);
                break;
            case R.id.iv_upload_yyzz:
                intent.setType("image/*");/////////设置类型为图片
                startActivityForResult(intent,REQUEST_YYZZ);
                break;

        }
    }

    /**
     * 获取行业列表
     *
     * @param atcode
     */
    private void showAttributeList(int atcode) {
        SysAPI sysAPI = Http.getInstance().create(SysAPI.class);
        Call<AttributeListBean> call = sysAPI.attributelist(atcode);
        call.enqueue(new retrofit2.Callback<AttributeListBean>() {
            @Override
            public void onResponse(Call<AttributeListBean> call, Response<AttributeListBean> response) {
                AttributeListBean bean = response.body();
                if (bean == null) {
                    toast("网络数据异常！");
                } else if (bean.getReturnvalue().equals("true")) {
                    AttributeList = bean.getList();
                    showPopupWindow(AttributeList);
                } else {
                    toast(bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<AttributeListBean> call, Throwable t) {
                toast("网络数据异常！");
            }
        });
    }

    /**
     * 显示popupwindow
     *
     * @param list
     */
    private void showPopupWindow(final List<AttributeListBean.ListBean> list) {
        View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);

        View contentView = View.inflate(this, R.layout.layout_select_education, null);
        ListView mListView = (ListView) contentView.findViewById(R.id.lv);
        SelectAdapter adapter = new SelectAdapter(list, this);
        mListView.setAdapter(adapter);
        Button mBtnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popWindow = new PopupWindow(contentView, width, height);
        // 设置popWindow的显示和消失动画
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The label text matters beyond display: hasNull compares it with the placeholder
                // prompt to decide whether an industry was chosen.
                mTvCompanyIndustry.setText(list.get(i).getAname());
                companyIndustry = list.get(i).getAcode();
                popWindow.dismiss();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(dw);
        // 在底部显示    相对于父布局位置
        popWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Only RESULT_OK is handled. The request codes are distinct, so at most one branch below runs
     * for each result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Without a client the picked image is dropped. The signature is requested again, so a
            // later pick can upload.
            if (mCOSClient == null) {
                ToastUtils.showShort(this, "上传服务未就绪");
                getSign();
                return;
            }
            // Shown before the worker starts; the upload listener is what closes it.
            mProgressDialog.show();
            if(requestCode==REQUEST_RENXIANG){
                // The path is stored before the thread starts because uploadPic reads the field.
                // The preview is loaded from the same local file on the main thread while the
                // upload runs.
                renxiangPath = CommonUtil.getPath(this, data.getData());////获取图片路径
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        uploadPic(1);///////////执行上传操作
                    }
                }.start();///////开启线程
                Glide.with(this).load(new File(renxiangPath)).into(mIvUpLoadRenxiang);
            }
            if(requestCode==REQUEST_FEIRENXIANG){
                feirenxiangPath = CommonUtil.getPath(this, data.getData());////获取图片路径
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        uploadPic(2);///////////执行上传操作
                    }
                }.start();///////开启线程
                Glide.with(this).load(new File(feirenxiangPath)).into(mIvUploadFeirenxiang);
            }
            if(requestCode==REQUEST_YYZZ){
                yyzzPath = CommonUtil.getPath(this, data.getData());////获取图片路径
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        uploadPic(3);///////////执行上传操作
                    }
                }.start();///////开启线程
                Glide.with(this).load(new File(yyzzPath)).into(mIvUpLoadYyzz);
            }
        }

    }
    /**
     * Short toast helper used by most messages in this screen.
     */
    private void toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops the last countdown timer and drops any queued countdown messages, so no tick updates a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

}
