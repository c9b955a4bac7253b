/*
 * Binds employee rows: display name, user name and one action button. The button's text and colour
 * depend on whether the employee's status is "enable" or "disable". Tapping the button hands the
 * employee id and current status to the registered EmployeesEnableListener, which decides what to
 * do.
 */
package com.mitatia.business.mitatia.c_mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.bean.EmployeeBean;

import java.util.List;

public class EmployeeAdapter extends BasisBaseAdapter<EmployeeBean,EmployeeAdapter.EmployHolder>{

    private Context mContext;
    /**
     * Set through setEnableListener. The row click uses it without a null check, so it must be set
     * before any tap.
     */
    private EmployeesEnableListener listener;

    public EmployeeAdapter(Context context, List<EmployeeBean> list) {
        super(context, list);
        this.mContext =context;
    }
    @Override
    protected EmployHolder ViewHolder() {
        return new EmployHolder();
    }

    public void setEnableListener(EmployeesEnableListener listener){
        this.listener=listener;
    }
    @Override
    protected void initItemData(int position, EmployHolder holder, View root) {
        final EmployeeBean bean=mList.get(position);
        if(bean!=null){
            holder.employeeName.setText(bean.getfName());
            holder.employeeShop.setText(bean.getfUserName());
            // An enabled employee is offered the forbid action in red, and a disabled one the
            // start-using action. Any other status leaves the button's previous text and colour.
            if("enable".equals(bean.getfStatus())){
                holder.employeeHandle.setText(mContext.getString(R.string.mine_forbidden));
                holder.employeeHandle.setTextColor(mContext.getResources().getColor(R.color.red));
            }else if("disable".equals(bean.getfStatus())){
                holder.employeeHandle.setText(mContext.getString(R.string.mine_start_using));
                holder.employeeHandle.setTextColor(mContext.getResources().getColor(R.color.loging_selecter_backgroutd_color1));
            }
            holder.employeeHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the current status, not the target one. The listener must flip it
                    // itself.
                    listener.enableListener(bean.getfID(),bean.getfStatus());
                }
            });
        }
    }
    class EmployHolder extends BasisBaseViewHolder{
        public TextView employeeName;
        public TextView employeeShop;
        public TextView employeeHandle;

        @Override
        public int getItemLayout() {
            return R.layout.fmlayout_employees_item;
        }

        @Override
        public void initItemView() {
            employeeName=(TextView)findViewById(R.id.employee_name_tv);
            employeeShop=(TextView) findViewById(R.id.employee_shop_tv);
            employeeHandle=(TextView) findViewById(R.id.handle_employee_rights_tv);
        }
    }
    /**
     * Receives the employee's fID and current fStatus string from a row tap.
     */
    public interface EmployeesEnableListener{
        void enableListener(String employeeId,String status);
    }
}
