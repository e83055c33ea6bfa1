/*
 * Exercises the two network payloads directly, without the host. A locale packet is handled with a
 * context that runs its work at once and names the player. A translated-message packet is sent
 * through its stream codec and read back.
 */
package dev.welritro.chattranslator.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.welritro.chattranslator.server.PlayerLocaleCache;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.junit.jupiter.api.Test;

class PacketsTest {

    @Test
    void localesOfTwoToSixteenCharactersMarkThePlayerAsModded() {
        // Lengths 1, 17, 2 and 16 probe each side of the accepted range of 2 to 16.
        for (String locale : List.of("x", "x".repeat(17), "xx", "x".repeat(16))) {
            // Naming each player by locale length gives every case its own player.
            ServerPlayer player = new ServerPlayer(null, "Locale" + locale.length(), null);
            C2SPlayerLocalePacket.handle(new C2SPlayerLocalePacket(locale), new IPayloadContext() {
                // Running the task inline lets the assertion below see its effect at once.
                public void enqueueWork(Runnable task) {
                    task.run();
                }

                public Player player() {
                    return player;
                }
            });
            assertEquals(locale.length() >= 2 && locale.length() <= 16, PlayerLocaleCache.hasClientMod(player.getUUID()), locale);
        }
    }

    @Test
    void translatedMessageWithoutOriginalCrossesTheWireWithAnEmptyOne() {
        ByteBuf buffer = Unpooled.buffer();
        S2CTranslatedMessagePacket.STREAM_CODEC.encode(buffer, new S2CTranslatedMessagePacket("Ana", "hello", null));
        // The null original is expected to come back as an empty string, so the decoded record
        // equals one built with "".
        assertEquals(new S2CTranslatedMessagePacket("Ana", "hello", ""), S2CTranslatedMessagePacket.STREAM_CODEC.decode(buffer));
    }
}
