/*
 * Wraps an existing BasicLookAndFeel. The name, ID, description and toString come from the wrapped
 * look and feel with a suffix added. initialize, uninitialize and the native and supported checks
 * are forwarded to it. getDefaults returns a RabbitUIDefaults built over the wrapped defaults
 * table. The init, load and install methods only run BasicLookAndFeel's own code and never touch
 * the wrapped object.
 */
package rabbit.util;

import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.plaf.basic.BasicLookAndFeel;

public class RabbitLookAndFeel extends BasicLookAndFeel {
	private BasicLookAndFeel lookAndFeel;
	private RabbitUIDefaults defaults;

	public RabbitLookAndFeel(BasicLookAndFeel lookAndFeel) {
		this.lookAndFeel = lookAndFeel;
	}

	public UIDefaults getDefaults() {
		// Built on the first call and cached, so the wrapped getDefaults runs once per instance
		// and later calls return the same wrapper.
		if (defaults == null) {
			defaults = new RabbitUIDefaults(lookAndFeel.getDefaults());
		}
		return defaults;
	}

	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);
	}

	protected void initComponentDefaults(UIDefaults table) {
		super.initComponentDefaults(table);
	}

	protected void initSystemColorDefaults(UIDefaults table) {
		super.initSystemColorDefaults(table);
	}

	protected void loadSystemColors(UIDefaults table, String[] systemColors, boolean useNative) {
		super.loadSystemColors(table, systemColors, useNative);
	}

	public String getDescription() {
		return lookAndFeel.getDescription() + "(RabbitLookAndFeel)";
	}

	public String getID() {
		return lookAndFeel.getID() + "(RabbitLookAndFeel)";
	}

	public String getName() {
		// For example, a wrapped name "Metal" is reported as "Metal(RabbitLookAndFeel)".
		return lookAndFeel.getName() + "(RabbitLookAndFeel)";
	}

	public void initialize() {
		lookAndFeel.initialize();
	}

	public static void installBorder(JComponent c, String defaultBorderName) {
		BasicLookAndFeel.installBorder(c, defaultBorderName);
	}

	public static void installColors(JComponent c, String defaultBgName, String defaultFgName) {
		BasicLookAndFeel.installColors(c, defaultBgName, defaultFgName);
	}

	public static void installColorsAndFont(JComponent c, String defaultBgName,
			String defaultFgName, String defaultFontName) {
		BasicLookAndFeel.installColorsAndFont(c, defaultBgName, defaultFgName, defaultFontName);
	}

	public boolean isNativeLookAndFeel() {
		return lookAndFeel.isNativeLookAndFeel();
	}

	public boolean isSupportedLookAndFeel() {
		return lookAndFeel.isSupportedLookAndFeel();
	}

	public String toString() {
		return "rabbit.util.RabbitLookAndFeel[ using " + lookAndFeel.toString() + "]";
	}

	public void uninitialize() {
		lookAndFeel.uninitialize();
	}
}
