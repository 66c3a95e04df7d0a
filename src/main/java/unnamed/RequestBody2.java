package unnamed;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request body made by RequestBodyFactory; its content comes from one of the setBody forms.
 */
public abstract class RequestBody2 {
    public abstract RequestBody2 setBody(String data);

    public abstract RequestBody2 setBody(byte[] data);

    public abstract RequestBody2 setBody(File file);

    public abstract MediaType contentType();

    public abstract void writeTo(BufferedSink sink) throws IOException;

    /**
     * The OkHttp body that is sent.
     */
    public abstract RequestBody getRealRequestBody();
}
