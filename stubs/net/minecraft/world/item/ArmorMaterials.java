// Stand-in for Minecraft's ArmorMaterials: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ArmorMaterials {
    public static final Holder<ArmorMaterial> LEATHER = register("leather");
    public static final Holder<ArmorMaterial> CHAIN = register("chainmail");
    public static final Holder<ArmorMaterial> GOLD = register("gold");
    public static final Holder<ArmorMaterial> DIAMOND = register("diamond");
    public static final Holder<ArmorMaterial> NETHERITE = register("netherite");

    private static Holder<ArmorMaterial> register(String name) {
        // Empty materials here, without the game's defence values, sounds or repair items.
        return Registry.registerForHolder(BuiltInRegistries.ARMOR_MATERIAL, ResourceLocation.withDefaultNamespace(name), new ArmorMaterial());
    }
}
