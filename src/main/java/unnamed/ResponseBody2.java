/*
 * The response content, read whole as a string or bytes, or as a stream.
 */
package unnamed;

import java.io.InputStream;
import java.io.Reader;

public abstract class ResponseBody2 {
    public abstract String string();

    public abstract byte[] bytes();

    public abstract Reader charStream();

    public abstract InputStream byteStream();

    public abstract void close();
}
