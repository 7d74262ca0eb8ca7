/*
 * Turns the event's stored Design row (mod_id 0, type 1) into colors and drawables for action
 * bars, list rows, cards and screen backgrounds. Color fields hold hex text without the leading #,
 * and a comma-separated value marks a two-color top-to-bottom gradient. Header values come from
 * hbg, text from htxt and ctxt, list rows from ceven, codd, ch and csel, and the screen background
 * from cbgImage or cbgColor. Subclasses swap design or homeButton and override getters. Because
 * the methods here call each other through overridable getters, an override also changes the
 * values derived from it.
 */
package com.alsadex.home.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.common.AddressUtils;
import com.alsadex.common.image.ImageLoader;
import android.graphics.drawable.LayerDrawable;
import com.alsadex.dao.DesignDao;
import com.alsadex.eventinit.ImageType;
import com.alsadex.logging.ActionBarTheme;
import com.alsadex.jfhod.R;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;
import com.alsadex.utils.ColorUtils;

public class DesignTheme extends ActionBarTheme
{
	private static DesignTheme instance = null;

	public static DesignTheme getInstance()
	{
		// The test is checked again under the lock so that a thread which waited reuses an
		// instance just built by another thread, provided isStale accepts it.
		if (isStale(instance))
			synchronized (ActionBarTheme.class)
			{
				if (isStale(instance))
					instance = new DesignTheme();
			}
		return instance;
	}

	/**
	 * This is null when no matching row exists, and the getters below then return fixed default
	 * colors.
	 */
	protected Design design;
	/**
	 * This supplies the icon and title. When it is null, getIcon returns null and both titles come
	 * from ActionBarTheme.
	 */
	protected HomeButton homeButton;
	protected long eventId;
	protected Context context;

	protected DesignTheme()
	{
		// Subclass constructors run this first through the implicit super() call and then
		// overwrite the fields it sets.
		loadDesign();
	}

	public String getIcon()
	{
		return homeButton == null ? null : homeButton.getIcon();
	}

	public void loadDesign()
	{
		eventId = Application.getInstance().getCurrentEventId();
		context = Application.getInstance();
		// Each call overwrites design, leaving it null when no row matches.
		design = (Design) Application.getInstance().getCurrentSession().getDesignDao().queryBuilder()
				.where(DesignDao.Properties.Mod_id.eq(0), DesignDao.Properties.Type.eq(1)).unique();
	}

	/**
	 * getCachedTitleColor fills this once, and it is then kept for this object's life; no method
	 * here clears it.
	 */
	protected Integer cachedTitleColor = null;

	public int getCachedTitleColor()
	{
		// The check is repeated on this object's monitor so that concurrent first calls compute
		// and store the color only once.
		if (cachedTitleColor == null)
		{
			synchronized (this)
			{
				if (cachedTitleColor == null)
				{
					int result = getIconColor();
					// When ColorUtils.isValid accepts the icon color, that color is cached;
					// otherwise the header background color is used.
					if (ColorUtils.isValid(result))
						cachedTitleColor = result;
					else
						cachedTitleColor = getHeaderBackgroundColor();
				}
			}
		}
		return cachedTitleColor;
	}

	@Override
	public String getSubtitle()
	{
		// getDisplayTitle has the same body, so a subclass can change one title without the other.
		return homeButton != null ? homeButton.getTitle() : super.getSubtitle();
	}

	public String getDisplayTitle()
	{
		return homeButton != null ? homeButton.getTitle() : super.getSubtitle();
	}

	@Override
	public boolean isLightTheme()
	{
		return true;
	}

	@Override
	protected boolean hasGradient()
	{
		// For example, FF0000,0000FF splits into two parts and counts as a gradient, while FF0000
		// alone does not.
		return design != null && design.getHbgColor() != null && design.getHbgColor().split(",").length > 1;
	}

	@Override
	protected int[] getGradientColors()
	{
		int[] gradientColors = null;
		if (design != null && design.getHbgColor() != null && design.getHbgColor().split(",").length > 1)
		{
			String[] colors = design.getHbgColor().split(",");
			// Only the first two parts are used, and null is returned when there is no gradient.
			gradientColors = new int[] { Color.parseColor("#" + colors[0]), Color.parseColor("#" + colors[1]) };
		}
		return gradientColors;
	}

	@Override
	protected int getActionBarColor()
	{
		// This parses the whole hbg text as one color, and the callers in this class reach it only
		// when hasGradient is false.
		return design != null ? Color.parseColor("#" + design.getHbgColor()) : Color.RED;
	}

	/**
	 * Public action bar colour; with a gradient design it is the gradient's first (top) colour.
	 */
	public int getActionBarColor2()
	{
		return hasGradient() ? getGradientColors()[0] : getActionBarColor();
	}

