/*
 * Shows one content item of a pocket book in a MyWebViewLayout. A right-side drawer holds an
 * expandable menu with chapters as groups and their content items as children. initN reads the
 * current item and the full chapter list from the intent's parcelable extras, initView wires the
 * header and the menu, and initData loads the current item's link and expands every chapter.
 * bookContent is the current item: picking a child replaces it, and the menu's disabled row, the
 * share button's visibility and the share dialog all read it.
 */
package com.solvador.app.activities;

import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvador.app.R;
import com.solvador.app.dialogs.ShareDialog;
import com.solvador.app.net.model.response.PocketbookFirstResp;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.views.MyWebViewLayout;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class PocketBookDetailActivity2 extends NoTitleBaseActivity implements View.OnClickListener {

    private MyWebViewLayout mWebview;
    private ImageButton procket_book_detail_menu_imbtn, procket_book_detail_back_imbtn, procket_book_detail_share_imbtn;
    private TextView procket_book_detail_title_text;
    private ExpandableListView elv_procketbook_detail_menu;
    private PocketbookFirstResp.BookChaptersBean.BookcontentBean bookContent;
    private DrawerLayout procket_booke_detail_drawlayout;

    /**
     * initN replaces this empty list with the intent's list, which may be null; initData checks
     * for that before using it.
     */
    private List<PocketbookFirstResp.BookChaptersBean> list = new ArrayList<>();
    /**
     * The adapter reads the list field on every call, so it sees the list assigned in initN.
     * getGroup and getChild return null and every id is 0, while the click listener below works
     * only with the group and child positions.
     */
    private BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public int getChildrenCount(int i) {
            return list.get(i).getBookcontent().size();
        }

        @Override
        public Object getGroup(int i) {
            return null;
        }

        @Override
        public Object getChild(int i, int i1) {
            return null;
        }

        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Rows are inflated only when there is no recycled view to reuse.
                view = View.inflate(PocketBookDetailActivity2.this, R.layout.item_pocketbook_group, null);
            }
            TextView tv_pocketbook_group = (TextView) view.findViewById(R.id.tv_pocketbook_group);
            tv_pocketbook_group.setText(list.get(i).getChaptername());
            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, final ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(PocketBookDetailActivity2.this, R.layout.item_pocketbook_content_title, null);
            }
            TextView tv_pocketbook_content_title = (TextView) view.findViewById(R.id.tv_pocketbook_content_title);
            PocketbookFirstResp.BookChaptersBean.BookcontentBean bean = list.get(i).getBookcontent().get(i1);
            // The row whose content name equals the current item's name is disabled, which marks
            // it as the one showing. The match is by name, so items that share a name are all
            // disabled together.
            tv_pocketbook_content_title.setEnabled(!bookContent.getContentname().contentEquals(bean.getContentname()));
            tv_pocketbook_content_title.setText(bean.getContentname());
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }
    };

    @Override
    protected void initN() {
        LogUtils.e("xxxxxxxxxxxx----", "PocketBookDetailActivity2");
        bookContent = getIntent().getParcelableExtra("pocketbook_cell");
        list = getIntent().getParcelableArrayListExtra("pocketbook_cell_list");
        setContentView(R.layout.activity_procketbook_detail_2);
    }

    @Override
    protected void initView() {
        procket_book_detail_back_imbtn = (ImageButton) findViewById(R.id.procket_book_detail_back_imbtn);
        procket_book_detail_title_text = (TextView) findViewById(R.id.procket_book_detail_title_text);
        procket_booke_detail_drawlayout = (DrawerLayout) findViewById(R.id.procket_booke_detail_drawlayout);
        procket_book_detail_share_imbtn = (ImageButton) findViewById(R.id.procket_book_detail_share_imbtn);
        // The share button is hidden when the current item has no share title, and it keeps its
        // space in the header.
        procket_book_detail_share_imbtn.setVisibility(StringUtils.isEmpty(bookContent.getSharettl()) ? View.INVISIBLE : View.VISIBLE);
        elv_procketbook_detail_menu = (ExpandableListView) findViewById(R.id.elv_procketbook_detail_menu);
        mWebview = (MyWebViewLayout) findViewById(R.id.procket_book_detail_webview);
        procket_book_detail_menu_imbtn = (ImageButton) findViewById(R.id.procket_book_detail_menu_imbtn);
        // Each title the page reports replaces the header title.
        mWebview.setReceivedTitleListner(new MyWebViewLayout.OnReceivedTitleListner() {

            @Override
            public void onReceivedTitle(String title) {
                procket_book_detail_title_text.setText(title);
            }
        });

        // Returning true consumes the click, so the default collapse toggle never runs and groups
        // stay open.
        elv_procketbook_detail_menu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // 分组始终展开，点击分组不做处理
                return true;
            }
        });

        elv_procketbook_detail_menu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                procket_booke_detail_drawlayout.closeDrawers();
                // The tapped child becomes the current item; share visibility is recomputed and
                // its link loaded.
                bookContent = list.get(i).getBookcontent().get(i1);
                procket_book_detail_share_imbtn.setVisibility(StringUtils.isEmpty(bookContent.getSharettl()) ? View.INVISIBLE : View.VISIBLE);
                mWebview.loadUrl(bookContent.getLnkurl());
                // Redraws the rows so the disabled marker moves to the new current item.
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        // Same slide effect as the chapter list screen: the main content moves left by the drawer
        // width times the slide fraction.
        procket_booke_detail_drawlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {//侧拉过程的回调 view是drawLayout的子view，会根据侧滑而左右移动，v[0-1]，表示移动位置，0左边未展现，1右边未隐藏
                View content = procket_booke_detail_drawlayout.getChildAt(0);
                ViewHelper.setTranslationX(content, -view.getMeasuredWidth() * v);
                ViewHelper.setPivotX(content, content.getMeasuredWidth());
                ViewHelper.setPivotY(content, content.getMeasuredHeight() / 2);
                content.invalidate();
            }

            @Override
            public void onDrawerOpened(View view) {//打开时的回调

            }

            @Override
            public void onDrawerClosed(View view) {//关闭时的回调

            }

            @Override
            public void onDrawerStateChanged(int i) {//过程状态的改变回调  有3种状态：STATE_DRAGGING（拖拽中），STATE_SETTLING（自动化滑动中,例如手指松开后，自动关闭或打开）,STATE_IDLE（空闲状态，侧拉结束或者未侧拉时）
            }
        });

        // All three buttons share the activity as listener; onClick tells them apart by view id.
        procket_book_detail_menu_imbtn.setOnClickListener(this);
        procket_book_detail_back_imbtn.setOnClickListener(this);
        procket_book_detail_share_imbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.procket_book_detail_menu_imbtn:
                procket_booke_detail_drawlayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.procket_book_detail_back_imbtn:
                // Back goes through onBackPressed, which here only finishes the activity.
                onBackPressed();
                break;
            case R.id.procket_book_detail_share_imbtn:
                // Share title is checked again here before any dialog is built.
                if (!TextUtils.isEmpty(bookContent.getSharettl())) {
                    // The dialog gets the current item's share title, picture, description and
                    // link.
                    new ShareDialog(this, bookContent.getSharettl(), bookContent.getSharepic(), bookContent.getSharedes(), bookContent.getLnkurl(), null).show();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // With no current item in the intent the WebView loads nothing.
        if (bookContent != null) {
            mWebview.loadUrl(bookContent.getLnkurl());
        }
        if (list != null && list.size() > 0) {
            // The adapter is attached only when chapters exist, and each group is then expanded,
            // from 0 to size - 1.
            elv_procketbook_detail_menu.setAdapter(adapter);
            for (int i = 0; i < list.size(); i++) {
                elv_procketbook_detail_menu.expandGroup(i);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
