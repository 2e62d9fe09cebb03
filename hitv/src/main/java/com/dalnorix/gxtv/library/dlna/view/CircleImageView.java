/*
 * Turns touches on a circular game pad image into held direction keys and joystick offsets. Each
 * DOWN and MOVE runs handleTouch, which uses getDirection to pick up, right, down or left from the
 * touch angle, starts that key on the hosting MultiScreenKeyBoardActivity while cancelling the
 * other three, swaps the pad image and reports the offset from the centre, clamped to 40 dip, to a
 * GameMoveListener. Touches near the centre or beyond the pad, and releases, cancel all four keys
 * and reset direction to 5. Sizes come from onMeasure.
 */
package com.dalnorix.gxtv.library.dlna.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.library.dlna.R;
import com.dalnorix.gxtv.library.dlna.MultiScreenKeyBoardActivity;
import com.dalnorix.gxtv.library.dlna.util.DlnaUtils;

public class CircleImageView extends ImageView {
    private int width = 0;
    private int height = 0;
    private int centerX = 0;
    private int centerY = 0;
    private int radius = 0;

    // 上 2 右 3 下 4 左 1，5 为无方向
    public int direction = 5;
    private final int upDrawable = R.drawable.mult_game_up;
    private final int downDrawable = R.drawable.mult_game_down;
    private final int rightDrawable = R.drawable.mult_game_right;
    private final int leftDrawable = R.drawable.mult_game_left;
    private final int defaultDrawable = R.drawable.mult_game_default;

    /**
     * Set only when the view's context is that activity; every touch path calls into it.
     */
    private MultiScreenKeyBoardActivity keyboardActivity = null;
    private GameMoveListener moveListener = null;


    public CircleImageView(Context context) {
        super(context);
        bindKeyboardActivity();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindKeyboardActivity();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindKeyboardActivity();
    }

    private void bindKeyboardActivity() {
        if (getContext() instanceof MultiScreenKeyBoardActivity) {
            keyboardActivity = (MultiScreenKeyBoardActivity) getContext();
        }
    }

    private void handleTouch(MotionEvent event) {
        // True when the first pointer lies within 35 pixels of the measured centre, a dead zone
        // that releases all keys.
        boolean notInRange = Math.sqrt(((event.getX(0) - centerX) * (event.getX(0) - centerX) + (event.getY(0) - centerY) * (event.getY(0) - centerY))) < 35;
        if (notInRange) {
            Log.i("Test", "没有触摸到方向键");
            keyboardActivity.cancelRequest("VK_GAME_DOWN");
            keyboardActivity.cancelRequest("VK_GAME_LEFT");
            keyboardActivity.cancelRequest("VK_GAME_RIGHT");
            keyboardActivity.cancelRequest("VK_GAME_UP");
            setImageResource(defaultDrawable);
            if (moveListener != null) {
                // The listener hears the direction that was active, with zero offset, before it is
                // reset to 5.
                moveListener.onMove(direction, 0, 0);
            }
            direction = 5;
        } else {
            // Each branch fires only on a change of sector, so a finger held in one sector starts
            // its key once; repeating the current sector skips all key calls and only recomputes
            // the offset below.
            int temDire = getDirection(event);
            if (2 == temDire && direction != 2) {
                Log.i("Test", "触摸到方向键:上" + event.getX(0) + " " + event.getY(0));
                keyboardActivity.cancelRequest("VK_GAME_DOWN");
                keyboardActivity.cancelRequest("VK_GAME_LEFT");
                keyboardActivity.cancelRequest("VK_GAME_RIGHT");

                keyboardActivity.startRequest("VK_GAME_UP");
                setImageResource(upDrawable);
                direction = 2;
            } else if (3 == temDire && direction != 3) {
                Log.i("Test", "触摸到方向键:右" + event.getX(0) + " " + event.getY(0));
                keyboardActivity.cancelRequest("VK_GAME_DOWN");
                keyboardActivity.cancelRequest("VK_GAME_LEFT");
                keyboardActivity.cancelRequest("VK_GAME_UP");
                keyboardActivity.startRequest("VK_GAME_RIGHT");
                setImageResource(rightDrawable);
                direction = 3;
            } else if (4 == temDire && direction != 4) {
                Log.i("Test", "触摸到方向键:下" + event.getX(0) + " " + event.getY(0));
                keyboardActivity.cancelRequest("VK_GAME_LEFT");
                keyboardActivity.cancelRequest("VK_GAME_RIGHT");
                keyboardActivity.cancelRequest("VK_GAME_UP");
                keyboardActivity.startRequest("VK_GAME_DOWN");
                setImageResource(downDrawable);
                direction = 4;

            } else if (1 == temDire && direction != 1) {
                Log.i("Test", "触摸到方向键:左" + event.getX(0) + " " + event.getY(0));
                keyboardActivity.cancelRequest("VK_GAME_DOWN");
                keyboardActivity.cancelRequest("VK_GAME_RIGHT");
                keyboardActivity.cancelRequest("VK_GAME_UP");
                keyboardActivity.startRequest("VK_GAME_LEFT");
                setImageResource(leftDrawable);
                direction = 1;
            } else if (temDire == 0) {
                keyboardActivity.cancelRequest("VK_GAME_DOWN");
                keyboardActivity.cancelRequest("VK_GAME_LEFT");
                keyboardActivity.cancelRequest("VK_GAME_RIGHT");
                keyboardActivity.cancelRequest("VK_GAME_UP");

                setImageResource(defaultDrawable);

                if (moveListener != null) {
                    moveListener.onMove(direction, 0, 0);
                }
                direction = 5;
                return;
            }

            // Same centred square as getDirection, so the offset is measured from the pad centre.
            Rect rect = new Rect();
            int left = (width - radius * 2) / 2;
            int top = (height - radius * 2) / 2;
            int right = left + radius * 2;
            int bottom = top + radius * 2;
            if (left < 0) {
                left = 0;
            }
            if (top < 0) {
                top = 0;
            }
            rect.set(left, top, right, bottom);

            int tempx = (int) event.getX() - rect.centerX();
            int tempy = (int) event.getY() - rect.centerY();
            int distance = (int) Math.sqrt(tempx * tempx + tempy * tempy);
            // Clamping radius, e.g. 100 px at density 2.5.
            int maxDis = DlnaUtils.dipToPx(getContext(), 40);


            // Slope of the line from centre to touch in screen coordinates, reused to keep the
            // clamped point on that line.
            float k = (rect.centerY() - event.getY()) / (rect.centerX() - event.getX());
            // Example with maxDis 100: an offset of (90, 120) has distance 150 and k 4/3, so x =
            // 100/√(1 + 16/9) = 60 and y = 100/√(1 + 9/16) = 80, giving (60, 80) with the touch's
            // signs.
            if (distance > maxDis) {
                // 超出范围时把偏移限制在半径为 maxDis 的圆上
                int x, y;
                if (((int) event.getX() - rect.centerX()) > 0) {
                    x = (int) (rect.centerX() + Math.sqrt(maxDis * maxDis / (1 + k * k)));
                } else {
                    x = (int) (rect.centerX() - Math.sqrt(maxDis * maxDis / (1 + k * k)));
                }
                if (((int) event.getY() - rect.centerY()) > 0) {
                    y = (int) (rect.centerY() + Math.sqrt(maxDis * maxDis / (1 + 1 / (k * k))));

                } else {
                    y = (int) (rect.centerY() - Math.sqrt(maxDis * maxDis / (1 + 1 / (k * k))));
                }
                // After clamping, the offset is measured from the rect centre.
                tempx = x - rect.centerX();
                tempy = y - rect.centerY();
            }


            // Offsets are negated, so a touch right of and below the centre is reported as
            // negative x and y.
            if (moveListener != null) {
                moveListener.onMove(direction, -tempx, -tempy);
            }
        }
    }

