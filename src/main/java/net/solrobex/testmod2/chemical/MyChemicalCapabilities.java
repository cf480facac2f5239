/*
 * Declares the sided NeoForge block capability testmod2:chemical, through which block entities
 * expose a MyChemicalHandler for a particular face, or for a null face.
 */
package net.solrobex.testmod2.chemical;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class MyChemicalCapabilities {

    public static final BlockCapability<MyChemicalHandler, Direction> BLOCK =
            BlockCapability.createSided(
                    ResourceLocation.fromNamespaceAndPath("testmod2", "chemical"),
                    MyChemicalHandler.class
            );
}
