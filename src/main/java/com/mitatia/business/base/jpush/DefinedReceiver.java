/*
 * Reacts to JPush broadcasts by opening a screen when the user taps a notification; every other
 * action is only logged. The tap's extras JSON is parsed into an InfoBean, and its msgType picks
 * the route. notice and prizeInfor open their screen at once, while orderInfor and shopInfor first
 * post appId and the stored ukey and open a screen only from the success callback. Any exception
 * in onReceive is logged rather than rethrown.
 */
package com.mitatia.business.base.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.RequestTool;
import org.xutils.common.Callback;
import com.mitatia.business.R;
import com.mitatia.business.base.Constants;
import com.mitatia.business.mitatia.c_mine.activity.ApplyTakeNotesActivity;
import com.mitatia.business.mitatia.c_mine.activity.ListStoresInfoActivity;
import com.mitatia.business.mitatia.c_mine.activity.MessageCenterActivity;
import com.mitatia.business.mitatia.c_mine.activity.MyOrderInfoActivity;
import com.mitatia.business.mitatia.c_mine.activity.StoresInfoActivity;
import com.mitatia.business.mitatia.c_mine.bean.ShopListBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefinedReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // If the intent carries no extras, bundle is null and printBundle throws while the log
            // line is built; the catch below logs it and no screen opens.
            Bundle bundle = intent.getExtras();
            LogUtil.d("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtil.d("[MyReceiver] 用户点击打开了通知");
                String message = bundle.getString(JPushInterface.EXTRA_ALERT);
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // The alert text is passed along, but routing depends only on extras; an extras
                // string that is not a JSON object makes InfoBean.getBean throw, and that ends in
                // the catch below.
                jumpType(context, message, extras);
            }

        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per bundle key, reading each with the getter its key implies: the
        // notification id as int, the connection flag as boolean, the extras JSON field by field,
        // and anything else as a string. For extras {"msgType":"notice","msgfId":"7"} it appends
        // two lines, one ending [msgType - notice] and one ending [msgfId - 7].
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    LogUtil.i("This message has no Extra data");
                    // Empty extras are logged and add no line at all.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed extras JSON is logged as an error, and the loop still prints the
                    // remaining keys.
                    LogUtil.e("Get message extra JSON error!");
                }

            } else {
                // Bundle.getString returns null for a value that is not a String, so such values
                // print as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * BizException comes from InfoBean.getBean; the intent is final because the anonymous
     * callbacks fill and start it after this method has returned.
     */
    private void jumpType(final Context mContext, String message, String extras) throws BizException {
        final Intent intent = new Intent();
        // NEW_TASK is required to start an activity from a receiver's non-activity context;
        // CLEAR_TOP removes activities above an existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final InfoBean bean = InfoBean.getBean(extras);
        // Comparing against the literal keeps a null msgType from throwing; a null or unknown type
        // matches no branch, and nothing opens.
        if ("orderInfor".equals(bean.getMsgType())) {
            Map<String, Object> map = new HashMap<>();
            map.put("appId", mContext.getString(R.string.app_appid));
            map.put("ukey", SharePrefUtil.getString(mContext, "loging_ukey", ""));
            map.put("fID", bean.getMsgfId());
            // The post runs asynchronously, so onReceive returns before the result arrives; msgfId
            // is sent as fID to fetch that one order.
            RequestTool.Post(Constants.URL_ORDER_LINEITEM, map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // This BeanHead shadows the outer InfoBean named bean; its data string is
                        // forwarded unchanged along with the orderfulfill type tag.
                        BeanHead bean = BeanHead.getBean(result);
                        Bundle bundle = new Bundle();
                        bundle.putString("my_order_info", bean.getData());
                        bundle.putString("my_order_type", "orderfulfill");
                        intent.putExtras(bundle);
                        intent.setClass(mContext, MyOrderInfoActivity.class);
                        mContext.startActivity(intent);

                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }

                // Errors and cancellations are ignored, so a failed request gives the notification
                // tap no visible effect.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else if ("prizeInfor".equals(bean.getMsgType())) {
            // Needs no request: msgfId goes straight to the records screen under shopId_take.
            intent.putExtra("shopId_take", bean.getMsgfId());
            intent.setClass(mContext, ApplyTakeNotesActivity.class);
            mContext.startActivity(intent);

        } else if ("shopInfor".equals(bean.getMsgType())) {
            Map<String, Object> map = new HashMap<>();
            map.put("appId", mContext.getString(R.string.app_appid));
            map.put("ukey", SharePrefUtil.getString(mContext, "loging_ukey", ""));
            // Fetches the current user's shops and picks a screen from how many there are and,
            // when there is exactly one, from its status.
            RequestTool.Post(Constants.URL_SHOP_INFO_LIST, map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        final BeanHead bean = BeanHead.getBean(result);
                        Bundle bundle = new Bundle();
                        // Empty data still opens the list screen and passes the empty value on.
                        if (StringUtil.isEmpty(bean.getData())) {
                            bundle.putString("stores_info_mine", bean.getData());
                            intent.putExtras(bundle);
                            intent.setClass(mContext, ListStoresInfoActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            final JsonArray jsonArray = (new JsonParser()).parse(bean.getData()).getAsJsonArray();
                            // Zero shops or several shops go to the list screen.
                            if (jsonArray.size() != 1) {
                                bundle.putString("stores_info_mine", bean.getData());
                                intent.putExtras(bundle);
                                intent.setClass(mContext, ListStoresInfoActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                final ShopListBean shopInfoBean = ShopListBean.getBean(jsonArray.get(0).toString());
                                // For a single shop, addNew, submit, reject and disable open the
                                // list, while audit opens the detail screen under the singular key
                                // store_info_mine; both get the whole array string, not the one
                                // element. Any other status opens nothing but is still logged
                                // below, and a null status throws into the catch.
                                if (shopInfoBean.getfStatus().equals("addNew") || shopInfoBean.getfStatus().equals("submit") || shopInfoBean.getfStatus().equals("reject") || shopInfoBean.getfStatus().equals("disable")) {
                                    bundle.putString("stores_info_mine", bean.getData());
                                    intent.putExtras(bundle);
                                    intent.setClass(mContext, ListStoresInfoActivity.class);
                                    mContext.startActivity(intent);
                                } else if (shopInfoBean.getfStatus().equals("audit")) {
                                    bundle.putString("store_info_mine", bean.getData());
                                    intent.putExtras(bundle);
                                    intent.setClass(mContext, StoresInfoActivity.class);
                                    mContext.startActivity(intent);
                                }
                                LogUtil.i(shopInfoBean.toString());
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.getInstance().printException(e);
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else if ("notice".equals(bean.getMsgType())) {
            // Opens the message centre directly, with no request and no extras.
            intent.setClass(mContext, MessageCenterActivity.class);
            mContext.startActivity(intent);
        }
    }
}
