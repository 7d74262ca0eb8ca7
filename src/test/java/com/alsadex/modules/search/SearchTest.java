/*
 * Checks in-app search. A search intent carrying a query is delivered to the running main
 * activity, which must replace the home list with a search fragment. That fragment's texts must
 * include the matching entity and leave out a non-matching one. The @After hook closes every
 * launched activity so the next test starts clean.
 */
package com.alsadex.modules.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

import com.alsadex.Launcher;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.StartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A keyword searched from the app finds the event's entities, with a tab per module. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void close() {
        Launcher.closeAll();
    }

    @Test
    public void searchShowsMatchesPerModule() {
        Activity main = Launcher.start();
        // The home list view is kept before searching so the test can later check it was detached,
        // not just hidden behind the results.
        View home = main.findViewById(R.id.listview);
        // An explicit ACTION_SEARCH intent to GEMainActivity with the query extra, built the way a
        // system search would deliver it.
        Intent search = new Intent(Intent.ACTION_SEARCH, null, RuntimeEnvironment.getApplication(), GEMainActivity.class);
        search.putExtra(SearchManager.QUERY, "robot");
        Launcher.deliver(main, search);
        Launcher.settle();
        assertTrue(StartTest.top(main) instanceof SearchFragment);
        assertFalse("the home list left with its transition is not drawn over the results", home.isAttachedToWindow());
        List<String> texts = StartTest.texts(StartTest.top(main).getView());
        assertTrue(texts.toString(), texts.contains("Acme Robotics"));
        // The list is printed on failure, so a missing or unexpected match shows what the results
        // held.
        assertTrue(texts.toString(), !texts.contains("Bakery Brothers"));
    }
}
