/*
 * Builds and runs the payment dialog's pages: one page per payment method, shown in a ViewPager
 * that only the radio group can move. Each page shows the account, the amount and, when an
 * original price exceeds the amount, the discount and original price. Each pay button sends one
 * HttpManager.startPay request with a numeric type code. A success with status 1 opens the pay web
 * dialog with the returned order ID and URL, then dismisses. The five page init methods append
 * views to fragments in a fixed order, and the radio handler depends on that order to pick page
 * indexes. dismiss clears the shared fields on a background thread, and refreshCoin checks whether
 * that has happened before it touches the page again.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.sy.sdk.able.PayDialogCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.DenominationAdapter;
import com.sy.sdk.adapter.MyViewPageAdapter;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.PaymentMethodDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.PaymentMethodView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Presenter for PaymentMethodDialog that is also the RequestCallback for the wallet, QR and
 * platform-coin requests, so onSuccess and onError here handle all three.
 */
@SuppressLint({"ClickableViewAccessibility", "NewApi"})
public class PaymentMethodPresenter implements PayDialogCallback,RequestCallback {
    private Context context;
    private PaymentMethodDialog dialog;
    private PaymentMethodView view;
    private ReflectResource resource;
    private PayParams payParams;
    // Page views in ViewPager order: Alipay 0, WeChat 1, the tenpay_pay page 2, recharge card 3,
    // and platform coin 4 only when BTSDKConstants.isShowPlatform() is true.
    private List<View> fragments = new ArrayList<>();
    private MyViewPageAdapter adapter;
    // Last page picked through the radio group and passed on to the pay web dialog; it stays -1 if
    // the radio handler has not run.
    private int payStyle = -1;
    
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    private DenominationAdapter denominationAdapter;
	// Card type code sent for recharge cards: 7, 9 or 8 depending on the card radio button, with 7
	// as the starting value.
	private int payType=7;
	private int payMode=1;
	private TextView payTv;
	// Card face values offered in the denomination grid; the third card type gets
	// cdmaDenominations, which lacks 500.
	private int[] denominations={10,20,30,50,100,200,300,500};
	private int[] cdmaDenominations={10,20,30,50,100,200,300};
	// Index into the grid of the face value the user picked; it goes back to 0 whenever the card
	// type changes.
	private int currentItem=0;
    // Only stores its arguments and fetches the ReflectResource and shared-preferences singletons;
    // savedInstanceState is not used, and nothing is built until initView is called.
    public PaymentMethodPresenter(PaymentMethodView view, Context context, PaymentMethodDialog dialog,
                                  Bundle savedInstanceState, PayParams payParams,int payMode) {
        this.context = context;
        this.dialog = dialog;
        this.view = view;
        this.resource = ReflectResource.getInstance(context);
        this.payParams = payParams;
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        this.payMode=payMode;
    }

