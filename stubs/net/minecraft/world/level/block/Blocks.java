// Stand-in for Minecraft's Blocks: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;

import java.util.function.ToIntFunction;

/** The vanilla blocks the mod names (and the ground and wood it builds on), registered as minecraft:<id>. */
public final class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
    /**
     * No randomTicks here, unlike the game's grass block, which ticks at random to spread and to
     * decay.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new GrassBlock(Properties.of().strength(0.6F).sound(SoundType.GRASS)));
    /**
     * A plain Block, while the game's sand is a falling block, so here it does not fall.
     */
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F)));
    /**
     * No randomTicks here, unlike the game's farmland, which ticks at random to gain or lose
     * moisture.
     */
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().strength(0.6F).sound(SoundType.GRAVEL)));

    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of()
            .replaceable().noCollission().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of()
            .replaceable().noCollission().randomTicks().strength(100.0F).lightLevel(state -> 15)
            .pushReaction(PushReaction.DESTROY).noLootTable().liquid()));

    public static final Block OAK_LOG = register("oak_log", log());
    public static final Block SPRUCE_LOG = register("spruce_log", log());
    public static final Block BIRCH_LOG = register("birch_log", log());
    public static final Block JUNGLE_LOG = register("jungle_log", log());
    public static final Block OAK_PLANKS = register("oak_planks", new Block(wood()));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(OAK_PLANKS.defaultBlockState(), Properties.ofFullCopy(OAK_PLANKS)));
    public static final Block OAK_SLAB = register("oak_slab", new SlabBlock(wood()));
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(wood().forceSolidOn()));
    public static final Block OAK_FENCE_GATE = register("oak_fence_gate", new FenceGateBlock(WoodType.OAK, wood().forceSolidOn()));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK, Properties.of()
            .strength(3.0F).sound(SoundType.WOOD).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY)));
    public static final Block GLASS = register("glass", new TransparentBlock(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()));

    public static final Block OAK_LEAVES = register("oak_leaves", leaves());
    public static final Block SPRUCE_LEAVES = register("spruce_leaves", leaves());
    public static final Block BIRCH_LEAVES = register("birch_leaves", leaves());
    public static final Block JUNGLE_LEAVES = register("jungle_leaves", leaves());
    public static final Block ACACIA_LEAVES = register("acacia_leaves", leaves());
    public static final Block DARK_OAK_LEAVES = register("dark_oak_leaves", leaves());
    public static final Block MANGROVE_LEAVES = register("mangrove_leaves", leaves());
    public static final Block CHERRY_LEAVES = register("cherry_leaves", leaves());
    public static final Block AZALEA_LEAVES = register("azalea_leaves", leaves());
    public static final Block FLOWERING_AZALEA_LEAVES = register("flowering_azalea_leaves", leaves());

    public static final Block SHORT_GRASS = register("short_grass", new TallGrassBlock(plant().replaceable().ignitedByLava()));
    public static final Block DANDELION = register("dandelion", new FlowerBlock(plant()));
    public static final Block POPPY = register("poppy", new FlowerBlock(plant()));
    public static final Block ALLIUM = register("allium", new FlowerBlock(plant()));
    public static final Block AZURE_BLUET = register("azure_bluet", new FlowerBlock(plant()));
    public static final Block OXEYE_DAISY = register("oxeye_daisy", new FlowerBlock(plant()));
    public static final Block CORNFLOWER = register("cornflower", new FlowerBlock(plant()));
    public static final Block SUGAR_CANE = register("sugar_cane", new SugarCaneBlock(plant().randomTicks()));

    // Not solid at any height: MOTION_BLOCKING passes over it, so snowfall finds it and stacks layers.
    public static final Block SNOW = register("snow", new SnowLayerBlock(Properties.of().forceSolidOff()
            .randomTicks().strength(0.1F).sound(SoundType.SNOW).pushReaction(PushReaction.DESTROY)));
    /**
     * A plain Block, where the game uses IceBlock, which melts in bright light and is slippery.
     */
    public static final Block ICE = register("ice", new Block(Properties.of().randomTicks().strength(0.5F).sound(SoundType.GLASS).noOcclusion()));

    // Declared as plain Blocks, as in the game (the mod casts FIRE to reach setFlammable).
    public static final Block FIRE = register("fire", new FireBlock(fire(state -> 15)));
    /**
     * A plain Block, where the game uses SoulFireBlock, so it has none of that block's fire
     * behaviour.
     */
    public static final Block SOUL_FIRE = register("soul_fire", new Block(fire(state -> 10)));
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock(campfire(15)));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", new CampfireBlock(campfire(10)));

    public static final Block WHEAT = register("wheat", new CropBlock(crop()));
    public static final Block CARROTS = register("carrots", new CropBlock(crop()));
    public static final Block POTATOES = register("potatoes", new CropBlock(crop()));
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock(crop()));
    public static final Block MELON_STEM = register("melon_stem", new StemBlock(crop()));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new StemBlock(crop()));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new SweetBerryBushBlock(crop()));
    public static final Block COCOA = register("cocoa", new CocoaBlock(Properties.of()
            .randomTicks().strength(0.2F, 3.0F).sound(SoundType.WOOD).noOcclusion().pushReaction(PushReaction.DESTROY)));

    static {
        // The game's flammability table for the blocks above: (block, ignite odds, burn odds).
        FireBlock fire = (FireBlock) FIRE;
        for (Block block : new Block[] {OAK_PLANKS, OAK_STAIRS, OAK_SLAB, OAK_FENCE, OAK_FENCE_GATE}) {
            fire.setFlammable(block, 5, 20);
        }
        for (Block block : new Block[] {OAK_LOG, SPRUCE_LOG, BIRCH_LOG, JUNGLE_LOG}) {
            fire.setFlammable(block, 5, 5);
        }
        for (Block block : new Block[] {OAK_LEAVES, SPRUCE_LEAVES, BIRCH_LEAVES, JUNGLE_LEAVES, ACACIA_LEAVES,
                DARK_OAK_LEAVES, MANGROVE_LEAVES, CHERRY_LEAVES, AZALEA_LEAVES, FLOWERING_AZALEA_LEAVES}) {
            fire.setFlammable(block, 30, 60);
        }
        for (Block block : new Block[] {SHORT_GRASS, DANDELION, POPPY, ALLIUM, AZURE_BLUET, OXEYE_DAISY, CORNFLOWER,
                SWEET_BERRY_BUSH}) {
            fire.setFlammable(block, 60, 100);
        }
    }

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }

    private static Properties wood() {
        return Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava();
    }

    private static Block log() {
        return new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD).ignitedByLava());
    }

    private static Block leaves() {
        return new LeavesBlock(Properties.of().strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion()
                .ignitedByLava().pushReaction(PushReaction.DESTROY));
    }

    private static Properties plant() {
        return Properties.of().noCollission().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY);
    }

    private static Properties crop() {
        return Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.DESTROY);
    }

    private static Properties fire(ToIntFunction<BlockState> light) {
        return Properties.of().replaceable().noCollission().instabreak().lightLevel(light).pushReaction(PushReaction.DESTROY);
    }

    private static Properties campfire(int light) {
        return Properties.of().strength(2.0F).sound(SoundType.WOOD).noOcclusion().ignitedByLava()
                .lightLevel(state -> state.getValue(CampfireBlock.LIT) ? light : 0);
    }
}
