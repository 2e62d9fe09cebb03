/*
 * Lists the devices bound to the account and lets the user unbind one by swiping its row. onCreate
 * sets up the views, swipe menu and adapter, loads the list and logs a statistics event. Clicking
 * the swipe menu item stores the row in selectedPosition and opens a confirm dialog. Confirming
 * calls unbindDevice, which on success reloads the list. The devices list is shared by the adapter
 * and the network callbacks: loadDevices refills it in place and then notifies the adapter.
 */
package com.ralrito.hitv.common.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrito.common.ui.widget.DividerItemDecoration;
import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.common.utils.DisplayUtils;
import com.ralrito.hitv.common.R;
import com.ralrito.hitv.common.StatisticsUtils;
import com.ralrito.hitv.common.ui.widget.HiTVDialogView;
import com.ralrito.hitv.common.ui.widget.HiTVLoadingView;
import com.ralrito.hitv.data.DeviceObject;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.BaseInfo;
import com.ralrito.hitv.network.base.HiTVNetworkResult;
import com.ralrito.hitv.network.result.DeviceInfo;
import com.ralrito.hitv.statistics.StatisticsEventCodes;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

public class DeviceListActivity extends ToolbarSubActivity implements LoadingView.LoadingViewListener {
    /**
     * The adapter's only data source. It is cleared and refilled rather than replaced, so the
     * adapter always reads this same list.
     */
    private ArrayList<DeviceObject> devices = new ArrayList<>();
    private DeviceAdapter adapter;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * -1 means no row is chosen. The swipe click sets it, and the dialog's "no" button resets it.
     * The "ok" button passes it to unbindDevice.
     */
    private int selectedPosition = -1;
    private HiTVLoadingView loadingView;
    /**
     * Holds the most recent unbind dialog so that the unbind callbacks can close it.
     */
    private Dialog dialog;
    /**
     * Gives each row one red item on the right side, 86dp wide (converted to pixels) and as tall
     * as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            rightMenu.addMenuItem(new SwipeMenuItem(DeviceListActivity.this)
                    .setBackground(new ColorDrawable(Color.RED))
                    .setText("解除绑定")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(DisplayUtils.dp2px(getApplicationContext(), 86.0F))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };

    private void dismissDialog() {
        // Covers the case where no dialog has been shown yet and the field is still null.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initViews() {
        loadingView = (HiTVLoadingView) findViewById(R.id.loadingview_device_list);
        loadingView.setLoadingViewListener(this);
        adapter = new DeviceAdapter();
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view_device_list);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The adapter position can index devices directly, because the adapter binds
                // position p to devices.get(p).
                int adapterPosition = menuBridge.getAdapterPosition();
                selectedPosition = adapterPosition;
                showUnbindDialog();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.lib_common_divider_default));
    }

    private void showUnbindDialog() {
        // Pressing ok leaves the dialog to be closed by unbindDevice's callbacks, each of which
        // calls dismissDialog.
        dialog = new HiTVDialogView() {
            @Override
            public void no(View v) {
                selectedPosition = -1;
            }

            @Override
            public void ok(View v) {
                unbindDevice(selectedPosition);
            }
        }.showDialogWithTwoButton(this, "是否将此设备解除账号绑定?");
    }

    @Override
    public void onClickLoadingViewRetry() {
        loadDevices(true);
    }

    @Override
    protected String getActivityDefaultTitle() {
        return "我的设备";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_common_activity_device_list);
        initViews();
        // Passes true so that a non-empty first result hides the loading view.
        loadDevices(true);
        StatisticsUtils.getInstance().insert(this, StatisticsEventCodes.EVENT_CODE_7, "");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DeviceListActivity.class);
        context.startActivity(intent);
    }

    /**
     * dismiss only matters for a non-empty result. The initial load and retry pass true; the
     * reload after unbinding passes false, because the loading view is already hidden by then.
     */
    private void loadDevices(final boolean dismiss) {
        HiTVNetwork.getDefault().getDeviceList(new HiTVNetworkResult<DeviceInfo>() {
            @Override
            public void onRequestSuccess(final DeviceInfo dat) {
                devices.clear();
                devices.addAll(dat.device_list);
                adapter.notifyDataSetChanged();
                // An empty list shows the "no devices" info whatever dismiss is. For example,
                // unbinding the last device reloads zero items and switches to this empty state.
                if (devices.size() == 0) {
                    loadingView.showInfo("暂无设备", "", R.mipmap.ico_loading_empty, false);
                } else {
                    if (dismiss) {
                        loadingView.dismiss(true);
                    }
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                loadingView.showError(msg, "", true);
            }

            @Override
            public void onSessionExpired() {
                loadingView.showError("请重新登录", "", true);
            }
        });
    }

    /**
     * The type id is sent as a string, so for example 1 becomes "1", together with the unique id
     * of the chosen row.
     */
    private void unbindDevice(int position) {
        DeviceObject device = devices.get(position);
        HiTVNetwork.getDefault().removeDeviceBinding(String.valueOf(device.device_type_id), device.device_unique_id, new HiTVNetworkResult<BaseInfo>() {
            @Override
            public void onRequestSuccess(BaseInfo dat) {
                dismissDialog();
                Toast.makeText(DeviceListActivity.this, "已解除绑定", Toast.LENGTH_SHORT).show();
                // Reloads from the server instead of removing the row locally, so the list matches
                // the server's state.
                loadDevices(false);
            }

            @Override
            public void onRequestError(int code, String msg) {
                dismissDialog();
                Toast.makeText(DeviceListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSessionExpired() {
                dismissDialog();
                Toast.makeText(DeviceListActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                // Closes the screen after the toast when the session has expired.
                finish();
            }
        });
    }

    private class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {
        @Override
        public void onBindViewHolder(DeviceViewHolder vh, int p) {
            // Type id 1 gets the set-top box label and icon; any other id gets the unknown-device
            // label and icon.
            if (devices.get(p).device_type_id == 1) {
                vh.titleView.setText("机顶盒");
                vh.iconView.setImageResource(R.mipmap.ico_lib_common_user_center_device);
            } else {
                vh.iconView.setImageResource(R.mipmap.ico_lib_common_device_type_unkown);
                vh.titleView.setText("未知设备");
            }
            vh.infoView.setText("设备编号" + devices.get(p).device_unique_id);
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Creating a holder is split into two steps: inflating the row layout, then wrapping
            // it in a holder.
            return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
        }

        public View onCreateContentView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_common_item_device_list, parent, false);
        }

        public DeviceViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DeviceViewHolder(realContentView);
        }
    }

    /**
     * Finds the row's three views once, when the row is inflated, and keeps them for later binds.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, infoView;
        ImageView iconView;

        DeviceViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text_device_list_title);
            infoView = (TextView) itemView.findViewById(R.id.text_device_list_info);
            iconView = (ImageView) itemView.findViewById(R.id.image_device_list);
        }
    }
}
