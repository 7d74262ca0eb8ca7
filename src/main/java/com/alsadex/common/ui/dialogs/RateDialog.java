/*
 * Dialog fragment showing a rating bar preset from an integer given to newInstance; the value
 * travels through the fragment arguments and is applied when createView builds the layout.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.alsadex.jfhod.R;

public class RateDialog extends CustomDialog {

	public static RateDialog newInstance(String title, int rate) {
		RateDialog d = new RateDialog();
    	Bundle b = createArguments(2, title, -1, -1, null, true);
    	b.putInt("key_rate", rate);
    	d.setArguments(b);
    	
    	return d;
	}

	@Override
	protected View createView() {
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View prompt = li.inflate(R.layout.dialog_rating, null);
		
		int rate = getArguments().getInt("key_rate", -1);
		
		RatingBar ratingBar = (RatingBar) prompt.findViewById(R.id.visit_rating);
		// A missing rate reads as -1, and any negative value leaves the bar at its default.
		if(rate >= 0)
			ratingBar.setRating(rate);

		return prompt;
	}

}
