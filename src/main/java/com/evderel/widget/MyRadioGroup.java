/*
 * Keeps one RadioButton checked among buttons found anywhere under this layout, even inside nested
 * ViewGroups. After inflation it puts one shared listener on every RadioButton in the tree. When a
 * button becomes checked, check walks the tree, unchecks all the others and then tells the group's
 * own listener. mCheckedId and mUpdating are the state those steps share.
 */
package com.evderel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose RadioButtons may sit in nested layouts (e.g. a tab with a badge beside it).
 */
public class MyRadioGroup extends LinearLayout {
    /**
     * No button counts as checked at first, so the first check call with any real id goes ahead.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True while check itself sets the buttons, so the changes it makes do not call check again
     * through the child listener.
     */
    private boolean mUpdating;
    private OnCheckedChangeListener mListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Only a button becoming checked drives the group. Unchecks, which check makes itself,
            // are ignored.
            if (isChecked && !mUpdating) {
                check(button.getId());
            }
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons are found once, after XML inflation. A RadioButton added later gets no listener.
        listenTo(this);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Checks the button with this id, unchecks the others and tells the listener.
     */
    public void check(int id) {
        // Checking the id that is already checked changes nothing and does not call the listener.
        if (id == mCheckedId) {
            return;
        }
        mCheckedId = id;
        mUpdating = true;
        // A depth-first walk of the whole tree sets each button. An id that no button has unchecks
        // every button.
        setChecked(this, id);
        mUpdating = false;
        if (mListener != null) {
            mListener.onCheckedChanged(this, id);
        }
    }

    private void listenTo(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(mChildListener);
            } else if (child instanceof ViewGroup) {
                // Recurses into nested layouts, so a button at any depth is included.
                listenTo((ViewGroup) child);
            }
        }
    }

    private void setChecked(ViewGroup parent, int id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, id);
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
