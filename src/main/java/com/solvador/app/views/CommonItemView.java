/*
 * Builds a reusable row widget by inflating view_common_item into a vertical LinearLayout and
 * keeping its main title and second title views. When inflated from XML, the two-argument
 * constructor reads the CommonItemView styleable for title, icon, second title and title size and
 * applies them once. Later calls to setCommTitle and setSecondTitle change the texts. initView
 * must run first, because it fills both TextView fields.
 */
package com.solvador.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvador.app.R;

public class CommonItemView extends LinearLayout {
    private TextView tv_common_title;
    private TextView tv_second_title;

    public CommonItemView(Context context) {
        super(context);
        initView(context);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation comes first so findViewById and the two title fields below refer to the
        // inflated children.
        initView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView);
        CharSequence title = a.getText(0);
        CharSequence secondtitle = a.getText(2);
        // An id of 0 means no icon attribute was given, which the branch below uses to hide the
        // image.
        int iconId = a.getResourceId(1, 0);
        float size = a.getDimension(3, 0);
        a.recycle();

        ImageView iconInc = (ImageView) findViewById(R.id.iv_common_icon);
        if (iconId == 0) {
            iconInc.setVisibility(GONE);
        } else {
            iconInc.setVisibility(VISIBLE);
            iconInc.setImageResource(iconId);
        }
        tv_common_title.setText(title);
        // Zero counts as "not set" and keeps the layout's own size; getDimension returns pixels,
        // hence the PX unit.
        if (size != 0) {
            tv_common_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        // Null or empty collapses the second title with GONE so it takes no space.
        if (TextUtils.isEmpty(secondtitle)) {
            tv_second_title.setVisibility(GONE);
        } else {
            tv_second_title.setVisibility(VISIBLE);
            tv_second_title.setText(secondtitle);
        }
    }

    /**
     * 加载布局控件
     *
     * @param context
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        // A null root plus addView makes the inflated layout one child of this LinearLayout.
        View inflate = View.inflate(context, R.layout.view_common_item, null);
        addView(inflate);

        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setCommTitle(String title) {
        tv_common_title.setText(title);
    }

    /**
     * Same rule as the constructor: null or "" hides the second title, and other text shows it.
     */
    public void setSecondTitle(String secondTitle) {
        if (TextUtils.isEmpty(secondTitle)) {
            tv_second_title.setVisibility(GONE);
        } else {
            tv_second_title.setVisibility(VISIBLE);
            tv_second_title.setText(secondTitle);
        }
    }
}
