/*
 * Looks up a resource relative to the class of a given object and opens it for reading, or as a
 * file for writing; both stream methods go through getResource and share its IOException when the
 * resource is missing.
 */
package rabbit.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class ResourceGettor {
    public static URL getResource(final String resourceName, final Object obj) throws IOException {
        // Class.getResource resolves a name without a leading slash against the package of obj's
        // class, and one with a leading slash against the classpath root.
        final URL url = obj.getClass().getResource(resourceName);
        if (url == null){
            throw new IOException(resourceName + ": resource not found!");
        }
        return obj.getClass().getResource(resourceName);
    }

    public static InputStream getInputStream(final String resourceName, final Object obj) throws IOException {
        final URL url = getResource(resourceName, obj);
        return url.openStream();
    }

    public static OutputStream getOutputStream(final String resourceName, final Object obj) throws IOException {
        final URL url = getResource(resourceName, obj);
        if (url == null){
            throw new IOException(resourceName + ": resource not found!");
        }
        final File file;
        try {
            // Passing the path through URI decodes percent escapes, so a URL path
            // "/my%20dir/a.txt" becomes the file "/my dir/a.txt"; FileOutputStream then truncates
            // that file.
            file = new File(new URI(url.getPath()).getPath());
        } catch (URISyntaxException e) {
            throw new IOException(resourceName + ": invalid resource path", e);
        }
        return new FileOutputStream(file);
    }
}
