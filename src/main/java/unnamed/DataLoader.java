package unnamed;

import android.content.Context;

/**
 * 数据加载器接口
 * @param <T> 参数类型
 */
public interface DataLoader<T> {
    /**
     * The result arrives through the callback, not as a return value.
     */
    void load(Context context, T parameter, LoadCallback callback);
}
