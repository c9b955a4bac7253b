package com.meltevik.ht.view.wheel.adapter;

import android.content.Context;

import java.util.List;

/**
 * The simple List wheel adapter
 * @param <T> the element type
 */
public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// items
	private List<T> list;

	/**
	 * Constructor
	 * @param context the current context
	 * @param list the items
	 */
	public ListWheelAdapter(Context context, List<T> list) {
		super(context);
		
		// The list is held by reference, so later changes to it show in the wheel.
		this.list = list;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An index outside the list gives null instead of throwing.
		if (index >= 0 && index < list.size()) {
			T item = list.get(index);
			// CharSequence items are returned as they are, which keeps any styling spans; other
			// types go through toString.
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}
}
