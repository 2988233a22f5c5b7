/*
 * Shows an AlertDialog with a date picker and a 24-hour time picker, starting one day after a
 * given time, and writes the choice as "yyyy年MM月dd日 HH:mm" text into a TextView. The start time
 * goes from millis to that text in the constructor, then back to a Calendar in parseDateTime,
 * which seeds the pickers. Every picker change runs updateTitle, which rebuilds displayText and
 * timeMillis and sets the dialog title; the positive button copies displayText into the TextView
 * and the negative one restores the old text. showDialog must run before any picker callback,
 * since updateTitle needs the dialog and both pickers.
 */
package com.kuaishou.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.kuaishou.common.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("NewApi")
public class DateTimePickerDialog implements DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {

    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog dialog;
    private Activity activity;
    private String initialText;
    /**
     * Last formatted choice; null until updateTitle first runs.
     */
    String displayText;
    /**
     * Epoch millis of the current choice; its seconds and milliseconds come from the moment
     * updateTitle ran, not from the pickers.
     */
    long timeMillis;
    /**
     * Month and year seen on the previous update, used to detect the month spinner wrapping
     * around.
     */
    private int lastYear;
    private int lastMonth;
    // 目标时间
    Long targetTime;

    public DateTimePickerDialog(Activity activity, Long targetTime) {
        this.activity = activity;
        // Adds one day, 86,400,000 ms; targetTime must be non-null because the Long is unboxed
        // here.
        this.targetTime = targetTime + 24 * 3600 * 1000l;
        initialText = DateUtil.formatDate(this.targetTime,
                "yyyy年MM月dd日 HH:mm");
    }

    /**
     * 用于截取字符串
     *
     * @param whence <p>
     *               <i>目标字符串(whence)</i>
     * @param where  <p>
     *               <i>相对位置(where)</i>
     * @param mode   <p>
     *               <i>index / last 索引位置(mode)</i>
     * @param side   <p>
     *               <i>front/back 正面/反面(side)</i>
     * @return <p>
     * 返回 <b>截取 后</b> 的字符串，找不到时返回空字符串
     */
    public static String cutAt(String whence, String where, String mode,
                               String side) {

        // mode "index" finds the first match and any other value the last; side "front" keeps the
        // text before the match and any other value the text after it.
        int i = 0;
        if (mode.equalsIgnoreCase("index")) {
            i = whence.indexOf(where);
        } else {
            i = whence.lastIndexOf(where);
        }

        if (side.equalsIgnoreCase("front")) {
            if (i != -1)
                return whence.substring(0, i);
        } else {
            // i + 1 skips one character, which fits the single-character separators parseDateTime
            // passes.
            if (i != -1)
                return whence.substring(i + 1, whence.length());
        }

        // When nothing matches the result is "", which Integer.valueOf in parseDateTime rejects
        // with NumberFormatException.
        return "";
    }

    private Calendar parseDateTime(String initText) {
        Calendar mDateTime = Calendar.getInstance();
        String datePart = cutAt(initText, "日", "index", "front");
        // The time part starts with the space after 日; trim() removes it before parsing.
        String timePart = cutAt(initText, "日", "index", "back");
        String year = cutAt(datePart, "年", "index", "front");
        String monthDay = cutAt(datePart, "年", "index", "back");
        String month = cutAt(monthDay, "月", "index", "front");
        String day = cutAt(monthDay, "月", "index", "back");

        String hour = cutAt(timePart, ":", "index", "front");
        String minute = cutAt(timePart, ":", "index", "back");
        // Month minus 1 because Calendar months start at 0: text "Y年M月D日 h:m" yields set(Y, M-1,
        // D, h, m).
        mDateTime.set(Integer.valueOf(year.trim()),
                Integer.valueOf(month.trim()) - 1, Integer.valueOf(day.trim()),
                Integer.valueOf(hour.trim()).intValue(),
                Integer.valueOf(minute.trim()).intValue());
        return mDateTime;
    }

