/*
 * Holds one shared set of UI strings. getInstance returns whatever setLocale last stored, and null
 * before the first call.
 */
package rabbit.util;

public abstract class RabbitLocale {
	static RabbitLocale instance;

	protected RabbitLocale() {
	}

	public abstract String nailUp();

	public abstract String toInside();

	public abstract String selectPrinter();

	public abstract String notURL();

	public static RabbitLocale getInstance() {
		return instance;
	}

	public static void setLocale(RabbitLocale locale) {
		instance = locale;
	}
}
