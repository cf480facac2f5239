/*
 * Attaches providers of the mod's own chemical capability to four block entity types when
 * NeoForge's capability registration event fires. Each provider returns null for an unsided query.
 * Otherwise it wraps a tank in a fresh MyChemicalHandlerImpl on every lookup. The electrolysis
 * chamber exposes only its hydrogen output tank, and only on faces it maps to the HYDROGEN tank
 * type. The other three wrap whatever tank their block entity assigns to the queried face.
 */
package net.solrobex.testmod2.chemical;

import net.solrobex.testmod2.entity.ElectrolysisChamberEntity;
import net.solrobex.testmod2.entity.ModBlockEntities;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public class MyChemicalCapabilityRegistrar {

    public static void register(RegisterCapabilitiesEvent event) {

        event.registerBlockEntity(
                MyChemicalCapabilities.BLOCK,
                ModBlockEntities.ELECTROLYSIS_BE.get(),
                (be, side) -> {

                    // Queries without a side get no handler.
                    if (side == null) return null;


                    // Example: a face the chamber maps to HYDROGEN yields a handler over the
                    // hydrogen output storage, and any other face yields null, so neighbours can
                    // only reach hydrogen.
                    return be.getTankType(side) == ElectrolysisChamberEntity.TankType.HYDROGEN
                            ? new MyChemicalHandlerImpl(be.getHydrogenOutputStorage())
                            : null;
                }
        );


        event.registerBlockEntity(
                MyChemicalCapabilities.BLOCK,
                ModBlockEntities.COAL_LIQUEFACTION_BE.get(),
                (be, side) -> {
                    if (side == null) return null;
                    // The block entity decides per face which tank is exposed; a new wrapper is
                    // built each time.
                    return new MyChemicalHandlerImpl(be.getSlurryTankHandler(side));
                }
        );

        event.registerBlockEntity(
                MyChemicalCapabilities.BLOCK,
                ModBlockEntities.COAL_HYDROGENATION_BE.get(),
                (be, side) -> {
                    if (side == null) return null;
                    return new MyChemicalHandlerImpl(be.getSlurryTankHandler(side));
                }
        );

        event.registerBlockEntity(
                MyChemicalCapabilities.BLOCK,
                ModBlockEntities.CARBON_INFUSION_CHAMBER_BE.get(),
                (be, side) -> {
                    if (side == null) return null;
                    return new MyChemicalHandlerImpl(be.getSlurryTankHandler(side));
                }
        );
    }
}
