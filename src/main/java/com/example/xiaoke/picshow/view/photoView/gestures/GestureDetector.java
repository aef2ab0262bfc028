/*
 * Touch-detector contract: feed MotionEvents in, query scaling state, and receive gestures through
 * a listener.
 */
package com.example.xiaoke.picshow.view.photoView.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
