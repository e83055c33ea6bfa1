package net.neoforged.api.distmarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for NeoForge's side marker; the host runs both sides in one process and ignores it. */
@Retention(RetentionPolicy.CLASS)
public @interface OnlyIn {
    Dist value();
}
