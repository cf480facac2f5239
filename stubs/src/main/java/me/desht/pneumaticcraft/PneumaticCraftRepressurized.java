// Stand-in for PneumaticCraft: its start, as far as the mod meets it (its fuel fluids).
package me.desht.pneumaticcraft;

import me.desht.pneumaticcraft.common.core.ModFluids;
import net.neoforged.fml.common.Mod;

@Mod(ModFluids.MOD_ID)
public class PneumaticCraftRepressurized {
    /** Constructed by the loader when PneumaticCraft is among the mods. */
    public PneumaticCraftRepressurized() {
        ModFluids.bootstrap();
    }
}
