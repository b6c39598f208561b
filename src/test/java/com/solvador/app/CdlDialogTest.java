package com.solvador.app;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.solvador.app.dialogs.CDLTimeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The travel-month list of the CDL form. */
public class CdlDialogTest extends AppTest {

    /**
     * "No plan yet", then 13 months from this month, whatever the day: each day of the ±23 days around today is made
     * the local date by a time zone whose noon is now (which takes in at least one 29th-31st).
     */
    @Test
    public void monthListIsThisMonthAndTwelveMoreOnAnyDay() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DateTimeFormatter label = DateTimeFormatter.ofPattern("yyyy年MM月");
        TimeZone saved = TimeZone.getDefault();
        try {
            for (int days = -23; days <= 23; days++) {
                LocalDate day = LocalDate.now(ZoneOffset.UTC).plusDays(days);
                long noon = day.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
                TimeZone.setDefault(new SimpleTimeZone((int) (noon - System.currentTimeMillis()), "noon"));
                CDLTimeDialog dialog = new CDLTimeDialog(host);
                dialog.show();
                ListView list = dialog.findViewById(R.id.cdl_dialog_time_list);
                assertEquals(day.toString(), 14, list.getAdapter().getCount());
                assertEquals("暂无出行计划", row(list, 0));
                for (int month = 0; month < 13; month++) {
                    assertEquals(day.toString(), YearMonth.from(day).plusMonths(month).format(label), row(list, month + 1));
                }
                dialog.dismiss();
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.item_cdl_select_time_text)).getText().toString();
    }
}
