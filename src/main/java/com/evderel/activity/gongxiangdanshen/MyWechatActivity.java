/*
 * Lets the user enter an account ID and optionally pick a QR code image, uploads that image to
 * Tencent COS, then sends the ID and the uploaded image URL to the server. On creation it requests
 * a signature through WeiboAPI, and only a successful reply creates the COS client, so an image
 * picked before then is refused with a toast and the sign request is retried. A picked image is
 * uploaded on a new thread and previewed locally with Glide. The upload listener drives the
 * progress dialog and stores the resulting URL in qrcodeUrl. Save sends whatever qrcodeUrl holds
 * at that moment, which is null if no upload has succeeded.
 */
package com.evderel.activity.gongxiangdanshen;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.http.api.WeiboAPI;
import com.evderel.javabean.GeneralBean;
import com.evderel.javabean.weibo.SignBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：绑定微信
 */
public class MyWechatActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView mIvBack;
    private TextView mTvSave;
    private TextView mTvDirectFillIn;
    private EditText mEtWechat;
    private ImageView mIvWechatQrcode;

    /**
     * Request code for the gallery pick; onActivityResult only resolves and uploads a file when
     * the returned code matches it.
     */
    private static final int REQUEST_QRCODE = 1;

    /**
     * Local file path resolved from the picked content URI; uploadPic reads it on the worker
     * thread, and Glide reads it for the preview.
     */
    private String qrcodePath;
    /**
     * Stays null until getSign gets a "true" reply, and onActivityResult uses that null to tell
     * whether uploads are possible.
     */
    private COSClient mCOSClient;
    /**
     * Signature reply that supplies the appid for the client and the bucket, path prefix and sign
     * for each upload.
     */
    private SignBean mSignBean;
    /**
     * Set only by a successful upload, so bindWechat sends null when no image was uploaded.
     */
    private String qrcodeUrl;
    private TextView mTvHint;
    private ProgressDialog mProgressDialog;

    /**
     * Sets or clears only the translucent-status bit and keeps the other window flags, since ~bits
     * masks out just that one flag; onCreate calls it only on API 19 or later, where the flag
     * exists.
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
        setContentView(R.layout.activity_my_wechat);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mTvDirectFillIn = (TextView) findViewById(R.id.tv_direct_fill_in);
        mEtWechat = (EditText) findViewById(R.id.et_wechat);
        mIvWechatQrcode = (ImageView) findViewById(R.id.iv_wechat_qrcode);
    }

    /**
     * The dialog cannot be cancelled and uses the horizontal style so the 0–100 values from
     * onProgress show as a bar; only the upload listener dismisses it.
     */
    private void initData() {
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("正在上传，请稍候...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setProgress(0);
        mProgressDialog.setCancelable(false);
        getSign();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvDirectFillIn.setOnClickListener(this);
        mIvWechatQrcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Saving needs non-empty text; the QR image is optional, so an empty ID shows a
                // toast and sends nothing.
                if (mEtWechat.getText() != null && !mEtWechat.getText().toString().equals("")) {
                    bindWechat();
                } else {
                    ToastUtils.showShort(this, "请填写微信号");
                }

                break;
            case R.id.tv_direct_fill_in:
                // Copies the "hxid" preference into the field, with null as the default when it is
                // missing, then restyles the button to show it has been used.
                mEtWechat.setText(SharedPrefUtil.getString(getApplication(), "hxid", null));
                mTvDirectFillIn.setText("已填入");
                mTvDirectFillIn.setTextColor(getResources().getColor(R.color.gray_line));
                mTvDirectFillIn.setBackgroundResource(R.drawable.corner3fcfcfc_stroke_1_eaeaea);
                break;
            case R.id.iv_wechat_qrcode:
                // Opens any image picker, and the chosen content URI comes back through
                // onActivityResult under REQUEST_QRCODE.
                Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
                intentFromGallery.setType("image/*"); // 设置文件类型
                startActivityForResult(intentFromGallery, REQUEST_QRCODE);
                break;
        }
    }

    /**
     * Stores the reply and builds the client only when the body exists and returnvalue is "true";
     * any other reply or a network failure leaves mCOSClient null.
     */
    private void getSign() {
        Http.getInstance().create(WeiboAPI.class).getSign()
                .enqueue(new Callback<SignBean>() {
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
     * Creates the client for the Shanghai endpoint, using the appid from the sign reply; getSign
     * must have filled mSignBean first.
     */
    private void initCos() {
        COSClientConfig config = new COSClientConfig();
        config.setEndPoint(COSEndPoint.COS_SH);
        mCOSClient = new COSClient(this, mSignBean.getAppid(), config, null);
    }


    private void uploadPic() {

        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket(mSignBean.getBucket());
        // Object path is the server prefix plus "qrcode_", the current milliseconds and ".jpg";
        // for example, prefix "a/" at 1000 ms gives "a/qrcode_1000.jpg", so uploads made at
        // different times get different names.
        putObjectRequest.setCosPath(mSignBean.getCospath() + "qrcode_" + System.currentTimeMillis() + ".jpg");
        putObjectRequest.setSign(mSignBean.getSign());
        putObjectRequest.setSrcPath(qrcodePath);

        putObjectRequest.setListener(new IUploadTaskListener() {
            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                // Only source_url is kept for bindWechat; the other result fields are just logged.
                PutObjectResult putObjectResult = (PutObjectResult) cosResult;
                if (putObjectResult != null) {
                    qrcodeUrl = putObjectResult.source_url;
                    StringBuilder sb = new StringBuilder();
                    sb.append(" 上传结果： ret=" + putObjectResult.code + "; msg ="
                            + putObjectResult.msg + "\n");
                    sb.append(" access_url= "
                            + (putObjectResult.access_url == null ? "null"
                            : putObjectResult.access_url + "\n"));

                    sb.append(" resource_path= "
                            + (putObjectResult.resource_path == null ? "null"
                            : putObjectResult.resource_path + "\n"));

                    sb.append(" url= "
                            + (putObjectResult.url == null ? "null"
                            : putObjectResult.url));
                    Log.w("TEST", sb.toString());
                    mProgressDialog.dismiss();
                }
            }


            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                // On failure the dialog closes and the server message is toasted, while qrcodeUrl
                // keeps any earlier value.
                Log.w("TEST", "上传出错： ret =" + cosResult.code + "; msg =" + cosResult.msg);
                mProgressDialog.dismiss();
                ToastUtils.showShort(MyWechatActivity.this, cosResult.msg);
            }

            @Override
            public void onProgress(COSRequest cosRequest, long p, long sum) {
                // The cast to float comes before the division so it is not integer division; for
                // example, 250 of 1000 bytes gives 25.0, shown as 25.
                float progress = (float) p / sum * 100;
                mProgressDialog.setProgress((int) progress);
                Log.w("TEST", "进度：  " + (int) progress + "%");
            }

            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {

            }
        });

        mCOSClient.putObject(putObjectRequest);
    }

    /**
     * Sends the user ID, the typed text and the current qrcodeUrl, and closes the screen only on a
     * "true" reply.
     */
    private void bindWechat() {
        Http.getInstance().create(GongxiangdanshenAPI.class).bindWechat(EvdeRelApp.getUserId(), mEtWechat.getText().toString(), qrcodeUrl)
                .enqueue(new Callback<GeneralBean>() {
                    @Override
                    public void onResponse(Call<GeneralBean> call, Response<GeneralBean> response) {
                        if (response.body() != null && response.body().getReturnvalue().equals("true")) {
                            ToastUtils.showShort(MyWechatActivity.this, "绑定成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralBean> call, Throwable t) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks do nothing; an OK result with no client yet shows a toast, re-requests
        // the signature and returns before the dialog is shown.
        if (resultCode == RESULT_OK) {
            if (mCOSClient == null) {
                ToastUtils.showShort(this, "上传服务未就绪");
                getSign();
                return;
            }
            mProgressDialog.show();
            if (requestCode == REQUEST_QRCODE) {
                // Turns the content URI into a file path that both the upload and the preview
                // need.
                qrcodePath = CommonUtil.getPath(this, data.getData());

                // The upload is started on a separate thread, and putObject is called from that
                // thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        uploadPic();
                    }
                }.start();

                // The preview loads from the local file right away and does not wait for the
                // upload result.
                Glide.with(this).load(new File(qrcodePath))
                        .into(mIvWechatQrcode);
            }
        }
    }
}
