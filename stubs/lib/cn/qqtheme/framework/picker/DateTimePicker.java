// Stand-in for AndroidPicker (cn.qqtheme.framework.picker): a date-time dialog of NumberPickers built in code; called members only.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month, day, hour and minute wheels limited to the given date and time ranges (months 1-12, hours
 * 0-23); "确定" hands the picked values, zero-padded to two digits (year four), to the listener.
 */
public class DateTimePicker {

    /** The time mode the app passes (as the literal 3): hours 0-23, the only mode this stand-in draws. */
    public static final int HOUR_24 = 3;

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private int startYear = 2010, startMonth = 1, startDay = 1;
    private int endYear = 2030, endMonth = 12, endDay = 31;
    private int startHour = 0, startMinute = 0;
    private int endHour = 23, endMinute = 59;
    private OnYearMonthDayTimePickListener listener;

    private NumberPicker year, month, day, hour, minute;

    /**
     * timeMode is ignored and not stored, so this stub always draws year, month, day, hour and
     * minute wheels with 24-hour hours, unlike AndroidPicker, where the mode chooses how the hours
     * are shown.
     */
    public DateTimePicker(Activity activity, int timeMode) {
        this.activity = activity;
    }

    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setTimeRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        year = addWheel(row, "年");
        month = addWheel(row, "月");
        day = addWheel(row, "日");
        hour = addWheel(row, "时");
        minute = addWheel(row, "分");

        // 从当前时间开始，限制在可选范围内
        Calendar now = Calendar.getInstance();
        setRange(year, startYear, endYear, now.get(Calendar.YEAR));
        updateMonths(now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        updateHours(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));

        year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonths(month.getValue(), day.getValue());
            }
        });
        month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays(day.getValue());
            }
        });
        hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMinutes(minute.getValue());
            }
        });

        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDateTimePicked(String.valueOf(year.getValue()), pad(month.getValue()),
                                    pad(day.getValue()), pad(hour.getValue()), pad(minute.getValue()));
                        }
                    }
                })
                .show();
    }

    private NumberPicker addWheel(LinearLayout row, String label) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return pad(value);
            }
        });
        // the wheels share the row's width (the labels take what their text needs)
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView text = new TextView(activity);
        text.setText(label);
        row.addView(text);
        return picker;
    }

    private void updateMonths(int wantedMonth, int wantedDay) {
        int y = year.getValue();
        setRange(month, y == startYear ? startMonth : 1, y == endYear ? endMonth : 12, wantedMonth);
        updateDays(wantedDay);
    }

    private void updateDays(int wantedDay) {
        int y = year.getValue();
        int m = month.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int min = y == startYear && m == startMonth ? startDay : 1;
        int max = y == endYear && m == endMonth ? Math.min(endDay, last) : last;
        setRange(day, min, max, wantedDay);
    }

    private void updateHours(int wantedHour, int wantedMinute) {
        setRange(hour, startHour, endHour, wantedHour);
        updateMinutes(wantedMinute);
    }

    private void updateMinutes(int wantedMinute) {
        int h = hour.getValue();
        setRange(minute, h == startHour ? startMinute : 0, h == endHour ? endMinute : 59, wantedMinute);
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // 先放宽再收紧，避免新旧范围不相交时出错
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
