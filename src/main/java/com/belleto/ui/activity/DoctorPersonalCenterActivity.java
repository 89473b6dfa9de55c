/*
 * Shows a doctor's profile, loads it from the server, and lets the user open an editor for a field
 * or replace the profile photo. onCreate binds the views and calls initData, which posts the
 * stored token. On a result of 0, initData passes the returned UserAll to setUser and fills the
 * views through initUserData. A photo change runs from onActivityResult, or from
 * onRequestPermissionsResult when read permission is needed, into comPress, which compresses and
 * Base64-encodes the image and calls uploadIcon; the upload response updates the photo path and
 * refreshes the views. Every onResume after the first refills the views from getUser, and back
 * refuses to leave while the status is 2.
 */
package com.belleto.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvabex.bean.NewPersonalMessageBean;
import com.zenvabex.bean.StudentPersonalIconBean;
import com.zenvabex.utils.EncodeConvert;
import com.zenvabex.utils.FileUtil;
import com.zenvabex.utils.JsonCallback;
import com.lzy.okgo.OkGo;
import com.belleto.bean.UserAll;
import com.belleto.ui.R;
import com.belleto.util.CipherUtils;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 医生个人中心
 */
public class DoctorPersonalCenterActivity extends BaseActivity {
    /**
     * Profile currently on screen. It is null until a load succeeds or getUser returns one, and
     * back reads it to decide whether leaving is allowed.
     */
    private UserAll userAll;
    private String token;
    /**
     * Reused for whichever editor screen onClick opened last.
     */
    private Intent intent;
    /**
     * Holds the picked image while the storage permission request is pending, so
     * onRequestPermissionsResult can continue with it.
     */
    private Uri mCropImageUri;
    /**
     * Base64 text of the compressed photo. comPress sets it and uploadIcon sends it.
     */
    private String mcoverImage;
    /**
     * True only until the first onResume. That resume follows onCreate while initData's request
     * may still be running, so it skips the reload. Later resumes, such as returning from an
     * editor, read getUser.
     */
    private boolean isFirst  =true;
    @BindView(R.id.topbar_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView mTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView mBtnRight;
    @BindView(R.id.activity_doctor_personalCenter_icon)
    CircleImageView mIcon;//头像
    @BindView(R.id.activity_doctor_personalCenter_userName)
    TextView mUserName;//昵称
    @BindView(R.id.activity_doctor_personalCenter_realName)
    TextView mRealName;//真实姓名
    @BindView(R.id.activity_doctor_personalCenter_gender)
    TextView mGender;//性别
    @BindView(R.id.activity_doctor_personalCenter_phoneNum)
    TextView mPhoneNum;//电话
    @BindView(R.id.activity_doctor_personalCenter_hospital)
    TextView mHospital;//医院
    @BindView(R.id.activity_doctor_personalCenter_department)
    TextView mDepartment;//科室
    @BindView(R.id.activity_doctor_personalCenter_professor)
    TextView mProfessor;//职称
    @BindView(R.id.activity_doctor_personalCenter_ProfessionalCertificate)
    TextView mProfessionalCertificate;//认证
    @BindView(R.id.activity_doctor_personalCenter_ResearchDirection)
    TextView mResearchDirection;//研究方向
    @BindView(R.id.activity_doctor_personalCenter_idNum)
    TextView mIdNum;//身份证号
    @BindView(R.id.activity_doctor_personalCenter_emailNum)
    TextView mEmailNum;//邮箱
    @BindView(R.id.activity_doctor_personalCenter_addressNum)
    TextView mAddressNum;//地址



    @BindView(R.id.activity_doctor_personalCenter_iconLL)
    LinearLayout mIconLL;
    @BindView(R.id.activity_doctor_personalCenter_userNameLL)
    LinearLayout mUserNameLL;
    @BindView(R.id.activity_doctor_personalCenter_realNameLL)
    LinearLayout mRealNameLL;
    @BindView(R.id.activity_doctor_personalCenter_genderLL)
    LinearLayout mGenderLL;
    @BindView(R.id.activity_doctor_personalCenter_phoneNumLL)
    LinearLayout mPhoneNumLL;
    @BindView(R.id.activity_doctor_personalCenter_hospitalLL)
    LinearLayout mHospitalLL;
    @BindView(R.id.activity_doctor_personalCenter_departmentLL)
    LinearLayout mDepartmentLL;
    @BindView(R.id.activity_doctor_personalCenter_professorLL)
    LinearLayout mProfessorLL;
    @BindView(R.id.activity_doctor_personalCenter_ProfessionalCertificateLL)
    LinearLayout mProfessionalCertificateLL;
    @BindView(R.id.activity_doctor_personalCenter_ResearchDirectionLL)
    LinearLayout mResearchDirectionLL;
    @BindView(R.id.activity_doctor_personalCenter_id)
    LinearLayout mId;
    @BindView(R.id.activity_doctor_personalCenter_email)
    LinearLayout mEmail;
    @BindView(R.id.activity_doctor_personalCenter_address)
    LinearLayout mAddress;
    @BindView(R.id.activity_doctor_personalCenter_message)
    LinearLayout mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView, because the annotated ids are looked up
        // in the inflated layout.
        setContentView(R.layout.activity_doctor_personal_center);
        ButterKnife.bind(this);
        mTitle.setText("个人中心");

        initData();
    }


