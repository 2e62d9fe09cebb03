/*
 * Turns touches on a gesture pad into remote key requests for the current DLNA device, and adds
 * channel search, live-channel playback, and seek and volume popups. onCreateView inflates the
 * layout once and calls initViews, which wires the listeners, sends channel-list and play-state
 * requests through the DlnaManager dispatcher, and builds the channel adapter and the popups.
 * onTouch reads one finger as a tap (VK_ENTER) or a direction key on release, and two fingers
 * moving together vertically as repeated VK_FINGERS_UP/DOWN requests, all sent through the hosting
 * MultiScreenKeyBoardActivity. Fields such as gestureDirection, startX/startY and channelNames
 * carry state between touch events, clicks and the helper listener objects, each of which is built
 * with this fragment.
 */
package com.dalnorix.gxtv.library.dlna;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.library.dlna.R;
import com.dalnorix.gxtv.library.dlna.popup.BasePopupWindow;
import com.dalnorix.gxtv.library.dlna.popup.ProgressPopup;
import com.dalnorix.gxtv.library.dlna.popup.VolumePopup;
import com.dalnorix.gxtv.library.dlna.util.DebugLog;
import com.dalnorix.gxtv.library.dlna.util.DlnaUtils;
import com.dalnorix.gxtv.library.dlna.util.ParameterConfig;
import com.dalnorix.gxtv.library.dlna.view.NewAutoCompleteTextView;
import dlna.device.DeviceInfo2;
import dlna.device.Dispatcher;
import dlna.device.DlnaManager;
import app.remote.event.ChannelListEvent;
import app.remote.event.PlayStateEvent;
import app.remote.event.SeekEvent;
import app.remote.event.TextInputEvent;
import app.remote.event.VideoEvent;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that is both the click listener for the pad's buttons and the touch listener for the
 * gesture area; helper objects built with KeyGestureFragment.this read and write its
 * package-private fields.
 */
