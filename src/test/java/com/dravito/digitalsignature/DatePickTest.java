/*
 * Robolectric test of the DatePickKotlin screen. The label first shows today's date as dd/MM/yyyy,
 * and the select button copies the picker's date into it. The today card then moves only the
 * picker back to the current date, so the label keeps the last selected date.
 */
package com.dravito.digitalsignature;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dravito.digitalsignature.kotlin.DatePickKotlin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DatePickTest {
    @Test
    public void showsTodaySelectsAPickedDateAndResets() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DatePickKotlin.class);
        DatePickKotlin a = Robolectric.buildActivity(DatePickKotlin.class, intent).setup().get();
        TextView shown = a.findViewById(R.id.today_date_tv);
        DatePicker picker = a.findViewById(R.id.simpleDatePicker);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), shown.getText().toString());

        // Calendar months are zero-based, so MARCH selects 5 March 2024, which the label shows as
        // "05/03/2024".
        picker.updateDate(2024, Calendar.MARCH, 5);
        a.findViewById(R.id.btnSlctClr).performClick();
        assertEquals("05/03/2024", shown.getText().toString());

        // After the reset, the picker reads today's year, month and day.
        a.findViewById(R.id.today_date_cv).performClick();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), picker.getYear());
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        assertEquals("05/03/2024", shown.getText().toString());
    }
}
