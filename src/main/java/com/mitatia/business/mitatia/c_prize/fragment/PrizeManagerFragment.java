/*
 * Hosts the prize screen as a child fragment. It inflates a container layout and, once the
 * activity exists, puts a new PrizeFragment into prize_content through the child fragment manager.
 */
package com.mitatia.business.mitatia.c_prize.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import com.mitatia.business.R;

/**竞拍总界面
 */

public class PrizeManagerFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmlayout_prize_manager,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        PrizeFragment prizeFragment = new PrizeFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace removes any fragment already in prize_content, so each run swaps in a fresh
        // PrizeFragment, even over a restored one.
        transaction.replace(R.id.prize_content, prizeFragment);
        transaction.commit();
        super.onActivityCreated(savedInstanceState);
    }

}
