/*
 * Base for popup screens. On phones it applies a no-action-bar theme before creation; on other
 * devices it fades in on open and out on finish. It also caches the resource configuration so
 * subclasses can end-align text fields in right-to-left layouts.
 */
package com.zenvalin.magazine.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.util.List;

public class BasePopupActivity extends BaseActivity {

    /**
     * Public and non-final, so a subclass can set another theme before calling super.onCreate.
     */
    public int style = R.style.AppTheme_NoActionBar;
    private Configuration configuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate, so the device check comes first.
        if (AppConfiguration.getDeviceType().equals("phone")) {
            // set theme on phones, fade in on other devices
            this.setTheme(style);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        super.onCreate(savedInstanceState);

        configuration = getResources().getConfiguration();
    }


    /**
     * Depends on onCreate having set configuration; in left-to-right layouts the fields are left
     * unchanged.
     */
    protected void validateLayoutDirectionForFields(List<EditText> editTexts) {
        // check if layout is rtl and set text alignment
        if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            for(EditText editText : editTexts) {
                editText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            }

        }
    }


    @Override
    public void finish() {
        super.finish();
        if (!AppConfiguration.getDeviceType().equals("phone")) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
