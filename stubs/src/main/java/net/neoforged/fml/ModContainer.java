package net.neoforged.fml;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Stand-in for FML's mod container: the mod's id and its config registration. */
public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    /** Loads the config from TYPEconfig/MODID-TYPE.toml under the working directory, e.g. serverconfig/chattranslator-server.toml. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        String kind = type.name().toLowerCase(Locale.ROOT);
        spec.load(Path.of(kind + "config", modId + "-" + kind + ".toml"));
    }
}
