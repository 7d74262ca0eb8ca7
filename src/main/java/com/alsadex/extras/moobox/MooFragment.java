/*
 * Shows one moo item's image and plays its sound. Each fragment owns a SoundPool, created in
 * onAttach and released in onDetach. The sound loads asynchronously, and soundLoaded turns true
 * when loading completes. The bitmap is decoded in onViewCreated and recycled in onDestroyView, so
 * it exists only while the view does. playSound is called from the sound icon and from
 * MooBoxActivity. Tapping the image shows a ProfileTabsAdapter for the item's id and the
 * application's current event id.
 */
package com.alsadex.extras.moobox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.jfhod.R;

public class MooFragment extends Fragment {
	MooItem moo;
	SoundPool soundPool;
	int soundId;
	boolean soundLoaded;
	private ImageView imageView;
	private Bitmap bitmap;
	private ImageView soundIcon;
	
	public static MooFragment newInstance(MooItem moo) {
		MooFragment fragment = new MooFragment();
		Bundle args = new Bundle();
		// MooItem must be Serializable for putSerializable, and the arguments let the framework
		// rebuild the fragment with the same item.
		args.putSerializable("KEY_MOO", moo);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// The item is read here because the sound name below depends on it.
    	this.moo = (MooItem) getArguments().getSerializable("KEY_MOO");
    	soundLoaded = false;
    	// Up to 5 simultaneous streams on the ring stream, so playback follows the ringer volume
    	// used in playSound.
    	soundPool = new SoundPool(5, AudioManager.STREAM_RING, 0);
    	soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Each pool loads a single sample, so any completion callback marks that sample
				// ready.
				soundLoaded = true;
			}
		});
    	int idSound = activity.getResources().getIdentifier(moo.getSoundName(), "raw", activity.getPackageName());
    	// soundId identifies the sample for play, but playback only works after the load callback
    	// has fired.
    	soundId = soundPool.load(activity, idSound, 1);
    }
    
    @Override
    public void onDetach() {
    	super.onDetach();
    	// After detach, playSound finds soundLoaded false and its delayed retry also does nothing,
    	// so the released pool is never used.
    	if (soundPool != null) soundPool.release();
    	soundPool = null;
    	soundLoaded = false;
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.moo_fragment, container, false);
		imageView = (ImageView) view.findViewById(R.id.imageview_moo);
		soundIcon = (ImageView) view.findViewById(R.id.imageview_moo_sound);
		return view;
	}
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		int imageId = getResources().getIdentifier(moo.getImageName(), "raw", getActivity().getPackageName());
		// The image is decoded from a raw resource looked up by name; the fragment owns this
		// bitmap alone.
		bitmap = BitmapFactory.decodeResource(getResources(), imageId); 
		imageView.setImageBitmap(bitmap);
		soundIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playSound();
			}
		});
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProfileTabsAdapter sessionProfile = new ProfileTabsAdapter(getActivity(), Application.getInstance().getCurrentEventId());
				sessionProfile.show(moo.getId());
			}
		});
	}
    
    @Override
	public void onDestroyView() {
    	// Recycling frees the pixel memory as the view goes away; onViewCreated decodes a fresh
    	// bitmap if the view is recreated.
    	bitmap.recycle();
    	bitmap = null;
    	super.onDestroyView();
		
	}
    
    public void playSound() {
		if (soundLoaded) {
			AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_RING);
		    float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			// Volume is the ring stream's current level over its maximum, for example 4 of 7 gives
			// about 0.57 on both channels. The play call uses priority 1, no loop and normal rate.
			float volume = actualVolume / maxVolume;
			soundPool.play(soundId, volume, volume, 1, 0, 1f);
		} else {
			// Sound not loaded yet: retry once shortly after
			Looper l = Looper.myLooper();
			Handler h = new Handler(l);
			h.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// If loading still has not finished after 50 ms, nothing plays and no further
					// retry is made.
					if (soundLoaded) {
						AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
						float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_RING);
					    float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
						float volume = actualVolume / maxVolume;
						soundPool.play(soundId, volume, volume, 1, 0, 1f);
					}
				}
			}, 50);
		}
    	
    }
}
