package LanbeVex.pack;

/**
 * Requests of the older billing path (see PurchaseObserver).
 */
class BillingService {
	class RequestPurchase {
		public String mProductId;
	}

	class RestoreTransactions {
	}
}
