// Stands in for the SmartUpdate SDK's answer to an update check.
package com.nd.android.smartupdate;

/** a: 1 an update that the assistant can install, 2 one it cannot (yet); b: how to offer it; f: the text. */
public class Response {
    public int a;
    public int b;
    public String f;
}
