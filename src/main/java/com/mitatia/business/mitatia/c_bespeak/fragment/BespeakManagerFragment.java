/*
 * Hosts the reservation screen as a nested fragment. It inflates a container layout, then in
 * onActivityCreated puts a new BespeakFragment, tagged business_bespeak, into the
 * collaborative_content view.
 */
package com.mitatia.business.mitatia.c_bespeak.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import com.mitatia.business.R;

/**
 * Fragment 管理类
 */

public class BespeakManagerFragment extends Fragment {


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmlayout_appoint_manager, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        BespeakFragment bespeakFragment = new BespeakFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // replace rather than add, so a repeated onActivityCreated swaps in a fresh
        // BespeakFragment instead of layering a second one.
        ft.replace(R.id.collaborative_content, bespeakFragment, "business_bespeak");
        ft.commit();
        super.onActivityCreated(savedInstanceState);
    }
}