    private void initData() {
        // Reads the token saved under "token", or an empty string if there is none, and posts it
        // to the user show endpoint.
        token = PreferenceUtil.getString(this,"token","");
        OkGo.post("http://api.medcourse.example/ccmedp/m/user/show")
                .params("token",token)
                .execute(new JsonCallback<NewPersonalMessageBean>() {
                    @Override
                    public void onSuccess(NewPersonalMessageBean newPersonalMessageBean, Call call, Response response) {
                        // The views change only when the response is non-null, its result is 0 and
                        // its data is non-null. setUser still receives the data even when that
                        // data is null.
                        if (newPersonalMessageBean != null && newPersonalMessageBean.getResult() == 0){
                            userAll = newPersonalMessageBean.getData();
                            setUser(mActivity,userAll);
                            if (userAll != null){
                                initUserData();
                            }

                        }
                    }
                });
    }

    //初始化赋值
    private void initUserData(){

        // Fills every view from userAll, so userAll must be non-null when this runs.
        mUserName.setText(userAll.getNickName());
        mRealName.setText(userAll.getUserName());
        ImageLoader.getInstance().displayImage(userAll.getUserPhotoPath(),mIcon);
        // The phone and ID number arrive encoded and are decoded with CipherUtils.decodeBy64
        // before display. The empty-string concatenation makes a null phone or hospital show as
        // the text null rather than clearing the view.
        String phone = CipherUtils.decodeBy64(userAll.getUserPhone());
        mPhoneNum.setText(""+phone);
        mHospital.setText(""+userAll.getHospital());
        // Gender "1" shows male; any other value shows female.
        if (userAll.getUserGender().equals("1")){
            mGender.setText("男");
        }else {
            mGender.setText("女");
        }
        mDepartment.setText(userAll.getDeptSub());
        mProfessor.setText(userAll.getUserPostion());
        // Status 0 shows under review, 1 shows certified and 2 shows review failed. Any other
        // value leaves the previous certificate text in place. back checks the same status 2.
        if (userAll.getStatus() == 0){
            mProfessionalCertificate.setText("审核中");
        }else if (userAll.getStatus() == 1){
            mProfessionalCertificate.setText("已认证");
        }else if (userAll.getStatus() == 2){
            mProfessionalCertificate.setText("审核失败");
        }
        mResearchDirection.setText(userAll.getUserDirection());
        mIdNum.setText(CipherUtils.decodeBy64(userAll.getUserCertIdt()));
        mEmailNum.setText(userAll.getUserEmail());
        mAddressNum.setText(userAll.getUserAddress());
    }

