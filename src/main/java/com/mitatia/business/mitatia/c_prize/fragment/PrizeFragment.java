/*
 * Runs the prize-cash screen. It has a title button that opens cash records, a scan area that
 * starts a QR scanner, and a label shown only while prizes are still being collected. Click and
 * scan requests set the ukey field and then go through the base universalRequestMethod.
 * networkCorrectData reads ukey to choose which activity receives the returned data. The scan
 * result reaches mHandler, which initData registers with the application. getApplyWay sends its
 * own request with its own callback and posts the result list to mHandler to show or hide the
 * label.
 */
package com.mitatia.business.mitatia.c_prize.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevik.baseview.BaseFragment;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.bean.firstlevel.PageLoadMoreBean;
import com.meltevik.ht.qrcode.client.speedscan.CaptureActivity;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.AppConstant;
import com.meltevik.library.RequestTool;
import com.mitatia.business.R;
import com.mitatia.business.base.Constants;
import com.mitatia.business.base.MApplication;
import com.mitatia.business.mitatia.c_mine.activity.ApplyTakeNotesActivity;
import com.mitatia.business.mitatia.c_prize.activity.AuctionActivity;
import com.mitatia.business.mitatia.c_prize.activity.AwardingRecordsActivity;
import com.mitatia.business.mitatia.c_prize.manager.PrizeFragmentManager;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**兑奖
 */

public class PrizeFragment extends BaseFragment {

    /**
     * The three codes are distinct. The first two tag click- and scan-started requests in ukey;
     * the third is a message code for mHandler.
     */
    private static final int PRIZE_AUCTION_TAKE_NOTES = 0x1200;//竞拍记录
    private static final int PRIZE_AUCTION_CODE = 0x1201;//竞拍码
    private static final int PRIZE_GET_THE_WAY_CODE = 0x1202;//正在领取中的奖品
    private View viewRoot ;
    private ImageView baseBack;
    private TextView baseTitle,baseTv;
    private TextView orderConfirTv;
    private RelativeLayout scanRl;//扫描框

    /**
     * Zero matches none of the codes, so a successful response that arrives before any tagged
     * request opens no activity.
     */
    private int ukey = 0;

