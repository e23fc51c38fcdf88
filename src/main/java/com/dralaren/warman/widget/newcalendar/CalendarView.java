/*
 * Draws one month as a seven-column grid, a weekday header row and up to six week rows, Sunday
 * first. year and month (1 to 12) choose the month; refresh reads each day's mark from
 * CalendarDataRepository into dayStates, which onDraw uses for the day colours. Month navigation
 * goes through showMonth, which normalises the month, refreshes the marks and tells the month
 * listener. Taps map a grid cell back to a day and report it as selected.
 */
package com.dralaren.warman.widget.newcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dralaren.warman.widget.calendar.flexiblecalendar.CalendarDataRepository;

import java.text.DateFormatSymbols;
import java.util.GregorianCalendar;

/**
 * One month as a grid of days under a row of weekday names. Days are coloured by the mark stored
 * for them (CalendarDataRepository.getDayState: 1 and 2 period days, 3 predicted days); a tap
 * selects a day. Months are reported from 1 to 12.
 */
public class CalendarView extends View {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final int periodColor = 0xFFF4606C;
    private static final int predictedColor = 0xFFFBC5CB;
    private static final int selectedColor = 0xFF8E5AB5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The short weekday names are indexed 1 (Sunday) to 7, so onDraw reads index col + 1.
     */
    private final String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
    /**
     * Fixed at construction; the view does not follow a change of date while it lives.
     */
    private final Calendar today;
    private Calendar selected;
    private int year, month;
    /**
     * Indexed by day of month 1 to 31; index 0 is unused. All zero until refresh runs, so no marks
     * show before it.
     */
    private int[] dayStates = new int[32];
    private OnDateSelectedListener dateSelectedListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GregorianCalendar now = new GregorianCalendar();
        // GregorianCalendar counts months from 0, hence the + 1.
        today = new Calendar(now.get(GregorianCalendar.YEAR), now.get(GregorianCalendar.MONTH) + 1,
                now.get(GregorianCalendar.DAY_OF_MONTH));
        selected = today;
        year = today.getYear();
        month = today.getMonth();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /**
     * Reads the marks of the shown month again.
     */
    public void refresh() {
        int[] states = new int[32];
        CalendarDataRepository repository = CalendarDataRepository.getInstance();
        for (int day = 1; day <= daysInMonth(); day++) {
            // The repository takes the 0-based month, hence month - 1.
            states[day] = repository.getDayState(year, month - 1, day);
        }
        dayStates = states;
        invalidate();
    }

    public void scrollToNext(boolean smoothScroll) {
        // Month 13 is passed as is; showMonth turns it into January of the next year.
        showMonth(year, month + 1);
    }

    public void scrollToPrevious(boolean smoothScroll) {
        showMonth(year, month - 1);
    }

    public void scrollToToday(boolean smoothScroll) {
        // Set before showMonth, which may return early when today's month is already shown; the
        // invalidate below still draws the new selection.
        selected = today;
        showMonth(today.getYear(), today.getMonth());
        invalidate();
    }

    private void showMonth(int newYear, int newMonth) {
        // GregorianCalendar is lenient by default, so month 0 becomes December of the previous
        // year and month 13 January of the next.
        GregorianCalendar first = new GregorianCalendar(newYear, newMonth - 1, 1);
        newYear = first.get(GregorianCalendar.YEAR);
        newMonth = first.get(GregorianCalendar.MONTH) + 1;
        // Returning when the month stays the same skips the reload and the month listener.
        if (newYear == year && newMonth == month) {
            return;
        }
        year = newYear;
        month = newMonth;
        refresh();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private int daysInMonth() {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    /**
     * Column of the 1st of the shown month, Sunday first.
     */
    private int firstColumn() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so a month that starts on Wednesday gives column
        // 3.
        return new GregorianCalendar(year, month - 1, 1).get(GregorianCalendar.DAY_OF_WEEK) - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows (weekday names and six weeks) of cells a little wider than high.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width * 6 / 7, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cellWidth = getWidth() / 7f, cellHeight = getHeight() / 7f;
            // Row -1 is the weekday header; negative rows are rejected below.
            int row = (int) (event.getY() / cellHeight) - 1;
            int col = (int) (event.getX() / cellWidth);
            // With the 1st in column 3, a tap in row 0, column 5 gives day 0 * 7 + 5 - 3 + 1 = 3;
            // cells before the 1st give days below 1.
            int day = row * 7 + col - firstColumn() + 1;
            // col < 7 rejects a lift at or beyond the right edge; the day range rejects empty
            // cells after the last day.
            if (row >= 0 && col < 7 && day >= 1 && day <= daysInMonth()) {
                selected = new Calendar(year, month, day);
                invalidate();
                if (dateSelectedListener != null) {
                    dateSelectedListener.onDateSelected(selected, true);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f, cellHeight = getHeight() / 7f;
        // The circle radius and text size follow the smaller cell side, so days fit in any aspect.
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius * 0.8f);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(Color.GRAY);
        for (int col = 0; col < 7; col++) {
            canvas.drawText(weekdays[col + 1], cellWidth * (col + 0.5f), cellHeight * 0.6f, paint);
        }
        int first = firstColumn();
        for (int day = 1; day <= daysInMonth(); day++) {
            int cell = first + day - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            // Adding 1.5 rows skips the header and centres the day in its week row.
            float cy = cellHeight * (cell / 7 + 1.5f);
            int state = dayStates[day];
            // Marks 1 and 2 get the period colour and mark 3 the predicted colour; any other value
            // draws no circle.
            if (state == 1 || state == 2 || state == 3) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(state == 3 ? predictedColor : periodColor);
                canvas.drawCircle(cx, cy, radius, paint);
            }
            // The selection ring is drawn over the mark so both show on the same day.
            if (selected.getYear() == year && selected.getMonth() == month && selected.getDay() == day) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius * 0.12f);
                paint.setColor(selectedColor);
                canvas.drawCircle(cx, cy, radius, paint);
            }
            boolean isToday = today.getYear() == year && today.getMonth() == month && today.getDay() == day;
            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // White text only on the strong period colour; other days, predicted ones too, keep
            // dark text.
            paint.setColor(state == 1 || state == 2 ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(String.valueOf(day), cx, cy + radius * 0.3f, paint);
        }
    }
}
