/*
 * Every PtSansBold label uses MyApp.ptSansBold: each constructor lets TextView finish its own
 * setup, then swaps in that shared typeface. Exceptions from that step are caught and logged
 * through the activity rather than propagated.
 */
package com.nortalor.klondike.patience.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;

public class PtSansBold extends TextView {
    public PtSansBold(Context context) {
        super(context);
        try {
            // To give common Typefaces to all widgets
            Typeface typeFacePtSansBold = MyApp.ptSansBold;
            // Because the static is read on each construction, all instances share the one
            // Typeface object kept in MyApp.
            this.setTypeface(typeFacePtSansBold);
        } catch (Exception e) {
            if (context != null) {
                ((ParentActivity) context).logHandledException(e);
            }
        }
    }

    public PtSansBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // To give common Typefaces to all widgets
            Typeface typeFacePtSansBold = MyApp.ptSansBold;
            this.setTypeface(typeFacePtSansBold);
        } catch (Exception e) {
            if (context != null) {
                ((ParentActivity) context).logHandledException(e);
            }
        }
    }

    public PtSansBold(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is passed through unchanged, and the typeface set below takes precedence over
        // any font the style defines.
        super(context, attrs, defStyle);
        try {
            // To give common Typefaces to all widgets
            Typeface typeFacePtSansBold = MyApp.ptSansBold;
            this.setTypeface(typeFacePtSansBold);
        } catch (Exception e) {
            // The logger is reached by casting the context, which assumes it is a ParentActivity.
            if (context != null) {
                ((ParentActivity) context).logHandledException(e);
            }
        }
    }
}
