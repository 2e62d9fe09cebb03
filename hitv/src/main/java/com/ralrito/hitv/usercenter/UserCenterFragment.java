/*
 * Builds the user center tab: a header with name and phone from UserSessionStore, a list of
 * section headers and entries, and a logout button shown only while logged in. refreshUser redraws
 * the header from the store on each resume and after a nickname change or a logout. Taps go
 * through ArticleActionDispatcher, and entries are matched by their displayed title. A nickname
 * change arrives as a TokenEvent, is sent with changeUserInfo and is stored locally only once the
 * server accepts it.
 */
package com.ralrito.hitv.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.event.TokenEvent;
import com.ralrito.hitv.common.ui.widget.HiTVDialogView;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.BaseInfo;
import com.ralrito.hitv.network.base.HiTVNetworkResult;
import com.ralrito.hitv.session.ui.LoginActivity;
import com.ralrito.hitv.usercenter.adapter.UserCenterAdapter;
import com.ralrito.hitv.usercenter.adapter.UserCenterItemData;
import com.ralrito.hitv.usercenter.adapter.UserCenterSectionItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户中心, the main screen's last tab: the user (or the login entry), the entries of the list and
 * the logout button. Logged in, the header opens the editor for the nickname; the main screen
 * posts the edited text as a TokenEvent, which is sent to the server here.
 */
public class UserCenterFragment extends Fragment {

    private TextView nameView;
    private TextView phoneView;
    private View logoutButton;
    /**
     * Section headers and entries in display order; the click listener reads positions from this
     * same list, so it must match what the adapter shows.
     */
    private final ArrayList<UserCenterSectionItem> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lib_usercenter_fragment, container, false);
        nameView = (TextView) rootView.findViewById(R.id.text_user_center_name);
        phoneView = (TextView) rootView.findViewById(R.id.text_user_center_phone);
        logoutButton = rootView.findViewById(R.id.btn_user_center_logout);

        rootView.findViewById(R.id.layout_user_center_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSessionStore.isLoggedIn(getContext())) {
                    ArticleActionDispatcher.getInstance().openLogin(getContext());
                } else {
                    ArticleActionDispatcher.getInstance().openEdit(getActivity(), getString(R.string.title_edit_nickname),
                            getString(R.string.btn_edit_nickname_done), UserSessionStore.getUserName(getContext()));
                }
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });

        // onCreateView runs again when the view is rebuilt while the fragment object remains, so
        // clearing first stops the rows being added twice.
        items.clear();
        items.add(new UserCenterSectionItem(true, getString(R.string.section_user_center_mine)));
        items.add(item(R.mipmap.ico_lib_common_user_center_favor, getString(R.string.title_user_center_favorite)));
        items.add(item(R.mipmap.ico_lib_common_user_center_device, getString(R.string.title_user_center_device)));
        items.add(new UserCenterSectionItem(true, getString(R.string.section_user_center_other)));
        items.add(item(R.mipmap.ico_lib_common_user_center_about, getString(R.string.title_user_center_about)));

        UserCenterAdapter adapter = new UserCenterAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows carry no item data and open nothing.
                if (!items.get(position).isHeader) {
                    // Entries are told apart by title string, so openEntry must compare against
                    // the same string resources used to build them.
                    openEntry(items.get(position).t.title);
                }
            }
        });
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.list_user_center);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Registered while the page exists: the editor's result arrives before the screen resumes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreateView, so the subscription lasts across view rebuilds
        // until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TokenEvent event) {
        // The event's token carries the edited nickname, sent to the server unchanged.
        final String nickname = event.getToken();
        // The application context is taken now because the callback may run after the fragment is
        // detached, when getContext() returns null.
        final Context appContext = getContext().getApplicationContext();
        HiTVNetwork.getDefault().changeUserInfo(nickname, new HiTVNetworkResult<BaseInfo>() {
            @Override
            public void onRequestSuccess(BaseInfo result) {
                // The local name changes only after the server accepts it; the header is redrawn
                // only while the fragment is still attached.
                UserSessionStore.saveUserName(appContext, nickname);
                if (getContext() != null) {
                    refreshUser();
                }
            }

            @Override
            public void onRequestError(int errorCode, String errMsg) {
                Toast.makeText(appContext, errMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSessionExpired() {
                // An expired session sends the user to login, but only while the fragment is
                // attached.
                if (getContext() != null) {
                    ArticleActionDispatcher.getInstance().openLogin(getContext());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume redraws the header from the store, picking up a login, registration or
        // logout made on another screen.
        refreshUser();
    }

    /**
     * Builds an entry row; section headers use the (true, title) constructor instead.
     */
    private static UserCenterSectionItem item(int iconRes, String title) {
        UserCenterItemData data = new UserCenterItemData();
        data.iconRes = iconRes;
        data.title = title;
        return new UserCenterSectionItem(data);
    }

    private void openEntry(String title) {
        ArticleActionDispatcher dispatcher = ArticleActionDispatcher.getInstance();
        if (title.equals(getString(R.string.title_user_center_favorite))) {
            dispatcher.openFavorite(getContext());
        } else if (title.equals(getString(R.string.title_user_center_device))) {
            // The device list is the user's own: it needs a session.
            if (UserSessionStore.isLoggedIn(getContext())) {
                dispatcher.openDeviceList(getContext());
            } else {
                dispatcher.openLogin(getContext());
            }
        } else if (title.equals(getString(R.string.title_user_center_about))) {
            dispatcher.openAbout(getContext());
        }
    }

    private void refreshUser() {
        // nameView is still null if this runs before onCreateView has built the view.
        if (nameView == null) {
            return;
        }
        if (UserSessionStore.isLoggedIn(getContext())) {
            nameView.setText(UserSessionStore.getUserName(getContext()));
            phoneView.setText(UserSessionStore.getUserPhone(getContext()));
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            // Logged out, the name line shows the login prompt, the phone is blanked and the
            // logout button is hidden.
            nameView.setText(R.string.btn_user_center_login);
            phoneView.setText("");
            logoutButton.setVisibility(View.GONE);
        }
    }

    private void confirmLogout() {
        new HiTVDialogView() {
            @Override
            public void ok(View v) {
                // logout clears the store first, so this refresh shows the logged-out header at
                // once.
                LoginActivity.logout(getContext());
                refreshUser();
            }

            @Override
            public void no(View v) {

            }
        }.showDialogWithTwoButton(getContext(), getString(R.string.info_logout_confirm));
    }
}
