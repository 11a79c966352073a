package com.app.sister.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.sister.R;

import java.util.ArrayList;

/**
 * Centred popups for editing one profile field.
 */
public class PopupWindowUtil {

	/** Lets the user edit target's text; OK writes it back. */
	public static void editPopupwindow(Context context, String title, View anchor, final TextView target) {
		View view = LayoutInflater.from(context).inflate(R.layout.popup_edit, null);
		// The popup holds the inflated view, so texts set on that view afterwards still show.
		final PopupWindow popup = newPopup(view);
		((TextView) view.findViewById(R.id.popup_edit_title)).setText(title);
		final EditText edit = (EditText) view.findViewById(R.id.popup_edit_text);
		// Starts from the current text so the user edits it rather than retyping it.
		edit.setText(target.getText());
		view.findViewById(R.id.popup_edit_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only OK writes back; closing the popup any other way leaves target unchanged.
				target.setText(edit.getText().toString());
				popup.dismiss();
			}
		});
		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/** Lists items; a tap writes the item into nameView and its index into idView. */
	public static void ChoosePopupwindow(Context context, String title, View anchor, final TextView nameView,
			final TextView idView, final ArrayList<String> items) {
		View view = LayoutInflater.from(context).inflate(R.layout.popup_choose, null);
		final PopupWindow popup = newPopup(view);
		((TextView) view.findViewById(R.id.popup_choose_title)).setText(title);
		ListView list = (ListView) view.findViewById(R.id.popup_choose_list);
		// simple_list_item_1 shows each item as a single line of text.
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				nameView.setText(items.get(position));
				// idView gets the zero-based position as text, e.g. tapping the third item writes
				// "2".
				idView.setText(String.valueOf(position));
				popup.dismiss();
			}
		});
		popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	private static PopupWindow newPopup(View view) {
		// Full width and as tall as its content; focusable so the EditText can take input and a
		// back press closes the popup.
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background, even a transparent one, is what lets outside touches dismiss the popup.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		return popup;
	}
}
