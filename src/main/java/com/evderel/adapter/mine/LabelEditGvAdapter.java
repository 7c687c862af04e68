/*
 * Shows editable user labels as checkboxes in a RecyclerView. The checked labels are the ids
 * stored in the shared-preference string set "labellist". Binding checks a box when its label id
 * is in that set, and toggling a box adds or removes the id and writes the set back.
 */
package com.evderel.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evderel.R;
import com.evderel.javabean.mine.UserInfoLabelListbean;
import com.evderel.util.SharedPrefUtil;

import java.util.HashSet;
import java.util.List;

public class LabelEditGvAdapter extends RecyclerView.Adapter<LabelEditGvAdapter.ViewHolder> {

    private Context mContext;
    private List<UserInfoLabelListbean.ListBean> labellist;
    /**
     * The in-memory copy of the stored label ids. Binding reads it to decide which boxes are
     * checked.
     */
    private HashSet<String> spLabels;


    public LabelEditGvAdapter(Context context, List<UserInfoLabelListbean.ListBean> labellist) {
        this.mContext = context;
        this.labellist = labellist;
        spLabels = new HashSet<String>();
        // Read at construction and again on every toggle, so each bind shows the stored state.
        spLabels = SharedPrefUtil.getSet(context, "labellist", new HashSet<String>());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(mContext, R.layout.gvitem_userinfo_labeledit, null);
        final ViewHolder holder = new ViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {



        holder.getCbLabel().setText(labellist.get(position).getLame());
        // The listener is removed before the programmatic setChecked calls. Otherwise restoring
        // state on a recycled holder would fire the previous row's listener and change the stored
        // set.
        holder.cbLabel.setOnCheckedChangeListener(null);
        // The box is reset to unchecked first because a recycled holder may still be checked from
        // another row. It is checked again only if an id in the set equals this label's id.
        holder.cbLabel.setChecked(false);
        for (String label :spLabels){
            if (label.equals(labellist.get(position).getId())){
                holder.cbLabel.setChecked(true);
            }
        }

        // The listener captures this bind's position, so a toggle always adds or removes this
        // row's label id.
        holder.cbLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The stored set is re-read into the field on every change, so earlier toggles are
                // kept when writing back and rebound rows show them.
                spLabels = SharedPrefUtil.getSet(mContext, "labellist", new HashSet<String>());
                if (b) {
                    spLabels.add(labellist.get(position).getId());
                    SharedPrefUtil.putSet(mContext, "labellist", spLabels);

                } else {
                    spLabels.remove(labellist.get(position).getId());
                    SharedPrefUtil.putSet(mContext, "labellist", spLabels);

                }
            }


        });

    }

    @Override
    public int getItemCount() {
        return labellist.size();
    }


    /**
     * Holds the single checkbox that shows both the label text and its checked state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox cbLabel;


        public ViewHolder(View itemView) {
            super(itemView);
            this.cbLabel = (CheckBox) itemView.findViewById(R.id.cb_user_label);


        }

        public CheckBox getCbLabel() {
            return cbLabel;
        }
    }


}
