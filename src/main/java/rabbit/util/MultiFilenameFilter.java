/*
 * Declares a FilenameFilter that also exposes include and exclude name lists as strings, plus
 * include flags.
 */
package rabbit.util;

import java.io.FilenameFilter;

public interface MultiFilenameFilter extends FilenameFilter {

	public void setIncluded(boolean bl);
	public String getIncludeNameList();
	public void setIncludeNameList(String s);
	public String getExcludeNameList();
	public void setExcludeNameList(String s);
	public boolean isInitialInclude();
}
