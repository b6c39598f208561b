package com.solvador.app.views;

import android.content.Context;
import android.util.AttributeSet;

import com.solvador.app.views.timepicker.OnWheelChangedListener;
import com.solvador.app.views.timepicker.WheelAdapter;

import java.util.List;

/**
 * Picker wheel over a list of strings. The listener hears the index and text of the item that
 * comes to the middle each time the user turns the wheel to another item.
 */
public class WheelView extends com.solvador.app.views.timepicker.WheelView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private List<String> items;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.solvador.app.views.timepicker.WheelView wheel, int oldValue, int newValue) {
                if (onWheelViewListener != null && items != null) {
                    onWheelViewListener.onSelected(newValue, items.get(newValue));
                }
            }
        });
    }

    /**
     * May be called before setItems; the index is kept and shown once the items are set.
     */
    public void setSeletion(int index) {
        setCurrentItem(index);
    }

    public void setItems(final List<String> items) {
        this.items = items;
        setAdapter(new WheelAdapter() {
            @Override
            public String getItem(int index) {
                return index >= 0 && index < items.size() ? items.get(index) : null;
            }

            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public int getMaximumLength() {
                int max = 0;
                for (String item : items) {
                    max = Math.max(max, item.length());
                }
                return max;
            }
        });
        setCurrentItem(getCurrentItem());
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }
}
