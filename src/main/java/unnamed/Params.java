package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were added; they are sent in the URL query.
 */
public class Params {
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public Params add(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public String get(String key) {
        return mParams.get(key);
    }

    public Map<String, String> getAll() {
        return mParams;
    }

    @Override
    public Params clone() {
        Params copy = new Params();
        copy.mParams.putAll(mParams);
        return copy;
    }
}
