/*
 * Resolves image keys to bitmaps. It prefers drawables bundled with the app and otherwise
 * downloads the image for the event into a cache file tied to the key. loadBitmap first asks
 * getResourceId for a bundled drawable and calls downloadBitmap only when none is found;
 * downloadBitmap reuses the cache file or fetches and stores it before decoding. Splash and
 * background images are picked by the screen's width-to-height ratio through a density suffix.
 * isCached and invalidate work on the same cache files without decoding, fetching missing images
 * or deleting cached ones, and all decodes share one BitmapFactory.Options object.
 */
package com.alsadex.eventinit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.alsadex.Application;
import com.alsadex.common.AddressUtils;
import com.alsadex.jfhod.R;
import com.alsadex.requesters.v3.impl.ImageDownloader;
import com.alsadex.utils.DensityUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.Orientation;
import com.alsadex.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import com.alsadex.logging.Logger;

/**
 * The CachedSingleton constructor records the current event id; the eventId passed to these
 * constructors is kept apart from it and used for downloads.
 */
public class ImageLoader extends CachedSingleton {

	/**
	 * ARGB_8888 is the preferred config applied to every decode through decodeOptions.
	 */
	private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private ImageDownloader requester;
	/**
	 * Shared by decodeFile and decodeResource, which set its fields before every decode.
	 */
	private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private Context context;
	/**
	 * Null when built with the two-argument constructor; loadBitmap then skips the ratio-based
	 * splash and background path.
	 */
	private ImageType type;
	/**
	 * Width/height and height/width of the display, set by refreshRatios; invalidate reads them to
	 * choose a splash variant.
	 */
	private float portraitRatio;
	private float landscapeRatio;
	private ArrayList<String> portraitKeys;
	private ArrayList<String> landscapeKeys;
	private long eventId;
	
	public ImageLoader(Context context, ImageType type, long eventId) {
		this.context = context;
		this.type = type;
        this.eventId = eventId;
		// The ratios are captured once here and change only on later refreshRatios calls.
		this.refreshRatios();
	}
	
	public ImageLoader(Context context, long eventId) {
		this(context, null, eventId);
	}

	public Bitmap loadBitmap(String key) {
		Bitmap bitmap = null;
        // getResourceId returns -1 on failure, and 0 when Android finds no drawable by that name,
        // so only a positive id means a bundled image.
        int resId = getResourceId(key, type);
		if (resId > 0) {
			bitmap = decodeResource(resId, type);
		} else if (type == ImageType.Splash || type == ImageType.Background) {
            DisplayMetrics metrics = DeviceUtils.getDisplayMetrics();
            // For example, a 1080x1920 display gives 0.5625, which DensityUtils maps to a suffix
            // or to null.
            float ratio = (float) metrics.widthPixels / metrics.heightPixels;
			String prefix = FileUtils.removeExtension(key);
            String suffix = FileUtils.getExtension(key);
            String densitySuffix = DensityUtils.getDensitySuffix(ratio);
            // The suffix goes between the name without its extension and the extension, so the
            // variant for this screen is downloaded and cached under its own key; with no suffix
            // the plain key is used.
            bitmap = downloadBitmap(densitySuffix != null ? prefix + densitySuffix + suffix : key, type);
        } else {
            bitmap = downloadBitmap(key, type);
        }
		return bitmap;
	}
	
	/**
	 * Retrieves an image resource id from a cryptic filename.
	 */
	public int getResourceId(String key, ImageType type) {
        if(key.startsWith("file://")) {
            if(type == ImageType.Splash) {
                return this.getResourceIdForSize("splash");
            } else if(type == ImageType.Icon) {
                return R.drawable.icon;
            }
        }
		int id = -1;
		try {
            Uri uri = Uri.parse(key);
            // Takes the last path segment without its extension, lower-cased to match Android's
            // lower-case resource names.
            String filename = FileUtils.removeExtension(new File("" + uri).getName()).toLowerCase();
			// String.matches needs the whole string to match, so a name made only of digits, or an
			// empty one, is never looked up and keeps -1.
			if (!filename.matches("^[0-9]*")) {
				if (type == ImageType.Splash || type == ImageType.Background) {
					// Splash and background names use only the part before the first underscore,
					// so "splash_en" resolves through "splash" plus the screen's suffix.
					id = getResourceIdForSize(filename.split("_")[0]);
				} else {
                    // getIdentifier returns 0 when no drawable has that name.
                    id = context.getResources().getIdentifier(filename, "drawable", Application.getInstance().getAppPackage());
                }
			}
		} catch (Exception exception) {
			// Any parse or lookup failure leaves id at -1.
			Logger.d(exception, "Error while getting file %s", key);
		}

		return id;
	}