    private void updateTitle() {

        Calendar cal = Calendar.getInstance();
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();

        // Example: last update December of year Y, now January still in Y, so the year becomes Y+1
        // and the date keeps moving forward.
        if (datePicker.getMonth() == Calendar.JANUARY) {
            if (lastMonth == Calendar.DECEMBER && lastYear == year) { // 11-->0月份，年份增加的情况
                year++;
                datePicker.updateDate(year, month, day);
            }
        } else if (datePicker.getMonth() == Calendar.DECEMBER) {
            if (lastMonth == Calendar.JANUARY && lastYear == year) {// 0-->11月份，年份减小的情况
                year--;
                datePicker.updateDate(year, month, day);
            }
        }

        cal.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());
        // Saved after the adjustment so the next wrap is judged from the corrected year.
        lastMonth = datePicker.getMonth();
        lastYear = datePicker.getYear();
        timeMillis = cal.getTime().getTime();

        Logger.log("Year:" + datePicker.getYear() + "####Month:"
                + datePicker.getMonth() + "####tiem:" + timeMillis + "####initYear:"
                + year);

        // Same pattern as the constructor's text, so parseDateTime can read it back.
        displayText = new SimpleDateFormat("yyyy" + "年" + "MM" + "月"
                + "dd" + "日" + " HH" + ":mm", Locale.getDefault())
                .format(cal.getTime());
        dialog.setTitle(displayText);
    }

    /**
     * 隐藏spinner的某些部分
     */
    private void hideSpinnerParts(DatePicker datePicker) {

        int sdkNum = 0;
        try {
            // A non-numeric SDK string leaves 0, which takes the oldest-API branch.
            sdkNum = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }

        if (datePicker != null) {
            // API 11 以下
            if (sdkNum < Build.VERSION_CODES.HONEYCOMB) {
                ((ViewGroup) datePicker.getChildAt(0)).getChildAt(1)
                        .setVisibility(View.GONE);
                ((ViewGroup) datePicker.getChildAt(0)).getChildAt(2)
                        .setVisibility(View.GONE);
                // API 15 及以上
            } else if (sdkNum > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0))
                        .getChildAt(0).setVisibility(View.GONE);
            }
        }
    }

    public AlertDialog showDialog(final TextView textView, final String text,
                                  final boolean addTip, final String feature) {

        LinearLayout dateTimeLayout = (LinearLayout) activity
                .getLayoutInflater().inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        timePicker.setIs24HourView(true);

        // initPickers sets hour and minute before the time listener is attached on the next line,
        // so those calls cannot reach updateTitle while dialog is still null.
        initPickers(datePicker, timePicker);
        timePicker.setOnTimeChangedListener(this);

        dialog = new AlertDialog.Builder(activity)
                .setTitle(initialText)
                .setView(dateTimeLayout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // displayText is null only if updateTitle never ran; the original text is
                        // then kept.
                        if (displayText != null) {

                            // 赋值，并请求
                            textView.setText(displayText);

                        } else {
                            textView.setText(text);

                        }
                    }
                })
                .setNegativeButton("取消", new CancelClickListener(this, textView, text)).show();

        // One forced updateTitle after show() so the title, displayText and timeMillis match the
        // start value; the arguments are ignored.
        onDateChanged(null, 0, 0, 0);

        return dialog;

    }

    /**
     * 初始化日期显示和初始时间(时分)
     */
    public void initPickers(DatePicker datePick, final TimePicker timepick) {

        hideSpinnerParts(datePick);

        Calendar calendar = Calendar.getInstance();
        Logger.log("initDateTime:" + initialText);

        if (initialText == null || "".equals(initialText)) {

            initialText = calendar.get(Calendar.YEAR) + "年"
                    + calendar.get(Calendar.MONTH) + "月"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "日" + " "
                    + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                    + calendar.get(Calendar.MINUTE);
        } else {
            calendar = parseDateTime(initialText);

        }

        datePick.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);

        lastMonth = datePick.getMonth();
        lastYear = datePick.getYear();

        Logger.log("hour" + calendar.get(Calendar.HOUR_OF_DAY));

        timepick.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timepick.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // Blocking descendant focus keeps the pickers' inner fields from taking focus.
        datePick.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        timepick.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        // The arguments are unused; updateTitle reads both pickers itself.
        updateTitle();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

        updateTitle();
    }

}