	public int getHeaderBackgroundColor()
	{
		// With a gradient, the header takes the second (bottom) color, for example 0000FF from
		// FF0000,0000FF. With no design, it uses the app's actionbar_background resource.
		return design != null ? (hasGradient() ? Color.parseColor("#"
				+ design.getHbgColor().split(",")[1]) : getActionBarColor()) : Application.getInstance()
				.getResources().getColor(R.color.actionbar_background);
	}

	@Override
	public Drawable getBackground()
	{
		Drawable back;
		if (hasGradient())
		{
			// The gradient runs top to bottom from the first hbg color to the second, and
			// dithering softens banding.
			GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					getGradientColors());
			back = gradient;
			gradient.setDither(true);
		}
		else
		{
			back = new ColorDrawable(getActionBarColor());
		}
		return back;
	}

	public int getBlendedColor()
	{
		int result;
		if (hasGradient())
		{
			String[] colors = design.getHbgColor().split(",");
			// ColorUtils.blend merges the two gradient colors into one for callers that need a
			// single color, such as getAccentColor.
			result = ColorUtils.blend(Color.parseColor("#" + colors[0]), Color.parseColor("#" + colors[1]));
		}
		else
		{
			result = getActionBarColor();
		}
		return result;
	}

	@Override
	public int getIconColor()
	{
		// Each color getter falls back to a fixed Android color when no design is loaded; here
		// that color is white.
		return design != null ? Color.parseColor("#" + design.getHtxtColor()) : Color.WHITE;
	}

	@Override
	public int getTextColor()
	{
		return design != null ? Color.parseColor("#" + design.getCtxtColor()) : Color.BLACK;
	}

	public int getEvenColor()
	{
		return design != null ? Color.parseColor("#" + design.getCevenColor()) : Color.WHITE;
	}

	public int getOddColor()
	{
		return design != null ? Color.parseColor("#" + design.getCoddColor()) : Color.GRAY;
	}

	public int getCardColor()
	{
		return design != null ? Color.parseColor("#" + design.getChColor()) : Color.LTGRAY;
	}

	public int getSelectedColor()
	{
		return design != null ? Color.parseColor("#" + design.getCselColor()) : Color.YELLOW;
	}

	public Drawable getOverlayDrawable()
	{
		// This is a single white layer, and it is the same whatever the design.
		Drawable[] layers =
		{ new ColorDrawable(Color.WHITE) };
		LayerDrawable ripple = new LayerDrawable(layers);
		return ripple;
	}

	public int getShadowColor()
	{
		return Color.BLACK;
	}

	public int getAccentColor()
	{
		return getBlendedColor();
	}

	// 0: plain color, 1: gradient, 2: image
	public int getBackgroundType()
	{
		// When design is null, the row is queried again, so one stored after construction is
		// picked up. In subclasses this replaces a null design with the mod_id 0 row.
		if (design == null)
			loadDesign();
		int bgType;
		// An image wins over any color. A non-empty cbgImage gives 2 even when cbgColor is set,
		// while cbgColor FFFFFF,000000 with no image gives 1.
		if (design != null && design.getCbgImage() != null && design.getCbgImage().length() > 0)
		{
			bgType = 2;
		}
		else if (design != null && design.getCbgColor() != null && design.getCbgColor().length() > 0)
		{
			String[] colors = design.getCbgColor().split(",");
			if (colors.length > 1)
			{
				bgType = 1;
			}
			else
			{
				bgType = 0;
			}
		}
		else
		{
			bgType = 0;
		}
		return bgType;
	}

	protected int getBackgroundColor()
	{
		int backgroundColor;

		if (design != null && design.getCbgColor() != null && design.getCbgColor().length() > 0)
			backgroundColor = Color.parseColor("#" + design.getCbgColor());
		else
			backgroundColor = 0xFFE3E3E3;

		return backgroundColor;
	}

	@Override
	public int[] getSecondaryColors()
	{
		// This assumes design is non-null and cbgColor holds at least two comma-separated colors,
		// which getBackgroundType returning 1 ensures; otherwise it throws.
		String[] cbgColors = design.getCbgColor().split(",");
		int[] secondColors = new int[] { Color.parseColor("#" + cbgColors[0]), Color.parseColor("#" + cbgColors[1]) };
		return secondColors;
	}

	protected void applyBackgroundImage(View view, Context context, Target target)
	{
		timber.log.Timber.d("setBackgroundImage");
		String imageUrl = getBackgroundImageUrl();
		// A null URL gives the solid background color instead.
		if (imageUrl == null)
		{
			setViewBackground(view, new ColorDrawable(getBackgroundColor()));
		}
		else
		{
			// Before layout the view has no size, so no load starts and the background stays as it
			// was. Otherwise the image is resized to the view and center-cropped, and the Target
			// decides how to apply it.
			if (view.getHeight() > 0 && view.getWidth() > 0)
			{
				com.alsadex.common.image2.ImageLoader.load(context, imageUrl).resize(view.getWidth(), view.getHeight())
						.centerCrop().into(target);
			}
		}
	}

	public String getBackgroundImageUrl()
	{
		return AddressUtils.normalize(design.getCbgImage());
	}

	@Override
	public void applyBackground(View view, Context context, Target target)
	{
		if (design == null)
			loadDesign();
		// Code 1 builds a vertical gradient from the first two cbg colors, and any code above 1
		// takes the image path.
		int backgroundTypeType = getBackgroundType();
		if (backgroundTypeType == 0)
		{
			timber.log.Timber.d("setBackgroundDrawable new ColorDrawable");
			setViewBackground(view, new ColorDrawable(getBackgroundColor()));
		}
		else if (backgroundTypeType == 1)
		{
			timber.log.Timber.d("setBackgroundDrawable new GradientDrawable");
			GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					getSecondaryColors());
			gradient.setDither(true);
			setViewBackground(view, gradient);
		}
		else
		{
			applyBackgroundImage(view, context, target);
		}
	}

	/**
	 * This forwards to getHeaderBackgroundColor, and subclasses override it separately to route it
	 * to their fallback.
	 */
	public int getHeaderBarColor()
	{
		return getHeaderBackgroundColor();
	}

	public int getTitleTextColor()
	{
		return getIconColor();
	}

	public void applyLabel(View view, String label, ImageType type)
	{
		new ImageLoader().load(view, label, type);
	}

	/**
	 * These fields start at -1. A negative value makes the selector getters look the color up
	 * again; otherwise the stored value is reused across calls.
	 */
	protected int selectedEvenColor = -1;
	protected int evenColor = -1;

	public Drawable getEvenSelector()
	{
		ShapeDrawable evenShape = new ShapeDrawable(new RectShape());
		ShapeDrawable selectedEvenShape = new ShapeDrawable(new RectShape());

		if (selectedEvenColor < 0)
			selectedEvenColor = getSelectedColor();

		if (evenColor < 0)
			evenColor = getEvenColor();

		selectedEvenShape.getPaint().setColor(selectedEvenColor);
		evenShape.getPaint().setColor(evenColor);

		// States are matched in insertion order, so selected and pressed come first. The empty set
		// matches any state, so it must stay last.
		StateListDrawable drawable = new StateListDrawable();

		drawable.addState(new int[] { android.R.attr.state_selected }, selectedEvenShape);
		drawable.addState(new int[] { android.R.attr.state_pressed }, selectedEvenShape);
		drawable.addState(new int[] {}, evenShape);

		// setExitFadeDuration exists from API 11, and the 400 ms fade eases the row back from the
		// selected color.
		if (Build.VERSION.SDK_INT >= 11)
			drawable.setExitFadeDuration(400);

		return drawable;
	}

	protected int oddColor = -1;
	protected int selectedOddColor = -1;

	public Drawable getOddSelector()
	{
		// This has the same structure as getEvenSelector, with the codd color as the idle state.
		ShapeDrawable oddShape = new ShapeDrawable(new RectShape());
		ShapeDrawable selectedOddShape = new ShapeDrawable(new RectShape());

		if (selectedOddColor < 0)
			selectedOddColor = getSelectedColor();

		if (oddColor < 0)
			oddColor = getOddColor();

		selectedOddShape.getPaint().setColor(selectedOddColor);
		oddShape.getPaint().setColor(oddColor);

		StateListDrawable drawable = new StateListDrawable();

		drawable.addState(new int[] { android.R.attr.state_selected }, selectedOddShape);
		drawable.addState(new int[] { android.R.attr.state_pressed }, selectedOddShape);
		drawable.addState(new int[] {}, oddShape);

		if (Build.VERSION.SDK_INT >= 11)
			drawable.setExitFadeDuration(400);

		return drawable;
	}

	protected int chColor = -1;
	protected int selectedChColor = -1;

	public Drawable getChSelector()
	{
		// This has the same structure again, with the card color from ch as the idle state.
		ShapeDrawable chShape = new ShapeDrawable(new RectShape());
		ShapeDrawable selectedChShape = new ShapeDrawable(new RectShape());

		if (selectedChColor < 0)
			selectedChColor = getSelectedColor();

		if (chColor < 0)
			chColor = getCardColor();

		selectedChShape.getPaint().setColor(selectedChColor);
		chShape.getPaint().setColor(chColor);

		StateListDrawable drawable = new StateListDrawable();

		drawable.addState(new int[] { android.R.attr.state_selected }, selectedChShape);
		drawable.addState(new int[] { android.R.attr.state_pressed }, selectedChShape);
		drawable.addState(new int[] {}, chShape);

		if (Build.VERSION.SDK_INT >= 11)
			drawable.setExitFadeDuration(400);

		return drawable;
	}

	public Drawable getIconDrawable()
	{
		// This is the fixed app icon, independent of the design.
		return ContextCompat.getDrawable(Application.getInstance(), R.drawable.icon);
	}

	public static void resetInstance()
	{
		// The next getInstance call builds a new instance and reruns loadDesign. Subclass
		// singletons still hold the old one as fallbackTheme.
		instance = null;
	}
}
