/*
 * Runs the app's publishing flows under Robolectric from a logged-in main screen: a post with
 * album images or a video, a live broadcast, and a course video with its cover, video and subject.
 * Screens started for a result are answered by the two deliver helpers. They take the last intent
 * started for a result and hand back either another activity's result or a picked Uri. Uploads run
 * by building UploadService from the intent the screen started, and the result is read back from
 * the first row of the blog tab. The device's images and videos are put into the MediaStore by
 * helper methods before the screen that lists them is opened.
 */
package com.belleto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.belleto.service.UploadService;
import com.belleto.ui.AppTest;
import com.belleto.ui.AvActivity;
import com.belleto.ui.R;
import com.belleto.ui.ReleaseLiveActivity;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.XListView;
import com.jalvotro.MultiImageSelectorActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Posting a dynamic, starting a live broadcast, publishing a course video; each from the centre button, a post also from the blog tab. */
public class PublishTest extends AppTest {

    @Test
    public void postWithAlbumImagesShowsInTheBlogTab() throws Exception {
        // Three photos are in the MediaStore before the album opens, and its grid must list
        // exactly those three.
        addAlbumImages(3);
        MainActivity main = logIn("13900000020");
        Activity upload = openPublish(main, R.id.activity_new_publish_dynamic);
        MultiImageSelectorActivity album = openAlbum(upload);
        GridView grid = (GridView) album.findViewById(R.id.mis_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Positions 0 and 2 are picked, so the commit button counts 2 of the 9 allowed.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        assertEquals("完成(2/9)", viewText(album, R.id.mis_commit));
        album.findViewById(R.id.mis_commit).performClick();
        deliver(upload, album);
        assertEquals(2, ((GridView) upload.findViewById(R.id.gridImgContent)).getAdapter().getCount());

        typeInto(upload, R.id.upload_title, "两张术后复查的胸片");
        upload.findViewById(R.id.topbar_btn_Right).performClick();
        // Sending closes the screen at once; the upload itself runs in UploadService, built here
        // from the started intent and given startId 1.
        assertTrue(upload.isFinishing());
        Intent service = shadowOf(upload).getNextStartedService();
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        settle();

        main.findViewById(R.id.tab_my_hotblog).performClick();
        settle();
        // Row 0 of the blog list is expected to be the post just made, with its text and both
        // images.
        View row = row((XListView) main.findViewById(R.id.xListView), 0);
        assertEquals("两张术后复查的胸片", viewText(row, R.id.tvContent));
        assertEquals(2, ((GridView) row.findViewById(R.id.gridImgContent)).getAdapter().getCount());
    }

    @Test
    public void postWithAGalleryVideoShowsInTheBlogTab() throws Exception {
        MainActivity main = logIn("13900000025");
        Activity upload = openPublish(main, R.id.activity_new_publish_dynamic);
        upload.findViewById(R.id.upload_video).performClick();
        deliver(upload, addGalleryVideo()); // the picker hands back the video's content:// Uri
        typeInto(upload, R.id.upload_title, "术中超声的一段录像");
        upload.findViewById(R.id.topbar_btn_Right).performClick();
        Robolectric.buildService(UploadService.class, shadowOf(upload).getNextStartedService()).create().startCommand(0, 1);
        settle();

        main.findViewById(R.id.tab_my_hotblog).performClick();
        settle();
        assertEquals("术中超声的一段录像", viewText(row((XListView) main.findViewById(R.id.xListView), 0), R.id.tvContent));
    }

    @Test
    public void postOpenedTwiceFromTheBlogTabTellsThatItsVideoWasNotSent() throws Exception {
        MainActivity main = logIn("13900000026");
        main.findViewById(R.id.tab_my_hotblog).performClick();
        settle();
        // The publish button is looked up under the blog list's parent, so the blog tab's own
        // top-bar button is used.
        View publish = ((View) main.findViewById(R.id.xListView).getParent()).findViewById(R.id.topbar_btn_Right);
        publish.performClick();
        // The first screen is opened and finished, so the post is made from the second one opened.
        follow(main).finish(); // opened, then left
        publish.performClick();
        Activity upload = follow(main);
        upload.findViewById(R.id.upload_video).performClick();
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096]);
        }
        deliver(upload, Uri.fromFile(clip));
        typeInto(upload, R.id.upload_title, "术中超声的一段录像");
        upload.findViewById(R.id.topbar_btn_Right).performClick();
        // delete returning true shows the file existed until the post was sent.
        assertTrue(clip.delete()); // the take is gone before the upload reads it
        Robolectric.buildService(UploadService.class, shadowOf(upload).getNextStartedService()).create().startCommand(0, 1);
        settle();
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postRefusesEmptyTextATenthImageAndTheCameraAfterTheAlbum() throws Exception {
        // Ten photos, one more than the nine the album accepts.
        addAlbumImages(10);
        MainActivity main = logIn("13900000023");
        Activity upload = openPublish(main, R.id.activity_new_publish_dynamic);

        // A title of only spaces counts as empty.
        typeInto(upload, R.id.upload_title, "   ");
        upload.findViewById(R.id.topbar_btn_Right).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        // A refused post must neither close the screen nor start the upload service.
        assertNull(shadowOf(upload).getNextStartedService());

        MultiImageSelectorActivity album = openAlbum(upload);
        GridView grid = (GridView) album.findViewById(R.id.mis_grid);
        for (int i = 0; i < 10; i++) {
            // The tenth click is refused with a toast, and the counter stays at 9/9.
            grid.performItemClick(null, i, i);
        }
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(9/9)", viewText(album, R.id.mis_commit));
        album.findViewById(R.id.mis_commit).performClick();
        deliver(upload, album);
        assertEquals(9, ((GridView) upload.findViewById(R.id.gridImgContent)).getAdapter().getCount());

        // Album pictures and a camera shot don't mix.
        upload.findViewById(R.id.upload_img).performClick();
        // The camera item in the picture popup is refused once album pictures are in the post.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_btn_camera).performClick();
        assertEquals("请选择相册！！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveBroadcastSharedToWeixinGoesLiveShowsInTheFeedAndEnds() throws Exception {
        MainActivity main = logIn("13900000021");
        Activity release = openPublish(main, R.id.activity_new_publish_zhibo);
        assertTrue(release instanceof ReleaseLiveActivity);
        release.findViewById(R.id.btnStartLive).performClick();
        // An empty title is refused with a toast.
        assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
        Thread.sleep(3100); // the button takes one tap in 3 s (of the wall clock)

        typeInto(release, R.id.et_content, "今晚答疑：房颤的抗凝");
        // Weixin is chosen as the share target before the broadcast is started.
        release.findViewById(R.id.wechat).performClick();
        release.findViewById(R.id.btnStartLive).performClick();
        settle();
        // The share goes to the system's share sheet; the broadcast goes on when the user comes back from it.
        assertEquals(Intent.ACTION_SEND, shadowOf(release).getNextStartedActivity().getAction());
        assertFalse(release.isFinishing());
        // Coming back from the share sheet is faked by answering the intent started for a result
        // with RESULT_OK. After that, the screen must finish and open the live room.
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
        settle();
        assertTrue(release.isFinishing());
        Activity room = follow(release);
        assertTrue(room instanceof AvActivity);
        assertEquals("今晚答疑：房颤的抗凝", viewText(room, R.id.av_room_title));

        main.findViewById(R.id.tab_my_hotblog).performClick();
        settle();
        View row = row((XListView) main.findViewById(R.id.xListView), 0);
        assertEquals("今晚答疑：房颤的抗凝", viewText(row, R.id.tvContent));
        // The live marker in the feed row must be visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlIsLive).getVisibility());

        room.findViewById(R.id.av_end_live).performClick();
        settle();
        Activity end = follow(room);
        assertTrue(end instanceof StopVideoActivity);
        assertEquals("今晚答疑：房颤的抗凝", viewText(end, R.id.tv_title));
        // Ending the broadcast opens StopVideoActivity with the title and a count of 0 likes,
        // since no like was given.
        assertEquals("一共获得0赞", viewText(end, R.id.tvTotalLike));
    }

    @Test
    public void courseVideoIsSubmittedForReview() throws Exception {
        MainActivity main = logIn("13900000022");
        Activity course = openPublish(main, R.id.activity_new_publish_course);

        // The cover: an image from the chooser, cropped, then compressed.
        course.findViewById(R.id.activity_newPublishVideo_coverImage).performClick();
        // A JPEG written to the cache directory stands for the image picked in the chooser.
        deliver(course, Uri.fromFile(writeJpeg("cover_src.jpg")));
        // The crop screen that the cover pick started; clickButton presses its 裁剪 button by the
        // button's text.
        Activity crop = follow(course);
        clickButton(crop, "裁剪");
        deliver(course, crop);
        settle();
        // The video, from the gallery: one deleted since it was listed is not found.
        course.findViewById(R.id.activity_newPublishVideo_addVideo).performClick();
        // A MediaStore video Uri with id 999, which no helper inserted, makes the screen toast
        // that no playable video was found.
        deliver(course, Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "999"));
        assertEquals("没有找到可播放视频文件", ShadowToast.getTextOfLatestToast());
        course.findViewById(R.id.activity_newPublishVideo_addVideo).performClick();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.mp4");
        new FileOutputStream(video).close(); // an empty take first
        deliver(course, Uri.fromFile(video));
        // The subject: the one marked on the subject screen.
        course.findViewById(R.id.activity_newPublishVideo_classfiy).performClick();
        Activity subjects = follow(course);
        // The subject screen is confirmed without a tap, and the subject it already marks, 心血管内科,
        // must come back.
        subjects.findViewById(R.id.topbar_btn_Right).performClick();
        deliver(course, subjects);
        assertEquals("心血管内科", viewText(course, R.id.activity_newPublishVideo_classfiy));

        typeInto(course, R.id.activity_newPublishVideo_courseName, "心电图入门");
        typeInto(course, R.id.activity_newPublishVideo_auther, "张明");
        typeInto(course, R.id.activity_newPublishVideo_hospital, "第一医院");
        typeInto(course, R.id.activity_newPublishVideo_courseDesc, "十二导联的读法");
        course.findViewById(R.id.topbar_btn_Right).performClick();
        settle();
        // The server refuses the empty take; the wait dialog goes, and the right take is sent.
        assertEquals("请添加视频", ShadowToast.getTextOfLatestToast());
        // After the refusal, the latest dialog (the wait dialog) must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        course.findViewById(R.id.activity_newPublishVideo_addVideo).performClick();
        // The same file is rewritten with 4096 bytes and picked again, and the course is submitted
        // a second time.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        deliver(course, Uri.fromFile(video));
        course.findViewById(R.id.topbar_btn_Right).performClick();
        settle();
        assertEquals("您上传的课程已提交审核，审核通过后将自动发布", ShadowToast.getTextOfLatestToast());
        assertTrue(course.isFinishing());
    }

    @Test
    public void courseNeedsACoverAndCreditsNeedTheRight() throws Exception {
        MainActivity main = logIn("13900000024");
        Activity course = openPublish(main, R.id.activity_new_publish_course);
        // Submitting with no cover must be refused.
        course.findViewById(R.id.topbar_btn_Right).performClick();
        // ButterKnife takes the next click once the main looper has run (its re-enabling is posted there).
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("封面图片不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(course.isFinishing());

        // A cover on the card, readable only with the storage permission: cropping starts once it is granted.
        course.findViewById(R.id.activity_newPublishVideo_coverImage).performClick();
        deliver(course, Uri.parse("file:///sdcard/DCIM/cover.jpg"));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(course).getNextStartedActivity().getAction());
        // The grant is given by calling the callback directly with CropImage's request code; the
        // crop screen must then be started.
        course.onRequestPermissionsResult(CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(CropImageActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());

        // Without the right to give credits the field takes no input, and the server refuses credits all the same.
        assertFalse(course.findViewById(R.id.activity_newPublishVideo_creditEditText).isEnabled());
        String token = PreferenceUtil.getString(course, "token", "");
        // token comes from the app's preferences, with an empty string when it is absent. The form
        // is posted straight to the server with credit=2, and the reply is used as the assertion
        // message, so a failure prints it.
        String reply = postForm("/m/course/save", "token=" + token + "&name=x&author=y&klId=1&credit=2");
        assertTrue(reply, reply.contains("您没有设置学分的权限"));
    }

    // ---- steps ----

    /** The main screen's centre button, then one kind of publishing. */
    private static Activity openPublish(MainActivity main, int kind) throws Exception {
        // The centre button opens NewPublishActivity; kind is the id of the button for one kind of
        // publishing on that screen.
        main.findViewById(R.id.tab_live_telecast).performClick();
        Activity publish = follow(main);
        assertTrue(publish instanceof NewPublishActivity);
        publish.findViewById(kind).performClick();
        return follow(publish);
    }

    /** The picture button, then "album" in its popup. */
    private static MultiImageSelectorActivity openAlbum(Activity upload) throws Exception {
        // The picture button shows a popup with an album entry; the album screen it starts is
        // returned.
        upload.findViewById(R.id.upload_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_btn_photos).performClick();
        return (MultiImageSelectorActivity) follow(upload);
    }

    /** Hands the activity the result of the activity it started last, as the system would. */
    private static void deliver(Activity to, Activity from) {
        // getNextStartedActivityForResult takes the intent off Robolectric's list, so each deliver
        // answers one started screen. The second idle runs what the result handler posted.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the activity the item picked in the system's picker that it started last. */
    private static void deliver(Activity to, Uri picked) {
        // This takes the picker off the list of plain started activities. That way, a later
        // getNextStartedActivity in a test sees the screen started after the picker.
        shadowOf(to).getNextStartedActivity(); // the picker, which the system shows
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickButton(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches the text case-insensitively as a substring. The first match is
        // clicked, and with no match get(0) throws an IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    // ---- the device's pictures ----

    /** Puts n JPEG photos into the MediaStore, as pictures taken earlier (the provider names each file). */
    private static void addAlbumImages(int n) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < n; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "album_" + i + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
            // The provider picks the file path. It is read back from the DATA column, and its
            // directory is made before the JPEG is written.
            Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            File file;
            try (Cursor c = app.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                file = new File(c.getString(0));
            }
            file.getParentFile().mkdirs();
            // Each photo gets its own red level, 20*i; for n=10, i=9 gives 180, still inside
            // 0–255.
            write(file, Color.rgb(20 * i, 120, 200));
        }
    }

    /** Puts a video into the MediaStore, as one recorded earlier; returns its content:// Uri. */
    private static Uri addGalleryVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        // As with the images, the path comes from the provider's DATA column, and 4096 zero bytes
        // are written there.
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = app.getContentResolver().query(uri, new String[] {MediaStore.Video.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[4096]);
            }
        }
        return uri;
    }

    private static File writeJpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        write(file, Color.rgb(200, 80, 60));
        return file;
    }

    private static void write(File file, int color) throws Exception {
        // A plain 320×240 ARGB_8888 bitmap in one colour, written as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