    /**
     * Created without a looper argument, so it delivers on the thread that constructs the
     * fragment; handleMessage changes views, which must happen on the main thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // The same code is the request code given to startActivityForResult for the
                // scanner. msg.obj must be an Intent whose extras hold a "result" string;
                // getExtras returns null for an Intent with no extras, and the next line would
                // then throw.
                case Constants.APP_AWARDING_CODE://自定义处理UI
                    Intent intent = (Intent) msg.obj;
                    String result = intent.getExtras().getString("result");
                    // 兑奖
                    ukey = PRIZE_AUCTION_CODE;
                    Map<String,Object> map = new HashMap<>();
                    map.put("appId",getString(R.string.app_appid));
                    // The "ukey" parameter is the saved login value from preferences, unrelated to
                    // the ukey field; an empty string is sent when none is stored.
                    map.put("ukey", SharePrefUtil.getString(mContext,"loging_ukey",""));
                    map.put("QRCode",result);
                    universalRequestMethod(map,"http://203.0.113.10:8082/business/prizeCash/validate.do",
                            AppConstant.BASE_SPECIAL_TYPE_LOADING,AppConstant.BASE_NETWORK_POST);
                    break;
                case PRIZE_GET_THE_WAY_CODE: // 判断是否显示正在获取中的奖品框
                    String orderList = (String) msg.obj;
                    // For example, null, "" or "[]" hides the label, and a list text holding at
                    // least one entry shows it.
                    if (StringUtil.isEmpty(orderList) || "[]".equals(orderList)){
                        orderConfirTv.setVisibility(View.GONE);
                    }else {
                        orderConfirTv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };



    @Override
    protected View bindLayout(LayoutInflater inflater, ViewGroup container) {
        viewRoot = inflater.inflate(R.layout.fmlayout_prize_fragment, container, false);
        // Each time the layout is bound, clearFragment is called on the shared
        // PrizeFragmentManager before this instance is added.
        PrizeFragmentManager prizeManager = PrizeFragmentManager.getInstance();
        prizeManager.clearFragment();
        prizeManager.addFragment(this);
        return viewRoot;
    }

    @Override
    protected void initView() throws BizException {
        //标题颜色
        $(viewRoot,R.id.prize_title).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        //标题控件
        baseBack = $(viewRoot, R.id.iv_base_back);
        baseTitle = $(viewRoot,R.id.tv_base_title);
        baseTv = $(viewRoot,R.id.tv_base_right);
        orderConfirTv = $(viewRoot, R.id.order_not_confirmed_tv);
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        // INVISIBLE hides the back icon but keeps its space in the title bar layout.
        baseBack.setVisibility(View.INVISIBLE);
        //扫描框
        scanRl = $(viewRoot,R.id.scanning_rl);
    }

    @Override
    protected void initData() throws BizException {
        //标题赋值
        baseTitle.setText("兑奖");
        baseTv.setText(getString(R.string.auction_awarding_records));
        baseTv.setVisibility(View.VISIBLE);
        ((MApplication)mContext.getApplication()).setHandler(mHandler);
        // Asks for the in-progress prize list each time initData runs, without a loading dialog.
        getApplyWay();
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseTv.setOnClickListener(this);
        scanRl.setOnClickListener(this);
        orderConfirTv.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tv_base_right://兑奖记录
               // Tags the request so that networkCorrectData opens AwardingRecordsActivity; the
               // parameters ask for the first page (pageNo 0) with the app-wide page size.
               ukey = PRIZE_AUCTION_TAKE_NOTES;
                Map<String,Object> map = new HashMap<>();
                map.put("appId",getString(R.string.app_appid));
                map.put("ukey",SharePrefUtil.getString(mContext,"loging_ukey",""));
                map.put("pageNo",0);
                map.put("pageSize",AppConstant.APP_PAGESIZE_NUMBER);
                universalRequestMethod(map,"http://203.0.113.10:8082/business/prizeCash/records.do",
                        AppConstant.BASE_SPECIAL_TYPE_LOADING,AppConstant.BASE_NETWORK_POST);
                break;
            case R.id.scanning_rl://扫描
                // From API 23 on, camera and storage access need runtime permission, so the
                // scanner starts from haveDoPermission instead of here.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    permissionsRelated(new Integer[]{AppConstant.CODE_CAMERA, AppConstant.CODE_WRITE_EXTERNAL_STORAGE});
                }else {
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    // mContext is an activity here, so the scan result comes back through that
                    // activity's onActivityResult, not this fragment's.
                    mContext.startActivityForResult(intent, Constants.APP_AWARDING_CODE);
                }
                break;
            case  R.id.order_not_confirmed_tv: // 正在领获得的奖品列表
                    Intent intent = new Intent();
                    // ApplyTakeNotesActivity receives an empty shopId_take extra.
                    intent.putExtra("shopId_take", "");
                    startIntent(mContext, intent, ApplyTakeNotesActivity.class);
                break;
        }
    }

    @Override
    protected void universalRequestMethod(Map<String, Object> map, String url, int alertType, int requestType) {
        super.universalRequestMethod(map, url, alertType, requestType);
    }

    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // State "1" means success and "0" failure; any other state does nothing here beyond the
        // base class call.
        if ("1".equals(bean.getState())) {
            if (ukey == PRIZE_AUCTION_CODE){
                Intent intent = new Intent();
                intent.putExtra("auction_info",bean.getData());
                startIntent(mContext,intent, AuctionActivity.class);
            }else if (ukey == PRIZE_AUCTION_TAKE_NOTES){
                Intent intent = new Intent();
                intent.putExtra("award_record_info",bean.getData());
                startIntent(mContext,intent, AwardingRecordsActivity.class);
            }
        } else if ("0".equals(bean.getState())) {
            if (StringUtil.isNotEmpty(bean.getMsg())) {
                showToast(bean.getMsg());
            } else {
                // Falls back to a fixed string when the server sends no message.
                showToast(getString(R.string.get_failed_information));
            }
        }
    }

    @Override
    protected void permissionsRelated(Integer[] code) {
        super.permissionsRelated(code);
    }

    @Override
    protected void haveDoPermission() {
        super.haveDoPermission();
        // Starts the same scanner, with the same request code, as the branch of widgetClick for
        // API levels below 23.
        Intent intent = new Intent(mContext, CaptureActivity.class);
        mContext.startActivityForResult(intent, Constants.APP_AWARDING_CODE);
    }

    /**
     * 判断是否显示已兑奖未确认的奖品框（静默请求，自带回调：点击发起的请求可能同时在途，不能共用 ukey 分派）
     */
    private void getApplyWay(){
        Map<String,Object> map = new HashMap<>();
        map.put("appId",getString(R.string.app_appid));
        map.put("ukey",SharePrefUtil.getString(mContext,"loging_ukey",""));
        map.put("pageNo",0);
        map.put("pageSize",AppConstant.APP_PAGESIZE_NUMBER);
        RequestTool.Post("http://203.0.113.10:8082/business/prize/prizeApplyOnWayList.do", map,
                new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // BeanHead.getBean throws BizException on unparsable text; the catch below
                    // shows it as a toast.
                    BeanHead bean = BeanHead.getBean(result);
                    if ("1".equals(bean.getState())) { // 正在领取中的奖品
                        Message message = new Message();
                        message.what = PRIZE_GET_THE_WAY_CODE;
                        // The list text from the paged data, which the handler compares against
                        // "[]".
                        message.obj = PageLoadMoreBean.getBean(bean.getData()).getList();
                        mHandler.sendMessage(message);
                    } else {
                        // Here the state is never "1", so networkCorrectData only shows a toast
                        // when the state is "0", whatever ukey holds.
                        networkCorrectData(bean); // 失败提示
                    }
                } catch (BizException e) {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any network failure shows this fixed toast; cancellation and completion do
                // nothing.
                showToast("网络连接错误，请检查网络后重试...");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
