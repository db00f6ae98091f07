/*
 * The dialog widgets the presenter drives: the payment radio group, the page pager and the close
 * button.
 */
package com.sy.sdk.view;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioGroup;

public interface PaymentMethodView {
    RadioGroup radioGroup();

    ViewPager viewPager();

    ImageView closeView();
}
