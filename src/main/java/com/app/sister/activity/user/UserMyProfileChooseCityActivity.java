/*
 * Picks a city in two levels, with this one activity serving as both levels. The top-level
 * instance fetches the region tree for NodeId, which is null unless extras supply one. Tapping a
 * level "1" region starts a second instance for result, passing that region's ID and name. In the
 * second instance, tapping a level "2" region returns the combined RegionName and the RegionID.
 * The top-level instance relays that result to its own caller and finishes, so the caller receives
 * a single result carrying both values.
 */
package com.app.sister.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.user.MyCityChooseAdapter;
import com.app.sister.bean.user.JsonRegionTree;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-个人资料-选择城市
 * @ClassName: UserMyProfileChooseCityActivity
 *
 */
public class UserMyProfileChooseCityActivity extends BaseActivity implements View.OnClickListener,HttpResponseListener {
	private String LOGTAG = UserMyProfileChooseCityActivity.class.getSimpleName();
	private   ListView          listView_citys;  //所在城市选择树状列表
	private   TextView          textView_empty;  //无信息提示语
	/**
	 * Wraps regionTreeList itself, so the list must be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private   BaseAdapter                  treeAdapter;			 
	/**
	 * Created in the constructor so it exists before initView hands it to the adapter.
	 */
	private List<JsonRegionTree>   regionTreeList;
	private UserMyProfileChooseCityActivity  mContext;
	/**
	 * Read from the extras at the second level and sent to findRegionTree; overwritten with the
	 * tapped region's ID on each click.
	 */
	private String NodeId = null;
	/**
	 * At the second level, holds the province name received from the first level, which becomes
	 * the prefix of the returned city name.
	 */
	private String RegionName = null;
	private String RegionID = null;
	
	private static final int REQUEST_CODE_LEVEL_TWO = 101;
	
	public UserMyProfileChooseCityActivity(){
		this.regionTreeList = new ArrayList<JsonRegionTree>();
	}
	
	@Override
	protected void initView() {
		mContext = this;
		// 初始化title
		initTitleView();
		addContent(R.layout.activity_user_myprofile_choose_city);
		listView_citys = (ListView) findViewById(R.id.listView_citys);
		textView_empty = (TextView) findViewById(R.id.textView_empty);
		treeAdapter = new MyCityChooseAdapter(mContext, regionTreeList);
		listView_citys.setAdapter(treeAdapter);
		listView_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle mBundle = new Bundle();
				JsonRegionTree tree = regionTreeList.get(position);
				if(tree!=null){
					NodeId = tree.getRegionID();
					if("1".equals(tree.getRegionLevel())){ //+1 进入二级城市选择列表
						mBundle.putString("NodeId", NodeId);
						RegionName = tree.getRegionName(); //省份简称
						mBundle.putString("RegionName", RegionName);
						// Opens another instance of this activity for result; its answer comes
						// back under REQUEST_CODE_LEVEL_TWO.
						ActivityUtil.jumpToPage(mContext, UserMyProfileChooseCityActivity.class, mBundle, true,REQUEST_CODE_LEVEL_TWO,false);
					}else if("2".equals(tree.getRegionLevel())){//+1 二级城市选择完毕,返回结果
						Intent intent = new Intent();
						// Joins the province name and the city name with no separator. For
						// example, "A" and "B" become "AB".
						mBundle.putString("RegionName", RegionName+tree.getRegionName());
						RegionID = tree.getRegionID();
						// Concatenating with "" always puts a String into the bundle.
						mBundle.putString("RegionID", RegionID+"");
						intent.putExtras(mBundle);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			NodeId = bundle.getString("NodeId");
			RegionName = bundle.getString("RegionName");
			RegionID = bundle.getString("RegionID");
		}
		NetWorkCommon.UsersCommon.findRegionTree(NodeId,this);
	}

	public void initTitleView() {
		setTitleText("选择城市");
		setLeftDefault(); // 返回按钮
		setRight2Miss(); //隐藏
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}

	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.USER_GET_REGION_TREE: // 获取城市树列表
			if (code == HttpParam.RESPON_SUCCESS) {
				LogUtil.i(LOGTAG, "信息获取成功，结果为：" + data);
				JsonRegionTree tree = JsonUtil.json2Entity(data,JsonRegionTree.class);
				// Clearing and refilling keeps the same list object the adapter holds, so the
				// adapter sees the new rows.
				regionTreeList.clear();
				regionTreeList.addAll(tree.getChildrens());
				treeAdapter.notifyDataSetChanged(); 
				
				// Shows the empty hint when the tree node has no children, and hides it otherwise.
				if(regionTreeList.size()<1){
					textView_empty.setVisibility(View.VISIBLE);
				}else{
					textView_empty.setVisibility(View.GONE);
				}
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(mContext, message);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {  
			switch (requestCode) {
			case REQUEST_CODE_LEVEL_TWO:  //第二级城市选择
				// Passes the second level's RegionName and RegionID unchanged to this instance's
				// caller, then finishes this instance too.
				String RegionName = data.getExtras().getString("RegionName");
				String RegionID = data.getExtras().getString("RegionID");
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("RegionName", RegionName);
				mBundle.putString("RegionID", RegionID);
				intent.putExtras(mBundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			}
		}
	}


}
