package com.zalbevia.pico.share;

/**
 * Parsed share result. The class of data depends on type; see
 * SwatchJson.parsePayload.
 */
public final class SharePayload {
    public final PayloadType type;
    public final Object data;

    public SharePayload(PayloadType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public enum PayloadType {
        Colors,
        Collection
    }
}
