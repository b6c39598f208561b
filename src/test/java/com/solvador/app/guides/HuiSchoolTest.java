/*
 * Checks the course list screen that the strategy page's bridge opens. huiSchool() starts the main
 * screen, has its page web view call startNewWebView with the HuiSchool scheme link, starts the
 * activity that call launched, and waits for list rows. Each test starts from that path and then
 * reads the rows, taps the footer, or reopens the list with the server stopped after one earlier
 * load.
 */
package com.solvador.app.guides;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.activities.HuiSchoolActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.fragments.PocketBookFragment3;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.UrlConfig;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The Hui School course list. */
public class HuiSchoolTest extends GuideTest {

    /** Hui School as a page's solvador://HuiSchool link opens it. */
    private static HuiSchoolActivity huiSchool() {
        MainActivity main = startMain();
        WebView page = fragment(main, PocketBookFragment3.class).getView().findViewById(R.id.webView);
        js(page, "startNewWebView", "solvador://HuiSchool");
        HuiSchoolActivity school = start(nextStarted(main), HuiSchoolActivity.class);
        waitFor(() -> courses(school).getCount() > 1);
        advance(100);
        return school;
    }

    private static ListView courses(HuiSchoolActivity school) {
        return school.findViewById(R.id.lv_selection_classes);
    }

    @Test
    public void coursesListNewestFirstWithHeraldTimesAndARowOpensItsPage() {
        HuiSchoolActivity school = huiSchool();
        assertEquals("惠学堂", school.getTitle().toString());
        ListView rows = courses(school);
        // The adapter count includes footer views, so subtracting them leaves only the course
        // rows: three here.
        assertEquals(3, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        View herald = rows.getChildAt(0);
        text(herald, "看懂租车保险");
        text(herald, "3120");
        // The held time is parsed as local time in the system zone and formatted back with the
        // same zone and pattern, so the expected text matches on any machine.
        long held = LocalDateTime.parse("2024-05-10T08:00:00").atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(View.VISIBLE, text(herald, new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(held))).getVisibility());
        assertEquals(View.VISIBLE, herald.findViewById(R.id.tv_select_class_notice).getVisibility());
        View course = rows.getChildAt(1);
        text(course, "第一次海外自驾要注意什么");
        // A plain course hides its time with INVISIBLE rather than GONE, while the first row shows
        // its time and notice.
        assertEquals(View.INVISIBLE, course.findViewById(R.id.tv_select_class_time).getVisibility());

        // Position 1 is the row just read, so the started page must carry that course's link and
        // share texts.
        rows.performItemClick(course, 1, 0);
        WebViewActivity page = start(nextStarted(school), WebViewActivity.class);
        assertEquals(UrlConfig.URL + "h5/article/1", page.getIntent().getStringExtra("url"));
        assertEquals("第一次海外自驾要注意什么", page.getIntent().getStringExtra("shareTitle"));
        assertEquals("新手必读", page.getIntent().getStringExtra("shareContent"));
    }

    @Test
    public void tapOnTheFooterBelowTheCoursesOpensNothing() {
        HuiSchoolActivity school = huiSchool();
        tapFooter(courses(school));
        // A tap on the footer must start no activity at all.
        assertNull(shadowOf(school).getNextStartedActivity());
    }

    @Test
    public void afterARestartWithTheServerDownTheCoursesComeFromTheCache() {
        huiSchool();
        // The first huiSchool() call filled the static course list, and clearing it here means the
        // second start, made with the server stopped, can only show courses from a store kept
        // outside that list.
        NetDataManager.chtContents.clear();
        withServerDown(() -> {
            HuiSchoolActivity school = huiSchool();
            assertEquals(3, courses(school).getAdapter().getCount() - courses(school).getFooterViewsCount());
            text(courses(school).getChildAt(1), "第一次海外自驾要注意什么");
        });
    }
}
