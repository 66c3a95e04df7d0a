/*
 * Pairs the server's code, headers and body with the Request and merged Params that produced it.
 */
package unnamed;

public abstract class Response2 {
    public abstract int getCode();

    public abstract boolean isSuccessful();

    public abstract Request getRequest();

    public abstract Headers getHeader();

    public abstract Params getParams();

    public abstract ResponseBody2 getBody();

    public abstract void close();
}
