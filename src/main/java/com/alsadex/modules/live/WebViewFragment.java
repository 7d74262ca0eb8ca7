/*
 * Hosts one web page of the live section inside the pager, chosen by the "news" or "twitter" type
 * passed to newInstance. The type picks both the layout and the endpoint under
 * Application.getApiUrl(). loadAdverts configures the WebView and installs a client that keeps
 * navigation inside it and shows a loading view while a page loads; it then loads the endpoint.
 * Each onResume posts the same endpoint again, with locale, event and device details as a form
 * body.
 */
package com.alsadex.modules.live;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.common.webview.BlankErrorWebViewClient;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.LiveButton;
import com.alsadex.lns.data.LiveSource;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class WebViewFragment extends GEBasicFragment
{
	/**
	 * Holds the type from the arguments ("news" or "twitter"), not a full address; the address is
	 * built from it.
	 */
	private String url;

	WebView webView;
	LinearLayout loadingView;

	/**
	 * The last address loaded, set both by link navigation and by postUrlWithParams.
	 */
	Uri currentUri;

	@Override
	public DesignTheme createViewModel()
	{
		return getLiveButton();
	}

	@Override
	public ModuleBase createDataModel()
	{
		return getLiveSource();
	}

	@Override
	protected boolean retainInstanceEnabled()
	{
		return false;
	}

	@Override
	protected boolean shouldLoadOnCreate()
	{
		return false;
	}

	@Override
	protected boolean isRootFragment()
	{
		return false;
	}

	@Override
	protected boolean shouldShowAdverts()
	{
		return false;
	}

	@Override
	protected boolean shouldShowBackground()
	{
		return true;
	}

	/**
	 * The type goes into the arguments bundle so that it is restored with the fragment;
	 * onCreateView reads it back.
	 */
	public static WebViewFragment newInstance(String type)
	{
		final Bundle args = new Bundle();
		final WebViewFragment fragment = new WebViewFragment();

		args.putString("key_type", type);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Read before super.onCreateView so that getLayoutResource and loadAdverts, which dereference
		// it, see a value.
		this.url = getArguments().getString("key_type");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void findAdvertViews(View view)
	{
		webView = (WebView) view.findViewById(R.id.webview);
		loadingView = (LinearLayout) view.findViewById(R.id.webview_loading);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void loadAdverts()
	{
		// A transparent background lets the fragment background show through. Software layering is
		// only set on API 11 and later, where setLayerType exists.
		webView.setBackgroundColor(0);

		if(android.os.Build.VERSION.SDK_INT >= 11)
		{
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}

		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Requests focus on press and release so that fields inside the page can receive keyboard
		// input. Returning false leaves the touch itself to the WebView.
		webView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if(!v.hasFocus())
						{
							v.requestFocus();
						}
						break;
				}
				return false;
			}
		});

		webView.setWebViewClient(new BlankErrorWebViewClient()
		{
			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend)
			{
				// Resends form data without asking whenever a reload would resubmit a POST.
				resend.sendToTarget();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Every link opens inside this WebView rather than in an external browser, and
				// becomes the current address.
				currentUri = Uri.parse(url);
				view.loadUrl(currentUri.toString());

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// Hides the page and shows the loading view until onPageFinished swaps them back.
				webView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				webView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}
		});
		// Each setup starts with no history, form data or cache left over.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		// Replaces the cache mode set earlier: cached content is used when present, and the
		// network otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setDomStorageEnabled(true);
		settings.setSupportMultipleWindows(false);

		// A plain GET of the endpoint; any other type loads nothing.
		if(url.equals("news"))
			webView.loadUrl(Application.getApiUrl() + "/webview/live/news");
		else if(url.equals("twitter"))
			webView.loadUrl(Application.getApiUrl() + "/webview/live/twitter");
	}

	@Override
	public int getLayoutResource()
	{
		if(url.equals("news") || url.equals("twitter"))
			return R.layout.fragment_webview;
		return 0;
	}

	public LiveButton getLiveButton()
	{
		return LiveButton.getInstance();
	}

	public LiveSource getLiveSource()
	{
		return LiveSource.getInstance();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Every resume posts the endpoint again with fresh parameters.
		postUrlWithParams();
	}

	public void postUrlWithParams()
	{
		// The form fields in order. For a device in English viewing event 42, the UTF-8 encoded
		// body starts "lang=en&idEvent=42&appVersion=".
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
		nvps.add(new BasicNameValuePair("idEvent", String.valueOf(Application.getInstance().getCurrentEventId())));
		nvps.add(new BasicNameValuePair("appVersion", DeviceUtils.getAppVersion()));
		nvps.add(new BasicNameValuePair("idPhone", DeviceUtils.getPhoneId()));
		nvps.add(new BasicNameValuePair("OSVersion", DeviceUtils.getOsVersion()));
		nvps.add(new BasicNameValuePair("marque", DeviceUtils.getBrand()));
		nvps.add(new BasicNameValuePair("model", DeviceUtils.getModel()));
		nvps.add(new BasicNameValuePair("screen", DeviceUtils.getScreen()));

		String url = null;
		if(this.url.equals("news"))
		{
			url = Application.getApiUrl() + "/webview/live/news";
		}
		else if(this.url.equals("twitter"))
		{
			url = Application.getApiUrl() + "/webview/live/twitter";
		}
		// The target follows the same type-to-endpoint mapping as loadAdverts.
		currentUri = Uri.parse(url);
		byte[] entity = EncodingUtils.getBytes(URLEncodedUtils.format(nvps, "UTF-8"), "BASE64");

		webView.postUrl(currentUri.toString(), entity);
	}

}
