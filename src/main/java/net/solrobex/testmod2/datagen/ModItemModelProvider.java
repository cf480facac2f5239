/*
 * Generates item model files for the testmod2 namespace during data generation; its one model
 * makes the gecko spawn egg use the vanilla template_spawn_egg model as its parent.
 */
package net.solrobex.testmod2.datagen;

import net.solrobex.testmod2.item.ModItems;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModItemModelProvider extends ItemModelProvider {
    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "testmod2", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        withExistingParent(ModItems.GECKO_SPAWN_EGG.getId().getPath(),
                mcLoc("item/template_spawn_egg"));
    }
}
