/*
 * Shows a screen-wide dialog anchored at the bottom, with three cyclic wheels for year, month and
 * day, and returns the chosen date as a string. It reuses the region layout, so mViewProvince
 * holds years, mViewCity months and mViewDistrict days. The constructor records today's date and
 * builds the year list. onCreate binds views and listeners, fills the wheels, then moves them to
 * today. Moving the year or month wheel rebuilds the day list for that month, and confirm joins
 * year_a, moth_a and day_a into a yyyy-MM-dd string.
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

import com.meltevik.ht.utils.DensityUtil;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.view.wheel.OnWheelChangedListener;
import com.meltevik.ht.view.wheel.WheelView;
import com.meltevik.ht.view.wheel.adapter.ArrayWheelAdapter;
import com.meltevik.ht.view.wheel.adapter.ListWheelAdapter;
import com.meltevik.library.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSelelctDialog extends Dialog implements OnWheelChangedListener, View.OnClickListener {

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private TextView mBtnConfirm, mBtnCancel;

    protected List<String> year = new ArrayList<String>();
    protected String[] moth = { "01月", "02月", "03月","04月","05月","06月","07月","08月","09月","10月","11月","12月"};
    protected List<String> day;

    private Context context;

    /**
     * The _a fields track the current selections as wheel labels. The _b fields keep today's
     * unpadded numbers for setTime. Until the month wheel is first read, moth_a also holds today's
     * unpadded month.
     */
    private String moth_a;
    private String moth_b;

    private String year_a;
    private String year_b;

    private String day_a;
    private String day_b;

    private OnCallbackListener listener;

    public DateSelelctDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        initParams();
        initProvinceDatas();
    }

    public void setOnCallbackListener(OnCallbackListener listener) {
        this.listener = listener;
    }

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
        setUpListener();
        setUpData();
        setTime();
    }

    private void initView() {
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);
        mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
        mBtnCancel = (TextView) findViewById(R.id.btn_cancel);
        mViewProvince.setCyclic(true);
        mViewCity.setCyclic(true);
        mViewDistrict.setCyclic(true);
    }

    private void initProvinceDatas() {
        Calendar c = Calendar.getInstance();
        year_a = "" + c.get(Calendar.YEAR);
        year_b = "" + c.get(Calendar.YEAR);
        moth_a = "" + (c.get(Calendar.MONTH) + 1);
        moth_b = "" + (c.get(Calendar.MONTH) + 1);
        day_a = "" + c.get(Calendar.DAY_OF_MONTH);
        day_b = "" + c.get(Calendar.DAY_OF_MONTH);

        getyear();
    }

    /**
     * 返回年
     */
    private void getyear() {
        // Builds 200 labels: the 100 years before the current one, then the current year and the
        // 99 after it. With current year Y, index 0 is Y-100 and index 100 is Y.
        int start = Integer.parseInt(year_a) - 100;
        int end = 100;
        for (int i = 0; i < end; i++) {
            year.add((start + i) + "年");
        }
        for (int i = 0; i < 100; i++) {
            year.add(Integer.parseInt(year_a) + i + "年");
        }
    }

    private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            upyear();
        } else if (wheel == mViewCity) {
            upmoth();
        } else if (wheel == mViewDistrict) {
            upday();
        }
    }

    /**
     * upyear runs first so that year_a holds a year label before upmoth parses it. Each of the two
     * calls rebuilds the day wheel through getday.
     */
    private void setUpData() {

        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);
        mViewDistrict.setVisibleItems(5);
        upyear();
        upmoth();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            dismiss();
            if(listener!=null){
                // Labels become a date by swapping their unit suffixes: 年 and 月 turn into hyphens
                // and 日 is dropped. For example, Y年, 03月 and 05日 give Y-03-05.
                listener.onItem(year_a.replace("年", "-") + moth_a.replace("月", "-")
                        + day_a.replace("日", ""));
            }
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    /**
     * 根据当前选中的年，刷新年列表和日
     */
    private void upyear() {
        // The year adapter is set again on every call. A parse or lookup failure is only logged,
        // so the day wheel keeps its previous list.
        mViewProvince.setViewAdapter(new ListWheelAdapter<String>(context, year));
        try {
            int pCurrent = mViewProvince.getCurrentItem();
            year_a = year.get(pCurrent);
            if (moth_a != null) {
                getday(Integer.parseInt(year_a.replace("年", "")), Integer.parseInt(moth_a.replace("月", "")));
            }
        } catch (NumberFormatException e) {
        	LogUtil.getInstance().printException(e);
        } catch (Exception e) {
        	LogUtil.getInstance().printException(e);
        }
    }

    private void upmoth() {
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, moth));

        try {
            int pCurrent = mViewCity.getCurrentItem();
            moth_a = moth[pCurrent];
            getday(Integer.parseInt(year_a.replace("年", "")), Integer.parseInt(moth_a.replace("月", "")));
        } catch (NumberFormatException e) {
        	LogUtil.getInstance().printException(e);
        } catch (Exception e) {
        	LogUtil.getInstance().printException(e);
        }
    }

    /**
     * Reads the day label under the wheel. If that position is past the end of a shorter list, the
     * lookup throws, and the wheel moves to the last day instead. For example, index 30 (31日)
     * after switching to a 30-day month gives 30日.
     */
    private void upday() {
        try {
            int pCurrent = mViewDistrict.getCurrentItem();
            day_a = day.get(pCurrent);
        } catch (Exception e) {
            mViewDistrict.setCurrentItem(day.size() - 1);
            day_a = day.get(day.size() - 1);
        }

    }

    /**
     * 根据年 ，月，判断日
     * 
     * @param year
     * @param moth
     */
    private void getday(int year, int moth) {
        day = new ArrayList<String>();
        Calendar ca = Calendar.getInstance();
        // The day count relies on a lenient Calendar rolling over. MONTH is given the 1-based
        // month, which Calendar reads as the following month. DAY_OF_MONTH -1 then steps back to
        // the second-to-last day of the requested month, so maxdate is one short and the loop runs
        // to maxdate + 1. For example, moth 4 sets MONTH to May, day -1 lands on 29 April, maxdate
        // is 29, and 30 labels result.
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.MONTH, moth);
        ca.set(Calendar.DAY_OF_MONTH, 1);
        ca.set(Calendar.DAY_OF_MONTH, -1);
        int maxdate = ca.get(Calendar.DATE);
        String s = "";
        for (int i = 1; i <= maxdate + 1; i++) {
            // Day labels are zero-padded to two digits, e.g. 5 becomes 05日, matching the month
            // labels and the padding that setTime applies.
            if (i < 10) {
                s = "0" + i + "日";
            } else {

                s = i + "日";
            }
            day.add(s);
        }
        // The new list replaces the day adapter, and upday reads the selection again, clamping it
        // if the old position is past the new month's end.
        mViewDistrict.setViewAdapter(new ListWheelAdapter<String>(context, day));
        upday();
    }

    /**
     * Finds today's positions by matching labels, padding the Calendar numbers first; for example,
     * month 3 becomes 03月. A label with no match leaves its index at 0, and the day search uses
     * whichever list getday built last.
     */
    private void setTime() {
        int yy = 0, mm = 0, dd = 0;

        // 月和日的列表项带前导零
        String mothText = (moth_b.length() == 1 ? "0" + moth_b : moth_b) + "月";
        String dayText = (day_b.length() == 1 ? "0" + day_b : day_b) + "日";

        for (int i = 0; i < year.size(); i++) {
            if (year.get(i).equals(year_b + "年")) {
                yy = i;
            }
        }
        for (int j = 0; j < moth.length; j++) {
            if (moth[j].equals(mothText)) {
                mm = j;
            }
        }

        for (int k = 0; k < day.size(); k++) {
            if (day.get(k).equals(dayText)) {
                dd = k;
            }
        }
        mViewProvince.setCurrentItem(yy);
        mViewCity.setCurrentItem(mm);
        mViewDistrict.setCurrentItem(dd);
    }
    
    public interface OnCallbackListener{
        /**
         * 
         * @param date yyyy-MM-dd
         */
        void onItem(String date);
    }

}
