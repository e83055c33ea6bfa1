package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** Stand-in for NeoForge's payload context: the player on the receiving side and that side's main thread. */
public interface IPayloadContext {
    /**
     * This returns nothing, unlike NeoForge's, which returns a CompletableFuture.
     */
    void enqueueWork(Runnable task);

    Player player();
}
