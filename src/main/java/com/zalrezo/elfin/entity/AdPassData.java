/*
 * Parcelable holder for one ad's image URL, title, id, link type and jump link, handed to
 * SplashActivity as an intent extra under EXTRA_AD_PASS_DATA.
 */
package com.zalrezo.elfin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AdPassData implements Parcelable {

    public String adImgUrl;
    public String adTitle;
    public String adDataId;
    public String adLinkType;
    public String adJumpLink;

    public AdPassData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field means changing both methods the same way.
     */
    protected AdPassData(Parcel in) {
        adImgUrl = in.readString();
        adTitle = in.readString();
        adDataId = in.readString();
        adLinkType = in.readString();
        adJumpLink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adImgUrl);
        dest.writeString(adTitle);
        dest.writeString(adDataId);
        dest.writeString(adLinkType);
        dest.writeString(adJumpLink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the object when it is read back from a parcel, as
     * getParcelableExtra in SplashActivity does.
     */
    public static final Creator<AdPassData> CREATOR = new Creator<AdPassData>() {
        @Override
        public AdPassData createFromParcel(Parcel in) {
            return new AdPassData(in);
        }

        @Override
        public AdPassData[] newArray(int size) {
            return new AdPassData[size];
        }
    };
}
