/*
 * Hosts the preferences screen. After base setup it inflates the preferences layout and makes its
 * toolbar the action bar. It also supplies the light and dark theme resources the base activity
 * asks for, and in debuggable builds reapplies a cached locale while saving state.
 */
package com.alsadex.modules.preference;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import com.alsadex.Application;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;

public class GEPreferencesActivity extends GEBaseActivity
{
  @Override
  protected void internalOnCreate(Bundle savedInstanceState)
  {
    super.internalOnCreate(savedInstanceState);

    setContentView(R.layout.preferences_activity);
    // Must follow setContentView, since the toolbar is looked up in the inflated layout.
    setupToolbar();
  }

  @Override
  protected int getReadyThemeLightActionBarId()
  {
    return R.style.GoomeoThemeLight_Preferences;
  }

  @Override
  protected int getReadyThemeDarkActionBarId()
  {
    return R.style.GoomeoTheme_Preferences;
  }

  private void setupToolbar() {
    Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
    if (mActionBarToolbar != null)
    {
      setSupportActionBar(mActionBarToolbar);
    }
    getSupportActionBar().setElevation(getResources().getDimensionPixelSize(R.dimen.toolbar_elevation));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ge_actionbar_background));
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The language is read from the shared cache under the event ID as a string and passed to
    // setLocaleLang before the base class saves state.
    if (Application.debuggable)
    {
      String lang = Application.sharedCache.get(
          String.valueOf(this.getEventID()));
      GEMainActivity.setLocaleLang(lang);
    }
    super.onSaveInstanceState(outState);
  }
}
