// Stand-in for the data-fixer library's fix base (com.mojang.datafixers.DataFix): a fix bound to the schema it
// produces. Base of the game's ItemRenameFix; the fixing machinery itself is not stood in for.
package com.mojang.datafixers;

import com.mojang.datafixers.schemas.Schema;

public abstract class DataFix {
    private final Schema outputSchema;
    private final boolean changesType;

    public DataFix(Schema outputSchema, boolean changesType) {
        this.outputSchema = outputSchema;
        this.changesType = changesType;
    }
}
