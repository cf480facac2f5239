// Stand-in for Minecraft: which screen shows which menu type; the client opens that screen when the server opens a menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    /** Builds the client menu from the server's extra data, makes its screen and shows it. */
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int containerId,
                                                                 Component title, RegistryFriendlyByteBuf extraData) {
        ScreenConstructor<T, ?> constructor = getConstructor(type);
        if (constructor == null) {
            LOGGER.warn("Failed to create screen for menu type: {}", BuiltInRegistries.MENU.getKey(type));
        } else {
            constructor.fromPacket(title, type, minecraft, containerId, extraData);
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> ScreenConstructor<T, ?> getConstructor(MenuType<T> type) {
        return (ScreenConstructor<T, ?>) SCREENS.get(type);
    }

    public static <M extends AbstractContainerMenu, U extends Screen> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        ScreenConstructor<?, ?> old = SCREENS.put(type, factory);
        if (old != null) {
            throw new IllegalStateException("Duplicate attempt to register a screen factory for " + BuiltInRegistries.MENU.getKey(type));
        }
    }

    /**
     * Makes the screen for a menu. (Minecraft also bounds U by MenuAccess&lt;T&gt;; javac 17 cannot infer the mod's
     * implicit lambdas against that intersection bound, so the stand-in asks only for a Screen.)
     */
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        default void fromPacket(Component title, MenuType<T> type, Minecraft minecraft, int containerId,
                                RegistryFriendlyByteBuf extraData) {
            Inventory inventory = minecraft.player.getInventory();
            T menu = type.create(containerId, inventory, extraData);
            U screen = create(menu, inventory, title);
            minecraft.player.containerMenu = menu;
            minecraft.setScreen(screen);
        }

        U create(T menu, Inventory inventory, Component title);
    }
}
