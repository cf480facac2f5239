// Stand-in for NeoForge FML: marks a class whose static @SubscribeEvent methods the loader subscribes to a bus.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    /** The sides on which the class is subscribed. */
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    /** The mod the class belongs to. */
    String modid() default "";

    /** The bus: the mod's own bus (MOD) or NeoForge.EVENT_BUS (GAME). */
    Bus bus() default Bus.GAME;

    enum Bus {
        GAME,
        MOD
    }
}
