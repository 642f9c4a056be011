/*
 * Walks one prescription order from the main screen to the server. PaiFangActivity opens from the
 * zhuyao button; the test fills it with three gallery photos, one failed upload and one camera
 * photo, then passes the four photo entries to SubmitPaiFangActivity. choose returns whatever the
 * add-photo popup started for a result. uploaded waits for the success toast. The steps must run
 * in this order, because the activity keeps counting uploads, and only after the fourth success
 * does the limit toast appear.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.braravik.activity.MainActivity;
import com.braravik.activity.paifang.PaiFangActivity;
import com.braravik.activity.paifang.SubmitPaiFangActivity;
import com.braravik.kzhongyiclient.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Prescription photos: picked, uploaded (at most four), then the order is submitted with them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes photos as a device does
public class PrescriptionTest extends AppTestCase {

    @Test
    public void photosAreUploadedAndThePrescriptionOrderSubmitted() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class);
        waitForText(main, R.id.id_main_name, "张三");
        click(main, R.id.zhuyao);
        PaiFangActivity paifang = open(PaiFangActivity.class, started(main));

        // With no photo uploaded yet, this button is refused with the "no prescription uploaded"
        // toast and opens nothing.
        click(paifang, R.id.id_address_manger_add_address);
        assertEquals("您未上传药方", toast());

        // Three gallery uploads. Each one writes a blank 480×640 PNG to a temp file and returns
        // its file URI as the picked data.
        for (int i = 0; i < 3; i++) {
            ShadowActivity.IntentForResult pick = choose(paifang, R.id.native_upload);
            assertEquals(PaiFangActivity.PHOTO_REQUEST_GALLERY, pick.requestCode);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            File photo = File.createTempFile("photo", ".png");
            ImageIO.write(new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB), "png", photo);
            // receiveResult hands the picked URI to the activity's result handling, which starts
            // the upload.
            shadowOf(paifang).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            uploaded();
            // a photo not wider than 640 px shows whole in the photo box
            assertEquals(480, ((BitmapDrawable) ((ImageView) paifang.findViewById(R.id.addIcon)).getDrawable())
                    .getBitmap().getWidth());
        }
        ShadowActivity.IntentForResult pick = choose(paifang, R.id.native_upload);
        File gone = File.createTempFile("photo", ".png");
        gone.delete(); // before it is sent: the upload fails
        // The toast record is cleared before the result arrives, so waitForToast can only be
        // satisfied by this upload's failure.
        ShadowToast.reset();
        shadowOf(paifang).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        waitForToast("上传失败");
        // After the failure, the latest dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // No activity resolves ACTION_IMAGE_CAPTURE yet, so choosing the camera button starts
        // nothing.
        choose(paifang, R.id.chioce_photo); // no camera app: nothing starts
        assertNull(shadowOf(paifang).getNextStartedActivityForResult());
        // Registering this ResolveInfo makes the capture intent resolvable, so the next camera
        // choice starts an activity.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The output file named in the capture intent is written by the test below, so the public
        // pictures directory must exist first.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        ShadowActivity.IntentForResult shot = choose(paifang, R.id.chioce_photo);
        assertEquals(PaiFangActivity.PHOTO_REQUEST_CAMERA, shot.requestCode);
        // The camera result carries no data (null below). The activity reads the photo from the
        // file it passed as "output", so the image is written there before the result is
        // delivered.
        File output = new File(((Uri) shot.intent.getParcelableExtra("output")).getPath());
        ImageIO.write(new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB), "png", output);
        shadowOf(paifang).receiveResult(shot.intent, Activity.RESULT_OK, null);
        uploaded();

        // Four photos are now uploaded: three from the gallery and one from the camera, since the
        // deleted file never counted. A fifth add is refused with the limit toast.
        click(paifang, R.id.addIcon);
        assertEquals("您上传药方已达上限", toast());

        // Choosing radio_chongji is what gives zhuangtai 2 in the intent below and yaozhuang "2"
        // in the stored order.
        click(paifang, R.id.radio_chongji);
        type(paifang, R.id.edt_num, "7");
        type(paifang, R.id.edt_beizhu, "饭后服用");
        click(paifang, R.id.id_address_manger_add_address);
        Intent next = started(paifang);
        assertOpens(SubmitPaiFangActivity.class, next);
        assertEquals(4, next.getStringArrayListExtra("list").size());
        assertEquals(2, next.getIntExtra("zhuangtai", 0));

        SubmitPaiFangActivity submit = open(SubmitPaiFangActivity.class, next);
        // The address arrives from the server after the screen opens, so the test waits for it
        // before reading the other fields.
        waitForText(submit, R.id.address, "中关村海淀区中关村大街27号");
        assertEquals("张三", text(submit, R.id.name));
        assertEquals("13800000000", text(submit, R.id.phone));
        assertEquals("7", text(submit, R.id.num));
        assertEquals("饭后服用", text(submit, R.id.text));
        LinearLayout thumbnails = submit.findViewById(R.id.id_main_gridview);
        assertEquals(4, thumbnails.getChildCount());
        // Each thumbnail keeps the full 640 px height of its 480×640 photo.
        for (int i = 0; i < 4; i++) {
            assertEquals(640, ((BitmapDrawable) ((ImageView) thumbnails.getChildAt(i)).getDrawable())
                    .getBitmap().getHeight());
        }

        click(submit, R.id.submit);
        waitForToast("提交成功");
        assertTrue(submit.isFinishing());
        // The server keeps the submitted order as the first entry of the user's paifang array.
        JSONObject order = server.user(PHONE).getJSONArray("paifang").getJSONObject(0);
        assertEquals(4, order.getJSONArray("urls").size());
        assertEquals("2", order.getString("yaozhuang"));
        assertEquals("7", order.getString("yaonum"));
        assertEquals("饭后服用", order.getString("yaotext"));
        assertEquals("中关村海淀区中关村大街27号", order.getString("address"));
    }

    /** taps the add icon and the given button of the popup; gives what it started for a result */
    private static ShadowActivity.IntentForResult choose(PaiFangActivity paifang, int button) {
        // The popup is found through the application shadow's latest popup window. It must be
        // showing before its button can be clicked.
        click(paifang, R.id.addIcon);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
        // idle runs the main-looper work queued by the click, so any activity it started is
        // recorded before it is read. The result is null when nothing started.
        idle();
        return shadowOf(paifang).getNextStartedActivityForResult();
    }

    /**
     * The toast record is cleared first, so a success toast left from an earlier upload cannot
     * satisfy the wait.
     */
    private static void uploaded() throws Exception {
        ShadowToast.reset();
        waitForToast("上传成功");
    }
}
