/*
 * Supplies user-facing payment status texts and dialog texts in the device's language. Callers
 * pass one of the public key constants to getMessage, which asks currentMessages for a table. That
 * method reads the default Locale and picks a per-language builder; Chinese is split by country
 * into simplified and traditional tables. The chosen table is kept in static fields until the
 * lang-country string changes. A locale without its own table falls back to English.
 */
package com.braronia.payment;

import java.util.HashMap;
import java.util.Locale;

public class PaymentMessages {

	/**
	 * Lookup keys used in every language table; callers pass these to getMessage.
	 */
	public static String STATUS_LOADING = "PAYMENT_STATUS_LOADING";
	public static String STATUS_FAILED = "PAYMENT_FAIED";
	public static String STATUS_SUCCESS = "PAYMENT_SUCCESS";
	public static String STATUS_PROCESSING = "PAYMENT_PROCESSING";
	public static String DIALOG_QUESTION_MESSAGE = "DIALOG_QUEST_MESSAGE";
	public static String DIALOG_CANCEL_BUTTON = "DIALOG_CANCLE_BUTTON";
	public static String DIALOG_OK_BUTTON = "DIALOG_OK_BUTTON";

	private static String LANG_EN = "en";
	private static String LANG_DE = "de";
	private static String LANG_ES = "es";
	private static String LANG_FR = "fr";
	private static String LANG_IT = "it";
	private static String LANG_JA = "ja";
	private static String LANG_KO = "ko";
	private static String LANG_PT = "pt";
	private static String LANG_RU = "ru";
	private static String LANG_ZH = "zh";

	private static String COUNTRY_CN = "cn";
	private static String COUNTRY_TW = "tw";
	private static String COUNTRY_HK = "hk";


	/**
	 * The table returned for cachedLocale. It is replaced as a whole when the locale string
	 * changes.
	 */
	private static HashMap cachedMessages = new HashMap();
	/**
	 * Starts as a value that no lang-country string can equal, since those always contain a
	 * hyphen, so the first call always builds a table.
	 */
	private static String cachedLocale = "NONE";

	/**
	 * Returns null for a key absent from the table. All seven key constants are put into every
	 * table built below.
	 */
	public static String getMessage(String key){
		HashMap messages = currentMessages();		
		return (String) messages.get(key);
	}


	/**
	 * Simplified Chinese table, chosen only for zh together with country CN.
	 */
	private static HashMap zhCnMessages(){
		HashMap messages = new HashMap();
		messages.put(STATUS_LOADING, "加载支付状态");
		messages.put(STATUS_FAILED, "交易失败");
		messages.put(STATUS_SUCCESS, "交易成功");
		messages.put(STATUS_PROCESSING, "处理中");
		messages.put(DIALOG_QUESTION_MESSAGE,"放弃结账 ?");
		messages.put(DIALOG_CANCEL_BUTTON,"取消");
		messages.put(DIALOG_OK_BUTTON,"确认");

		return messages;
	}

	/**
	 * English table. It is also the fallback for any locale that has no table of its own.
	 */
	private static HashMap enMessages(){
		HashMap messages = new HashMap();

		messages.put(STATUS_LOADING, "Waiting for payment status");
		messages.put(STATUS_FAILED, "Transaction failed ");
		messages.put(STATUS_SUCCESS, "Transaction Approved");
		messages.put(STATUS_PROCESSING, "Processing");
		messages.put(DIALOG_QUESTION_MESSAGE,"Abandon checkout ? ");
		messages.put(DIALOG_CANCEL_BUTTON,"Cancel");
		messages.put(DIALOG_OK_BUTTON,"Confirm");

		return messages;
	}

