package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP headers by name; names compare without regard to case, a second add replaces the value.
 */
public class Headers {
    private final Map<String, String> mHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Headers add(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    public String get(String name) {
        return mHeaders.get(name);
    }

    public Map<String, String> getAll() {
        return mHeaders;
    }

    @Override
    public Headers clone() {
        Headers copy = new Headers();
        copy.mHeaders.putAll(mHeaders);
        return copy;
    }
}
