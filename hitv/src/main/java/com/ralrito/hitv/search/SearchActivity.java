/*
 * Screen where the user types a search keyword or taps a past one to open search results. A
 * keyword is submitted from the button or the keyboard action. It is stored through
 * SearchHistoryUtils, the history is reloaded, and ArticleActionDispatcher then opens the result
 * screen. History lives in historyList, which the adapter shares, so refreshHistory changes what
 * the grid shows and hides the whole history section when it is empty. Each user action logs a
 * statistics event before acting, and each resume refocuses the input and raises the soft keyboard
 * after a delay.
 */
package com.ralrito.hitv.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrito.hitv.R;
import com.ralrito.hitv.api.SearchHistoryUtils;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.activity.ToolbarSubActivity;
import com.ralrito.hitv.common.ui.widget.HiTVDialogView;
import com.ralrito.hitv.statistics.StatisticsEventCodes;

import java.util.ArrayList;

public class SearchActivity extends ToolbarSubActivity implements BaseQuickAdapter.OnItemClickListener, TextView.OnEditorActionListener {

    private EditText keywordInput;
    private LinearLayout historyLayout;
    private RecyclerView historyRecycler;
    /**
     * The adapter is built on this same list instance, so refreshHistory clears and refills it in
     * place rather than replacing it.
     */
    private ArrayList<String> historyList = new ArrayList<String>();
    private SearchHistoryAdapter historyAdapter;

    /**
     * Launches the screen with no extras, since it starts empty and reads history itself.
     */
    public static void start(Context callerContext){
        Intent intent = new Intent(callerContext, SearchActivity.class);
        callerContext.startActivity(  intent);
    }

    @Override
    protected void initToolbar() {
        //设置 Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_search);
        // Uses the search layout's own toolbar, then removes its shadow and title while keeping
        // the up button.
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {

            getSupportActionBar().setElevation(0.0F);

        }
        //显示 默认返回按钮
        if ( getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    @Override
    protected String getActivityDefaultTitle() {
        // The title is hidden in initToolbar, so no default title is supplied.
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views and the adapter must exist before refreshHistory, which uses historyLayout and
        // historyAdapter.
        initViews();
        refreshHistory();
        StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.EVENT_CODE_18,"");

    }


    private void initViews() {
        keywordInput = (EditText) findViewById(R.id.text_search_keyword);
        historyLayout = (LinearLayout) findViewById(R.id.layout_search_history);
        historyRecycler = (RecyclerView) findViewById(R.id.recyclerview_search_history);
        historyAdapter = new SearchHistoryAdapter(historyList);

        // History entries are laid out in two columns.
        historyRecycler.setLayoutManager( new GridLayoutManager(this,2));
        historyRecycler.setAdapter( historyAdapter);
        historyAdapter.setOnItemClickListener( this);

        findViewById(R.id.btn_search_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the raw input, even when blank, before submitSearch checks it.
                StatisticsUtils.getInstance().insert(SearchActivity.this, StatisticsEventCodes.EVENT_CODE_31,keywordInput.getText().toString());
                submitSearch();

            }
        });

        findViewById(R.id.btn_clear_search_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.getInstance().insert(SearchActivity.this, StatisticsEventCodes.EVENT_CODE_32,"");
                showClearHistoryDialog();
            }
        });
        keywordInput.setOnEditorActionListener( this);
    }

    /**
     * Only the confirm button clears the stored history and reloads the list, and an empty list
     * hides the history section. Cancel leaves everything as it was.
     */
    private void showClearHistoryDialog() {
        new HiTVDialogView(){
            @Override
            public void ok(View v) {
                SearchHistoryUtils.clearSearchHistory(SearchActivity.this);
                refreshHistory();
            }
            @Override
            public void no(View v) {

            }
        }.showDialogWithTwoButton( this, getString( R.string.info_clear_search_history_confirm));
    }

    /**
     * Reloads history from storage into the shared list. For example, three stored entries give a
     * visible section with three items. Zero entries hide the section without calling setNewData,
     * and the adapter still holds the same, now empty, list.
     */
    private void refreshHistory(){
        historyList.clear();
        historyList.addAll( SearchHistoryUtils.getSearchHistory( SearchActivity.this));
        if( historyList.size() == 0){
            historyLayout.setVisibility(View.GONE);
        }else {
            historyLayout.setVisibility(View.VISIBLE);
            historyAdapter.setNewData(historyList);
        }
    }

    private void submitSearch(){
        // The emptiness test trims, so input of only spaces counts as empty. A non-blank keyword
        // is stored and searched untrimmed, so "  news " keeps its spaces.
        if(keywordInput.getText().toString().trim().length()> 0) {
            SearchHistoryUtils.addSearchHistory(SearchActivity.this, keywordInput.getText().toString());
            // Refreshing before leaving means the new keyword is already listed when the user
            // comes back.
            refreshHistory();
            //跳转
            ArticleActionDispatcher.getInstance().openSearchResult(this,keywordInput.getText().toString());
        }else {
            Toast.makeText(this,"请输入关键字",Toast.LENGTH_SHORT).show();
            // Clears any whitespace left in the field after the toast prompt.
            keywordInput.setText("");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the IME send or done actions, or a hardware Enter on key-down only, so the
        // key-up of the same press does not submit a second time.
        if( actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || ( event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() ==KeyEvent.ACTION_DOWN)){
            StatisticsUtils.getInstance().insert(SearchActivity.this, StatisticsEventCodes.EVENT_CODE_31,keywordInput.getText().toString());
            submitSearch();
        }
        // Always returns false, so the action is not consumed and the editor's default handling
        // still runs.
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes historyList directly, which is valid because the adapter shows that
        // same list. Tapping a history entry does not add it to history again.
        StatisticsUtils.getInstance().insert(SearchActivity.this, StatisticsEventCodes.EVENT_CODE_33,historyList.get( position));
        ArticleActionDispatcher.getInstance().openSearchResult( this,historyList.get( position));
    }

    @Override
    protected void onResume() {
        super.onResume();
        keywordInput.setFocusable(true);
        keywordInput.requestFocus();
        // Puts the cursor after any existing text so that typing continues the previous keyword.
        keywordInput.setSelection(keywordInput.getText().length());
        // The keyboard request waits 300 ms after focus is requested.
        showSoftInputDelayed(keywordInput, this,300);
    }


    private void showSoftInputDelayed(final View view,final Context context, long delayMillis){
        // The Handler binds to the calling thread's looper, which is the main thread when called
        // from onResume.
        Handler mHandler = new Handler();
        mHandler.postDelayed( new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view,InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMillis);
    }
}
