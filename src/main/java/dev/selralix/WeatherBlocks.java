/*
 * Declares the mod's deferred registrations for blocks, block items and the weather vane's block
 * entity type, each as a supplier that runs only when its registry is filled. The holders are
 * shared static state: suppliers inside this class, and block code such as the burning blocks'
 * ticks, call get() on them to reach another entry. The stairs' suppliers need their planks, the
 * block entity type needs the vane block, and every item needs its block, so each of these
 * suppliers resolves a block registered before it. The three registers sit at the top because Java
 * runs static initialisers in source order, and each later field calls register on one of them.
 */
package dev.selralix;

import dev.selralix.block.BurningDoorBlock;
import dev.selralix.block.BurningFenceBlock;
import dev.selralix.block.BurningFenceGateBlock;
import dev.selralix.block.BurningLeavesBlock;
import dev.selralix.block.BurningLogBlock;
import dev.selralix.block.BurningPlanksBlock;
import dev.selralix.block.BurningSlabBlock;
import dev.selralix.block.BurningStairsBlock;
import dev.selralix.block.CharredFenceBlock;
import dev.selralix.block.CharredFenceGateBlock;
import dev.selralix.block.CharredLeavesBlock;
import dev.selralix.block.CharredLogBlock;
import dev.selralix.block.CharredPlanksBlock;
import dev.selralix.block.CharredSlabBlock;
import dev.selralix.block.CharredStairsBlock;
import dev.selralix.block.FrozenPuddleBlock;
import dev.selralix.block.IcicleBlock;
import dev.selralix.block.PuddleBlock;
import dev.selralix.block.RisingWaterBlock;
import dev.selralix.block.WeatherVaneBlock;
import dev.selralix.block.WeatherVaneBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's blocks, their block items and the weather vane's block entity type. Nothing here is
 * registered until the three registers are attached to the mod bus in the SelraLix constructor.
 */
