/*
 * A TextView that turns two phrases in its own text into green links: the usage terms text and the
 * privacy policy text, both read from string resources. Each constructor calls initView after
 * super, so the links are built over whatever text the superclass has already set. Tapping a link
 * opens the matching web page, using the hosting activity's checkDoubleClick.
 */
package com.solvador.app.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.activities.BaseActivity;
import com.solvador.app.utils.UIUtils;

/*******************************************************
 *description:使用条约与隐私政策链接文字
 ********************************************************/
public class SiteTermsView extends TextView {
    /**
     * With no AttributeSet, no XML text is applied, so the phrases are found only if the
     * superclass already holds text containing them.
     */
    public SiteTermsView(final Context context) {
        super(context);
        initView(context);
    }

    public SiteTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SiteTermsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * This runs after super has applied the XML text, so the spans are built over that text. If
     * either link string is missing from it, no spans are built, because indexOf gives -1 and
     * setSpan rejects a negative start.
     */
    private void initView(final Context context) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        String source = getText().toString();
        //设置开始文字的一般样式 --> 超链接，可获取焦点并点击
        String one = context.getString(R.string.app_use_tip_usage_text);
        // indexOf finds the first occurrence, so a phrase that appears twice is linked only the
        // first time.
        Integer oneStart = source.indexOf(one);
        // The end is computed before the range check below, but it is used only once the start is
        // known to be valid.
        Integer oneEnd = oneStart + one.length();
        String two = context.getString(R.string.app_use_tip_privacy_text);
        Integer twoStart = source.indexOf(two);
        Integer twoEnd = twoStart + two.length();
        if (oneStart < 0 || twoStart < 0)
            return;
        // The builder holds the same text as source, so the offsets found in source can be used
        // for the spans directly.
        style.append(source);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text that is later inserted at
        // either of its edges.
        style.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(View widget) {
                // The click goes to VdsAgent before it is handled here.
                VdsAgent.onClick(this, widget);
                // The context must be a BaseActivity or this cast throws, and the page opens only
                // when checkDoubleClick returns true.
                if (((BaseActivity) context).checkDoubleClick())
                    UIUtils.change2Page(UIUtils.getH5Url("url_use_policy", R.string.url_use_policy));
            }
        }, oneStart, oneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置开始文字的前景色样式
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#0FBC8B")), oneStart, oneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置结束文字的一般样式
        style.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);
                if (((BaseActivity) context).checkDoubleClick())
                    UIUtils.change2Page(UIUtils.getH5Url("url_privacy_policy", R.string.url_privacy_policy));
            }
        }, twoStart, twoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置结束文字的前景色样式
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#0FBC8B")), twoStart, twoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the spans are drawn but taps never reach their onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        // The styled copy replaces the plain text only after every span has been placed.
        setText(style);
    }
}
