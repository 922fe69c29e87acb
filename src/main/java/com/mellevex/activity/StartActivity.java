/*
 * A test screen for the east2west SDK wrapper. initClick turns on debug mode and initialises the
 * Wrapper and WrapperAd singletons with mListener and mAdCallback. The purchase, exchange and
 * supplement buttons then call into mBaseWrapper, and the back key opens a redeem-code dialog.
 * Item, package and ad-state callbacks append formatted text to one shared strBuffer, and the
 * whole accumulated text is posted to the scrollable mTextView. annClick opens
 * AnnouncementActivity.
 */
package com.mellevex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellevex.east2westsdk.BaseWrapper;
import com.mellevex.east2westsdk.BaseWrapperAd;
import com.mellevex.east2westsdk.Callback;
import com.mellevex.east2westsdk.ConfigParam;
import com.mellevex.east2westsdk.Const;
import com.mellevex.east2westsdk.LoggerEx;
import com.mellevex.east2westsdk.Utils;
import com.mellevex.east2westsdk.Wrapper;
import com.mellevex.east2westsdk.WrapperAd;
import com.jalnomex.grannysmith.vivo.R;

import java.util.ArrayList;

public class StartActivity extends Activity {

	/**
	 * Stays null until initClick runs; every other use checks for null first.
	 */
	public BaseWrapper mBaseWrapper;
	public BaseWrapperAd mBaseWrapperAd;

	private String mSign;
	TextView mTextView;
	/**
	 * This buffer is never cleared, so each callback adds to it and re-renders everything received
	 * so far. StringBuffer's methods are synchronized.
	 */
	StringBuffer strBuffer = null;
	Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mActivity = this;
		strBuffer = new StringBuffer();
		mTextView = findViewById(R.id.tv);
		mTextView.setMovementMethod(new ScrollingMovementMethod());
		// The app signature digest is logged at error level under the EAST2WESTSDK tag.
		mSign = Utils.getSignMd5Str(this);
		Log.e("EAST2WESTSDK", mSign);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lifecycle forwarding happens only after initClick has created the wrapper.
		if(mBaseWrapper != null) {
			mBaseWrapper.onResume();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Unlike the other calls, this fetches the Wrapper singleton directly, so permission
		// results are forwarded even before initClick.
		Wrapper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * payClick, expClick and supClick do nothing until initClick has set mBaseWrapper.
	 */
	public void payClick(View view){
		if(mBaseWrapper == null) return;
		// Starts a purchase for a fixed product id, then registers the fixed request id "123456"
		// against the same product.
		mBaseWrapper.purchase("com.chillingo.puzzlecraft2.android.gplayrunes1");
		mBaseWrapper.addRequestId("123456", "com.chillingo.puzzlecraft2.android.gplayrunes1");
	}

	public void initClick(View view) {
		Const.mIsDebug = true;
		mBaseWrapper = Wrapper.getInstance();
		// mListener and mAdCallback are field initialisers, so they already exist when passed
		// here.
		mBaseWrapper.Initialise(this, mListener);
		mBaseWrapperAd = WrapperAd.getInstance();
		mBaseWrapperAd.Initialise(this, mAdCallback);
	}

	public void annClick(View view) {
		Intent intent = new Intent();
		// The announcement opens over this screen with a fade-in and fade-out transition applied
		// right after the start.
		intent.setClass(this.getApplicationContext(), AnnouncementActivity.class);
		this.startActivity(intent);
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void expClick(View view) {
		if(mBaseWrapper == null) return;
		ConfigParam param = ConfigParam.getInstance(this);
		// The exchange parameters all come from the ConfigParam instance for this context.
		mBaseWrapper.exchange(param.E2WExchangeAppid, param.E2WExchangeToken, param.E2WExchangeUrl);
	}

	public void supClick(View view) {
		if(mBaseWrapper == null) return;
		mBaseWrapper.supplementPurchase();
	}

	/**
	 * Most callbacks are empty. The exchange callbacks only log, and only the item, package and
	 * ad-state callbacks change the screen.
	 */
	Callback.CallbackListener mListener = new Callback.CallbackListener() {
		@Override
		public void onLoginSuccessCallBack(String token) {
			
		}
		@Override
		public void onLoginSuccessCallBack(Const.GameUser user) {
			
		}
		@Override
		public void onLoginCancelCallBack() {
			
		}
		@Override
		public void onLoginFailedCallBack() {
			
		}
		@Override
		public  void onLoginInvalidCallBack() {
			
		}
		@Override
		public void onChannelAccountSwitchedCallBack(String pID) {
			
		}
		@Override
		public  void onChannelAccountLogoutCallBack() {
			
		}
		@Override
		public void onPurchaseSuccessCallBack(Const.GameItem item) {

		}
		@Override
		public void onPurchaseFailedCallBack(Const.GameItem item) {
		
		}
		@Override
		public void onPurchaseCancelCallBack(Const.GameItem item) {
		
		}
		@Override
		public void onSupplementPurchaseSuccessCallBack(Const.GameItem item) {
			
		}
		@Override
		public void onSupplementPurchaseFailedCallBack(Const.GameItem item, String code, String message) {
			
		}
		@Override
		public void onLicenseSuccess() {
			
		}
		@Override
		public void onLicenseFailed() {
			
		}
		@Override
		public void onExchangeSuccessCallBack(String order) {
			
		}
		@Override
		public void onExchangeSuccessCallBack(String commodityId, String orderId) {
			LoggerEx.LOGD("onExchangeSuccessCallBack-" + commodityId + "-" + orderId);
		}
		@Override
		public void onExchangeFailedCallBack(String code, String errorMsg) {
			LoggerEx.LOGD("onExchangeFailedCallBack");
		}
		@Override
		public void onExchangeCancelCallBack() {
			LoggerEx.LOGD("onExchangeCancelCallBack");
		}
		@Override
		public void onGameItemState(ArrayList<Const.GameItem> items) {
			// For one item the output is a begin marker, an opening brace for the list and one for
			// the item, four lines (index, name, state, price), two closing braces and an end
			// marker.
			strBuffer.append("onGameItemState*******************begin\n");
			strBuffer.append("{\n");
			for(int i = 0; i < items.size(); ++i) {
				Const.GameItem item = items.get(i);
				strBuffer.append("{\n");
				strBuffer.append("index:" + item.index + "\n" + "name:"+ item.name + "\n" + "state:" + item.state + "\n" + "price:" + item.price + "\n");
				strBuffer.append("}\n");
			}
			strBuffer.append("}\n");
			strBuffer.append("onGameItemState*******************end\n");
			// The TextView may only be updated on the UI thread, so the text is posted there.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mTextView.setText(strBuffer.toString());
				}
			});
		}
		