public class KeyGestureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private EditText hiddenInput = null;
    int dragState;
    View progressContainer = null;

    private View volumeContainer = null;
    TextView progressTime = null;

    SeekBar progressSeekBar = null;
    RelativeLayout gestureOpen = null;
    VolumePopup volumePopup = null;
    ProgressPopup progressPopup = null;
    private View helpNavi = null;

    ChannelListHolder channelData = new ChannelListHolder();
    TextView channelText = null;
    private ImageView channelImage = null;

    private View rootView = null;

    ImageView tipsDown = null;
    ImageView tipsDir = null;

    int panelOffsetX = 0;
    int panelOffsetY = 0;

    int lastScrollX = 0;
    int lastScrollY = 0;
    /**
     * Added to the negated touch coordinates in onTouch's scrollTo calls, so they shift where the
     * tip image sits relative to the finger.
     */
    int scrollOffsetX = 0;
    int scrollOffsetY = 0;


    private SeekBar.OnSeekBarChangeListener volumeSeekListener = new VolumeSeekListener(KeyGestureFragment.this);

    private SeekBar.OnSeekBarChangeListener progressSeekListener = new SeekBarListener(KeyGestureFragment.this);

    /**
     * Preference key for a boolean: initViews shows the help overlay when it is true, and
     * dismissing the overlay writes false, so later launches start with it hidden.
     */
    public static String HELP_SHOWN_KEY = "once_mult";
    BasePopupWindow remoteHelper = null;
    /**
     * Set by onTouch on a single-finger release and read by showDirectionTip; it is reset to 5 at
     * the end of every ACTION_UP, so each release here starts from 5.
     */
    public int gestureDirection = 5;//1← 2↑ 3→ 4↓ 5没有滑动
    private float startX = 0.0f;
    private float startY = 0.0f;

    private float secondX = 0.0f;
    private float secondY = 0.0f;
    private float pinchDistance = 0.0f;

    private final int modeSingle = 1;
    private final int modePinch = 2;

    /**
     * Switches to modePinch when a second finger lands, and back to modeSingle on the next
     * first-finger ACTION_DOWN; it decides whether MOVE tracks two fingers and whether UP sends a
     * tap or direction key.
     */
    private int touchMode = modeSingle;

    /**
     * Straight-line distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50. It needs
     * two pointers, because getX(1) throws otherwise, which is why the MOVE case wraps the call in
     * a try.
     */
    private float pointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Receives the delayed messages queued in initViews and cleared in cancelPendingMessages, and
     * runs the delayed tip-hiding and refresh runnables.
     */
    PlayStateHandler messageHandler = new PlayStateHandler(KeyGestureFragment.this);

    private AnimatorSet hideAnimSet;
    private AnimatorSet showAnimSet;

    /**
     * Scales tipsDown to 0 (GONE) or back to 1 (any other value) over 200 ms. The opposite set is
     * cancelled first so two animators do not drive scaleX/scaleY at once.
     */
    private void animateTipsScale(int targetVisible) {
        if (targetVisible == View.GONE) {
            ObjectAnimator scaleFadeoutX = ObjectAnimator.ofFloat(tipsDown, "scaleX", 1, 0);
            ObjectAnimator scaleFadeoutY = ObjectAnimator.ofFloat(tipsDown, "scaleY", 1, 0);
            if (showAnimSet != null && showAnimSet.isRunning()) {
                showAnimSet.cancel();
            }
            // A new set is built on each call and kept in the field so a later show can cancel it;
            // HideViewAnimatorListener receives its end and cancel events.
            hideAnimSet = new AnimatorSet();
            hideAnimSet.playTogether(scaleFadeoutX, scaleFadeoutY);
            hideAnimSet.setDuration(200);
            hideAnimSet.addListener(new HideViewAnimatorListener(KeyGestureFragment.this));
            hideAnimSet.start();
        } else {
            ObjectAnimator scaleShowX = ObjectAnimator.ofFloat(tipsDown, "scaleX", 0, 1);
            ObjectAnimator scaleShowY = ObjectAnimator.ofFloat(tipsDown, "scaleY", 0, 1);
            if (hideAnimSet != null && hideAnimSet.isRunning()) {
                hideAnimSet.cancel();
            }

            // The view is made visible before the grow-in starts; otherwise the 0-to-1 scale would
            // play on a view that stays hidden.
            tipsDown.setVisibility(View.VISIBLE);
            showAnimSet = new AnimatorSet();
            // 播放的时候动画基本一起播
            showAnimSet.playTogether(scaleShowX, scaleShowY);
            showAnimSet.setDuration(200);
            showAnimSet.start();
        }
    }


    /**
     * Sends a SeekEvent to targetPosition, with no reply callback. Nothing happens when seek is
     * false or no device is selected.
     */
    final void sendPlayCommand(int targetPosition, boolean seek) {
        if (!seek) {
            return;
        }
        DeviceInfo2 currDevice;
        currDevice = DlnaManager.getInstance(getActivity()).getCurrentDevice();
        if (currDevice == null) {
            return;
        }
        DlnaManager.getInstance(getActivity()).getDispatcher().dispatch(currDevice, new SeekEvent(targetPosition), null);
    }

    /**
     * Asks the device to play a live channel, identified by the "type" and "service_id"
     * parameters; ChannelNameCallback gets the ChannelInfo so the reply can be tied to the chosen
     * channel.
     */
    void playLiveChannel(ChannelInfo info) {
        DeviceInfo2 currDevice;
        currDevice = DlnaManager.getInstance(getActivity()).getCurrentDevice();
        if (currDevice == null) {
            return;
        }
        Dispatcher dispatcher = DlnaManager.getInstance(getActivity()).getDispatcher();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "live");
        paramMap.put("service_id", info.serviceId);
        dispatcher.dispatch(currDevice, new VideoEvent(paramMap), new ChannelNameCallback(KeyGestureFragment.this, info));
    }


    /**
     * Sends typed text as a TextInputEvent; InputSendCallback handles the reply.
     */
    void searchChannel(String channel) {
        // The single-argument URLEncoder.encode uses the platform default charset, and spaces
        // become "+", so "cctv 1" is sent as "cctv+1".
        channel = URLEncoder.encode(channel);
        DeviceInfo2 currDevice = null;
        currDevice = DlnaManager.getInstance(getActivity()).getCurrentDevice();
        DlnaManager.getInstance(getActivity()).getDispatcher().dispatch(currDevice, new TextInputEvent(channel), new InputSendCallback(KeyGestureFragment.this));
    }


    /**
     * Slides the progress panel 200 dp in from the left or back out, over 200 ms. Values other
     * than VISIBLE and GONE only clear any running animation.
     */
    final void animateProgressPanel(int targetVisible) {
        // Skips the call only when the panel is already in the target state and no animation is
        // attached, so a call made during a slide still restarts it.
        if (progressContainer.getVisibility() == targetVisible && progressContainer.getAnimation() == null) {
            return;
        }
        progressContainer.clearAnimation();
        Animation animation = null;
        if (targetVisible == View.VISIBLE) {
            progressContainer.setVisibility(View.VISIBLE);
            animation = new TranslateAnimation(-DlnaUtils.dipToPx(getActivity(), 200), 0, 0, 0);
            animation.setDuration(200);
            progressContainer.startAnimation(animation);
        } else if (targetVisible == View.GONE) {
            // On hide, visibility is not changed here; the panel stays visible during the slide,
            // and HideAnimationListener receives the animation's events.
            animation = new TranslateAnimation(0, -DlnaUtils.dipToPx(getActivity(), 200), 0, 0);
            animation.setDuration(200);
            animation.setAnimationListener(new HideAnimationListener(KeyGestureFragment.this));
            progressContainer.startAnimation(animation);
        }

    }

    /**
     * Runs on every onCreateView, so views are looked up again on the cached rootView, and the
     * adapter and popups are rebuilt each time.
     */
    private void initViews() {
        hiddenInput = (EditText) rootView.findViewById(R.id.gone_edit);
        // hiddenInput must be assigned first, because addInputWatcher attaches to it.
        addInputWatcher();
        tipsDown = (ImageView) rootView.findViewById(R.id.gesture_tips_down);
        tipsDir = (ImageView) rootView.findViewById(R.id.gesture_tips_dir);
        channelImage = (ImageView) rootView.findViewById(R.id.gesture_image_channel);
        channelImage.setOnClickListener(this);
        helpNavi = rootView.findViewById(R.id.gesture_help_navi);
        helpNavi.setOnClickListener(this);

        progressContainer = rootView.findViewById(R.id.seeker_progress_container);
        volumeContainer = rootView.findViewById(R.id.volume_container);
        progressTime = (TextView) rootView.findViewById(R.id.seeker_progress_time);
        progressContainer.setOnClickListener(this);
        volumeContainer.setOnClickListener(this);

        progressSeekBar = (SeekBar) rootView.findViewById(R.id.seeker_progress);
        progressSeekBar.setEnabled(false);
        progressSeekBar.setOnSeekBarChangeListener(progressSeekListener);

        gestureOpen = (RelativeLayout) rootView.findViewById(R.id.gesture_open);
        gestureOpen.setOnTouchListener(this);
        // post defers LayoutMeasureRunnable until the view's queue runs it after the current pass,
        // when measured sizes can be read.
        gestureOpen.post(new LayoutMeasureRunnable(KeyGestureFragment.this));


        channelText = (TextView) rootView.findViewById(R.id.gesture_channel);
        channelText.setOnClickListener(this);

        // Assigned before initSearchView and loadChannelNames, both of which use it.
        channelInput = (NewAutoCompleteTextView) rootView.findViewById(R.id.gesture_autocomplete_channel);

        channelText.setText(ParameterConfig.getInstance(getActivity()).getStringValue("channel_name"));

        rootView.findViewById(R.id.gesture_firstpage).setOnClickListener(this);

        rootView.findViewById(R.id.gesture_exit).setOnClickListener(this);

        rootView.findViewById(R.id.gesture_reture).setOnClickListener(this);

        rootView.findViewById(R.id.gesture_help).setOnClickListener(this);

        messageHandler.sendEmptyMessageDelayed(839, 1000);

        if (ParameterConfig.getInstance(getActivity()).getBoolean(HELP_SHOWN_KEY)) {
            helpNavi.setVisibility(View.VISIBLE);
        } else {
            helpNavi.setVisibility(View.GONE);
        }
        // The channel-list reply goes to ChannelListParser; loadChannelNames, called next, builds
        // its names from whatever channelData holds at that moment.
        fetchChannelList();

        loadChannelNames();

        loadChannelInfo();

        volumePopup = new VolumePopup(getActivity());
        volumePopup.setSeekListener(volumeSeekListener);

        volumePopup.setProgressRange(100, 0);

        progressPopup = new ProgressPopup(getActivity());

        progressPopup.setSeekListener(progressSeekListener);
        progressPopup.setProgressRange(100, 0);

        // Both time labels start at zero until real playback times are set.
        progressPopup.setTimeText("00:00:00", "00:00:00");
        initSearchView();
    }

    NewAutoCompleteTextView channelInput;

    /**
     * Starts with the plain channel label shown and the autocomplete field hidden; onClick swaps
     * them when the label is tapped.
     */
    private void initSearchView() {
        DebugLog.log("Test", "initSearchChannelView");
        channelInput.setOnClickListener(this);
        channelInput.setVisibility(View.GONE);
        channelText.setVisibility(View.VISIBLE);
        channelInput.setOnItemClickListener(new OwnerItemClickListener(KeyGestureFragment.this));
    }

    /**
     * Sizes the channel drop-down to the gesture area's measured height, which is 0 before the
     * first layout pass, then tunes its list through reflection.
     */
    final void updateDropDown() {
        channelInput.setDropDownHeight(gestureOpen.getMeasuredHeight());
        DebugLog.log("Test", gestureOpen.getMeasuredHeight());

        // reach the private popup of the parent view to tune its drop-down list
        try {
            Class<?> cls = Class.forName("com.dalnorix.gxtv.library.dlna.view.NewAutoCompleteTextView");
            // Reads the private mPopup field declared on NewAutoCompleteTextView's superclass.
            // Reflective access to a framework field can fail on some platform versions; any
            // exception, including a null list view before the popup has first been shown, ends in
            // the catch, which logs it.
            Field field = cls.getSuperclass().getDeclaredField("mPopup");
            field.setAccessible(true);
            Object o = field.get(channelInput);
            if (o instanceof ListPopupWindow) {
                DebugLog.log("Testt", "POPOk");
                ListPopupWindow mPopup = (ListPopupWindow) o;
                ListView mPopUpListView = mPopup.getListView();
                // Hides the list's scroll bar and routes its scroll events to ScrollListener.
                mPopUpListView.setVerticalScrollBarEnabled(false);
                mPopUpListView.setOnScrollListener(new ScrollListener(KeyGestureFragment.this));
            } else {
                DebugLog.log("Testt", "POPNONE");
            }
        } catch (Exception e) {
            DebugLog.log("Test", "POPERROR:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Rebuilt from channelData by loadChannelNames. onClick treats a length of 0 as having no
     * channels yet and asks the device again.
     */
    String[] channelNames;

    private DeviceListAdapter channelAdapter;

    private String[] demoChannelNames;

    private void loadChannelNames() {
        DebugLog.log("Test", "initChannelData");
        demoChannelNames = new String[]{"aaa", "bbb", "abc", "abcde", "hhhhh", "大家好", "lllla", "urnnglas", "sdfndife", "aa", "donufv", "ddd"};

        // One name per item in the holder, in order; with no items the array is empty and the
        // drop-down has nothing to offer.
        int count = channelData.channelData.items.size();
        channelNames = new String[count];
        DebugLog.log("Test", "channel.channel_list.ch.size=" + count);
        for (int i = 0; i < count; i++) {
            channelNames[i] = channelData.channelData.items.get(i).channelName;
            DebugLog.log("Test", "mAllChannels" + i + "=" + channelNames[i]);
        }

        // Arrays.asList gives a fixed-size list backed by channelNames; the adapter receives it
        // along with this fragment.
        channelAdapter = new DeviceListAdapter(KeyGestureFragment.this, getActivity(), Arrays.asList(channelNames));
        channelInput.setAdapter(channelAdapter);
        updateDropDown();
    }

    /**
     * Requests the channel list from the current device and parses the reply with
     * ChannelListParser. Without a device it does nothing, and channelNames stays as it was.
     */
    private void fetchChannelList() {
        DeviceInfo2 currDevice;
        currDevice = DlnaManager.getInstance(getActivity()).getCurrentDevice();
        if (currDevice == null) {
            return;
        }
        DlnaManager.getInstance(getActivity()).getDispatcher().dispatch(currDevice, new ChannelListEvent(), new ChannelListParser(KeyGestureFragment.this));
    }

    /**
     * Shows the arrow image for the direction just sent and queues HideViewRunnable 300 ms later.
     * When gestureDirection is 5 (no swipe) nothing is shown.
     */
    private void showDirectionTip() {
        if (gestureDirection == 5) {
            return;
        }
        if (gestureDirection == 1) {
            tipsDir.setImageResource(R.drawable.gesture_xbg_left);
        } else if (gestureDirection == 2) {
            tipsDir.setImageResource(R.drawable.gesture_xbg_up);
        } else if (gestureDirection == 3) {
            tipsDir.setImageResource(R.drawable.gesture_xbg_right);
        } else if (gestureDirection == 4) {
            tipsDir.setImageResource(R.drawable.gesture_xbg_down);
        }
        tipsDir.setVisibility(View.VISIBLE);
        messageHandler.postDelayed(new HideViewRunnable(KeyGestureFragment.this), 300);
    }


    private TextWatcher inputWatcher = null;

    /**
     * Removes the previous watcher before adding a new one, because initViews can run again on the
     * same cached hiddenInput; otherwise each recreation would stack another SearchTextWatcher.
     */
    private void addInputWatcher() {
        if (inputWatcher != null) {
            hiddenInput.removeTextChangedListener(inputWatcher);
        }
        inputWatcher = new SearchTextWatcher(KeyGestureFragment.this);
        hiddenInput.addTextChangedListener(inputWatcher);
    }

    /**
     * Focuses the hidden EditText and opens the soft keyboard on it. It does nothing when the
     * views are not built yet or the activity is gone or finishing.
     */
    final void showKeyboard() {
        if (hiddenInput == null) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hiddenInput.setFocusable(true);
        DebugLog.log("Test", "显示输入法 ");
        hiddenInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) hiddenInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(hiddenInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Returns early while the channel search field has focus, so typing a channel name does not
     * close its keyboard.
     */
    final void hideKeyboard() {
        DebugLog.log("Test", "隐藏输入法 ");
        if (channelInput.isFocused()) {
            return;
        }
        if (hiddenInput == null) {
            return;
        }
        // Clearing the text fires the watcher's change callbacks; the emptiness check avoids a
        // change event when there is nothing to clear.
        if (!TextUtils.isEmpty(hiddenInput.getText().toString())) {
            hiddenInput.setText("");
        }
        hiddenInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) hiddenInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(hiddenInput.getWindowToken(), 0);
    }

    /**
     * Returns false when it closed a visible help overlay, which means the call used up the
     * action, and true when there was nothing to close.
     */
    public boolean hideHelpIfShown() {
        if (helpNavi != null && helpNavi.getVisibility() == View.VISIBLE) {
            helpNavi.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    /**
     * Requests the current play state; the reply goes to PlayStateCallback. Nothing is sent
     * without a device.
     */
    public void loadChannelInfo() {
        DeviceInfo2 currDevice = DlnaManager.getInstance(getActivity()).getCurrentDevice();
        if (currDevice == null) {
            return;
        }
        DlnaManager.getInstance(getActivity()).getDispatcher().dispatch(currDevice, new PlayStateEvent(), new PlayStateCallback(KeyGestureFragment.this));
    }


    /**
     * Drops queued messages with those two what values; other messages and posted runnables stay
     * queued.
     */
    public void cancelPendingMessages() {
        messageHandler.removeMessages(837);
        messageHandler.removeMessages(838);
    }

    @Override
    public void onClick(View v) {
        // This runs before the id dispatch, so any click retries the channel fetch while the list
        // is empty.
        if (channelNames.length == 0) {
            fetchChannelList();
            loadChannelNames();
        }
        int id = v.getId();
        if (id == R.id.gesture_firstpage) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_FIRSTPAGE");
        } else if (id == R.id.gesture_exit) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_EXIT");
        } else if (id == R.id.gesture_reture) {
            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_RETURN");
        } else if (id == R.id.gesture_autocomplete_channel || id == R.id.gesture_image_channel) {
            DebugLog.log("Test", "click_gesture_autocomplete_channel");
            // The try covers only the empty-list check; on an empty list or an exception it shows
            // the no-channel toast, retries the fetch and stops before opening the drop-down.
            try {
                if (channelNames.length == 0) {
                    Toast.makeText(getActivity(), R.string.gesture_no_channel, Toast.LENGTH_SHORT).show();
                    fetchChannelList();
                    loadChannelNames();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.gesture_no_channel, Toast.LENGTH_SHORT).show();
                fetchChannelList();
                loadChannelNames();
                return;
            }
            DebugLog.log("Test", " mAutoCompleteTvChannel.showDropDown()," + channelData.channelData.items.size() + "," + channelNames.length);
            channelInput.showDropDown();
            // Called after showDropDown so the popup's list view exists when updateDropDown
            // reaches it.
            updateDropDown();
        } else if (id == R.id.gesture_channel) {
            if (channelNames.length == 0) {
                Toast.makeText(getActivity(), R.string.gesture_no_channel, Toast.LENGTH_SHORT).show();
                fetchChannelList();
                loadChannelNames();
                return;
            }
            // Swaps the label for the empty search field, focuses it, opens the drop-down at the
            // pad's height and forces the keyboard; RefreshTask runs 100 ms later on the handler.
            channelInput.setVisibility(View.VISIBLE);
            channelText.setVisibility(View.INVISIBLE);
            channelInput.setText("");
            channelInput.requestFocus();
            channelInput.showDropDown();
            channelInput.setDropDownHeight(gestureOpen.getMeasuredHeight());
            DebugLog.log("Test", gestureOpen.getMeasuredHeight());

            InputMethodManager imm = (InputMethodManager) channelInput.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(channelInput, InputMethodManager.SHOW_FORCED);

            messageHandler.postDelayed(new RefreshTask(KeyGestureFragment.this), 100);
        } else if (id == R.id.gesture_help) {
            helpNavi.setVisibility(View.VISIBLE);
        } else if (id == R.id.gesture_spread) {
            return;
        } else if (id == R.id.gesture_help_navi) {
            helpNavi.setVisibility(View.GONE);
            // Saves false so initViews keeps the overlay hidden from now on; pressing the help
            // button shows it again without changing the saved value.
            ParameterConfig.getInstance(getActivity()).putValue(HELP_SHOWN_KEY, false);
        } else if (id == R.id.seeker_progress_container || id == R.id.volume_container) {
            // The progress panel opens progressPopup and the volume panel opens volumePopup, both
            // anchored under linearLayout and pushed down by the progress_volume_top dimension.
            PopupWindow popup;
            if (id == R.id.seeker_progress_container) {
                popup = progressPopup;
            } else {
                popup = volumePopup;
            }
            if (popup == null) {
                return;
            }
            popup.showAsDropDown(rootView.findViewById(R.id.linearLayout), 0, getResources().getDimensionPixelSize(R.dimen.progress_volume_top));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated once and reused while the fragment instance lives; with a null
        // parent, the root's own layout_ attributes are not applied.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_multiscreen_keygesture, null);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard when the fragment pauses, unless hideKeyboard's channel-field
        // check keeps it open.
        hideKeyboard();
    }

    /**
     * Always returns true, except when the pinch distance cannot be read, so the gesture area
     * receives the whole event stream. ACTION_MASK strips the pointer index so the pointer cases
     * match.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof ListView) {
            DebugLog.log("Test", "onTouch ListView");
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = modeSingle;

                // The first finger's start point is the reference for the tap and direction tests
                // on release and for the downward two-finger check.
                startX = event.getX(0);
                startY = event.getY(0);

                DebugLog.log("Test", "第一个手指按下事件" + startX + " " + startY);
                ((ViewGroup) tipsDown.getParent()).scrollTo((int) -event.getX(0) + scrollOffsetX,
                        (int) -event.getY(0) + scrollOffsetY);
                animateTipsScale(View.VISIBLE);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchMode = modePinch;
                animateTipsScale(View.GONE);
                // Start point of the second finger, used as the reference for its vertical travel
                // in the MOVE checks.
                secondX = event.getX(1);
                secondY = event.getY(1);
                pinchDistance = pointerDistance(event);
                DebugLog.log("Test", "第二个手指按下事件" + secondX + " " + secondY + "  两个手指的距离是：" + pinchDistance);
                break;
            case MotionEvent.ACTION_MOVE:
                ((ViewGroup) tipsDown.getParent()).scrollTo((int) -event.getX(0) + scrollOffsetX,
                        (int) -event.getY(0) + scrollOffsetY);
                if (touchMode != modeSingle) {
                    if (touchMode == modePinch) {
                        float secondDistance;
                        try {
                            // If a finger has lifted, pointer 1 is gone and getX(1) throws; the
                            // event is then not consumed.
                            secondDistance = pointerDistance(event);
                        } catch (Exception e) {
                            return false;
                        }
                        float tempX = event.getX(0);
                        float temp2X = event.getX(1);
                        float tempY = event.getY(0);
                        float temp2Y = event.getY(1);
                        if (tempY - startY > 0) {
                            // Both fingers must move together: either one travels more than 50 dp
                            // and their vertical travels differ by under 20 px. At density 3,
                            // moves of 160 px and 170 px pass (10 < 20). Resetting both start
                            // points means the next request needs another 50 dp of travel.
                            if ((temp2Y - secondY > DlnaUtils.dipToPx(getActivity(), 50)
                                    || tempY - startY > DlnaUtils.dipToPx(getActivity(), 50))
                                    && Math.abs(Math.abs(temp2Y - secondY) - Math.abs(tempY - startY)) < 20) {
                                startX = tempX;
                                startY = tempY;
                                secondX = temp2X;
                                secondY = temp2Y;
                                //音量控制
                                DebugLog.log("Test", "音量控制--：" + secondDistance);
                                ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_FINGERS_UP");
                                ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_FINGERS_DOWN");
                            }
                        } else if (tempY - startY < 0) {
                            // The upward mirror of the check above, which sends VK_FINGERS_UP
                            // after cancelling any pending VK_FINGERS_DOWN.
                            if ((temp2Y - secondY < -DlnaUtils.dipToPx(getActivity(), 50)
                                    || tempY - startY < -DlnaUtils.dipToPx(getActivity(), 50))
                                    && (Math.abs(Math.abs(temp2Y - secondY) - Math.abs(tempY - startY)) < 20)) {
                                startX = tempX;
                                startY = tempY;
                                secondX = temp2X;
                                secondY = temp2Y;
                                DebugLog.log("Test", "音量控制++：" + secondDistance);
                                ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_FINGERS_DOWN");
                                ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_FINGERS_UP");
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_FINGERS_UP");
                ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_FINGERS_DOWN");
                ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_LEFT");
                ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_RIGHT");
                ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_UP");
                ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_DOWN");
                if (touchMode == modeSingle) {
                    // Thresholds here are 50 raw pixels, not dp. Under 50 on both axes counts as a
                    // tap. A release with 50 exactly on one axis and under 50 on the other matches
                    // neither branch, so nothing is sent.
                    if (Math.abs(event.getX(0) - startX) < 50 && Math.abs(event.getY(0) - startY) < 50) {
                        DebugLog.log("Test", "确定/进入:" + event.getX(0) + " " + event.getY(0));
                        ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_ENTER");

                    } else if (Math.abs(event.getX(0) - startX) > 50 || Math.abs(event.getY(0) - startY) > 50) {
                        // The axis with the larger travel wins. Start (100,400) and end (130,250)
                        // give dy = -150 and |dx| = 30, so -150 < -30 selects up. An exact
                        // diagonal, such as dx = 60 and dy = -60, fails all four strict tests, and
                        // no key is sent.
                        if (gestureDirection != 2 && (event.getY(0) - startY < -Math.abs(event.getX(0) - startX))) {
                            DebugLog.log("Test", "触摸到方向键:上" + event.getX(0) + " " + event.getY(0));
                            ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_DOWN");
                            ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_LEFT");
                            ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_RIGHT");
                            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_UP");
                            gestureDirection = 2;
                        } else if (gestureDirection != 3 && (event.getX(0) - startX > Math.abs(event.getY(0) - startY))) {
                            DebugLog.log("Test", "触摸到方向键:右" + event.getX(0) + " " + event.getY(0));
                            ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_DOWN");
                            ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_LEFT");
                            ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_VK_UPTOP");
                            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_RIGHT");
                            gestureDirection = 3;
                        } else if (gestureDirection != 4 && (event.getY(0) - startY > Math.abs(event.getX(0) - startX))) {
                            DebugLog.log("Test", "触摸到方向键:下" + event.getX(0) + " " + event.getY(0));
                            ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_LEFT");
                            ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_RIGHT");
                            ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_UP");
                            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_DOWN");
                            gestureDirection = 4;
                        } else if (gestureDirection != 1 && (event.getX(0) - startX < -Math.abs(event.getY(0) - startY))) {
                            DebugLog.log("Test", "触摸到方向键:左" + event.getX(0) + " " + event.getY(0));
                            ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_DOWN");
                            ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_RIGHT");
                            ((MultiScreenKeyBoardActivity) getActivity()).cancelRequest("VK_UP");
                            ((MultiScreenKeyBoardActivity) getActivity()).requestWithFeedback("VK_LEFT");
                            gestureDirection = 1;
                        }
                    }
                }
                // showDirectionTip must run before gestureDirection is reset to 5, because it
                // reads the direction just chosen.
                animateTipsScale(View.GONE);
                showDirectionTip();
                gestureDirection = 5;

                break;
        }
        return true;

    }
}
