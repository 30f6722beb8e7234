package com.zenvalin.magazine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.fragments.ViewInfoFragment;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.utils.events.UserSessionChangedEvent;

/**
 * Popup hosting the ViewInfoFragment with the bundle's info tab HTML; closing the panel closes the
 * popup. When a reader signs in meanwhile, the shelf is told to reload.
 */
public class InfoActivity extends BasePopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);

        // The callback is registered before the fragment is added, so it sees the first view
        // creation. False limits it to this manager's own fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                String html = com.zenvalin.magazine.models.Bundle.getInstance().getAppInfoTabHtml();
                TextView label = (TextView) v.findViewById(R.id.label_info);
                // With no HTML, the label keeps its layout text. Link handling is still set, so
                // any links stay tappable.
                if (html != null) {
                    label.setText(Html.fromHtml(html));
                }
                label.setMovementMethod(LinkMovementMethod.getInstance());
            }

            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                // The panel's close button detaches it, which leaves nothing to show.
                finish();
            }
        }, false);

        // Only added on the first create. After recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, ViewInfoFragment.newInstance(0)).commit();
        }
    }

    /**
     * A reader signing in unlocks their purchases, so the shelf reloads when this popup returns.
     */
    public void onEventMainThread(UserSessionChangedEvent event) {
        // A result is set only on sign-in, so a sign-out leaves the caller's result untouched.
        if (Reader.getInstance().isUserSession()) {
            Intent data = new Intent();
            data.putExtra("action", "reload_shelf");
            setResult(RESULT_OK, data);
        }
    }
}
