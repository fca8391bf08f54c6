/*
 * Japanese counterpart of RabbitLocaleEn with the same four strings. Its getInstance likewise
 * returns its own eager instance without calling setLocale.
 */
package rabbit.util;

public class RabbitLocaleJa extends RabbitLocale {
	static RabbitLocaleJa instance = new RabbitLocaleJa();

	public static RabbitLocale getInstance() {
		return instance;
	}

	public String nailUp() {
		return "ピン止め";
	}

	public String toInside() {
		return "親の内／外";
	}

	public String selectPrinter() {
		return "プリンターの選択";
	}

	public String notURL() {
		return " が見つかりません。URL が正しいか確認して下さい。";
	}
}
