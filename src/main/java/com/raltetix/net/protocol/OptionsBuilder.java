/*
 * Builds ConnectionOptions through chained setters on public fields, starting either empty or from
 * a copy of existing options. build hands this builder to the ConnectionOptions constructor, which
 * copies each field. Changing the builder afterwards therefore leaves built options unchanged, but
 * the endpoint and proxy objects themselves are shared.
 */
package com.raltetix.net.protocol;

import com.raltetix.state.NamedCode;
import com.raltetix.state.TaggedEntry;

public final class OptionsBuilder {
    public boolean encrypted;
    public boolean compressed;
    public NamedCode primaryEndpoint;
    public String name;
    public NamedCode secondaryEndpoint;
    /**
     * Left null unless a setProxy overload is called; the booleans default to false and the other
     * references to null.
     */
    public TaggedEntry proxy = null;

    public OptionsBuilder() {
    }

    /**
     * Copies field values only, so a builder can change one setting of existing options and build
     * a new instance.
     */
    public OptionsBuilder(ConnectionOptions options) {
        encrypted = options.encrypted;
        compressed = options.compressed;
        primaryEndpoint = options.primaryEndpoint;
        name = options.name;
        secondaryEndpoint = options.secondaryEndpoint;
        proxy = options.proxy;
    }

    public ConnectionOptions build() {
        return new ConnectionOptions(this);
    }

    public OptionsBuilder setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public OptionsBuilder setCompressed(boolean compressed) {
        this.compressed = compressed;
        return this;
    }

    /**
     * Wraps the raw value and id in a new NamedCode; the plain overload stores a given instance
     * instead.
     */
    public OptionsBuilder setPrimaryEndpoint(String value, int id) {
        this.primaryEndpoint = new NamedCode(value, id);
        return this;
    }

    public OptionsBuilder setPrimaryEndpoint(NamedCode value) {
        this.primaryEndpoint = value;
        return this;
    }

    public OptionsBuilder setName(String value) {
        this.name = value;
        return this;
    }

    public OptionsBuilder setSecondaryEndpoint(String value, int id) {
        this.secondaryEndpoint = new NamedCode(value, id);
        return this;
    }

    public OptionsBuilder setSecondaryEndpoint(NamedCode value) {
        this.secondaryEndpoint = value;
        return this;
    }

    public OptionsBuilder setProxy(String key, int mode, String value, String data) {
        this.proxy = new TaggedEntry(key, mode, value, data);
        return this;
    }

    public OptionsBuilder setProxy(TaggedEntry entry) {
        this.proxy = entry;
        return this;
    }
}
