// Stand-in for the TimeSelector library: lets the user pick a date and then a time (Android's own
// DatePickerDialog and TimePickerDialog) between startDate and endDate, and hands the choice,
// formatted "yyyy-MM-dd HH:mm", to ResultHandler.handle.
package org.feezu.liuli.timeselector;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    public enum SCROLLTYPE {
        YEAR(1), MONTH(2), DAY(4), HOUR(8), MINUTE(16);

        public int value;

        SCROLLTYPE(int value) {
            this.value = value;
        }
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private Context context;
    private ResultHandler resultHandler;
    private Calendar startTime = Calendar.getInstance();
    private Calendar endTime = Calendar.getInstance();
    private int scrollUnits = 31;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.resultHandler = resultHandler;
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            startTime.setTime(format.parse(startDate));
            endTime.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // Only the units given can be chosen; without HOUR and MINUTE the time keeps the start's.
    public int setScrollUnit(SCROLLTYPE... scrolltypes) {
        scrollUnits = 0;
        for (SCROLLTYPE type : scrolltypes) {
            scrollUnits |= type.value;
        }
        return scrollUnits;
    }

    public void show() {
        if (!startTime.before(endTime)) {
            Toast.makeText(context, "起始时间应小于结束时间", Toast.LENGTH_SHORT).show();
            return;
        }
        final Calendar picked = (Calendar) startTime.clone();
        DatePickerDialog dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                picked.set(year, month, dayOfMonth);
                if ((scrollUnits & (SCROLLTYPE.HOUR.value | SCROLLTYPE.MINUTE.value)) != 0)
                    showTime(picked);
                else
                    handle(picked);
            }
        }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        dateDialog.getDatePicker().setMinDate(startTime.getTimeInMillis());
        dateDialog.getDatePicker().setMaxDate(endTime.getTimeInMillis());
        dateDialog.show();
    }

    private void showTime(final Calendar picked) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                picked.set(Calendar.MINUTE, minute);
                handle(picked);
            }
        }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true).show();
    }

    // The choice is clamped to the range before it is handed over.
    private void handle(Calendar picked) {
        if (picked.before(startTime))
            picked = startTime;
        if (picked.after(endTime))
            picked = endTime;
        resultHandler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(picked.getTime()));
    }
}
