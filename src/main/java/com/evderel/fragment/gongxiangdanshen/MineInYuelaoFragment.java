/*
 * Shows the user's own profile page inside its host activity and lets the user replace their
 * avatar. The profile is fetched when the view is created and again on every resume. A stored
 * integer "identity" picks the step image and whether the switch button appears. Tapping the head
 * starts a chain spread over several callbacks: a source dialog, an optional runtime permission
 * prompt, the camera or picker activity, a crop activity, then saving the cropped bitmap and
 * uploading it. The fields picPath, photoUri, selectflag and carrier carry state between those
 * callbacks, so each step relies on the earlier ones having set them.
 */
package com.evderel.fragment.gongxiangdanshen;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.gongxiangdanshen.DanshenActivity;
import com.evderel.activity.gongxiangdanshen.MyEarningsActivity;
import com.evderel.activity.gongxiangdanshen.QianxianSuccessActivity;
import com.evderel.activity.gongxiangdanshen.SystemMessageActivity;
import com.evderel.activity.mine.UserInfoMineActivity;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.http.api.MineAPI;
import com.evderel.javabean.gongxiangdanshen.MineInfoBean;
import com.evderel.javabean.mine.UploadImageBean;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.evderel.util.ToastUtils;
import com.evderel.widget.CircleImageView;
import com.evderel.widget.dialog.SelectUserIconDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every tappable view uses this fragment as its click listener, so onClick dispatches on the view
 * id. Network and activity results come back into this same instance, so its fields are shared by
 * all of them.
 */
public class MineInYuelaoFragment extends Fragment implements View.OnClickListener {

    private ImageView mIvBack;
    private ImageView mIvStep;
    private ImageView mIvEditInfo;
    private TextView mTvChangeDanshen;
    private TextView mTvQianxianSuccess;
    private TextView mTvMyEarnings;
    private CircleImageView mIvHead;
    private TextView mTvNickname;
    /**
     * Hidden by default and shown only when the loaded profile reports avatar state "20". Only a
     * successful upload hides it again.
     */
    private TextView mTvHeadNotPass;
    private TextView mTvPercent;
    private TextView mTvProfile;
    private RelativeLayout mRlMyEarnings;
    private RelativeLayout mRlQianxianSuccess;
    private RelativeLayout mRlSystemMsg;
    private RelativeLayout mRlYuelaoEarningsList;

    /**
     * Built once in initView and reused for every tap on the switch button. Both of its buttons
     * cancel mRunnable before acting.
     */
    private PopupWindow mPopupWindow;
    /**
     * Null until the first successful profile response. The head click checks it because
     * uploadHead reads the avatar state from it.
     */
    private MineInfoBean mMineInfoBean;

    /**
     * Together with mRunnable this forms a one-second timer for the switch popup. Posting and
     * removing both use this same pair, so removeCallbacks cancels exactly the pending switch.
     */
    private Handler mHandler;
    private Runnable mRunnable;


    /**
     * Request codes for startActivityForResult, which onActivityResult routes on. The values 0, 1
     * and 3 must stay distinct for that routing to work.
     */
    private final int SELECT_PIC_BY_TACK_PHOTO = 0;
    private final int SELECT_PIC_BY_PICK_PHOTO = 1;
    /**
     * Path shared across steps. It first holds the captured or picked image's file path, then the
     * usericon.jpg written from the crop, which uploadUserIcon reads.
     */
    private String picPath = "";
    /**
     * Set to 0 after a camera result and to 1 after an album result. Together with carrier it
     * decides whether the image is rotated before upload.
     */
    private int selectflag;
    private ProgressDialog progressDialog;

    /**
     * Matched in onRequestPermissionsResult to resume the camera or album action that asked for
     * the permission.
     */
    private final int MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE = 123;
    private final int MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE = 124;
    /**
     * First holds the MediaStore row Uri created for the camera. It is then replaced by a file Uri
     * built from the resolved path, and that file Uri is what the crop activity receives.
     */
    private Uri photoUri;
    /**
     * Set only on camera results. uploadUserIcon reads it only when selectflag is 0, and
     * selectflag is set to 0 in the same step, so a run that used only the album never reads it.
     */
    private String carrier;
    private final int RESULT_CAMERA_CROP_PATH_RESULT = 3;

