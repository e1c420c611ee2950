/*
 * Opens a URL by looking up its path as a classpath resource and returning that resource's
 * connection; when no resource matches, the path is printed and MalformedURLException is thrown.
 */
package db;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class URLDummyDataHandler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        URL realUrl = getClass().getResource(url.getPath());
        if (realUrl == null) {
            System.out.println(url.getPath());
            throw new MalformedURLException();
        }
        return realUrl.openConnection();
    }
}