	/**
	 * Traditional Chinese table, shared by zh-TW and zh-HK.
	 */
	private static HashMap zhTwMessages(){
		HashMap messages = new HashMap();

		messages.put(STATUS_LOADING, "等待付款狀態");
		messages.put(STATUS_FAILED, "交易失敗");
		messages.put(STATUS_SUCCESS, "交易成功");
		messages.put(STATUS_PROCESSING, "處理中");
		messages.put(DIALOG_QUESTION_MESSAGE,"放棄結賬 ?");
		messages.put(DIALOG_CANCEL_BUTTON,"取消");
		messages.put(DIALOG_OK_BUTTON,"確認");

		return messages;
	}

	private static HashMap deMessages(){
		HashMap messages = new HashMap();


		messages.put(STATUS_LOADING,"Warte auf den Zahlungsstatus");
		messages.put(STATUS_FAILED,"Transaktion fehlgeschlagen");
		messages.put(STATUS_SUCCESS,"Erfolgreiche Transaktion");
		messages.put(STATUS_PROCESSING,"In Bearbeitung");
		messages.put(DIALOG_QUESTION_MESSAGE,"Die Transaktion abbrechen ?");
		messages.put(DIALOG_CANCEL_BUTTON,"Stornierung");
		messages.put(DIALOG_OK_BUTTON,"Bestätigung");

		return messages;
	}

	private static HashMap esMessages(){
		HashMap messages = new HashMap();


		messages.put(STATUS_LOADING,"Esperando el estado de pago");
		messages.put(STATUS_FAILED,"Falla de transacción");
		messages.put(STATUS_SUCCESS,"Transacción exitosa");
		messages.put(STATUS_PROCESSING,"En proceso");
		messages.put(DIALOG_QUESTION_MESSAGE,"Abandonar la transacción ?");
		messages.put(DIALOG_CANCEL_BUTTON,"Cancelación");
		messages.put(DIALOG_OK_BUTTON,"Confirmación");

		return messages;
	}


	private static HashMap frMessages(){
		HashMap messages = new HashMap();

		messages.put(STATUS_LOADING,"En attente du statut de paiement");
		messages.put(STATUS_FAILED,"Échec de la transaction");
		messages.put(STATUS_SUCCESS,"Transaction réussie");
		messages.put(STATUS_PROCESSING,"En cours");
		messages.put(DIALOG_QUESTION_MESSAGE,"Abandonner la transaction ?");
		messages.put(DIALOG_CANCEL_BUTTON,"Annulation");
		messages.put(DIALOG_OK_BUTTON,"Confirmation");

		return messages;
	}


	private static HashMap itMessages(){
		HashMap messages = new HashMap();

		messages.put(STATUS_LOADING,"In attesa dello stato del pagamento");
		messages.put(STATUS_FAILED,"Transazione fallita");
		messages.put(STATUS_SUCCESS,"Transazione riuscita");
		messages.put(STATUS_PROCESSING,"In corso");
		messages.put(DIALOG_QUESTION_MESSAGE,"Abbandona la transazione ?");
		messages.put(DIALOG_CANCEL_BUTTON,"Annullato");
		messages.put(DIALOG_OK_BUTTON,"Confermare");

		return messages;
	}


	private static HashMap koMessages(){
		HashMap messages = new HashMap();

		messages.put(STATUS_LOADING,"지불 상태를 기다리는 중");
		messages.put(STATUS_FAILED,"트랜잭션 실패");
		messages.put(STATUS_SUCCESS,"성공적인 거래");
		messages.put(STATUS_PROCESSING,"진행 중");
		messages.put(DIALOG_QUESTION_MESSAGE,"거래 포기 ?");
		messages.put(DIALOG_CANCEL_BUTTON,"취소");
		messages.put(DIALOG_OK_BUTTON,"확인");

		return messages;
	}
	private static HashMap jaMessages(){
		HashMap messages = new HashMap();

		messages.put(STATUS_LOADING,"支払いステータスを待っています");
		messages.put(STATUS_FAILED,"トランザクションの失敗");
		messages.put(STATUS_SUCCESS,"成功した取引");
		messages.put(STATUS_PROCESSING,"プロセス中");
		messages.put(DIALOG_QUESTION_MESSAGE,"チェックアウトを中止する ?");
		messages.put(DIALOG_CANCEL_BUTTON,"取り消し");
		messages.put(DIALOG_OK_BUTTON,"確認");

		return messages;
	}

