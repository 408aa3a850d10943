// Stand-in for com.andy.fast (library not served): HTTP verbs used by the app's request builder.
package com.andy.fast.enums;

public enum HttpMethod {
    GET, POST
}
