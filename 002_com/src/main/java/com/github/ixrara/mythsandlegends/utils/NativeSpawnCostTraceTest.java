/*
 * Checks that SpawnConditionTrace.evaluate records which spawn conditions decided a SpawnDetail
 * match, without changing how often each condition runs. run builds one detail whose plain and
 * composite condition lists hold counting stub conditions. It evaluates that detail three times:
 * against a passing position, against one that fails the post-filter, and with a matching
 * anticondition. Each stub bumps a counter in fits, so the counts show short-circuiting. Any
 * failed expectation throws IllegalStateException through require.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.condition.CompositeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import com.cobblemon.mod.common.api.spawning.selection.SpawnSelectionData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Exercises exact native evaluation, phase rejection, and OR/composite traces. */
public final class NativeSpawnCostTraceTest {

    private NativeSpawnCostTraceTest() {
    }

    public static void run(ServerLevel world) {
        // calls counts every clause expected to run. unvisited is kept apart so that
        // skippedCondition's count alone proves the third clause is never reached.
        AtomicInteger calls = new AtomicInteger();
        AtomicInteger unvisited = new AtomicInteger();

        var rejectedCondition = condition(false, calls);
        var selectedCondition = condition(true, calls);
        // This same instance goes into both the detail and the composite condition lists, so one
        // zero count covers both places.
        var skippedCondition = condition(true, unvisited);
        var detailAnticondition = condition(false, calls);
        var rejectedComposite = condition(false, calls);
        var selectedComposite = condition(true, calls);
        var compositeAnticondition = condition(false, calls);

        SpawnDetail detail = new SpawnDetail() {
            public String getType() {
                return "development-cost-trace";
            }

            protected SpawnAction<?> createSpawnAction(
                    SpawnablePosition position,
                    String cause,
                    SpawnSelectionData data
            ) {
                // Evaluation only tests conditions, so reaching spawn-action creation means the
                // test has gone past the check it is meant to observe.
                throw new AssertionError("This test must never create a spawn action");
            }
        };

        detail.getConditions().addAll(List.of(
                rejectedCondition, selectedCondition, skippedCondition));
        detail.getAnticonditions().add(detailAnticondition);
        CompositeSpawningCondition composite = new CompositeSpawningCondition();
        composite.getConditions().addAll(List.of(
                rejectedComposite, selectedComposite, skippedCondition));
        composite.getAnticonditions().add(compositeAnticondition);
        detail.setCompositeCondition(composite);

        // This position passes both the pre-filter and the post-filter, so only the condition
        // stubs decide the outcome.
        SpawnablePosition passing = position(world, true);
        SpawnConditionTrace.Match<SpawningCondition<?>> accepted =
                evaluate(detail, passing);
        require(accepted.satisfied() && accepted.understood(),
                "Native evaluation was not captured");
        // Only the winning OR/composite clauses are traced; the unevaluated third stays absent.
        require(accepted.conditions()
                        .equals(List.of(selectedCondition, selectedComposite)),
                "Wrong native OR/composite winners");
        // Six clauses run exactly once each; the shared third OR clause never runs.
        require(calls.get() == 6 && unvisited.get() == 0,
                "Native short circuit was changed or re-evaluated");

        // The conditions still pass here, but the post-filter fails, so the trace must discard the
        // winners it collected. The counters keep rising but are not checked again after this
        // point.
        SpawnConditionTrace.Match<SpawningCondition<?>> postReject =
                evaluate(detail, position(world, false));
        require(!postReject.satisfied() && postReject.conditions().isEmpty(),
                "Rejected post-filter retained costs");

        // The replacement anticondition fits, so the detail is rejected even though its conditions
        // pass, and the trace must again report no conditions.
        detail.getAnticonditions().clear();
        detail.getAnticonditions().add(condition(true, calls));
        SpawnConditionTrace.Match<SpawningCondition<?>> anticosted =
                evaluate(detail, passing);
        require(!anticosted.satisfied() && anticosted.conditions().isEmpty(),
                "Matching anticondition retained costs");
    }

    /**
     * The condition and anticondition lists are passed next to a supplier that runs the detail's
     * own isSatisfiedBy, so the counted fits calls come from native evaluation. This relies on the
     * composite set in run being non-null.
     */
    private static SpawnConditionTrace.Match<SpawningCondition<?>> evaluate(
            SpawnDetail detail,
            SpawnablePosition position
    ) {
        CompositeSpawningCondition composite = detail.getCompositeCondition();
        return SpawnConditionTrace.evaluate(
                position,
                detail.getConditions(),
                detail.getAnticonditions(),
                composite.getConditions(),
                composite.getAnticonditions(),
                () -> detail.isSatisfiedBy(position)
        );
    }

    /**
     * The stub's fits returns the fixed value and increments costs on every call.
     * spawnablePositionClass is the base SpawnablePosition class, so the stub accepts any
     * position.
     */
    private static SpawningCondition<SpawnablePosition> condition(
            boolean value,
            AtomicInteger costs
    ) {
        return new SpawningCondition<SpawnablePosition>() {
            public Class<? extends SpawnablePosition> spawnablePositionClass() {
                return SpawnablePosition.class;
            }

            protected boolean fits(SpawnablePosition position) {
                costs.incrementAndGet();
                return value;
            }
        };
    }

    /**
     * Builds a minimal position at BlockPos.ZERO with no light and no sky view. preFilter always
     * passes, and postFilter returns passesPost, so a single flag picks the post-filter outcome.
     */
    private static SpawnablePosition position(
            ServerLevel world,
            boolean passesPost
    ) {
        return new SpawnablePosition() {
            // The list starts empty and the same instance is returned on every call.
            private final List<SpawningInfluence> influences = new ArrayList<>();

            public SpawnCause getCause() {
                // Throws so the test fails if evaluation ever needs a real spawn cause.
                throw new AssertionError("No live spawner required");
            }

            @Override
            public ServerLevel getWorld() {
                return world;
            }

            @Override
            public BlockPos getPosition() {
                return BlockPos.ZERO;
            }

            @Override
            public int getLight() {
                return 0;
            }

            @Override
            public int getSkyLight() {
                return 0;
            }

            @Override
            public boolean getCanSeeSky() {
                return false;
            }

            public List<SpawningInfluence> getInfluences() {
                return influences;
            }

            public StructureChunkCache getStructureCache(BlockPos position) {
                return new StructureChunkCache();
            }

            @Override
            public boolean preFilter(SpawnDetail detail) {
                return true;
            }

            @Override
            public boolean postFilter(SpawnDetail detail) {
                return passesPost;
            }
        };
    }

    /**
     * Turns a false expectation into an IllegalStateException carrying the given message, which
     * stops run at the first failure.
     */
    private static void require(boolean value, String message) {
        if (!value) throw new IllegalStateException(message);
    }
}
