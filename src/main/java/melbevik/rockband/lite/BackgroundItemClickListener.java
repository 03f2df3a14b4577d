/*
 * Shows a tapped background image behind the ApplicationBackgrounds screen. The tapped position
 * picks a name from imageNames, and that file is read from the "MelbeVik Backgrounds" asset
 * folder. It is then decoded to a bitmap and set as the background of the appbackground layout.
 */
package melbevik.rockband.lite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

// Internal listener class

final class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
	
	private ApplicationBackgrounds backgrounds;
	
	BackgroundItemClickListener(ApplicationBackgrounds view) {
		this.backgrounds = view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int pos, long id) {
		LinearLayout linear = (LinearLayout) backgrounds.findViewById(R.id.appbackground);
		// The path is stored before the asset is opened, so selectedImage holds the choice even if
		// opening fails.
		backgrounds.selectedImage = "MelbeVik Backgrounds/" + backgrounds.imageNames[pos];
		InputStream ims = null;
		try {
			// The second argument is the asset access mode. A failed open is only printed, which
			// leaves ims null.
			ims = backgrounds.assets.open("MelbeVik Backgrounds/" + backgrounds.imageNames[pos], 2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//  load image as Drawable
		Bitmap bitmap = BitmapFactory.decodeStream(ims);
		Drawable bg = new BitmapDrawable(bitmap);
		linear.setBackgroundDrawable(bg);
	}
}
