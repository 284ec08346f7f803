package net.minecraft.world.item;

/** Stand-in for the host (Minecraft): the items the mod names, with the game's durabilities. */
public final class Items {
    /**
     * Only these items are registered here, so byPath gives null for any other name, while
     * Minecraft's item registry holds every item and gives air for an unknown id.
     */
    public static final Item END_CRYSTAL = new Item("end_crystal", 0);
    public static final Item OBSIDIAN = new Item("obsidian", 0);
    public static final Item CRYING_OBSIDIAN = new Item("crying_obsidian", 0);
    public static final Item RESPAWN_ANCHOR = new Item("respawn_anchor", 0);
    public static final Item GLOWSTONE = new Item("glowstone", 0);
    public static final Item ENDER_PEARL = new Item("ender_pearl", 0);
    public static final Item TOTEM_OF_UNDYING = new Item("totem_of_undying", 0);
    public static final Item AMETHYST_SHARD = new Item("amethyst_shard", 0);
    public static final Item PLAYER_HEAD = new Item("player_head", 0);
    public static final Item SPYGLASS = new Item("spyglass", 0);
    public static final Item COMPARATOR = new Item("comparator", 0);
    public static final Item FEATHER = new Item("feather", 0);
    public static final Item TINTED_GLASS = new Item("tinted_glass", 0);
    public static final Item LAPIS_LAZULI = new Item("lapis_lazuli", 0);
    public static final Item POTATO = new Item("potato", 0);
    public static final Item WIND_CHARGE = new Item("wind_charge", 0);
    public static final Item MACE = new Item("mace", 500);
    public static final Item ELYTRA = new Item("elytra", 432);
    public static final Item WOODEN_SWORD = new Item("wooden_sword", 59);
    public static final Item STONE_SWORD = new Item("stone_sword", 131);
    public static final Item IRON_SWORD = new Item("iron_sword", 250);
    public static final Item GOLDEN_SWORD = new Item("golden_sword", 32);
    public static final Item DIAMOND_SWORD = new Item("diamond_sword", 1561);
    public static final Item NETHERITE_SWORD = new Item("netherite_sword", 2031);
    public static final Item DIAMOND_HELMET = new Item("diamond_helmet", 363);
    public static final Item DIAMOND_CHESTPLATE = new Item("diamond_chestplate", 528);
    public static final Item DIAMOND_LEGGINGS = new Item("diamond_leggings", 495);
    public static final Item DIAMOND_BOOTS = new Item("diamond_boots", 429);
    public static final Item NETHERITE_HELMET = new Item("netherite_helmet", 407);
    public static final Item NETHERITE_CHESTPLATE = new Item("netherite_chestplate", 592);
    public static final Item NETHERITE_LEGGINGS = new Item("netherite_leggings", 555);
    public static final Item NETHERITE_BOOTS = new Item("netherite_boots", 481);

    private Items() {}

    /** Returns the item named by its path, such as end_crystal, or null for an unknown name. */
    public static Item byPath(String path) { return Item.BY_PATH.get(path); }
}
