/*
 * TextView that, in both inflation constructors, applies the shared typeface held in the static
 * MyApp.babesNeueTypeface field; if setting it throws, the exception goes to handleError on the
 * context, which the cast requires to be a ParentActivity.
 */
package com.nortalor.klondike.patience.solitaire.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nortalor.klondike.patience.solitaire.MyApp;
import com.nortalor.klondike.patience.solitaire.ParentActivity;

public class BabesNeue extends TextView
{
	public BabesNeue(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		try {
			setTypeface(MyApp.babesNeueTypeface);
		} catch (Exception e) {
			if (context != null)
				((ParentActivity) context).handleError(e);
		}
	}

	/**
	 * Same body as the two-argument constructor; defStyle only reaches TextView.
	 */
	public BabesNeue(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		try {
			setTypeface(MyApp.babesNeueTypeface);
		} catch (Exception e) {
			if (context != null)
				((ParentActivity) context).handleError(e);
		}
	}
}
