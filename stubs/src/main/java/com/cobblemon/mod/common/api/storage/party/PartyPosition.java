// Stand-in for the creature mod's party slot (com.cobblemon.mod.common.api.storage.party.PartyPosition): slot 0 to 5.
package com.cobblemon.mod.common.api.storage.party;

public record PartyPosition(int slot) {
}
