/*
 * A mutable request whose setters return this, so calls can be chained. NetManagerCall reads it
 * when building the OkHttp call: the host must be set, while null service params, headers, params
 * or body are allowed and simply skipped.
 */
package unnamed;

/**
 * One request: host plus service path, headers, params (sent in the query), method and body.
 */
public class Request {
    /**
     * Must include the scheme, because it is joined directly with the service path and parsed as a
     * URL.
     */
    private String mHost;
    private ServiceParams mServiceParams;
    private Headers mHeaders;
    private Params mParams;
    /**
     * Defaults to GET, which OkHttp only accepts with a null body.
     */
    private String mMethod = "GET";
    private RequestBody2 mBody;

    public Request setHost(String host) {
        mHost = host;
        return this;
    }

    public Request setServiceParams(ServiceParams serviceParams) {
        mServiceParams = serviceParams;
        return this;
    }

    public Request setHeaders(Headers headers) {
        mHeaders = headers;
        return this;
    }

    public Request setParams(Params params) {
        mParams = params;
        return this;
    }

    public Request setMethod(String method) {
        mMethod = method;
        return this;
    }

    public Request setBody(RequestBody2 body) {
        mBody = body;
        return this;
    }

    public String getHost() {
        return mHost;
    }

    public ServiceParams getServiceParams() {
        return mServiceParams;
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    public Params getParams() {
        return mParams;
    }

    public String getMethod() {
        return mMethod;
    }

    public RequestBody2 getBody() {
        return mBody;
    }
}
