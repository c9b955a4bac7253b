/*
 * Builds the reservation screen's root view and registers itself as the only entry in the
 * BespeakFragmentManager stack each time its layout is bound. initView sets up a title bar with a
 * hidden back arrow and a fixed title, and finds a test button. setListener sends that button's
 * clicks to the base class's click dispatch.
 */
package com.mitatia.business.mitatia.c_bespeak.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.baseview.BaseFragment;
import com.meltevik.ht.baseexception.BizException;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_bespeak.manager.BespeakFragmentManager;

/**
 * 预约主碎片类
 */
public class BespeakFragment extends BaseFragment {

    private View viewRoot;
    private Context mContext;
    private ImageView baseBack;
    private TextView baseTitle;
    private Button testBt;



    @Override
    protected void initData() {

    }

    @Override
    protected View bindLayout(LayoutInflater inflater, ViewGroup container) {
        mContext = getActivity();
        viewRoot = inflater.inflate(R.layout.fmlayout_appoint_fragment,container,false);
        BespeakFragmentManager appointManager = BespeakFragmentManager.getInstance();
        // Clearing before adding leaves this fragment as the sole, top entry, so binding the
        // layout again never stacks a duplicate of it.
        appointManager.clearFragment();
        appointManager.addFragment(this);
        return viewRoot;
    }

    @Override
    protected void initView() {
        $(viewRoot,R.id.appoint_title).setBackgroundResource(R.color.loging_selecter_backgroutd_color);
        baseBack = (ImageView) $(viewRoot, R.id.iv_base_back);
        baseTitle = (TextView) $(viewRoot, R.id.tv_base_title);
        baseBack.setImageDrawable(getResources().getDrawable(R.mipmap.regist_back));
        // INVISIBLE rather than GONE keeps the arrow's space in the title bar while hiding it on
        // this screen.
        baseBack.setVisibility(View.INVISIBLE);
        baseTitle.setText("预约");
        testBt = (Button) $(viewRoot,R.id.bt_test);
    }

    @Override
    protected void setListener() throws BizException {
        super.setListener();
        testBt.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) throws BizException {
        super.widgetClick(v);
        // Only the back id has a case, and it does nothing; clicks from testBt match no case.
        switch (v.getId()){
            case R.id.iv_base_back:
                break;
        }
    }
}
