package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * HTTP requests over the MIDP Generic Connection Framework.
 */
public final class Http {
    private static final String HEX = "0123456789ABCDEF";

    private Http() {
    }

    /**
     * Fetches the url: a GET when params is null or empty, otherwise a POST
     * of the params (null elements skipped) as a form. Each non-null header
     * is set on the request. The body is read as UTF-8 and parsed as a JSON
     * object; any exception becomes the result's error.
     */
    public static FetchResult fetch(String url, WidgetKey[] params, WidgetKey[] headers,
            ReadListener listener) {
        HttpConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        int status = -1;
        ResponseData body = null;
        Vector received = new Vector();
        Exception error = null;
        try {
            String form = params == null || params.length == 0 ? null : formBody(params);
            connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
            connection.setRequestMethod(form == null ? HttpConnection.GET : HttpConnection.POST);
            for (int i = 0; headers != null && i < headers.length; i++) {
                WidgetKey header = headers[i];
                if (header != null && header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (form != null) {
                byte[] data = form.getBytes("UTF-8");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length", String.valueOf(data.length));
                out = connection.openOutputStream();
                out.write(data);
                out.flush();
            }
            status = connection.getResponseCode();
            for (int i = 0;; i++) {
                String key = connection.getHeaderFieldKey(i);
                if (key == null) {
                    break;
                }
                received.addElement(new WidgetKey(key, connection.getHeaderField(i)));
            }
            String encoding = connection.getEncoding();
            if (encoding != null && encoding.toLowerCase().indexOf("gzip") >= 0) {
                throw new java.io.IOException("gzip-encoded answer cannot be read");
            }
            int length = (int) connection.getLength();
            in = connection.openInputStream();
            if (listener != null) {
                in = new ProgressInputStream(in, length, listener, url, 512);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(length > 0 ? length : 1024);
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer, 0, buffer.length)) > 0) {
                bytes.write(buffer, 0, n);
            }
            String text = new String(bytes.toByteArray(), "UTF-8");
            if (text.trim().length() > 0) {
                body = new ResponseData(text);
            }
        } catch (Exception e) {
            error = e;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception ignored) {
            }
        }
        WidgetKey[] all = new WidgetKey[received.size()];
        received.copyInto(all);
        return new FetchResult(status, body, all, error);
    }

    /**
     * URL-encodes text: letters, digits and -_.~ stay, every other UTF-8
     * byte becomes %XX (a space is %20). null gives "".
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        StringBuffer out = new StringBuffer(bytes.length + 16);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '~') {
                out.append((char) b);
            } else {
                out.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xF));
            }
        }
        return out.toString();
    }

    /** key=value pairs, both encoded, joined by '&'; null elements skipped. */
    private static String formBody(WidgetKey[] params) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < params.length; i++) {
            WidgetKey param = params[i];
            if (param == null) {
                continue;
            }
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
        }
        return out.toString();
    }
}
