package melbevik.rockband.lite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Button listener for the Shop screen.
 */
final class ShopClickListener implements View.OnClickListener {

	private Shop shop;

	ShopClickListener(Shop shop) {
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Sound plays only when soundEffects is 1. The analytics event is sent before the
			// browser opens.
			case R.id.Button02 : // Amazon button
				// play button sound effect
				if (shop.settings.first == 1) shop.playSound(R.raw.button_samepage1);

				// record entry to shop webpage
				shop.analytics.trackEvent(shop.resources.getString(R.string.strPlatformTopic), "Shop_Amazon", shop.resources.getString(R.string.strAppType), 1);

				// go to amazon shoppings
				Uri uri = Uri.parse(shop.resources.getString(R.string.amazon_shop_link));
				shop.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				break;
				
			case R.id.Button03 : // Netflix button
				// play button sound effect
				if (shop.settings.first == 1) shop.playSound(R.raw.button_samepage1);

				// record entry to shop webpage
				shop.analytics.trackEvent(shop.resources.getString(R.string.strPlatformTopic), "Shop_NetFlix", shop.resources.getString(R.string.strAppType), 1);

				// go to Netflix webpage
				Uri uri1 = Uri.parse(shop.resources.getString(R.string.netflix_shop_link));
				shop.startActivity(new Intent(Intent.ACTION_VIEW, uri1));
				break;
				
			// A playing player is stopped, and any player is then released and its reference
			// cleared.
			case R.id.Button04 : // 'Back' button
				if (shop.player != null) {
					if (shop.player.isLooping()) shop.player.setLooping(false);
					if (shop.player.isPlaying()) {
						shop.player.stop();
					}
					shop.player.release();
					shop.player = null;
				}
				
				// close Shop screen
				shop.finish();
				// Finishing the activity is what closes the Shop screen.
				break;
		}
	}
}
