// Stand-in for the SessionM rewards SDK's PortalButton: a View showing the drawable it is given.
package com.sessionm.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PortalButton extends View {

    public PortalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResourceId(int resId) {
        setBackgroundResource(resId);
    }
}
