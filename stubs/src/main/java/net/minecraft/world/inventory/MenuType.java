// Stand-in for Minecraft: the type of a menu, which builds the client-side menu when the server opens one.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** Builds the client menu; a NeoForge factory also reads the extra data the server wrote. */
    @Override
    public T create(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        if (constructor instanceof IContainerFactory<T> factory) {
            return factory.create(containerId, playerInventory, extraData);
        }
        return constructor.create(containerId, playerInventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory playerInventory);
    }
}
