// Stand-in for the creature mod's cancelable event base (com.cobblemon.mod.common.api.events.Cancelable).
package com.cobblemon.mod.common.api.events;

public abstract class Cancelable {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }
}
