/*
 * Shows a list of text options as radio buttons, each with a check icon. Only the row whose
 * position equals selectId is checked and shows its icon. A click stores that row's position in
 * selectId and passes it to the optional listener. Other rows change only when convert runs for
 * them again.
 */
package com.evderel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.evderel.R;

import java.util.List;

public class TimeOffAdapter extends CommonAdapter<String> {

    /**
     * Defaults to 0, so the first option starts selected until setSelectId runs.
     */
    private int selectId;
    public void setSelectId(int selectId){
        this.selectId=selectId;
    }

    private OnMyCheckChangedListener mCheckChange;

    public void setmCheckChange(OnMyCheckChangedListener mCheckChange) {
        this.mCheckChange = mCheckChange;
    }

    public TimeOffAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, String s) {
        RadioButton radioButton = holder.getView(R.id.rb_time);
        ImageView ivCheck = holder.getView(R.id.iv_check);
        radioButton.setText(s);
        // Each branch sets both the button and the icon, so a reused row never keeps the look of a
        // previously selected option.
        if (selectId==holder.getPosition()){
            radioButton.setChecked(true);
            ivCheck.setVisibility(View.VISIBLE);
        }else {
            radioButton.setChecked(false);
            ivCheck.setVisibility(View.GONE);
        }
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectId=holder.getPosition();
                // With no listener set, a click only updates selectId.
                if (mCheckChange!=null){
                    mCheckChange.setSelectedId(selectId);
                }
            }
        });
    }


    /**
     * Callback that receives the newly chosen option position.
     */
    public interface OnMyCheckChangedListener {
        void setSelectedId(int selectId);
    }
}
