/*
 * Parcelable creator that ignores the parcel's contents and returns the shared KSHsmNet.instance,
 * so unparcelling never builds a new object.
 */
package com.dalleria.mvaccine.crypto;

import android.os.Parcel;
import android.os.Parcelable;

//************************************************************
final class KSHsmNetCreator implements Parcelable.Creator
{
	//****************************************
	@Override
	public KSHsmNet[] newArray( int size )
	{
		return new KSHsmNet[size];
	}

	//****************************************
	@Override
	public KSHsmNet createFromParcel( Parcel in )
	{
		return KSHsmNet.instance;
	}

};
