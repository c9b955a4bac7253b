/*
 * Reuses one static Toast across calls, so a new message replaces the one on screen instead of
 * queuing behind it. The Toast is created from the application context.
 */
package com.meltevik.ht.utils;

import android.content.Context;
import android.widget.Toast;

public class ToasUtils {
	private static Toast mToast; 
	/**
	 * Returns null in every case; the return value carries nothing.
	 */
	public static ToasUtils showToast(Context mContext,String meaasge){
		if(mToast==null){
			mToast=Toast.makeText(mContext.getApplicationContext(), meaasge, Toast.LENGTH_SHORT);

		}else{
			mToast.setText(meaasge);
		}
		mToast.show();
		return null;
		
	}
	public static void showToast(Context mContext,int stringId){
		if(mToast==null){
			mToast=Toast.makeText(mContext.getApplicationContext(), stringId, Toast.LENGTH_SHORT);

		}else{
			mToast.setText(stringId);
		}
		mToast.show();
	}
	
	/**
	 * When the Toast is reused, the duration is set again. The other overloads keep whatever
	 * duration the existing Toast already has.
	 */
	public static void showToast(Context mContext,String meaasge,int duration){
		if(mToast==null){
			mToast=Toast.makeText(mContext.getApplicationContext(), meaasge, duration);

		}else{
			mToast.setText(meaasge);
			mToast.setDuration(duration);
			
		}
		mToast.show();
	}
	public void dissToast(){
		if(mToast!=null){
			mToast.cancel();
		}
	}
}
