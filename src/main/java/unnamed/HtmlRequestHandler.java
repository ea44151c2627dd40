package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches the documents of an HtmlPanel: content://TEXT (the text itself),
 * file:///NAME (the resource /NAME) and http URLs, read as UTF-8
 */
public class HtmlRequestHandler {

    public String fetch(String url) throws IOException {
        if (url.startsWith("content://")) {
            return url.substring(10);
        }
        if (url.startsWith("file://")) {
            String name = url.substring(7);
            if (!name.startsWith("/")) {
                name = "/" + name;
            }
            InputStream in = getClass().getResourceAsStream(name);
            if (in == null) {
                throw new IOException("no resource " + name);
            }
            return read(in);
        }
        HttpConnection c = (HttpConnection) Connector.open(url);
        try {
            c.setRequestMethod(HttpConnection.GET);
            int code = c.getResponseCode();
            if (code != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            return read(c.openInputStream());
        } finally {
            c.close();
        }
    }

    // the whole stream as UTF-8 text; closes it
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
