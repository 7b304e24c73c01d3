/*
 * An empty marker type with no fields, so only its type carries meaning.
 */
package com.code.cuasq.xteowdrjkvh.entity;

public class RefreshCardEvent {
    public RefreshCardEvent() {
    }
}
