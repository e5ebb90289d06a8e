/*
 * Drives the patients tab and the group, tag and search screens it opens, checking lists, counts,
 * toasts and which chat opens. Each test logs in on a fresh AppDriver and reaches its screen
 * through the same taps a user makes. Every tap is followed by a wait while the loading dialog
 * shows, so lists are read only after they arrive. Lists are checked with assertInOrder, which
 * only asks that the texts appear in the given order, and rows are tapped through tapShown where a
 * view pager keeps the same names on pages off screen.
 */
package com.alvovan.ih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovan.ih.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.alvovan.ih.ui.patient.group.EditorGroupActivity;
import com.alvovan.ih.ui.patient.group.GroupListActivity;
import com.alvovan.ih.ui.patient.searchpatient.SearchPatientActivity;
import com.alvovan.ih.ui.patient.tag.AddPatientActivity;
import com.alvovan.ih.ui.patient.tag.EditorTagActivity;
import com.alvovan.ih.widget.SideView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** P1-P9: the patients tab, its groups, tags and search (jobs.md §6), on a tall phone so each list shows whole. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PatientsTest {

    /**
     * A new driver for each test, so groups and tags changed by one test start fresh in the next.
     */
    private final AppDriver phone = new AppDriver();

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void P1_allRealNamePatientsByLetterAndARowOpensTheChat() {
        openPatientsTab();
        // After the unverified entry the real-name patients follow sorted by the first letter of
        // their names.
        assertInOrder("未实名患者", "安然", "陈华", "黄磊", "刘洋", "周婷");

        tapShown("刘洋");
        assertChatWith("ihp2002");
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void P1_theSideIndexJumpsToALetter() {
        openPatientsTab();
        assertFalse(phone.texts().contains("周婷"));
        SideView index = phone.activity().findViewById(R.id.sideview);
        // 4.5 / 5 of the index height puts the touch in its last fifth, where this test expects
        // the letter Z.
        float z = index.getHeight() * 4.5f / 5;
        index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, z, 0));
        phone.settle(1000);

        assertEquals("Z", ((TextView) phone.activity().findViewById(R.id.tv_hit_letter)).getText().toString());
        assertTrue(phone.texts().contains("周婷"));
    }

    @Test
    public void P2_groupsFoldOpenToTheirPatientsAndARowOpensTheChat() {
        openPatientsTab();
        tapTab("患者分组");
        // Each group header carries its patient count, and the expanded rows show sex, age, note
        // and tags under the name.
        assertInOrder("默认分组（3）", "周婷", "安然", "黄磊", "高血压随访（2）", "陈华", "男", "45岁", "高血压三年，规律服药", "高血压",
                "刘洋", "术后复查（0）");

        // The first tap folds the group, hiding its patients; the second opens it again.
        tap("高血压随访（2）");
        assertFalse(phone.texts().contains("陈华"));
        tap("高血压随访（2）");
        assertTrue(phone.texts().contains("陈华"));

        tapShown("黄磊");
        assertChatWith("ihp2012");
    }

    @Test
    public void P3_remindAnUnverifiedPatientOnlyWithAPhone() {
        openPatientsTab();
        tapTab("未实名患者");
        // The row shows the phone number masked in the middle.
        tap("手机号：139 **** 0013");
        assertTrue(phone.texts().contains("该患者尚未进行实名认证，暂时无法对话。是否提醒他进行实名认证？"));
        tap("提醒一下");
        assertEquals("已提醒患者及时实名认证", phone.toast());

        // A row whose phone text is empty leads to the error toast instead of a reminder.
        tap("手机号：");
        tap("提醒一下");
        assertEquals("手机号异常", phone.toast());
    }

    @Test
    public void P4_searchFiltersPatientsAndTagsAndOpensThem() {
        openPatientsTab();
        tap("ed_patient");
        assertTrue(phone.activity() instanceof SearchPatientActivity);
        // With no key the search counts five patients and three tags.
        assertInOrder("患者（5）", "标签（3）");

        phone.type("et_search", "刘");
        assertInOrder("患者（1）", "标签（0）", "刘洋");
        assertFalse(phone.texts().contains("陈华"));
        tap("刘洋");
        assertChatWith("ihp2002");
        phone.back();

        // A key matching only a tag name gives no patients and one tag; the tag opens its edit
        // screen.
        phone.type("et_search", "糖");
        assertInOrder("患者（0）", "标签（1）");
        tapTab("标签（1）");
        tap("糖尿病（1）");
        assertTrue(phone.activity() instanceof EditorTagActivity);
        assertInOrder("糖尿病", "患者（1）", "黄磊");
    }

    @Test
    public void P4_aKeyWithNoMatchCountsNothing() {
        openPatientsTab();
        tap("ed_patient");
        phone.type("et_search", "赵");
        assertInOrder("患者（0）", "标签（0）", "未找到\" 赵 \"的相关患者");
    }

    @Test
    public void P5_createAGroupButNotWithAnEmptyName() {
        groupManagement();
        tap("新建");
        phone.type("ed_dialog", "  ");
        // A name of spaces is not taken: the dialog title stays on screen.
        tap("确定");
        assertTrue(phone.texts().contains("新建分组"));

        phone.type("ed_dialog", "慢病管理");
        tap("确定");
        assertEquals("新建成功", phone.toast());
        assertInOrder("默认分组（3）", "高血压随访（2）", "术后复查（0）", "慢病管理（0）");
    }

    @Test
    public void P6_renameAGroupRemoveAMemberAndDeleteIt() {
        groupManagement();
        tap("高血压随访（2）");
        assertTrue(phone.activity() instanceof EditorGroupActivity);
        phone.type("ed_tag_name", "血压管理");
        phone.imeAction("ed_tag_name");
        // Renaming is sent on the keyboard's action key, not by a button.
        assertEquals("修改成功", phone.toast());

        // The first icon turns on delete mode; the second removes the first patient listed.
        tap("iv_tag_delete");
        tap("iv_delete_patient");
        assertEquals("删除成功", phone.toast());
        assertTrue(phone.texts().contains("患者（1）"));
        phone.back();
        // The removed patient moves to the default group, so 3 becomes 4 and the renamed group
        // drops to 1.
        assertInOrder("默认分组（4）", "血压管理（1）");

        tap("血压管理（1）");
        tap("删除分组");
        assertTrue(phone.texts().contains("确定删除该分组？"));
        tap("确定");
        assertEquals("成功删除", phone.toast());
        assertTrue(phone.activity() instanceof GroupListActivity);
        // Deleting a group moves its last member to the default group, 4 + 1 = 5, and the whole
        // screen is checked to be sure the group is gone.
        assertEquals(Arrays.asList("‹", "分组管理", "新建", "默认分组（5）", "术后复查（0）"), phone.texts());
    }

    @Test
    public void P6_theDefaultGroupCannotBeRenamedOrDeleted() {
        groupManagement();
        tap("默认分组（3）");
        assertTrue(phone.texts().contains("患者（3）"));
        assertFalse(phone.texts().contains("删除分组"));
        // The default group's name field cannot take focus and its delete icon is hidden, so it
        // can be neither renamed nor emptied.
        assertFalse(phone.activity().findViewById(R.id.ed_tag_name).isFocusable());
        assertFalse(phone.activity().findViewById(R.id.iv_tag_delete).isShown());
    }

    @Test
    public void P6_aGroupNameMustBeNewAndNotEmpty() {
        groupManagement();
        tap("新建");
        phone.type("ed_dialog", "术后复查");
        tap("确定");
        assertEquals("分组名称已存在", phone.toast());

        tap("术后复查（0）");
        phone.type("ed_tag_name", "");
        phone.imeAction("ed_tag_name");
        assertEquals("分组名称不能为空", phone.toast());
        phone.back();
        // The failed rename leaves the group under its old name.
        assertTrue(phone.texts().contains("术后复查（0）"));
    }

    @Test
    public void P7_moveAPatientToAnotherGroup() {
        openPatientsTab();
        tapTab("患者分组");
        phone.longPress("周婷");
        tap("移动分组");
        assertTrue(phone.activity() instanceof GroupListActivity);
        tap("术后复查（0）");
        assertEquals("添加成功", phone.toast());

        // Moving 周婷 takes the default group from 3 to 2 and the target from 0 to 1.
        assertInOrder("默认分组（2）", "安然", "黄磊", "高血压随访（2）", "陈华", "刘洋", "术后复查（1）", "周婷");
    }

    @Test
    public void P8_addPatientsToAGroupButNotNone() {
        groupManagement();
        tap("术后复查（0）");
        tap("iv_tag_add");
        assertTrue(phone.activity() instanceof AddPatientActivity);
        tap("确定");
        // Confirming with nobody picked shows a prompt and stays.
        assertEquals("请添加患者", phone.toast());

        tap("安然");
        tap("刘洋");
        tap("确定");
        assertEquals("添加成功", phone.toast());
        assertTrue(phone.activity() instanceof EditorGroupActivity);
        assertInOrder("患者（2）", "刘洋", "安然");
    }

    @Test
    public void P8_aTagsPatientsAreMarkedAndTheSearchAndChipsPickTheOthers() {
        tagManagement();
        tap("高血压（2）");
        tap("iv_tag_add");
        tap("陈华");
        // 陈华 is already in the tag, so tapping the row adds no chip and the name stays on screen
        // once.
        assertEquals(1, Collections.frequency(phone.texts(), "陈华"));

        phone.type("et_shuru", "安");
        assertFalse(phone.texts().contains("黄磊"));
        tap("安然");
        // A pick shows as a chip, so the name appears twice: in the list and in the chip.
        assertEquals(2, Collections.frequency(phone.texts(), "安然"));
        phone.type("et_shuru", "");
        tap("黄磊");
        // Tapping the chip removes 黄磊 again, leaving only the list row.
        tap("tvName");
        assertEquals(1, Collections.frequency(phone.texts(), "黄磊"));

        tap("确定");
        assertEquals("添加成功", phone.toast());
        // Only the kept pick is added, so the tag goes from 2 to 3 patients.
        assertInOrder("患者（3）", "陈华", "刘洋", "安然");
        assertFalse(phone.texts().contains("黄磊"));
    }

    @Test
    public void P9_createRenameEmptyAndDeleteTags() {
        tagManagement();
        tap("新建");
        // An empty name is not taken: the new-tag dialog stays open.
        tap("确定");
        assertTrue(phone.texts().contains("新建标签"));
        phone.type("ed_dialog", "复诊");
        tap("确定");
        assertEquals("新建成功", phone.toast());

        tap("高血压（2）");
        phone.type("ed_tag_name", "血压偏高");
        phone.imeAction("ed_tag_name");
        assertEquals("修改成功", phone.toast());
        tap("iv_tag_delete");
        tap("iv_delete_patient");
        assertEquals("删除成功", phone.toast());
        phone.back();
        // The renamed tag now has 1 patient after one was removed, and the new tag sits last with
        // 0.
        assertInOrder("血压偏高（1）", "陈华", "糖尿病（1）", "儿童（0）", "复诊（0）");

        phone.longPress("复诊（0）");
        tap("删除标签");
        assertEquals("成功删除", phone.toast());
        assertFalse(phone.texts().contains("复诊（0）"));
    }

    // ---------------------------------------------------------------- the user's way there

    private void openPatientsTab() {
        phone.loginWithPassword("13800000001", "abc12345");
        waitForLoading();
        tapTab("患者");
    }

    /** As the user waits while the loading dialog shows (the machine may be slow to answer). */
    private void waitForLoading() {
        // Waits up to 20 rounds of 500 ms, ten seconds in all, and stops as soon as the loading
        // text is gone.
        for (int i = 0; i < 20 && phone.texts().contains("加载中…"); i++) {
            phone.settle(500);
        }
    }

    private void groupManagement() {
        openPatientsTab();
        tap("管理");
        tap("分组管理");
    }

    private void tagManagement() {
        openPatientsTab();
        tap("管理");
        tap("标签管理");
    }

    /** Taps, then waits while the next screen loads. */
    private void tap(String textOrId) {
        phone.tap(textOrId);
        waitForLoading();
    }

    /** A tab of a ViewPager: its page slides in over the frames the phone draws. */
    private void tapTab(String text) {
        // tap already waits; the second wait gives the sliding page another chance to load.
        tap(text);
        waitForLoading();
    }

    /** Taps the row showing the text on screen (the tab's other pages hold the same names). */
    private void tapShown(String text) {
        View v = shown(phone.window(), text);
        // Climbs from the text to the first clickable ancestor, the row; the text must be on
        // screen and sit in a clickable row.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        phone.settle(1000);
    }

    private static View shown(View v, String text) {
        // getGlobalVisibleRect is false for a view with no visible area, so copies on pages off
        // screen are skipped and the first visible match, depth first, is returned.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.getGlobalVisibleRect(new Rect())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void assertChatWith(String account) {
        assertTrue(phone.activity() instanceof P2PMessageActivity);
        // The chat screen's intent names the patient's account, which tells which row was opened.
        assertEquals(account, phone.activity().getIntent().getStringExtra("account"));
    }

    /** The texts appear on screen in this order (others may lie between). */
    private void assertInOrder(String... expected) {
        List<String> texts = phone.texts();
        int at = 0;
        for (String text : expected) {
            // Each text is looked for after the place where the one before matched, so repeated
            // names need distinct later places: with texts x, a, y, b and expected a, b, a is
            // found at 1, at becomes 2, and b at 1 in the rest, at becomes 4.
            int i = texts.subList(at, texts.size()).indexOf(text);
            assertTrue(Arrays.toString(expected) + " in this order in " + texts, i >= 0);
            at += i + 1;
        }
    }
}
