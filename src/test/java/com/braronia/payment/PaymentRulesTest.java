/*
 * Checks the SDK's standalone helpers under Robolectric: how order fields are kept and read from
 * the merchant's query string, how the error JSON is built, which failure text each default locale
 * gets, and that gzip round-trips and rejects cut data.
 */
package com.braronia.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

	@Test
	public void filterParamsKeepsTheOrderKeysInOrder() {
		// Only payType, merNo, orderNo and gatewayNo survive, in the input's order, while x and
		// amount drop.
		assertEquals("payType=4&merNo=1&orderNo=3&gatewayNo=5",
				RequestUtils.filterParams("payType=4&merNo=1&x=2&orderNo=3&gatewayNo=5&amount=6"));
		// With no kept key, or no input, the result is an empty string.
		assertEquals("", RequestUtils.filterParams("x=1&amount=2"));
		assertEquals("", RequestUtils.filterParams(""));
	}

	@Test
	public void getOrderNoTakesTheLastPairWithAValue() {
		// Among repeated orderNo pairs the last one with a value wins, so an empty trailing value
		// keeps A1, and a missing key yields "".
		assertEquals("B2", RequestUtils.getOrderNo("orderNo=A1&x=1&orderNo=B2"));
		assertEquals("A1", RequestUtils.getOrderNo("orderNo=A1&orderNo="));
		assertEquals("", RequestUtils.getOrderNo("merNo=1"));
	}

	@Test
	public void buildErrorJsonTurnsNullsIntoEmptyStrings() {
		// Each null argument becomes an empty string, at both levels of the object.
		assertEquals("{\"code\":\"\",\"message\":\"\",\"optionl\":{\"detailCode\":\"\",\"detailMessage\":\"\"}}",
				RequestUtils.buildErrorJson(null, null, null, null));
	}

	@Test
	public void messagesFollowTheDefaultLocale() {
		Locale saved = Locale.getDefault();
		try {
			// zh_HK follows the Traditional text, zh_SG falls to English with its trailing space,
			// and CHINA repeats the Simplified text.
			String[] expected = {"交易失败", "交易失敗", "交易失敗", "Transaction failed ", "Transaktion fehlgeschlagen", "交易失败"};
			Locale[] locales = {Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, new Locale("zh", "HK"),
					new Locale("zh", "SG"), Locale.GERMANY, Locale.CHINA};
			String[] got = new String[locales.length];
			for (int i = 0; i < locales.length; i++) {
				Locale.setDefault(locales[i]);
				got[i] = PaymentMessages.getMessage(PaymentMessages.STATUS_FAILED);
			}
			assertEquals(Arrays.asList(expected), Arrays.asList(got));
		} finally {
			// The default locale is process-wide, so it is restored for later tests.
			Locale.setDefault(saved);
		}
	}

	@Test
	public void gzipRoundTripsAndRejectsTruncatedData() throws IOException {
		byte[] text = "pay_body={\"data\":{}}".getBytes("utf-8");
		byte[] zipped = GzipUtils.compress(text);
		assertEquals(new String(text, "utf-8"), new String(GzipUtils.decompress(zipped), "utf-8"));
		// Cutting six bytes cuts into the eight-byte gzip trailer, so decompress must throw rather
		// than return partial text.
		assertThrows(IOException.class, () -> GzipUtils.decompress(Arrays.copyOf(zipped, zipped.length - 6)));
	}
}