		@Override
		public void onGameItemPackage(ArrayList<Const.PackageGameItem> packages) {
			strBuffer.append("onGameItemPackage*******************begin\n");
			strBuffer.append("{\n");
			// Each package prints its index, state and price, then its own items in square
			// brackets, using the same four fields as onGameItemState.
			for(int i = 0; i < packages.size(); ++i) {
				strBuffer.append("{\n");
				Const.PackageGameItem pg = packages.get(i);
				strBuffer.append("index:" + pg.index + "\n" + "state:"+ pg.state + "\n" + "price:" + pg.price + "\n");
				strBuffer.append("[\n");
				for(int j = 0; j < pg.itemList.size(); ++j) {
					Const.GameItem item = pg.itemList.get(j);
					strBuffer.append("{\n");
					strBuffer.append("index:" + item.index + "\n" + "name:"+ item.name + "\n" + "state:" + item.state + "\n" + "price:" + item.price + "\n");
					strBuffer.append("}\n");
				}
				strBuffer.append("]\n");
				strBuffer.append("}\n");
			}
			strBuffer.append("}\n");
			strBuffer.append("onGameItemPackage*******************end\n");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mTextView.setText(strBuffer.toString());
				}
			});
		}

		@Override
		public void onIsShowAds(final boolean bIsShow) {
			// For example, true appends the line "[ads is true]".
			strBuffer.append("[ads is " + bIsShow + "]\n");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mTextView.setText(strBuffer.toString());
				}
			});
		}

	};

	/**
	 * Both video ad callbacks are empty, so completion or failure has no effect on this screen.
	 */
	Callback.VideoAdCallback mAdCallback = new Callback.VideoAdCallback() {
		@Override
		public void onVideoCompleted() {

		}

		@Override
		public void onVideoFailed(int errorCode) {

		}
	};

	/**
	 * super is never called, so the back key does not close the activity; it only opens the redeem
	 * dialog.
	 */
	@Override
	public void onBackPressed() {
		// Back presses already arrive on the UI thread, so runOnUiThread runs this block
		// immediately.
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				final EditText inputServer = new EditText(mActivity);
				// The input is limited to 10 characters.
				inputServer.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd:").setView(inputServer).setNegativeButton(
						"\u0221\ufffd\ufffd", new DialogInterface.OnClickListener() {
							// Cancelling only logs the click, on a separate thread.
							public void onClick(DialogInterface dialog, int which) {
								new Thread(new Runnable(){
									@Override
									public void run() {
										LoggerEx.LOGD("click cancel");
									}
								}).start();
							}
						});
				builder.setPositiveButton("\u0237\ufffd\ufffd",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						// RedeemCode runs on a new thread, not on the UI thread, once initClick has run.
						new Thread(new Runnable(){
							@Override
							public void run() {
								if(mBaseWrapper != null) mBaseWrapper.RedeemCode(inputServer.getText().toString());
							}
						}).start();
					}
				});
				// The dialog cannot be dismissed with back or an outside touch, so only its two
				// buttons close it.
				builder.setCancelable(false);
				builder.show();
			}
		});
	}
}
