package com.github.ixrara.mythsandlegends.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The transformation catalog: held-item, interaction and fusion rules, in the order they apply.
 * It is also the shape of the legacy transformations.json that Gson reads.
 */
public class TransformationConfig {
    public List<HeldItemTransformation> heldItemChanges = new ArrayList<>();
    public List<InteractionTransformation> interactionChanges = new ArrayList<>();
    public List<FusionTransformation> fusions = new ArrayList<>();
}