	private static HashMap ptMessages(){
		HashMap messages = new HashMap();

		messages.put(STATUS_LOADING,"Aguardando o status do pagamento");
		messages.put(STATUS_FAILED,"Falha de transação");
		messages.put(STATUS_SUCCESS,"Transação bem sucedida");
		messages.put(STATUS_PROCESSING,"Em processo");
		messages.put(DIALOG_QUESTION_MESSAGE,"Abandonar a transação ?");
		messages.put(DIALOG_CANCEL_BUTTON,"Cancelamento");
		messages.put(DIALOG_OK_BUTTON,"Confirmação");

		return messages;
	}

	private static HashMap ruMessages(){
		HashMap messages = new HashMap();

		messages.put(STATUS_LOADING,"Ожидание статуса платежа");
		messages.put(STATUS_FAILED,"Сбой транзакции");
		messages.put(STATUS_SUCCESS,"Успешная транзакция");
		messages.put(STATUS_PROCESSING,"В процессе");
		messages.put(DIALOG_QUESTION_MESSAGE,"Прекратить транзакцию ?");
		messages.put(DIALOG_CANCEL_BUTTON,"отменен");
		messages.put(DIALOG_OK_BUTTON,"подтвердить");

		return messages;
	}

	private static HashMap currentMessages(){
		Locale defaultLocale = Locale.getDefault();
		String country = defaultLocale.getCountry();
		String lang = defaultLocale.getLanguage();
		// Cache key, for example zh-CN, or en- when the country is empty. It is compared
		// case-insensitively below.
		String fullLocale = lang+"-"+country;

		HashMap loadedMessages;
		if (!fullLocale.equalsIgnoreCase(cachedLocale)) {

			loadedMessages = new HashMap();

			if (lang.equalsIgnoreCase(LANG_ZH)) { //zh
				// Chinese with any other country, for example zh-SG, matches neither branch and
				// leaves the map empty; the fallback below turns that into English.
				if (defaultLocale.getCountry().equalsIgnoreCase(COUNTRY_CN)) { //cn
					loadedMessages = zhCnMessages();
				} else if (country.equalsIgnoreCase(COUNTRY_TW) || country.equalsIgnoreCase(COUNTRY_HK)) {   //tw, hk
					loadedMessages = zhTwMessages();
				}
			} else if (lang.equalsIgnoreCase(LANG_EN)) { //en
				loadedMessages = enMessages();
			} else if (lang.equalsIgnoreCase(LANG_DE)) {  //de
				loadedMessages = deMessages();
			} else if (lang.equalsIgnoreCase(LANG_ES)) {  //es
				loadedMessages = esMessages();
			} else if (lang.equalsIgnoreCase(LANG_FR)) {  //fr   
				loadedMessages = frMessages();
			} else if (lang.equalsIgnoreCase(LANG_IT)) {   //it
				loadedMessages = itMessages();
			} else if (lang.equalsIgnoreCase(LANG_JA)) {   //ja
				loadedMessages = jaMessages();
			} else if (lang.equalsIgnoreCase(LANG_KO)) {   //ko
				loadedMessages = koMessages();
			} else if (lang.equalsIgnoreCase(LANG_PT)) {   //pt
				loadedMessages = ptMessages();
			} else if (lang.equalsIgnoreCase(LANG_RU)) {
				loadedMessages = ruMessages();
			}


			// Catches both unlisted languages and unmatched Chinese countries, since both leave
			// the freshly created empty map.
			if (loadedMessages==null || loadedMessages.size()==0) {
				loadedMessages = enMessages();
			}

			// Both fields are set together, so the next call with the same locale skips the
			// rebuild.
			cachedLocale = fullLocale;
			cachedMessages = loadedMessages;
		}

		return cachedMessages;
	}	
}
