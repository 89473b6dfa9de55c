/*
 * Shows the logged-in student's profile and lets them change it. onCreate fetches the profile from
 * a user-show endpoint with the stored token, stores it through setUser and fills the views with
 * initUserData. Tapping the icon row starts an image pick. The result may first need a
 * storage-permission request; then comPress turns the picked URI into a file, compresses it with
 * Luban and converts it to a string, and uploadIcon posts it and redraws with the returned photo
 * path. The other rows open editor screens, and every resume after the first reloads the stored
 * user through getUser so their edits appear.
 */
package com.belleto.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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

public class StudentPersonalCenterActivity extends BaseActivity {


    @BindView(R.id.topbar_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView mCenterTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView mBtnRight;
    @BindView(R.id.activity_student_personalCenter_icon)
    CircleImageView mIcon;
    @BindView(R.id.activity_student_personalCenter_iconLL)
    LinearLayout mIconLL;
    @BindView(R.id.activity_student_personalCenter_userName)
    TextView mUserName;
    @BindView(R.id.activity_student_personalCenter_userNameLL)
    LinearLayout mUserNameLL;
    @BindView(R.id.activity_student_personalCenter_realName)
    TextView mRealName;
    @BindView(R.id.activity_student_personalCenter_realNameLL)
    LinearLayout mRealNameLL;
    @BindView(R.id.activity_student_personalCenter_id)
    LinearLayout mId;
    @BindView(R.id.activity_student_personalCenter_idNum)
    TextView mIdNum;
    @BindView(R.id.activity_student_personalCenter_gender)
    TextView mGender;
    @BindView(R.id.activity_student_personalCenter_genderLL)
    LinearLayout mGenderLL;
    @BindView(R.id.activity_student_personalCenter_phoneNum)
    TextView mPhoneNum;
    @BindView(R.id.activity_student_personalCenter_phoneNumLL)
    LinearLayout mPhoneNumLL;
    @BindView(R.id.activity_student_personalCenter_relevancyHospital)
    TextView mHospital;
    @BindView(R.id.activity_student_personalCenter_relevancyHospitalLL)
    LinearLayout mHospitalLL;
    @BindView(R.id.activity_student_personalCenter_email)
    LinearLayout mEmail;
    @BindView(R.id.activity_student_personalCenter_emailNum)
    TextView mEmailNum;
    @BindView(R.id.activity_student_personalCenter_address)
    LinearLayout mAddress;
    @BindView(R.id.activity_student_personalCenter_addressNum)
    TextView mAddressNum;
    @BindView(R.id.activity_student_personalCenter_message)
    LinearLayout mMessage;

    private String token;
    private UserAll userAll;
    /**
     * True only until the first onResume. That first resume is skipped because onCreate's fetch
     * will fill the views.
     */
    private boolean isFirst = true;
    /**
     * Shared by every navigation branch in onClick; each tap overwrites it with a new Intent.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_personal_center);
        ButterKnife.bind(this);

        mCenterTitle.setText("个人中心");

        initData();


    }

    private void initData() {
        token = PreferenceUtil.getString(this, "token", "");
        OkGo.<NewPersonalMessageBean>post("https://api.service.example/ccmedp/m/user/show")
                .params("token", token)
                .execute(new JsonCallback<NewPersonalMessageBean>() {
                    @Override
                    public void onSuccess(NewPersonalMessageBean newPersonalMessageBean, Call call, Response response) {
                        if (newPersonalMessageBean != null) {
                            // Only a zero result code counts as success. The user is stored with
                            // setUser before drawing, and a null data payload leaves the views as
                            // they were.
                            if (newPersonalMessageBean.getResult() == 0) {
                                userAll = newPersonalMessageBean.getData();
                                setUser(mActivity, userAll);
                                if (userAll != null) {
                                    initUserData();
                                }
                            }
                        }
                    }
                });
    }

    private void initUserData() {
        // Called after the initial fetch, after an icon upload and on later resumes, so it sets
        // every field from userAll on each call rather than only the changed ones.
        mUserName.setText(userAll.getNickName());
        mRealName.setText(userAll.getUserName());
        ImageLoader.getInstance().displayImage(userAll.getUserPhotoPath(), mIcon);
        mHospital.setText(userAll.getRelationHospitalCount() + "个");
        // Gender "1" shows male and any other value, including empty, shows female.
        // A missing gender also shows female.
        if ("1".equals(userAll.getUserGender())) {
            mGender.setText("男");
        } else {
            mGender.setText("女");
        }
        // Phone and ID number are stored encoded and pass through CipherUtils.decodeBy64 for
        // display; the other text fields are shown as stored.
        String phone = CipherUtils.decodeBy64(userAll.getUserPhone());
        mPhoneNum.setText("" + phone);
        mIdNum.setText(CipherUtils.decodeBy64(userAll.getUserCertIdt()));
        mEmailNum.setText(userAll.getUserEmail());
        mAddressNum.setText(userAll.getUserAddress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image chooser's request code is handled, and only with RESULT_OK; a cancelled
        // pick does nothing.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);
                // When the picked URI needs read access to external storage, it is kept in
                // mCropImageUri and the work resumes in onRequestPermissionsResult under request
                // code 201. Otherwise compression starts at once.
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    mCropImageUri = imageUri;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
                } else {
                    comPress(imageUri);
                }

            }
        }
    }

    /**
     * Holds the picked image URI across the permission dialog; it is set only when a permission
     * request is made.
     */
    private Uri mCropImageUri;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 201) {
            // Compression goes ahead only when a URI is pending and the first grant result is
            // PERMISSION_GRANTED. An empty grant array, which Android delivers when the request is
            // interrupted, counts as a refusal and shows a long toast.
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                comPress(mCropImageUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * String form of the compressed image, produced in comPress and sent by uploadIcon. It stays
     * null until a compression succeeds and the conversion does not throw.
     */
    private String mcoverImage;

    private void comPress(Uri uri) {
        File mfile = null;
        if ("file".equals(uri.getScheme())) {
            String filePath = uri.toString().replace("file://", "");
            mfile = new File(filePath);
        } else {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                mfile = FileUtil.saveBitmap2File(bitmap, "cover.jpg");
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        // Luban compresses the file asynchronously at THIRD_GEAR and reports back through the
        // listener. onStart and onError are empty, so a failed compression leaves both the icon
        // and the server photo unchanged.
        Luban.get(this)
                .load(mfile)
                .putGear(Luban.THIRD_GEAR)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is decoded for the preview before the upload starts.
                        // The preview is set even when the string conversion throws and no upload
                        // is sent.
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
                })
                .launch();

    }


    private void uploadIcon() {
        String token = PreferenceUtil.getString(this, "token", "");
        // Skips the request when no compressed image string exists yet.
        if (mcoverImage != null) {
            OkGo.<StudentPersonalIconBean>post("https://api.service.example/ccmedp/m/up/photo")
                    .params("token", token)
                    .params("imgStr", mcoverImage)
                    .execute(new JsonCallback<StudentPersonalIconBean>() {
                        @Override
                        public void onSuccess(StudentPersonalIconBean studentPersonalIconBean, Call call, Response response) {
                            if (studentPersonalIconBean != null) {
                                if (studentPersonalIconBean.getResult() == 0) {
                                    // The server returns the new photo path, which is written into
                                    // userAll before initUserData redraws. ImageLoader then
                                    // reloads the icon from that path instead of keeping the local
                                    // preview.
                                    userAll.setUserPhotoPath(studentPersonalIconBean.getData().getUserPhotoPath());
                                    initUserData();
                                }
                            }
                        }
                    });
        }

    }

    @OnClick({R.id.topbar_btn_left, R.id.activity_student_personalCenter_iconLL, R.id.activity_student_personalCenter_userNameLL,
            R.id.activity_student_personalCenter_realNameLL, R.id.activity_student_personalCenter_id, R.id.activity_student_personalCenter_genderLL,
            R.id.activity_student_personalCenter_phoneNumLL, R.id.activity_student_personalCenter_relevancyHospitalLL, R.id.activity_student_personalCenter_email,
            R.id.activity_student_personalCenter_address, R.id.activity_student_personalCenter_message})
    public void onClick(View view) {
        // Back closes the screen, and the icon row starts the image chooser, whose result arrives
        // in onActivityResult. Every other row opens an editor with a slide-in transition.
        // SetUserNameActivity serves several rows and is told which field to edit through the
        // "fromItem" extra, for example "Tel" for the phone row or "Email" for the email row.
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
            case R.id.activity_student_personalCenter_iconLL:
                CropImage.startPickImageActivity(this);
                break;
            case R.id.activity_student_personalCenter_userNameLL:
                intent = new Intent(this, SetUserNameActivity.class);
                intent.putExtra("fromItem", "NickName");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default
                );
                break;
            case R.id.activity_student_personalCenter_realNameLL:
                intent = new Intent(this, SetUserNameActivity.class);
                intent.putExtra("fromItem", "UserName");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default
                );
                break;
            case R.id.activity_student_personalCenter_id:
                intent = new Intent(this, SetUserCardActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default
                );
                break;
            case R.id.activity_student_personalCenter_genderLL:
                intent = new Intent(this, SetUserGenderActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default
                );
                break;
            case R.id.activity_student_personalCenter_phoneNumLL:
                intent = new Intent(this, SetUserNameActivity.class);
                intent.putExtra("fromItem", "Tel");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default
                );
                break;
            case R.id.activity_student_personalCenter_relevancyHospitalLL:
                intent = new Intent(this, RelevancyHospitalActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default
                );
                break;
            case R.id.activity_student_personalCenter_email:
                intent = new Intent(this, SetUserNameActivity.class);
                intent.putExtra("fromItem", "Email");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default
                );
                break;
            case R.id.activity_student_personalCenter_address:
                intent = new Intent(this, SetUserNameActivity.class);
                intent.putExtra("fromItem", "UAddress");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default
                );
                break;
            case R.id.activity_student_personalCenter_message:
                intent = new Intent(this, SetUserNameActivity.class);
                intent.putExtra("fromItem", "URemark");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default
                );
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each later resume re-reads the user with getUser and redraws, so changes saved by the
        // editor screens show up; a null user leaves the views unchanged.
        if (!isFirst) {
            userAll = getUser(this);
            if (userAll != null) {
                initUserData();
            }
        }
        isFirst = false;
    }
}
