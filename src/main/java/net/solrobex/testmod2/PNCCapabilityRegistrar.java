/*
 * Registers PneumaticCraft's machine air handler capability for five block entity types during the
 * NeoForge capability event, skipping any type whose holder or value is null. Each provider casts
 * the queried block entity to its concrete class and takes its MyAirHandler. It then passes that
 * handler to integrationOf, which creates a PNCAirHandler once and stores it on the handler, so
 * later queries for the same machine get the same wrapper. The two pressure port providers also
 * print the position and side of each query.
 */
package net.solrobex.testmod2;

import me.desht.pneumaticcraft.api.PNCCapabilities;
import me.desht.pneumaticcraft.api.tileentity.IAirHandlerMachine;

import net.solrobex.testmod2.entity.CarbonInfusionEntity;
import net.solrobex.testmod2.entity.CoalHydrogenationChamberEntity;
import net.solrobex.testmod2.entity.CoalLiquefactionEntity;
import net.solrobex.testmod2.entity.ModBlockEntities;
import net.solrobex.testmod2.entity.PressureGeneratorPressurePortBlockEntity;
import net.solrobex.testmod2.entity.SandblasterPressurePortBlockEntity;
import net.solrobex.testmod2.entity.air.MyAirHandler;
import net.solrobex.testmod2.entity.air.MyAirIntegration;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Handles registration of PNC:R capabilities for various machine block entities.
 */
public final class PNCCapabilityRegistrar {

    /**
     * Only static members, so instances are never needed.
     */
    private PNCCapabilityRegistrar() {}

    /**
     * Registers all PNC:R capability providers with the given event.
     */
    public static void register(RegisterCapabilitiesEvent event) {
        // Prints a marker to standard output each time register runs, showing the event handler
        // was reached.
        System.out.println("[IEE PNC] >>> PNC capability registrations loaded <<<");
        // Register capability providers for our machines as BlockEntity-level

        // 1. Carbon Infusion Chamber
        if (ModBlockEntities.CARBON_INFUSION_CHAMBER_BE != null &&
            ModBlockEntities.CARBON_INFUSION_CHAMBER_BE.get() != null) {
            // The side argument is unused here, so every face gets the same handler.
            event.registerBlockEntity(
                    PNCCapabilities.AIR_HANDLER_MACHINE,
                    ModBlockEntities.CARBON_INFUSION_CHAMBER_BE.get(),
                    (be, side) -> integrationOf(((CarbonInfusionEntity) be).getAirMachine())
            );
        }

        // 2. Coal Liquefaction
        if (ModBlockEntities.COAL_LIQUEFACTION_BE != null &&
            ModBlockEntities.COAL_LIQUEFACTION_BE.get() != null) {
            event.registerBlockEntity(
                    PNCCapabilities.AIR_HANDLER_MACHINE,
                    ModBlockEntities.COAL_LIQUEFACTION_BE.get(),
                    (be, side) -> integrationOf(((CoalLiquefactionEntity) be).getAirMachine())
            );
        }

        // 3. Coal Hydrogenation Chamber
        if (ModBlockEntities.COAL_HYDROGENATION_BE != null &&
            ModBlockEntities.COAL_HYDROGENATION_BE.get() != null) {
            event.registerBlockEntity(
                    PNCCapabilities.AIR_HANDLER_MACHINE,
                    ModBlockEntities.COAL_HYDROGENATION_BE.get(),
                    (be, side) -> integrationOf(((CoalHydrogenationChamberEntity) be).getAirMachine())
            );
        }

        // 4. Pressure Generator Pressure Port
        if (ModBlockEntities.PRESSURE_GENERATOR_PRESSURE_PORT_BE != null &&
                ModBlockEntities.PRESSURE_GENERATOR_PRESSURE_PORT_BE.get() != null) {
            event.registerBlockEntity(
                    PNCCapabilities.AIR_HANDLER_MACHINE,
                    ModBlockEntities.PRESSURE_GENERATOR_PRESSURE_PORT_BE.get(),
                    (be, side) -> {
                        // The cast holds because this provider is registered only for this block
                        // entity type.
                        PressureGeneratorPressurePortBlockEntity cfe =
                                (PressureGeneratorPressurePortBlockEntity) be;
                        // Side is logged but does not change which handler is returned.
                        System.out.println("[IEE PNC] PRESSURE GENERATOR AIR CAP REQUESTED: pos=" + cfe.getBlockPos() + ", side=" + side);
                        return integrationOf(cfe.getAirMachine());
                    }
            );
        }

        // 5. Sandblaster Pressure Port
        if (ModBlockEntities.SANDBLASTER_PRESSURE_PORT_BE != null &&
            ModBlockEntities.SANDBLASTER_PRESSURE_PORT_BE.get() != null) {
            event.registerBlockEntity(
                    PNCCapabilities.AIR_HANDLER_MACHINE,
                    ModBlockEntities.SANDBLASTER_PRESSURE_PORT_BE.get(),
                    (be, side) -> {
                        SandblasterPressurePortBlockEntity cfe = (SandblasterPressurePortBlockEntity) be;

                        // Side is only logged, so each face of the port gets the one cached
                        // wrapper.
                        System.out.println("[IEE PNC] Carbon Infusion capability requested: pos=" + cfe.getBlockPos() + ", side=" + side);
                        return integrationOf(cfe.getAirMachine());
                    }
            );
        }
    }

    /**
     * Hands out the wrapper cached as the air handler's integration, made on the first query.
     * Repeated queries return the same instance, and with an integration set the handler reports
     * its stored air and pressure and shares air with its neighbours on tick.
     */
    private static PNCAirHandler integrationOf(MyAirHandler air) {
        MyAirIntegration existing = air.getIntegration();
        // An integration of any other MyAirIntegration type is replaced by a new wrapper rather
        // than reused.
        if (existing instanceof PNCAirHandler pnc) {
            return pnc;
        }
        PNCAirHandler handler = new PNCAirHandler(air);
        // Storing the wrapper on the handler is what lets repeated queries return one instance;
        // without it each query would build a fresh PNCAirHandler.
        air.setIntegration(handler);
        return handler;
    }
}
