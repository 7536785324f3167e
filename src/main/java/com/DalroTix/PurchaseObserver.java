/*
 * Abstract callbacks for billing results. ResponseHandler does not call them directly; it calls
 * post, which queues each callback on the Handler given here, so a subclass receives results on
 * that Handler's thread.
 */
package com.DalroTix;

import android.app.Activity;
import android.os.Handler;

/**
 * A screen's listener for the app store's answers. ResponseHandler hands each answer to it on
 * the thread of its Handler.
 */
public abstract class PurchaseObserver
{
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler)
	{
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/**
	 * Package-private, so only classes in com.DalroTix can queue a callback; the Runnable runs
	 * after post has returned.
	 */
	void post(Runnable answer)
	{
		mHandler.post(answer);
	}
}
