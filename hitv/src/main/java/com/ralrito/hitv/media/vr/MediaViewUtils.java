/*
 * Provides static helpers for the media views: one turns a millisecond count into a clock string,
 * and two start or stop a frame animation on an ImageView while showing or hiding it.
 */
package com.ralrito.hitv.media.vr;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class MediaViewUtils {

  // convert time(in ms) to string in format 'HH:mm:ss' or 'mm:ss'
  public static String formatTime(long timeInMs) {
    SimpleDateFormat formatter;
    Calendar calendar=Calendar.getInstance();
    calendar.setTimeInMillis(timeInMs);
    // Whole minutes choose the pattern: 125000 ms is 2 minutes and gives "02:05", while 3725000 ms
    // is 62 minutes and gives "01:02:05".
    long min = timeInMs/(60*1000);
    if(min>=60L) {
      formatter = new SimpleDateFormat("HH:mm:ss");
    }else {
      formatter = new SimpleDateFormat("mm:ss");
    }
    // UTC makes the instant read as elapsed time, whatever the device time zone.
    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    return formatter.format(calendar.getTime());
  }

  // show the view and start its frame animation
  public static void startFrameAnimation(ImageView imageView,int resId) {
    imageView.setVisibility(View.VISIBLE);
    try {
      imageView.setImageResource(resId);
      AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
      frameAnimation.start();
    }catch (ClassCastException e){
      e.printStackTrace();
    }
  }

  // stop the frame animation and hide the view
  public static void stopFrameAnimation(ImageView imageView) {
    try {
      AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
      frameAnimation.stop();
    }catch (ClassCastException e) {
      e.printStackTrace();
    }
    imageView.setVisibility(View.GONE);
  }
}
