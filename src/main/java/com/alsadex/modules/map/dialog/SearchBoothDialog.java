/*
 * Builds the dialog in code: a search field above a sticky-header list of booths, read from a
 * MapSource made from the ids that newInstance stores in the arguments. The number of plans picks
 * the adapter. Typed text is upper-cased and passed to the adapter's filter. A tapped row is cast
 * to a booth, handed to the listener, and the dialog then dismisses itself. The adapter owns the
 * cursor until onDestroyView swaps it out.
 */
package com.alsadex.modules.map.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.MapSource;
import com.alsadex.models.GEBooth;
import com.alsadex.models.Plan;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Lets the user find a booth by its name, its exhibitor or its plan, and hands the chosen booth to
 * the listener. With several plans the booths are grouped by plan, otherwise by initial.
 */
public class SearchBoothDialog extends DialogFragment {

    /**
     * Created in onCreateView from the event and module ids in the arguments, and null before
     * that.
     */
    MapSource boothSource;
    /**
     * Optional; when it is null, a tap only dismisses the dialog.
     */
    private BoothSelectionListener listener;
    private CursorAdapter adapter;

    /**
     * The ids go into the arguments Bundle, which the framework keeps when it recreates the
     * fragment; onCreateView reads them back under the same keys.
     */
    public static SearchBoothDialog newInstance(long eventId, String moduleId, String mapId) {
        SearchBoothDialog dialog = new SearchBoothDialog();
        Bundle args = new Bundle();
        args.putLong("key_event_id", eventId);
        args.putString("key_dispatch_module_id", moduleId);
        args.putString("module_key", mapId);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnBoothSelectedListener(BoothSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boothSource = new MapSource(getArguments().getLong("key_event_id"),
                getArguments().getString("key_dispatch_module_id"));
        String mapId = getArguments().getString("module_key");

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(getActivity());
        search.setSingleLine(true);
        search.setHint(R.string.search_hint);
        root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        StickyListHeadersListView list = new StickyListHeadersListView(getActivity());
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Only the count is needed, so the list is closed at once when it is Closeable, and a
        // failure to close is ignored.
        List<Plan> plans = boothSource.listPlans();
        boolean severalPlans = plans.size() > 1;
        if (plans instanceof Closeable) {
            try {
                ((Closeable) plans).close();
            } catch (IOException ignored) {
            }
        }
        // More than one plan groups results by plan through searchBooths; zero or one plan groups
        // them by initial through searchBoothsByName. Both start from an empty pattern.
        if (severalPlans) {
            adapter = new SearchBoothAdapter(this, getActivity(), boothSource.searchBooths(""), mapId);
        } else {
            adapter = new SearchBoothLetterAdapter(this, getActivity(), boothSource.searchBoothsByName(""), mapId);
        }
        list.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The booth search compares upper-cased columns with the pattern as given.
                adapter.getFilter().filter(s.toString().toUpperCase());
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is cast to GEBooth, so both adapters must return booths from
                // getItemAtPosition.
                GEBooth booth = (GEBooth) parent.getItemAtPosition(position);
                if (listener != null) {
                    listener.onBoothSelected(booth);
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        // changeCursor(null) closes the current cursor, including one the filter swapped in,
        // before the view goes away.
        adapter.changeCursor(null);
        super.onDestroyView();
    }
}
