// Stand-in for the creature mod's submerged spawn condition (com.cobblemon.mod.common.api.spawning.condition.SubmergedTypeSpawningCondition):
// adds "minDepth"/"maxDepth" (fluid blocks above the spot) and "fluidIsSource".
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.spawning.context.SubmergedSpawningContext;
import com.google.gson.JsonObject;

public class SubmergedTypeSpawningCondition<T extends SubmergedSpawningContext> extends AreaTypeSpawningCondition<T> {
    private Integer minDepth;
    private Integer maxDepth;
    private Boolean fluidIsSource;

    public SubmergedTypeSpawningCondition(Class<T> contextClass) {
        super(contextClass);
    }

    @Override
    public void read(JsonObject json) {
        super.read(json);
        minDepth = integer(json, "minDepth");
        maxDepth = integer(json, "maxDepth");
        fluidIsSource = bool(json, "fluidIsSource");
    }

    @Override
    protected boolean fits(T ctx) {
        return super.fits(ctx) && within(ctx.getDepth(), minDepth, maxDepth)
                && (fluidIsSource == null || fluidIsSource == ctx.getFluid().m_76170_());
    }

    public Integer getMinDepth() {
        return minDepth;
    }

    public Integer getMaxDepth() {
        return maxDepth;
    }

    public Boolean getFluidIsSource() {
        return fluidIsSource;
    }
}
