// Stand-in for Minecraft: a creative inventory tab: title, icon, ordering, and the items its generator lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<ResourceLocation> tabsBefore;
    private final List<ResourceLocation> tabsAfter;
    private List<ItemStack> displayItems = List.of();
    private ItemStack iconItemStack;
    @Nullable
    private static BuildContentsHook buildContentsHook;

    CreativeModeTab(Builder builder) {
        this.displayName = builder.displayName;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
        this.tabsBefore = List.copyOf(builder.tabsBefore);
        this.tabsAfter = List.copyOf(builder.tabsAfter);
    }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return displayName; }

    /**
     * Rebuilds the tab's contents: runs its generator, then the build-contents hook (where NeoForge posts
     * BuildCreativeModeTabContentsEvent). The same stack twice, or a count other than 1, is rejected.
     */
    public void buildContents(ItemDisplayParameters parameters) {
        ItemDisplayBuilder builder = new ItemDisplayBuilder(this);
        displayItemsGenerator.accept(parameters, builder);
        ResourceKey<CreativeModeTab> key = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(this).orElse(null);
        if (buildContentsHook != null && key != null) buildContentsHook.onBuildContents(this, key, parameters, builder);
        displayItems = Collections.unmodifiableList(builder.items);
    }

    /** The host's part: what runs after a tab's own generator (NeoForge posts BuildCreativeModeTabContentsEvent there). */
    public static void setBuildContentsHook(@Nullable BuildContentsHook hook) { buildContentsHook = hook; }

    @FunctionalInterface
    public interface BuildContentsHook {
        void onBuildContents(CreativeModeTab tab, ResourceKey<CreativeModeTab> key, ItemDisplayParameters parameters, Output output);
    }

    /** The items listed by the last buildContents. */
    public Collection<ItemStack> getDisplayItems() { return displayItems; }

    public boolean contains(ItemStack stack) {
        for (ItemStack item : displayItems) if (ItemStack.isSameItemSameComponents(item, stack)) return true;
        return false;
    }

    public record ItemDisplayParameters(boolean hasPermissions, HolderLookup.Provider holders) {}

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);

        default void accept(ItemLike item) { accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS); }
    }

    /** Collects a tab's items with vanilla's checks. */
    public static class ItemDisplayBuilder implements Output {
        private final CreativeModeTab tab;
        final List<ItemStack> items = new ArrayList<>();

        public ItemDisplayBuilder(CreativeModeTab tab) { this.tab = tab; }

        @Override
        public void accept(ItemStack stack, TabVisibility visibility) {
            if (stack.getCount() != 1) {
                throw new IllegalArgumentException("Stack size must be exactly 1");
            }
            // Search-tab-only stacks are checked too, so one matching an already listed stack
            // throws; Minecraft lets such a stack through.
            for (ItemStack present : items) {
                if (ItemStack.isSameItemSameComponents(present, stack)) {
                    throw new IllegalStateException("Accidentally adding the same item stack twice "
                            + stack.getHoverName().getString() + " to a Creative Mode Tab: " + tab.getDisplayName().getString());
                }
            }
            // Search-tab-only stacks are simply dropped because no search-tab list is kept, while
            // Minecraft keeps one beside the tab's own list.
            if (visibility != TabVisibility.SEARCH_TAB_ONLY) items.add(stack);
        }
    }

    public static class Builder {
        private Component displayName = Component.empty();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};
        private final List<ResourceLocation> tabsBefore = new ArrayList<>();
        private final List<ResourceLocation> tabsAfter = new ArrayList<>();

        public Builder title(Component title) {
            this.displayName = title;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        public Builder withTabsBefore(ResourceLocation... tabs) {
            Collections.addAll(tabsBefore, tabs);
            return this;
        }

        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
