/*
 * There are no setters, so values come only from parsing the reply. data maps each key to a
 * string, so the list stays JSON text that has to be parsed a second time.
 */
package com.code.cuasq.xteowdrjkvh.entity;

import java.util.Map;

/**
 * The ICP service's reply to a lookup by name: code 200 and, when the name is filed, data whose
 * "list" holds the filings as a JSON array text.
 */
public class ProviderModel {
    private int code;
    private Map<String, String> data;

    public int getCode() {
        return code;
    }

    public Map<String, String> getData() {
        return data;
    }
}
