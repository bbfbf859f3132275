/*
 * TextView whose constructors all finish the normal TextView setup and then apply
 * MyApp.robotoRegular. This gives the views the same shared typeface. Errors in that step go to
 * the hosting ParentActivity's logHandledException instead of escaping the constructor.
 */
package com.nortalor.klondike.patience.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nortalor.klondike.patience.MyApp;
import com.nortalor.klondike.patience.ParentActivity;

public class RobotoRTextView extends TextView {
    public RobotoRTextView(Context context) {
        super(context);
        try {
            // To give common Typefaces to all widgets
            Typeface typeFaceRobotoRegular = MyApp.robotoRegular;
            // Code-built instances get the font here, since they have no attributes for super to
            // process.
            this.setTypeface(typeFaceRobotoRegular);
        } catch (Exception e) {
            if (context != null) {
                ((ParentActivity) context).logHandledException(e);
            }
        }
    }

    public RobotoRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // To give common Typefaces to all widgets
            Typeface typeFaceRobotoRegular = MyApp.robotoRegular;
            // Because this runs after super, it wins over a font specified in the layout XML.
            this.setTypeface(typeFaceRobotoRegular);
        } catch (Exception e) {
            if (context != null) {
                ((ParentActivity) context).logHandledException(e);
            }
        }
    }

    public RobotoRTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            // To give common Typefaces to all widgets
            Typeface typeFaceRobotoRegular = MyApp.robotoRegular;
            this.setTypeface(typeFaceRobotoRegular);
        } catch (Exception e) {
            // The context is cast to ParentActivity to log. A null context leaves the exception
            // unreported.
            if (context != null) {
                ((ParentActivity) context).logHandledException(e);
            }
        }
    }
}
