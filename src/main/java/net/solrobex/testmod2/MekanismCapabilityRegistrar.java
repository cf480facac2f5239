/*
 * Registers Mekanism capabilities for this mod's block entities during NeoForge's capability
 * event: chemical access for five slurry-tank machines and the electrolysis chamber, and heat for
 * the pellet combustor. Each provider builds a fresh adapter on every query, wrapping the tank or
 * heat handler that the block entity returns. refreshAdjacentTransporter is a separate helper that
 * makes a neighbouring logistical transporter re-scan its connections.
 */
package net.solrobex.testmod2;

import mekanism.api.chemical.IChemicalHandler;
import mekanism.api.heat.IHeatHandler;
import mekanism.common.capabilities.Capabilities;
import mekanism.common.tile.transmitter.TileEntityLogisticalTransporterBase;

import net.solrobex.testmod2.entity.AcidConcentratorEntity;
import net.solrobex.testmod2.entity.BiomassPelletCombustorEntity;
import net.solrobex.testmod2.entity.CarbonInfusionEntity;
import net.solrobex.testmod2.entity.CoalHydrogenationChamberEntity;
import net.solrobex.testmod2.entity.CoalLiquefactionEntity;
import net.solrobex.testmod2.entity.ElectrolysisChamberEntity;
import net.solrobex.testmod2.entity.LeachingVatEntity;
import net.solrobex.testmod2.entity.ModBlockEntities;
import net.solrobex.testmod2.entity.heat.MyHeatHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public class MekanismCapabilityRegistrar {

    /**
     * Takes the event fired during capability registration. The lambdas run later, each time some
     * code asks the level for the capability at one of these block entities.
     */
    public static void register(RegisterCapabilitiesEvent event) {
        // Acid Concentrator

        event.registerBlockEntity(
                Capabilities.CHEMICAL.block(),
                ModBlockEntities.ACID_CONCENTRATOR_BE.get(),
                (be, side) -> {
                    // The cast cannot fail because this provider is registered only for the acid
                    // concentrator's block entity type. The side is passed through so the entity
                    // chooses which tank that face exposes.
                    AcidConcentratorEntity entity = (AcidConcentratorEntity) be;
                    return MekanismChemicalHandler.wrap(entity.getSlurryTankHandler(side));
                });

        // Leaching Vat

        event.registerBlockEntity(
                Capabilities.CHEMICAL.block(),
                ModBlockEntities.LEACHING_VAT_BE.get(),
                (be, side) -> {
                    LeachingVatEntity entity = (LeachingVatEntity) be;
                    return MekanismChemicalHandler.wrap(entity.getSlurryTankHandler(side));
                });

        // Carbon Infusion Chamber

        event.registerBlockEntity(
                Capabilities.CHEMICAL.block(),
                ModBlockEntities.CARBON_INFUSION_CHAMBER_BE.get(),
                (be, side) -> {
                    CarbonInfusionEntity entity = (CarbonInfusionEntity) be;
                    return MekanismChemicalHandler.wrap(entity.getSlurryTankHandler(side));
                });

        // Coal Liquefaction Plant

        event.registerBlockEntity(
                Capabilities.CHEMICAL.block(),
                ModBlockEntities.COAL_LIQUEFACTION_BE.get(),
                (be, side) -> MekanismChemicalHandler.wrap(be.getSlurryTankHandler(side)));

        // Coal Hydrogenation plant

        event.registerBlockEntity(
                Capabilities.CHEMICAL.block(),
                ModBlockEntities.COAL_HYDROGENATION_BE.get(),
                (be, side) -> MekanismChemicalHandler.wrap(be.getSlurryTankHandler(side)));

        // Pellet Combustor heat

        event.registerBlockEntity(
                Capabilities.HEAT,
                ModBlockEntities.BIOMASS_PELLET_COMBUSTOR_BE.get(),
                (be, side) -> {

                    // The combustor's single heat handler is shared by all faces; the queried side
                    // is ignored.
                    MyHeatHandler heatHandler = be.getHeatHandler();

                    MekanismHeatHandler mekanismHandler = new MekanismHeatHandler(heatHandler);

                    // Every query builds a new adapter and re-links it to the shared handler, so
                    // the handler always points at the adapter handed out most recently.
                    heatHandler.setIntegration(mekanismHandler);

                    return mekanismHandler;
                });

        // Electrolysis Chamber

        event.registerBlockEntity(Capabilities.CHEMICAL.block(), ModBlockEntities.ELECTROLYSIS_BE.get(), (be, side) -> {

            ElectrolysisChamberEntity entity = (ElectrolysisChamberEntity) be;

            // Unsided queries get no capability, so only a specific face can reach the chamber's
            // chemicals.
            if (side == null)
                return null;

            // EXPOSE ONLY HYDROGEN

            if (entity.getTankType(side) != ElectrolysisChamberEntity.TankType.HYDROGEN)
                return null;

            // Faces mapped to the hydrogen tank expose the hydrogen output storage; every other
            // face has already returned null above.
            return MekanismChemicalHandler.wrap(entity.getHydrogenOutputStorage());
        });
    }

    /**
     * Looks at the block on the given side and, if it is a Mekanism logistical transporter, asks
     * its transmitter to re-scan its connections so it can pick up changes on this side. For any
     * other block it only prints debug lines.
     */
    public static void refreshAdjacentTransporter(BlockEntity blockEntity, Direction side) {
        // Without a level the neighbour cannot be looked up, so nothing is refreshed.
        if (blockEntity.getLevel() == null)
            return;

        BlockPos adjacentPos = blockEntity.getBlockPos().relative(side);
        BlockEntity adjacent = blockEntity.getLevel().getBlockEntity(adjacentPos);
        System.out.println(
                "[IEE MEK] Refreshing adjacent block: " + adjacentPos + " type=" + (adjacent == null ? "null" : adjacent.getClass().getName()));
        if (adjacent instanceof TileEntityLogisticalTransporterBase transporter) {
            System.out.println("[IEE MEK] FOUND LOGISTICAL TRANSPORTER");
            transporter.getTransmitter().refreshConnections();

            System.out.println(
                    "[IEE MEK] refreshConnections() called | side=" + side);
        }
    }
}
