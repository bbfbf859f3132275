/*
 * TextView that takes the shared MyApp.frankRegular typeface, setting it in each of its three
 * constructors right after the TextView setup. Failures while applying it are passed to the
 * hosting ParentActivity's logHandledException rather than thrown.
 */
package com.nortalor.klondike.patience.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;

public class FrankTextView extends TextView {

    public FrankTextView(Context context) {
        super(context);
        try {
            // To give common Typefaces to all widgets
            Typeface typeFaceFrankRegular = MyApp.frankRegular;
            this.setTypeface(typeFaceFrankRegular);
        } catch (Exception e) {
            if (context != null) {
                ((ParentActivity) context).logHandledException(e);
            }
        }
    }

    public FrankTextView(Context context, AttributeSet attrs) {
        // Layout inflation calls this form, so super applies the XML attributes first and the
        // typeface set next replaces any font they chose.
        super(context, attrs);
        try {
            // To give common Typefaces to all widgets
            Typeface typeFaceFrankRegular = MyApp.frankRegular;
            this.setTypeface(typeFaceFrankRegular);
        } catch (Exception e) {
            // Reporting is skipped for a null context. Any other context is cast, so it has to be
            // a ParentActivity.
            if (context != null) {
                ((ParentActivity) context).logHandledException(e);
            }
        }
    }

    public FrankTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            // To give common Typefaces to all widgets
            Typeface typeFaceFrankRegular = MyApp.frankRegular;
            this.setTypeface(typeFaceFrankRegular);
        } catch (Exception e) {
            if (context != null) {
                ((ParentActivity) context).logHandledException(e);
            }
        }
    }
}
