/*
 * Hosts MineFragment inside its own layout. It inflates a container view and, once the activity
 * exists, puts a new MineFragment into the mine_content slot through the child fragment manager.
 * Because replace is used, running onActivityCreated again swaps in a fresh instance instead of
 * stacking a second one.
 */
package com.mitatia.business.mitatia.c_mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import com.mitatia.business.R;

public class MineManagerFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmlayout_mine_manager, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MineFragment mineFragment = new MineFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.mine_content, mineFragment);
        transaction.commit();
        super.onActivityCreated(savedInstanceState);
    }
}
