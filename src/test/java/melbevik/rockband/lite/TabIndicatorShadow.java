package melbevik.rockband.lite;

import android.widget.TabHost;
import android.widget.TextView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Fills a gap of the host, not of the app: Robolectric's TabHost keeps tabs as specs only, while a
 * device also puts each indicator in the TabWidget (LeaderBoard reads them back). Registered for
 * every run (tests and the start) in src/test/resources/robolectric.properties.
 */
@Implements(TabHost.class)
public class TabIndicatorShadow extends ShadowTabHost {
	/**
	 * The TabHost being shadowed, whose TabWidget receives the indicators.
	 */
	@RealObject TabHost host;

	@Implementation
	@Override
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		// One view is added per tab, after super, so the widget's child count equals the tab
		// count.
		host.getTabWidget().addView(new TextView(host.getContext()));
	}
}
