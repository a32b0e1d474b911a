/*
 * Drives the mine tab's profile, the profile editor, the avatar flow and sharing against the test
 * backend. The main field is shared state: mine() sets it, and profile() reuses it. Screens
 * started from the mine tab are fetched with next(main, ...), and results are fed back into main.
 * The input and choose helpers each open a row's dialog, answer it and wait for that row's success
 * toast. The avatar tests act as the picker or the camera: they write PNG bytes into the file
 * named by the intent's EXTRA_OUTPUT, report a result, and compare what the backend serves.
 */
package com.online.xingzhi.activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.activity.MainTabActivity;
import com.online.xingzhi.activity.fragment.MineFragment;
import com.online.xingzhi.activity.master.MasterDetailActivity;

/**
 * Job 24, the profile: the mine tab shows the backend's profile, ProfileActiviy edits each row and the photo;
 * job 29, sharing from the mine tab and a master's page.
 */
public class ProfileTest extends AppTestBase {

    /**
     * Main screen set by mine(). profile() reuses it so that the profile screen and its result
     * belong to the same instance.
     */
    private MainTabActivity main;

    @Test
    public void mineTabShowsTheBackendProfile() throws Exception {
        login("13800000002", "123456");
        // An order with master 20001 is what makes the red point on the mine tab visible.
        api(app(), "orders_add", "muid", "20001", "dpid", "1");
        View mine = mine();
        assertEquals("小明", text(mine, R.id.tvName));
        assertEquals("13800000002", text(mine, R.id.tvCellPhone));
        // The fresh account's values: 300 credits, a balance of 500, and no membership.
        assertEquals("300分", text(mine, R.id.tvMyScore));
        assertEquals("500.0元", text(mine, R.id.tvBalance));
        assertEquals("我的余额", text(mine, R.id.my_surplus_money));
        assertEquals("购买会员", text(mine, R.id.join_member));
        assertEquals(View.GONE, mine.findViewById(R.id.tvMember).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.red_point).getVisibility());
        assertEquals("咨询师入驻", text(mine, R.id.master_in));
    }

    @Test
    public void eachProfileEditIsKeptAndShownAgain() {
        login("13800000002", "123456");
        ProfileActiviy profile = profile();
        // Before it has an answer, this row still accepts taps.
        assertTrue(profile.findViewById(R.id.llShiFouJieShouGuo).isEnabled());
        // Each row edit waits for its own success toast before the next one starts.
        input(profile, R.id.llNickname, "明明", "昵称修改成功");
        input(profile, R.id.llRealName, "王明", "姓名修改成功");
        input(profile, R.id.llQQ, "123456789", "QQ修改成功");
        input(profile, R.id.llWechat, "wx_ming", "微信号修改成功");
        input(profile, R.id.llWechatNickName, "ming@example.com", "邮箱修改成功");
        input(profile, R.id.llJob, "设计师", "职业修改成功");
        input(profile, R.id.llArea, "浙江", "省份修改成功");
        input(profile, R.id.llCity, "宁波", "城市修改成功");
        choose(profile, R.id.llEducation, "本科", "学历修改成功");
        choose(profile, R.id.llHunYin, "已婚", "婚姻状况修改成功");
        choose(profile, R.id.llOutStudy, "是", "修改成功！");
        choose(profile, R.id.llShiFouJieShouGuo, "否", "修改成功！");
        choose(profile, R.id.llRecommend, "微信公众号", "推荐渠道修改成功");

        ShadowToast.reset();
        click(profile, R.id.llSex);
        // The spinner sits inside the sex row. Selection 2 is shown later as 女.
        spinner(profile.findViewById(R.id.llSex)).setSelection(2);
        waitForToast("性别修改成功");

        ShadowToast.reset();
        click(profile, R.id.llBirthday);
        Dialog birthday = ShadowDialog.getLatestDialog();
        ((DatePicker) birthday.findViewById(R.id.dpDate)).updateDate(1991, 4, 20);
        birthday.findViewById(R.id.llFinish).performClick();
        waitForToast("生日修改成功");

        // Back finishes the editor. giveResult hands its result to main, after which the mine tab
        // shows the new nickname.
        click(profile, R.id.btnBack);
        assertTrue(profile.isFinishing());
        giveResult(main, profile);
        View mine = fragment(main, MineFragment.class).getView();
        waitFor(() -> text(mine, R.id.tvName).equals("明明"));

        // A new editor shows every saved value, in the same order as the edits above.
        ProfileActiviy again = profile();
        int[] rows = {R.id.tvNickname, R.id.tvRealName, R.id.tvQQ, R.id.tvWechat, R.id.tvWechatNickName, R.id.tvJob,
                R.id.tvArea, R.id.tvCity, R.id.tvEducation, R.id.tvHunYin, R.id.tvOutStudy, R.id.tvShifoujieshouguo,
                R.id.tvRecommend, R.id.tvSex, R.id.tvBirthday};
        List<String> shown = new ArrayList<>();
        for (int row : rows) {
            shown.add(text(again, row));
        }
        assertEquals(List.of("明明", "王明", "123456789", "wx_ming", "ming@example.com", "设计师", "浙江", "宁波", "本科", "已婚",
                "是", "否", "微信公众号", "女", "1991-5-20"), shown);
        // Once answered, these two rows stop taking taps, while education stays editable.
        assertFalse(again.findViewById(R.id.llShiFouJieShouGuo).isClickable());
        assertFalse(again.findViewById(R.id.llRecommend).isClickable());
        assertTrue(again.findViewById(R.id.llEducation).isClickable());
    }

    @Test
    public void photoFromTheCameraAndFromTheGalleryBecomesTheAvatar() throws Exception {
        login("13800000002", "123456");
        ProfileActiviy profile = profile();

        // gallery: the picker crops the picked image into the file it is given
        byte[] picked = png(0xFF3366CC);
        // The gallery button queues an activity for result with request code 10006.
        choosePhoto(profile, R.id.btnSelectPic);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(10006, pick.requestCode);
        Uri cropped = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acting as the picker: the image is written into the output file the intent names, then
        // RESULT_OK is reported with that URI.
        Files.write(new File(cropped.getPath()).toPath(), picked);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(cropped));
        waitForToast("头像更换成功");
        // The avatar the backend serves must equal the written bytes exactly.
        assertArrayEquals(picked, download(api(app(), "get_user_info").get("PhotoURL").getAsString()));

        // camera: the photo is taken into one file, then cropped into another
        ShadowToast.reset();
        choosePhoto(profile, R.id.btnTakePhoto);
        ShadowActivity.IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri raw = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(raw.getPath()).toPath(), png(0xFF00AA00));
        // The camera's result carries no data. The app then starts a crop of the raw file.
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // The crop reads the camera's file and writes into the URI in its own EXTRA_OUTPUT.
        assertEquals(raw, crop.intent.getData());
        byte[] taken = png(0xFFAA0000);
        Files.write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), taken);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitForToast("头像更换成功");
        assertArrayEquals(taken, download(api(app(), "get_user_info").get("PhotoURL").getAsString()));
    }

    @Test
    public void theWechatRowAsksWithTheEmailKeyboard() {
        login("13800000002", "123456");
        ProfileActiviy profile = profile();
        click(profile, R.id.llWechat);
        TextView input = ShadowDialog.getLatestDialog().findViewById(R.id.editInput);
        // Both flags together: a text field with the email address variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, input.getInputType());
    }

    @Test
    public void aPickedFileThatIsNoPictureLeavesTheAvatarAsItWas() throws Exception {
        // decoded as a device decodes it: by default Robolectric makes a picture of any file
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        login("13800000002", "123456");
        ProfileActiviy profile = profile();
        String avatar = api(app(), "get_user_info").get("PhotoURL").getAsString();
        choosePhoto(profile, R.id.btnSelectPic);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        Uri cropped = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Bytes that no image decoder accepts.
        Files.write(new File(cropped.getPath()).toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(cropped));
        // The app refuses with a toast, and the backend's PhotoURL stays what it was before the
        // pick.
        waitForToast("请选择头像");
        assertEquals(avatar, api(app(), "get_user_info").get("PhotoURL").getAsString());
    }

    @Test
    public void mineSharesTheAppToEachPlatformAndCopiesTheLink() {
        login("13800000002", "123456");
        View mine = mine();
        // Only the Weibo share is awaited by its toast. The other platforms are checked through
        // the credit total.
        for (int platform : new int[]{R.id.ibQQ, R.id.ibQQZone, R.id.ibSina, R.id.ibWX, R.id.ibWXFriend}) {
            ShadowToast.reset();
            mine.findViewById(R.id.llShare).performClick();
            ShadowDialog.getLatestDialog().findViewById(platform).performClick();
            if (platform == R.id.ibSina) {
                waitForToast("分享到微博成功！");
            }
        }
        // each share is reported to the backend, which rewards it with 10 credits
        waitFor(() -> credit() == 350);
        // Leaving tab 4 and coming back makes the mine tab show 350.
        tab(main, 0);
        tab(main, 4);
        waitFor(() -> text(mine, R.id.tvMyScore).equals("350分"));

        mine.findViewById(R.id.llShare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Copy closes the dialog and puts XSH on the clipboard.
        share.findViewById(R.id.ibCopy).performClick();
        assertFalse(share.isShowing());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XSH", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void masterPageIsSharedToEachPlatform() {
        login("13800000002", "123456");
        // Master 20001's page. Its name is awaited before any share dialog is opened.
        MasterDetailActivity master = open(MasterDetailActivity.class, new Intent().putExtra("uid", "20001"));
        waitFor(() -> text(master, R.id.tvName).equals("林清远"));
        for (int platform : new int[]{R.id.ibQQ, R.id.ibQQZone, R.id.ibSina, R.id.ibWX, R.id.ibWXFriend}) {
            // The share dialog is opened again from the right-hand button in each round.
            click(master, R.id.btnRight);
            ShadowDialog.getLatestDialog().findViewById(platform).performClick();
        }
        // each share is reported to the backend, which rewards it with 10 credits
        waitFor(() -> credit() == 350);
    }

    /** Opens the mine tab of the main screen and waits for the profile. */
    private View mine() {
        // Sets the shared main field that profile() and next(main, ...) rely on.
        main = open(MainTabActivity.class);
        View mine = mineTab(main);
        waitFor(() -> text(mine, R.id.tvName).length() > 0);
        return mine;
    }

    /** Opens ProfileActiviy from the mine tab, as the user does. */
    private ProfileActiviy profile() {
        // The first call opens the main screen. Later calls reuse the one already open, so results
        // reach the same screen.
        View mine = main == null ? mine() : fragment(main, MineFragment.class).getView();
        // Waits again because the fragment of a reused main may still be reloading.
        waitFor(() -> text(mine, R.id.tvName).length() > 0);
        mine.findViewById(R.id.llProfile).performClick();
        return next(main, ProfileActiviy.class);
    }

    /** Taps a text row, types into its input dialog and confirms. */
    private static void input(Activity a, int row, String value, String done) {
        // Reset so that the wait matches this edit's toast and not an earlier one.
        ShadowToast.reset();
        click(a, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editInput)).setText(value);
        dialog.findViewById(R.id.llFinish).performClick();
        waitForToast(done);
    }

    /** Taps a choice row and picks {@code label} in its list dialog. */
    private static void choose(Activity a, int row, String label, String done) {
        ShadowToast.reset();
        click(a, row);
        // Only the dialog list's laid-out items are searched. A label outside them fails with
        // AssertionError.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.ten_problem_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(R.id.quickText);
            if (item.getText().toString().equals(label)) {
                item.performClick();
                waitForToast(done);
                return;
            }
        }
        throw new AssertionError("no choice " + label);
    }

    /**
     * Returns the first direct child of the row that is a Spinner. Nested spinners are not
     * searched.
     */
    private static Spinner spinner(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof Spinner) {
                return (Spinner) row.getChildAt(i);
            }
        }
        throw new AssertionError("no spinner");
    }

    /**
     * Tapping the avatar opens a dialog whose buttons choose the camera or the gallery.
     */
    private static void choosePhoto(Activity a, int button) {
        click(a, R.id.ivHead);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** A small PNG of one colour. */
    private static byte[] png(int color) {
        // An 8 × 8 ARGB_8888 bitmap filled with one colour and compressed as PNG. Different
        // colours give different bytes, so the two uploads can be told apart.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private byte[] download(String path) throws Exception {
        // server() plus the path from PhotoURL gives the address. The whole body is read, so the
        // comparison covers every byte.
        try (InputStream in = new URL(server() + path).openStream()) {
            return in.readAllBytes();
        }
    }
}
