// Stand-in for Minecraft: fills the registries with the vanilla entries, once.
package net.minecraft.server;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;

public final class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Fluids.bootstrap();
        net.minecraft.world.level.block.Blocks.bootstrap();
        Items.bootstrap();
        net.minecraft.world.item.CreativeModeTabs.bootstrap();
    }

    private Bootstrap() {}
}
