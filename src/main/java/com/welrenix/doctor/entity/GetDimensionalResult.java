/*
 * Result holding two strings, DimensionalInfo and CardUrl, made Parcelable so it can be handed
 * between Android components; CREATOR rebuilds it through the private constructor.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDimensionalResult implements Parcelable
{
    public String DimensionalInfo;
    public String CardUrl;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // DimensionalInfo is written before CardUrl, and the private constructor must read them in
        // that same order.
        dest.writeString( this.DimensionalInfo );
        dest.writeString( this.CardUrl );
    }

    public GetDimensionalResult()
    {
    }

    private GetDimensionalResult( Parcel in )
    {
        this.DimensionalInfo = in.readString();
        this.CardUrl = in.readString();
    }

    public static Creator<GetDimensionalResult> CREATOR = new Creator<GetDimensionalResult>()
    {
        @Override
        public GetDimensionalResult createFromParcel( Parcel source )
        {
            return new GetDimensionalResult( source );
        }

        @Override
        public GetDimensionalResult[] newArray( int size )
        {
            return new GetDimensionalResult[size];
        }
    };
}