    /**
     * Adds the density suffix chosen for the current width-to-height ratio, or uses the bare name
     * when DensityUtils returns none.
     */
    private int getResourceIdForSize(String filename) {
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics();
        float ratio = (float) metrics.widthPixels / metrics.heightPixels;
        String suffix = DensityUtils.getDensitySuffix(ratio);
        if(suffix != null) {
            return context.getResources().getIdentifier(filename + suffix, "drawable", Application.getInstance().getAppPackage());
        } else {
            return context.getResources().getIdentifier(filename, "drawable", Application.getInstance().getAppPackage());
        }
    }

	private Bitmap downloadBitmap(String key, ImageType type) {
        Logger.log("getBitmap %s", key);
		Bitmap bitmap = null;
        										

		// The cache file depends on the key, so a repeated key reuses the same file.
		File file = FileUtils.getCacheFile(context, key);
		
		// Check if the bitmap is already in cache.
		if (file.exists()) {
			bitmap = decodeFile(file, type);
			// A cached file that fails to decode is not returned; execution falls through and
			// downloads the image again over it.
			if (bitmap != null) {
				return bitmap;
			}
		}

		try {
			// If the bitmap is not in cache, fetch it from the web.
			Logger.log("getting bitmap from the web: %s", key);
			// Each fetch replaces the downloader held in the field.
			requester = new ImageDownloader();
			InputStream is = requester.download(eventId, key);
			// FileOutputStream truncates any previous content of the file before the copy.
			OutputStream outstream = new FileOutputStream(file);
			StreamUtils.copy(is, outstream);
			outstream.close();
			bitmap = decodeFile(file, type);
		} catch (Exception ex) {
			// A failure before decodeFile runs leaves the result null.
			ex.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Decodes the specified file into a bitmap.
	 */
	@SuppressWarnings("resource")
	private Bitmap decodeFile(File f, ImageType type) {
		Bitmap bitmap = null;
		try {
			InputStream inputStream = new FileInputStream(f);
			decodeOptions.inPurgeable = true;
			decodeOptions.inDither = false;
			decodeOptions.inInputShareable = true;
			decodeOptions.inScaled = true;
			decodeOptions.inPreferredConfig = bitmapConfig;
			// On low-memory devices, subsample every image type except maps.
			if (type != ImageType.Map && Runtime.getRuntime().maxMemory() < 25000000) {
				// maxMemory reports the heap limit in bytes; below that threshold, a sample size
				// of 2 halves both dimensions, so a 2000x1000 image decodes to 1000x500.
				decodeOptions.inSampleSize = 2;
			}
			// A full decode, not a bounds-only pass, so decodeStream returns pixels.
			decodeOptions.inJustDecodeBounds = false;
			// decodeStream returns null when the data cannot be decoded, which downloadBitmap
			// treats as a cache miss.
			bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
			inputStream.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Decodes the specified raw resource into a bitmap.
	 */
	@SuppressWarnings("resource")
	private Bitmap decodeResource(int resource, ImageType type) {
		Bitmap bitmap = null;
		try {
			// The drawable's raw bytes are opened by id and decoded with the same options as cache
			// files.
			InputStream inputStream = Application.getInstance().getResources().openRawResource(resource);
			decodeOptions.inPurgeable = true;
			decodeOptions.inDither = false;
			decodeOptions.inInputShareable = true;
			decodeOptions.inScaled = true;
			decodeOptions.inPreferredConfig = bitmapConfig;
			// On low-memory devices, subsample every image type except maps.
			if (type != ImageType.Map && Runtime.getRuntime().maxMemory() < 25000000) {
				decodeOptions.inSampleSize = 2;
			}
			decodeOptions.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
			inputStream.close();
		} catch (FileNotFoundException ex) {
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}
	
	public void refreshRatios() {
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics();
        // For example, 1080x1920 gives 0.5625 for portrait and about 1.78 for landscape.
        portraitRatio = (float) metrics.widthPixels / metrics.heightPixels;
        landscapeRatio = (float) metrics.heightPixels / metrics.widthPixels;
	    // Existing lists are cleared and reused rather than replaced.
	    if(portraitKeys != null) {
	        portraitKeys.clear();
	    } else {
	        portraitKeys = new ArrayList<String>();
	    }
	    if(landscapeKeys != null) {
	        landscapeKeys.clear();
	    } else {
	        landscapeKeys = new ArrayList<String>();
	    }
	}

	  public boolean isCached(String key) {
		  // Keys that carry a portrait or landscape ratio parameter are normalised by AddressUtils
		  // before the lookup and the download.
		  if(key.contains("ratio=p") || key.contains("ratio=l")) {
              key = AddressUtils.formatAddress(key);
          }
          boolean isCached = getResourceId(key, null) > 0;
		  if (!isCached) {
			  // True when the cache file already exists or the download succeeds.
			  isCached = downloadIfMissing(key);
		  }
		    return isCached;
	  }
	  
	  private boolean downloadIfMissing(String key) {
		  // An existing cache file counts as success without being checked or refreshed.
		  boolean success = true;
		  File file = FileUtils.getCacheFile(context, key);
		  if (!file.exists()) {
		      try {
                requester = new ImageDownloader();
                InputStream is = requester.download(eventId, key);
		        OutputStream outstream = new FileOutputStream(file);
		        StreamUtils.copy(is, outstream);
		        outstream.close();
		      } catch (Exception ex) {
		        ex.printStackTrace();
		        success = false;
		      }
		    }
		  return success;
	  }
	  
	  public void invalidate(String key) {
	      ImageType type = null;
	      Orientation orientation = null;
		  // The ratio parameter marks a splash key and its orientation; any other key keeps a null
		  // type.
		  if(key.contains("ratio=p")) {
	          type = ImageType.Splash;
	          orientation = Orientation.Portrait;
	      } else if(key.contains("ratio=l")) {
	          type = ImageType.Splash;
	          orientation = Orientation.Landscape;
	      }
		  // Bundled drawables are left alone; only cached downloads are touched.
		  boolean isCached = getResourceId(key, type) > 0;
		  if(!isCached) {
		      String prefix = FileUtils.removeExtension(key);
              String suffix = FileUtils.getExtension(key);
			  if(type == ImageType.Splash && orientation == Orientation.Portrait) {
			      // If the device's current orientation matches the key's, portraitRatio is used,
			      // otherwise landscapeRatio, both as captured by the last refreshRatios call.
			      String densitySuffix = DensityUtils.getDensitySuffix(DeviceUtils.getOrientation() == Orientation.Portrait ? portraitRatio : landscapeRatio);
			      if(densitySuffix != null) {
			          // Only a missing variant is fetched; an existing cache file is kept.
			          downloadIfMissing(prefix + densitySuffix + suffix);
			      }
			  } else if(type == ImageType.Splash && orientation == Orientation.Landscape) {
			      String densitySuffix = DensityUtils.getDensitySuffix(DeviceUtils.getOrientation() == Orientation.Landscape ? portraitRatio : landscapeRatio);
                  if(densitySuffix != null) {
                      downloadIfMissing(prefix + densitySuffix + suffix);
                  }
			  } else {
			      // Keys that are not splash keys are invalidated by deleting their cache file, so
			      // the next load downloads them again.
			      deleteImage(key);
			  }
		  }
      }
	  
	  private void deleteImage(String key) {
	      File file = FileUtils.getCacheFile(context, key);
		  Logger.log("deleting image %s", key);
		  try {
			  if (file.exists()) {
				  // The boolean result of delete is ignored.
				  file.delete();
			  }
		  } catch (Exception ex) {
			  ex.printStackTrace();
		  }
	  }

}
