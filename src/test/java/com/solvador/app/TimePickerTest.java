/*
 * Checks the rental form's date pickers end to end. A row click asks for a calendar screen for a
 * result; the test picks a day and presses done, and if the picker finishes, its result is carried
 * back to the form, whose labels are then read. The form's controller lives in the field rent so
 * chooseDay can reach it, and each test must build it first. Days are tapped at midnight in the
 * system zone, while the pickers report the chosen day at hour 10.
 */
package com.solvador.app;

import com.solvador.app.activities.RentCarActivity;
import com.solvador.app.activities.TimesSquareActivity;
import com.solvador.app.activities.TimesSquareReturnActivity;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TimePickerTest extends ScreenFlowTest {

    private ActivityController<RentCarActivity> rent;

    private static Date at(LocalDate day, int hour) {
        // Converts a local day and hour into an instant in the default zone, so expected times
        // match what the app computes on the same machine; for example, day plus 16 at hour 10
        // gives 10:00 local on that day.
        return Date.from(day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant());
    }

    /** Opens the picker behind the row, taps the day in its calendar and the done button. */
    private <T extends android.app.Activity> ActivityController<T> chooseDay(int row, Class<T> picker, LocalDate day) {
        rent.get().findViewById(row).performClick();
        IntentForResult request = forResult(rent.get());
        ActivityController<T> screen = open(rent, request.intent, picker);
        ((CalendarPickerView) screen.get().findViewById(R.id.calendar_view)).selectDate(at(day, 0));
        screen.get().findViewById(R.id.done_button).performClick();
        // A picker that refuses the day stays open and has no result to hand back, which lets the
        // refusal test inspect the still-open screen.
        if (screen.get().isFinishing()) {
            back(rent, request, screen);
        }
        return screen;
    }

    @Test
    public void pickupDayChosenInCalendarComesBackToTheForm() {
        rent = Robolectric.buildActivity(RentCarActivity.class).setup();
        // Sixteen days out; with that pickup the form's rent-time label is expected to read 5
        // days.
        LocalDate day = LocalDate.now().plusDays(16);
        ActivityController<TimesSquareActivity> picker = chooseDay(R.id.ll_getCar_time, TimesSquareActivity.class, day);
        assertEquals(3, shadowOf(picker.get()).getResultCode());
        // The pickup comes back as epoch milliseconds under getCarTimeSelect, at 10:00 of the
        // picked day rather than at the midnight that was tapped.
        assertEquals(at(day, 10).getTime(), shadowOf(picker.get()).getResultIntent().getLongExtra("getCarTimeSelect", 0));
        assertEquals(day.getMonthValue() + "月" + day.getDayOfMonth() + "日", text(rent.get(), R.id.tv_getCar_date).split("\n")[0]);
        assertEquals("共5天", text(rent.get(), R.id.tv_rent_time));
    }

    @Test
    public void pickupAfterReturnMovesTheReturnAWeekOn() {
        rent = Robolectric.buildActivity(RentCarActivity.class).setup();
        // Forty days out; the form is expected to move the return to seven days after this pickup,
        // giving a 7-day span.
        LocalDate day = LocalDate.now().plusDays(40);
        chooseDay(R.id.ll_getCar_time, TimesSquareActivity.class, day);
        LocalDate back = day.plusDays(7);
        assertEquals(back.getMonthValue() + "月" + back.getDayOfMonth() + "日", text(rent.get(), R.id.tv_returnCar_date).split("\n")[0]);
        assertEquals("共7天", text(rent.get(), R.id.tv_rent_time));
    }

    @Test
    public void returnNotAfterPickupIsRefused() {
        rent = Robolectric.buildActivity(RentCarActivity.class).setup();
        LocalDate pickup = LocalDate.now().plusDays(14);
        // This return day is refused, so the picker stays open and shows the toast; the following
        // day is then accepted.
        ActivityController<TimesSquareReturnActivity> picker = chooseDay(R.id.ll_returnCar_time, TimesSquareReturnActivity.class, pickup);
        assertFalse(picker.get().isFinishing());
        assertEquals("还车时间应晚于取车时间", ShadowToast.getTextOfLatestToast());

        ((CalendarPickerView) picker.get().findViewById(R.id.calendar_view)).selectDate(at(pickup.plusDays(1), 0));
        picker.get().findViewById(R.id.done_button).performClick();
        // Result code 4 and the key returnCarTimeSelect set the return picker apart from the
        // pickup picker's 3 and getCarTimeSelect.
        assertEquals(4, shadowOf(picker.get()).getResultCode());
        assertEquals(at(pickup.plusDays(1), 10).getTime(), shadowOf(picker.get()).getResultIntent().getLongExtra("returnCarTimeSelect", 0));
    }
}
