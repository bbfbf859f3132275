/*
 * Holds one achievement's text fields and can travel in a Parcel. writeToParcel and the private
 * Parcel constructor use the same field order (name, id, description, icon, progress, url), and
 * CREATOR relies on that order to rebuild an instance. Equality goes by id alone.
 */
package com.nortalor.klondike.patience.game;

import android.os.Parcel;
import android.os.Parcelable;

public class AchievementData implements Parcelable {

    String description;
    String name;
    String id;
    String progress;
    String url;
    String icon;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /**
     * Two entries with the same id are equal even when their progress or other fields differ; an
     * object of any other type is never equal.
     */
    public boolean equals(Object ach) {
        if (!(ach instanceof AchievementData)) {
            return false;
        }
        return (this.getId().equals(((AchievementData) ach).getId()));
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order has to match the Parcel constructor exactly; changing one without the other
        // would load values into the wrong fields.
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeString(progress);
        dest.writeString(url);
    }

    public AchievementData() {

    }

    public AchievementData(String id, String name, String description, String icon, String progress, String url) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.progress = progress;
        this.url = url;
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    private AchievementData(Parcel in) {
        name = in.readString();
        id = in.readString();
        description = in.readString();
        icon = in.readString();
        progress = in.readString();
        url = in.readString();
    }

    public static final Creator<AchievementData> CREATOR = new Creator<AchievementData>() {
        @Override
        public AchievementData createFromParcel(Parcel in) {
            return new AchievementData(in);
        }

        @Override
        public AchievementData[] newArray(int size) {
            return new AchievementData[size];
        }
    };


}
