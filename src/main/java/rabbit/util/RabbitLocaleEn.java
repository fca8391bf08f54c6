/*
 * English UI strings. Its own getInstance returns an eagerly created instance; it does not set
 * RabbitLocale's shared instance, which only setLocale does.
 */
package rabbit.util;

public class RabbitLocaleEn extends RabbitLocale {
	static RabbitLocaleEn instance = new RabbitLocaleEn();

	public static RabbitLocale getInstance() {
		return instance;
	}

	public String nailUp() {
		return "Nail up";
	}

	public String toInside() {
		return "Inside/Outside";
	}

	public String selectPrinter() {
		return "Select printer";
	}

	public String notURL() {
		return " is not found. Please confirm whether a URL is right.";
	}
}
