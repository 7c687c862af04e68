/*
 * Shows a paged list of member profiles, searched either by sort and filter choices or by a typed
 * keyword, and lets the user greet or follow each member. The sort and filter choices live in
 * SharedPrefUtil under two position keys. The drop-down popups write them and loadData reads them,
 * turning index i into request value i+1. Keyword searches go through loadKeywordPage, and both
 * paths share pageReply, which replaces the list on page 1 and appends on later pages. The page
 * field and mKeyword together decide what load-more fetches next. When a greeting is refused, one
 * of two reusable upgrade popups opens and dims the window until onDismiss restores it.
 */
package com.evderel.activity.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.evderel.EvdeRelApp;
import com.evderel.R;
import com.evderel.activity.find.welfare.MemberPowerDetailActivity;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.base.MyBaseAdapter;
import com.evderel.bean.AttentionBean;
import com.evderel.fragment.find.FastBlur;
import com.evderel.http.Http;
import com.evderel.http.api.MainAPI;
import com.evderel.http.api.MessageAPI;
import com.evderel.javabean.main.SearchPeopleBean;
import com.evderel.javabean.message.MessageSendState;
import com.evderel.util.CommonUtil;
import com.evderel.util.SharedPrefUtil;
import com.evderel.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for clicks, popup dismissal, pull-to-refresh, the keyboard search
 * action and list row taps, so one onClick switch serves views from the main layout and from the
 * two upgrade popups alike.
 */
