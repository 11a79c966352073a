/*
 * Shows one level of a question tree as a 2x2 grid of flower tiles above a row of two cloud
 * pictures. The tree arrives as a flat list in the launching Intent, where each node points at its
 * parent id. initData reads the extras and, when a key is given, clickAction shows that node's
 * children in sequence order through initShow. Tapping a tile opens ResultActivity when the option
 * has a result, otherwise descends to its children on this same screen, and otherwise shows a
 * toast and closes. initData relies on initView having already built t_top and the tiles.
 */
package com.app.sister.activity.auto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.bean.auto.Options;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.ImageUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.view.Flower;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择选项
 */
public class OptionsActivity extends BaseActivity {

    private RelativeLayout relative_all, relative_main;
    private LinearLayout linear_inside;
    /**
     * inside_l is the side of one square tile in pixels. margin starts in dp and is overwritten
     * with pixels by addView.
     */
    private int inside_w, inside_h, inside_l, margin;
    /**
     * Every node of the tree, parents and children mixed. getChildren filters it by parent id.
     */
    private List<Options> optionsList;// 完整的选项
    /**
     * Children of the node being shown, in sequence order. initShow uses at most the first four.
     */
    private List<Options> showList = new ArrayList<Options>();
    /**
     * Tiles in b1..b4 order. initShow maps showList index i to flowerList index i, so this order
     * must match the grid.
     */
    private List<Flower> flowerList = new ArrayList<Flower>();
    private TextView t_top;
    private String title = "";
    private boolean showhy = false;
    /**
     * Id of the node whose children are shown first. Without it no tile gets text or a listener.
     */
    private String key;

    private Flower b1;
    private Flower b2;
    private Flower b3;
    private Flower b4;

    @Override
    protected void initView() {
        // Set in dp. addView converts it to pixels in place, so it must be reset before any
        // further addView call or it would be scaled twice.
        margin = 50;
        // title is still empty here. initData calls this again once the title has been read from
        // the extras.
        initTitleView();
        addContent(R.layout.activity_options);
        relative_main = (RelativeLayout) findViewById(R.id.relative_main);
        relative_all = (RelativeLayout) findViewById(R.id.relative_all);
        Bitmap mainBit = ImageUtil.readBitMap(this, R.drawable.auto_bg);
        Drawable drawable = new BitmapDrawable(mainBit);
        relative_all.setBackgroundDrawable(drawable);
        t_top = (TextView) findViewById(R.id.t_top);
        // Hidden until initData checks showhy.
        t_top.setVisibility(View.GONE);
        addView();
    }

