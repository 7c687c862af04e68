/*
 * Lists membership price options, each row showing a price with its unit and a duration on a radio
 * button. selectId marks the checked row. A click on a radio button records its position and
 * reports it to an optional OnMyCheckChangedListener.
 */
package com.evderel.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.evderel.R;
import com.evderel.adapter.CommonAdapter;
import com.evderel.adapter.ViewHolder;
import com.evderel.javabean.mine.MemberPriceBean;

import java.util.List;

public class MemberPriceAdapter extends CommonAdapter<MemberPriceBean.ListBean> {
    /**
     * The selected row position. It defaults to 0, so the first row is checked until setSelectId
     * is called or a button is clicked.
     */
    private int selectId;

    /**
     * A callback that receives the newly selected position whenever a radio button is clicked.
     */
    public interface OnMyCheckChangedListener {
        void setSelectId(int position);
    }

    private OnMyCheckChangedListener mCheckChange;

    public void setOnCheckChanged(OnMyCheckChangedListener l) {
        mCheckChange = l;
    }

    public void setSelectId(int position) {
        selectId=position;
    }

    public MemberPriceAdapter(Context context, List<MemberPriceBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);

    }

    @Override
    public void convert(final ViewHolder holder, MemberPriceBean.ListBean listBean) {
        holder.setText(R.id.tv_money, listBean.getPrice() + "元");
        holder.setText(R.id.rb_time, listBean.getLongtime());

        RadioButton radioButton = (RadioButton) holder.getView(R.id.rb_time);
        // Only the row whose position equals selectId is checked, and every other bound row is
        // explicitly unchecked.
        if (selectId==holder.getPosition()) {
            radioButton.setChecked(true);
        }else {
            radioButton.setChecked(false);
        }

        // A click updates selectId and notifies the listener, if one is set. Rows already on
        // screen keep their checked state until they are bound again.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectId=holder.getPosition();
                if (mCheckChange != null) {
                    mCheckChange.setSelectId(selectId);
                }
            }
        });

    }
}
