// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only file parameters are kept here; the xUtils 2 class also holds string body parameters,
 * query-string parameters and headers.
 */
public class RequestParams {
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public void addBodyParameter(String key, File file) {
        fileParams.put(key, file);
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
