/*
 * Declares block tag keys in the mod's namespace, one per wood shape: logs, planks, stairs, slabs,
 * fences, fence gates, doors and leaves. A key only names a tag; which blocks belong to it comes
 * from data pack tag files, so the set can change without touching code. Other code tests a block
 * state against these keys to decide whether it qualifies.
 */
package dev.selralix;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class SelraLixTags {
    /**
     * Inside this file the nested name Blocks shadows the vanilla Blocks class, so code that needs
     * both has to qualify one of them.
     */
    public static class Blocks {
        /**
         * The tag's full id is selralix:charrable_logs, and the matching data file sits under that
         * namespace in the block tags folder.
         */
        public static final TagKey<Block> CHARRABLE_LOGS = TagKey.create(Registries.BLOCK, 
            ResourceLocation.fromNamespaceAndPath(SelraLix.MODID, "charrable_logs"));
            
        public static final TagKey<Block> CHARRABLE_PLANKS = TagKey.create(Registries.BLOCK, 
            ResourceLocation.fromNamespaceAndPath(SelraLix.MODID, "charrable_planks"));
            
        public static final TagKey<Block> CHARRABLE_STAIRS = TagKey.create(Registries.BLOCK, 
            ResourceLocation.fromNamespaceAndPath(SelraLix.MODID, "charrable_stairs"));
            
        public static final TagKey<Block> CHARRABLE_SLABS = TagKey.create(Registries.BLOCK, 
            ResourceLocation.fromNamespaceAndPath(SelraLix.MODID, "charrable_slabs"));
            
        public static final TagKey<Block> CHARRABLE_FENCES = TagKey.create(Registries.BLOCK, 
            ResourceLocation.fromNamespaceAndPath(SelraLix.MODID, "charrable_fences"));
            
        public static final TagKey<Block> CHARRABLE_FENCE_GATES = TagKey.create(Registries.BLOCK, 
            ResourceLocation.fromNamespaceAndPath(SelraLix.MODID, "charrable_fence_gates"));
            
        public static final TagKey<Block> CHARRABLE_DOORS = TagKey.create(Registries.BLOCK, 
            ResourceLocation.fromNamespaceAndPath(SelraLix.MODID, "charrable_doors"));
            
        /**
         * Leaves get a separate key so they can be handled apart from the wooden building blocks.
         */
        public static final TagKey<Block> CHARRABLE_LEAVES = TagKey.create(Registries.BLOCK, 
            ResourceLocation.fromNamespaceAndPath(SelraLix.MODID, "charrable_leaves"));
    }
}
