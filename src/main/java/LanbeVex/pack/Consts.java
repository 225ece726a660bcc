package LanbeVex.pack;

/**
 * Values of the older billing path (see PurchaseObserver).
 */
class Consts {
	public enum PurchaseState {
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_ERROR
	}
}
