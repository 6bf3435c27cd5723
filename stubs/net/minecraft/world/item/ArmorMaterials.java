// Stand-in for Minecraft's ArmorMaterials: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import java.util.Map;

public class ArmorMaterials {
    public static final Holder<ArmorMaterial> LEATHER = register("leather", 1, 2, 3, 1);
    public static final Holder<ArmorMaterial> CHAIN = register("chainmail", 1, 4, 5, 2);
    public static final Holder<ArmorMaterial> IRON = register("iron", 2, 5, 6, 2);
    public static final Holder<ArmorMaterial> GOLD = register("gold", 1, 3, 5, 2);
    public static final Holder<ArmorMaterial> DIAMOND = register("diamond", 3, 6, 8, 3);
    public static final Holder<ArmorMaterial> NETHERITE = register("netherite", 3, 6, 8, 3);

    private static Holder<ArmorMaterial> register(String name, int boots, int leggings, int chestplate, int helmet) {
        ArmorMaterial material = new ArmorMaterial(Map.of(
                ArmorItem.Type.BOOTS, boots,
                ArmorItem.Type.LEGGINGS, leggings,
                ArmorItem.Type.CHESTPLATE, chestplate,
                ArmorItem.Type.HELMET, helmet));
        return Registry.registerForHolder(BuiltInRegistries.ARMOR_MATERIAL, ResourceLocation.withDefaultNamespace(name), material);
    }
}
