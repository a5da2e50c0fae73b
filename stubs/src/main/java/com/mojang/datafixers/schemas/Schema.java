// Stand-in for the data-fixer library's schema (com.mojang.datafixers.schemas.Schema): a data version and the
// schema before it. The type registry of the real one is not needed: no fix here is ever run.
package com.mojang.datafixers.schemas;

public class Schema {
    private final int versionKey;
    private final Schema parent;

    public Schema(int versionKey, Schema parent) {
        this.versionKey = versionKey;
        this.parent = parent;
    }
}
