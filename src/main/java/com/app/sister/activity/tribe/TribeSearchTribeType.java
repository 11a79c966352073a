/*
 * Shows every tribe category in a grid and opens TribeSearchActivity for the category tapped.
 * initData wires the grid's click handler and requests the categories with findTribeCategory. The
 * TRIBES_GETTRIBECATEGORY reply in httpResponse fills tribeTypeList and attaches the adapter. The
 * click handler reads tribeTypeList, which stays null until that reply has been parsed. The close
 * button and the back key finish the screen with a slide-down animation.
 */
package com.app.sister.activity.tribe;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.tribe.TribeTypeAdapter;
import com.app.sister.bean.guimi.TribeType;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Vector;

/**
 * 检索部落类别
 */
public class TribeSearchTribeType extends BaseActivity implements HttpResponseListener {

    private GridView gridView_tribetype;
    private TribeTypeAdapter tribeTypeAdapter;
    /**
     * Replaced as a whole by each successful reply. The grid's adapter and the click handler both
     * read it.
     */
    private List<TribeType> tribeTypeList;
    private RelativeLayout relative_buttonclose; //关闭


    @Override
    protected void initView() {
        addContent(R.layout.activity_tribe_searchtribetype);
        relative_buttonclose = (RelativeLayout) findViewById(R.id.relative_buttonclose);
        relative_buttonclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
            }
        });
        setMenuMiss();
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        //按下的如果是BACK，同时没有重复
        if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }
        return false;
    }

    @Override
    protected void initData() {
        // The grid is looked up here rather than in initView, and httpResponse later sets its
        // adapter.
        gridView_tribetype = (GridView) findViewById(R.id.gridView_tribetype);
        gridView_tribetype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TribeType tempModel = tribeTypeList.get(position);
                // paramName and paramValue are parallel lists. Their keys are the extras that
                // TribeSearchActivity reads in its initData.
                Vector<String> paramName = new Vector<String>(2);  //用来封装数据的传输
                Vector<String> paramValue = new Vector<String>(2);
                paramName.add("categoryID");  //键
                paramValue.add(tempModel.getCategoryID()); //值
                paramName.add("categoryName");  //键
                paramValue.add(tempModel.getName()); //值
                ActivityUtil.startActivity(TribeSearchTribeType.this, TribeSearchActivity.class, paramName,
                        paramValue);
                // Slides the category screen in upward after it is started.
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });
        NetWorkCommon.TribeCommon.findTribeCategory(this);
    }

    @Override
    public void httpResponse(String data, int code, String message, boolean islast, int id) {
        switch (id) {
            case HttpParam.ID.TRIBES_GETTRIBECATEGORY://加载全部部落的类型
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        // A parse that throws, or that returns null, ends in the catch block, and
                        // the grid keeps no adapter.
                        tribeTypeList = JsonUtil.json2Entity(data, new TypeToken<List<TribeType>>() {
                        });
                        // An empty list attaches no adapter, so the grid stays blank.
                        if (tribeTypeList.size() > 0) {
                            tribeTypeAdapter = new TribeTypeAdapter(tribeTypeList, this);
                            gridView_tribetype.setAdapter(tribeTypeAdapter);
                        }
                    } catch (Exception e) {
                        // 解析失败时不显示类别
                    }
                } else {
                    // Any failed category load is reported with the server's message.
                    ToastUtil.showShotToast(message);
                }
                break;
            default:
                break;
        }
    }

}
