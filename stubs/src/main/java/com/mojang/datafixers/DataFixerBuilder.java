// Stand-in for the data-fixer library's builder (com.mojang.datafixers.DataFixerBuilder): collects the schemas
// (each made from its version and the previous schema) and the fixes added to it.
package com.mojang.datafixers;

import com.mojang.datafixers.schemas.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

public class DataFixerBuilder {
    private final List<Schema> schemas = new ArrayList<>();
    private final List<DataFix> fixes = new ArrayList<>();

    public Schema addSchema(int version, BiFunction<Integer, Schema, Schema> factory) {
        Schema previous = schemas.isEmpty() ? null : schemas.get(schemas.size() - 1);
        Schema schema = factory.apply(version, previous);
        schemas.add(schema);
        return schema;
    }

    public void addFixer(DataFix fix) {
        fixes.add(fix);
    }
}
