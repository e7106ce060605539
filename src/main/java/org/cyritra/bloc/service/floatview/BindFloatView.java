/*
 * Concrete overlay whose view is inflated, with no parent, from a layout id resolved through
 * ResourceHelper; drag and click handling come from the base class.
 */
package org.cyritra.bloc.service.floatview;

import android.app.Activity;
import android.view.View;

import org.cyritra.bloc.usercenter.R;
import org.cyritra.bloc.usercenter.utils.ResourceHelper;

public class BindFloatView extends BaseFloat {

    public BindFloatView(Activity activity) {
        super(activity);
    }

    @Override
    View createView() {
        return View.inflate(activity, ResourceHelper.get(activity).resolve(R.layout.usercenter_sdk_bind_float_view), null);
    }
}