    // Must run before the dialog is used, because it creates every page, and the pay buttons are
    // only wired inside the page init methods.
    public void initView() {
        this.initFragments();
        adapter = new MyViewPageAdapter(fragments);
        this.viewPager().setAdapter(adapter);
        this.viewPager().setCurrentItem(0);
        // Checks the Alipay radio button to match page 0, which was just selected.
        RxRadioGroup.checked(this.radioGroup()).call(resource.getWidgetViewID("id_payment_method_alipay"));
        RxView.clicks(this.closeView()).throttleFirst(100,
                TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismiss();
            }
        });

        // Maps each method radio button to its page index and payStyle; the qq button opens page
        // 2, the tenpay_pay page, and the phone button opens page 3, the recharge-card page.
        RxRadioGroup.checkedChanges(this.radioGroup()).throttleFirst(100,
        		TimeUnit.MILLISECONDS).subscribe(new Action1<Integer>() {
			@Override
			public void call(Integer checkId) {
				int alipay = resource.getWidgetViewID("id_payment_method_alipay");
				int wechat = resource.getWidgetViewID("id_payment_method_wecat");
				int qq = resource.getWidgetViewID("id_payment_method_qq");
				int phone = resource.getWidgetViewID("id_payment_method_phone");
				int luckyCoin=resource.getWidgetViewID("id_payment_method_lucky_coin");
				if (checkId == alipay) {
					payStyle = 0;
					viewPager().setCurrentItem(0);
				} else if (checkId == wechat) {
					payStyle = 1;
					viewPager().setCurrentItem(1);
				} else if (checkId == qq) {
					payStyle = 2;
					viewPager().setCurrentItem(2);
				} else if (checkId == phone) {
					payStyle = 3;
					viewPager().setCurrentItem(3);
				}else if(checkId==luckyCoin){
					payStyle=4;
					viewPager().setCurrentItem(4);
				}
			}
		});
        // Swallow touches so pages only change through the radio group
        viewPager().setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    // Call order fixes the page indexes the radio handler uses, so reordering these calls would
    // send radio buttons to the wrong pages.
    private void initFragments() {
        this.initAlipayFragment();
        this.initWeChatFragment();
        this.initTenFragment();
        this.initRechargeableFragment();
        if(BTSDKConstants.isShowPlatform())
        	this.initLuckyCoin();
    }

	// Recharge-card page: the user picks a card type and face value, enters the card number and
	// password, and pays with payType and the chosen face value.
	private void initRechargeableFragment() {
		final View view = resource.getLayoutView("fragment_rechargeable_card_pay");
		RadioGroup radioGroup=(RadioGroup) resource.getWidgetView(view, "id_rechargeable_card_type_radiogroup");
		TextView accountTv=(TextView) resource.getWidgetView(view, "id_rechargeable_card_type_account");
		TextView amountTv=(TextView) resource.getWidgetView(view, "id_rechargeable_card_type_amount");
		TextView origPriceTv=(TextView) resource.getWidgetView(view, "id_rechargeable_card_type_origPrice");
		TextView disTv=(TextView) resource.getWidgetView(view, "id_rechargeable_card_type_dis");
		TextView rechargeNowTv=(TextView) resource.getWidgetView(view, "id_rechargeable_card_recharge_now");
		GridView gridView=(GridView) resource.getWidgetView(view, "id_rechargeable_card_gridView");
		final EditText cardNumEt=(EditText) resource.getWidgetView(view, "id_rechargeable_card_cardNum");
		final EditText cardPwdEt=(EditText) resource.getWidgetView(view, "id_rechargeable_card_cardPwd");
		cardNumEt.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		cardPwdEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
		float amount=payParams.getAmount();
		accountTv.setText("充值账号: "+sharedPreferencesUtl.getUserName());
		String txt="充值金额:"+getAmount(amount)+"元";
		amountTv.setText(CharUtil.getSpannableTextColor(txt,getAmount(amount)));
		float orig=payParams.getOrigPrice();
		// The discount block stays hidden unless the original price is positive and higher than
		// the amount; for example, amount 8 and original 10 show the discount "8.0" and the
		// original price "10.00".
		if(orig>0&&orig>amount){
			String dc=getDiscount(amount,orig);
			origPriceTv.setVisibility(View.VISIBLE);
			disTv.setVisibility(View.VISIBLE);
			String str="折扣: "+dc+"折";
			disTv.setText(CharUtil.getSpannableTextColor(str, dc));
			origPriceTv.setText("原价: "+getOrig(orig)+"元");
		}
		denominationAdapter = new DenominationAdapter(denominations, context);
		gridView.setAdapter(denominationAdapter);
		// Records the tapped face value both in the adapter, which highlights it, and in
		// currentItem, which the pay click reads.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				denominationAdapter.setCurrentItem(position);
				currentItem=position;
			}
		});
		RxRadioGroup.checkedChanges(radioGroup).subscribe(new Action1<Integer>() {
				@Override
				public void call(Integer checkId) {
					int CMCC = resource.getWidgetViewID("id_rechargeable_card_type_CMCC");
					int WCDMA = resource.getWidgetViewID("id_rechargeable_card_type_WCDMA");
					int CDMA = resource.getWidgetViewID("id_rechargeable_card_type_CDMA");
					// Each line replaces payType only for its own button, so an id that matches
					// none of the three keeps the previous code.
					payType = checkId == CMCC ? 7 : payType;
					payType = checkId == WCDMA ? 9 : payType;
					payType = checkId == CDMA ? 8 : payType;
					if(checkId==CDMA){
						denominationAdapter.setDenominations(cdmaDenominations);
					}else{
						denominationAdapter.setDenominations(denominations);
					}
					// The picked face value and its highlight go back to the first one whenever the
					// card type changes.
					denominationAdapter.setCurrentItem(0);
					currentItem=0;
				}
			});
		// A one-second throttle drops repeated taps, so a double tap sends a single card request.
		RxView.clicks(rechargeNowTv).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void v) {
						String cardNum = cardNumEt.getText().toString();
						String cardPwd = cardPwdEt.getText().toString();
						if (TextUtils.isEmpty(cardNum)) {
							ToastUtls.getInstance().showToast(context, "请输入充值卡账号");
						} else if (TextUtils.isEmpty(cardPwd)) {
							ToastUtls.getInstance().showToast(context, "请输入充值卡密码");
						}else if(denominations[currentItem]<payParams.getAmount()){
							ToastUtls.getInstance().showToast(context, "充值卡面额不能小于充值金额");
						} else {
							// Uses its own callback, not this presenter, so a failed status is
							// shown through showErrorMessage with the status code rather than the
							// server's msg text.
							HttpManager.startPay(1,context,new RequestCallback() {
								@Override
								public void onSuccess(int what, ResultItem resultItem) {
									// Status 1 means the order was created; data then holds the
									// orderID and url used by the web pay dialog.
									if (1 == resultItem.getIntValue("status")) {
											ToastUtls.getInstance().showToast(context, "发起成功");
											ResultItem data=resultItem.getItem("data");
											String orderID=data.getString("orderID");
											String url=data.getString("url");
											DialogUtl.showPayWebDialog(context,orderID,url,payParams.getAmount(),payStyle,payParams.getOrigPrice());
											dismiss();
										} else {
											ToastUtls.getInstance().showErrorMessage(context,resultItem.getIntValue("status"));
										}
								}
								@Override
								public void onError(int what, String error) {
									ToastUtls.getInstance().showToast(context, error);
								}
							}, BTSDKConstants.appId,
					        BTSDKConstants.channelId,
					        sharedPreferencesUtl.getUserId(),
					         payParams.getServerID(),
					         payParams.getServerNAME(),
					         payParams.getRoleID(),
					         payParams.getRoleNAME(),
					         payParams.getProductID(),
					         payParams.getProductNAME(),
					         payType,
					         payParams.getAmount(),
					         payParams.getOrigPrice(),
					         payParams.getExtension(),
					         cardNum,
					         cardPwd,
					         denominations[currentItem]+"",
					         BTSDKConstants.appKey,
					         payMode);
						}
					}
		});
		// Added fourth, which puts this page at index 3.
		fragments.add(view);
	}


	// Reuses the Alipay/WeChat layout with the QR button hidden, leaving one pay button that sends
	// type 6.
	private void initTenFragment() {
		final View view=resource.getLayoutView("fragment_alipay_wechat_pay");
		TextView accountTv=(TextView) resource.getWidgetView(view, "id_alipy_wechat_account");
		TextView amountTv=(TextView) resource.getWidgetView(view, "id_alipy_wechat_amount");
		TextView payTv=(TextView) resource.getWidgetView(view, "id_alipay_wechat_pay");
		TextView qrTv=(TextView) resource.getWidgetView(view, "id_alipay_wechat_qr");
		TextView disTv=(TextView) resource.getWidgetView(view, "id_alipy_wechat_dis");
		float amount = this.payParams.getAmount();
		accountTv.setText("充值账号:" + sharedPreferencesUtl.getUserName());
		String txt = "充值金额:" + getAmount(amount) + "元";
		amountTv.setText(CharUtil.getSpannableTextColor(txt,getAmount(amount)));
		final TextView origPriceTv=(TextView) resource.getWidgetView(view, "id_alipy_wechat_origPrice");
		final float orig=payParams.getOrigPrice();
		if(orig>0&&orig>amount){
			String dc=getDiscount(amount,orig);
			origPriceTv.setVisibility(View.VISIBLE);
			disTv.setVisibility(View.VISIBLE);
			String str="折扣: "+dc+"折";
			disTv.setText(CharUtil.getSpannableTextColor(str, dc));
			origPriceTv.setText("原价: "+getOrig(orig)+"元");
		}
		// Hiding the QR button leaves this page with only the type-6 payment.
		qrTv.setVisibility(View.GONE);
		payTv.setText(resource.getString("tenpay_pay"));
		RxView.clicks(payTv).throttleFirst(100,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
				@Override
				public void call(Void v) {
					startPay(6);
				}
			});
		fragments.add(view);
	}

	// WeChat page built from the shared layout: the pay button sends type 4 and the QR button
	// sends type 3.
	private void initWeChatFragment() {
		View view=resource.getLayoutView("fragment_alipay_wechat_pay");
		TextView accountTv=(TextView) resource.getWidgetView(view, "id_alipy_wechat_account");
		TextView amountTv=(TextView) resource.getWidgetView(view, "id_alipy_wechat_amount");
		TextView payTv=(TextView) resource.getWidgetView(view, "id_alipay_wechat_pay");
		TextView qrTv=(TextView) resource.getWidgetView(view, "id_alipay_wechat_qr");
		TextView origPriceTv=(TextView) resource.getWidgetView(view, "id_alipy_wechat_origPrice");
		TextView disTv=(TextView) resource.getWidgetView(view, "id_alipy_wechat_dis");
		float amount = this.payParams.getAmount();
		accountTv.setText("充值账号:" + sharedPreferencesUtl.getUserName());
		String txt = "充值金额:" + getAmount(amount) + "元";
		amountTv.setText(CharUtil.getSpannableTextColor(txt,getAmount(amount)));
		float orig=payParams.getOrigPrice();
		if(orig>0&&orig>amount){
			String dc=getDiscount(amount,orig);
			origPriceTv.setVisibility(View.VISIBLE);
			disTv.setVisibility(View.VISIBLE);
			String str="折扣: "+dc+"折";
			disTv.setText(CharUtil.getSpannableTextColor(str, dc));
			origPriceTv.setText("原价: "+getOrig(orig)+"元");
		}
		payTv.setText(resource.getString("wechat_pay"));
		RxView.clicks(payTv).throttleFirst(100,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void v) {
				startPay(4);
			}
		});
		RxView.clicks(qrTv).throttleFirst(100,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void v) {
				startPay(3);
			}
		});
		fragments.add(view);
	}

	// Alipay page built from the shared layout: the pay button sends type 2 and the QR button
	// sends type 1.
	private void initAlipayFragment() {
		View view = resource.getLayoutView("fragment_alipay_wechat_pay");
		TextView accountTv = (TextView) resource.getWidgetView(view,"id_alipy_wechat_account");
		TextView amountTv = (TextView) resource.getWidgetView(view,"id_alipy_wechat_amount");
		TextView payTv = (TextView) resource.getWidgetView(view,"id_alipay_wechat_pay");
		TextView qrTv = (TextView) resource.getWidgetView(view,"id_alipay_wechat_qr");
		TextView origPriceTv=(TextView) resource.getWidgetView(view, "id_alipy_wechat_origPrice");
		TextView disTv=(TextView) resource.getWidgetView(view, "id_alipy_wechat_dis");
		float amount = this.payParams.getAmount();
		float orig = this.payParams.getOrigPrice();
		if(orig > 0.0f && orig > amount){
			String dc=getDiscount(amount,orig);
			origPriceTv.setVisibility(View.VISIBLE);
			disTv.setVisibility(View.VISIBLE);
			String str="折扣: "+dc+"折";
			disTv.setText(CharUtil.getSpannableTextColor(str, dc));
			origPriceTv.setText("原价:"+getOrig(orig)+"元");
		}
		accountTv.setText("充值账号:" + sharedPreferencesUtl.getUserName());
		String txt = "充值金额:" + getAmount(amount) + "元";
		amountTv.setText(CharUtil.getSpannableTextColor(txt,getAmount(amount)));
		payTv.setText(resource.getString("alipay_pay"));
		RxView.clicks(payTv).throttleFirst(100,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void v) {
				startPay(2);
			}
		});
		RxView.clicks(qrTv).throttleFirst(100,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void v) {
				startPay(1);
			}
		});
		fragments.add(view);
	}

	// Sends a wallet or QR pay request with this presenter as callback; card number and password
	// go as empty strings and the face value as "0".
	private void startPay(int type) {
		HttpManager.startPay(1,context,this,
				BTSDKConstants.appId,
		        BTSDKConstants.channelId,
		        sharedPreferencesUtl.getUserId(),
		        payParams.getServerID(),
		        payParams.getServerNAME(),
		        payParams.getRoleID(),
		        payParams.getRoleNAME(),
		        payParams.getProductID(),
		        payParams.getProductNAME(),
		        		type,
		        payParams.getAmount(),
		        payParams.getOrigPrice(),
		        payParams.getExtension(),
		        "",
		        "",
		        "0",
		        BTSDKConstants.appKey,
		        payMode);
	}

	// Returns the discount in tenths of the original price, rounded half-up to two decimals;
	// amount 7 and original 10 give 70 percent, then 7.0, then "7.0".
	@NonNull
	private String getDiscount(float amount, float orig) {
		float percent=amount * 100 / orig;
		float discount=percent/10;
		return String.valueOf(new BigDecimal(discount).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
	}

	// Formats to exactly two decimals from the float's exact binary value, so 6 becomes "6.00".
	@NonNull
	private String getAmount(float amount) {
		return new BigDecimal(amount).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
	}
	@NonNull
	private String getOrig(float orig) {
		return new BigDecimal(orig).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
	}

	// Platform-coin page: it shows the cached coin count right away and starts a fetch that later
	// updates the count and the button.
	private void initLuckyCoin() {
		View view=resource.getLayoutView("fragment_lucky_coin");
		TextView accountTv=(TextView) resource.getWidgetView(view, "id_lucky_coin_account");
		TextView amountTv=(TextView) resource.getWidgetView(view, "id_lucky_coin_amount");
		// Kept in a field rather than a local because checkedCoin, which runs again after
		// refreshCoin, needs to restyle this button.
		payTv=(TextView) resource.getWidgetView(view, "id_lucky_coin_pay");
		final TextView luckyCoinTv=(TextView) resource.getWidgetView(view, "id_lucky_coin_lucky_coin");
		TextView origPriceTv=(TextView) resource.getWidgetView(view, "id_lucky_coin_origPrice");
		final TextView disTv=(TextView) resource.getWidgetView(view, "id_lucky_coin_dis");
		float amount = payParams.getAmount();
		float orig=payParams.getOrigPrice();
		if(orig>0&&orig>amount){
			String dc=getDiscount(amount,orig);
			origPriceTv.setVisibility(View.VISIBLE);
			disTv.setVisibility(View.VISIBLE);
			String str="折扣: "+dc+"折";
			disTv.setText(CharUtil.getSpannableTextColor(str, dc));
			origPriceTv.setText("原价: "+getOrig(orig)+"元");
		}
		// The fetch is asynchronous, so the text set just below and checkedCoin use the cached
		// count until the response arrives.
		refreshCoin(luckyCoinTv);
		accountTv.setText("充值账号:" + sharedPreferencesUtl.getUserName());
		String txt = "充值金额:" + getAmount(amount) + "元";
		amountTv.setText(CharUtil.getSpannableTextColor(txt,getAmount(amount)));
		luckyCoinTv.setText("您的平台币:" + BTSDKConstants.getPlatformCoin() + "个");
		checkedCoin();
		fragments.add(view);
	}

	// Turns the coin pay button on or off from the current coin count. Every enabled pass adds
	// another click subscription, including the pass that runs again after a refresh.
	private void checkedCoin() {
		// Coin payment needs at least ten coins per unit of amount; amount 6 needs 60 coins, so 59
		// grays the button and 60 enables it.
		if(BTSDKConstants.getPlatformCoin()<payParams.getAmount()*10){
			payTv.setText("平台币不足");
			payTv.setClickable(false);
			payTv.setFocusable(false);
			Drawable drawable = resource.getDrawable("shape_gray_radius");
			payTv.setBackground(drawable);
		}else {
			payTv.setText("平台币支付");
			payTv.setClickable(true);
			payTv.setFocusable(true);
			Drawable drawable = resource.getDrawable("shape_cut_radius");
			payTv.setBackground(drawable);
			RxView.clicks(payTv).throttleFirst(100,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
				@Override
				public void call(Void v) {
					// Coin payment is sent as type 10 with empty card fields and face value "0",
					// and handled by this presenter's onSuccess.
					HttpManager.startPay(1,context,PaymentMethodPresenter.this,
							BTSDKConstants.appId,
					        BTSDKConstants.channelId,
					        sharedPreferencesUtl.getUserId(),
					        payParams.getServerID(),
					        payParams.getServerNAME(),
					        payParams.getRoleID(),
					        payParams.getRoleNAME(),
					        payParams.getProductID(),
					        payParams.getProductNAME(),
					        10,
					        payParams.getAmount(),
					        payParams.getOrigPrice(),
					        payParams.getExtension(),
					        "",
					        "",
					        "0",
					        BTSDKConstants.appKey,
					        payMode);
				}
			});
		}
	}

	private RadioGroup radioGroup() {
        return view.radioGroup();
    }

    private ViewPager viewPager() {
        return view.viewPager();
    }

    private ImageView closeView() {
        return view.closeView();
    }

    // Dismisses and then clears the fields, only while the dialog exists and is not hidden; once
    // destroy has nulled dialog, later calls do nothing.
    private void dismiss() {
        if (this.dialog != null && !this.dialog.isHidden()) {
            this.dialog.dismiss();
            destroy();
        }
    }

    // PayDialogCallback entry point that closes the dialog through the same guarded path.
    @Override
    public void onCall() {
        this.dismiss();
    }

	// Handles the wallet, QR and coin requests; on any status other than 1, it shows the server's
	// msg text instead of a status-based message.
	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		if(1 == resultItem.getIntValue("status")) {
			ResultItem data = resultItem.getItem("data");
			String orderID = data.getString("orderID");
			String url = data.getString("url");
			DialogUtl.showPayWebDialog(context, orderID, url, payParams.getAmount(),payStyle,payParams.getOrigPrice());
			this.dismiss();
		}else {
			ToastUtls.getInstance().showToast(context, resultItem.getString("msg"));
		}
	}
	
	@Override
	public void onError(int what, String error) {
		ToastUtls.getInstance().showToast(context, error);
	}

	// Fetches the current platform coin count, stores it globally and, while the dialog is still
	// open, re-checks whether coin payment is allowed. Errors are ignored, which keeps the cached count.
	private void refreshCoin(final TextView luckyCoinTv) {
		HttpManager.platcoin(9,context,new RequestCallback() {
			@Override
			public void onSuccess(int what, ResultItem resultItem) {
				 if(1 == resultItem.getIntValue("status")) {
					 // The coin count arrives as a decimal string in data and is parsed into an
					 // int.
					 int num=Integer.parseInt(resultItem.getString("data"));
					 BTSDKConstants.setPlatformCoin(num);
					 luckyCoinTv.setText("您的平台币:" + BTSDKConstants.getPlatformCoin() + "个");
					 // destroy drops resource once the dialog is dismissed.
					 if(resource!=null){
						 checkedCoin();
					 }
				 }
			}
			
			@Override
			public void onError(int what, String error) {
			}
		}, BTSDKConstants.appId, BTSDKConstants.channelId,BTSDKConstants.appKey);
	}
	// Drops references to the dialog, pages, adapters, denomination tables and resource loader on
	// a new thread; refreshCoin's null check on resource relies on this.
	private void destroy() {
		new Thread(){
			@Override
			public void run() {
				dialog=null;
				fragments.clear();
				fragments=null;
				adapter=null;
				sharedPreferencesUtl=null;
				denominationAdapter=null;
				denominations=null;
				cdmaDenominations=null;
				resource=null;
			}
		}.start();
	}
}
