// Stand-in for LeanCloud's AVObject: a stored object's fields.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

public class AVObject {
    private final Map<String, Object> fields = new HashMap<String, Object>();

    public String getString(String key) {
        Object v = fields.get(key);
        return v == null ? null : v.toString();
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(fields.get(key));
    }
}
