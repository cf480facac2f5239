// Stand-in for NeoForge FML: marks a mod's entry class; the loader constructs it for the mod id, on the given sides.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** The mod id, as declared in neoforge.mods.toml. */
    String value();

    /** The sides on which the class is constructed. */
    Dist[] dist() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
}
