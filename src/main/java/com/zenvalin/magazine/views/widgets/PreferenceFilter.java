package com.zenvalin.magazine.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvalin.magazine.R;

/**
 * Creates a custom preference view
 */
public class PreferenceFilter extends PreferenceCategory {
    /* Binds */
    public TextView mTextViewCounter;
    /**
     * Looked up on every bind because the preference row view may be recreated.
     */
    private Button mButtonReset;

    /**
     * May stay null; both callbacks are skipped until a listener is set.
     */
    public PreferenceFilterUpdate mListener;

    public PreferenceFilter(Context context) {
        super(context);
    }

    public PreferenceFilter(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PreferenceFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @SuppressLint("NewApi")
    public PreferenceFilter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Binds the view to the screen by locating the component view and setting properties
     * @param view the view to be bound
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        mTextViewCounter = (TextView) view.findViewById(R.id.preference_counter);
        mButtonReset = (Button) view.findViewById(R.id.button_reset);
        // A new click handler is attached on each bind, replacing the one from any earlier view.
        mButtonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onReset();
                }
            }
        });

        // Fired after the counter view is found, so the listener can write to mTextViewCounter
        // safely.
        if(mListener != null) {
            mListener.onBindView();
        }
    }

    /**
     * An interface for delegate view updates to a ui component within the filter preference
     *
     */
    public interface PreferenceFilterUpdate {
        void onBindView();
        void onReset();
    }
}