    /**
     * One handler serves the top bar's left button and every row of the profile list. Each row
     * opens its editor screen with the same push-left-in animation.
     */
    @OnClick({R.id.activity_doctor_personalCenter_iconLL,R.id.activity_doctor_personalCenter_userNameLL,
            R.id.activity_doctor_personalCenter_realNameLL,R.id.activity_doctor_personalCenter_genderLL,
            R.id.activity_doctor_personalCenter_phoneNumLL,R.id.activity_doctor_personalCenter_hospitalLL,
            R.id.activity_doctor_personalCenter_departmentLL,R.id.activity_doctor_personalCenter_professorLL,
            R.id.activity_doctor_personalCenter_ProfessionalCertificateLL,R.id.activity_doctor_personalCenter_ResearchDirectionLL,
            R.id.activity_doctor_personalCenter_id,R.id.activity_doctor_personalCenter_email,R.id.activity_doctor_personalCenter_address,
            R.id.activity_doctor_personalCenter_message,R.id.topbar_btn_left,2131624481})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                // The left button goes through back, so the status 2 rule applies here as well.
                back();
                break;
            case R.id.activity_doctor_personalCenter_iconLL:
                // Opens the image picker; the chosen image comes back in onActivityResult.
                CropImage.startPickImageActivity(this);
                break;
            case R.id.activity_doctor_personalCenter_userNameLL:
                // SetUserNameActivity serves several text fields, told apart by the fromItem
                // extra: NickName, UserName, Tel, Email, UAddress and URemark.
                intent = new Intent(this,SetUserNameActivity.class);
                intent.putExtra("fromItem","NickName");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_personalCenter_realNameLL:
                intent = new Intent(this,SetUserNameActivity.class);
                intent.putExtra("fromItem","UserName");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_personalCenter_genderLL:
                // Gender, hospital, department, position, research direction and ID card each open
                // their own editor screen, with no extra.
                intent = new Intent(this,SetUserGenderActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_personalCenter_phoneNumLL:
                intent = new Intent(this,SetUserNameActivity.class);
                intent.putExtra("fromItem","Tel");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_personalCenter_hospitalLL:
                intent = new Intent(this,SetUserHospitalActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_personalCenter_departmentLL:
                intent = new Intent(this,SetDepartmentFirstActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_personalCenter_professorLL:
                intent = new Intent(this,SetUserPositionActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_personalCenter_ProfessionalCertificateLL:
                // The certificate row opens PendingActivity whatever the current status is.
                intent = new Intent(this,PendingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_personalCenter_ResearchDirectionLL:
                intent = new Intent(this,SetResearchDirectionActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_personalCenter_id:
                intent = new Intent(this,SetUserCardActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_personalCenter_email:
                intent = new Intent(this,SetUserNameActivity.class);
                intent.putExtra("fromItem","Email");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_personalCenter_address:
                intent = new Intent(this,SetUserNameActivity.class);
                intent.putExtra("fromItem","UAddress");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
                break;
            case R.id.activity_doctor_personalCenter_message:
                intent = new Intent(this,SetUserNameActivity.class);
                intent.putExtra("fromItem","URemark");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);

                break;
        }
    }



    //更换头像
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result with request code 200 and RESULT_OK is handled, so a cancelled pick
        // changes nothing.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            // When reading the picked uri needs storage permission, the uri is kept in
            // mCropImageUri and the flow continues in onRequestPermissionsResult under request
            // code 201.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // 没有权限，请求它们
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                comPress(imageUri);

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 201) {
            // Continues only if a uri was kept and the first permission was granted. A denial, or
            // an empty result array from an interrupted request, shows the cancel toast instead.
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                comPress(mCropImageUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Turns the uri into a File. A file uri is used as a path directly; any other uri is decoded
     * into a Bitmap and written to cover.jpg by FileUtil. A failure leaves mfile null, and the
     * method returns without compressing or uploading.
     */
    private void comPress(final Uri uri){
        File mfile = null;
        if ("file".equals(uri.getScheme())){
            String imgPath = uri.toString().replace("file://","");
            mfile = new File(imgPath);
        }else {
            Bitmap mbitmap = null;
            try {
                mbitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                mfile = FileUtil.saveBitmap2File(mbitmap,"cover.jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mfile == null){
            return;
        }
        // Luban compresses the file at gear 3 and reports through the listener. onStart and
        // onError do nothing, so a failed compression keeps the old photo and sends nothing.
        Luban.get(this)
                    .load(mfile)
                    .putGear(3)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onSuccess(File file) {
                            // The compressed file is decoded for the preview and converted to
                            // Base64 for upload. If the encoding throws, uploadIcon is skipped,
                            // but the preview below still changes.
                            Bitmap newImage = BitmapFactory.decodeFile(file.getAbsolutePath());
                            try {
                                mcoverImage = EncodeConvert.fileToBase64(file);
                                uploadIcon();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            mIcon.setImageBitmap(newImage);
                        }
                        @Override
                        public void onError(Throwable e) {

                        }
                    }).launch();
        }

    //上传头像
    private void uploadIcon(){
        // Sends the token and the Base64 image as imgStr. When mcoverImage is null, nothing is
        // posted.
        String token = PreferenceUtil.getString(this,"token","");
        if (mcoverImage != null){
            OkGo.post("http://api.medcourse.example/ccmedp/m/up/photo")
                    .params("token",token)
                    .params("imgStr",mcoverImage)
                    .execute(new JsonCallback<StudentPersonalIconBean>() {
                        @Override
                        public void onSuccess(StudentPersonalIconBean studentPersonalIconBean, Call call, Response response) {
                            // On result 0, only the photo path is copied into userAll and all
                            // views are refilled, so mIcon is redrawn from the server's path and
                            // replaces the local preview.
                            if (studentPersonalIconBean != null && studentPersonalIconBean.getResult() == 0){
                                userAll.setUserPhotoPath(studentPersonalIconBean.getData().getUserPhotoPath());
                                initUserData();
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped. After that, the views are refilled from getUser without a
        // new request, and only when it returns a profile.
        if (isFirst == false){
            userAll = getUser(this);
            if (userAll != null){
                initUserData();
            }
        }
        isFirst = false;
    }

    private void back(){
        // With no profile loaded, the screen simply closes. With a profile loaded, status 2 keeps
        // the user here with a toast asking them to complete the physician qualification
        // certificate.
        if (userAll != null){
            if (userAll.getStatus() == 2){
                Toast.makeText(mActivity, "请先完善职业医师资格证书", Toast.LENGTH_SHORT).show();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule and is always consumed here, so the default
        // back handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
