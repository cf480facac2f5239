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
     * Holds only a static entry point, so it is never instantiated.
     */
    private PNCCapabilityRegistrar() {}

    /**
     * Registers all PNC:R capability providers with the given event.
     */
    public static void register(RegisterCapabilitiesEvent event) {
        // Printed once each time the capability event fires.
        System.out.println("[IEE PNC] >>> PNC capability registrations loaded <<<");
        // Register capability providers for our machines as BlockEntity-level

        // 1. Carbon Infusion Chamber
        if (ModBlockEntities.CARBON_INFUSION_CHAMBER_BE != null &&
            ModBlockEntities.CARBON_INFUSION_CHAMBER_BE.get() != null) {
            event.registerBlockEntity(
                    PNCCapabilities.AIR_HANDLER_MACHINE,
                    ModBlockEntities.CARBON_INFUSION_CHAMBER_BE.get(),
                    (be, side) -> new PNCAirHandler(((CarbonInfusionEntity) be).getAirMachine())
            );
        }

        // 2. Coal Liquefaction
        if (ModBlockEntities.COAL_LIQUEFACTION_BE != null &&
            ModBlockEntities.COAL_LIQUEFACTION_BE.get() != null) {
            event.registerBlockEntity(
                    PNCCapabilities.AIR_HANDLER_MACHINE,
                    ModBlockEntities.COAL_LIQUEFACTION_BE.get(),
                    (be, side) -> new PNCAirHandler(((CoalLiquefactionEntity) be).getAirMachine())
            );
        }

        // 3. Coal Hydrogenation Chamber
        if (ModBlockEntities.COAL_HYDROGENATION_BE != null &&
            ModBlockEntities.COAL_HYDROGENATION_BE.get() != null) {
            event.registerBlockEntity(
                    PNCCapabilities.AIR_HANDLER_MACHINE,
                    ModBlockEntities.COAL_HYDROGENATION_BE.get(),
                    (be, side) -> new PNCAirHandler(((CoalHydrogenationChamberEntity) be).getAirMachine())
            );
        }

        // 4. Pressure Generator Pressure Port (reuses the handler stored as the air integration)
        if (ModBlockEntities.PRESSURE_GENERATOR_PRESSURE_PORT_BE != null &&
                ModBlockEntities.PRESSURE_GENERATOR_PRESSURE_PORT_BE.get() != null) {
            event.registerBlockEntity(
                    PNCCapabilities.AIR_HANDLER_MACHINE,
                    ModBlockEntities.PRESSURE_GENERATOR_PRESSURE_PORT_BE.get(),
                    (be, side) -> {
                        PressureGeneratorPressurePortBlockEntity cfe =
                                (PressureGeneratorPressurePortBlockEntity) be;
                        System.out.println("[IEE PNC] PRESSURE GENERATOR AIR CAP REQUESTED: pos=" + cfe.getBlockPos() + ", side=" + side);
                        MyAirHandler air = cfe.getAirMachine();
                        // Caching the wrapper as the air handler's integration makes repeated
                        // queries return the same instance, so state held in the wrapper survives
                        // between queries.
                        MyAirIntegration existing = air.getIntegration();
                        if (existing instanceof PNCAirHandler pnc) {
                            return pnc;
                        }
                        // Any integration that is not a PNCAirHandler is replaced here.
                        PNCAirHandler handler = new PNCAirHandler(air);
                        air.setIntegration(handler);
                        return handler;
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

                        System.out.println("[IEE PNC] Carbon Infusion capability requested: pos=" + cfe.getBlockPos() + ", side=" + side);
                        // Unlike the pressure generator port, this builds a fresh wrapper per
                        // query and stores nothing on the air machine.
                        return new PNCAirHandler(cfe.getAirMachine());
                    }
            );
        }
    }
}
