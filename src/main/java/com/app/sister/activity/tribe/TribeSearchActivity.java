/*
 * Lists the tribes of one category in a pull-to-refresh list. The category comes from the
 * categoryID and categoryName intent extras, and pages are loaded through pagerTribesByCategory.
 * The pull callbacks set pageIndex and isRefresh before each request. On the
 * TRIBES_GETTRIBESBYCATEGORY reply, httpResponse uses them to replace or extend tribeList, roll
 * back a failed page and store the last-page flag. A JOINTRIBE reply only redraws the list. The
 * close button and the back key both finish the screen with a slide-down animation.
 */
package com.app.sister.activity.tribe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.tribe.TribeSearchAdapter;
import com.app.sister.bean.guimi.TribeOutDtoModel;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.pulltorefresh.PullToRefreshBase;
import com.app.sister.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 检索部落
 */
public class TribeSearchActivity extends BaseActivity implements HttpResponseListener {

    /**
     * Shows the category name passed in by the launching screen.
     */
    private TextView textview_categoryname;
    private TextView textView_empty;
    private PullToRefreshListView listView_tribe;
    /**
     * This list is handed to the adapter. Replies change it in place and then notify the adapter.
     */
    private List<TribeOutDtoModel> tribeList = new ArrayList<TribeOutDtoModel>();
    private TribeSearchAdapter tribeSearchAdapter;
    private RelativeLayout relative_buttonclose; //关闭
    private boolean isFirst = true;
    private int pageIndex = 1; //页码 默认为1
    private boolean islast = false; //是否是最后一页
    private boolean isRefresh = true; //是否刷新
    private TribeSearchActivity mContext;
    /**
     * Read from the intent in initData and sent with every page request by getAllTribe. It is null
     * when the extra is absent.
     */
    private String categoryID;
    private String categoryName;

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        //按下的如果是BACK，同时没有重复
        if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first BACK event closes the screen, and repeats from a held key are
            // skipped. The method returns false for every key.
            finish();
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }
        return false;
    }

    @Override
    public void httpResponse(String data, int code, String message, boolean islast, int id) {
        switch (id) {
            case HttpParam.ID.TRIBES_GETTRIBESBYCATEGORY: //按部落类型检索我的所有部落
                if (code == HttpParam.RESPON_SUCCESS) {
                    List<TribeOutDtoModel> tribeTempList = JsonUtil.json2Entity(data, new TypeToken<List<TribeOutDtoModel>>() {
                    });
                    // A null parse result is treated as an empty page, so the merge and the empty
                    // hint still run.
                    if (tribeTempList == null) {
                        tribeTempList = new ArrayList<TribeOutDtoModel>();
                    }
                    if (isRefresh) {
                        tribeList.clear();
                    }
                    tribeList.addAll(tribeTempList);
                    tribeSearchAdapter.notifyDataSetChanged();
                    if (tribeList.size() > 0) {
                        textView_empty.setVisibility(View.GONE);
                    } else {
                        textView_empty.setVisibility(View.VISIBLE);
                    }
                    this.islast = islast;
                } else {
                    // The failure message is shown only while the first load is outstanding.
                    if (isFirst) {
                        ToastUtil.showShotToast(message);
                    }
                    // Rolls back the increment made by the pull-up. If page 2 fails, pageIndex
                    // returns to 1 and the next pull-up asks for page 2 again.
                    if (!isRefresh && pageIndex > 1) {
                        pageIndex--;
                    }
                }
                // Cleared after any reply, success or failure, so later requests and errors are
                // treated as non-first.
                isFirst = false;
                listView_tribe.onRefreshComplete();//停止刷新动画
                break;
            case HttpParam.ID.JOINTRIBE:
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        // A successful join only redraws the rows from the current tribeList and
                        // reloads nothing. Any exception thrown while redrawing is ignored.
                        tribeSearchAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // 刷新列表失败时忽略
                    }
                } else {
                    // Join failures are always shown, unlike load failures, which are shown only
                    // on the first load.
                    ToastUtil.showShotToast(message);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        mContext = this;
        addContent(R.layout.activity_tribe_tribesearch);
        setMenuMiss();
        textview_categoryname = (TextView) findViewById(R.id.textview_categoryname);
        textView_empty = (TextView) findViewById(R.id.textView_empty);
        listView_tribe = (PullToRefreshListView) findViewById(R.id.listView_tribe);
        relative_buttonclose = (RelativeLayout) findViewById(R.id.relative_buttonclose);
        relative_buttonclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
            }
        });
        // BOTH enables the pull-down and pull-up gestures handled by the two callbacks below.
        listView_tribe.setMode(PullToRefreshBase.Mode.BOTH);
        listView_tribe.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtil.i(LOGTAG, "下拉刷新");
                // A pull-down restarts at page 1 and marks the load as a refresh, so the reply
                // replaces tribeList.
                isRefresh = true;
                pageIndex = 1;
                getAllTribe(isFirst);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtil.i(LOGTAG, "上拉加载更多");
                isRefresh = false;
                // On the last page no request is sent, so the handler message closes the footer in
                // place of a reply.
                if (islast == false) { //不是最后一页
                    pageIndex++;
                    getAllTribe(isFirst);
                } else {
                    handler.sendEmptyMessage(CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER);
                }
            }
        });
    }

    /**
     * 按部落类型分页加载部落
     */
    public void getAllTribe(boolean isFirst) {
        // Requests page pageIndex of categoryID after closing the keyboard. Callers must set
        // pageIndex and isRefresh first, because httpResponse reads them to handle the reply.
        hideSoftKeyboard();
        NetWorkCommon.TribeCommon.pagerTribesByCategory(isFirst, categoryID, pageIndex, this);
    }

    protected static final int CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER = 0;
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 结束刷新状态
                case CLOSE_PULLTOREFRESH_FOOTER_OR_HEADER:
                    // 收起刷新框
                    listView_tribe.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // These keys match the names that TribeSearchTribeType puts into the intent when it opens
        // this screen.
        categoryID = intent.getStringExtra("categoryID");
        categoryName = intent.getStringExtra("categoryName");
        textview_categoryname.setText(categoryName);
        // Depends on textview_categoryname, listView_tribe and mContext having been set in
        // initView.
        tribeSearchAdapter = new TribeSearchAdapter(tribeList, mContext);
        listView_tribe.setAdapter(tribeSearchAdapter);
        isRefresh = true;
        pageIndex = 1;
        // isFirst stays true until this first load answers. The parameter shadows the field of the
        // same name.
        getAllTribe(isFirst);
    }

}
