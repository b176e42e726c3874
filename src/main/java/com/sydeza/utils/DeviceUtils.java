package com.sydeza.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    private static final int ANIMATION_DURATION = 300;

    public static boolean checkNetworkEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Measures the view at its parent's width and grows it from 1 px to that height. The view is
     * VISIBLE as soon as this returns; at the end its height goes back to wrap_content.
     */
    public static void expand(final View v) {
        int parentWidth = ((View) v.getParent()).getWidth();
        // A parent not laid out yet (width 0) measures the view unconstrained instead.
        v.measure(View.MeasureSpec.makeMeasureSpec(parentWidth,
                        parentWidth > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : Math.max(1, (int) (targetHeight * interpolatedTime));
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(ANIMATION_DURATION);
        v.startAnimation(a);
    }

    /**
     * Shrinks the view to 0 and sets it GONE when the animation ends, with its height back at
     * wrap_content. The view stays VISIBLE while it shrinks.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(ANIMATION_DURATION);
        v.startAnimation(a);
    }

    /**
     * Start index of every occurrence of word in text, overlapping ones included, e.g. "ana" in
     * "banana" gives 1 and 3.
     */
    public static List<Integer> indexOfAll(String text, String word) {
        List<Integer> result = new ArrayList<>();
        int index = text.indexOf(word);
        while (index >= 0 && index < text.length()) {
            result.add(index);
            index = text.indexOf(word, index + 1);
        }
        return result;
    }

    public static int countChar(String text, char c) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c) count++;
        }
        return count;
    }

    /**
     * Non-overlapping occurrences of key, e.g. "__________" holds "_____" twice.
     */
    public static int countKeyInString(String text, String key) {
        int count = 0;
        int index = text.indexOf(key);
        while (index >= 0) {
            count++;
            index = text.indexOf(key, index + key.length());
        }
        return count;
    }

    /**
     * Hides the soft keyboard. With no focused view, a new View's (null) token is used.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
