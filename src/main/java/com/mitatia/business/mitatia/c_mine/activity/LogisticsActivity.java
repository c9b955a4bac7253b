/*
 * Shows shipment tracking for one or several tracking numbers passed in the intent. With several
 * numbers it first shows a list of "company:number" rows. Tapping a row switches the same screen
 * to the detail view and requests the tracking records for that number. With a single number it
 * goes straight to the detail view. Records arrive in networkCorrectData, pass through mHandler,
 * are parsed into LogistictBean items and are pushed into the adapter. Back, from either the
 * header arrow or the system key, returns from the detail view to the list when one exists, and
 * otherwise closes the screen.
 */
package com.mitatia.business.mitatia.c_mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevik.baseview.BaseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.baseexception.BizException;
import com.meltevik.ht.bean.firstlevel.BeanHead;
import com.meltevik.ht.overall.ExitApplication;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.library.AppConstant;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.adapter.LogisticAdpter;
import com.mitatia.business.mitatia.c_mine.adapter.LogisticListAdpter;
import com.mitatia.business.mitatia.c_mine.bean.LogistictBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 物流信息
 */
public class LogisticsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private ExitApplication exitApplication;
    private ImageView baseBack;
    private TextView baseTitle;
    private TextView logisticsType;
    private TextView logisticsNumber;
    private ListView listView;
    /**
     * This one instance is shared with adpter and refilled in place by mHandler; getLogistics
     * replaces it each time a number is opened.
     */
    private LinkedList<LogistictBean> mList;
    private LogisticAdpter adpter;
    private ListView wrapLv;
    private LinearLayout louistLl;
    private String company;
    private String type;
    /**
     * Holds the list rows. Its size decides whether back returns to the list (size above 0) or
     * closes the screen.
     */
    private List<String> mArrayList;

    @Override
    protected int getLayoutId() {
    //Activity管理相关
        exitApplication = ExitApplication.getInstance();
        exitApplication.addActivity(this);
        return R.layout.activity_logistics_info;
    }

    @Override
    protected void initView() {
        $(R.id.logistics_il).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        baseBack = $(R.id.iv_base_back);
        baseTitle = $(R.id.tv_base_title);
        logisticsType = $(R.id.logistics_type_tv);
        logisticsNumber = $(R.id.logistics_number_tv);
        listView = $(R.id.logistics_lv);
        louistLl = $(R.id.logistics_info_ll);
        wrapLv = $(R.id.logistics_wrap_lv);
    }


    @Override
    protected void initData() throws BizException {
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        Intent intent = getIntent();
        String logsNoArray = intent.getStringExtra("fLogisticsNoArray");
        String logisticsNo = intent.getStringExtra("fLogisticsNo");
        company = intent.getStringExtra("fCompany");
        type = intent.getStringExtra("fType");
        // Created before any branch, so the back handlers can always call size(), even in
        // single-number mode where it stays empty.
        mArrayList = new ArrayList<String>();
        if(StringUtil.isNotEmpty(logsNoArray)){
            mArrayList.clear();
            // Only an array with at least two quoted items contains the "\",\"" separator. For
            // example, ["A1","B2"] becomes the rows "company:A1" and "company:B2". A one-item
            // array like ["A1"] falls through to a direct query of the separate "fLogisticsNo"
            // extra.
            if(logsNoArray.contains("\",\"")){
                JsonArray jsonArray = new JsonParser().parse(logsNoArray).getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    // The company prefix is what the row shows; onItemClick later splits it off
                    // again at ':'.
                    mArrayList.add(company+":"+jsonArray.get(i).getAsString());
                }
                getgetLogistArray();
            }else {
                getLogistics("物流信息", logisticsNo);
            }
        }else {
            getLogistics("物流信息", logisticsNo);
        }
    }
    private void getgetLogistArray() {
        baseTitle.setText("物流列表");
        wrapLv.setVisibility(View.VISIBLE);
        louistLl.setVisibility(View.GONE);
        LogisticListAdpter logisticListAdpter = new LogisticListAdpter(this, mArrayList);
        wrapLv.setAdapter(logisticListAdpter);
        logisticListAdpter.notifyDataSetChanged();
    }

    //加载快递信息
    private void getLogistics(String title, String logisticsNo) {
        // Switching the panels means the list is hidden while a detail is shown. A fresh mList and
        // adapter drop the records of any number viewed before.
        wrapLv.setVisibility(View.GONE);
        louistLl.setVisibility(View.VISIBLE);
        baseTitle.setText(title);
        logisticsType.setText(company+"物流");
        logisticsNumber.setText(logisticsNo);
        //网络请求 刷新mList
        mList = new LinkedList<LogistictBean>();
        adpter = new LogisticAdpter(this,mList,glideUtils);
        listView.setAdapter(adpter);
        Map<String,Object> map = new HashMap<>();
        // The carrier code from the "fType" extra and the tracking number are the only query
        // parameters.
        map.put("type",type);
        map.put("postid",logisticsNo);
        // The request shows a loading indicator, and its reply comes back through
        // networkCorrectData.
        universalRequestMethod(map,"https://m.kuaidi100.com/query",AppConstant.BASE_SPECIAL_TYPE_LOADING, AppConstant.BASE_NETWORK_POST);
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        baseBack.setOnClickListener(this);
        wrapLv.setOnItemClickListener(this);

    }

    @Override
    protected void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        switch (v.getId()) {
            //返回键
            case R.id.iv_base_back:
                // If the detail view is showing and a list exists, back switches to the list and
                // restores the list title instead of closing. Otherwise the screen closes.
                if(louistLl.getVisibility()==View.VISIBLE){
                    if(mArrayList.size()>0){
                        baseTitle.setText("物流列表");
                        wrapLv.setVisibility(View.VISIBLE);
                        louistLl.setVisibility(View.GONE);
                    }else {
                        exitApplication.finishActivity(this);
                    }
                }else {
                    exitApplication.finishActivity(this);
                }
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭Activity
        exitApplication.finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the header arrow, so the two stay in step.
        if(louistLl.getVisibility()==View.VISIBLE){
            if(mArrayList.size()>0){
                baseTitle.setText("物流列表");
                wrapLv.setVisibility(View.VISIBLE);
                louistLl.setVisibility(View.GONE);
            }else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }

    }

    @Override
    protected void universalRequestMethod(Map<String, Object> params, String url, int alertType, int requestType) {
        super.universalRequestMethod(params, url, alertType, requestType);
    }
    @Override
    protected void networkCorrectData(BeanHead bean) throws BizException {
        super.networkCorrectData(bean);
        // The data is expected to be a JSON array string of records. Empty data only shows a
        // try-later toast and leaves any records already shown.
        if (StringUtil.isNotEmpty(bean.getData())) {
            Message message = new Message();
            // This what value must match the case label in mHandler, or the message is ignored by
            // the default branch.
            message.what = 289;
            message.obj = bean.getData();
            mHandler.sendMessage(message);

        } else {
            showToast("未获取到物流信息,请稍后再查...");
        }
    }


    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 289:
                    String bean = (String)msg.obj;
                    try {
                        LinkedList<LogistictBean> list = new LinkedList<LogistictBean>();
                        // Parsing goes into a separate list first. A bad element is only logged
                        // and leaves the records already shown untouched, because mList is cleared
                        // only after the whole array has parsed.
                        JsonArray json = new JsonParser().parse(bean).getAsJsonArray();
                        for (int i = 0; i < json.size(); i++) {
                            list.add(LogistictBean.getBean(json.get(i).toString()));
                        }
                        // Filled in place because the adapter holds the same list; setData then
                        // hands it over again before the refresh.
                        mList.clear();
                        mList.addAll(list);
                        adpter.setData(mList);
                        adpter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.getInstance().printException(e);
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = mArrayList.get(position);
        try {
            // For example, "X:123" yields "123". A row without ':' throws, and the error is only
            // logged, so the view does not change.
            String logisticsNo = item.split(":")[1];
            getLogistics("物流信息", logisticsNo);
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }
    }
}
