package net.neoforged.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for FML's mod entry marker, found by the host's scan. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
