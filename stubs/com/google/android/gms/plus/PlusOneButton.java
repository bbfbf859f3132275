// Stand-in for Google+'s PlusOneButton: a View that, once initialized with a URL, hands its
// listener an intent to view that URL when tapped.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {

    private String url;
    private OnPlusOneClickListener listener;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void initialize(String url, int activityRequestCode) {
        this.url = url;
    }

    public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (url != null && listener != null) {
            listener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return handled;
    }

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }
}
