/*
 * TextView that applies the app-wide typeface held in MyApp.bebasNeue, whichever of its three
 * constructors the framework or code calls. Each constructor runs the TextView setup first and
 * then sets the typeface. Any exception from that step is handed to the hosting activity's logger
 * instead of being thrown.
 */
package com.nortalor.klondike.patience.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;

public class BabesNeue extends TextView {
    /**
     * Used when the view is built in code, so there are no XML attributes to apply before the
     * typeface.
     */
    public BabesNeue(Context context) {
        super(context);
        try {
            // To give common Typefaces to all widgets
            Typeface typeFaceBabesNeue = MyApp.bebasNeue;
            // The static field is read at construction time, so a later change to it does not
            // reach views that already exist.
            this.setTypeface(typeFaceBabesNeue);
        } catch (Exception e) {
            // A null context skips reporting. Otherwise the context must be a ParentActivity for
            // the cast to hold.
            if (context != null) {
                ((ParentActivity) context).logHandledException(e);
            }
        }
    }

    public BabesNeue(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // To give common Typefaces to all widgets
            Typeface typeFaceBabesNeue = MyApp.bebasNeue;
            this.setTypeface(typeFaceBabesNeue);
        } catch (Exception e) {
            if (context != null) {
                ((ParentActivity) context).logHandledException(e);
            }
        }
    }

    public BabesNeue(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            // To give common Typefaces to all widgets
            Typeface typeFaceBabesNeue = MyApp.bebasNeue;
            this.setTypeface(typeFaceBabesNeue);
        } catch (Exception e) {
            if (context != null) {
                ((ParentActivity) context).logHandledException(e);
            }
        }
    }
}
