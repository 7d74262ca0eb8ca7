/*
 * Lists the InfoModule partners in a ListView with an empty view, and opens PartnerDetailsFragment
 * when a row is tapped. releaseResources builds the PartnersAdapter from InfoModule.getPartners().
 * onLoadFinished attaches the adapter, tints the divider and registers the click listener.
 * onDestroy hands the adapter null, which closes the LazyList it holds.
 */
package com.alsadex.modules.info.partners;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.jfhod.R;
import com.alsadex.lns.data.InfoModule;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.InfoButton;
import com.alsadex.models.Partner;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.xiti.XitiTracker;

public class PartnersListFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {

  private PartnersAdapter adapter;
  private ListView listView;
  private View emptyView;

  @Override
  protected boolean retainInstanceEnabled() {
    return false;
  }

  @Override
  protected boolean isRootFragment() {
    return false;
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
  public void onDestroy() {
    super.onDestroy();

    // The adapter is null if the fragment is destroyed before releaseResources ran.
    if (adapter != null) {
      adapter.setPartners(null);
    }
  }

  @Override
  protected void findAdvertViews(View v) {
    super.findAdvertViews(v);
    listView = (ListView) v.findViewById(R.id.listView_list);
    emptyView = v.findViewById(android.R.id.empty);
  }

  @Override
  protected void loadAdverts() {
    super.loadAdverts();
  }


  @Override
  public int getLayoutResource() {
    return R.layout.list_layout;
  }

  public InfoButton fadeInView() {
    return InfoButton.getInstance();
  }

  public InfoModule pauseAdverts() {
    return InfoModule.getInstance();
  }

  @Override
  public DesignTheme createViewModel() {
    return fadeInView();
  }

  @Override
  public ModuleBase createDataModel() {
    return pauseAdverts();
  }

  @Override
  protected Object releaseResources() {

    // The adapter is built here and attached later in onLoadFinished. It takes ownership of the
    // LazyList returned by getPartners.
    adapter = new PartnersAdapter(getRootFragment().getActivity(), ((InfoModule) getDataModel())
        .getPartners(), getViewModel());

    return super.releaseResources();
  }

  @Override
  protected boolean shouldLoadOnCreate() {
    return true;
  }

  @Override
  protected void onLoadFinished(Object data) {

    listView.setAdapter(adapter);
    // Shown whenever the adapter reports zero rows, including when the partner list is null.
    listView.setEmptyView(emptyView);

    // MULTIPLY tints the divider with the theme's text color.
    listView.getDivider().setColorFilter(((InfoButton) getViewModel()).getTextColor(),
        PorterDuff.Mode.MULTIPLY);
    listView.setOnItemClickListener(this);

    super.onLoadFinished(data);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    // The host activity must be a GEMainActivity, since it is cast to one. The details fragment is
    // added under the tag "partner_det".
    PartnerDetailsFragment frag = PartnerDetailsFragment.newInstance((Partner) adapter.getItem(position));
    ((GEMainActivity) getRootFragment().getActivity()).addFragment(frag, "partner_det");
  }

  @Override
  protected void onInitialize() {
    super.onInitialize();

    StatsTracker.getInstance().trackInfoPartners(getEventId());
    // The tracker gets the root fragment's activity as its context.
    XitiTracker.getInstance(getRootFragment().getActivity()).sendPageStat("7", "Partenaires");
  }
}
