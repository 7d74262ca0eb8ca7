/*
 * Drives a sliding social panel for one entity. It wires the bar, comment list, progress bar and
 * input header found inside the given panel layout, and turns their clicks into background service
 * requests keyed by entity id, type and ref. Request results come back through onRequestEvent,
 * which toggles the progress bar, feeds comments to the list adapter, updates badge counts and
 * unlocks the header after a post. applyTheme should run before setActions, because each new
 * button reads its icon variant from the stored light flag. setActions should run before the first
 * setComments, because the adapter is built once with the action flags held at that moment.
 */
package com.alsadex.common.ui.socialbar;

import android.animation.ObjectAnimator;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.devspark.appmsg.AppMsg;
import com.alsadex.common.cards.CommentActionListener;
import com.alsadex.common.cards.CommentAdapter;
import com.alsadex.common.cards.ListAdapterBase;
import com.alsadex.common.requests.CommentRequest;
import com.alsadex.common.requests.RequestStatus;
import com.alsadex.common.ui.views.imageviews.SocialBarImageView;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.models.Comment;
import com.alsadex.services.social.LikeCommentService;
import com.alsadex.services.social.LikeEntityService;
import com.alsadex.services.social.PostCommentService;
import com.alsadex.services.social.ReportCommentService;
import com.alsadex.utils.PopupFactory;
import com.alsadex.utils.ToastUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialBarController implements View.OnClickListener, View.OnLongClickListener, CommentActionListener, OnSendListener, SlidingUpPanelLayout.PanelSlideListener
{
	private ActionBarActivity activity;
	private DesignTheme theme;
	private boolean lightTheme;
	private ViewGroup container;
	private ListView commentList;
	/**
	 * Maps each action name to its enabled flag, as last passed to setActions; it is also handed
	 * to the comment adapter when that adapter is first created.
	 */
	private HashMap<String, Boolean> actionFlags;
	private SocialBarHeader header;
	private LayoutInflater inflater;
	private SocialBarImageView likeButton;
	private SocialBarImageView checkinButton;
	private SocialBarImageView textButton;
	/**
	 * Parent given to error popups so they show inside the comment list area.
	 */
	private ViewGroup listContainer;
	/**
	 * Together with entityType and entityRef, identifies the entity that every like, comment and
	 * report request targets.
	 */
	private long entityId;
	private ImageView expandButton;
	private LinearLayout barLayout;
	/**
	 * Created on the first setComments call and reused by later calls.
	 */
	private ListAdapterBase<Comment> commentAdapter;
	private String entityType;
	private String entityRef;
	private SocialBarImageView photoButton;
	private View emptyView;
	private SmoothProgressBar progressBar;
	
	SlidingUpPanelLayout slidingPanel;

	public SocialBarController(
			ActionBarActivity activity,
			DesignTheme theme,
			View slidingPanelLayout,
			long entityId,
			String entityType,
			String entityRef) 
	{
		this.activity = activity;
		this.theme = theme;
		this.entityId=entityId;
		this.entityType=entityType;
		this.entityRef=entityRef;
		this.inflater=LayoutInflater.from(activity);
		
		// The passed view must itself be the SlidingUpPanelLayout; the children below are looked
		// up inside it, and the expand button is looked up inside the bar.
		slidingPanel=(SlidingUpPanelLayout) slidingPanelLayout;
		container=(ViewGroup) slidingPanelLayout.findViewById(R.id.socialbar_container);
		barLayout=(LinearLayout) slidingPanelLayout.findViewById(R.id.socialbar_bar);
		commentList=(ListView) slidingPanelLayout.findViewById(R.id.socialbar_list);
		emptyView=slidingPanelLayout.findViewById(R.id.socialbar_empty);
		progressBar=(SmoothProgressBar) slidingPanelLayout.findViewById(R.id.socialbar_smoothprogressbar);
		header=(SocialBarHeader) slidingPanelLayout.findViewById(R.id.socialbar_header);
		listContainer=(ViewGroup) slidingPanelLayout.findViewById(R.id.socialbar_list_container);
		
		expandButton=(ImageView) barLayout.findViewById(R.id.expand_collapse);
		
		// The controller receives sends from the header and slide events from the panel.
		header.setOnSendClickListener(this);
		slidingPanel.setPanelSlideListener(this);
		
		expandButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (slidingPanel.isPanelExpanded())
					slidingPanel.collapsePanel();
				else slidingPanel.expandPanel();
			}
		});
	}
	
	/**
	 * Starts with the progress bar faded out.
	 */
	public void onAttach()
	{
		hideProgress();
	}
	
	public void refreshHeader()
	{
		if (header!=null)
			header.refreshState();
	}
	
	/**
	 * Stores the light flag for buttons that setActions creates later; buttons already in the bar
	 * keep their icons. The theme argument colours only the bar and the progress bar, while button
	 * badges use the theme given to the constructor.
	 */
	public void applyTheme(DesignTheme theme, boolean lightTheme)
	{
		this.lightTheme=lightTheme;
		barLayout.setBackgroundColor(theme.getActionBarColor2());
		progressBar.setSmoothProgressDrawableColor(theme.getIconColor());
		expandButton.setImageResource(this.lightTheme?R.drawable.ic_action_collapse_holo_light:R.drawable.ic_action_collapse_holo_dark);
	}
	
	public void setActions(HashMap<String, Boolean> actions)
	{
		this.actionFlags=actions;
		
		// Removes every child except the last two, which stay at the end of the bar; new buttons
		// are inserted just before them. For example, a bar with five children loses its first
		// three.
		barLayout.removeViews(0, barLayout.getChildCount()-2);
		
		// HashMap iteration order is unspecified, so button order in the bar need not match the
		// order the actions were put in. Entries mapped to false or null add nothing.
		for (Map.Entry<String, Boolean> entry:actions.entrySet())
		{
			if (Boolean.TRUE.equals(entry.getValue()))
			{
				addActionButton(entry.getKey());
			}
		}
	}
	
	/**
	 * Collapses the panel if it is expanded
	 * @return true if the panel was collapsed
	 */
	public boolean collapseIfExpanded()
	{
		if (slidingPanel!=null && slidingPanel.isPanelExpanded())
		{
			slidingPanel.collapsePanel();
			return true;
		}
		return false;
	}
	
	/**
	 * Add one action button from name
	 * @param actionName	one of like,text,img,checkin,share
	 */
	private void addActionButton(String actionName)
	{
		// Unknown names add nothing, so a misspelt action silently gets no button.
		if ("like".equals(actionName)
				|| "text".equals(actionName)
				|| "img".equals(actionName)
				|| "checkin".equals(actionName)
				|| "share".equals(actionName))
		{
			// Inflated without attaching, so it can be inserted at a chosen index below.
			SocialBarImageView button=(SocialBarImageView)inflater.inflate(R.layout.widget_socialbar_imageview,barLayout,false);
			button.setBadgeColors(theme.getActionBarColor2(),theme.getIconColor(),theme.getActionBarColor2());
			button.setOnClickListener(this);
			// A long click shows the action's label as a hint, through onLongClick.
			button.setOnLongClickListener(this);
			
			// The id set in each branch is what onClick and onLongClick switch on. Share gets no
			// field, so updateCounts never touches it.
			if ("like".equals(actionName))
			{
				likeButton=button;
				button.setImageResource(lightTheme?R.drawable.ic_action_like_holo_light:R.drawable.ic_action_like_holo_dark);
				button.setId(R.id.socialbar_action_like);
			}
			else if ("text".equals(actionName))
			{
				textButton=button;
				button.setImageResource(lightTheme?R.drawable.ic_action_chat_holo_light:R.drawable.ic_action_chat_holo_dark);
				button.setId(R.id.socialbar_action_text);
			}
			else if ("img".equals(actionName))
			{
				photoButton=button;
				button.setImageResource(lightTheme?R.drawable.ic_action_camera_holo_light:R.drawable.ic_action_camera_holo_dark);
				button.setId(R.id.socialbar_action_photo);
			}
			else if ("checkin".equals(actionName))
			{
				checkinButton=button;
				button.setImageResource(lightTheme?R.drawable.ic_action_like_holo_light:R.drawable.ic_action_like_holo_dark);
				button.setId(R.id.socialbar_action_checkin);
			}
			else if ("share".equals(actionName))
			{
				button.setImageResource(lightTheme?R.drawable.ic_action_share_holo_light:R.drawable.ic_action_share_holo_dark);
				button.setId(R.id.socialbar_action_share);
			}
			
			// childCount-2 keeps the two trailing children last; with only those two children
			// present, the first button goes at index 0.
			barLayout.addView(button,barLayout.getChildCount()-2);
		}
	}

	public void setComments(List<Comment> comments) 
	{
		// On the first call the adapter captures actionFlags, this controller as comment action
		// listener and the comments background colour. The empty view is attached so it shows
		// while the list has no items; later calls only push new comments into the existing
		// adapter.
		if (commentAdapter==null)
		{
			commentAdapter=new CommentAdapter(
					commentList.getContext(),
					comments,
					actionFlags,
					this,
					activity.getResources().getColor(R.color.social_comments_background));
			
			commentList.setEmptyView(emptyView);
			commentList.setAdapter(commentAdapter);
		}
		else commentAdapter.update(comments,null);
	}
	
	/**
	 * Badges update only on buttons that exist, so counts are dropped for actions not enabled in
	 * setActions.
	 */
	public void updateCounts(int likeCount, int commentCount)
	{
		if (likeButton!=null)
			likeButton.setBadgeCount(likeCount,true);
		
		if (textButton!=null)
			textButton.setBadgeCount(commentCount,true);
	}
	
	public void onRequestEvent(CommentRequest event)
	{
		AppMsg popup=null;
		
		// This status switch gives loading feedback for every action; the action switch below adds
		// header handling for posts only.
		switch (event.status) 
		{
		case STARTED:
			onLoadStarted();
			break;

		case SUCCESS:
			onLoadFinished();
			setComments(event.comments);
			updateCounts(event.pageIndex,event.comments.size());
			break;
			
		case ERROR:
			onLoadFinished();
			popup=AppMsg.makeText(activity,event.cursor, AppMsg.STYLE_ALERT);
			popup.setParent(listContainer);
			PopupFactory.showPopup(popup);
			break;
		}
		
		switch (event.action) 
		{
		// A failed post unlocks the header and keeps the typed text for a retry, while a
		// successful one clears it. STARTED leaves the header locked, as the send click left it.
		case POST:
			if (event.status==RequestStatus.ERROR)
			{
				header.reset(false);
			}
			else if (event.status==RequestStatus.SUCCESS)
			{
				header.reset(true);
			}
			break;
		}
	}
	
	/**
	 * Ends loading and unlocks the header input, leaving send and cancel enabled only if text is
	 * present.
	 */
	public void showHeaderReady()
	{
		onLoadFinished();
		header.updateButtons();
	}
	
	public void onLoadStarted()
	{
		showProgress();
	}
	
	public void onLoadFinished()
	{
		hideProgress();
	}
	
	/**
	 * Fades alpha over 100 ms rather than changing visibility, so the bar keeps its place in the
	 * layout.
	 */
	private void hideProgress()
	{
		if (progressBar!=null)
			ObjectAnimator.ofFloat(progressBar,"alpha",0).setDuration(100).start();
	}
	
	private void showProgress()
	{
		if (progressBar!=null)
			ObjectAnimator.ofFloat(progressBar,"alpha",1).setDuration(100).start();
	}
	
	public boolean isPanelExpanded()
	{
		return slidingPanel.isPanelExpanded();
	}
	
	public void showError(AppMsg message)
	{
		message.setParent(listContainer);
		PopupFactory.showPopup(message);
	}
	
	/*
	 * Events from header
	 */
	@Override
	public void onSend(String content) 
	{
		// Runs the post in a background service; its result returns through onRequestEvent with a
		// POST action, which re-enables the header.
		PostCommentService.startPostComment(activity, entityId, entityType, entityRef, content);
	}
	
	/*
	 * Panel slide events
	 */
	@Override
	public void onPanelSlide(View panel, float slideOffset) 
	{
		// The arrow flips with the slide: offset 0 gives 0 degrees, 0.5 gives 90 and 1 gives 180.
		expandButton.setRotationX(180*slideOffset);
		
		// Between 0.5 and 0.8 the action bar is left as it is, so it only toggles after a clear
		// move; an offset of 0.6, for example, changes nothing.
		if (slideOffset<0.5f) 	// collapsed
		{
			activity.getSupportActionBar().show();
		}
		else if (slideOffset>0.8f)	// expanded
		{
			activity.getSupportActionBar().hide();
		}
	}
	
	@Override
	public void onPanelExpanded(View panel) 
	{
		// Sets the exact end angle whatever the last reported slide offset was.
		expandButton.setRotationX(180);
	}

	@Override
	public void onPanelCollapsed(View panel) 
	{
		expandButton.setRotationX(0);
		header.hideKeyboard();
	}

	@Override
	public void onPanelAnchored(View panel) {}

	@Override
	public void onPanelHidden(View panel) {}

	/*
	 * View.onClickListener Events
	 */
	@Override
	public void onClick(View v) 
	{
		// Dispatches on the ids set in addActionButton; views with any other id are ignored.
		switch (v.getId()) 
		{
		case R.id.socialbar_action_like:
			onLikeClick();
			break;
			
		case R.id.socialbar_action_text:
			openComposer();
			break;
			
		case R.id.socialbar_action_checkin:
			onCheckinClick();
			break;
			
		case R.id.socialbar_action_photo:
			onPhotoClick();
			break;
			
		case R.id.socialbar_action_share:
			onShareClick();
			break;
		}	
	}
	
	private void openComposer()
	{
		// Expands first so the input is on screen before it takes focus; focusInput then shows the
		// keyboard after a short delay.
		slidingPanel.expandPanel();
		header.focusInput();
	}
	
	private void onPhotoClick()
	{
	}
	
	private void onCheckinClick()
	{
	}
	
	private void onLikeClick()
	{
		// The like request runs in a background service keyed by the entity fields.
		LikeEntityService.startLikeEntity(activity, entityId, entityType, entityRef);
	}
	
	private void onShareClick()
	{
	}
	
	/*
	 * Events from CommentAdapter
	 */
	@Override
	public boolean onCommentAction(int actionId, Comment comment)
	{
		// Returns true when the action id is handled and false for any other id, so the adapter
		// can fall back to its own handling.
		switch (actionId) 
		{
		case R.id.socialbar_action_commentLike:
			LikeCommentService.startLikeComment(activity, entityId, entityType, entityRef, comment.getId());
			break;
			
		case R.id.socialbar_action_commentReply:
			// Reply only prefills the header with a mention; nothing is sent until the user taps
			// send.
			header.setMention(comment.getAuthor());
			break;
			
		case R.id.socialbar_action_commentReport:
			ReportCommentService.startReportComment(activity, entityId, entityType, entityRef, comment.getId());
			break;
			
		default:
			return false;
		}
		return true;
	}
	
	/*
	 * OnLongClickListener Events
	 */
	@Override
	public boolean onLongClick(View v) 
	{
		// Resolves a label for each bar button id. Any other view gets no hint, and the long click
		// is reported as unhandled so default handling can apply.
		String hint=null;
		
		switch (v.getId()) 
		{
		case R.id.socialbar_action_like:
			hint=activity.getString(R.string.action_like);
			break;
			
		case R.id.socialbar_action_text:
			hint=activity.getString(R.string.action_comment);
			break;
			
		case R.id.socialbar_action_checkin:
			hint=activity.getString(R.string.action_check_in);
			break;
			
		case R.id.socialbar_action_photo:
			hint=activity.getString(R.string.pick_take_photo);
			break;
			
		case R.id.socialbar_action_share:
			hint=activity.getString(R.string.share);
			break;
		}
		
		if (!TextUtils.isEmpty(hint))
		{
			ToastUtils.showToastNearView(activity,hint,v);
			return true;
		}
		else return false;
	}
}
