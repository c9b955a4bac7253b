/*
 * Shows a screen-wide dialog anchored at the bottom, with three linked wheels for province, city
 * and district, and reports the positions the user picked. The constructor reads the asset
 * city_data.txt and joins its lines. It parses the text as a JSON array of ProvinceModel objects.
 * Each province holds its cities and each city its districts, so onCreate fills the province wheel
 * and then cascades downward. Moving a wheel repeats that cascade from that wheel down. Confirm
 * passes the three current indices to the OnCallbackListener, and the caller can map them back
 * through getProvinceDatas.
 */
package com.meltevik.ht.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.meltevik.ht.bean.ProvCity.CityModel;
import com.meltevik.ht.bean.ProvCity.DistrictModel;
import com.meltevik.ht.bean.ProvCity.ProvinceModel;
import com.meltevik.ht.utils.DensityUtil;
import com.meltevik.ht.view.wheel.OnWheelChangedListener;
import com.meltevik.ht.view.wheel.WheelView;
import com.meltevik.ht.view.wheel.adapter.ArrayWheelAdapter;
import com.meltevik.library.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择dialog
 */
public class AddressSelectDialog extends Dialog implements OnWheelChangedListener, View.OnClickListener {
	
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private TextView mBtnConfirm,mbtncancner;
    private TextView addressTv;
    /**
     * String resource id shown in textView1; 0 leaves the layout's own text. initData only reads
     * it from onCreate, so setWindowTitle must be called before the dialog is first shown.
     */
    private int title ;

    /** 所有省 */
    private List<ProvinceModel> mProvinceDatas;
    /** 所有市 */
    private List<CityModel> mCityDatas;
    /** 所有区 */
    private List<DistrictModel> mDistrictDatas;

    private Context context;
    private OnCallbackListener listener;

    /**
     * The province list is loaded here, synchronously, so the data exists before onCreate builds
     * the wheels from it.
     */
    public AddressSelectDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        initParams();
        initProvinceDatas();
    }

    /**
     * Returns the list that the callback indices point into. For example, onItem(1, 2, 0) means
     * getProvinceDatas().get(1).getCity().get(2).getDistinct().get(0). It stays null when the
     * asset text could not be parsed as an array.
     */
    public List<ProvinceModel> getProvinceDatas(){
    	return mProvinceDatas;
    }
    public void setOnCallbackListener(OnCallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Gravity is set to the bottom and the width to the full screen width from DensityUtil, so the
     * dialog spans the bottom edge.
     */
    private void initParams() {
        final Window window = getWindow();
        
        setContentView(R.layout.dialog_region);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = DensityUtil.getScreenWidth(context); // 宽度
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);

        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        
        addressTv = (TextView)findViewById(R.id.textView1);
        mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
        mbtncancner = (TextView)findViewById(R.id.btn_cancel);
    }

    private void setListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
        mbtncancner.setOnClickListener(this);
    }
    /**
     * Current positions in the province, city and district wheels. These are what onItem reports,
     * and each is reset to 0 whenever a wheel above it changes.
     */
    private int pIndex = 0;
    protected int cIndex = 0;
    protected int dIndex = 0;
    /**
     * When parsing failed, mProvinceDatas is null and the wheels get no adapters at all. Otherwise
     * provinces are filled, pIndex is restored (0 on first show) and updateCities fills the lower
     * wheels.
     */
    private void initData() {
    	if(title != 0){
    		addressTv.setText(title);
    	}
        if (mProvinceDatas != null) {
            String[] data = new String[mProvinceDatas.size()];
            for (int i = 0; i < mProvinceDatas.size(); i++) {
                data[i] = mProvinceDatas.get(i).getName();
            }
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, data);
            mViewProvince.setViewAdapter(adapter);
            mViewProvince.setCurrentItem(pIndex);
            updateCities();
        }
    }
    public void setWindowTitle(int title){
    	this.title = title;
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            updateDistrictIndex(newValue);
        }
    }

    private void updateDistrictIndex(int newValue) {
        dIndex = newValue;
    }

    /**
     * Rebuilds the district wheel for the current city and goes back to its first district. A
     * district index left over from the previous city is therefore never reported: moving to any
     * city leaves dIndex at 0.
     */
    private void updateAreas() {
        cIndex = mViewCity.getCurrentItem();
        mDistrictDatas = mCityDatas.get(cIndex).getDistinct();
        String[] distrit = new String[mDistrictDatas.size()];
        dIndex = 0;
        for (int i = 0; i < mDistrictDatas.size(); i++) {
            distrit[i] = mDistrictDatas.get(i).getName();
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, distrit);
        mViewDistrict.setViewAdapter(adapter);
        mViewDistrict.setCurrentItem(dIndex);
        updateDistrictIndex(dIndex);
    }

    /**
     * Selects the first city of the newly current province, then calls updateAreas so the district
     * wheel always belongs to the city on screen.
     */
    private void updateCities() {
        pIndex = mViewProvince.getCurrentItem();
        mCityDatas = mProvinceDatas.get(pIndex).getCity();
        String[] cities = new String[mCityDatas.size()];
        cIndex = 0;
        for (int i = 0; i < mCityDatas.size(); i++) {
            cities[i] = mCityDatas.get(i).getName();
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, cities);
        mViewCity.setViewAdapter(adapter);
        mViewCity.setCurrentItem(cIndex);
        updateAreas();
    }

    /**
     * Lines are joined with no separator, so the JSON must not depend on line breaks. An
     * IOException is only printed, and parsing then goes ahead with whatever text was read.
     */
    public void initProvinceDatas() {
        StringBuffer add = new StringBuffer();
        try {
            InputStream inputStream = context.getAssets().open("city_data.txt");
            InputStreamReader isReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(isReader);
            String line;
            while ((line = reader.readLine()) != null) {
                add.append(line);
            }
            isReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String json = add.toString();
        if (null != json) {
            try {
                // 得到根节点
                JsonParser jp = new JsonParser();
                JsonArray jarray = jp.parse(json).getAsJsonArray();
                // 解析省数据
                mProvinceDatas = new ArrayList<ProvinceModel>();
                mProvinceDatas.clear();
                // Gson converts each array element separately, and the nested city and district
                // lists come from that element's fields. If an element fails, the provinces
                // already added are kept.
                for (int i = 0; i < jarray.size(); i++) {
                    ProvinceModel provinceModel = new Gson().fromJson(jarray.get(i), ProvinceModel.class);
                    mProvinceDatas.add(provinceModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The dialog is dismissed before the callback runs, and without a listener the selection
		// is simply dropped.
		if (id == R.id.btn_confirm) {
			dismiss();
			if(listener!=null){
				listener.onItem(pIndex,cIndex,dIndex);
			}
		} else if (id == R.id.btn_cancel) {
			dismiss();
		}
		
	}
	public interface OnCallbackListener{
		/**
		 * 监听事件回调
		 * @param p 省的索引
		 * @param c 市的索引
		 * @param d 区/县的索引
		 */
		void onItem(int p,int c,int d);
	}

}
