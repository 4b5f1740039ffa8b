/*
 * Tests the profile editor, opened from the Mine tab's header of a freshly registered user. Text
 * fields are filled directly, and the gender and address pickers are moved with synthetic drags on
 * their wheels. A saved profile is checked after a relaunch through the launcher. The avatar test
 * first writes a photo into the device's camera folder and media store. It then picks that photo
 * in the gallery, waits for cropping to finish, and downloads the uploaded file from the test
 * server to check its type and size. The last test covers saves that are refused or fail, and a
 * gallery opened without storage permission.
 */
package com.velmenex.velmenexQ;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavimex.android.imagepicker.PictureSelectorActivity;
import com.velmenex.velmenexQ.activitys.MainActivity;
import com.velmenex.velmenexQ.business.main.child.MineFragment;
import com.velmenex.velmenexQ.business.profile.EditProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit profile, from the Mine tab's header: fields and pickers, the avatar from the gallery, and what saving refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ProfileTest extends ServerTest {

    @Test
    public void editedNameSignatureGenderAndAddressShowAfterReopening() throws Exception {
        // Fills the nickname and signature, sets gender and address through their pickers, saves,
        // and checks the same values again after a relaunch.
        Activity main = editProfile(loggedIn("13910000001"));
        ((EditText) view(main, R.id.et_nickname)).setText("律师小王");
        ((EditText) view(main, R.id.et_signature)).setText("专注劳动法");
        click(main, R.id.tv_gender);
        // The gender picker's first wheel is dragged two rows down, then the choice is confirmed
        // with the dialog's confirm button.
        drag(wheels().get(0), -2);
        answer(main, "确定");
        click(main, R.id.tv_address);
        // The address picker has three wheels whose picks are joined with hyphens in the address
        // field. Each wheel is dragged to its row before confirming.
        List<WheelView> wheels = wheels();
        drag(wheels.get(0), 2);
        drag(wheels.get(1), 1);
        drag(wheels.get(2), 1);
        answer(main, "确定");
        assertEquals("广东省-深圳市-南山区", ((TextView) view(main, R.id.tv_address)).getText().toString());
        // Saving shows the modify_s toast and leaves the new nickname and signature visible on the
        // page that follows.
        click(main, R.id.topbar_rightaction);
        assertEquals(main.getString(R.string.modify_s), ShadowToast.getTextOfLatestToast());
        assertTrue(page(main).containsAll(Arrays.asList("律师小王", "专注劳动法")));

        // After the relaunch, the Mine tab must still show the saved values, and reopening the
        // editor shows the saved gender and address.
        main = reopen();
        assertTrue(page(main).containsAll(Arrays.asList("律师小王", "专注劳动法")));
        editProfile(main);
        assertTrue(page(main).containsAll(Arrays.asList("男", "广东省-深圳市-南山区")));
    }

    @Test
    public void pickedAvatarIsCroppedUploadedAndShownAfterReopening() throws Exception {
        // The photo goes into the media store and read permission is granted before the picker
        // opens, so the grid lists exactly that one image.
        photoInGallery();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = editProfile(loggedIn("13910000002"));
        Activity picker = gallery(main);
        RecyclerView grid = picker.findViewById(R.id.picture_recycler);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // cut to a square, compressed, handed back to the page
        Activity back = picker;
        // Cropping and compressing take time. The loop follows the picker up to ten times, a
        // second each, until MainActivity is back in front.
        for (int waited = 0; !(back instanceof MainActivity) && waited < 10; waited++) {
            back = AppScreen.follow(picker, 1000);
        }
        assertTrue(back instanceof MainActivity);
        assertTrue(AppScreen.top(main) instanceof EditProfileFragment);
        // Before saving, the avatar view shows the local cropped file, hence the file scheme.
        assertTrue(avatar(view(main, R.id.sdv_avatar)).contains("file:"));
        click(main, R.id.topbar_rightaction);
        assertEquals(main.getString(R.string.modify_s), ShadowToast.getTextOfLatestToast());

        // After saving, the Mine header's avatar points under the server's avatar path, both
        // before and after a relaunch.
        String url = server.shareUrl() + "avatar/";
        assertTrue(avatar(mine(main)).contains(url));
        main = reopen();
        String shown = avatar(mine(main));
        assertTrue(shown.contains(url));
        HttpURLConnection http = (HttpURLConnection) new URL(shown.substring(shown.indexOf(url)).split("[,}\\s]")[0]).openConnection();
        assertEquals("image/jpeg", http.getContentType());
        BufferedImage uploaded = ImageIO.read(http.getInputStream());
        // The 800 by 600 photo is uploaded as a 600 by 600 JPEG, a square on its shorter side.
        assertEquals(600, uploaded.getWidth());
        assertEquals(600, uploaded.getHeight());
    }

    /**
     * Covers four cases: saving with nothing changed, a nickname or trade the format rules reject,
     * a save the server fails, and a gallery opened without storage permission.
     */
    @Test
    public void unchangedClosesBadNameOrTradeAndAFailedSaveStayAndTheGalleryNeedsStorage() throws Exception {
        Activity main = editProfile(loggedIn("13910000003"));
        click(main, R.id.topbar_rightaction);
        // With no changes, saving leaves the editor without showing the success toast.
        assertFalse(AppScreen.top(main) instanceof EditProfileFragment);
        assertFalse(main.getString(R.string.modify_s).equals(ShadowToast.getTextOfLatestToast()));

        editProfile(main);
        ((EditText) view(main, R.id.et_nickname)).setText("王 律师!");
        click(main, R.id.topbar_rightaction);
        // The space and the exclamation mark break the nickname rule. The toast states the allowed
        // length range, 1 to 38.
        assertEquals(main.getString(R.string.nickname_format, 1, 38), ShadowToast.getTextOfLatestToast());
        ((EditText) view(main, R.id.et_nickname)).setText("王律师");
        ((EditText) view(main, R.id.et_trade)).setText("法律123");
        click(main, R.id.topbar_rightaction);
        // Digits break the trade rule; the toast states the range 1 to 10.
        assertEquals(main.getString(R.string.trade_format, 1, 10), ShadowToast.getTextOfLatestToast());
        ((EditText) view(main, R.id.et_trade)).setText("法律");
        // The server fails only the next updateMyInfo call, with code 1001 and the given message.
        // The app shows that message and keeps the editor open.
        server.failNext("user/updateMyInfo", 1001, "资料保存失败");
        click(main, R.id.topbar_rightaction);
        assertEquals("资料保存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(AppScreen.top(main) instanceof EditProfileFragment);

        Activity picker = gallery(main);
        // Storage permission was never granted in this test, so the picker shows the
        // picture_jurisdiction toast and its grid stays empty.
        assertEquals(picker.getString(R.string.picture_jurisdiction), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.picture_recycler)).getAdapter().getItemCount());
    }

    /** Mine tab, then its header. */
    private static Activity editProfile(Activity main) throws Exception {
        // Tab index 3 is Mine. For a logged-in user its header opens the profile editor.
        AppScreen.tab(main, 3);
        main.findViewById(R.id.loginHead).performClick();
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof EditProfileFragment);
        return main;
    }

    /** The app launched again from the home screen (the guide was seen), on its Mine tab. */
    private static Activity reopen() throws Exception {
        // The launch screen needs a longer follow before the main screen is in front.
        Activity main = AppScreen.follow(AppScreen.startLauncher(), 2500);
        assertTrue(main instanceof MainActivity);
        AppScreen.tab(main, 3);
        return main;
    }

    /** The avatar, then the sheet's gallery entry. */
    private static Activity gallery(Activity main) throws Exception {
        view(main, R.id.sdv_avatar).performClick();
        AppScreen.follow(main, 300);
        AppScreen.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        Activity picker = AppScreen.follow(main, 1000);
        assertTrue(picker instanceof PictureSelectorActivity);
        return picker;
    }

    /** A photo the device has: a file in its camera folder, listed in its media store. */
    private static void photoInGallery() throws Exception {
        // mkdirs creates the camera folder under the public DCIM directory if it is missing.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File photo = new File(dir, "IMG_0001.png");
        // Fills the image with seeded random colours, so the pixels are the same on every run.
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 800; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "png", photo);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        row.put(MediaStore.Images.Media.WIDTH, 800);
        row.put(MediaStore.Images.Media.HEIGHT, 600);
        // DATE_ADDED holds seconds, hence the division of the millisecond clock by 1000.
        row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** The Mine tab's avatar. */
    private static View mine(Activity main) {
        // Mine is a child fragment of the top page. The method returns null when none of the
        // children is a MineFragment.
        for (Fragment tab : ((Fragment) AppScreen.top(main)).getChildFragmentManager().getFragments()) {
            if (tab instanceof MineFragment) {
                return tab.getView().findViewById(R.id.sdv_avatar);
            }
        }
        return null;
    }

    /** What an image view was asked to show (its controller names the image request's URI). */
    private static String avatar(View view) {
        return String.valueOf(((SimpleDraweeView) view).getController());
    }

    /** The wheels of the picker shown last. */
    private static List<WheelView> wheels() {
        List<WheelView> wheels = new ArrayList<>();
        // ArrayList.add always returns true, so the predicate never matches. The only effect of
        // the search is to collect each WheelView it tests, in the order it tests them.
        AppScreen.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof WheelView && !wheels.add((WheelView) v));
        return wheels;
    }

    /** A finger dragging a wheel up by that many rows (down for a negative count). */
    private static void drag(WheelView wheel, int rows) {
        long now = SystemClock.uptimeMillis();
        // A seventh of the wheel's height counts as one row. For example, with a height of 700 the
        // finger starts at y 350, and two rows up ends it at 350 - 2 * 100 = 150; a negative count
        // moves it below the centre.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, to = y - rows * wheel.getHeight() / 7f;
        // All three events share one timestamp. DOWN lands at the centre, while MOVE and UP land
        // on the target point in the same column.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, to, 0));
    }
}
