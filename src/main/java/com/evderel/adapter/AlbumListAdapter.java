/*
 * Shows album names as radio buttons, and only the row whose position equals selectId is drawn
 * checked. A click stores that row's position in selectId and reports it to the optional listener.
 * The click itself does not uncheck other rows; their state changes only when convert runs for
 * them again.
 */
package com.evderel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.evderel.R;
import com.evderel.bean.AlbumListBean;

import java.util.List;

public class AlbumListAdapter extends CommonAdapter<AlbumListBean.ListBean> {

    /**
     * Position of the checked row. It defaults to 0, so the first row starts checked until
     * setSelectId changes it.
     */
    private int selectId;

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    private OnMyCheckChangedListener mCheckChange;

    public void setmCheckChange(OnMyCheckChangedListener mCheckChange) {
        this.mCheckChange = mCheckChange;
    }

    public AlbumListAdapter(Context context, List<AlbumListBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, AlbumListBean.ListBean listBean) {
        RadioButton radioButton = holder.getView(R.id.rb_album_list);
        radioButton.setText(listBean.getAlbname());
        // Both branches set the checked state, because the views handed to convert may have shown
        // another row before and would otherwise keep its check.
        if (selectId==holder.getPosition()){
            radioButton.setChecked(true);
        }else {
            radioButton.setChecked(false);
        }
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional. With none set, a click only updates selectId.
                selectId=holder.getPosition();
                if (mCheckChange!=null){
                    mCheckChange.setSelectedId(selectId);
                }
            }
        });
    }


    /**
     * Callback that receives the newly chosen row position.
     */
    public interface OnMyCheckChangedListener {
        void setSelectedId(int selectId);
    }
}
