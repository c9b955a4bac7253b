/*
 * Hosts a single OrderFragment inside R.id.order_content, added through the child fragment manager
 * once the activity is created.
 */
package com.mitatia.business.mitatia.c_order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import com.mitatia.business.R;

public class OrderManagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmlayout_order_manager, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        OrderFragment orderFragment = new OrderFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so only the OrderFragment created
        // on each call stays attached.
        transaction.replace(R.id.order_content, orderFragment);
        transaction.commit();
        super.onActivityCreated(savedInstanceState);

    }
}