public class WeatherBlocks {
    /**
     * Declared before every block field. If it came after them, it would still be null when their
     * register calls run during class initialisation, and loading the class would fail.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, SelraLix.MODID);
    /**
     * Separate from WeatherItems.ITEMS but under the same mod id, so each name given to either
     * register must be unique across both.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, SelraLix.MODID);
    /**
     * Its one entry resolves WEATHER_VANE inside its supplier, so it depends on the block registry
     * being filled before block entity types.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, SelraLix.MODID);

    // Burning and charred wood. Each copies the oak block it stands for, so hardness, sound and
    // tool match; FireBlock's odds are set separately in SelraLix's common setup.
    public static final DeferredHolder<Block, Block> BURNING_LOG = BLOCKS.register("burning_log",
            () -> new BurningLogBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LOG)));
    /**
     * BurningLogBlock.tick fetches this holder's default state when it chars a log, so it is only
     * read at tick time, long after registration.
     */
    public static final DeferredHolder<Block, Block> CHARRED_LOG = BLOCKS.register("charred_log",
            () -> new CharredLogBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LOG)));
    /**
     * Leaves are copied from oak leaves, so the burning and charred leaves keep oak's strength,
     * sound and non-full shape.
     */
    public static final DeferredHolder<Block, Block> BURNING_LEAVES = BLOCKS.register("burning_leaves",
            () -> new BurningLeavesBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LEAVES)));
    public static final DeferredHolder<Block, Block> CHARRED_LEAVES = BLOCKS.register("charred_leaves",
            () -> new CharredLeavesBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LEAVES)));
    /**
     * BurningPlanksBlock schedules its settle checks against this holder's block, so a tick is
     * only delivered while this block still stands at that position.
     */
    public static final DeferredHolder<Block, Block> BURNING_PLANKS = BLOCKS.register("burning_planks",
            () -> new BurningPlanksBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)));
    /**
     * Used both as the result of BurningPlanksBlock.tick and as the base state of CHARRED_STAIRS.
     */
    public static final DeferredHolder<Block, Block> CHARRED_PLANKS = BLOCKS.register("charred_planks",
            () -> new CharredPlanksBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS)));
    // The stairs take their planks as base state, so the planks must be registered above them.
    public static final DeferredHolder<Block, Block> BURNING_STAIRS = BLOCKS.register("burning_stairs",
            () -> new BurningStairsBlock(BURNING_PLANKS.get().defaultBlockState(),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_STAIRS)));
    /**
     * The charred counterpart of the burning stairs, built the same way but on the charred planks'
     * default state.
     */
    public static final DeferredHolder<Block, Block> CHARRED_STAIRS = BLOCKS.register("charred_stairs",
            () -> new CharredStairsBlock(CHARRED_PLANKS.get().defaultBlockState(),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_STAIRS)));
    /**
     * Slabs copy oak slabs, so their hardness and sound match the full planks above.
     */
    public static final DeferredHolder<Block, Block> BURNING_SLAB = BLOCKS.register("burning_slab",
            () -> new BurningSlabBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SLAB)));
    public static final DeferredHolder<Block, Block> CHARRED_SLAB = BLOCKS.register("charred_slab",
            () -> new CharredSlabBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SLAB)));
    public static final DeferredHolder<Block, Block> BURNING_FENCE = BLOCKS.register("burning_fence",
            () -> new BurningFenceBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE)));
    public static final DeferredHolder<Block, Block> CHARRED_FENCE = BLOCKS.register("charred_fence",
            () -> new CharredFenceBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE)));
    /**
     * WoodType.OAK supplies the gate's open and close sounds, so burning gates sound like oak
     * ones.
     */
    public static final DeferredHolder<Block, Block> BURNING_FENCE_GATE = BLOCKS.register("burning_fence_gate",
            () -> new BurningFenceGateBlock(WoodType.OAK, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE_GATE)));
    /**
     * The charred gate also keeps oak's wood type and sounds.
     */
    public static final DeferredHolder<Block, Block> CHARRED_FENCE_GATE = BLOCKS.register("charred_fence_gate",
            () -> new CharredFenceGateBlock(WoodType.OAK, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE_GATE)));
    /**
     * BlockSetType.OAK gives oak door sounds and lets a hand open the door, like an oak door.
     */
    public static final DeferredHolder<Block, Block> BURNING_DOOR = BLOCKS.register("burning_door",
            () -> new BurningDoorBlock(BlockSetType.OAK, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_DOOR)));
    // The charred door has no behaviour of its own, so it is a plain door.
    public static final DeferredHolder<Block, Block> CHARRED_DOOR = BLOCKS.register("charred_door",
            () -> new DoorBlock(BlockSetType.OAK, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_DOOR)));

    // Weather blocks.
    public static final DeferredHolder<Block, Block> ICICLE = BLOCKS.register("icicle",
            () -> new IcicleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ICE)));
    // Replaceable, so building over a puddle needs no digging; it drops nothing when broken.
    public static final DeferredHolder<Block, PuddleBlock> PUDDLE = BLOCKS.register("puddle",
            () -> new PuddleBlock(BlockBehaviour.Properties.of()
                    .replaceable().noOcclusion().instabreak().noLootTable()));
    /**
     * PuddleBlock.randomTick copies NORTH, EAST, SOUTH and WEST onto this block's default state,
     * so this block's state must define all four properties or setValue throws.
     */
    public static final DeferredHolder<Block, Block> FROZEN_PUDDLE = BLOCKS.register("frozen_puddle",
            () -> new FrozenPuddleBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ICE)));
    /**
     * Copies the full behaviour of vanilla water, so its strength, emptiness and lack of drops
     * match water.
     */
    public static final DeferredHolder<Block, Block> RISING_WATER = BLOCKS.register("rising_water",
            () -> new RisingWaterBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.WATER)));
    /**
     * Built from fresh properties rather than a vanilla copy. strength(1.5F) sets both hardness
     * and blast resistance to 1.5, and noOcclusion keeps neighbouring faces rendered behind the
     * thin vane.
     */
    public static final DeferredHolder<Block, Block> WEATHER_VANE = BLOCKS.register("weather_vane",
            () -> new WeatherVaneBlock(BlockBehaviour.Properties.of().strength(1.5F).noOcclusion()));

    /**
     * The vane is the only block this type accepts, so a WeatherVaneBlockEntity is valid only
     * inside a weather vane. build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WeatherVaneBlockEntity>> WEATHER_VANE_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("weather_vane",
                    () -> BlockEntityType.Builder.of(WeatherVaneBlockEntity::new, WEATHER_VANE.get()).build(null));

    // Block items, in the order the second creative tab lists them. Puddles, frozen puddles and
    // rising water only come from the weather, so they have none.
    public static final DeferredHolder<Item, BlockItem> BURNING_LOG_ITEM = blockItem("burning_log", BURNING_LOG);
    /**
     * Each call goes through blockItem, so the item id always matches the block id.
     */
    public static final DeferredHolder<Item, BlockItem> CHARRED_LOG_ITEM = blockItem("charred_log", CHARRED_LOG);
    public static final DeferredHolder<Item, BlockItem> BURNING_LEAVES_ITEM = blockItem("burning_leaves", BURNING_LEAVES);
    public static final DeferredHolder<Item, BlockItem> CHARRED_LEAVES_ITEM = blockItem("charred_leaves", CHARRED_LEAVES);
    public static final DeferredHolder<Item, BlockItem> BURNING_PLANKS_ITEM = blockItem("burning_planks", BURNING_PLANKS);
    public static final DeferredHolder<Item, BlockItem> CHARRED_PLANKS_ITEM = blockItem("charred_planks", CHARRED_PLANKS);
    public static final DeferredHolder<Item, BlockItem> BURNING_STAIRS_ITEM = blockItem("burning_stairs", BURNING_STAIRS);
    public static final DeferredHolder<Item, BlockItem> CHARRED_STAIRS_ITEM = blockItem("charred_stairs", CHARRED_STAIRS);
    public static final DeferredHolder<Item, BlockItem> BURNING_SLAB_ITEM = blockItem("burning_slab", BURNING_SLAB);
    public static final DeferredHolder<Item, BlockItem> CHARRED_SLAB_ITEM = blockItem("charred_slab", CHARRED_SLAB);
    public static final DeferredHolder<Item, BlockItem> BURNING_FENCE_ITEM = blockItem("burning_fence", BURNING_FENCE);
    public static final DeferredHolder<Item, BlockItem> CHARRED_FENCE_ITEM = blockItem("charred_fence", CHARRED_FENCE);
    public static final DeferredHolder<Item, BlockItem> BURNING_FENCE_GATE_ITEM = blockItem("burning_fence_gate", BURNING_FENCE_GATE);
    public static final DeferredHolder<Item, BlockItem> CHARRED_FENCE_GATE_ITEM = blockItem("charred_fence_gate", CHARRED_FENCE_GATE);
    public static final DeferredHolder<Item, BlockItem> BURNING_DOOR_ITEM = blockItem("burning_door", BURNING_DOOR);
    public static final DeferredHolder<Item, BlockItem> CHARRED_DOOR_ITEM = blockItem("charred_door", CHARRED_DOOR);
    /**
     * Placing this item runs WeatherVaneBlock.getStateForPlacement, which turns the clicked face
     * into the vane's FACING.
     */
    public static final DeferredHolder<Item, BlockItem> WEATHER_VANE_ITEM = blockItem("weather_vane", WEATHER_VANE);
    public static final DeferredHolder<Item, BlockItem> ICICLE_ITEM = blockItem("icicle", ICICLE);

    /** The item shares the block's id; the block is fetched only when the item is created. */
    private static DeferredHolder<Item, BlockItem> blockItem(String name, DeferredHolder<Block, ? extends Block> block) {
        // The item uses default properties with no extra settings. The block lookup sits inside
        // the supplier, so it only runs when the item registry is filled, after blocks exist.
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }
}
