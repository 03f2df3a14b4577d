/*
 * Lets the user browse background images in a gallery and hands a choice back to the calling
 * activity. onCreate lists an asset folder into imageNames and builds the layout. It gives this
 * activity to the gallery adapter and both listeners, then paints the layout with the bitmap
 * stored in TriviaDatabase, opening the database just for that read. Back returns selectedImage in
 * the result intent, and the volume keys set a flag in the database.
 */
package melbevik.rockband.lite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;

import java.io.IOException;

public class ApplicationBackgrounds extends Activity
{
	private LinearLayout layout;
	private Button button;
	private TriviaDatabase database;
	String[] imageNames;
	AssetManager assets;
	/**
	 * Sent back as the "selected_image" extra; this default is returned unless something changes
	 * it before Back.
	 */
	String selectedImage="no_image";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        assets = getAssets();
        database=new TriviaDatabase(this);
        
        try
		{
			// If listing fails only the message is logged, and imageNames stays null.
			imageNames = assets.list("MelbeVik Backgrounds");
		}
		catch (IOException e)
		{
			Log.e("tag", e.getMessage());
		}
		
		this.setContentView(R.layout.applicationbackgrounds);
		
		layout = (LinearLayout)this.findViewById(R.id.appbackground);
		button= (Button)this.findViewById(R.id.Button01);
		Gallery gallery = (Gallery)findViewById(R.id.gallery1);

        gallery.setAdapter(new BackgroundGalleryAdapter(this, this));	
		button.setOnClickListener(new ReturnSelectionListener(this));
		gallery.setOnItemClickListener(new BackgroundItemClickListener(this));
		
		database.openDatabase();
		
		getResources();
		Bitmap bitmap=database.getBackgroundImage();
		BitmapDrawable drawable= new BitmapDrawable(bitmap);
		layout.setBackgroundDrawable(drawable);
		
		database.close();      
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first Back event finishes with a result; auto-repeated events fall through to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			Intent intent = new Intent();
			intent.putExtra("selected_image", selectedImage);
			setResult(RESULT_OK, intent);
			this.finish();
			return true;
		}
		else if((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)||(keyCode == KeyEvent.KEYCODE_VOLUME_UP))
		{
			database.openDatabase();
			database.setVolumeChanged();
			database.close();
		}
		return super.onKeyDown(keyCode, event);
	}
}
