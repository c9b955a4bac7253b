/*
 * Wraps device services behind one object bound to a Context: runtime permissions, alarm and
 * location setup, IMEI lookup and a network check. Callers get logged failures and default values
 * instead of exceptions. A permission request runs from permissions to permissionsRelated, which
 * hands the codes to PermissionCompat. PermissionCompat's completion is then relayed to the
 * callback given through setRequestBack.
 */
package com.meltevik.library;

import android.content.Context;

import com.meltevik.ht.baseexception.SystemException;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.support.deviceutils.AlarmManagerUtils;
import com.meltevik.support.deviceutils.LocationManagerUtils;
import com.meltevik.support.deviceutils.NetworkManagUtils;
import com.meltevik.support.deviceutils.TelephonyManagerUtils;
import com.meltevik.support.permission.PermissionCompat;
import com.meltevik.support.permission.RequestBaseCallBack;

/**
* @描述：手机相关操作的封装
**/
@SuppressWarnings("unused")
public class MachineRelated {

    private Context mContext;
    private RequestBaseCallBack requestBack;

    public MachineRelated(Context context){

        this.mContext = context;
    }

    /**
     * Any failure, including the SystemException thrown below, is only logged. The caller
     * therefore cannot tell a failed request from one still in progress.
     */
    public void permissions( Integer[] permiss ){
        try{
            permissionsRelated( permiss );
        }catch ( Exception e ){
            LogUtil.getInstance().printException(e);
        }
    }

    /*
     * @相关：设置权限后的回调接口
     */
    public void setRequestBack(RequestBaseCallBack requestBack){
        this.requestBack = requestBack;
    }

    /*
    * @描述：权限相关检验
     * @参数：Integer[] permiss 权限码集合
    * @返回值：void
    * @抛出：SystemException
    */
    private void permissionsRelated( Integer[] permiss) throws SystemException {
        try{

            PermissionCompat permissionCompat = new PermissionCompat() ;
            // requestBack is read when PermissionCompat calls back, not when this listener is
            // registered. setRequestBack only has to run before that callback fires.
            permissionCompat.setRequestBack(new PermissionCompat.RequestCallBack() {
                @Override
                public void requsetBack() {
                    requestBack.requsetBaseBack();
                }
            });
            permissionCompat.openAuthority( mContext , permiss );
        }catch ( Exception e ){
            // Rethrown as a SystemException carrying the Context; the public permissions method
            // catches it and logs it.
            throw  new SystemException( mContext , e );
        }
    }

    public void alarmManagerGet(){
        try{
            AlarmManagerUtils alarm = new AlarmManagerUtils() ;
            alarm.alarmServer(mContext);
        }catch(Exception e){
            // Failures here go to standard stack-trace output rather than through LogUtil like the
            // other methods.
            e.printStackTrace();
        }
    }


    public void locationGet(){
        try{
           LocationManagerUtils location = new LocationManagerUtils() ;
           location.locationServer( mContext );
        }catch ( Exception e ){
            LogUtil.getInstance().printException(e);
        }
    }

    /*
     * @描述：获取手机的IMEI
    * @参数：void
    * @返回值：String，失败时为空字符串
    */
    public String isTelephoneConn(){
        // Starts empty so that a failed lookup returns an empty string rather than null.
        String imei = "" ;
        try{
            TelephonyManagerUtils telephony = TelephonyManagerUtils.getInstance(mContext);
            imei = telephony.getIMEI(mContext);
        }catch ( Exception e ){
            LogUtil.getInstance().printException(e);
        }
        return imei;
    }

    /*
     * @描述：检测有没网络连接
    * @参数：void
    * @返回值：boolean
    */
    public boolean isNetworkConn(){
        // Defaults to false, so any exception from the lookup reads as no connection.
        boolean isNetConnected = false ;
        try{
            NetworkManagUtils connet = NetworkManagUtils.getInstance(mContext);
            isNetConnected = connet.isNetworkConnected();
        }catch ( Exception e ){
            LogUtil.getInstance().printException(e);
        }
        return isNetConnected;
    }

}
