package rabbit.util;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * This is simply a {@link javax.swing.filechooser.FileFilter} that uses the extensions of fils to determine if they are acceptable.	
 *
 */
public class ExtensionFileFilter extends FileFilter {
	String description;
	Vector<String> suffixes = new Vector<String>();

	/**
	 * Constructs an ExtensionFileFilter with no suffixes.
	 */
	public ExtensionFileFilter() {
		this(null, null);
	}

	/**
	 * Constructs an ExtensionFileFilter
	 * @param suffixList A {@link Vector} of extensions that are to be filtered.
	 */
	public ExtensionFileFilter(final Vector<String> suffixList) {
		this(suffixList, null);
	}

	/**
	 * Constructs an ExtensionFileFilter
	 * @param suffixList A {@link Vector} of extensions that are to be filtered.
	 * @param desc the description of the extensions to filter
	 */
	public ExtensionFileFilter(final Vector<String> suffixList, final String desc) {
		setSuffixes(suffixList);
		setDescription(desc);
	}

	/**
	 * Adds a file name to the current list of extensions.
	 * This strips any lead up to but not including the .
	 *
	 * @param name The name to add or strip the extensionfrom and add.
	 */
	public void addExtension(String name) {
		// Only the text after the last dot is kept, so "archive.tar.gz" adds "gz" and ".txt" adds
		// "txt"; a name with no dot is added as it is. A null name throws.
		final int idx = name.lastIndexOf('.');
		if (idx >= 0) {
			name = name.substring(idx + 1);
		}
		// Duplicates are not checked, so the same extension can be stored twice; removeExtension
		// drops only one copy.
		suffixes.add(name);
	}

	/**
	 * Removes an extension from the list.
	 *
	 * @param extension The extension to remove
	 */
	public void removeExtension(final String extension) {
		// The match is exact and case-sensitive, and no dot is stripped here, unlike addExtension.
		suffixes.remove(extension);
	}

	/**
	 * Determines wwhther the extension of the file is in the list of valid ones.
	 *
	 * @param file The file to test
	 * @return true if the file extension is in this Filter, false otherwise.
	 */
	public boolean accept(final File file) {
		boolean flag = false;
		// Directories are always accepted, so the chooser can still move into folders.
		if (file.isDirectory()) {
			flag = true;
		} else {
			final String name = file.getName();
			final int idx = name.lastIndexOf('.');
			// A file with no dot is never accepted. A name ending in a dot gives an empty
			// extension, which matches only if "" was added.
			if (idx >= 0) {
				final String ext = name.substring(idx + 1);
				final int size = suffixes.size();
				for (int inx = 0; inx < size; inx++) {
					// The comparison is case-sensitive, so "TXT" does not match a stored "txt".
					if (ext.equals(suffixes.get(inx))) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Sets or reset the suffixes that can be accepted
	 *
	 * @param suffixList List of extensions, without the dots.
	 */
	public void setSuffixes(final Vector<String> suffixList) {
		// The suffixes are copied into the list this filter already owns, so later changes to the
		// caller's vector do not affect the filter. A null list just clears it.
		final Vector<String> sufxes = suffixes;
		sufxes.clear();
		if (suffixList != null) {
			final int size = suffixList.size();
			for (int inx = 0; inx < size; inx++) {
				final String ext = suffixList.get(inx);
				sufxes.add(ext);
			}
		}
	}

	/**
	 * Gets the description of what this filter does.
	 *
	 * @return The description of this filter.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description of what this filter does.
	 *
	 * @param desc The new description of this filter.
	 */
	public void setDescription(final String desc) {
		description = desc;
	}

}
