/*
 * Shows one day as a vertically scrolling 24-hour grid, with each agenda event drawn as a block
 * whose top and height come from its start time and length in hours. Callers set the tab day with
 * setCurrentTabDate, then pass events to setEvents, which rebuilds the child views, groups
 * overlapping events into side-by-side columns and scrolls toward the current time or the first
 * event. The inner EventsContainer reads the outer hourHeight, columnCount and eventColumns to
 * measure, place and paint the grid on each layout pass. A two-finger vertical pinch rescales
 * hourHeight through PinchDetector, and clicks on an event block are passed on to the
 * EventClickListener.
 */
package com.alsadex.common.ui.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.home.button.AgendaTheme;
import com.alsadex.jfhod.R;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyCalendarLayout extends ScrollView implements View.OnClickListener
{
    /**
     * The 24 entries set the grid's height (hourHeight * 24) and the smallest hour height a pinch
     * allows.
     */
    final static String[] hourLabels = { "00h", "01h", "02h", "03h", "04h", "05h", "06h", "07h", "08h", "09h", "10h", "11h", "12h", "13h", "14h", "15h", "16h", "17h", "18h", "19h", "20h", "21h", "22h", "23h" };

    /**
     * Default height of one hour row; pinching changes hourHeight at runtime, and every offset and
     * block height is derived from it.
     */
    private static final int defaultHourHeight = DisplayUtils.dpToPx(75); // pixels
    private static final int defaultLabelTextSize = DisplayUtils.dpToPx(12); // pixels
    /**
     * Width of the left label gutter; the vertical separator, the shading and column 0 all start
     * at this x.
     */
    private static final int defaultLabelWidth = DisplayUtils.dpToPx(30); // pixels
    private static final int defaultTopPadding = DisplayUtils.dpToPx(4); // pixels
    /**
     * Gap between the right edge of an hour label and the gutter line.
     */
    private static final int defaultTextPadding = DisplayUtils.dpToPx(6); // pixels
    private static final int defaultEventMargin = DisplayUtils.dpToPx(4); // pixels

    /* constants */
    static final Rect tempBounds = new Rect();

    /* sizing */
    int hourHeight; // pixels
    /**
     * Width of the hour label gutter; subtracted from the screen width before dividing it into
     * columns.
     */
    int labelWidth; // pixels
    int labelTextSize; // pixels
    int topPadding; // pixels
    /**
     * At least 1 once setEvents has run, because the column width divides by it.
     */
    int columnCount;
    int labelPadding; // pixels
    private int eventMargin; // pixels

    /* painting */
    Paint labelPaint;
    Paint linePaint;
    Paint overlayPaint;
    Paint todayLinePaint;

    /* pinch detection */
    private PinchDetector pinchDetector;
    /**
     * Hour height when the pinch began; every onScale multiplies this value, not the current one,
     * so the scale factors never compound.
     */
    int initialHourHeight;
    /**
     * Scroll position when the pinch began, scaled by the same factor so the same hours stay in
     * view.
     */
    int savedScrollY;

    /* child views */
    FrameLayout eventsContainer;

    /* data */
    Calendar now;
    /**
     * Chooses how the grid is shaded: all of it for AFTER, the part up to the current time for
     * NOW, none for BEFORE.
     */
    DayState dayState;
    List<MyAgendaEvent> events;
    // Events grouped by column
    List<List<MyAgendaEvent>> eventColumns;
    /**
     * Must be set through setCurrentTabDate before setEvents or onFinishInflate with events,
     * because timeToOffset and scrollToCurrentTime read it.
     */
    private Calendar currentDate;

    private EventClickListener eventClickListener;

    public DailyCalendarLayout(Context context)
    {
        super(context);
        init(context, null, 0);
    }

    public DailyCalendarLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DailyCalendarLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        hourHeight = defaultHourHeight;
        labelWidth = defaultLabelWidth;
        labelTextSize = defaultLabelTextSize;
        topPadding = defaultTopPadding;
        labelPadding = defaultTextPadding;
        eventMargin = defaultEventMargin;

        now = Calendar.getInstance();

        dayState = DayState.BEFORE;

        // Its listener below feeds pinch gestures straight into hourHeight and the scroll
        // position.
        pinchDetector = new PinchDetector();
        pinchDetector.setListener(new ScaleListener()
        {
            public void onScaleBegin()
            {
                savedScrollY = getScrollY();
                initialHourHeight = hourHeight;

            }

            public void onScaleEnd()
            {
                savedScrollY = getScrollY();
                initialHourHeight = hourHeight;
            }

            public void onScale(float scale)
            {
                // A move with two pointers can reach onScale before any begin has fired, while
                // initialHourHeight still holds its default 0; taking a baseline here keeps the
                // height from collapsing to the minimum.
                if (initialHourHeight == 0)
                {
                    onScaleBegin();
                }
                // The floor getHeight() / 24 stops the 24 rows from shrinking below the view
                // height; e.g. a 1200 px view gives a 50 px minimum whatever the scale.
                hourHeight = Math.max((int) (initialHourHeight * scale), getHeight() / hourLabels.length);
                scrollTo(0, (int) (savedScrollY * scale));
                // Only the events container needs new measurement, since its size and its
                // children's positions all come from hourHeight.
                eventsContainer.requestLayout();
            }
        });
    }

    public void setCurrentTabDate(Calendar current)
    {
        currentDate = current;

        // The fields are compared in order, year first, so any day in a later month or year
        // counts as before.
        if (now.get(Calendar.YEAR) < currentDate.get(Calendar.YEAR) || (now.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)
                && (now.get(Calendar.MONTH) < currentDate.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) <= currentDate.get(Calendar.DAY_OF_MONTH)))))
        {
            // Inside the not-past branch an equal year, month and day means the tab shows today.
            if (now.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) && now.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) == currentDate.get(Calendar.DAY_OF_MONTH))
            {
                dayState = DayState.NOW;
            }
            else
            {
                dayState = DayState.BEFORE;
            }
        }
        else
        {
            // Reached when the tab day lies before today, so the whole day is shaded as elapsed.
            dayState = DayState.AFTER;
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);
        // The paints are built here, before any draw, and are used only by EventsContainer.draw.
        labelPaint.setColor(Application.getInstance().getResources().getColor(R.color.semitransparent_dark));

        linePaint = new Paint();
        linePaint.setColor(Application.getInstance().getResources().getColor(R.color.semitransparent_grey));

        overlayPaint = new Paint();
        overlayPaint.setColor(Application.getInstance().getResources().getColor(R.color.semitransparent_grey_light));

        todayLinePaint = new Paint();
        todayLinePaint.setColor(Application.getInstance().getResources().getColor(R.color.calendar_today_line));

        // Usually events are not set yet at inflation, so the info view is shown until setEvents
        // replaces it.
        if (events == null || events.size() == 0)
        {
            showEmptyInfo();
        }
        else
        {
            scrollToCurrentTime(false);
        }
    }

    private void addEventsContainer()
    {
        // The container takes this view so it can read the shared sizing, column and paint state
        // during measure, layout and draw.
        eventsContainer = new EventsContainer(this, getContext());
        eventsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        eventsContainer.setWillNotDraw(false);
        addView(eventsContainer);
    }

    private void showEmptyInfo()
    {
        // ScrollView holds a single child, so the events container or any earlier info view is
        // removed first.
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View infoTop = inflater.inflate(R.layout.info_top, null);
        TextView infoText = (TextView) infoTop.findViewById(R.id.textView_info_top);       
        addView(infoTop);
    }

    public void setEvents(List<MyAgendaEvent> events)
    {
        // A null or empty list returns at once, so the content shown before stays as it is.
        if (events != null && events.size() > 0)
        {
            // Old event blocks are dropped along with the old container; each call rebuilds
            // everything from the new list.
            removeAllViews();
            addEventsContainer();

            this.events = events;
            AgendaTheme theme = AgendaTheme.getAgendaTheme();
            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (MyAgendaEvent event : events)
            {
                LinearLayout eventItem = (LinearLayout) inflater.inflate(R.layout.myagenda_event_item, null);
                TextView textViewTitle = (TextView) eventItem.findViewById(R.id.textview_myagenda_event_item_title);
                TextView textViewHour = (TextView) eventItem.findViewById(R.id.textview_myagenda_event_item_hour);
                if (event.getName() != null && event.getName().length() > 0)
                {
                    textViewTitle.setText(event.getName());
                    textViewTitle.setTextColor(theme.getIconColor());
                }
                else
                {
                    textViewTitle.setVisibility(View.GONE);
                }

                textViewHour.setText(DateUtils.formatHourRange(event.getStartDate(), event.getEndDate(), Application.getInstance().getEventTimeZone()));
                textViewHour.setTextColor(theme.getIconColor());

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (hourHeight * event.getNbHours()));
                // The top margin holds the start offset, but EventsContainer.onLayout computes the
                // top itself; only the left and right margins feed into the block width.
                layoutParams.setMargins(eventMargin, timeToOffset(event.getStartDate()), eventMargin, 0);
                eventItem.setLayoutParams(layoutParams);
                eventItem.setBackgroundColor(theme.getBlendedColor());
                // The tag links each block to its event; measure, layout and onClick all read it
                // back from here.
                eventItem.setTag(event);
                eventItem.setOnClickListener(this);
                eventsContainer.addView(eventItem);
            }
            // Both column passes run after the children are added and before the next layout pass,
            // which needs columnCount and eventColumns.
            computeColumnCount();

            assignColumns();

            scrollToCurrentTime(false);
        }
    }

    /**
     * Greedy placement in list order: each event joins the first column whose last event it does
     * not overlap, otherwise it opens a new column. For A 9:00-10:00, B 9:30-11:00 and C
     * 10:30-12:00, A opens column 0, B overlaps A and opens column 1, and C joins column 0 if
     * DateUtils.overlaps reports no overlap with A.
     */
    private void assignColumns()
    {
        if (eventColumns != null)
        {
            eventColumns.clear();
        }
        else
        {
            eventColumns = new ArrayList<List<MyAgendaEvent>>();
        }

        for (int index = 0; index < events.size(); index++)
        {
            boolean found = false;
            int columnIndex = 0;
            while (!found && columnIndex < eventColumns.size())
            {
                // Only the last event of each column is checked, so the order of the event list
                // decides the result.
                if (DateUtils.overlaps(eventColumns.get(columnIndex).get(eventColumns.get(columnIndex).size() - 1).getStartDate(),
                        eventColumns.get(columnIndex).get(eventColumns.get(columnIndex).size() - 1).getEndDate(), events.get(index).getStartDate(),
                        events.get(index).getEndDate()))
                {
                    columnIndex++;
                }
                else
                {
                    found = true;
                    eventColumns.get(columnIndex).add(events.get(index));
                }
            }

            // After the loop columnIndex equals the column count, so it indexes the column just
            // added.
            if (!found)
            {
                // Add new column
                eventColumns.add(new ArrayList<MyAgendaEvent>());
                eventColumns.get(columnIndex).add(events.get(index));
            }
        }
    }

    /**
     * Determine how many columns we're going to need.
     */
    private void computeColumnCount()
    {
        // Starting at 1 keeps columnCount at least 1 even when countOverlaps returns 0, which
        // happens for an event that overlaps nothing.
        int maxOverlaps = 1;
        for (int index = 0; index < events.size(); index++)
        {
            if (countOverlaps(events.get(index), events) > maxOverlaps)
            {
                maxOverlaps = countOverlaps(events.get(index), events);
            }
        }
        columnCount = maxOverlaps;
    }

    /**
     * The first pass counts the event plus every event that overlaps it; the second pass takes,
     * for each of those others, how many members of that set it overlaps, plus itself. For A
     * overlapping both B and C while B and C do not overlap, the first pass gives 3, B and C each
     * give 2, and the result is min(2, 3) = 2.
     */
    private int countOverlaps(MyAgendaEvent agendaEvent, List<MyAgendaEvent> events)
    {
        List<MyAgendaEvent> overlaps = new ArrayList<MyAgendaEvent>();
        overlaps.add(agendaEvent);
        int maxOverlaps = 1;
        for (MyAgendaEvent other : events)
        {
            if (other != agendaEvent)
            {
                if (DateUtils.overlaps(other.getStartDate(), other.getEndDate(), agendaEvent.getStartDate(), agendaEvent.getEndDate()))
                {
                    overlaps.add(other);
                    maxOverlaps++;
                }
            }
        }

        int maxOverlapsInBlocks = 0;
        for (MyAgendaEvent event : overlaps)
        {
            int currentOverlap = 1;
            // The event itself is skipped here, so with no other overlapping events
            // maxOverlapsInBlocks stays 0.
            if (event != agendaEvent)
            {
                for (MyAgendaEvent other : overlaps)
                {
                    if (event != other)
                    {
                        if (DateUtils.overlaps(event.getStartDate(), event.getEndDate(), other.getStartDate(), other.getEndDate()))
                        {
                            currentOverlap++;
                        }
                    }
                }

                if (currentOverlap > maxOverlapsInBlocks)
                {
                    maxOverlapsInBlocks = currentOverlap;
                }
            }
        }
        return Math.min(maxOverlapsInBlocks, maxOverlaps);
    }

    /**
     * Converts a time into a y offset in pixels using the event time zone: with hourHeight 100,
     * 14:30 gives 14 * 100 + 0.5 * 100 = 1450.
     */
    private int timeToOffset(Date time)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(Application.getInstance().getEventTimeZone());
        cal.setTime(time);
        // Only the day of the month is compared with the tab day; any other day gives offset 0,
        // the top of the grid.
        if (cal.get(Calendar.DAY_OF_MONTH) != currentDate.get(Calendar.DAY_OF_MONTH))
        {
            return 0;
        }
        return (int) ((cal.get(Calendar.HOUR_OF_DAY) * hourHeight) + ((cal.get(Calendar.MINUTE) / 60f) * hourHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Pinching is only handled while the events container is shown; the empty info view just
        // scrolls.
        if (eventsContainer != null)
        {
            if (!pinchDetector.handleTouch(ev))
            {
                return super.onTouchEvent(ev);
            }
            // The detector returns true only for a two-finger move, so that move rescales the grid
            // instead of scrolling it.
            return true;
        }
        else
        {
            return super.onTouchEvent(ev);
        }
    }

    public void scrollToCurrentTime(boolean smooth)
    {
        // -1 means no target, and then no scroll is queued.
        int scroll = -1;
        // Scroll to current hour if today is on the tab
        if (now.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) && now.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) == currentDate.get(Calendar.DAY_OF_MONTH))
        {
            scroll = timeToOffset(now.getTime());
        }
        else
        // Scroll to first event hour of the day if there are some
        if (events != null && events.size() > 0)
        {
            scroll = timeToOffset(events.get(0).getStartDate());
        }
        if (scroll >= 0)
        {
            // Moves the target 30 px up so the line or first event is not flush with the top edge;
            // offsets of 30 or less are left unchanged.
            if (scroll - 30 > 0)
            {
                scroll -= 30;
            }
            final int scrollY = scroll;
            if (smooth)
            {
                // The scroll is posted with a 10 ms delay, so it runs only after the current
                // calls, such as setEvents adding children, have returned.
                postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        smoothScrollTo(0, scrollY);
                    }
                }, 10);
            }
            else
            {
                postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        scrollTo(0, scrollY);
                    }
                }, 10);
            }
        }
    }

    /**
     * Non-static inner class of the outer view: bare hourHeight here is the outer field, the same
     * value as layout.hourHeight.
     */
    private class EventsContainer extends FrameLayout
    {
        final DailyCalendarLayout layout;

        EventsContainer(DailyCalendarLayout layout, Context context)
        {
            super(context);
            this.layout = layout;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {

            if (layout.events != null && layout.events.size() > 0)
            {
                // The content is exactly 24 hour rows tall, so the ScrollView can scroll across
                // the whole day.
                setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(layout.hourHeight * layout.hourLabels.length, MeasureSpec.EXACTLY));

                // Columns share the screen width minus the gutter, e.g. (1080 - 90) / 3 = 330 px
                // per column.
                int columnWidth = (DeviceUtils.getScreenWidth() - layout.labelWidth) / layout.columnCount;

                int count = getChildCount();
                for (int i = 0; i < count; i++)
                {
                    View child = getChildAt(i);
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    // With 12 px side margins a 330 px column gives each block 306 px.
                    int maxWidth = columnWidth - lp.leftMargin - lp.rightMargin;
                    int widthSize = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
                    MyAgendaEvent event = (MyAgendaEvent) child.getTag();
                    // Block height matches the event length, e.g. 1.5 hours at 100 px per hour
                    // gives 150 px.
                    int childHeight = (int) (layout.hourHeight * event.getNbHours());
                    int heightSize = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                    child.measure(widthSize, heightSize);
                }
            }
            else
            {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom)
        {

            if (layout.events != null && layout.events.size() > 0)
            {
                int columnWidth = (DeviceUtils.getScreenWidth() - layout.labelWidth) / layout.columnCount;

                int count = getChildCount();
                for (int i = 0; i < count; ++i)
                {
                    View child = getChildAt(i);
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                    // Find correct column
                    boolean found = false;
                    int colIndex = 0;
                    // A linear search over the columns that assignColumns built; a child whose
                    // event is in no column is left without a layout call.
                    while (!found && colIndex < layout.eventColumns.size())
                    {
                        if (layout.eventColumns.get(colIndex).contains(child.getTag()))
                        {
                            found = true;
                        }
                        else
                        {
                            colIndex++;
                        }
                    }

                    if (found)
                    {
                        // Column 0 starts at the gutter edge and each later column sits one column
                        // width further right.
                        int left2 = colIndex * columnWidth + layout.labelWidth;
                        int right2 = left2 + columnWidth;

                        MyAgendaEvent event = (MyAgendaEvent) child.getTag();
                        int top2 = layout.timeToOffset(event.getStartDate());
                        // The top comes from the start time, not the top margin set in setEvents.
                        int bottom2 = top2 + (int) (layout.hourHeight * event.getNbHours()) - lp.bottomMargin;

                        left2 += lp.leftMargin;
                        right2 -= lp.rightMargin;

                        child.layout(left2, top2, right2, bottom2);
                    }
                }
            }
            else
            {
                super.onLayout(changed, left, top, right, bottom);
            }
        }

        @Override
        public void draw(Canvas canvas)
        {
            if (layout.events != null && layout.events.size() > 0)
            {
                // Vertical line dividing the hour labels from the event columns, as tall as the
                // whole day.
                canvas.drawLine(layout.labelWidth, 0, layout.labelWidth, layout.hourHeight * hourLabels.length, layout.linePaint);

                // The text baseline starts one text size below the top padding so the first label
                // lies inside row 0.
                int y = layout.topPadding + layout.labelTextSize;
                
                int yTemp = 0;
                for (int i = 0; i < hourLabels.length; i++)
                {
                    // Advanced before drawing, so each horizontal line marks the bottom of hour
                    // row i.
                    yTemp += hourHeight;
                    canvas.drawLine(0, yTemp, canvas.getWidth(), yTemp, layout.linePaint);
                    // A single static Rect is reused for every label measurement.
                    Rect bounds = tempBounds;
                    layout.labelPaint.getTextBounds(hourLabels[i], 0, hourLabels[i].length(), bounds);
                    int textWidth = bounds.width() + layout.labelPadding;
                    // Right-aligns each label against the gutter line, leaving labelPadding
                    // between them.
                    canvas.drawText(hourLabels[i], layout.labelWidth - textWidth, y, layout.labelPaint);
                    y += layout.hourHeight;
                }

            }

            // Shade the elapsed part of the day
            if (layout.events != null && layout.events.size() > 0)
            {
                if (layout.dayState == DayState.AFTER)
                {
                    canvas.drawRect(layout.labelWidth, 0, DeviceUtils.getScreenWidth(), layout.hourHeight * hourLabels.length, layout.overlayPaint);
                }
                else if (layout.dayState == DayState.NOW)
                {
                    // The shading reaches the current time's offset, and the 4 px line is centered
                    // on it.
                    int topPadding = layout.timeToOffset(layout.now.getTime());
                    canvas.drawRect(layout.labelWidth, 0, DeviceUtils.getScreenWidth(), topPadding, layout.overlayPaint);
                    // Draw today line
                    canvas.drawRect(layout.labelWidth, topPadding - 2, DeviceUtils.getScreenWidth(), topPadding + 2, layout.todayLinePaint);
                }
            }

            // Called last so the event blocks are painted over the grid, labels and shading.
            super.draw(canvas);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (eventClickListener != null)
        {
            // The tag set in setEvents gives back the event behind the clicked block.
            eventClickListener.onEventClick((MyAgendaEvent) v.getTag());
        }
    }

    public void setOnEventClickListener(EventClickListener listener)
    {
        eventClickListener = listener;
    }
}
