/*
 * Row mapping for the xUtils database table "cache_json_info", which stores one string value per
 * string key, such as cached JSON text. The key is the primary key column, so saving the same key
 * twice refers to the same row.
 */
package com.quarenex.perfectdoc.cache;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Package: com.quarenex.perfectdoc.cache
 */
@Table(name = "cache_json_info")
public class CacheEntry {

    @Id(column = "key")
    private String key;

    @Column(column = "value")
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

    /**
     * Sets both columns at once, so an entry can be filled in one call before it is saved.
     */
    public void setKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
