/*
 * Builds the payment dialog's view from resources looked up by name and pulls out the radio group,
 * pager and close button. It then hands the dialog itself to PaymentMethodPresenter, which fills
 * the pages and reacts to input through the three PaymentMethodView getters. The order and the pay
 * mode travel in the fragment arguments set by newInstance.
 */
package com.sy.sdk.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.presenter.PaymentMethodPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.view.PaymentMethodView;

/** The payment dialog a host app opens: one page a payment method, driven by PaymentMethodPresenter. */
public class PaymentMethodDialog extends DialogFragment implements PaymentMethodView {
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private ImageView closeView;

    /**
     * Unlike constructor fields, arguments are restored by the framework when the fragment is
     * recreated, so onCreateView can still read them back.
     */
    public static PaymentMethodDialog newInstance(PayParams payParams, int payMode) {
        PaymentMethodDialog dialog = new PaymentMethodDialog();
        Bundle args = new Bundle();
        args.putSerializable("payParams", payParams);
        args.putInt("payMode", payMode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run first. The SharedPreferences helper keeps only this static application
        // context, and its getters fail without it, including the userId read in
        // HttpManager.platcoin.
        BtWanSharedPreferencesUtl.init(getActivity());
        ReflectResource resource = ReflectResource.getInstance(getActivity());
        View view = resource.getLayoutView("dialog_payment_method");
        radioGroup = (RadioGroup) resource.getWidgetView(view, "id_payment_method_radiogroup");
        viewPager = (ViewPager) resource.getWidgetView(view, "id_payment_method_viewpager");
        closeView = (ImageView) resource.getWidgetView(view, "id_payment_method_close");
        // showPlatform is read once per view creation, so changing it while the dialog is open
        // neither shows nor hides the platform coin option.
        resource.getWidgetView(view, "id_payment_method_lucky_coin")
                .setVisibility(BTSDKConstants.isShowPlatform() ? View.VISIBLE : View.GONE);
        // The dialog is passed twice, as the host fragment and as the PaymentMethodView. The
        // widget fields are assigned above so that initView can already reach them.
        new PaymentMethodPresenter(this, getActivity(), this, savedInstanceState,
                (PayParams) getArguments().getSerializable("payParams"), getArguments().getInt("payMode")).initView();
        return view;
    }

    @Override
    public RadioGroup radioGroup() {
        return radioGroup;
    }

    @Override
    public ViewPager viewPager() {
        return viewPager;
    }

    @Override
    public ImageView closeView() {
        return closeView;
    }
}
