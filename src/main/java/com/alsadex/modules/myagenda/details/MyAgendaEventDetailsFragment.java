/*
 * Shows one agenda event passed in the fragment arguments: a header with the event's name,
 * location and date range, then one card section per organization listing its contacts, then a
 * description section. loadAdverts reads the event from the arguments. releaseResources turns it
 * into the sections map and the description string. onLoadFinished then rebuilds detailsLayout
 * from those fields, using the views looked up in findAdvertViews. A menu action hands the event
 * to the device calendar through an ACTION_EDIT intent, and a missing event finishes the activity
 * instead of building anything.
 */
package com.alsadex.modules.myagenda.details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.cards.CardInfoAdapter;
import com.alsadex.common.cards.UserItem;
import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.home.button.AgendaTheme;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.MyAgendaModuleProvider;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.utils.DateRangeFormatter;
import com.alsadex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MyAgendaEventDetailsFragment extends GEBasicFragment {

    /**
     * Read from the arguments in loadAdverts. It is null when the bundle has no "key_event" entry,
     * and releaseResources then finishes the activity.
     */
    private MyAgendaEvent event;

    //Header
    private TitleBlock titleBlock;
    //Details
    private LinearLayout detailsLayout;

    //Description
    private String description;

    /**
     * Maps each organization name to the adapter of its contacts. It stays null when buildSections
     * returns early, and being a HashMap it gives no fixed section order on screen.
     */
    private Map<String, CardInfoAdapter> sections;
    /**
     * Built in onCreate with the application's event time zone, so header dates are formatted in
     * that zone rather than the device zone.
     */
    private DateRangeFormatter dateFormatter;

    /**
     * 4 dp converted to pixels once, when the class is initialized. Section layouts use it above
     * and below, and the description text uses it on all four sides.
     */
    private static final int margin = DisplayUtils.dpToPx(4);

    @Override
    public DesignTheme createViewModel() {
        // addSection and addTextSection cast getViewModel() to AgendaTheme, so this must keep
        // returning an AgendaTheme.
        return fadeInView();
    }

    @Override
    public ModuleBase createDataModel() {
        return pauseAdverts();
    }

    /**
     * The bundle should carry a MyAgendaEvent parcelable under "key_event", the key that
     * loadAdverts reads.
     */
    public static MyAgendaEventDetailsFragment newInstance(Bundle bundle) {
        MyAgendaEventDetailsFragment fragment = new MyAgendaEventDetailsFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dateFormatter = new DateRangeFormatter().setTimeZone(Application.getInstance().getEventTimeZone()).setStyle(2).build();
    }

    @Override
    protected void findAdvertViews(View content) {
        super.findAdvertViews(content);
        // Header
        titleBlock = (TitleBlock) content.findViewById(R.id.titleBlock);

        // Details
        detailsLayout = (LinearLayout) content.findViewById(R.id.linearLayout_myagenda_details);
    }

    @Override
    protected void loadAdverts() {
        // Must run before releaseResources and bindHeader, which both read event.
        event = getArguments().getParcelable("key_event");

        super.loadAdverts();
    }

    @Override
    protected boolean shouldShowAdverts() {
        return false;
    }

    @Override
    protected boolean shouldShowBackground() {
        return true;
    }

    @Override
    protected Object releaseResources() {
        super.releaseResources();

        // Both helpers dereference event, so they run only when it is set; otherwise the error is
        // logged and the hosting activity is closed.
        if (event != null) {
            buildSections();
            loadDescription();
        } else {
            timber.log.Timber.e("Affichage d'un event inexistant.");
            getActivity().finish();
        }

        // Nothing is returned; the results stay in the sections and description fields for
        // onLoadFinished.
        return null;
    }

    @Override
    protected void onLoadFinished(Object result) {
        bindHeader();

        // Cleared first so that a repeated load replaces the sections instead of appending a
        // second copy.
        detailsLayout.removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        // sections is null when buildSections returned early, and then only the description can
        // appear.
        if (sections != null) {
            for (Map.Entry<String, CardInfoAdapter> section : sections.entrySet()) {
                addSection(inflater, section.getKey(), section.getValue());
            }
        }

        // The description always follows the organization sections. addTextSection skips it when
        // it is null or empty.
        addTextSection(inflater, getResources().getString(R.string.description), description);

        super.onLoadFinished(result);
    }

    public AgendaTheme fadeInView() {
        return AgendaTheme.getAgendaTheme();
    }

    public MyAgendaModuleProvider pauseAdverts() {
        return MyAgendaModuleProvider.getInstance();
    }

    private void addSection(final LayoutInflater inflater, final String key, final CardInfoAdapter adapter) {
        // An adapter with no items adds no title either, so an empty organization leaves no bare
        // separator.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }

        //Title layout
        View titleView = createSectionLayout(inflater);
        TextView label = (TextView) titleView.findViewById(R.id.textView_card_separator);
        // The separator label takes the theme's cached title color, and its background is tinted
        // by multiplying with the same color.
        label.setTextColor(((AgendaTheme) getViewModel()).getCachedTitleColor());
        label.getBackground().setColorFilter(((AgendaTheme) getViewModel()).getCachedTitleColor(), PorterDuff.Mode.MULTIPLY);
        label.setText(key);

        //Content
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local because the click listener captures it, so each listener
            // acts on its own card item.
            final int index = i;
            // Each item view is built with no recycled view and no parent, then stacked inside the
            // separator layout rather than shown through a list view.
            View view = adapter.getView(i, null, null);
            ((LinearLayout) titleView).addView(view);

            view.findViewById(R.id.linearLayout_card_info_item).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    adapter.getCardItem(index).performAction();
                }

            });
        }

        // detailsLayout becomes visible only once at least one section has actually been added.
        detailsLayout.setVisibility(View.VISIBLE);
        detailsLayout.addView(titleView);
    }

    private void addTextSection(final LayoutInflater inflater, final String text1, final String text2) {
        // A null or empty body adds nothing, not even the title.
        if (text2 == null || text2.length() <= 0) {
            return;
        }

        View titleView = createSectionLayout(inflater);
        TextView label = (TextView) titleView.findViewById(R.id.textView_card_separator);
        label.setTextColor(((AgendaTheme) getViewModel()).getCachedTitleColor());
        label.getBackground().setColorFilter(((AgendaTheme) getViewModel()).getCachedTitleColor(), PorterDuff.Mode.MULTIPLY);
        label.setText(text1);

        TextView content = createTextView(inflater);
        content.setText(text2);

        ((LinearLayout) titleView).addView(content);

        detailsLayout.setVisibility(View.VISIBLE);
        detailsLayout.addView(titleView);
    }

    /**
     * Splits both strings on the character 0x1D and pairs the i-th company with the i-th user,
     * grouping users by company. For example, companies A,B,A and users u1,u2,u3 give A→[u1,u3]
     * and B→[u2], and each list becomes UserItems in one CardInfoAdapter.
     */
    private void buildSections() {
        String organizations = event.getCompany();
        String contacts = event.getUser();

        // If either string is null or empty, sections stays null and no organization section is
        // shown.
        if (TextUtils.isEmpty(organizations) || TextUtils.isEmpty(contacts)) {
            return;
        }

        String[] orga = organizations.split(String.valueOf((char) 0x1D));
        String[] contact = contacts.split(String.valueOf((char) 0x1D));

        // Entries are matched by position, so differing counts (for example 3 companies and 2
        // users) are logged and no sections are built. String.split drops trailing empty strings,
        // so a trailing separator does not count as an extra entry.
        if (orga.length != contact.length) {
            timber.log.Timber.e("Myagenda companies.length=%d and users.length = %d for event %d", orga.length, contact.length, event.getId());
            return;
        }

        //Build a temporary map of organization names linked to contact names
        Map<String, List<String>> tmp = new HashMap<>();
        for (int i = 0; i < orga.length; i++) {
            // Repeated company names share one list, which keeps their contacts in input order.
            if (!tmp.containsKey(orga[i])) {
                tmp.put(orga[i], new ArrayList<String>());
            }
            tmp.get(orga[i]).add(contact[i]);
        }

        // Created only after the input passes the checks above.
        this.sections = new HashMap<>();

        //For each organization a card item is generated per contact, put into a List, and finally into an adapter.
        for (Map.Entry<String, List<String>> entry : tmp.entrySet()) {
            //Build list of contacts
            List items = new ArrayList<>();
            for (String contactName : entry.getValue()) {
                items.add(new UserItem(getActivity(), contactName));
            }
            sections.put(entry.getKey(), new CardInfoAdapter(getActivity(), items, getViewModel()));
        }
    }

    private void loadDescription() {
        // May be null, in which case addTextSection skips the description.
        description = event.getDesc();
    }

    private void bindHeader() {
        AgendaTheme theme = AgendaTheme.getAgendaTheme();

        // Relies on findAdvertViews having already set titleBlock.
        if (event != null) {
            titleBlock.setDesign(theme);
            titleBlock.setTextView1(event.getName());
            titleBlock.setTextView2(event.getLocation());
            // Start and end dates go through dateFormatter as a single range in the event time
            // zone.
            titleBlock.setTextView3(dateFormatter.format(event.getStartDate(), event.getEndDate()));
        }
    }

    private TextView createTextView(final LayoutInflater inflater) {
        // The view fills the section's width and wraps its text's height, with the shared margin
        // on every side.
        TextView textView = new TextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(params);
        textView.setTextColor(getResources().getColor(R.color.semitransparent_dark));

        return textView;
    }

    private LinearLayout createSectionLayout(final LayoutInflater inflater) {
        // Inflated without a parent and cast to LinearLayout so that addSection and addTextSection
        // can append children to it. This requires the root of card_separator to be a
        // LinearLayout.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.card_separator, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, margin, 0, margin);
        layout.setLayoutParams(params);

        return layout;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_myagenda_details_fragment;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        // Always shown in the action bar with its text. The icon variant comes from
        // getThemedDrawable, which requires the host activity to be a GEBaseActivity.
        menu.add(Menu.NONE, R.id.menu_add_calendar, Menu.NONE, R.string.add_to_calendar)
                .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_new_event_holo_dark, R.drawable.ic_action_new_event_holo_light))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The calendar item is consumed here; every other item goes to the superclass.
            case R.id.menu_add_calendar:
                addToCalendar();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Add the event to the phone calendar
     */
    private void addToCalendar() {
        // ACTION_EDIT with the event MIME type opens a calendar editor prefilled with title,
        // description and location, and the user then saves it.
        final Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(Events.TITLE, event.getName());
        intent.putExtra(Events.DESCRIPTION, event.getDesc());
        intent.putExtra(Events.EVENT_LOCATION, event.getLocation());
        if (event.getStartDate() != null) {
            // The start date is split into year, month, day, hour and minute in the default time
            // zone and set on a fresh calendar in that zone, so the begin time carries down to the
            // minute. A null start date leaves the begin extra out.
            final Calendar beginTime = Calendar.getInstance(TimeZone.getDefault());
            final Calendar eventStart = GregorianCalendar.getInstance();
            eventStart.setTime(event.getStartDate());
            beginTime.set(eventStart.get(Calendar.YEAR), eventStart.get(Calendar.MONTH), eventStart
                    .get(Calendar.DAY_OF_MONTH), eventStart.get(Calendar.HOUR_OF_DAY), eventStart.get(Calendar.MINUTE));
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
        }
        // The end time is handled the same way and is omitted when the date is null.
        if (event.getEndDate() != null) {
            final Calendar endTime = Calendar.getInstance(TimeZone.getDefault());
            final Calendar eventEnd = GregorianCalendar.getInstance();
            eventEnd.setTime(event.getEndDate());
            endTime.set(eventEnd.get(Calendar.YEAR), eventEnd.get(Calendar.MONTH), eventEnd.get(Calendar.DAY_OF_MONTH), eventEnd
                    .get(Calendar.HOUR_OF_DAY), eventEnd.get(Calendar.MINUTE));
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis());
        }
        startActivity(intent);
    }
}
