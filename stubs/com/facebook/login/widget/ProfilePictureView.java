// Stand-in for the Facebook SDK's ProfilePictureView: while it has a profile id it shows a plain
// round placeholder where the downloaded picture would be.
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProfileId(String profileId) {
        ShapeDrawable picture = new ShapeDrawable(new OvalShape());
        picture.getPaint().setColor(Color.rgb(66, 103, 178));
        setBackground(profileId == null ? null : picture);
    }
}
