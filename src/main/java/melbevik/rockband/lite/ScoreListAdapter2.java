/*
 * Fills R.layout.row views from a list of ScoreEntry objects for GlobalScoreList, reusing a
 * recycled row when one is passed in. The name cell shows rank and name together, the score cell
 * the score, and both texts turn black when list.settings.fifth is 1 and white otherwise.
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

final class ScoreListAdapter2 extends ArrayAdapter {
	private ArrayList scores;
	private GlobalScoreList list;
	public ScoreListAdapter2(GlobalScoreList list, Context context,
			ArrayList scores) {
		super(context, R.layout.row, scores);
		this.list=list;
		this.scores = scores;		
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		// A new row is inflated only when no recycled view is passed in.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) list.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row, null);
		}
		TextView nameText = (TextView) rowView.findViewById(R.id.nametext);
		TextView scoreText = (TextView) rowView.findViewById(R.id.scoretext);	
		ScoreEntry entry = (ScoreEntry) scores.get(position);
    
		if (entry != null) {
			String name = entry.name;
			String rank=entry.rank;
			if (name != null) {
			  // Example: rank "3" and name "Ace" display as "3. Ace"; when name is null the name
			  // cell keeps its previous text.
			  nameText.setText(rank+". "+name);
			}
		}
		
		if (entry.score!= null) {
			scoreText.setText(entry.score);
		}
		
		// Colours are set on every call because a recycled row keeps whatever colour it last had.
		if(list.settings.fifth==1)
		{
			nameText.setTextColor(Color.BLACK);
			scoreText.setTextColor(Color.BLACK);
			
		}
		else
		{
			nameText.setTextColor(Color.WHITE);
			scoreText.setTextColor(Color.WHITE);
			
		}
			
		return rowView;
	}
}
