/*
 * List adapter that fills one score row per entry of the items list. The rank and name go in one
 * text view and the score in another, and the text colour follows a ScoreList setting.
 */
package melbevik.rockband.lite;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class ScoreListAdapter extends ArrayAdapter {

	public ScoreListAdapter(ScoreList sl, Context context, ArrayList items) {
		super(context, R.layout.row, items);
		ScoreList = sl;
		this.items = items;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {

		// A recycled row is reused as it is; a new row is inflated from R.layout.row only when
		// none is passed in.
		View view = convertView;
		if (view == null) {
			LayoutInflater li = (LayoutInflater) ScoreList.getSystemService("layout_inflater");
			view = li.inflate(R.layout.row, null);
		}
		ScoreEntry o = (ScoreEntry) items.get(pos);
		TextView tt = (TextView) view.findViewById(R.id.nametext);
		TextView bt = (TextView) view.findViewById(R.id.scoretext);

		if (o != null && o.name != null) {
			// Rank 3 with name X becomes "3. X".
			String rank= (new StringBuilder(String.valueOf(o.rank))).append(". ").toString();
			tt.setText(rank+o.name);
		}
		if (o.score != null)
			bt.setText(o.score);
		// theme 1 uses dark text on a light background
		if (ScoreList.settings.fifth == 1) {
	      // Any other value of the setting gives white text.
	      tt.setTextColor(Color.BLACK);
		  bt.setTextColor(Color.BLACK);
		}else{
		  tt.setTextColor(Color.WHITE);
		  bt.setTextColor(Color.WHITE);
		}
		return view;
	}

	private ArrayList items;
	private ScoreList ScoreList;
}