    public MineInYuelaoFragment() {
        // Handler() binds to the looper of the thread constructing the fragment, so the runnable
        // later runs on that thread.
        mHandler = new Handler();
        mRunnable = new Runnable() {

            @Override
            public void run() {
                // These are the same three steps as the popup image's click handler. Keeping them
                // in the runnable lets them fire on their own once the delay ends.
                SharedPrefUtil.putInt(getContext(), "identity", 4);
                startActivity(new Intent(getActivity(), DanshenActivity.class));
                getContext().sendBroadcast(new Intent("out"));

            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The views must be found before initData touches
        // mTvChangeDanshen and before initEvent attaches listeners, which is why the calls run in
        // this order.
        View view = View.inflate(getContext(), R.layout.fragment_yuelao_mine, null);
        initView(view);
        initData();
        initEvent();
        return view;
    }


    protected void initView(View v) {
        // The popup is built first so mPopupWindow exists before any click can reach
        // showAtLocation.
        initPopwindow();
        mIvBack = (ImageView) v.findViewById(R.id.iv_back);
        mIvStep = (ImageView) v.findViewById(R.id.iv_step);
        mIvEditInfo = (ImageView) v.findViewById(R.id.iv_edit_info);
        mTvChangeDanshen = (TextView) v.findViewById(R.id.tv_change_danshen);
        mTvQianxianSuccess = (TextView) v.findViewById(R.id.tv_qianxian_success_count);
        mTvMyEarnings = (TextView) v.findViewById(R.id.tv_my_earnings);
        mIvHead = (CircleImageView) v.findViewById(R.id.iv_head);
        mTvNickname = (TextView) v.findViewById(R.id.tv_nickname);
        mTvPercent = (TextView) v.findViewById(R.id.tv_percent);
        mTvProfile = (TextView) v.findViewById(R.id.tv_profile);
        mRlMyEarnings = (RelativeLayout) v.findViewById(R.id.rl_my_earnings);
        mRlQianxianSuccess = (RelativeLayout) v.findViewById(R.id.rl_qianxian_success);
        mRlSystemMsg = (RelativeLayout) v.findViewById(R.id.rl_system_message);
        mTvHeadNotPass = (TextView) v.findViewById(R.id.tv_head_not_pass);
    }

    private void initData() {

        // A stored identity above 2 shows the switch button. Values 3 and 4 show it; 1, 2 and 0
        // (the default when the key is unset) hide it.
        if (SharedPrefUtil.getInt(getContext(), "identity", 0) > 2) {
            mTvChangeDanshen.setVisibility(View.VISIBLE);
        } else {
            mTvChangeDanshen.setVisibility(View.GONE);
        }
        // loadData also runs from onResume, so on first display the profile is requested twice.
        loadData();
    }

    protected void initEvent() {
        mIvBack.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mIvEditInfo.setOnClickListener(this);
        mRlMyEarnings.setOnClickListener(this);
        mRlQianxianSuccess.setOnClickListener(this);
        mRlSystemMsg.setOnClickListener(this);
        mTvChangeDanshen.setOnClickListener(this);
    }


    private void initPopwindow() {
        View v = View.inflate(getContext(), R.layout.pop_change_danshen, null);
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancelling the pending runnable first keeps the one-second timer from switching
                // after the user has closed the popup.
                mHandler.removeCallbacks(mRunnable);
                mPopupWindow.dismiss();
            }
        });
        v.findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Removes the timer so the switch below is not repeated when the delay ends.
                mHandler.removeCallbacks(mRunnable);
                SharedPrefUtil.putInt(getContext(), "identity", 4);
                startActivity(new Intent(getActivity(), DanshenActivity.class));
                getContext().sendBroadcast(new Intent("out"));
            }
        });
        // Fills the whole window and is placed centred on the tapped view's window in onClick.
        mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(R.style.Gxds_pop);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Sends the go_yuelao broadcast action instead of finishing the fragment; the
                // navigation is left to whichever receiver handles it.
                Intent intent = new Intent();
                intent.setAction("go_yuelao");
                getContext().sendBroadcast(intent);
                break;
            case R.id.iv_head:
                // uploadHead reads the review state from the loaded profile.
                if (mMineInfoBean == null) {
                    break;
                }
                uploadHead();
                break;
            case R.id.iv_edit_info:
                UserInfoMineActivity.intent(getActivity(), "1");
                break;
            case R.id.rl_system_message:
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
            case R.id.tv_change_danshen:
                // Shows the popup and starts the one-second timer. If neither popup button is
                // tapped in that time, mRunnable performs the switch by itself.
                mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                mHandler.postDelayed(mRunnable, 1000);
                break;
            case R.id.rl_my_earnings:
                startActivity(new Intent(getActivity(), MyEarningsActivity.class));
                break;
            case R.id.rl_qianxian_success:
                startActivity(new Intent(getActivity(), QianxianSuccessActivity.class));
                break;
        }
    }

    private void loadData() {
        // Asynchronous request for the current user's profile, with 1 as the second argument. The
        // callback writes to views, so results that arrive after the views are gone are dropped by
        // the context check.
        Http.getInstance().create(GongxiangdanshenAPI.class).getMineInfo(EvdeRelApp.getUserId(), 1).enqueue(new Callback<MineInfoBean>() {
            @Override
            public void onResponse(Call<MineInfoBean> call, Response<MineInfoBean> response) {
                // With no context the fragment has left its screen, and nothing can be shown.
                if (response.body() == null || getContext() == null) {
                    return;
                }
                mMineInfoBean = response.body();
                // Only the exact string "true" fills the views. Any other value leaves the
                // previous contents in place.
                if (mMineInfoBean.getReturnvalue().equals("true")) {
                    // State "20" reveals the not-passed label. Other states do not hide it here,
                    // so it stays visible until an upload succeeds.
                    if (mMineInfoBean.getUpic_state().equals("20")) {
                        mTvHeadNotPass.setVisibility(View.VISIBLE);
                    }
                    Glide.with(getContext()).load(mMineInfoBean.getUpic()).into(mIvHead);
                    mTvQianxianSuccess.setText("牵线成功 " + mMineInfoBean.getPullnum());
                    mTvMyEarnings.setText("我的收益 " + mMineInfoBean.getProfit());
                    // Identities 1, 2 and 3 select the step images v2, v3 and v1 respectively. Any
                    // other value, including 4, keeps the image from the layout.
                    switch (SharedPrefUtil.getInt(getContext(), "identity", 0)) {
                        case 1:
                            mIvStep.setImageResource(R.mipmap.v2);
                            break;
                        case 2:
                            mIvStep.setImageResource(R.mipmap.v3);
                            break;
                        case 3:
                            mIvStep.setImageResource(R.mipmap.v1);
                            break;
                        default:
                            break;
                    }
                    mTvNickname.setText(mMineInfoBean.getNickname());
                    mTvPercent.setText(mMineInfoBean.getIntegrity_degree());
                    mTvProfile.setText(mMineInfoBean.getDeclaration());
                }
            }

            @Override
            public void onFailure(Call<MineInfoBean> call, Throwable t) {

            }
        });
    }

    private void uploadHead() {
        // State "1" means a review is still pending, so no new image can be chosen until that
        // state changes.
        if (mMineInfoBean.getUpic_state().equals("1")) {
            ToastUtils.showShort(getContext(), "您的头像正在审核中，请耐心等待");
        } else {
            // From API 23 on, permissions are granted at runtime. Each dialog choice therefore
            // checks first and otherwise asks, and the answer arrives in
            // onRequestPermissionsResult under the matching request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                final SelectUserIconDialog selectUserIconDialog = new SelectUserIconDialog(getContext(), 1);
                selectUserIconDialog.show();

                selectUserIconDialog.setDialogCameraListener(new SelectUserIconDialog.DialogCameraListener() {
                    @Override
                    public void camera() {
                        // Only CAMERA is checked here, but the storage permissions listed are
                        // requested in the same prompt.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != (PackageManager.PERMISSION_GRANTED)) {
                            requestPermissions(
                                    new String[]{
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.MANAGE_DOCUMENTS,
                                    }, MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE);
                        } else {
                            takePhoto();
                        }
                    }
                });
                selectUserIconDialog.setDialogAlbumListener(new SelectUserIconDialog.DialogAlbumListener() {
                    @Override
                    public void album() {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                (PackageManager.PERMISSION_GRANTED)) {
                            requestPermissions(
                                    new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.MANAGE_DOCUMENTS,
                                    }, MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE);
                        } else {
                            // Uses ACTION_OPEN_DOCUMENT, whereas the branch below API 23 uses
                            // ACTION_GET_CONTENT.
                            pickPhoto24();
                        }
                    }
                });

            } else {
                // Below API 23 permissions come with installation, so each choice starts its
                // activity directly.
                final SelectUserIconDialog selectUserIconDialog = new SelectUserIconDialog(getContext(), 1);
                selectUserIconDialog.show();
                selectUserIconDialog.setDialogCameraListener(new SelectUserIconDialog.DialogCameraListener() {
                    @Override
                    public void camera() {
                        takePhoto();
                    }
                });
                selectUserIconDialog.setDialogAlbumListener(new SelectUserIconDialog.DialogAlbumListener() {
                    @Override
                    public void album() {
                        pickPhoto23();
                    }
                });
            }
        }
    }

    private void takePhoto() {

        // Without mounted external storage only a toast is shown and no activity starts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // Inserts an empty image row into MediaStore to get a Uri, which the camera writes
            // into through EXTRA_OUTPUT. The result intent then carries no image, so
            // onActivityResult reads photoUri instead.
            photoUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Log.e("takephotouri", photoUri + "");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);

        } else {
            Toast.makeText(getContext(), "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    //23版 选择图片
    private void pickPhoto23() {

        // Accepts any image type. The chosen Uri comes back as the result's data.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    //24版 选择图片
    private void pickPhoto24() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }


    /**
     * Starts the platform crop action on the given Uri with a square frame and a 200 by 200
     * output. With haedata true the cropped bitmap comes back in the result's "data" extra, which
     * is where doPhoto reads it; every caller here passes true.
     */
    public void cropImg(Uri outurl, boolean haedata) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(outurl, "image/*");
        intent.putExtra("crop", true);

        // aspectX , aspectY :裁切框的宽高比 可约
        intent.putExtra("aspectX", 200);
        // 200:200 reduces to 1:1, so the crop frame is square.
        intent.putExtra("aspectY", 200);

        // outputX , outputY : 输出的宽高
        intent.putExtra("outputX", 200);
        // For example, a square region cut from a 1200 by 800 photo is scaled down to 200 by 200
        // pixels in the returned bitmap.
        intent.putExtra("outputY", 200);
        if (haedata) {
            intent.putExtra("return-data", true);
        } else {
            intent.putExtra("return-data", false);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDfetection", true);
        startActivityForResult(intent, RESULT_CAMERA_CROP_PATH_RESULT);
    }

    /**
     * Saves the bitmap from the crop result's "data" extra as usericon.jpg at the external storage
     * root, replacing any earlier file, then shows a progress dialog and starts the upload.
     * requestCode is not read, and both SDK branches perform the same steps.
     */
    private void doPhoto(int requestCode, Intent data) {
        if (data == null) {
            Toast.makeText(getContext(), "选择图片文件出错", Toast.LENGTH_LONG).show();
        } else if (data != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                picPath = Environment.getExternalStorageDirectory().getPath();
                File userIcon = new File(picPath, "usericon.jpg");
                Bitmap bmp = data.getParcelableExtra("data");
                try {
                    FileOutputStream fos = new FileOutputStream(userIcon);
                    // Quality 100 keeps full JPEG quality; at 200 by 200 pixels the file stays
                    // small.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // picPath now names the written file, which is the file uploadUserIcon opens.
                picPath = userIcon.getPath();

                Log.e("userIcon", picPath);

                if (picPath.equals("") || picPath.equals(null)) {
                    Toast.makeText(getContext(), "图片读取错误", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is kept in a field so that every upload outcome, including the
                    // rotation error path, can dismiss it.
                    progressDialog = ProgressDialog.show(getContext(), null, "正在上传图片，请稍候...");
                    uploadUserIcon();
                }
            } else {
                picPath = Environment.getExternalStorageDirectory().getPath();
                File userIcon = new File(picPath, "usericon.jpg");
                Bitmap bmp = data.getParcelableExtra("data");
                try {
                    FileOutputStream fos = new FileOutputStream(userIcon);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                picPath = userIcon.getPath();

                Log.e("userIcon", picPath);

                if (picPath.equals("") || picPath.equals(null)) {
                    Toast.makeText(getContext(), "图片读取错误", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog = ProgressDialog.show(getContext(), null, "正在上传图片，请稍候...");
                    uploadUserIcon();
                }
            }
        }
    }

    private void uploadUserIcon() {
        // Opens the file at picPath, rotates it only for camera images (selectflag 0) when the
        // manufacturer string matches, then posts it.
        File file = new File(picPath);
        Log.e("path", picPath);
        // 三星拍照的图片先旋转90度再写回文件
        if (selectflag == 0 && carrier.trim().equals("samsung")) {
            FileOutputStream fos = null;
            try {
                // Decodes the saved crop, turns it 90 degrees and overwrites the same file. A 200
                // by 200 crop stays 200 by 200; only its content turns.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                Bitmap newbitmap = rotateBitmapByDegree(bitmap, 90);
                fos = new FileOutputStream(file);
                // A false return from compress is turned into an exception, so the catch reports
                // the error, dismisses the dialog and skips the upload.
                if (!newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException("compress failed");
                }
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "图片读取错误", Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss();
                return;
            } finally {
                // Closes the stream on both paths, including the early return from the catch.
                CommonUtil.closeQuietly(fos);
            }
        }

        // The whole file becomes the request body, sent under the multipart/form-data media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MineAPI mineAPI = Http.getInstance().create(MineAPI.class);
        Log.e("filename", file.getName());
        // Uploaded under the current user id. A success means a review is now pending, so the
        // not-passed label is hidden right away.
        mineAPI.newUploadImage(EvdeRelApp.getUserId(), requestBody).enqueue(new Callback<UploadImageBean>() {
            @Override
            public void onResponse(Call<UploadImageBean> call, Response<UploadImageBean> response) {
                UploadImageBean uploadImageBean = response.body();
                // A null body, from a non-success status or a response that could not be parsed,
                // is reported as a network error.
                if (uploadImageBean == null) {
                    Toast.makeText(getContext(), "网络数据异常", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    return;
                }
                if (uploadImageBean.getReturnvalue().equals("true")) {
                    Toast.makeText(getContext(), "上传成功,等待审核结果", Toast.LENGTH_SHORT).show();
                    mTvHeadNotPass.setVisibility(View.GONE);
                    if (progressDialog != null)
                        progressDialog.dismiss();
                } else {
                    // On rejection the server's own message is shown instead of a fixed text.
                    Toast.makeText(getContext(), uploadImageBean.getMsg(), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<UploadImageBean> call, Throwable t) {
                Toast.makeText(getContext(), "网络数据异常", Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Returns a filtered copy of bm rotated by degree, turning for example a 300 by 200 bitmap
     * into 200 by 300 at 90 degrees. If memory runs out, the original is returned unchanged;
     * otherwise the original is recycled, so callers must not use bm again unless it is the bitmap
     * returned.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {

        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // Skips recycling when the returned bitmap is the source itself, whether createBitmap
        // handed it back or the fallback above chose it.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A capture, pick or crop that is backed out of changes nothing.
        if (resultCode == Activity.RESULT_CANCELED) {//这里用于处理 拍照和选择图片时 你按下了返回键的处理 目前不作任何处理
            return;
        }

        // Each request code moves the chain one step: a camera or album result leads to the crop,
        // and a crop result leads to saving and uploading.
        switch (requestCode) {
            case SELECT_PIC_BY_TACK_PHOTO:
                // The camera branch records selectflag 0 and the manufacturer, both of which
                // uploadUserIcon checks later.
                selectflag = 0;
                carrier = android.os.Build.MANUFACTURER;// 检测手机厂商
                Log.e("phonecarrier", carrier + "");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Resolves the MediaStore Uri to a file path and passes a file Uri to the crop
                    // activity.
                    picPath = CommonUtil.getPath(getContext(), photoUri);
                    File picFile = new File(picPath);
                    photoUri = Uri.fromFile(picFile);
                    Log.e("takephotoUri24", photoUri + "");
                    cropImg(photoUri, true);

                } else {
                    picPath = CommonUtil.getPath(getContext(), photoUri);
                    File picFile = new File(picPath);
                    photoUri = Uri.fromFile(picFile);
                    Log.e("takephotoUri23", photoUri + "");
                    cropImg(photoUri, true);

                }
                break;
            case SELECT_PIC_BY_PICK_PHOTO:
                selectflag = 1;
                // A picked image arrives as the result's data Uri and is resolved to a path the
                // same way as a camera image.
                photoUri = data.getData();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    picPath = CommonUtil.getPath(getContext(), photoUri);
                    File picFile = new File(picPath);
                    photoUri = Uri.fromFile(picFile);
                    cropImg(photoUri, true);

                    Log.e("pickphotoUri24", photoUri + "");
                } else {
                    picPath = CommonUtil.getPath(getContext(), photoUri);
                    File picFile = new File(picPath);
                    photoUri = Uri.fromFile(picFile);
                    Log.e("pickphotoUri23", photoUri + "");
                    cropImg(photoUri, true);
                }
                break;
            case RESULT_CAMERA_CROP_PATH_RESULT:
                // Only the crop result reaches doPhoto, which saves and uploads the image.
                doPhoto(requestCode, data);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that counts and review state refresh after the user returns
        // from the pages this screen opens or from the photo chain.
        loadData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once granted, the camera or the album opens as the tap asked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result is examined: CAMERA for the camera request and
            // WRITE_EXTERNAL_STORAGE for the album request. On denial nothing happens, and the
            // user must tap again.
            if (requestCode == MY_PERMISSIONS_REQUEST_TAKEPHOTO_PHONE) {
                takePhoto();
            } else if (requestCode == MY_PERMISSIONS_REQUEST_SELECTPHOTO_PHONE) {
                pickPhoto24();
            }
        }
    }
}
