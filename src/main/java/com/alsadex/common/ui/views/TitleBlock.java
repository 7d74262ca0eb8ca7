/*
 * Compound view that inflates a layout holding four text lines, an icon and a star toggle, and
 * keeps that block hidden until content arrives. The constructors read one boolean styled
 * attribute that decides whether the star is shown, then inflateLayout wires up the child views.
 * The text setters and a non-null drawable reveal the block. setData fills the icon placeholder
 * and all four lines from a ModuleBase, and setDesign applies one theme color to the text and star
 * and another to the block background.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.HomeBarStyleables;
import com.alsadex.eventinit.ImageType;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.jfhod.R;
import com.alsadex.libs.flipimageview.FlipImageView;

/**
 * Title block with up to four lines of text, an icon and an optional star.
 */
public class TitleBlock extends LinearLayout{

	//STAR
	private boolean showStar;
	/**
	 * Visible only when the star attribute is true, otherwise GONE; no shown method changes that
	 * visibility afterwards.
	 */
	private FlipImageView starCheckBox;
	
	private ImageView icon;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private LinearLayout textBlock;
	
	private LayoutInflater inflater;

	
	public TitleBlock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = getContext().obtainStyledAttributes(attrs, HomeBarStyleables.TitleBlock);
		// Attribute 0 is the star flag, defaulting to false; it is read before inflateLayout,
		// which uses showStar.
		showStar = a.getBoolean(0, false);
		inflateLayout(context);
	}
	
	public TitleBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs, HomeBarStyleables.TitleBlock);
		showStar = a.getBoolean(0, false);
		inflateLayout(context);
	}
	
	public TitleBlock(Context context) {
		// Delegates with null attrs, so only theme values or the false default decide the star.
		this(context, null);
	}
	
	private void inflateLayout(Context context){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated without a parent, so the block's layout params are set explicitly further down.
		ViewGroup testeInfate = (ViewGroup) inflater.inflate(R.layout.widget_titleblock, null);
		
		textBlock = (LinearLayout) testeInfate.findViewById(R.id.textBlockView);
		addView(testeInfate);
		
		// The text views, icon and star are searched inside textBlock, so they must be its
		// descendants in the layout for these lookups to find them.
		textView1 = (TextView) textBlock.findViewById(R.id.textView_widget_insert1); 
		textView2 = (TextView) textBlock.findViewById(R.id.textView_widget_insert2); 
		textView3 = (TextView) textBlock.findViewById(R.id.textView_widget_insert3); 
		textView4 = (TextView) textBlock.findViewById(R.id.textView_widget_insert4); 
		
		icon = (ImageView) textBlock.findViewById(R.id.imageView_widget_insert); 
		
		starCheckBox = (FlipImageView) textBlock.findViewById(R.id.checkBox_star);
		starCheckBox.setVisibility(showStar ? VISIBLE : GONE);
		
		// The block starts hidden; any text setter, or a non-null drawable, makes it visible.
		textBlock.setVisibility(GONE);
		
		// MATCH_PARENT width and WRAP_CONTENT height replace whatever the layout declared for the
		// block.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textBlock.setLayoutParams(params);
	}
	
	public void setTextView1(String str){
		textView1.setText(str);
		// Null or empty text collapses only this line; the block is still shown, so four empty
		// strings give a visible but empty block.
		if(str != null && str.length() > 0){
			textView1.setVisibility(View.VISIBLE);
		}else{
			textView1.setVisibility(View.GONE);
		}
		textBlock.setVisibility(View.VISIBLE);
	}
	
	public void setTextView2(String str){
		textView2.setText(str);
		if(str != null && str.length() > 0){
			textView2.setVisibility(View.VISIBLE);
		}else{
			textView2.setVisibility(View.GONE);
		}
		textBlock.setVisibility(View.VISIBLE);
	}
	
	public void setTextView3(String str){
		textView3.setText(str);
		if(str != null && str.length() > 0){
			textView3.setVisibility(View.VISIBLE);
		}else{
			textView3.setVisibility(View.GONE);
		}
		textBlock.setVisibility(View.VISIBLE);
	}
	
	public void setTextView4(String str){
		textView4.setText(str);
		if(str != null && str.length() > 0){
			textView4.setVisibility(View.VISIBLE);
		}else{
			textView4.setVisibility(View.GONE);
		}
		textBlock.setVisibility(View.VISIBLE);
	}
	
	public void setDrawable(Drawable drawable){
		// A null drawable hides only the icon and leaves the block's visibility unchanged, unlike
		// the text setters.
		if(drawable != null){
			icon.setImageDrawable(drawable);
			icon.setVisibility(View.VISIBLE);
			textBlock.setVisibility(View.VISIBLE);
		}else{
			icon.setVisibility(View.GONE);
		}
	}
	
	public void loadIcon(DesignTheme design, String iconString){
		// The theme puts the image into the icon from iconString; neither the icon's nor the
		// block's visibility is changed here.
		design.applyLabel(icon, iconString, ImageType.Icon);
	}
	
	public void setData(ModuleBase item){
		// The placeholder goes in first, then each text setter reveals the block even if every
		// value is empty.
		item.applyPlaceholder(icon);
		setTextView1(item.getExtraKey());
		setTextView2(item.getAltModuleKey());
		setTextView3(item.getAltId());
		setTextView4(item.getAltName());
	}
	
	public void setDesign(DesignTheme design){
		// One color serves all four lines and also tints the star through a color filter.
		int color = design.getTitleTextColor();
		textView1.setTextColor(color);
		textView2.setTextColor(color);
		textView3.setTextColor(color);
		textView4.setTextColor(color);
		
		textBlock.setBackgroundColor(design.getHeaderBarColor());
		
		starCheckBox.setColorFilter(color);
	}


	public void setStarChecked(boolean checked){
		starCheckBox.a(checked, false);
	}
}
