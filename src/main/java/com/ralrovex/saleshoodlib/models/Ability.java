/*
 * Holds two permission flags read from JSON, delete and name editing, and carries them across
 * Android parcels. Both flags are false unless the payload sets them.
 */
package com.ralrovex.saleshoodlib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Ability implements Parcelable{
    @SerializedName( "delete" )
    private boolean delete = false;

    @SerializedName( "editName" )
    private boolean editName = false;

    public Ability() {
    }

    /**
     * Reads the bytes in the order writeToParcel writes them, delete then editName. Any nonzero
     * byte counts as true.
     */
    protected Ability( Parcel in ) {
        delete = in.readByte() != 0;
        editName = in.readByte() != 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Each flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte( (byte) ( delete ? 1 : 0 ) );
        dest.writeByte( (byte) ( editName ? 1 : 0 ) );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Ability> CREATOR = new Creator<Ability>() {
        @Override
        public Ability createFromParcel( Parcel in ) {
            return new Ability( in );
        }

        @Override
        public Ability[] newArray( int size ) {
            return new Ability[size];
        }
    };

    public boolean canDelete() {
        return delete;
    }

    public boolean canEditName() {
        return editName;
    }
}
