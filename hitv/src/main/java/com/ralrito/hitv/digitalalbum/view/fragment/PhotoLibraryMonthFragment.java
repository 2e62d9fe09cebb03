/*
 * Lists photos grouped by year and month in a vertical RecyclerView with pinned year headers.
 * Every onResume starts a GalleryListLoader, whose callbacks either show the null-state view or
 * deliver a photo list. isNotify compares each delivered list with the previous snapshot, entry by
 * entry, using getFile1024ByteMD5. Only when something differs does
 * setPhotoLibraryMonthFragmentAdapter rebuild listData, the adapter's backing list, into flat
 * year, month and row entries.
 */
package com.ralrito.hitv.digitalalbum.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.gallery.GalleryListLoader;

import com.ralrito.hitv.digitalalbum.R;
import com.ralrito.hitv.digitalalbum.adapter.PhotoLibraryMonthFragmentAdapter;
import com.ralrito.hitv.digitalalbum.object.PhotoLibraryBaseEntity;
import com.ralrito.hitv.digitalalbum.object.PhotoLibraryDayItem;
import com.ralrito.hitv.digitalalbum.object.PhotoLibraryMonthEntity;
import com.ralrito.hitv.digitalalbum.object.YearAndMonthEntity;
import com.ralrito.hitv.digitalalbum.utils.AppConfig;
import com.ralrito.hitv.digitalalbum.utils.DateUtil;
import com.ralrito.hitv.digitalalbum.view.NullStateView;
import com.oushangfeng.pinnedsectionitemdecoration.SmallPinnedHeaderItemDecoration;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class PhotoLibraryMonthFragment extends BaseLazyLoadFragment {

    private final String TAG = "PhotoLibraryMonthFragment";
    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView over listData. listData is cleared and refilled in place, never
     * replaced, so the adapter always sees the current rows.
     */
    PhotoLibraryMonthFragmentAdapter adapter;
    private ArrayList<PhotoLibraryMonthEntity> listData = new ArrayList<>();
    private NullStateView nullStateView;
    private AVLoadingIndicatorView aVLoadingIndicatorView;
    /**
     * Holds the last list that caused a rebuild. noPhoto and noStorage clear it, so the next
     * successful load always rebuilds.
     */
    private List<PhotoLibraryBaseEntity> lastPhotoPathList = new ArrayList<>();


    @Override
    protected void initData() {

    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.digitalalbum_fragment_photo_library_month, null);

        setFindView(view);

        initNullStateView();

        initRecyclerView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up photos that changed while the fragment was away.
        // isNotify keeps an unchanged list from triggering a rebuild.
        getPhotoPathList();
    }

    private void getPhotoPathList() {
        // Each of the four loader callbacks hides this indicator again.
        aVLoadingIndicatorView.show();
        new GalleryListLoader(getContext()){
            @Override
            public void noPermission() {
                // Unlike noPhoto and noStorage, this callback leaves listData and
                // lastPhotoPathList untouched.
                aVLoadingIndicatorView.hide();
                nullStateView.setTextProfiles("照片被禁用，请在设置-隐私中进行开启");
                nullStateView.show();
            }

            @Override
            public void noPhoto() {
                AppConfig.trace(TAG, "暂无照片");
                // Clearing both lists empties the grid and sets lastPhotoPathList.size() to 0, so
                // isNotify returns true on the next delivered list.
                listData.clear();
                lastPhotoPathList.clear();
                adapter.notifyDataSetChanged();
                nullStateView.setTextProfiles(PhotoLibraryMonthFragment.this.getContext().getString(R.string.read_photo_album_fail));
                aVLoadingIndicatorView.hide();
                nullStateView.show();
            }

            @Override
            public void noStorage() {
                AppConfig.trace(TAG, "无存储卡");
                listData.clear();
                lastPhotoPathList.clear();
                adapter.notifyDataSetChanged();
                nullStateView.setTextProfiles(PhotoLibraryMonthFragment.this.getContext().getString(R.string.read_photo_album_fail));
                aVLoadingIndicatorView.hide();
                nullStateView.show();
            }

            @Override
            public void getPhotoPathList(List<PhotoLibraryBaseEntity> list) {
                // 判断是否执行notifyDataSetChanged()
                if (isNotify(list))
                    setPhotoLibraryMonthFragmentAdapter(list);

                // The indicator is hidden whether or not a rebuild ran.
                aVLoadingIndicatorView.hide();
                nullStateView.setVisibility(View.GONE);
            }
        };
    }

    /**
     * This method both decides and records: every true result also stores the list as the new
     * snapshot. For example, if the last list had 3 items and a new list of 3 differs at index 1,
     * the loop returns true at i=1; if all 3 digests match, it returns false.
     */
    private boolean isNotify(List<PhotoLibraryBaseEntity> list) {
        // 如果上一次为空就执行notifyDataSetChanged()
        if (lastPhotoPathList.size() == 0)
            return setNotifyList(list);
            // 如果数组长度不一样不管是删除了还是增加了，都去刷新
        else if (lastPhotoPathList.size() != list.size())
            return setNotifyList(list);
        else {
            // 遍历对比两次是否是一样的图片
            for (int i = 0; i < list.size(); i++) {
                // 如果有一张不一样就去更新
                if (!lastPhotoPathList.get(i).getFile1024ByteMD5().equals(list.get(i).getFile1024ByteMD5())) {
                    return setNotifyList(list);
                }
            }
        }
        return false;
    }

    /**
     * addAll copies the element references into the snapshot. Returning true lets each branch of
     * isNotify end with return setNotifyList(list).
     */
    private boolean setNotifyList(List<PhotoLibraryBaseEntity> list) {
        lastPhotoPathList.clear();
        lastPhotoPathList.addAll(list);
        return true;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Only SECTION_YEAR entries are pinned, using the view with id
        // text_photo_library_month_section, and dividers are turned off.
        SmallPinnedHeaderItemDecoration sectionDecoration = new SmallPinnedHeaderItemDecoration.Builder(
            R.id.text_photo_library_month_section, PhotoLibraryMonthEntity.SECTION_YEAR).enableDivider(false).create();

        recyclerView.addItemDecoration(sectionDecoration);

        adapter = new PhotoLibraryMonthFragmentAdapter(listData);
        recyclerView.setAdapter(adapter);
    }

    private void initNullStateView() {
        // These texts are only initial; the failure callbacks replace the message through
        // setTextProfiles.
        nullStateView.initView(getContext(),
                R.mipmap.digitalalbum_image_photo_bg,
                getContext().getString(R.string.read_photo_fail),
                getContext().getString(R.string.read_photo_album_fail), null, null);
    }

    private void setFindView(View parent) {
        aVLoadingIndicatorView = parent.findViewById(R.id.aVLoadingIndicatorView);
        nullStateView = parent.findViewById(R.id.null_state_view);
        recyclerView = parent.findViewById(R.id.recycler_view);
    }

    /**
     * Photos of the same month must be consecutive in list. If they are not, the same month gets
     * more than one header entry.
     */
    private void setPhotoLibraryMonthFragmentAdapter(List<PhotoLibraryBaseEntity> list) {
        listData.clear();

        String yearTemp = "";
        String monthTemp = "";
        int temp = 0;
        PhotoLibraryMonthEntity yearItem = null;
        // These placeholders are replaced whenever a month header or a new row is created, so the
        // first photo of each month never goes into a stale entry.
        PhotoLibraryMonthEntity monthItem = new PhotoLibraryMonthEntity(PhotoLibraryMonthEntity.SECTION_MONTH);
        PhotoLibraryMonthEntity rowItem = new PhotoLibraryMonthEntity(PhotoLibraryMonthEntity.SECTION_ITEM);
        for (int i = 0; i < list.size(); i++) {
            PhotoLibraryBaseEntity item = list.get(i);
            YearAndMonthEntity yearAndMonthEntity = DateUtil.getYearAndMonthDate(item.getTime());
            // 添加年份的分开
            if (!yearTemp.equals(yearAndMonthEntity.getYear())) {
                yearTemp = yearAndMonthEntity.getYear();
                temp = 0;
                // Resetting the month forces a month header when a new year starts with the same
                // month string as the previous year's last month, such as December of two
                // different years.
                monthTemp = "";
                yearItem = new PhotoLibraryMonthEntity(PhotoLibraryMonthEntity.SECTION_YEAR);
                yearItem.setTitle(yearAndMonthEntity.getYear());
                listData.add(yearItem);
            }
            // 添加月份的分开
            if (!monthTemp.equals(yearAndMonthEntity.getMonth())) {
                monthTemp = yearAndMonthEntity.getMonth();
                temp = 0;
                monthItem = new PhotoLibraryMonthEntity(PhotoLibraryMonthEntity.SECTION_MONTH);
                monthItem.setTitle(yearAndMonthEntity.getMonth());
                listData.add(monthItem);
            }
            // 每月前6张放在月份条目中，之后每6张一行
            if (temp > 5) {
                if (temp % 6 == 0) {
                    rowItem = new PhotoLibraryMonthEntity(PhotoLibraryMonthEntity.SECTION_ITEM);
                    listData.add(rowItem);
                }
                // rowItem is always fresh here, because temp first exceeds 5 at 6, where 6 % 6 ==
                // 0 creates a new row.
                rowItem.addPhoto(new PhotoLibraryDayItem(item));
            } else {
                monthItem.addPhoto(new PhotoLibraryDayItem(item));
            }

            temp++;
        }
        // The adapter is notified once, after the whole rebuild, rather than per added entry.
        adapter.notifyDataSetChanged();
    }
}
