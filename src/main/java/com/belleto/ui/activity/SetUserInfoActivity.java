/*
 * Shows the signed-in user's profile and lets each field be edited in its own screen. On creation
 * it requests the profile with request id 125 and fills the rows from the response. Tapping the
 * avatar opens a full-screen popup offering gallery, camera or cancel. The chosen image is cropped
 * to 150x150, JPEG-compressed, Base64-encoded and uploaded with request id 126. handleResponse
 * picks the branch by request id, and after the first resume the screen reloads the cached user
 * from getUser so edits made in child screens show on return.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.bean.UploadImg;
import com.belleto.bean.UserAll;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseUploadImg;
import com.belleto.model.response.ResponseUserAll;
import com.belleto.ui.R;
import com.belleto.util.CipherUtils;
import com.belleto.util.ConstantsValue;
import com.belleto.util.GlobalUtil;
import com.belleto.util.ImgUtil;
import com.belleto.util.Log;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.encoder.BASE64Encoder;
import com.belleto.widget.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 个人设置
 * 
 */
public class SetUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private HttpService mHttpService;
    private TextView btnBack;
    private TextView textView;
    /**
     * Profile being shown: set from a successful 125 response, or from getUser on later resumes;
     * inDataView reads it without a null check, so it must be set before that call.
     */
    private UserAll patient;
    private String usericon;
    /**
     * Content view of the avatar popup, inflated again each time showPopupWindow runs.
     */
    private View parent = null;
    /**
     * Read again from preferences right before each avatar upload.
     */
    private String token;
    /**
     * Non-null only while a popup is showing, because closePopupWindow and back set it to null
     * after dismissing; onClick's show-or-close toggle relies on this.
     */
    private PopupWindow popupWindow;
    /**
     * Random name of the camera output file; set by camare, kept in the saved state, and needed by
     * onActivityResult to rebuild the captured file's path.
     */
    private String fileName;
    /**
     * The three request codes tell onActivityResult which started activity returned: gallery pick,
     * camera capture or crop.
     */
    private static final int IMAGE_REQUEST_CODE = 10;
    private static final int CAMERA_REQUEST_CODE = 20;
    private static final int RESULT_REQUEST_CODE = 30;
    /**
     * Cleared after the first onResume so that resume skips the cache reload, since onCreate
     * already asked the server.
     */
    private boolean isFirst = true;
    /**
     * Directory the camera writes into; camare creates it if missing.
     */
    private String imgPath = ConstantsValue.IMG_HEAD_PICTURE_CAMERA;
    private CircleImageView ivcircleIcon;
    private ResponseUserAll responseGetUserInfo;
    private ResponseUploadImg responseUploadImg;
    private RelativeLayout relaIcon, relaNickName, relaUserName, relaUserGender, relaUserHospital, relaUserDepartment,
            relaUserPostion, relaUserIdentity, relaUserTel, relaUserEmail, relaUserAddress, relaUserRemark;
    private TextView tvNickName, tvUserName, tvUserGender, tvUserHospital, tvUserDepartment, tvUserPostion,
            tvUserIdentity, tvUserTel, tvUserEmail, tvUserAddress, tvUserRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setuserinfo);
        mHttpService = HttpService.getInstance(this);
        if (savedInstanceState != null) {
            // Restored before anything else because this activity may be recreated while the
            // camera app is in front, and the camera result must still find the file named here.
            fileName = savedInstanceState.getString("fileName");
        }
        assignViews();
        // Runs after assignViews because the response handler writes into the view fields.
        downLoadInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("fileName", fileName);
    }

    // 加载个人信息接口
    private void downLoadInfo() {
        String token = PreferenceUtil.getString(this, "token", "");
        // 125 is the request id that handleResponse matches to parse the profile.
        mHttpService.getUserInfoSet(token, 125, mHandler);
    }

    /**
     * Looks up every row and value view, sets the title, then wires the listeners; views must
     * exist before any response arrives.
     */
    private void assignViews() {
        relaIcon = (RelativeLayout) findViewById(R.id.rela_icon);
        ivcircleIcon = (CircleImageView) findViewById(R.id.ivcircle_icon);
        relaNickName = (RelativeLayout) findViewById(R.id.rela_nick_name);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        relaUserName = (RelativeLayout) findViewById(R.id.rela_user_name);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        relaUserGender = (RelativeLayout) findViewById(R.id.rela_user_gender);
        tvUserGender = (TextView) findViewById(R.id.tv_user_gender);
        relaUserHospital = (RelativeLayout) findViewById(R.id.rela_user_hospital);
        tvUserHospital = (TextView) findViewById(R.id.tv_user_hospital);
        relaUserDepartment = (RelativeLayout) findViewById(R.id.rela_user_department);
        tvUserDepartment = (TextView) findViewById(R.id.tv_user_department);
        relaUserPostion = (RelativeLayout) findViewById(R.id.rela_user_postion);
        tvUserPostion = (TextView) findViewById(R.id.tv_user_postion);
        relaUserIdentity = (RelativeLayout) findViewById(R.id.rela_user_identity);
        tvUserIdentity = (TextView) findViewById(R.id.tv_user_identity);
        relaUserTel = (RelativeLayout) findViewById(R.id.rela_user_tel);
        relaUserEmail = (RelativeLayout) findViewById(R.id.rela_user_email);
        tvUserEmail = (TextView) findViewById(R.id.tv_user_email);
        tvUserTel = (TextView) findViewById(R.id.tv_user_tel);
        relaUserAddress = (RelativeLayout) findViewById(R.id.rela_user_address);
        tvUserAddress = (TextView) findViewById(R.id.tv_user_address);
        relaUserRemark = (RelativeLayout) findViewById(R.id.rela_user_remark);
        tvUserRemark = (TextView) findViewById(R.id.tv_user_remark);

        btnBack = (TextView) findViewById(R.id.topbar_btn_left);
        textView = (TextView) findViewById(R.id.topbar_center_title);
        textView.setText("基本资料");
        setOnClickListener();
    }

    // 设置点击事件
    private void setOnClickListener() {
        relaIcon.setOnClickListener(this);
        relaNickName.setOnClickListener(this);
        relaUserName.setOnClickListener(this);
        relaUserGender.setOnClickListener(this);
        relaUserHospital.setOnClickListener(this);
        relaUserDepartment.setOnClickListener(this);
        relaUserPostion.setOnClickListener(this);
        relaUserIdentity.setOnClickListener(this);
        relaUserTel.setOnClickListener(this);
        relaUserEmail.setOnClickListener(this);
        relaUserAddress.setOnClickListener(this);
        relaUserRemark.setOnClickListener(this);
        ivcircleIcon.setOnClickListener(this);
        // Goes through back() so an open avatar popup is closed instead of the screen.
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rela_icon:
        case R.id.ivcircle_icon:
            // Tapping the avatar row or image again while the popup shows closes it instead of
            // opening a second one.
            if (popupWindow != null && popupWindow.isShowing()) {
                closePopupWindow();
            } else {
                showPopupWindow();
            }
            break;
        case R.id.rela_nick_name:
            Intent intent = new Intent(this, SetUserNameActivity.class);
            intent.putExtra("fromItem", "NickName");
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
            break;
        case R.id.rela_user_name:
            Intent intent1 = new Intent(this, SetUserNameActivity.class);
            intent1.putExtra("fromItem", "UserName");
            startActivity(intent1);
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
            break;
        case R.id.rela_user_gender:
            Intent intent2 = new Intent(this, SetUserGenderActivity.class);
            startActivity(intent2);
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
            break;
        case R.id.rela_user_hospital:
            Intent intent3 = new Intent(this, SetUserHospitalActivity.class);
            startActivity(intent3);
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
            break;
        case R.id.rela_user_department:
            Intent intent4 = new Intent(this, SetDepartmentFirstActivity.class);
            startActivity(intent4);
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
            break;
        case R.id.rela_user_postion:
            Intent intent5 = new Intent(this, SetUserPositionActivity.class);
            startActivity(intent5);
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
            break;
        case R.id.rela_user_identity:
            Intent intent6 = new Intent(this, SetUserCardActivity.class);
            startActivity(intent6);
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
            break;
        case R.id.rela_user_tel:
            Intent intent7 = new Intent(this, SetUserNameActivity.class);
            intent7.putExtra("fromItem", "Tel");
            startActivity(intent7);
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
            break;
        case R.id.rela_user_email:
            Intent intent8 = new Intent(this, SetUserNameActivity.class);
            intent8.putExtra("fromItem", "Email");
            startActivity(intent8);
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
            break;
        case R.id.rela_user_address:
            Intent intent9 = new Intent(this, SetUserNameActivity.class);
            intent9.putExtra("fromItem", "UAddress");
            startActivity(intent9);
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
            break;
        case R.id.rela_user_remark:
            Intent intent10 = new Intent(this, SetUserNameActivity.class);
            intent10.putExtra("fromItem", "URemark");
            startActivity(intent10);
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
            break;
        case R.id.dialog_btn_photos:
            // Both picker buttons start the external activity and then dismiss the popup, so the
            // popup is gone when the result returns.
            photos();
            closePopupWindow();
            break;
        case R.id.dialog_btn_camera:
            camare();
            closePopupWindow();
            break;
        case R.id.dialog_btn_cannel:
            closePopupWindow();
            break;
        default:
            break;
        }
    }

    // 相机，相册处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results from any of the three activities are ignored.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // The gallery result's data URI points at the picked image and goes straight to
                // the crop step.
                startPhotoZoom(data.getData());
                break;
            case CAMERA_REQUEST_CODE:
                // The camera wrote to the file given as EXTRA_OUTPUT, so the path is rebuilt from
                // imgPath and fileName instead of read from the result intent.
                startPhotoZoom(Uri.fromFile(new File(imgPath, fileName)));
                break;
            case RESULT_REQUEST_CODE:
                if (data != null) {

                    // The crop result carries the bitmap in its extras because startPhotoZoom asks
                    // for return-data.
                    setPicToView(data);
                }
                break;
            default:
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes the cropped bitmap under the "data" key, compresses it, Base64-encodes the bytes and
     * uploads the string with request id 126; nothing is sent when the intent has no extras.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            new BitmapDrawable(photo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Quality 60 on the 0 to 100 JPEG scale keeps the uploaded string small for a 150x150
            // image.
            photo.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            byte[] imageBytes = stream.toByteArray();
            BASE64Encoder encoder = new BASE64Encoder();
            String imageStream = encoder.encode(imageBytes);
            token = PreferenceUtil.getString(this, "token", "");
            mHttpService.toUpIcon(token, imageStream, 126, mHandler);
        }
    }

    /**
     * Makes sure the capture directory exists, picks a fresh UUID file name so each shot gets its
     * own file, and asks the camera to write the full image there.
     */
    private void camare() {
        File file = new File(imgPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        fileName = ImgUtil.getUUID() + ".jpeg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imgPath, fileName)));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private void photos() {
        // Picks one image from external media storage, restricted to image types.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    /**
     * Asks a crop activity for a square 1:1 crop scaled to 150 by 150 pixels, returned as a bitmap
     * in the result rather than as a file; both gallery and camera paths end here.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    // 接口处理
    @Override
    public void handleResponse(Message msg) {
        // Every successful response marks the page loaded before parsing, whichever request it
        // belongs to.
        super.handleResponse(msg);
        state = PageState.loadingSuccess;
        // The message object is the queued request, whose requestId picks the parser and whose
        // result holds the raw body.
        HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
        switch (qr.requestId) {
        case 125:// 加载用户信息接口
            responseGetUserInfo = JsonUtil.getUserAll(String.valueOf(qr.result));
            if (responseGetUserInfo != null) {
                int result = responseGetUserInfo.getResult();
                String message = responseGetUserInfo.getMsg();

                // A result of 0 means success; any other code shows the server's message as a
                // toast.
                if (result == 0) {
                    patient = responseGetUserInfo.getData();
                    if (patient != null) {
                        inDataView();
                    }
                    // Stores the returned user as the cached user, which onResume later reads back
                    // with getUser.
                    setUser(this, patient);
                } else {
                    GlobalUtil.shortToast(this, message);
                }
                // Logs the result code for each parsed profile response.
                Log.i("SetUserInfoActivity", "" + responseGetUserInfo.getResult());
            }
            break;
        case 126:// 上传头像接口返回
            responseUploadImg = JsonUtil.getUploadImg(String.valueOf(qr.result));
            if (responseUploadImg != null) {
                int result = responseUploadImg.getResult();
                String message = responseUploadImg.getMsg();
                // On success the new photo loads into the avatar, and its path is saved under
                // "usericon" so later calls to inDataView show it.
                if (result == 0) {
                    UploadImg uploadImg = responseUploadImg.getData();
                    GlobalUtil.shortToast(this, "修改成功");
                    if (uploadImg.getUserPhotoPath() != null) {
                        ImgUtil.loadImagesIcon(uploadImg.getUserPhotoPath(), ivcircleIcon);
                    }
                    PreferenceUtil.putString(this, "usericon", uploadImg.getUserPhotoPath());
                } else {
                    GlobalUtil.shortToast(this, message);
                }
            }

            break;
        default:
            break;
        }
    }

    // 用户信息界面赋值
    private void inDataView() {
        usericon = PreferenceUtil.getString(this, "usericon", "");
        boolean isLogin = PreferenceUtil.getBoolean(this, "isLogin", false);
        if (isLogin) {
            if (!usericon.equals("")) {
                ImgUtil.loadImagesIcon(usericon, ivcircleIcon);
            } else {
                ivcircleIcon.setBackgroundResource(R.drawable.ic_icon_default);
            }
        } else {
            ivcircleIcon.setBackgroundResource(R.drawable.ic_icon_default);
        }
        tvNickName.setText(patient.getNickName());
        tvUserName.setText(patient.getUserName());
        // Gender "1" shows 男 and "0" shows 女; any other value leaves the text as it was.
        if ("1".equals(patient.getUserGender())) {
            tvUserGender.setText("男");
        } else if ("0".equals(patient.getUserGender())) {
            tvUserGender.setText("女");
        }
        tvUserHospital.setText(patient.getHospital());
        tvUserDepartment.setText(patient.getDeptSub());
        tvUserPostion.setText(patient.getUserPostion());

        // Identity number and phone are stored Base64-encoded and decoded for display; the phone
        // is decoded only when non-empty, otherwise it shows blank.
        String identity = CipherUtils.decodeBy64(patient.getUserCertIdt());
        tvUserIdentity.setText(identity);
        String phone = "";
        if (patient.getUserPhone() != null && !patient.getUserPhone().equals("")) {
            phone = CipherUtils.decodeBy64(patient.getUserPhone());
        }
        tvUserTel.setText(phone);
        tvUserEmail.setText(patient.getUserEmail());
        tvUserAddress.setText(patient.getUserAddress());
        // A null remark shows as empty text rather than the word null.
        tvUserRemark.setText(patient.getUserRemarks() == null ? "" : patient.getUserRemarks() + "");
    }

    @Override
    public void handleResponseError(Message msg) {
        super.handleResponseError(msg);
        state = PageState.loadingFailed;
        GlobalUtil.shortToast(this, R.string.response_error);
    }

    /**
     * Builds a new popup on each call, sized to the full display, and registers this activity as
     * the listener for its camera, gallery and cancel buttons.
     */
    private void showPopupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        parent = LayoutInflater.from(this).inflate(R.layout.view_camera_share, null);

        TextView cameraBtn = (TextView) parent.findViewById(R.id.dialog_btn_camera);
        TextView photosBtn = (TextView) parent.findViewById(R.id.dialog_btn_photos);
        TextView cannelBtn = (TextView) parent.findViewById(R.id.dialog_btn_cannel);
        cameraBtn.setOnClickListener(this);
        photosBtn.setOnClickListener(this);
        cannelBtn.setOnClickListener(this);

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        popupWindow = new PopupWindow(parent, dm.widthPixels, dm.heightPixels);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Centered with a y offset of minus half the display height; on a 1920-pixel-tall display
        // that is -960.
        popupWindow.showAtLocation(relaIcon, Gravity.CENTER, 0, -(dm.heightPixels / 2));
    }

    /**
     * Does nothing when no popup is showing; nulling the field after dismissing lets the next
     * avatar tap open a fresh popup.
     */
    private void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();// 关闭
            popupWindow = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Closes the popup if one is showing; otherwise finishes with the slide-out animation that
     * pairs with push_left_in used when opening child screens.
     */
    private void back() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();// 关闭
            popupWindow = null;
        } else {
            finish();
            overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            patient = getUser(this);
            inDataView();
        }

        isFirst = false;
    }
}
