package melbevik.rockband.lite;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Gallery adapter that shows one thumbnail for each background image name.
 */
public final class BackgroundGalleryAdapter extends BaseAdapter {
	private int backgroundResId;
	
	// Reference to the application background resources.
	private ApplicationBackgrounds backgrounds;
	
	// Reference to the Context.
	private Context context;
	
	/*
	 * BackgroundGalleryAdapter constructor which reads the ApplicationBackgrounds
	 * styled attributes and finds the item background resource backgroundResId
	 */
	public BackgroundGalleryAdapter(ApplicationBackgrounds backgrounds, Context context)
	{
		this.backgrounds = backgrounds;
		this.context = context;
		/*
		 * Find out the resource from the backgrounds attribute and associate it
		 * to our background
		 */
		TypedArray array = backgrounds.obtainStyledAttributes(GalleryAttributes.galleryItemAttrs);
		// Falls back to 0 (no background) when the attribute is not set.
		this.backgroundResId = array.getResourceId(0, 0);
		
		/* Release the TypedArray so that it can be reused */
		array.recycle();
	}
	
	// Return the number of items in the Gallery
	public int getCount() {
		// The item count follows imageNames, so that array must not be null.
		return backgrounds.imageNames.length;
	}

	// Return the item passed as argument.
	public Object getItem(int position) {
		// The position itself serves as both item and id; there is no separate model object.
		return position;
	}

	// Return the item ID.
	public long getItemId(int position) {
		return position;
	}

	// Create view and images on it dynamically
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap bitmap;
		// A new ImageView is made on every call and convertView is ignored, so nothing is
		// recycled.
		ImageView imageView = new ImageView(context);
		try {
			// Images are read from the "MelbeVik Backgrounds" assets folder; each position maps to
			// imageNames[position].
			bitmap = BitmapFactory.decodeStream(
					backgrounds.assets.open("MelbeVik Backgrounds/" + backgrounds.imageNames[position],
								       AssetManager.ACCESS_BUFFER));
		} catch (IOException e) {
			// If the file is missing, the view is still returned with no image, so the gallery
			// keeps its item count.
			bitmap = null;
			e.printStackTrace();
		}
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// Each thumbnail is fixed at 150x120 pixels, and FIT_XY stretches the image to fill it.
		imageView.setLayoutParams(new Gallery.LayoutParams(150, 120));		
		imageView.setBackgroundResource(backgroundResId);
		return imageView;
	}
	

}