    /**
     * Returns 0 when the touch lies farther from the pad centre than its radius, else a sector
     * code. In a 200×200 view with centre (100,100), touch (150,120) gives k = 0.4, inside (-1, 1)
     * and to the right, so 3; touch (90,30) gives k = 7 and lies above, so 2.
     */
    private int getDirection(MotionEvent event) {
        Rect rect = new Rect();
        int left = (width - radius * 2) / 2;
        int top = (height - radius * 2) / 2;
        int right = left + radius * 2;
        int bottom = top + radius * 2;
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }
        rect.set(left, top, right, bottom);
        // Half the square's side, which is the pad radius.
        int padding = Math.abs(rect.right - rect.left) / 2;
        int x = Math.abs((int) event.getX() - rect.centerX());
        int y = Math.abs((int) event.getY() - rect.centerY());
        int distance = (int) Math.sqrt(x * x + y * y);
        if (distance > padding) {
            return 0;
        }
        float k = (rect.centerY() - event.getY()) / (rect.centerX() - event.getX());
        // |k| below 1 means the touch is more horizontal than vertical, so the diagonals split the
        // four sectors.
        if (k > -1 && k < 1) {
            if (((int) event.getX() - rect.centerX()) > 0) {
                return 3;
            } else {
                return 1;
            }
        } else {
            // Screen y grows downward, so a positive offset means below the centre and returns 4.
            if (((int) event.getY() - rect.centerY()) > 0) {
                return 4;
            } else {
                return 2;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        centerX = width / 2;
        centerY = height / 2;
        // Half the shorter side, so the pad square fits the view and is centred along the longer
        // dimension.
        radius = Math.min(width, height) / 2;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and MOVE are consumed. UP and CANCEL release all keys and reset to 5, then still
        // reach super. Any other action goes straight to super without cancelling requests.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                keyboardActivity.cancelRequest("VK_GAME_DOWN");
                keyboardActivity.cancelRequest("VK_GAME_LEFT");
                keyboardActivity.cancelRequest("VK_GAME_RIGHT");
                keyboardActivity.cancelRequest("VK_GAME_UP");
                setImageResource(defaultDrawable);
                Log.i("Test", "松开");
                if (moveListener != null) {
                    moveListener.onMove(direction, 0, 0);
                }
                direction = 5;
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouch(event);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setGameMoveListener(GameMoveListener listener) {
        this.moveListener = listener;
    }
}
