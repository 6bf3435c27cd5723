// Stand-in for NeoForge's @EventBusSubscriber: only what the mod calls.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid() default "";

    // The sides the subscriber is registered on; both by default.
    Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };

    Bus bus() default Bus.GAME;

    enum Bus {
        // NeoForge.EVENT_BUS
        GAME,
        // The mod's own bus, the one handed to the @Mod constructor
        MOD
    }
}
