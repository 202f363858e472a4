/*
 * Stand-in for the platform's request-security library (com.honghe.common.permission): turns a
 * request's parameter map into the list of query parameters that HttpHelper appends to a GET
 * address, each value URL-encoded.
 */
package com.honghe.common.permission;

import com.android.hht.superproject.network.RequestParam;
import com.android.hht.superproject.network.RequestParamMapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SecuritySettings {

    public static List<Params> setting(Map params) {
        List<Params> result = new ArrayList<Params>();
        for (RequestParam param : RequestParamMapper.toRequestParams(params)) {
            result.add(new Params(param.getName(), param.getValue()));
        }
        return result;
    }

    public static class Params {
        private final String key;
        private final String value;

        Params(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
