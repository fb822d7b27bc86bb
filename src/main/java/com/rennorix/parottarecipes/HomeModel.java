package com.rennorix.parottarecipes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recipe row that can be passed in a Parcel. writeToParcel and the Parcel constructor must keep
 * the same order: the int id, then the five strings.
 */
public class HomeModel implements Parcelable {
    int id;
    String mName;
    String duration;
    String imageUrl;
    String mCategory;
    String instructions;

    public HomeModel() {

    }

    protected HomeModel(Parcel in) {
        id = in.readInt();
        mName = in.readString();
        duration = in.readString();
        imageUrl = in.readString();
        mCategory = in.readString();
        instructions = in.readString();
    }

    public static final Creator<HomeModel> CREATOR = new Creator<HomeModel>() {
        @Override
        public HomeModel createFromParcel(Parcel in) {
            return new HomeModel(in);
        }

        @Override
        public HomeModel[] newArray(int size) {
            return new HomeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(mName);
        parcel.writeString(duration);
        parcel.writeString(imageUrl);
        parcel.writeString(mCategory);
        parcel.writeString(instructions);
    }
}
