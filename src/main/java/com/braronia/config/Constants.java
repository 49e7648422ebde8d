package com.braronia.config;

/**
 * The SDK's shared state and settings. The three addresses are the gateway's; runs and tests may
 * point them elsewhere.
 */
public class Constants {
	public static String logTag = "BraroniaSDK";
	/** Triple DES key of the gateway's replies. */
	public static String cipherKey = "Kq7RmX2vB9sLw4TzN8cYp3Hd";

	/**
	 * Shared across the SDK and set at run time, empty until then; the tests set orderNo and read
	 * randomKey directly.
	 */
	public static String randomKey = "";
	public static String payResult = "";
	public static String orderNo = "";

	public static String cashierUrl = "https://cashier.example/payment";
	public static String selectInfoUrl = "https://cashier.example/selectInfo";
	public static String saveLogUrl = "https://sdk-log.example/saveSDKLog";
}
