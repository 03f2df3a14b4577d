package melbevik.rockband.lite;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
*The array adaptor class used for the user list, using a special list
*item layout for the user names, with the text color chosen by the theme.
*/
final class UserListAdapter extends ArrayAdapter {

		private UserList owner;

		private String[] items;

		public UserListAdapter(UserList owner, Context context, String[] items) {
			super(context, R.layout.userlistitem, items);
			this.owner = owner;
			this.items = items;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused; a new one is inflated only when convertView is null.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.userlistitem, null);
			}
			String message = items[position];
			TextView messageLine = (TextView) view.findViewById(R.id.user_name);
			// A null or empty item leaves the row's text unchanged, so a recycled row may still
			// show an earlier name.
			if (message != null && message.length() != 0)
				messageLine.setText(message);
			// Theme 1 uses black text; every other theme value uses white.
			if (owner. gameSettings.fifth == 1)
				messageLine.setTextColor(Color.BLACK);
			else
				messageLine.setTextColor(Color.WHITE);

			return view;
		}
	}
