package com.quarenex.perfectdoc.cache;

import com.b.a.a.a.b;
import com.b.a.a.a.e;
import com.b.a.a.a.h;

/**
 * Package: com.quarenex.perfectdoc.cache
 */
@h(a = "cache_json_info")
public class CacheEntry {

    @e(a = "key")
    private String key;

    @b(a = "value")
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
