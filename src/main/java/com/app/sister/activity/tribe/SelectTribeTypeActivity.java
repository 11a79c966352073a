/*
 * Lets the user pick a tribe category from a list loaded from the server and returns that choice
 * to the caller. initData requests the categories. The response keeps the full TribeType list but
 * shows only the names, and a tap returns that entry's name and id with RESULT_OK, then closes the
 * screen.
 */
package com.app.sister.activity.tribe;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.guimi.TribeType;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择部落类别：返回 RegionName（类别名称）和 RegionID（类别编号）
 */
public class SelectTribeTypeActivity extends BaseActivity implements HttpResponseListener {

	private ListView listView_tribetype;
	/**
	 * Null until the category response succeeds. Rows can only be tapped once the list is shown,
	 * which happens at the same moment the list is set.
	 */
	private List<TribeType> tribeTypeList;

	@Override
	protected void initView() {
		addContent(R.layout.activity_tribe_selecttype);
		setTitleText("选择类别");
		setLeftDefault();
		listView_tribetype = (ListView) findViewById(R.id.listView_tribetype);
		listView_tribetype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TribeType tribeType = tribeTypeList.get(position);
				Intent intent = new Intent();
				intent.putExtra("RegionName", tribeType.getName());
				intent.putExtra("RegionID", tribeType.getCategoryID());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		NetWorkCommon.TribeCommon.findTribeCategory(this);
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.TRIBES_GETTRIBECATEGORY:
			if (code == HttpParam.RESPON_SUCCESS) {
				tribeTypeList = JsonUtil.json2Entity(data, new TypeToken<List<TribeType>>() {
				});
				// Names are added in list order, so a row's position is also its index in
				// tribeTypeList, which the click handler relies on.
				List<String> names = new ArrayList<String>();
				for (TribeType tribeType : tribeTypeList) {
					names.add(tribeType.getName());
				}
				listView_tribetype.setAdapter(new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1, names));
			} else {
				// On failure the list view never gets an adapter, so it stays empty.
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}
}
