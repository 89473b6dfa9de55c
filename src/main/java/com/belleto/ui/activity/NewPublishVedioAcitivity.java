/*
 * Lets a logged-in user fill in a course form, pick a cover image and a video, choose a category,
 * and send it all to the server in one multipart POST. Clicks go through onClick to the video
 * picker, the crop library's image chooser or ClassfiyActivity, and their answers come back
 * through onActivityResult, which fills the shared fields vedioPath, dictId and, by way of
 * comPress, mcoverImage. comPress shrinks the cropped image with Luban and stores the text from
 * EncodeConvert.fileToBase64 in mcoverImage. publish reads those fields and the text inputs,
 * checks them in a fixed order, and uploads; on success it clears the form and closes the screen.
 */
package com.belleto.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvabex.bean.CourseBean;
import com.zenvabex.bean.ResultBean;
import com.zenvabex.utils.EncodeConvert;
import com.zenvabex.utils.FileUtil;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.SpUtil;
import com.zenvabex.utils.Utility;
import com.zenvabex.view.CameraSurfaceView;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lzy.okgo.OkGo;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class NewPublishVedioAcitivity extends BaseActivity {

    @BindView(R.id.activity_newPublishVideo_surfaceView)
    CameraSurfaceView mSurfaceView;
    @BindView(R.id.topbar_btn_left)
    TextView topbarBtnLeft;
    @BindView(R.id.topbar_center_title)
    TextView topbarCenterTitle;
    @BindView(R.id.topbar_btn_Right)
    TextView topbarBtnRight;
    @BindView(R.id.activity_newPublishVideo_coverImage)
    ImageView coverImage;
    @BindView(R.id.activity_newPublishVideo_addVideo)
    ImageView addVideo;
    @BindView(R.id.activity_newPublishVideo_courseName)
    EditText courseName;
    @BindView(R.id.activity_newPublishVideo_auther)
    EditText auther;
    @BindView(R.id.activity_newPublishVideo_hospital)
    EditText hospital;
    @BindView(R.id.activity_newPublishVideo_classfiy)
    TextView classfiy;
    @BindView(R.id.activity_newPublishVideo_courseDesc)
    EditText courseDesc;
    @BindView(R.id.activity_newPublishVideo_coursePurpose)
    EditText coursePurpose;
    @BindView(R.id.activity_newPublishVideo_creditEditText)
    EditText mCreditEditText;
    @BindView(R.id.activity_newPublishVideo_creditText)
    TextView mCreditText;

    private String videoUrl;
    private String token;

    /**
     * Request code for the video picker; onActivityResult tells results apart by this code, the
     * crop library's own codes and the literal 20 used for the category screen.
     */
    private static final int REQUEST_VIDEO = 0;
    private static final int REQUEST_CODE_IMAGE = 2;
    /**
     * Encoded cover image text, null until comPress's onSuccess has run; while it is null publish
     * refuses to send.
     */
    private String mcoverImage;
    /**
     * Filesystem path of the chosen video, set in onActivityResult; publish wraps it in a File for
     * the upload and refuses to send while it is null.
     */
    private String vedioPath;
    private Camera camera;

    /**
     * Reused list for the upload's file part; publish clears it first so that a repeated tap sends
     * only the current video rather than one copy per earlier attempt.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Image URI held while the storage-read permission is requested, so onRequestPermissionsResult
     * can start cropping it after the grant.
     */
    private Uri mCropImageUri;

    /**
     * Client for the App Indexing API.
     */
    private GoogleApiClient client;
    /**
     * Category id returned by ClassfiyActivity; 0 means no category has been chosen yet, and
     * publish stops on it.
     */
    private int dictId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_publish_vedio);
        ButterKnife.bind(this);
        Utility.setActionBar(this);
        initView();

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initView() {
        topbarCenterTitle.setText("发布课程");
        topbarBtnRight.setText("发布");
        // A stored value of 1 enables the credit field and darkens its label; any other value
        // leaves the field disabled, so publish then sends whatever text it holds, normally empty.
        int credit = SpUtil.getInt(this, "isauthcredit");
        if (credit == 1) {
            mCreditText.setTextColor(Color.BLACK);
            mCreditEditText.setCursorVisible(true);
            mCreditEditText.setEnabled(true);
        } else {
            mCreditEditText.setCursorVisible(false);
            mCreditEditText.setEnabled(false);
        }
    }

    @OnClick({R.id.topbar_btn_left, R.id.activity_newPublishVideo_coverImage, R.id.topbar_btn_Right, R.id.activity_newPublishVideo_addVideo, R.id.activity_newPublishVideo_classfiy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topbar_btn_left:
                finish();
                break;
            case R.id.activity_newPublishVideo_coverImage:
                // Releases the preview surface's camera before the image chooser takes over the
                // screen.
                mSurfaceView.destoryCamera();
                CropImage.startPickImageActivity(this);
                break;
            case R.id.topbar_btn_Right:
                publish();
                break;
            case R.id.activity_newPublishVideo_addVideo:
                toSelectVideo();
                break;
            case R.id.activity_newPublishVideo_classfiy:
                Intent intent = new Intent(this, ClassfiyActivity.class);
                // Request code 20 marks the category result that onActivityResult turns into
                // dictId and the label text.
                startActivityForResult(intent, 20);
                break;

            default:
                break;
        }
    }

    /**
     * Clears every text input and restores both image placeholders; vedioPath, mcoverImage and
     * dictId keep their values. It runs only just before finish on a successful publish.
     */
    private void reset() {
        courseName.setText("");
        auther.setText("");
        hospital.setText("");
        classfiy.setText("");
        courseDesc.setText("");
        coursePurpose.setText("");
        mCreditEditText.setText("");
        coverImage.setImageResource(R.drawable.fabukecheng1jiahao);
        addVideo.setImageResource(R.drawable.fabukecheng1jiahao);
    }

    /**
     * Checks run in a fixed order (login, cover, video, title, author, category), and only the
     * first failure is shown as a toast before stopping; description, purpose, hospital and credit
     * may be empty. Without a login it opens NewLoginActivity instead of sending.
     */
    private void publish() {
        files.clear();
        //封装数据
        String mTitle = courseName.getText().toString().trim();
        String mAuther = auther.getText().toString().trim();
        String mHospital = hospital.getText().toString().trim();
        String mClassFiy = classfiy.getText().toString().trim();
        String mCourseDesc = courseDesc.getText().toString().trim();
        String mCoursePurpose = coursePurpose.getText().toString().trim();
        String mCourseCredit = mCreditEditText.getText().toString().trim();
        boolean isLogin = PreferenceUtil.getBoolean(NewPublishVedioAcitivity.this, "isLogin", false);
        if (isLogin) {
            token = PreferenceUtil.getString(NewPublishVedioAcitivity.this, "token", "");
            if (mcoverImage == null) {
                Toast.makeText(this, "封面图片不能为空", Toast.LENGTH_SHORT).show();
            } else if (vedioPath == null) {
                Toast.makeText(this, "请添加视频", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mTitle)) {
                Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mAuther)) {
                Toast.makeText(this, "作者不能为空", Toast.LENGTH_SHORT).show();
            } else if (dictId == 0) {
                Toast.makeText(this, "课程分类不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog covers the screen during the upload; both the success and the error
                // callback dismiss it.
                final ProgressDialog dialog = new ProgressDialog(mActivity);
                dialog.setMessage("正在发布，请稍等...");
                dialog.show();
                File courseFile = new File(vedioPath);
                files.add(courseFile);
                //上传视频
                OkGo.post("http://api.mooc.example/ccmedp/m/course/save")
                        .params("token", token)
                        .params("name", mTitle)
                        .params("klId", dictId)
                        .params("objective", mCoursePurpose)
                        .params("content", mCourseDesc)
                        .params("credit", mCourseCredit)
                        .params("imgStr", mcoverImage)
                        .addFileParams("pvFile", files)
                        .params("hospital", mHospital)
                        .params("author", mAuther)
                        .execute(new JsonCallback<ResultBean>() {
                            @Override
                            public void onSuccess(ResultBean resultBean, Call call, Response response) {
                                dialog.dismiss();
                                // A null body does nothing and leaves the screen open; result 0
                                // means the course was accepted, and any other code shows the
                                // server's message.
                                if (resultBean != null) {
                                    if (resultBean.getResult() == 0) {
                                        reset();
                                        finish();
                                        Toast.makeText(mActivity, "您上传的课程已提交审核，审核通过后将自动发布", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mActivity, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                dialog.dismiss();
                                // Shows the exception's own text to the user.
                                Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            }
                        });
            }
        } else {
            Intent intent = new Intent(this, NewLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Asks any app that can pick from external video media; the returned URI is resolved to a file
     * path in onActivityResult.
     */
    private void toSelectVideo() {
        Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        it.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(it, REQUEST_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK) {
            videoUrl = data.getData().getPath();
            Uri uri = data.getData();

            if (uri.toString().contains("file")) {
                vedioPath = uri.toString().replace("file://", "");
            } else {
                ContentResolver cr = this.getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                // A missing cursor, an empty result or a missing _data column stops here with a
                // toast, and vedioPath keeps its earlier value.
                if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex("_data") < 0) {
                    Toast.makeText(this, "没有找到可播放视频文件", Toast.LENGTH_SHORT).show();
                    return;
                }
                String name = cursor.getString(cursor.getColumnIndex("_data"));
                vedioPath = cursor.getString(cursor.getColumnIndex("_data"));
            }
            // Kind 1 is ThumbnailUtils.MINI_KIND; if no frame can be read the placeholder stays,
            // but vedioPath is already set and will be uploaded.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(vedioPath, 1);
            if (bitmap != null) {
                addVideo.setImageBitmap(bitmap);
            }
        } else if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> pathList = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            boolean isOriginal = data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
            if (pathList != null && pathList.size() > 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(0));
                coverImage.setImageBitmap(bitmap);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                comPress(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        } else if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }

        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            // The category screen returns a serializable CourseBean; Integer.valueOf parses its
            // dictId string, so a non-numeric id throws NumberFormatException.
            CourseBean courseBean = (CourseBean) data.getSerializableExtra("selectedclassfiy");
            if (courseBean != null) {
                dictId = Integer.valueOf(courseBean.getDictId());
                classfiy.setText(courseBean.getValue());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Cropping starts only when the storage request was granted; on a denial nothing happens
        // and mCropImageUri stays set.
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE && mCropImageUri != null
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri).start(this);
    }

    /**
     * Turns the cropped URI into a File, taking file URIs as a path and otherwise decoding the
     * bitmap and saving it through FileUtil as cover.jpg, then compresses it with Luban at its
     * third gear and hands the result to the listener below.
     */
    private void comPress(Uri uri) {
        File mfile = null;
        if (uri.toString().contains("file")) {
            String filePath = uri.toString().replace("file://", "");
            mfile = new File(filePath);
        } else {

            try {
                mfile = FileUtil.saveBitmap2File(MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri), "cover.jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // mcoverImage is set only inside onSuccess, so until that callback has run publish still
        // treats the cover as missing.
        Luban.get(NewPublishVedioAcitivity.this)
                .load(mfile)                     //传人要压缩的图片
                .putGear(Luban.THIRD_GEAR)      //设定压缩档次
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        Bitmap newImage = BitmapFactory.decodeFile(file.getAbsolutePath());
                        try {
                            // If encoding throws, mcoverImage keeps its earlier value while the
                            // preview still shows the new image.
                            mcoverImage = EncodeConvert.fileToBase64(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        coverImage.setImageBitmap(newImage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        System.out.println(e);
                    }
                }).launch();    //启动压缩

    }

}
