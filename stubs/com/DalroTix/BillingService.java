/*
 * Each call answers through ResponseHandler before returning, not later as the store would, and
 * setContext and unbind do nothing.
 */
package com.DalroTix;

import android.content.Context;

/**
 * Stand-in for the app store's billing service, which can't be had here. It answers through
 * ResponseHandler as the store would for a user who pays nothing: billing is supported, a
 * purchase request comes back RESULT_USER_CANCELED and buys nothing, and a restore comes back
 * RESULT_OK with nothing to restore.
 */
public class BillingService
{
	public static class RequestPurchase
	{
		public final String mProductId;

		public RequestPurchase(String productId)
		{
			mProductId = productId;
		}
	}

	public static class RestoreTransactions
	{
	}

	public void setContext(Context context)
	{
	}

	public boolean checkBillingSupported()
	{
		ResponseHandler.checkBillingSupportedResponse(true);
		return true;
	}

	public boolean requestPurchase(String productId, String developerPayload)
	{
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId), Consts.ResponseCode.RESULT_USER_CANCELED);
		return true;
	}

	public boolean restoreTransactions()
	{
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		return true;
	}

	public void unbind()
	{
	}
}
