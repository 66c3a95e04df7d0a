package unnamed;

/**
 * 结果回调接口
 * @param <T> 结果类型
 */
public interface ResultCallback<T> {
    /**
     * Called with the outcome; the caller fixes T.
     */
    void onResult(T result);
}
