package rabbit.util;

/**
 * This class parses a string and translates escape sequences.
 */
public class PathCleaner {

/**
 * Cleans a string by translating escape sequences.
 *
 * @param 	path		the string to be cleaned.
 * @return	a new clean string.
 */
public static String cleanPath(final String path) {
    StringBuffer	sb = new StringBuffer();
    int			j = 0, k = 0;

    // Each %XX with two hex digits becomes one char; "%4" at the end or "%zz" keeps '%' and moves
    // one place on.
    while ((j = path.indexOf('%', j)) >= 0) {
	if (k < j)
	    sb.append(path.substring(k, j));

	try {
	    int ch =
		Integer.parseInt(path.substring(j + 1, j + 3), 16);

	    sb.append((char)ch);
	    j += 3;
	    }
	catch (NumberFormatException | StringIndexOutOfBoundsException e) {
	    sb.append('%');
	    j++;
	    }

	k = j;
	}

    sb.append(path.substring(k));

    return (sb.toString());
    }

/**
 * Converts an URL into a path name.
 *
 * @param 	path		the URL string to be converted.
 * @return	a new name.
 */
public static String toPathName(String path) {
    if (path.startsWith("file:")) {
    	path = path.substring(5);

    	if (path.startsWith("///")) {
	    path = path.substring(2);
	    }
    	else if (path.startsWith("//localhost/")) {
	    path = path.substring(11);
	    }
    	}
    else if (path.startsWith("jar:file:")) {
	path = path.substring(9);
    	}

    if (RabbitConstants.isWindows()) {
    	path = path.replace('/', '\\');

    	// On Windows a leading backslash is dropped so "/C:/x" becomes "C:\x"; an empty path
    	// throws here.
    	if (path.charAt(0) == '\\')
	    path = path.substring(1);
   	}

   return (path);
   }

}
