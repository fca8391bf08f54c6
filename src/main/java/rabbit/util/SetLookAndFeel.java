/*
 * Lists the Swing looks and feels that can actually be installed in this JVM and switches the
 * application to one of them. getInfo builds that list once, by trying each installed look and
 * feel, and caches it in a static field. getIndexByName and both set methods read positions in
 * that cached array, so an index means the same entry in all of them. set applies the chosen entry
 * and refreshes an already built component tree.
 */
package rabbit.util;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.basic.BasicLookAndFeel;

public class SetLookAndFeel {

	/**
	 * Filled on the first getInfo call and never rebuilt afterwards, so a look and feel installed
	 * later is not listed.
	 */
	private static UIManager.LookAndFeelInfo[] lookAndFeelInfo;

	public static String getLookAndFeelName() {
		return (UIManager.getLookAndFeel().getName());
	}

	/**
	 * Probes each entry by really switching UIManager to it, so the global look and feel changes
	 * during the first call, and entries whose switch throws are dropped. The current one is not
	 * probed, only recorded in idx, and is restored afterwards: by class name when it was found,
	 * otherwise by setting the saved LookAndFeel object back. With installed A, B, C, D, current B
	 * and C failing, the result is A, B, D with idx 1.
	 */
	public static UIManager.LookAndFeelInfo[] getInfo() {
		if (lookAndFeelInfo == null) {
			// 現在 instaled されている LookAndFeel を得る
			UIManager.LookAndFeelInfo[] lFInfo = UIManager.getInstalledLookAndFeels();
			// 現在セットされている LookAndFeel を得る
			LookAndFeel lookandfeel = UIManager.getLookAndFeel();
			String lfName = (lookandfeel != null ? lookandfeel.getName() : "");
			ArrayList<UIManager.LookAndFeelInfo> list = new ArrayList<UIManager.LookAndFeelInfo>();
			int idx = -1;
			int len = lFInfo.length;
			for (int i = 0; i < len; i++) {
				try {
					if (lfName.equals(lFInfo[i].getName())) {
						idx = list.size();
					} else {
						UIManager.setLookAndFeel(lFInfo[i].getClassName());
					}
					list.add(lFInfo[i]); // Successful LookAndFeelInfo
				} catch (ClassNotFoundException  e) {
				} catch (IllegalAccessException  e) {
				} catch (InstantiationException  e) {
				} catch (UnsupportedLookAndFeelException e) {
				}
			}
			int size = list.size();
			UIManager.LookAndFeelInfo[] tlFInfo = new UIManager.LookAndFeelInfo[size];
			for (int i = 0; i < size; i++) {
				tlFInfo[i] = list.get(i);
				// idx and i both count positions among the kept entries.
				if (i == idx) {
					Exception exc = null;
					try {
						UIManager.setLookAndFeel(tlFInfo[i].getClassName());
					} catch (ClassNotFoundException  e) {
					} catch (IllegalAccessException  e) {
					} catch (InstantiationException  e) {
					} catch (UnsupportedLookAndFeelException  e) {
					}
					if (exc != null) {
						exc.printStackTrace();
					}
				}
			}
			// Covers a current look and feel whose name matches no installed entry, which would
			// otherwise leave the last probed entry active.
			if (idx < 0 && size > 0) {
				try {
					UIManager.setLookAndFeel(lookandfeel);
				} catch (UnsupportedLookAndFeelException  e) {
					e.printStackTrace();
				}
			}
			lookAndFeelInfo = tlFInfo;
		}
		return (lookAndFeelInfo);
	}

	/**
	 * Returns the position in the getInfo array, the one set(component, idx, loader) reads, or -1
	 * when no name matches.
	 */
	public static int getIndexByName(String lfName) {
		// 現在 instaled されている LookAndFeel を得る
		UIManager.LookAndFeelInfo[] lFInfo = getInfo();
		ArrayList<UIManager.LookAndFeelInfo> list = new ArrayList<UIManager.LookAndFeelInfo>();
		int idx = -1;
		int len = lFInfo.length;
		for (int i = 0; i < len; i++) {
			if (lfName.equals(lFInfo[i].getName())) {
				return i;
			}
		}
		return -1;
	}

	public static void set(Component component, String lfName, ClassLoader loader) throws  ClassNotFoundException,  IllegalAccessException,  InstantiationException,  UnsupportedLookAndFeelException {
		set(component, getIndexByName(lfName), loader);
	}

	/**
	 * idx must be a valid position in getInfo(); the -1 returned for an unknown name makes
	 * info[idx] throw ArrayIndexOutOfBoundsException. On Windows a class name containing Metal is
	 * loaded through loader and wrapped in RabbitLookAndFeel, falling back to the bare instance
	 * when the wrapper is refused.
	 */
	public static void set(Component component, int idx, ClassLoader loader) throws  ClassNotFoundException,  IllegalAccessException,  InstantiationException,  UnsupportedLookAndFeelException {
		UIManager.LookAndFeelInfo[] info = getInfo();
		String lFName = info[idx].getClassName();
		if (System.getProperty("os.name").startsWith("Windows") && lFName.indexOf("Metal") >= 0) {
			Class lnfClass = loader.loadClass(lFName);
			LookAndFeel lookAndFeel = (LookAndFeel)lnfClass.newInstance();
			try {
				UIManager.setLookAndFeel(new RabbitLookAndFeel((BasicLookAndFeel) lookAndFeel));
			} catch (UnsupportedLookAndFeelException e) {
				System.err.println(e);
				UIManager.setLookAndFeel(lookAndFeel);
			}
		} else {
			UIManager.setLookAndFeel(lFName);
		}
		// Components built before the switch keep their old UI delegates until this walks the tree
		// from component.
		SwingUtilities.updateComponentTreeUI(component);
	}
}
