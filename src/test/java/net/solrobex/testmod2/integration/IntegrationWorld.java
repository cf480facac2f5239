package net.solrobex.testmod2.integration;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.solrobex.testmod2.TestSupport;

/**
 * Shared set-up for the integration tests: a started server level, block placing, and a mod list
 * that leaves one mod out for a while.
 */
final class IntegrationWorld {
    private IntegrationWorld() {
    }

    /** A fresh server-side level, with the mods (Mekanism and PneumaticCraft among them) started. */
    static Level level() {
        TestSupport.bindRegistries();
        return new Level(false);
    }

    /** Places the block's default state at pos and returns the block entity it made. */
    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T place(Level level, BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        return (T) level.getBlockEntity(pos);
    }

    /** Runs the action while ModList reports modId as not loaded, then puts the full list back. */
    static void withModAbsent(String modId, Runnable action) {
        ModList all = ModList.get();
        List<String> ids = new ArrayList<>(all.getModIds());
        try {
            ModList.of(ids.stream().filter(id -> !id.equals(modId)).toList(), containers(all, modId));
            action.run();
        } finally {
            ModList.of(ids, containers(all, null));
        }
    }

    private static List<ModContainer> containers(ModList list, String leftOut) {
        List<ModContainer> containers = new ArrayList<>();
        for (String id : list.getModIds()) {
            if (!id.equals(leftOut)) list.getModContainerById(id).ifPresent(containers::add);
        }
        return containers;
    }
}
