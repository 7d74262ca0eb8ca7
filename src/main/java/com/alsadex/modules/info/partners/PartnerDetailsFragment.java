/*
 * Shows one Partner, passed through the fragment arguments under "key_partner". The view holds a
 * title block with its icon and name, then up to two cards appended to a LinearLayout: the
 * description as text, and contact rows for email, phone and website. onAttach reads the partner
 * that the other methods use. releaseResources prepares the description and the CardInfoAdapter.
 * onLoadFinished clears the container and builds the cards from those fields. Each card header is
 * tinted with the InfoButton cached title color. A card with nothing to show is skipped.
 */
package com.alsadex.modules.info.partners;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.common.cards.CardInfoAdapter;
import com.alsadex.common.cards.EmailItem;
import com.alsadex.common.cards.PhoneItem;
import com.alsadex.common.cards.WebsiteItem;
import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.InfoModule;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.InfoButton;
import com.alsadex.models.Partner;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerDetailsFragment extends GEBasicFragment implements AdapterView.OnItemClickListener {
    private TitleBlock titleBlock;
    /**
     * Four dp converted to pixels once for the class. Text cards use twice this on the left and
     * the plain value on the other sides.
     */
    private static final int padding = DisplayUtils.dpToPx(4);

    private LinearLayout detailsContainer;
    private CardInfoAdapter infoList;
    private String description;
    private Partner partner;

    /**
     * The partner travels as a Parcelable in the arguments bundle, which Android keeps when it
     * re-creates the fragment.
     */
    public static PartnerDetailsFragment newInstance(Partner theCompany) {
        PartnerDetailsFragment frag = new PartnerDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_partner", theCompany);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected boolean isRootFragment() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires creation through newInstance; otherwise getArguments is null and this line
        // throws.
        partner = getArguments().getParcelable("key_partner");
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
    protected void loadAdverts() {
        super.loadAdverts();
        setupTitleBlock();
    }

    @Override
    protected Object releaseResources() {
        super.releaseResources();
        loadDescription();
        loadInformation();
        return null;
    }

    @Override
    protected void onLoadFinished(Object data) {
        super.onLoadFinished(data);

        // Clearing first keeps a repeated load from stacking duplicate cards.
        detailsContainer.removeAllViews();

        LayoutInflater li = LayoutInflater.from(getRootFragment().getActivity());

        // The description card always comes before the information card.
        addTextCard(li, getResources().getString(R.string.description), description);

        addInfoCard(li, getResources().getString(R.string.informations),
                infoList);
    }

    
	@Override
	protected void findAdvertViews(View v) {
		super.findAdvertViews(v);
		titleBlock = (TitleBlock) v.findViewById(R.id.titleBlock);
		detailsContainer = (LinearLayout) v.findViewById(R.id.linearLayout_partner_details);
	}

    @Override
    public int getLayoutResource() {
        return R.layout.module_info_partner_details_fragment;
    }

    @Override
    public DesignTheme createViewModel() {
        return fadeInView();
    }

    @Override
    public ModuleBase createDataModel() {
        return pauseAdverts();
    }

    public InfoButton fadeInView() {
        return InfoButton.getInstance();
    }

    public InfoModule pauseAdverts() {
        return InfoModule.getInstance();
    }

    private void loadDescription() {
        // Tabs become three spaces. A null description stays null, and addTextCard then adds
        // nothing.
        description = partner.getDesc();
        if (description != null) {
            description = description.replace("\t", "   ");
        }
    }

    private void loadInformation() {
        final String email = partner.getMail(),
                tel = partner.getTel(),
                site = partner.getWeb();

        // When all three values are blank, infoList is not assigned and addInfoCard skips the
        // card.
        if (!StringUtils.allBlank(new String[]{email, tel, site})) {
            List list = new ArrayList<>();

            if (!StringUtils.allBlank(new String[]{email})) {
                list.add(new EmailItem(getRootFragment().getActivity(), email));
            }

            if (!StringUtils.allBlank(new String[]{tel})) {
                list.add(new PhoneItem(getRootFragment().getActivity(), tel));
            }

            if (!StringUtils.allBlank(new String[]{site})) {
                list.add(new WebsiteItem(getRootFragment().getActivity(), site));
            }

            // Rows keep the order email, phone, website. A partner with only a phone and a site
            // gets two rows: PhoneItem, then WebsiteItem.
            infoList = new CardInfoAdapter(getRootFragment().getActivity(), list, getViewModel(), true);
        }


    }

    private void setupTitleBlock() {
        final InfoButton ib = InfoButton.getInstance();

        titleBlock.setDesign(ib);

        titleBlock.loadIcon(ib, partner.getIcon());

        titleBlock.setTextView1(partner.getName());
    }

    private void addInfoCard(final LayoutInflater li, String title, final CardInfoAdapter infoAdapter) {

    	// A null adapter or one with zero items produces no card at all.
    	if (infoAdapter != null && infoAdapter.getCount() > 0) {
    		LinearLayout ll = createSeparatorLayout(li);

    		TextView separatorTV = (TextView) ll.findViewById(R.id.textView_card_separator);
    		separatorTV.setTextColor(((InfoButton) getViewModel()).getCachedTitleColor());
    		separatorTV.getBackground().setColorFilter(((InfoButton) getViewModel()).getCachedTitleColor(), PorterDuff.Mode.MULTIPLY);
    		separatorTV.setText(title);

    		for (int i = 0 ; i < infoAdapter.getCount() ; i++) {
    			// Each row is built fresh, with no recycled view, and added as a real child of the
    			// card, because no ListView hosts it.
    			View currentView = infoAdapter.getView(i, null, ll);
                ll.addView(currentView);
    			// The final copy of i lets each click listener run the action of its own row.
    			// Tapping the second row runs getCardItem(1).
    			final int fi = i;
    			currentView.findViewById(R.id.linearLayout_card_info_item).setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					infoAdapter.getCardItem(fi).performAction();
    				}
    			});
    		}

    		// The container is made visible only when a card is actually added. If both cards are
    		// skipped, it keeps its layout-defined visibility.
    		detailsContainer.setVisibility(View.VISIBLE);

            detailsContainer.addView(ll);
    	}


    }

    private void addTextCard(final LayoutInflater li, String title, String description2) {
    	if (description2 != null && description2.length() > 0) {
    		LinearLayout ll = createSeparatorLayout(li);

    		TextView separatorTV = (TextView) ll.findViewById(R.id.textView_card_separator);
    		separatorTV.setTextColor(((InfoButton) getViewModel()).getCachedTitleColor());
    		separatorTV.getBackground().setColorFilter(((InfoButton) getViewModel()).getCachedTitleColor(), PorterDuff.Mode.MULTIPLY);
    		separatorTV.setText(title);

    		TextView textTV = createTextView(li);
    		textTV.setText(description2);

    		ll.addView(textTV);

    		detailsContainer.setVisibility(View.VISIBLE);

            detailsContainer.addView(ll);
    	}
    }

    private TextView createTextView(LayoutInflater li) {
    	TextView textView = new TextView(getRootFragment().getActivity());
    	LinearLayout.LayoutParams layouParam = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);

    	// Left margin is 8 dp; top, right and bottom are 4 dp, all in pixels.
    	layouParam.setMargins(padding * 2, padding, padding, padding);

    	textView.setLayoutParams(layouParam);

    	textView.setTextColor(getResources().getColor(R.color.semitransparent_dark));

    	return textView;
    }

    private LinearLayout createSeparatorLayout(LayoutInflater li) {
        // The fragment view is passed only to resolve layout attributes; attachToRoot is false,
        // and the params are replaced just below.
        LinearLayout ll = (LinearLayout) li.inflate(R.layout.card_separator, (ViewGroup) getView(), false);

        LinearLayout.LayoutParams layouParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layouParam.setMargins(0, padding, 0, padding);
        ll.setLayoutParams(layouParam);

        return ll;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Runs the action of the infoList card item at the clicked position.
        infoList.getCardItem(position).performAction();
    }

    @Override
    protected void onInitialize() {
        // Reads the partner from the arguments again, so the section name is the partner's name.
        XitiTracker.getInstance(getRootFragment().getActivity()).sendPageStatWithSection("7", "Partenaire",((Partner) getArguments().getParcelable("key_partner")).getName());
    }
}