public class SearchActivity extends Activity implements View.OnClickListener, PopupWindow.OnDismissListener,
        PullToRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    private ImageView iv_back;
    private TextView paixu;
    private TextView tiaojian;
    /**
     * Filter labels; the row at index i is sent as search_condition i+1.
     */
    private List<String> TiaoJian;
    /**
     * Sort labels; the row at index i is sent as orderby i+1, so the third entry becomes 3.
     */
    private List<String> PaiXu;
    /**
     * One flag per PaiXu row marking the highlighted choice; this same list object is handed to
     * PopupWindowAdapter1, so changes here show on its next redraw.
     */
    private List<Boolean> flag1;
    /**
     * One flag per TiaoJian row, shared by reference with PopupWindowAdapter2 in the same way as
     * flag1.
     */
    private List<Boolean> flag2;
    /**
     * Upgrade prompt built once in initView around mPopupwindowlayout and reused by
     * showPop1(String, String), so its views keep whatever the previous call set.
     */
    private PopupWindow mSixinWindow;
    private MyBaseAdapter mPopupWindowAdapter1;
    private MyBaseAdapter mPopupWindowAdapter2;
    private View mPopupwindowlayout;
    private View mPopupwindowlayout2;
    /**
     * Shade shown behind the sort and filter drop-downs; each dismissal hides it again through
     * handler.
     */
    private View mGrayLayout;
    /**
     * Second upgrade prompt, built once around mPopupwindowlayout2 and reused by showPop2(String).
     */
    private PopupWindow mSixinWindow2;
    private EditText mSvSearch;
    private TextView mTvCancelSearch;
    private PullToRefreshLayout mRefresh;
    /**
     * Rows behind MyAdapter, cleared when page 1 arrives and extended by later pages.
     */
    private List<SearchPeopleBean.ListBean> mData;
    private BaseAdapter mAdapter;
    /**
     * Last page number requested; load-more pre-increments it, and a failed reply may step it
     * back.
     */
    private int page = 1;
    /**
     * Null means the list comes from the sort and filter choices; any non-null value, even empty
     * text, keeps load-more in keyword mode.
     */
    private String mKeyword;
    private MainAPI mMainAPI;

    /**
     * Sets or clears only the translucent status bar bit and leaves every other window flag as it
     * was; onCreate calls it only on KitKat or later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) { // 设置沉浸式
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        initView();
    }

    /**
     * ListView inside the pull-to-refresh layout, showing mData through MyAdapter.
     */
    ListView content_search;

    private void initView() {
        // Both choices start as none (-1) on every launch, so the first loadData sends neither
        // orderby nor search_condition, whatever an earlier visit stored.
        SharedPrefUtil.putInt(this,"position_selecteditem_gv_popupwindow1",-1);
        SharedPrefUtil.putInt(this,"position_selecteditem_gv_popupwindow2",-1);
        paixu = (TextView) findViewById(R.id.paixu);
        tiaojian = (TextView) findViewById(R.id.tiaojian);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        content_search = (ListView) findViewById(R.id.lv_pulltofresh);
        mGrayLayout = findViewById(R.id.gray_layout);
        paixu.setOnClickListener(this);
        tiaojian.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        mGrayLayout.setOnClickListener(this);

        mSvSearch = (EditText) findViewById(R.id.et_search);
        mTvCancelSearch = (TextView) findViewById(R.id.tv_cancelsearch);
        mSvSearch.setOnEditorActionListener(this);
        mTvCancelSearch.setOnClickListener(this);

        // The two upgrade popups are created once here; their layouts are refilled each time they
        // are shown.
        mPopupwindowlayout = View.inflate(this, R.layout.popupwindowlayout, null);
        mSixinWindow = new PopupWindow(mPopupwindowlayout, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // This activity is the dismiss listener of all four popups, so any dismissal hides the
        // shade and restores full window opacity.
        mSixinWindow.setOnDismissListener(this);

        mPopupwindowlayout2 = View.inflate(this, R.layout.popupwindowlayout2, null);
        mSixinWindow2 = new PopupWindow(mPopupwindowlayout2, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mSixinWindow2.setOnDismissListener(this);

        // Order matters: each label's index plus one is the code sent to the server.
        PaiXu = new ArrayList<>();
        TiaoJian = new ArrayList<>();
        PaiXu.add("最新加入");
        PaiXu.add("最近登录");
        PaiXu.add("收入顺序");
        TiaoJian.add("看有照片会员");
        TiaoJian.add("看付费会员");
        TiaoJian.add("看在线会员");

        // The flag lists must stay the same length as the label lists, because the adapters index
        // them by row position.
        flag1 = new ArrayList<>();
        flag2 = new ArrayList<>();
        flag1.add(true);
        flag1.add(false);
        flag1.add(false);
        flag2.add(true);
        flag2.add(false);
        flag2.add(false);

        mRefresh = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mData = new ArrayList<>();
        mAdapter = new MyAdapter();
        content_search.setAdapter(mAdapter);
        content_search.setOnItemClickListener(this);
        mRefresh.setOnRefreshListener(this);

        // Loads page 1 by conditions at once; with both choices at -1 this is an unfiltered list
        // in the server's default order.
        mMainAPI = Http.getInstance().create(MainAPI.class);
        loadData(1);
    }

    /**
     * Requests one page of ten by the stored sort and filter choices, and pageReply(page) then
     * clears or appends the rows. The parameter hides the page field, hence the qualified name
     * below.
     */
    private void loadData(final int page) {
        if (page == 1) {
            // Page 1 leaves keyword mode, so a later load-more follows the conditions rather than
            // the last typed word.
            mKeyword = null;
            // 确定 and refresh load page 1, so the next load-more must ask for page 2.
            SearchActivity.this.page = 1;
        }
        Map<String, Integer> map = new HashMap<>();
        // Read at request time, so the values include a row clicked in a drop-down before the user
        // pressed cancel.
        int sp1 = SharedPrefUtil.getInt(this, "position_selecteditem_gv_popupwindow1", -1);
        int sp2 = SharedPrefUtil.getInt(this, "position_selecteditem_gv_popupwindow2", -1);
        map.put("pagesize", 10);
        map.put("pageno", page);
        map.put("myuserid", EvdeRelApp.getUserId());
        // Index i maps to code i+1: sort index 1 sends orderby 2, and filter index 0 sends
        // search_condition 1. search_condition is added whenever sp2 is set, in either branch.
        if (sp1!=-1) {
            map.put("orderby",sp1+1);
            if(sp2!=-1){
                map.put("search_condition",sp2+1);
            }

        }else {
            if (sp2!=-1){
                map.put("search_condition",sp2+1);
            }
        }
        mMainAPI.searchPeople(map).enqueue(pageReply(page));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_search: // 搜索框
                mTvCancelSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancelsearch: // 取消
                mTvCancelSearch.setVisibility(View.GONE);
                break;
            case R.id.paixu:// 排序
                // The tapped tab turns red and the other turns grey, then the drop-down opens and
                // the shade appears.
                paixu.setTextColor(Color.RED);
                tiaojian.setTextColor(Color.rgb(0x66, 0x66, 0x66));
                showPop1(paixu);
                mGrayLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tiaojian:// 条件
                paixu.setTextColor(Color.rgb(0x66, 0x66, 0x66));
                tiaojian.setTextColor(Color.RED);
                showPop2(paixu);
                mGrayLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel:// 私信弹窗 取消
                // Dismissing runs onDismiss, which puts the window opacity back to full.
                mSixinWindow.dismiss();
                break;
            case R.id.cancel2:
                mSixinWindow2.dismiss();
                break;
            case R.id.lijikaitong2: {
                // These fixed extras open the lowest tier's detail screen, the same extras
                // showPop1(String, String) sends for step 1 or 2.
                Intent intentLijikaitong2 = new Intent(this, MemberPowerDetailActivity.class);
                intentLijikaitong2.putExtra("type", "1");
                intentLijikaitong2.putExtra("member", "珍珠");
                startActivity(intentLijikaitong2);
            }
            break;

            default:
                break;
        }
    }


    /**
     * The sort and filter drop-downs are rebuilt on every tap; these fields hold the latest
     * instances so their buttons can dismiss them.
     */
    PopupWindow popupWindow1;
    PopupWindow popupWindow2;
    View contentView1;
    View contentView2;
    ListView listAge1;
    ListView listAge2;

    /**
     * Builds a fresh sort drop-down under the given view. Picking a row stores it in
     * SharedPrefUtil at once, and only the sure button reloads. Cancel closes without reloading,
     * but the stored choice stays in place for the next load.
     */
    public void showPop1(View view) {
        contentView1 = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        // The last argument makes the window focusable, so it takes key input while it is open.
        popupWindow1 = new PopupWindow(contentView1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow1.setOnDismissListener(this);
        popupWindow1.setTouchable(true);
        popupWindow1.setOutsideTouchable(false);
        // Returning false lets every touch reach the popup's own views.
        popupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        listAge1 = (ListView) contentView1.findViewById(R.id.contentList);
        listAge1.setDividerHeight(0);
        listAge1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is stored first, then the single true flag moves to the clicked row
                // so the adapter repaints it red.
                SharedPrefUtil.remove(SearchActivity.this, "position_selecteditem_gv_popupwindow1");
                SharedPrefUtil.putInt(SearchActivity.this, "position_selecteditem_gv_popupwindow1", position);
                // After the loop exactly one flag is true; clicking row 2 gives [false, false,
                // true].
                for (int i = 0; i < flag1.size(); i++) {
                    if (i == position) {
                        flag1.set(i, true);
                    } else {
                        flag1.set(i, false);
                    }
                    mPopupWindowAdapter1.notifyDataSetChanged();
                }
            }
        });
        // Passes the stored index and the shared flag1 list. With -1 stored, drawing row 0 writes
        // 0 under the sort key, so opening this popup and cancelling makes the next load send
        // orderby 1.
        mPopupWindowAdapter1 = new PopupWindowAdapter1(this, PaiXu, SharedPrefUtil.getInt(SearchActivity.this, "position_selecteditem_gv_popupwindow1", -1), flag1);
        listAge1.setAdapter(mPopupWindowAdapter1);

        Button button1 = (Button) contentView1.findViewById(R.id.cancel);
        Button button2 = (Button) contentView1.findViewById(R.id.sure);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGrayLayout.setVisibility(View.GONE);
                popupWindow1.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGrayLayout.setVisibility(View.GONE);
                // loadData(1) reads the stored choices and replaces the list; it also ends any
                // keyword search.
                loadData(1);
                popupWindow1.dismiss();
            }
        });

        popupWindow1.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_popupwindow));
        popupWindow1.showAsDropDown(view);
    }

    /**
     * Works like showPop1(View) for the filter list, storing under the second key and updating
     * flag2.
     */
    public void showPop2(View view) {
        contentView2 = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        popupWindow2 = new PopupWindow(contentView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow2.setOnDismissListener(this);
        popupWindow2.setTouchable(true);
        popupWindow2.setOutsideTouchable(false);
        popupWindow2.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        listAge2 = (ListView) contentView2.findViewById(R.id.contentList);
        listAge2.setDividerHeight(0);
        listAge2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPrefUtil.remove(SearchActivity.this, "position_selecteditem_gv_popupwindow2");
                SharedPrefUtil.putInt(SearchActivity.this, "position_selecteditem_gv_popupwindow2", position);
                for (int i = 0; i < flag2.size(); i++) {
                    if (i == position) {
                        flag2.set(i, true);
                    } else {
                        flag2.set(i, false);
                    }
                    mPopupWindowAdapter2.notifyDataSetChanged();
                }
            }
        });
        // With -1 stored, drawing row 0 writes 0 under the filter key, so opening this popup and
        // cancelling makes the next load send search_condition 1.
        mPopupWindowAdapter2 = new PopupWindowAdapter2(this, TiaoJian, SharedPrefUtil.getInt(SearchActivity.this, "position_selecteditem_gv_popupwindow2", -1), flag2);
        listAge2.setAdapter(mPopupWindowAdapter2);
        Button button1 = (Button) contentView2.findViewById(R.id.cancel);
        Button button2 = (Button) contentView2.findViewById(R.id.sure);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGrayLayout.setVisibility(View.GONE);
                popupWindow2.dismiss();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGrayLayout.setVisibility(View.GONE);
                // Reloads page 1 with the stored filter and sort choices together.
                loadData(1);
                popupWindow2.dismiss();
            }
        });
        popupWindow2.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_popupwindow));
        popupWindow2.showAsDropDown(view);
    }

    /**
     * Created with the activity, so it runs on the thread that built it; onDismiss posts an empty
     * message, and the shade is hidden when that message is handled.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mGrayLayout.setVisibility(View.GONE);
            super.handleMessage(msg);
        }
    };
    @Override
    public void onDismiss() {
        handler.sendEmptyMessage(0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        loadData(1);
        page = 1;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        if (mKeyword != null) {
            loadKeywordPage(++page);
        } else {
            loadData(++page);
        }
    }

    /**
     * Sends page size 10, the page, the user's own id and mKeyword, and hands the reply to the
     * same pageReply used by condition search.
     */
    private void loadKeywordPage(final int page) {
        mMainAPI.searchPeople2(10, page, EvdeRelApp.getUserId(), mKeyword).enqueue(pageReply(page));
    }

    /** The reply to a search page, whether by conditions or by keyword. */
    private Callback<SearchPeopleBean> pageReply(final int page) {
        // The page is captured per request, so each reply knows whether to replace or append,
        // whatever happens to the field later.
        return new Callback<SearchPeopleBean>() {
            @Override
            public void onResponse(Call<SearchPeopleBean> call, Response<SearchPeopleBean> response) {
                // With no body nothing is shown or changed, and page is not stepped back.
                if (response.body() == null) {
                    return;
                }
                // Page 1 replaces the rows and any later page appends, so pages are added in the
                // order their replies arrive.
                if (page == 1) {
                    mData.clear();
                }
                mData.addAll(response.body().getList());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<SearchPeopleBean> call, Throwable t) {
                Toast.makeText(SearchActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                // Steps back only if no newer load moved the counter meanwhile: a failed page 3
                // with page still 3 sets it to 2, so the next load-more asks for 3 again. A failed
                // page 1 changes nothing.
                if (page > 1 && SearchActivity.this.page == page) {
                    SearchActivity.this.page = page - 1;
                }
            }
        };
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) // 按了软键盘的搜索键
        {
            InputMethodManager imm = (InputMethodManager) mSvSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard of whichever view has focus before the query starts.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // An empty box gives an empty keyword, which is still non-null, so later load-mores
            // stay in keyword mode.
            mKeyword = mSvSearch.getText().toString();
            // Reset before the request so the next load-more asks for page 2.
            page = 1;
            loadKeywordPage(1);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("userid", mData.get(position).getUserid());
        startActivity(intent);
    }

    /**
     * Shows mData as one search_item row per member and wires up each row's greet and follow
     * controls.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(SearchActivity.this, R.layout.search_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Glide.with(SearchActivity.this).load(mData.get(position).getUpic()).into(viewHolder.mIvUserHead);
            viewHolder.mIvUserStep.setImageResource(CommonUtil.getLevelImage(mData.get(position).getStep()));
            viewHolder.mTvUserName.setText(mData.get(position).getUsername());
            // An age or height of "0" hides that field; its text is still set below.
            if (mData.get(position).getAge().equals("0")) {
                viewHolder.mTvUserAge.setVisibility(View.GONE);
            } else {
                viewHolder.mTvUserAge.setVisibility(View.VISIBLE);
            }
            if (mData.get(position).getMyheight().equals("0")) {
                viewHolder.mTvUserHeight.setVisibility(View.GONE);
            } else {
                viewHolder.mTvUserHeight.setVisibility(View.VISIBLE);
            }
            viewHolder.mTvUserAge.setText(mData.get(position).getAge() + "岁");
            viewHolder.mTvUserHeight.setText(mData.get(position).getMyheight() + "cm");
            viewHolder.mTvPicCount.setText(mData.get(position).getPicnum());
            List<String> labelList = mData.get(position).getLabel_list();
            // Builds a new label adapter on each bind; GvAdapter shows at most the first three
            // labels.
            viewHolder.mGv.setAdapter(new GvAdapter(SearchActivity.this, labelList));
            viewHolder.mGv.setHorizontalSpacing(1);

            // The button text comes from the server's yes flag, and later clicks read that text
            // back as the row's state.
            if (mData.get(position).getIf_attention().equals("yes")) { // 是否关注
                viewHolder.mTvIfAttention.setText("已关注");
                viewHolder.ivIfAttention.setImageResource(R.mipmap.yiguanzhu);
            } else {
                viewHolder.mTvIfAttention.setText("关注TA");
                viewHolder.ivIfAttention.setImageResource(R.mipmap.guanzhu);
            }

            if (mData.get(position).getIf_greet().equals("yes")) {
                viewHolder.mTvIfGreet.setText("已打招呼");
            } else {
                viewHolder.mTvIfGreet.setText("打招呼");
            }

            // 打招呼
            final ViewHolder holder = viewHolder;
            // The label text is the state: once a row reads as greeted, a click sends no request.
            viewHolder.mRlIfGreet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.mTvIfGreet.getText().toString().equals("已打招呼")) {
                        Toast.makeText(SearchActivity.this, "您已经打过招呼了，不用重复打招呼", Toast.LENGTH_SHORT).show();
                    } else {
                        // The server call records the greeting, and only when returnvalue is
                        // "true" is the same text also sent through the chat SDK and the row
                        // marked greeted. Integer.parseInt needs the member id to be numeric.
                        Http.getInstance().create(MessageAPI.class).sendMseeage(EvdeRelApp.getUserId(),
                                Integer.parseInt(mData.get(position).getUserid()), "你好，很高兴认识您", null).enqueue(new Callback<MessageSendState>() {
                            @Override
                            public void onResponse(Call<MessageSendState> call, Response<MessageSendState> response) {
                                if (response.body() == null) {
                                    return;
                                }
                                if (response.body().getReturnvalue().equals("true")) {
                                    EMMessage message = EMMessage.createTxtSendMessage("你好，很高兴认识您",
                                            mData.get(position).getHx_userid());
                                    EMClient.getInstance().chatManager().sendMessage(message);
                                    holder.mTvIfGreet.setText("已打招呼");
                                } else {
                                    // When the server refuses and the user's own stored step is
                                    // not 1, the upgrade prompt shows only if the member's step is
                                    // higher; own step 3 against the member's 5 opens showPop1
                                    // with step 5, while an equal or lower step shows nothing.
                                    if (!SharedPrefUtil.getString(SearchActivity.this, "step", null).equals("1")) {
                                        if (Integer.valueOf(mData.get(position).getStep()) > Integer.valueOf(SharedPrefUtil.getString(SearchActivity.this, "step", null))) { // 可以显示升级
                                            showPop1(mData.get(position).getUpic(), mData.get(position).getStep());
                                        }

                                    } else {
                                        // When the user's own step is 1, a step 1 member gets the
                                        // second prompt and any other step gets the first.
                                        if (mData.get(position).getStep().equals("1")) {
                                            showPop2(mData.get(position).getUpic());
                                        } else { // 可以显示升级
                                            showPop1(mData.get(position).getUpic(), mData.get(position).getStep());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<MessageSendState> call, Throwable t) {

                            }
                        });
                    }
                }
            });

            // 关注
            viewHolder.mRlIfAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the Integer unboxes, so the two ids compare by value; trying to follow
                    // oneself shows a toast and sends nothing.
                    if (EvdeRelApp.getUserId() != Integer.valueOf(mData.get(position).getUserid())) {
                        if (holder.mTvIfAttention.getText().toString().equals("关注TA")) {
                            // Action 1 follows; action 2 below unfollows.
                            mMainAPI.attention(EvdeRelApp.getUserId(),
                                    Integer.valueOf(mData.get(position).getUserid()), 1, "").enqueue(new Callback<AttentionBean
                                    >() {
                                @Override
                                public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                                    Toast.makeText(SearchActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(Call<AttentionBean> call, Throwable t) {

                                }
                            });

                            // The label flips as soon as the request is queued, before any reply,
                            // and stays flipped whatever the reply.
                            holder.mTvIfAttention.setText("已关注");
                            holder.ivIfAttention.setImageResource(R.mipmap.yiguanzhu);
                        } else {
                            mMainAPI.attention(EvdeRelApp.getUserId(),
                                    Integer.valueOf(mData.get(position).getUserid()), 2, "").enqueue(new Callback<AttentionBean
                                    >() {
                                @Override
                                public void onResponse(Call<AttentionBean> call, Response<AttentionBean> response) {
                                    Toast.makeText(SearchActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(Call<AttentionBean> call, Throwable t) {

                                }
                            });

                            holder.mTvIfAttention.setText("关注TA");
                            holder.ivIfAttention.setImageResource(R.mipmap.guanzhu);
                        }
                    } else {
                        Toast.makeText(SearchActivity.this, "不可以自己关注自己哦", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so a recycled row skips the lookups.
         */
        private class ViewHolder {
            private ImageView mIvUserHead;
            private ImageView mIvUserStep;
            private TextView mTvUserName;
            private TextView mTvUserAge;
            private TextView mTvUserHeight;
            private GridView mGv;
            private TextView mTvPicCount;
            private TextView mTvIfGreet;
            private TextView mTvIfAttention;
            private RelativeLayout mRlIfGreet;
            private RelativeLayout mRlIfAttention;
            private ImageView ivIfAttention;

            public ViewHolder(View view) {
                mIvUserHead = (ImageView) view.findViewById(R.id.iv_usericon_search);
                mIvUserStep = (ImageView) view.findViewById(R.id.iv_search_step);
                mTvUserName = (TextView) view.findViewById(R.id.tv_search_name);
                mTvUserAge = (TextView) view.findViewById(R.id.tv_search_age);
                mTvUserHeight = (TextView) view.findViewById(R.id.tv_search_height);
                mTvIfGreet = (TextView) view.findViewById(R.id.tv_search_ifgreet);
                mTvIfAttention = (TextView) view.findViewById(R.id.tv_search_ifattention);
                mTvPicCount = (TextView) view.findViewById(R.id.tv_search_piccount);
                mGv = (GridView) view.findViewById(R.id.gv_search_label);
                mRlIfGreet = (RelativeLayout) view.findViewById(R.id.rl_search_greet);
                mRlIfAttention = (RelativeLayout) view.findViewById(R.id.rl_search_attention);
                ivIfAttention = (ImageView) view.findViewById(R.id.iv_search_ifattention);
            }
        }

        /**
         * Inflates a fresh label view for every position, without reusing convertView.
         */
        private class GvAdapter extends MyBaseAdapter {
            public GvAdapter(Context context, List list) {
                super(context, list);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = View.inflate(mContext, R.layout.item_gv_search_label, null);
                TextView label = (TextView) view.findViewById(R.id.tv_label_item_gv_search);
                label.setText((String) mList.get(position));
                // Rows past index 2 are set to GONE, so at most three labels appear; with five
                // labels, indices 3 and 4 are hidden.
                if (position > 2) {
                    label.setVisibility(View.GONE);
                }
                return view;
            }
        }
    }

    /**
     * Fills and shows the reusable upgrade prompt for a member of the given step, centred on
     * screen with the window dimmed to half opacity until onDismiss. The join button maps step to
     * a type and tier: steps 1 and 2 give type 1, and steps 3 to 6 give step minus one, so step 4
     * sends type 3. Any other step leaves the intent without these extras.
     */
    private void showPop1(String head, final String step) {
        CircleImageView myHead = (CircleImageView) mPopupwindowlayout.findViewById(R.id.myhead);
        CircleImageView hisHead = (CircleImageView) mPopupwindowlayout.findViewById(R.id.hishead);
        ImageView cancel = (ImageView) mPopupwindowlayout.findViewById(R.id.cancel);
        LinearLayout ll = (LinearLayout) mPopupwindowlayout.findViewById(R.id.lijikaitong);
        TextView yellowlevel = (TextView) mPopupwindowlayout.findViewById(R.id.yellolevel);
        TextView level = (TextView) mPopupwindowlayout.findViewById(R.id.level);
        // Routes to onClick's cancel case, which dismisses mSixinWindow.
        cancel.setOnClickListener(this);
        // A new listener replaces the previous one, so the button uses this call's step.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentLijikaitong = new Intent(SearchActivity.this, MemberPowerDetailActivity.class);
                if (step.equals("2") || step.equals("1")) {
                    intentLijikaitong.putExtra("type", "1");
                    intentLijikaitong.putExtra("member", "珍珠");
                }
                if (step.equals("3")) {
                    intentLijikaitong.putExtra("type", "2");
                    intentLijikaitong.putExtra("member", "珊瑚");
                }
                if (step.equals("4")) {
                    intentLijikaitong.putExtra("type", "3");
                    intentLijikaitong.putExtra("member", "翡翠");
                }
                if (step.equals("5")) {
                    intentLijikaitong.putExtra("type", "4");
                    intentLijikaitong.putExtra("member", "钻石");
                }
                if (step.equals("6")) {
                    intentLijikaitong.putExtra("type", "5");
                    intentLijikaitong.putExtra("member", "皇冠");
                }
                startActivity(intentLijikaitong);
            }
        });

        // The user's own picture comes from the stored user_pic; the member's picture is blurred
        // through FastBlur with 30 passed in.
        Glide.with(SearchActivity.this).load(SharedPrefUtil.getString(this, "user_pic", null)).into(myHead);
        Glide.with(SearchActivity.this).load(head).transform(new FastBlur(this, 30)).into(hisHead);
        // Only steps 2 to 6 set the texts; for any other step the reused layout keeps what the
        // last call or the layout itself put there.
        switch (step) {
            case "2":
                yellowlevel.setText("想给珍珠会员发私信");
                level.setText("珍珠会员");
                break;
            case "3":
                yellowlevel.setText("想给珊瑚会员发私信");
                level.setText("珊瑚会员");
                break;
            case "4":
                yellowlevel.setText("想给翡翠会员发私信");
                level.setText("翡翠会员");
                break;
            case "5":
                yellowlevel.setText("想给钻石会员发私信");
                level.setText("钻石会员");
                break;
            case "6":
                yellowlevel.setText("想给皇冠会员发私信");
                level.setText("皇冠会员");
                break;
        }
        // Focusable so the window receives key events while it is shown.
        mSixinWindow.setFocusable(true);
        // Anchored to the activity's root view, centred with no offset.
        mSixinWindow.showAtLocation((View) findViewById(R.id.activity_search), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity; onDismiss sets 1.0 again.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }

    /**
     * Shows the second reusable prompt, used when both users are at step 1. Both of its buttons
     * route to onClick, where lijikaitong2 opens the lowest tier's details.
     */
    private void showPop2(String head) {
        CircleImageView myHead = (CircleImageView) mPopupwindowlayout2.findViewById(R.id.myhead2);
        CircleImageView hisHead = (CircleImageView) mPopupwindowlayout2.findViewById(R.id.hishead2);
        ImageView cancel = (ImageView) mPopupwindowlayout2.findViewById(R.id.cancel2);
        LinearLayout ll = (LinearLayout) mPopupwindowlayout2.findViewById(R.id.lijikaitong2);
        cancel.setOnClickListener(this);
        ll.setOnClickListener(this);

        Glide.with(SearchActivity.this).load(SharedPrefUtil.getString(this, "user_pic", null)).into(myHead);
        Glide.with(SearchActivity.this).load(head).transform(new FastBlur(this, 30)).into(hisHead);
        mSixinWindow2.setFocusable(true);
        mSixinWindow2.showAtLocation((View) findViewById(R.id.activity_search), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }

    /**
     * Draws the sort labels, colouring each red or black from the shared flag list. selectedIndex
     * matters only while it is -1: the first time row 0 is drawn it stores 0 as the sort choice,
     * and after that it no longer writes.
     */
    public class PopupWindowAdapter1 extends MyBaseAdapter {
        private int selectedIndex;
        private List<Boolean> flag;


        public PopupWindowAdapter1(Context context, List list, int selectedIndex, List<Boolean> flag) {
            super(context, list);
            this.selectedIndex = selectedIndex;
            this.flag = flag;
        }

        /**
         * Holds the row view inflated most recently, which is not necessarily the selected one.
         */
        public TextView mTextView;

        /**
         * Colours red whichever row mTextView last held.
         */
        public void itemClick() {
            mTextView.setTextColor(Color.RED);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new view on every call and ignores convertView.
            View view = View.inflate(SearchActivity.this, R.layout.item_lv_popupwindow_search, null);
            mTextView = (TextView) view.findViewById(R.id.tv_type_lv_popupwindow_search);
            mTextView.setText(mList.get(position).toString());
            View header = view.findViewById(R.id.header_lv_popupwindow_search);
            if (selectedIndex == -1 && position == 0) {
                SharedPrefUtil.putInt(SearchActivity.this, "position_selecteditem_gv_popupwindow1", 0);
                selectedIndex = 0;
            }
            if (flag.get(position)) {
                mTextView.setTextColor(Color.RED);
            } else {
                mTextView.setTextColor(Color.BLACK);
            }
            // The last row hides its header view.
            if (position == mList.size() - 1) {
                header.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Works like PopupWindowAdapter1 for the filter labels, writing 0 under the filter key the
     * first time row 0 is drawn with nothing stored.
     */
    public class PopupWindowAdapter2 extends MyBaseAdapter {
        private int selectedIndex;
        private List<Boolean> flag;


        public PopupWindowAdapter2(Context context, List list, int selectedIndex, List<Boolean> flag) {
            super(context, list);
            this.selectedIndex = selectedIndex;
            this.flag = flag;
        }

        /**
         * Holds the filter row view inflated most recently.
         */
        public TextView mTextView;

        public void itemClick() {
            mTextView.setTextColor(Color.RED);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(SearchActivity.this, R.layout.item_lv_popupwindow_search, null);
            mTextView = (TextView) view.findViewById(R.id.tv_type_lv_popupwindow_search);
            mTextView.setText(mList.get(position).toString());
            View header = view.findViewById(R.id.header_lv_popupwindow_search);
            if (selectedIndex == -1 && position == 0) {
                SharedPrefUtil.putInt(SearchActivity.this, "position_selecteditem_gv_popupwindow2", 0);
                selectedIndex = 0;
            }
            if (flag.get(position)) {
                mTextView.setTextColor(Color.RED);
            } else {
                mTextView.setTextColor(Color.BLACK);
            }
            if (position == mList.size() - 1) {
                header.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
