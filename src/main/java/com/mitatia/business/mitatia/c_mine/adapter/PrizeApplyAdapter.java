/*
 * Binds gift-application rows from PrizeListBean items: each row has a checkbox, a picture, a
 * name, a model, a quantity EditText and a limit message. Each holder gets one PrizeTextWatcher
 * when its views are created. Binding stores the current bean in the EditText's tag, so the
 * watcher writes typed text into that bean's inputNum, reports it through OnQuantityCallBack and
 * shows a toast when a limit is exceeded. Checkbox taps go to ChooseChangeCallBack together with
 * the requested new state.
 */
package com.mitatia.business.mitatia.c_mine.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltevik.adapter.BasisBaseAdapter;
import com.meltevik.adapter.BasisBaseViewHolder;
import com.meltevik.ht.utils.LogUtil;
import com.meltevik.ht.utils.StringUtil;
import com.meltevik.ht.utils.ToasUtils;
import com.meltevik.library.GlideUtils;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.bean.PrizeListBean;

import java.util.List;

/**
 * 描述：赠品申请适配器
 **/
public class PrizeApplyAdapter extends BasisBaseAdapter<PrizeListBean, PrizeApplyAdapter.PrizeApplyHolder> {
    private Context mContext;
    private GlideUtils glideUtil;

    public PrizeApplyAdapter(Context context, List<PrizeListBean> list, GlideUtils glideUtils) {
        super(context, list);
        mContext = context;
        glideUtil = glideUtils;
    }

    private OnQuantityCallBack listener;

    /**
     * 申请数量输入回调
     *
     * @param listener
     */
    public void setOnQuantityListener(OnQuantityCallBack listener) {
        this.listener = listener;
    }

    private ChooseChangeCallBack chooseListener;

    public void setChooseChangeListener(ChooseChangeCallBack listener) {
        this.chooseListener = listener;
    }

    @Override
    protected PrizeApplyHolder ViewHolder() {
        return new PrizeApplyHolder();
    }

    @Override
    protected void initItemData(int position, PrizeApplyHolder holder, View view) {
        final PrizeListBean item = mList.get(position);
        // The box is set from the bean on every bind, so a reused holder never shows another row's
        // check state.
        holder.cb_checked.setChecked(item.isType());
        // The bean is not changed here: the callback receives the negation of isType() and has to
        // update the bean itself, otherwise the next bind restores the old state.
        holder.cb_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isType()) {
                    chooseListener.onChangeBack(item, false);
                } else {
                    chooseListener.onChangeBack(item, true);
                }
            }
        });
        glideUtil.loadImage(item.getfDefaultPic(), holder.iv_shopping);
        holder.tv_shopping_name.setText(item.getfName());
        holder.tv_specifications_name.setText(item.getfModel());
        // The tag has to be set before setText. setText fires the holder's watcher, which reads
        // the tag, and a stale tag would write this text into the previous row's bean. The
        // quantity listener can therefore also be called during binding.
        holder.amountView.setTag(item);
        holder.amountView.setText(item.getInputNum());
        holder.amountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.dispatchWindowFocusChanged(hasFocus);
            }
        });
        // If parsing fails, maxApply stays 0 and maxNumb stays -1, so the message falls back to
        // the raw fNumber text.
        int maxApply = 0;
        int maxNumb = -1;
        try {
            maxApply = Integer.parseInt(item.getfMaxApply());
            maxNumb = Integer.parseInt(item.getfNumber());
        } catch (Exception e) {
            LogUtil.getInstance().printException(e);
        }

        // A positive fMaxApply shows the smaller of the two limits: with fMaxApply 5 and fNumber
        // 10 the message ends in 5, and with 12 and 10 it ends in 10.
        if (maxApply > 0) {
            if (maxApply < maxNumb) {
                holder.messageItem.setText("*" + mContext.getString(R.string.product_limit_the_number) + item.getfMaxApply());
            } else {
                holder.messageItem.setText("*" + mContext.getString(R.string.product_limit_the_number) + item.getfNumber());
            }
        } else {
            holder.messageItem.setText("*" + mContext.getString(R.string.product_limit_the_number) + item.getfNumber());
        }

    }

    class PrizeApplyHolder extends BasisBaseViewHolder {
        CheckBox cb_checked;
        ImageView iv_shopping;
        TextView tv_shopping_name;
        TextView tv_number1_name;
        TextView tv_specifications_name;
        EditText amountView;
        TextView messageItem;

        @Override
        public int getItemLayout() {
            return R.layout.item_list_apply_for;
        }

        @Override
        public void initItemView() {
            cb_checked = (CheckBox) findViewById(R.id.iv_checked_cb);
            iv_shopping = (ImageView) findViewById(R.id.item_shopping_number_iv);
            tv_shopping_name = (TextView) findViewById(R.id.item_shopping_name_prize_tv);
            tv_specifications_name = (TextView) findViewById(R.id.item_shopping_num_tv);
            tv_number1_name = (TextView) findViewById(R.id.item_number1_ev);
            amountView = (EditText) findViewById(R.id.item_number_ev);
            amountView.addTextChangedListener(new PrizeTextWatcher(this));
            messageItem = (TextView) findViewById(R.id.item_message_tv);
        }
    }


    /**
     * One instance is created per holder in initItemView; it finds the current bean through
     * amountView's tag instead of a captured position, so it follows the holder when it is
     * rebound.
     */
    class PrizeTextWatcher implements TextWatcher {
        private PrizeApplyHolder holder;

        public PrizeTextWatcher(PrizeApplyHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            final PrizeListBean item = (PrizeListBean) holder.amountView.getTag();
            // inputNum is stored before any check, so empty or non-numeric text is kept on the
            // bean and shown again on the next bind.
            item.setInputNum(s.toString());
            if (StringUtil.isNotEmpty(s.toString())) {
                try {
                    // When fMaxApply is 0, only fNumber caps the input; otherwise both limits
                    // apply. For example, with fMaxApply 5, fNumber 10 and input 7, the check
                    // passes 7<=10 but fails 7<=5, so the callback still fires and the toast
                    // appears.
                    if (Integer.parseInt(item.getfMaxApply()) == 0) {
                        if (Integer.parseInt(s.toString()) <= Integer.parseInt(item.getfNumber())) {
                            listener.onQuantityCallBack(item);
                        } else {
                            listener.onQuantityCallBack(item);
                            ToasUtils.showToast(mContext, "您输入的数量大于最多申请数量,请重新输入");
                        }
                    } else {
                        if (Integer.parseInt(s.toString()) <= Integer.parseInt(item.getfMaxApply())
                                && Integer.parseInt(s.toString()) <= Integer.parseInt(item.getfNumber())) {
                            listener.onQuantityCallBack(item);
                        } else {
                            listener.onQuantityCallBack(item);
                            ToasUtils.showToast(mContext, "您输入的数量大于最多申请数量,请重新输入");
                        }
                    }
                } catch (Exception e) {
                    // Non-numeric input or limit fields end up here: the exception is logged and
                    // neither the callback nor the toast happens, although inputNum was already
                    // updated.
                    LogUtil.getInstance().printException(e);
                }
            }
        }
    }

    public interface OnQuantityCallBack {
        void onQuantityCallBack(PrizeListBean item);
    }

    public interface ChooseChangeCallBack {
        void onChangeBack(PrizeListBean item, boolean flag);
    }
}
