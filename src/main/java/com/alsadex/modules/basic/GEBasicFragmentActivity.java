/*
 * Hosts a single fragment that the subclass supplies, in a container of the basic activity layout.
 * It installs the layout's toolbar as the action bar and hides the progress indicators. On a fresh
 * start it adds the fragment, optionally on the back stack, and then runs the statsAction hook. On
 * recreation it adds nothing and restores the commit id from saved state.
 */
package com.alsadex.modules.basic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.alsadex.jfhod.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.Serializable;

public abstract class GEBasicFragmentActivity extends GEBaseActivity implements Serializable {

    private static final String fKeyIdFirstFragment = "key_first_fragment";
    /**
     * Value returned by commit when the first fragment goes on the back stack; otherwise it stays
     * 0 on a fresh start.
     */
    protected int mIdFirstFragment;

    protected SmoothProgressBar mSmoothProgressBar;

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {

        super.internalOnCreate(savedInstanceState);
        setContentView(R.layout.basic_activity);
        installActionBar();

        if (getSupportActionBar() != null) {
            setSupportProgressBarIndeterminateVisibility(false);
            setSupportProgressBarVisibility(false);
        }
        mSmoothProgressBar = (SmoothProgressBar) findViewById(R.id.smoothprogressbar);

        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            if (addFirstFragmentToBackStack()) {
                mIdFirstFragment = getSupportFragmentManager().beginTransaction()
                        .add(getResourceFragment(), getFragment(), getFragmentTag()).addToBackStack(getFragmentTag()).commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(getResourceFragment(), getFragment(), getFragmentTag()).commit();
            }
        } else {
            mIdFirstFragment = savedInstanceState.getInt(fKeyIdFirstFragment);
        }

        statsAction();
    }

    private void installActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional; without it, the support action bar comes from the theme, if it
        // has one.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    protected boolean addFirstFragmentToBackStack() {
        return false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle objectState) {
        mIdFirstFragment = objectState.getInt(fKeyIdFirstFragment);

        super.onRestoreInstanceState(objectState);
    }

    @Override
    protected void onSaveInstanceState(Bundle toSave) {
        super.onSaveInstanceState(toSave);

        toSave.putInt(fKeyIdFirstFragment, mIdFirstFragment);
    }

    protected abstract Fragment getFragment();

    protected abstract String getFragmentTag();

    /**
     * Container id for the first fragment; subclasses may use another.
     */
    protected int getResourceFragment() {
        return R.id.framelayout1;
    }

    /**
     * Called at the end of creation, after the first fragment transaction has been committed.
     */
    protected void statsAction() {
    }
}