    // 添加图片
    public void addView() {
        margin = ConvertUtil.dip2px(this, margin);
        int screenHeight = this.getWindowManager().getDefaultDisplay()
                .getHeight();
        inside_w = this.getWindowManager().getDefaultDisplay().getWidth()
                - (margin * 2);
        inside_h = screenHeight - (margin * 2);
        // The grid is 2 tiles wide and 3 tall, so width/2 and height/3 are equal at a 1.5 ratio.
        // Taller areas are limited by width, the rest by height. Example with 150px margins:
        // 1080x1920 gives w=780 and h=1620, ratio 2.08, so the side is 390. At 1920x1080, w=1620
        // and h=780, so the side is round(260)=260.
        if (inside_h / (float) inside_w > (1.5)) {
            inside_l = inside_w / 2;
        } else {
            inside_l = Math.round(inside_h / 3.0F);
        }
        linear_inside = new LinearLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centers the wrap-content column inside relative_main.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        linear_inside.setOrientation(LinearLayout.VERTICAL);
        linear_inside.setLayoutParams(params);
        relative_main.addView(linear_inside);

        LinearLayout linear_1 = new LinearLayout(this);
        LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(
                inside_l * 2, inside_l);
        linear_1.setOrientation(LinearLayout.HORIZONTAL);
        linear_1.setLayoutParams(params_1);
        b1 = new Flower(this, 1);
        flowerList.add(b1);
        LinearLayout.LayoutParams b_1 = new LinearLayout.LayoutParams(inside_l,
                inside_l);
        b1.setLayout(b_1);
        ImageUtil.setBack(this, b1.getImg(), R.drawable.flower_01,
                R.drawable.flower_01);
        linear_1.addView(b1);
        b2 = new Flower(this, 2);
        flowerList.add(b2);
        LinearLayout.LayoutParams b_2 = new LinearLayout.LayoutParams(inside_l,
                inside_l);
        b2.setLayout(b_2);
        ImageUtil.setBack(this, b2.getImg(), R.drawable.flower_02,
                R.drawable.flower_02);
        linear_1.addView(b2);
        linear_inside.addView(linear_1);

        LinearLayout linear_2 = new LinearLayout(this);
        LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(
                inside_l * 2, inside_l);
        linear_2.setOrientation(LinearLayout.HORIZONTAL);
        linear_2.setLayoutParams(params_2);
        b3 = new Flower(this, 3);
        flowerList.add(b3);
        LinearLayout.LayoutParams b_3 = new LinearLayout.LayoutParams(inside_l,
                inside_l);
        b3.setLayout(b_3);
        ImageUtil.setBack(this, b3.getImg(), R.drawable.flower_03,
                R.drawable.flower_03);
        linear_2.addView(b3);
        b4 = new Flower(this, 4);
        LinearLayout.LayoutParams b_4 = new LinearLayout.LayoutParams(inside_l,
                inside_l);
        b4.setLayout(b_4);
        // b4 is added fourth, keeping flowerList index 3 for the bottom-right tile.
        flowerList.add(b4);
        ImageUtil.setBack(this, b4.getImg(), R.drawable.flower_04,
                R.drawable.flower_04);
        linear_2.addView(b4);
        linear_inside.addView(linear_2);

        LinearLayout linear_3 = new LinearLayout(this);
        LinearLayout.LayoutParams params_3 = new LinearLayout.LayoutParams(
                inside_l * 2, inside_l);
        linear_3.setOrientation(LinearLayout.HORIZONTAL);
        linear_3.setLayoutParams(params_3);
        // The third row is decoration only. These ImageViews are not in flowerList and never react
        // to taps.
        ImageView b5 = new ImageView(this);
        b5.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams b_5 = new LinearLayout.LayoutParams(inside_l,
                inside_l);
        b5.setLayoutParams(b_5);
        Bitmap bitmap5 = ImageUtil.readBitMap(this, R.drawable.cloud_01);
        b5.setImageBitmap(bitmap5);
        linear_3.addView(b5);
        ImageView b6 = new ImageView(this);
        b6.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams b_6 = new LinearLayout.LayoutParams(inside_l,
                inside_l);
        b6.setLayoutParams(b_6);
        Bitmap bitmap6 = ImageUtil.readBitMap(this, R.drawable.cloud_02);
        b6.setImageBitmap(bitmap6);
        linear_3.addView(b6);
        linear_inside.addView(linear_3);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // 获取选项
            optionsList = (List<Options>) bundle.getSerializable("options");
            title = bundle.getString("title");
            showhy = bundle.getBoolean("showhy", false);
            key = bundle.getString("key");
        }
        // The first level shown is the children of key. Without a key the tiles keep their default
        // state.
        if (key != null) {
            clickAction(key);
        }
        if (showhy) {
            t_top.setVisibility(View.VISIBLE);
            t_top.setText("请选择最后一次性生活时间");
        } else {
            t_top.setVisibility(View.GONE);
        }
        // Reapplies the title bar now that title holds the value from the extras.
        initTitleView();
    }

    /**
     * Always walks exactly four tiles. Slots past the end of showList get blank text and are made
     * non-clickable, so a level with fewer than four options leaves the remaining tiles inert.
     */
    public void initShow() {
        for (int i = 0; i < 4; i++) {
            Flower flower = flowerList.get(i);
            if (i >= showList.size()) {
                flower.setTextInfo("");
                flower.setClick(false);
            } else {
                // final so the click listener captures this slot's option.
                final Options options = showList.get(i);
                flower.setTextInfo(options.getModelName());
                flower.setClick(true);
                flower.setAction(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A result takes priority over children. An option with both opens
                        // ResultActivity.
                        if (options.getResult() != null) {
                            t_top.setVisibility(View.GONE);
                            Intent intent = new Intent();
                            intent.setClass(OptionsActivity.this,
                                    ResultActivity.class);
                            intent.putExtra("result", options.getResult());
                            intent.putExtra("id", options.getModelID());
                            // Finishing first drops this screen, so leaving ResultActivity does
                            // not return to this question.
                            finish();
                            startActivity(intent);
                        } else if (getChildren(options.getModelID()).size() > 0) {
                            t_top.setVisibility(View.GONE);
                            clickAction(options.getModelID());
                        } else {
                            // A leaf with no result shows a "no result" toast and closes the
                            // screen.
                            ToastUtil.showShotToast("没有结果");
                            OptionsActivity.this.finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces the shown level with the children of id, then rebinds the tiles.
     */
    public void clickAction(String id) {
        showList.clear();
        showList.addAll(getChildren(id));
        // 按照顺序排序
        Collections.sort(showList, new Comparator<Options>() {
            // 按照数字进行排序
            public int compare(Options o1, Options o2) {
                // Ascending by sequence. For example, sequences 3, 1, 2 become 1, 2, 3.
                // Collections.sort is stable, so equal sequences keep their order from
                // optionsList.
                return o1.getSequence() - o2.getSequence();
            }
        });
        initShow();
    }

    // 获取某节点下的子选项
    public List<Options> getChildren(String id) {
        List<Options> option = new ArrayList<Options>();
        for (int i = 0; i < optionsList.size(); i++) {
            Options options = optionsList.get(i);
            if (options.getParentModelID().equals(id)) {
                option.add(options);
            }
        }
        return option;
    }

    public void initTitleView() {
        setTitleText(title);
        setLeftMiss();
        // The "give up" button opens HomeActivity without finishing this screen.
        setRightButton2("   放弃", 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OptionsActivity.this,
                        HomeActivity.class));
            }
        });
    }
}
