/*
 * Keeps a sort order in a preference category and shows it as two radio buttons, ascending and
 * descending. Each constructor loads the stored order from SharedPreferenceManager under
 * SORT_ORDER_KEY, and false (ascending) is used when nothing is stored. Binding the view wires
 * both buttons, so a click updates the flag, stores the order picked and reports it to the
 * listener. The bind then checks the button that matches the current flag.
 */
package com.zenvalin.magazine.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.SharedPreferenceManager;

/**
 * Creates a custom preference view
 */
public class PreferenceSort extends PreferenceCategory {
    /* Binds */
    public PreferenceSortUpdate mListener;

    /**
     * Every constructor replaces the true default with the stored value, so ascending is what
     * results when nothing has been saved.
     */
    public boolean isDescending = true;

    /* KEY object to save sortOrder */
    public static String SORT_ORDER_KEY = "com.zenvalin.magazine.sort-order-key";

    public PreferenceSort(Context context) {
        super(context);
        initialize();
    }

    public PreferenceSort(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PreferenceSort(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @SuppressLint("NewApi")
    public PreferenceSort(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize() {
        isDescending = SharedPreferenceManager.getInstance().getBooleanWithKey(SORT_ORDER_KEY, false);
    }

    /**
     * Binds the view to the screen by locating the component view and setting properties
     * @param view the view to be bound
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        RadioButton rbuttonAsc =  (RadioButton) view.findViewById(R.id.radio_asc);
        rbuttonAsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioButton mRbutton = (RadioButton)view;
                // The in-memory flag follows the checked state, while the stored value is written
                // on each click.
                if (mRbutton.isChecked()) {
                    isDescending = false;
                }

                // Save as object
                SharedPreferenceManager.getInstance().saveBooleanWithKey(SORT_ORDER_KEY, false);

                // The listener gets the in-memory flag, not the stored value. With no listener
                // set, the change is only stored.
                if (mListener != null) {
                    mListener.onChangeOrder(isDescending);
                }
            }
        });

        RadioButton rbuttonDesc =  (RadioButton) view.findViewById(R.id.radio_desc);
        rbuttonDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadioButton mRbutton = (RadioButton)view;
                if (mRbutton.isChecked()) {
                    isDescending = true;
                }

                // Save as object
                SharedPreferenceManager.getInstance().saveBooleanWithKey(SORT_ORDER_KEY, true);

                if (mListener != null) {
                    mListener.onChangeOrder(isDescending);
                }
            }
        });

        // setChecked does not fire the click listeners, so restoring the state here neither stores
        // nor reports anything.
        if (isDescending) {
            rbuttonDesc.setChecked(true);
            rbuttonAsc.setChecked(false);
        } else {
            rbuttonAsc.setChecked(true);
            rbuttonDesc.setChecked(false);
        }
    }

    /**
     * An interface for delegate view updates to a ui component within the filter preference
     *
     */
    public interface PreferenceSortUpdate {
        /**
         * Receives the flag after each click on either button, where true means descending.
         */
        void onChangeOrder(boolean isDescending);
    }
}
