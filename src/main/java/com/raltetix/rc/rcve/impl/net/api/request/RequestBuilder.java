/*
 * Chained setters fill public fields that default to a null key and tag, a timeout of 0 and
 * enabled true; build copies them into an immutable RequestConfig.
 */
package com.raltetix.rc.rcve.impl.net.api.request;

public  final   class   RequestBuilder {
    public  String  key;
    public  int     timeout;
    public  boolean enabled = true;
    public  String  tag;



    public  RequestBuilder  setKey(String key)   {
        this.key = key;
        return this;
    }
    public  RequestBuilder  setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }
    public  RequestBuilder  setEnabled(boolean enabled)   {
        this.enabled = enabled;
        return this;
    }
    public  RequestBuilder setTag(String tag)   {
        this.tag = tag;
        return this;
    }

    /**
     * The values are copied, so setter calls made later do not alter configs that were already
     * built.
     */
    public  RequestConfig   build() {
        return new RequestConfig(this);
    }
}
