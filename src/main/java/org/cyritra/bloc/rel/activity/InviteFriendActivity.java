package org.cyritra.bloc.rel.activity;

import android.app.Activity;
import android.content.Intent;

import org.cyritra.bloc.config.UrlConfigs;

/**
 * The old API's "invite friends" page, with the role's token; the page shares its invitation
 * through the JS bridge (WebController) like the other community pages.
 */
public class InviteFriendActivity extends ContactWebViewActivity {

    public static Intent tryStart(Activity activity) {
        return new Intent(activity, InviteFriendActivity.class);
    }

    @Override
    protected UrlConfigs.Address address() {
        return UrlConfigs.Address.ADDRESS_INVITE;
    }
}
