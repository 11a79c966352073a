/*
 * A search screen that loads suggested tags and shows each one as a clickable chip in a
 * WordWrapView. Pressing the keyboard's search action with non-blank text, or tapping a chip,
 * closes this screen and opens the result screen with the keyword under the extra "Tag". The
 * delete button clears the field, a text watcher shows that button only while there is trimmed
 * text, and tapping the outer layout closes the screen.
 */
package com.app.sister.activity.library;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.library.KnowledgeSearchTagModel;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.control.WordWrapView;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class KnowledgeLibrarySearchActivity extends BaseActivity implements
		HttpResponseListener {
	private KnowledgeLibrarySearchActivity mContext;
	private EditText editText_library_search;

	private ImageView imageView_delete_button;


	private WordWrapView wordWrapView;
	private LinearLayout linear_layout;

	private List<KnowledgeSearchTagModel> tagList;

	@Override
	protected void initView() {
		addContent(R.layout.activity_knowledge_search);
		mContext = this;

		wordWrapView = (WordWrapView) findViewById(R.id.view_wordwrap);

		imageView_delete_button = (ImageView) findViewById(R.id.imageView_delete_button);
		imageView_delete_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageView_delete_button.setVisibility(View.GONE);
				editText_library_search.setText("");
			}
		});

		linear_layout = (LinearLayout) findViewById(R.id.linear_layout);
		// Tapping the outer layout closes the search screen with no search.
		linear_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.finish();
			}
		});

		editText_library_search = (EditText) findViewById(R.id.editText_library_search);
		editText_library_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action starts a search; blank or
						// whitespace-only text is ignored, and the keyword is sent trimmed.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							String KeyWord = v.getText().toString();
							if (KeyWord.trim().length() != 0) {
								// finish only schedules the close, so the activity can still serve
								// as the Context for starting the result screen.
								mContext.finish();
								ActivityUtil.startActivity(mContext,
										KnowledgeLibrarySearchResultActivity.class,
										"Tag", KeyWord.trim());
							}
						}
						// Returning false leaves the event unconsumed, so the default editor
						// handling still runs.
						return false;
					}

				});
		editText_library_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String key = s.toString().trim();
				if (key != null && key.length() > 0) {
					imageView_delete_button.setVisibility(View.VISIBLE);
				} else {
					imageView_delete_button.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		initTitleView();
	}

	public void initTitleView() {
		setMenuMiss();
	}

	@Override
	protected void initData() {
		// Requests the suggested tags; the reply is handled in httpResponse under
		// KNOWLEDGE_GETSELECTTAGS.
		NetWorkCommon.GirlFriendCommon
				.findKnowledgeLibrarySelectTags(KnowledgeLibrarySearchActivity.this);
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {

		switch (id) {
		case HttpParam.ID.KNOWLEDGE_GETSELECTTAGS:
			if (code == HttpParam.RESPON_SUCCESS) {
				// Clears old chips so a second reply does not add the same tags twice.
				wordWrapView.removeAllViews();
				tagList = JsonUtil.json2Entity(data,
						new TypeToken<List<KnowledgeSearchTagModel>>() {
						});
				for (KnowledgeSearchTagModel tagModel : tagList) {
					LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Inflated with no parent, so the chip gets its layout params from
					// WordWrapView when it is added.
					View view = inflate.inflate(
							R.layout.adapter_library_searchtag_item, null);
					TextView textview = (TextView) view
							.findViewById(R.id.textview_searchtag);
					textview.setText(tagModel.getTag());
					// Each chip carries its own model, so the click listener reads the tag from
					// the view it was given.
					view.setTag(tagModel);
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							KnowledgeSearchTagModel tempTagModel = (KnowledgeSearchTagModel) v
									.getTag();
							mContext.finish();
							ActivityUtil.startActivity(mContext,
									KnowledgeLibrarySearchResultActivity.class,
									"Tag", tempTagModel.getTag());
						}
					});

					wordWrapView.addView(view);
				}
			} else {
				ToastUtil.showShotToast(message);
			}
			break;

		default:
			break;
		}

	}

}
