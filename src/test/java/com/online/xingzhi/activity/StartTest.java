/*
 * Drives the launch flow: the first GreetActivity open waits three seconds, then starts the
 * four-page guide, whose last page leads to MainTabActivity. A second open in the same test goes
 * straight to the main screen, which shows the five tab titles. A second test checks that leaving
 * the welcome screen before the delay ends starts nothing. print writes each screen's visible
 * texts to standard output.
 */
package com.online.xingzhi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.online.xingzhi.AppTestBase;
import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseViewPagerActivity;

/**
 * Job 1, the start: the launcher activity opens the guide on the first open and the main screen afterwards.
 * Also the README's start command: it prints what each screen shows.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstOpenShowsTheGuideAndLaterOpensTheFiveTabs() throws Exception {
        GreetActivity greet = open(GreetActivity.class);
        print("GreetActivity", greet);
        // Runs the welcome screen's delayed task, so the guide has been started before next()
        // looks for it.
        idleFor(3000);
        FirstStartGuideActivity guide = next(greet, FirstStartGuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPaper);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages; idling lets the pager settle before its last view
        // is tapped.
        pager.setCurrentItem(3);
        idleFor(1000);
        lastPage(guide).performClick();
        MainTabActivity main = next(guide, MainTabActivity.class);
        waitFor(() -> texts(main).contains("首页"));
        print("MainTabActivity (after the guide)", main);

        // A second open in the same test must skip the guide and start the main screen directly.
        GreetActivity again = open(GreetActivity.class);
        idleFor(3000);
        MainTabActivity main2 = next(again, MainTabActivity.class);
        List<String> shown = texts(main2);
        print("MainTabActivity (a later open)", main2);
        assertTrue(shown.toString(), shown.containsAll(List.of("首页", "消息", "畅聊", "资讯", "我的")));
    }

    @Test
    public void leavingTheWelcomeScreenWithinThreeSecondsOpensNoOtherScreen() {
        Intent intent = new Intent().setClassName("com.online.xingzhi", GreetActivity.class.getName());
        ActivityController<GreetActivity> greet = Robolectric.buildActivity(GreetActivity.class, intent).setup();
        idleFor(1000);
        greet.get().onBackPressed();
        // The activity is torn down before its delay runs out. Idling past three seconds
        // afterwards shows that the delayed start was dropped.
        greet.pause().stop().destroy();
        idleFor(3000);
        assertNull(shadowOf(greet.get()).getNextStartedActivity());
    }

    /** The page the user sees last: the guide's own list of pages. */
    @SuppressWarnings("unchecked")
    private static View lastPage(FirstStartGuideActivity guide) throws Exception {
        // vData is private to BaseViewPagerActivity, so it is read by reflection. Its last entry
        // is the page the test taps to leave the guide.
        Field pages = BaseViewPagerActivity.class.getDeclaredField("vData");
        pages.setAccessible(true);
        List<View> views = (List<View>) pages.get(guide);
        return views.get(views.size() - 1);
    }

    static void print(String screen, Activity a) {
        System.out.println("== " + screen + " ==");
        System.out.println(String.join(" | ", texts(a)));
    }
}
