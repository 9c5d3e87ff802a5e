package com.my.target;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

public class ViewVisibility {

    public static double getVisiblePercent(@NonNull final View view) {
        //if the View is not shown, not attached or mostly transparent
        if (view.getVisibility() != View.VISIBLE || view.getParent() == null || view.getAlpha() < 0.5f) {
             return 0;
        }
        //checking that parameters are valid
        if (view.getHeight() <= 0 || view.getWidth() <= 0) {
            return 0;
        }
        //getting the visible area
        Rect rect=new Rect();
        // Returns false when the view is entirely clipped off screen.
        if(view.getGlobalVisibleRect(rect)) {
            //calculating these areas
            double visibleSquare =  rect.width() * rect.height();
            double fullSquare = view.getWidth() * view.getHeight();
            // Returns 0 to 100. For example, 50x100 visible of 100x100 gives 5000 / 100 = 50.
            return  visibleSquare  /  (fullSquare  /  100);
        }
        return 0;
    }
}
