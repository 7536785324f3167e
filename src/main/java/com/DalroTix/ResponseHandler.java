/*
 * Holds one static observer at a time and forwards each billing result to it. Every forwarding
 * method reads the observer under the class lock and then posts a Runnable through the observer's
 * Handler, so the callback runs later on that thread and not inside the caller. A result that
 * arrives while no observer is registered is dropped, not kept for later.
 */
package com.DalroTix;

/** Hands the app store's answers to the registered screen's PurchaseObserver. */
public class ResponseHandler
{
	private static PurchaseObserver sPurchaseObserver;

	/**
	 * A new registration replaces any earlier one, so only the latest screen hears results.
	 */
	public static synchronized void register(PurchaseObserver observer)
	{
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer)
	{
		// The identity check means that when an older screen unregisters after a newer one has
		// registered, the newer observer stays in place.
		if (sPurchaseObserver == observer)
			sPurchaseObserver = null;
	}

	public static synchronized void checkBillingSupportedResponse(final boolean supported)
	{
		// Copying to a final local means the Runnable keeps the observer seen now, even if
		// unregister runs before the Runnable executes.
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null)
			observer.post(new Runnable() {
				public void run() {
					observer.onBillingSupported(supported);
				}
			});
	}

	public static synchronized void responseCodeReceived(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode)
	{
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null)
			observer.post(new Runnable() {
				public void run() {
					observer.onRequestPurchaseResponse(request, responseCode);
				}
			});
	}

	public static synchronized void responseCodeReceived(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode responseCode)
	{
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null)
			observer.post(new Runnable() {
				public void run() {
					observer.onRestoreTransactionsResponse(request, responseCode);
				}
			});
	}

	/** A purchase, refund or cancellation of the item that the store reports. */
	public static synchronized void purchaseResponse(final Consts.PurchaseState purchaseState, final String productId,
			final long purchaseTime, final String developerPayload)
	{
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null)
			observer.post(new Runnable() {
				public void run() {
					observer.onPurchaseStateChange(purchaseState, productId, purchaseTime, developerPayload);
				}
			});
	}
}
