/*
 * Defines the game's item catalogue and the base behaviour every item shares. Static fields hold
 * one prototype per item kind, built in textual order: the final fields at their declarations,
 * then the rest in the static block. init() then registers each prototype in an id-keyed map and
 * sets armour values. Live items are copies made by createInstance, which carry their own count.
 * save() writes a copy as "id,count", and load() turns that text back into a fresh copy of the
 * registered prototype. The same class also builds the info panel shown for an item and turns a
 * use into either consumption or an interact event.
 */
package com.fentania.survival.item;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.IntMap;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Humanoid;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.entity.interact.ItemInteract;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.util.Saveable;
import com.fentania.survival.util.Resources;

/**
 * Base item type; each instance is either a catalogue prototype held in a static field or a
 * counted copy made from one, and Saveable is met by save() together with the static load().
 */
public class Item implements Saveable
{
	/**
	 * These non-final prototype fields stay null until the static block below assigns them, so
	 * nothing should read them while the class is still initialising.
	 */
	public static Item torch;
	public static Item ore_coal, ore_stone, ore_dirt, ore_silver, ore_gem, ore_gold, ore_iron, ore_copper;
	public static Item bar_gold, bar_iron, bar_copper, bar_silver;
	public static Item r_woodLog, r_woodPlank, r_string, r_egg, r_feather, r_skull, r_bone, bucket_empty, bucket_full, potion_empty, 
			r_chicken_cooked, r_chicken_raw, r_leather, r_beef_cooked, r_beef_raw, r_fish_cooked, r_fish_raw, r_slime, r_cloth, r_book, r_flint, r_sand;
	public static Item e_arrow, e_shuriken;
	public static Item r_berry, r_bread, r_wheat;
	/**
	 * Final prototypes like this one are built by their field initialisers, which run before the
	 * static block because static initialisation follows textual order.
	 */
	public static final Item potion_health_small = new PotionItem(42, "小型回血药剂", Quality.普通, 
			new ItemType[]{ItemType.resource, ItemType.consumable}, new int[]{7, 3}, PotionItem.PotionType.health_lesser);
	public static final Item potion_health_greater = new PotionItem(43, "大型回血药剂", Quality.特别, 
			new ItemType[]{ItemType.resource, ItemType.consumable}, new int[]{7, 3}, PotionItem.PotionType.health_greater);
	public static Item r_talisman;
	
	//-----------------------------------------------------衣服-----------------------------------------------------------
	public static Item armor_breast_leather, armor_breast_copper, armor_breast_iron, armor_breast_gold, armor_breast_gem, armor_breast_gemStud;
	public static Item armor_legs_leather, armor_legs_copper, armor_legs_iron, armor_legs_gold, armor_legs_gem;
	public static Item armor_helm_leather, armor_helm_copper, armor_helm_iron, armor_helm_gold, armor_helm_gem, armor_helm_gemStud,
						armor_helm_shades, armor_helm_topHat, armor_helm_bandana, armor_helm_explorer, armor_helm_wizard;
	
	//-----------------------------------------------------工具-----------------------------------------------------------
	public static Item tool_woodPick, tool_woodShovel, tool_woodSword, tool_woodAxe, tool_woodSpear, tool_woodHoe;
	public static Item tool_copperPick, tool_copperShovel, tool_copperSword, tool_copperAxe, tool_copperSpear, tool_copperHoe; 
	public static Item tool_ironPick, tool_ironShovel, tool_ironSword, tool_ironAxe, tool_ironSpear, tool_ironHoe;
	public static Item tool_goldPick, tool_goldShovel, tool_goldSword, tool_goldAxe, tool_goldSpear, tool_goldHoe;
	public static Item tool_gemPick, tool_gemShovel, tool_gemSword, tool_gemAxe, tool_gemSpear, tool_gemHoe; 
	/**
	 * The int pair after the types array is the sprite position (column, row) passed to the
	 * constructor as cd, so {6, 8} reads regions[8][6] in getTexture.
	 */
	public static final Item tool_bow = new ToolItem(131, "弓", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{6, 8}, ToolType.bow, 1, 1, 1.0f);
	public static final Item tool_laserGun = new ToolItem(132, "激光枪", Quality.传说, "这是星球大战还是别的什么？", new ItemType[]{ItemType.tool}, new int[]{8, 9}, ToolType.gun, 1, 1, 0.25f);
	public static final Item	tool_fishingRod = new ToolItem(133, "钓竿", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{7, 9}, ToolType.rod, 1, 1, 10.0f);
	public static final Item tool_bowBone = new ToolItem(134, "骨弓", Quality.传说, "", new ItemType[]{ItemType.tool}, new int[]{0, 16}, ToolType.bow, 4, 1, 0.5f);
	public static final Item tool_blueSword = new ToolItem(135, "钻石剑", Quality.传说, "", new ItemType[]{ItemType.tool}, new int[]{1, 16}, ToolType.sword, 6, 4, 0.125f);
	public static final Item tool_hammer = new ToolItem(136, "眼锤", Quality.传说, "", new ItemType[]{ItemType.tool}, new int[]{2, 16}, ToolType.sword, 11, 4);
	public static final Item tool_halberd = new ToolItem(138, "戟", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{4, 16}, ToolType.spear, 10, 0);
	public static final Item	tool_staff = new ToolItem(139, "激光权杖", Quality.传说, "这是星球大战还是别的什么？", new ItemType[]{ItemType.tool}, new int[]{3, 16}, ToolType.gun, 1, 1, 0.25f);
	
	//-----------------------------------------------------放置物-----------------------------------------------------------
	public static Item tile_workBench, tile_bookcase, tile_alchemy, tile_anvil, tile_oven, tile_barrel, tile_crate, tile_furnace, tile_woodChest, tile_ironChest;
	public static Item tile_saplingTile, tile_wheatSeedTile, tile_carrotSeedTile, tile_hayTile;
	public static Item tile_mudTile, tile_stoneTile, tile_clayTile, tile_sandTile, tile_dirtTile;
	public static Item tile_brickWallTile, tile_woodWallTile, tile_woodFloor, tile_stoneWallTile, tile_stoneFloorTile;
	public static Item greenTorch, tile_bed, tile_chair;
	public static Item tile_door;
	
	/**
	 * Sprite-sheet position as {column, row}: getTexture indexes the regions array with cd[1]
	 * first, so {4, 1} selects row 1, column 4.
	 */
	protected int[] cd;
	
	/**
	 * Category tags an item carries in its types array; they are labels only, since interact
	 * decides consumption by the Consumable interface, not by the consumable tag.
	 */
	public enum ItemType
	{
		resource("Resources"), consumable("Consumable"), placeable("Can be placed"), equipment("Can be worn"), tool("Tool");
		
		/**
		 * English label fixed per constant by the enum constructor.
		 */
		public String text;
		ItemType(String text){this.text = text;}
	}
	public enum ToolType
	{
		pickaxe, axe, sword, shovel, hoe, spear, bow, gun, rod
	}
	
	/**
	 * Stack size of this instance; public and mutable, defaulting to 1, and it is the second field
	 * written by save().
	 */
	public int count = 1;
	protected String name;
	/**
	 * Registry key and save key; final, so a copy keeps the prototype's id, and equals compares
	 * items by this value alone.
	 */
	protected final int id;
	/**
	 * Upper bound of a stack; any value above 1 makes isStackable true and switches the info panel
	 * to the 材料 label with a count.
	 */
	protected int maxStack = 1;
	protected Quality quality;
	protected ItemType[] types;
	protected String description;
	/**
	 * Defaults to 0.25f for every item; neither constructor sets it, so only code outside this
	 * class's constructors can change it.
	 */
	protected float interactSpeed = 0.25f;
	public int[] origin = new int[]{8, 8};
	/**
	 * Defaults to hold and is not set by either constructor; getInteractType exposes it.
	 */
	protected Humanoid.InteractType interactType = Humanoid.InteractType.hold;
	
	/**
	 * Runs once, during class initialisation, after the final field initialisers above and before
	 * the items map is created, so it only builds prototypes and never registers them.
	 */
	static
	{
		// The trailing arguments give a stack of 16, a placement kind of Object and
		// Tile.torchTile, so Tile must be usable when this block runs.
		torch = new TileItem(0, "火炬", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{7, 0}, 16, PlaceType.Object, Tile.torchTile);
		
		// Plain resources use the six-argument constructor, which leaves the description as "",
		// e.g. coal has id 1, sprite column 4, row 1 and stacks to 16.
		ore_coal = new Item(1, "煤矿", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{4, 1}, 16);
		ore_stone = new Item(2, "石矿", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{5, 1}, 16);
		ore_dirt = new Item(3, "泥矿", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{6, 1}, 16);
		ore_silver = new Item(4, "银矿", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{2, 2}, 16);
		ore_gem = new Item(5, "宝石矿", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{3, 2}, 16);
		ore_gold = new Item(6, "金矿", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{4, 2}, 16);
		ore_iron = new Item(7, "铁矿", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{5, 2}, 16);
		// Ids do not have to be consecutive: 8 is skipped here, which is harmless because the
		// registry is a map keyed by id, not an array.
		ore_copper = new Item(9, "铜矿", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{6, 2}, 16);
		
		bar_gold = new Item(10, "金棒", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{0, 7}, 8);
		bar_iron = new Item(11, "铁棒", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{1, 7}, 8);
		bar_copper = new Item(12, "铜棒", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{2, 7}, 8);
		bar_silver = new Item(13, "银棒", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{3, 7}, 8);
		
		r_woodLog = new Item(14, "木材", Quality.普通, "用于制作东西的木材", new ItemType[]{ItemType.resource}, new int[]{1, 2}, 8);
		r_woodPlank = new Item(15, "木板", Quality.普通, "用于制作各种建筑零件的木板", new ItemType[]{ItemType.resource}, new int[]{0, 2}, 8);
		r_string = new Item(16, "绳子", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{7, 2}, 8);
		r_egg = new Item(17, "蛋", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{0, 3}, 8);
		r_feather = new Item(18, "羽毛", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{1, 3}, 8);
		r_skull = new Item(19, "颅骨", Quality.普通, "死人的颅骨", new ItemType[]{ItemType.resource}, new int[]{2, 3}, 8);
		r_bone = new Item(20, "骨头", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{3, 3}, 8);
		// The last argument is maxStack, so an empty bucket stacks to 4, while the full one below
		// stacks to 1.
		bucket_empty = new Item(21, "空的水桶", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{4, 3}, 4);
		// A full bucket is a TileItem with PlaceType.Tile and Tile.waterTile, unlike the Object
		// placement used by furniture further down.
		bucket_full = new TileItem(22, "满的水桶", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{5, 3}, 1, PlaceType.Tile, Tile.waterTile);
		potion_empty = new Item(23, "空的瓶子", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{6, 3}, 8);
		r_chicken_cooked = new FoodItem(24, "熟鸡肉", Quality.普通, new ItemType[]{ItemType.resource, ItemType.consumable}, new int[]{0, 4}, 8, 5);
		r_chicken_raw = new Item(25, "生鸡肉", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{1, 4}, 8);
		r_leather = new Item(26, "皮革", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{2, 4}, 8);
		r_beef_cooked = new FoodItem(27, "熟牛肉", Quality.普通, new ItemType[]{ItemType.resource, ItemType.consumable}, new int[]{3, 4}, 8, 5);
		// Tagged consumable but built as a plain Item, so interact() treats it as non-consumable
		// and returns true without consuming it.
		r_beef_raw = new Item(28, "生牛肉", Quality.普通, new ItemType[]{ItemType.resource, ItemType.consumable}, new int[]{4, 4}, 8);
		r_fish_cooked = new FoodItem(29, "熟鱼肉", Quality.普通, new ItemType[]{ItemType.resource, ItemType.consumable}, new int[]{5, 4}, 8, 3);
		r_fish_raw = new Item(30, "生鱼肉", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{6, 4}, 8);
		r_slime = new Item(31, "粘土", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{7, 4}, 8);
		r_cloth = new Item(32, "布", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{6, 5}, 8);
		r_book = new Item(33, "书", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{6, 6}, 8);
		r_flint = new Item(34, "火石", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{7, 5}, 8);
		r_sand = new Item(35, "沙子", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{7, 7}, 8);
		
		e_arrow = new Item(37, "箭", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{6, 10}, 8);
		e_shuriken = new Item(38, "飞镖", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{6, 9}, 16);
		
		r_berry = new FoodItem(39, "浆果", Quality.普通, new ItemType[]{ItemType.resource, ItemType.consumable}, new int[]{8, 2}, 8, 1);
		r_bread = new FoodItem(40, "面包", Quality.普通, new ItemType[]{ItemType.resource, ItemType.consumable}, new int[]{8, 3}, 8, 3);
		r_wheat = new Item(41, "小麦", Quality.普通, new ItemType[]{ItemType.resource}, new int[]{8, 4}, 8);
		
		r_talisman = new Item(44, "护身符", Quality.传说, new ItemType[]{ItemType.resource}, new int[]{7, 6}, 1);
		
		//-----------------------------------------------------衣服-----------------------------------------------------------
		armor_breast_leather = new ArmorItem(50, "皮衬衫", Quality.普通, "", new ItemType[]{ItemType.equipment}, new int[]{0, 13}, ArmorItem.ArmorType.chest, Resources.getInstance().b_leatherChestMap.getRegions());
		armor_breast_copper = new ArmorItem(51, "铜胸甲", Quality.普通, "", new ItemType[]{ItemType.equipment}, new int[]{1, 13}, ArmorItem.ArmorType.chest, Resources.getInstance().b_copperChestMap.getRegions());
		armor_breast_iron = new ArmorItem(52, "铁板甲", Quality.特别, "", new ItemType[]{ItemType.equipment}, new int[]{2, 13}, ArmorItem.ArmorType.chest, Resources.getInstance().b_ironChestMap.getRegions());
		armor_breast_gold = new ArmorItem(53, "金胸甲", Quality.稀有, "", new ItemType[]{ItemType.equipment}, new int[]{3, 13}, ArmorItem.ArmorType.chest, Resources.getInstance().b_goldChestMap.getRegions());
		armor_breast_gem = new ArmorItem(54, "宝石胸甲", Quality.精华, "", new ItemType[]{ItemType.equipment}, new int[]{5, 13}, ArmorItem.ArmorType.chest, Resources.getInstance().b_gemChestMap.getRegions());
		armor_breast_gemStud = new ArmorItem(55, "镶嵌宝石的衬衫", Quality.传说, "", new ItemType[]{ItemType.equipment}, new int[]{5, 13}, ArmorItem.ArmorType.chest, Resources.getInstance().b_gemStudChestMap.getRegions());
		//-----------------------------------------------------衣服-----------------------------------------------------------
		armor_legs_leather = new ArmorItem(56, "皮裤", Quality.普通, "", new ItemType[]{ItemType.equipment}, new int[]{0, 15}, ArmorItem.ArmorType.legs, Resources.getInstance().l_leatherLegsMap.getRegions());
		armor_legs_copper = new ArmorItem(57, "铜裤子", Quality.普通, "", new ItemType[]{ItemType.equipment}, new int[]{1, 15}, ArmorItem.ArmorType.legs, Resources.getInstance().l_copperLegsMap.getRegions());
		armor_legs_iron = new ArmorItem(58, "铁护腿", Quality.特别, "", new ItemType[]{ItemType.equipment}, new int[]{2, 15}, ArmorItem.ArmorType.legs, Resources.getInstance().l_ironLegsMap.getRegions());
		armor_legs_gold = new ArmorItem(59, "金护腿", Quality.稀有, "", new ItemType[]{ItemType.equipment}, new int[]{3, 15}, ArmorItem.ArmorType.legs, Resources.getInstance().l_goldLegsMap.getRegions());
		armor_legs_gem = new ArmorItem(60, "宝石护腿", Quality.传说, "", new ItemType[]{ItemType.equipment}, new int[]{4, 15}, ArmorItem.ArmorType.legs, Resources.getInstance().l_gemLegsMap.getRegions());
		//-----------------------------------------------------衣服-----------------------------------------------------------
		armor_helm_leather = new ArmorItem(61, "皮帽", Quality.普通, "", new ItemType[]{ItemType.equipment}, new int[]{0, 14}, ArmorItem.ArmorType.helm, Resources.getInstance().h_leatherHelmMap.getRegions());
		armor_helm_copper = new ArmorItem(62, "铜头盔", Quality.普通, "", new ItemType[]{ItemType.equipment}, new int[]{1, 14}, ArmorItem.ArmorType.helm, Resources.getInstance().h_copperHelmMap.getRegions());
		armor_helm_iron = new ArmorItem(63, "铁头盔", Quality.特别, "", new ItemType[]{ItemType.equipment}, new int[]{2, 14}, ArmorItem.ArmorType.helm, Resources.getInstance().h_ironHelmMap.getRegions());
		armor_helm_gold = new ArmorItem(64, "金头盔", Quality.稀有, "", new ItemType[]{ItemType.equipment}, new int[]{3, 14}, ArmorItem.ArmorType.helm, Resources.getInstance().h_goldHelmMap.getRegions());
		armor_helm_gem = new ArmorItem(65, "宝石头盔", Quality.精华, "", new ItemType[]{ItemType.equipment}, new int[]{5, 14}, ArmorItem.ArmorType.helm, Resources.getInstance().h_gemHelmMap.getRegions());
		armor_helm_gemStud = new ArmorItem(66, "镶嵌宝石头盔", Quality.传说, "", new ItemType[]{ItemType.equipment}, new int[]{5, 14}, ArmorItem.ArmorType.helm, Resources.getInstance().h_gemStudHelmMap.getRegions());
		armor_helm_shades = new ArmorItem(67, "冷色调", Quality.传说, "", new ItemType[]{ItemType.equipment}, new int[]{6, 13}, ArmorItem.ArmorType.helm, Resources.getInstance().h_shadesMap.getRegions());
		armor_helm_topHat = new ArmorItem(68, "高帽", Quality.稀有, "", new ItemType[]{ItemType.equipment}, new int[]{7, 13}, ArmorItem.ArmorType.helm, Resources.getInstance().h_topHatMap.getRegions());
		armor_helm_bandana = new ArmorItem(69, "头巾", Quality.特别, "", new ItemType[]{ItemType.equipment}, new int[]{6, 14}, ArmorItem.ArmorType.helm, Resources.getInstance().h_bandanaMap.getRegions());
		armor_helm_explorer = new ArmorItem(70, "探险家帽", Quality.精华, "", new ItemType[]{ItemType.equipment}, new int[]{7, 14}, ArmorItem.ArmorType.helm, Resources.getInstance().h_explorerHatMap.getRegions());
		armor_helm_wizard = new ArmorItem(71, "巫师帽", Quality.传说, "能成为一次像甘道夫那样的人吗？", new ItemType[]{ItemType.equipment}, new int[]{6, 15}, ArmorItem.ArmorType.helm, Resources.getInstance().h_wizardHatMap.getRegions());
		//-----------------------------------------------------工具-----------------------------------------------------------
		tool_woodPick = new ToolItem(100, "木镐", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{0, 8}, ToolType.pickaxe, 2, 1);
		tool_woodShovel = new ToolItem(101, "木铲", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{1, 8}, ToolType.shovel, 2, 1);
		tool_woodSword = new ToolItem(102, "木剑", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{2, 8}, ToolType.sword, 3, 1);
		tool_woodAxe = new ToolItem(103, "木斧", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{3, 8}, ToolType.axe, 2, 1);
		tool_woodSpear = new ToolItem(104, "木矛", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{4, 8}, ToolType.spear, 3, 0);
		tool_woodHoe = new ToolItem(105, "木锄", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{5, 8}, ToolType.hoe, 1, 1);
		
		tool_copperPick = new ToolItem(106, "铜镐", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{0, 9}, ToolType.pickaxe, 2, 2);
		tool_copperShovel = new ToolItem(108, "铜铲", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{1, 9}, ToolType.shovel, 4, 2);
		tool_copperSword = new ToolItem(109, "铜剑", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{2, 9}, ToolType.sword, 4, 2);
		tool_copperAxe = new ToolItem(110, "铜斧", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{3, 9}, ToolType.axe, 4, 2);
		tool_copperSpear = new ToolItem(111, "铜矛", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{4, 9}, ToolType.spear, 4, 2);
		tool_copperHoe = new ToolItem(112, "铜锄", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{5, 9}, ToolType.hoe, 4, 2);
		
		tool_ironPick = new ToolItem(113, "铁镐", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{0, 10}, ToolType.pickaxe, 2, 2);
		tool_ironShovel = new ToolItem(114, "铁铲", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{1, 10}, ToolType.shovel, 4, 2);
		tool_ironSword = new ToolItem(115, "铁剑", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{2, 10}, ToolType.sword, 4, 3);
		tool_ironAxe = new ToolItem(116, "铁斧", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{3, 10}, ToolType.axe, 4, 3);
		tool_ironSpear = new ToolItem(117, "铁矛", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{4, 10}, ToolType.spear, 4, 3);
		tool_ironHoe = new ToolItem(118, "铁锄", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{5, 10}, ToolType.hoe, 4, 3);
		
		tool_goldPick = new ToolItem(119, "金镐", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{0, 11}, ToolType.pickaxe, 2, 4);
		tool_goldShovel = new ToolItem(120, "金铲", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{1, 11}, ToolType.shovel, 4, 4);
		tool_goldSword = new ToolItem(121, "金剑", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{2, 11}, ToolType.sword, 4, 4);
		tool_goldAxe = new ToolItem(122, "金斧", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{3, 11}, ToolType.axe, 4, 4);
		tool_goldSpear = new ToolItem(123, "金矛", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{4, 11}, ToolType.spear, 4, 4);
		tool_goldHoe = new ToolItem(124, "宝石镐", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{5, 11}, ToolType.hoe, 4, 4);
		
		tool_gemPick = new ToolItem(125, "宝石铲", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{0, 12}, ToolType.pickaxe, 2, 5);
		tool_gemShovel = new ToolItem(126, "宝石铲", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{1, 12}, ToolType.shovel, 4, 5);
		tool_gemSword = new ToolItem(127, "宝石剑", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{2, 12}, ToolType.sword, 10, 0);
		tool_gemAxe = new ToolItem(128, "宝石斧", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{3, 12}, ToolType.axe, 4, 5);
		tool_gemSpear = new ToolItem(129, "宝石矛", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{4, 12}, ToolType.spear, 10, 0);
		tool_gemHoe = new ToolItem(130, "宝石锄", Quality.普通, "", new ItemType[]{ItemType.tool}, new int[]{5, 12}, ToolType.hoe, 4, 5);
		
		
		//-----------------------------------------------------放置物-----------------------------------------------------------
		tile_workBench = new TileItem(150, "工作台", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{0, 5}, 1, PlaceType.Object, Tile.workBenchTile);
		tile_bookcase = new TileItem(151, "书柜", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{2, 5}, 1, PlaceType.Object, Tile.bookCaseTile);
		tile_alchemy = new TileItem(152, "炼金术士站", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{1, 6}, 1, PlaceType.Object, Tile.alchemyTile);
		tile_anvil = new TileItem(153, "铁砧", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{4, 5}, 1, PlaceType.Object, Tile.anvilTile);
		tile_oven = new TileItem(154, "炉", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{5, 5}, 3, PlaceType.Object, Tile.ovenTile);
		tile_barrel = new TileItem(155, "木桶", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{4, 6}, 1, PlaceType.Object, Tile.barrelTile);
		tile_crate = new TileItem(156, "木箱", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{3, 6}, 1, PlaceType.Object, Tile.crateTile);
		tile_furnace = new TileItem(157, "熔炉", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{5, 6}, 1, PlaceType.Object, Tile.furnaceTile);
		tile_woodChest = new TileItem(158, "木胸甲", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{2, 6}, 3, PlaceType.Object, Tile.woodenChestTile);
		tile_ironChest = new TileItem(159, "铁胸甲", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{4, 7}, 3, PlaceType.Object, Tile.ironChestTile);
		tile_saplingTile = new TileItem(160, "树苗", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{7, 11}, 8, PlaceType.Object, Tile.saplingTile);
		tile_wheatSeedTile = new TileItem(161, "种子", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{6, 7}, 8, PlaceType.Object, Tile.wheat0Tile);
		tile_carrotSeedTile = new TileItem(162, "胡萝卜", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{7, 7}, 8, PlaceType.Object, Tile.carrot0Tile);
		tile_hayTile = new TileItem(163, "干草", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{0, 0}, 8, PlaceType.Object, Tile.hayTile);
		tile_mudTile = new TileItem(164, "泥块", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{1, 0}, 8, PlaceType.Tile, Tile.mudTile);
		tile_stoneTile = new TileItem(165, "石块", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{2, 0}, 8, PlaceType.Tile, Tile.stoneTile);
		tile_clayTile = new TileItem(166, "黏土块", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{3, 0}, 8, PlaceType.Tile, Tile.clayTile);
		tile_sandTile = new TileItem(167, "沙块", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{4, 0}, 8, PlaceType.Tile, Tile.sandTile);
		tile_dirtTile = new TileItem(168, "土块", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{5, 0}, 8, PlaceType.Tile, Tile.dirtTile);
		tile_brickWallTile = new TileItem(169, "砖墙", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{6, 0}, 8, PlaceType.Object, Tile.brickWallTile);
		tile_woodWallTile = new TileItem(170, "木墙", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{0, 1}, 8, PlaceType.Object, Tile.woodWallTile);
		tile_woodFloor = new TileItem(171, "木地板", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{1, 1}, 8, PlaceType.Tile, Tile.woodFloorTile);
		tile_stoneWallTile = new TileItem(172, "石墙", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{2, 1}, 8, PlaceType.Object, Tile.stoneWallTile);
		tile_stoneFloorTile = new TileItem(174, "石地板", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{3, 1}, 8, PlaceType.Tile, Tile.stoneFloorTile);
		greenTorch = new TileItem(175, " 绿色火炬", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{8, 0}, 16, PlaceType.Object, Tile.greenTorchTile);
		tile_bed = new TileItem(176, "床", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{1, 5}, 4, PlaceType.Object, Tile.bedTile);
		tile_chair = new TileItem(177, "椅", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{3, 5}, 4, PlaceType.Object, Tile.chairTile);
		// The placed tile is the closed door tile, so a newly placed door starts closed.
		tile_door = new TileItem(178, "们", Quality.普通, new ItemType[]{ItemType.placeable}, new int[]{8, 6}, 4, PlaceType.Object, Tile.doorClosedTile);
	}
	/** 注册物品，ID重复时打印提示*/
	public static void registerItem(Item item)
	{
		if(items.containsKey(item.id))
		{
			System.out.println("副本");
		}
		items.put(item.id, item);
	}
	/**
	 * Created after the static block, in textual order, so a registerItem call made from the
	 * static block would find this field still null. It stays empty until init() runs, and until
	 * then load() returns null for every id.
	 */
	private static IntMap<Item> items = new IntMap<Item>();
	/**
	 * Must be called after class initialisation and before any load(). Every id given out in this
	 * class is distinct, so a single call prints nothing. A second call would print the duplicate
	 * message once per item and re-put the same prototypes.
	 */
	public static void init()
	{
		//----------------物品注册----------------
		//----------资源----------//
		registerItem(torch);
		// Registration order only affects when the duplicate message would print; lookups go by
		// id, so this order does not have to match id order.
		registerItem(ore_coal);
		registerItem(ore_stone);
		registerItem(ore_dirt);
		registerItem(ore_silver);
		registerItem(ore_gem);
		registerItem(ore_gold);
		registerItem(ore_iron);
		registerItem(ore_copper);
		registerItem(bar_gold);
		registerItem(bar_iron);
		registerItem(bar_copper);
		registerItem(bar_silver);
		registerItem(r_woodLog);
		registerItem(r_woodPlank);
		registerItem(r_string);
		registerItem(r_egg);
		registerItem(r_feather);
		registerItem(r_skull);
		registerItem(r_bone);
		registerItem(bucket_empty);
		registerItem(bucket_full);
		registerItem(potion_empty);
		registerItem(r_chicken_cooked);
		registerItem(r_chicken_raw);
		registerItem(r_leather);
		registerItem(r_beef_cooked);
		registerItem(r_beef_raw);
		registerItem(r_fish_cooked);
		registerItem(r_fish_raw);
		registerItem(r_slime);
		registerItem(r_cloth);
		registerItem(r_book);
		registerItem(r_flint);
		registerItem(r_sand);
		
		//----------武器----------//
		registerItem(e_arrow);
		registerItem(e_shuriken);
		
		//----------食物----------//
		registerItem(r_berry);
		registerItem(r_bread);
		registerItem(r_wheat);
		
		//----------衣服----------//
		registerItem(armor_breast_leather);
		registerItem(armor_breast_copper);
		registerItem(armor_breast_iron);
		registerItem(armor_breast_gold);
		registerItem(armor_breast_gem);
		registerItem(armor_breast_gemStud);
		
		registerItem(armor_legs_leather);
		registerItem(armor_legs_copper);
		registerItem(armor_legs_iron);
		registerItem(armor_legs_gold);
		registerItem(armor_legs_gem);
		
		registerItem(armor_helm_leather);
		registerItem(armor_helm_copper);
		registerItem(armor_helm_iron);
		registerItem(armor_helm_gold);
		registerItem(armor_helm_gem);
		registerItem(armor_helm_gemStud);
		registerItem(armor_helm_shades);
		registerItem(armor_helm_topHat);
		registerItem(armor_helm_bandana);
		registerItem(armor_helm_explorer);
		registerItem(armor_helm_wizard);
		
		//----------工具----------//
		registerItem(tool_woodPick);
		registerItem(tool_woodSword);
		registerItem(tool_woodAxe);
		registerItem(tool_woodSpear);
		registerItem(tool_woodHoe);
		registerItem(tool_woodShovel);
		
		registerItem(tool_copperPick);
		registerItem(tool_copperSword);
		registerItem(tool_copperAxe);
		registerItem(tool_copperSpear);
		registerItem(tool_copperHoe);
		registerItem(tool_copperShovel);
		
		registerItem(tool_ironPick);
		registerItem(tool_ironSword);
		registerItem(tool_ironAxe);
		registerItem(tool_ironSpear);
		registerItem(tool_ironHoe);
		registerItem(tool_ironShovel);
		
		registerItem(tool_goldPick);
		registerItem(tool_goldSword);
		registerItem(tool_goldAxe);
		registerItem(tool_goldSpear);
		registerItem(tool_goldHoe);
		registerItem(tool_goldShovel);
		
		registerItem(tool_gemPick);
		registerItem(tool_gemSword);
		registerItem(tool_gemAxe);
		registerItem(tool_gemSpear);
		registerItem(tool_gemHoe);
		registerItem(tool_gemShovel);
		
		registerItem(tool_bow);
		registerItem(tool_fishingRod);
		registerItem(tool_laserGun);
		
		registerItem(tool_hammer);
		registerItem(tool_blueSword);
		registerItem(tool_bowBone);
		
		registerItem(tool_halberd);
		
		//----------放置物----------//
		registerItem(tile_workBench);
		registerItem(tile_bookcase);
		registerItem(tile_alchemy);
		registerItem(tile_anvil);
		registerItem(tile_oven);
		registerItem(tile_barrel);
		registerItem(tile_crate);
		registerItem(tile_furnace);
		registerItem(tile_woodChest);
		registerItem(tile_ironChest);
		
		registerItem(tile_saplingTile);
		registerItem(tile_wheatSeedTile);
		registerItem(tile_carrotSeedTile);
		registerItem(tile_hayTile);
		registerItem(tile_mudTile);
		registerItem(tile_stoneTile);
		registerItem(tile_clayTile);
		registerItem(tile_sandTile);
		registerItem(tile_dirtTile);
		
		registerItem(tile_brickWallTile);
		registerItem(tile_woodWallTile);
		registerItem(tile_woodFloor);
		registerItem(tile_stoneWallTile);
		registerItem(tile_stoneFloorTile);
		
		registerItem(greenTorch);
		
		//----------药水----------//
		registerItem(potion_health_small);
		registerItem(potion_health_greater);
		
		//----------家具----------//
		registerItem(tile_bed);
		registerItem(tile_chair);
		
		registerItem(r_talisman);
		
		registerItem(tool_staff);
		
		registerItem(tile_door);
		
		((ArmorItem)armor_breast_leather).armorValue = 1;
		((ArmorItem)armor_breast_copper).armorValue = 2;
		((ArmorItem)armor_breast_iron).armorValue = 3;
		((ArmorItem)armor_breast_gold).armorValue = 4;
		((ArmorItem)armor_breast_gem).armorValue = 5;
		((ArmorItem)armor_breast_gemStud).armorValue = 6;
		
		((ArmorItem)armor_legs_leather).armorValue = 1;
		((ArmorItem)armor_legs_copper).armorValue = 2;
		((ArmorItem)armor_legs_iron).armorValue = 3;
		((ArmorItem)armor_legs_gold).armorValue = 4;
		((ArmorItem)armor_legs_gem).armorValue = 5;
		
		((ArmorItem)armor_helm_leather).armorValue = 1;
		((ArmorItem)armor_helm_copper).armorValue = 2;
		((ArmorItem)armor_helm_iron).armorValue = 3;
		((ArmorItem)armor_helm_gold).armorValue = 4;
		((ArmorItem)armor_helm_gem).armorValue = 5;
		((ArmorItem)armor_helm_gemStud).armorValue = 6;
		((ArmorItem)armor_helm_shades).armorValue = 6;
		((ArmorItem)armor_helm_topHat).armorValue = 3;
		((ArmorItem)armor_helm_wizard).armorValue = 2;
		((ArmorItem)armor_helm_bandana).armorValue = 1;
		((ArmorItem)armor_helm_explorer).armorValue = 4;
	}
	/**
	 * Stores every argument by reference, so the types and cd arrays are shared with whoever
	 * passed them, and the description starts as the "" literal.
	 */
	public Item(int id, String name, Quality quality, ItemType[] types, int[] cd, int maxStack)
	{
		this.id = id;
		this.name = name;
		this.quality = quality;
		this.types = types;
		this.cd = cd;
		this.maxStack = maxStack;
		description = "";
	}
	/**
	 * Delegates first so all shared fields are set, then replaces the "" description with the one
	 * given.
	 */
	public Item(int id, String name, Quality quality, String description, ItemType[] types, int[] cd, int maxStack)
	{
		this(id, name, quality, types, cd, maxStack);
		this.description = description;
	}
	/**
	 * Empty in the base class; nothing here draws an item.
	 */
	public void render()
	{
		
	}
	/**
	 * 返回交互是否成功，不可消耗的物品总是返回true
	 * */
	public boolean interact(Creature creature, int tX, int tY, Level level) 
	{
		// The interface check is what makes the consumable path apply; the ItemType tags play no
		// part in it.
		if(this instanceof Consumable)
		{
			Consumable consumable = (Consumable)this;
			if(consumable.canConsume(creature, tX, tY))
			{
				consumable.consume(creature, tX, tY);
				return true;
			}
			return false;
		}
		return true;
	}
	/**
	 * Looks up the shared asset sheet as regions[row][column]. For cd {7, 0}, the torch, this is
	 * regions[0][7]; coordinates outside the sheet throw ArrayIndexOutOfBoundsException.
	 */
	public TextureRegion getTexture()
	{
		return Resources.getInstance().assetMap.getRegions()[cd[1]][cd[0]];
	}
	/**
	 * Copies this item's count. The copy is built with Item's own constructor and shares the types
	 * and cd arrays, while interactSpeed, origin and interactType take their defaults in the copy.
	 */
	public Item createInstance()
	{
		Item item = new Item(id, name, quality, description, types, cd, maxStack);
		item.count = this.count;
		return item;
	}
	/**
	 * Same as the no-argument copy, but the count is set to the value passed, with no check
	 * against maxStack or for zero or negative values.
	 */
	public Item createInstance(int count)
	{
		Item item = new Item(id, name, quality, description, types, cd, maxStack);
		item.count = count;
		return item;
	}
	/**
	 * Only the id decides equality, so a coal stack of 3 equals one of 16 and any copy equals its
	 * prototype; count and type are ignored.
	 */
	public boolean equals(Object obj)
	{
		if(obj instanceof Item)
		{
			Item item = (Item)obj;
			if(item.id == id) return true;
		}
		return false;
	}
	/**
	 * Fills the given table with name, category and optional description rows for the item passed
	 * in. The name colour, however, comes from this item's quality, not from the argument's.
	 */
	public void createInfoTable(Item item, Table table)
	{
		// A null item with a non-null table leaves an empty table; a null table makes the method a
		// no-op.
		if(table == null || item == null)
		{
			if(table != null) table.clear();
			return;
		}
		// Clearing first means repeated calls replace the panel instead of appending to it; top
		// and left pin the rows to the upper-left corner.
		table.clear();
		table.top();
		table.left();
			
		// The name uses the 30-point font and the quality colour, and the other rows use the
		// 24-point font.
		Label.LabelStyle nameStyle = new Label.LabelStyle();
		nameStyle.font = Resources.getInstance().tekton30;
		nameStyle.fontColor = quality.color;
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = Resources.getInstance().tekton24;
		// The count is shown only for stackable items, e.g. coal with count 5 reads 煤矿(5), while a
		// sword shows just its name.
		Label nameLabel = new Label(item.name + (item.maxStack>1?("(" + item.count + ")"):""), nameStyle);
		// The stack check comes first, so a stackable ArmorItem would still show 材料; 衣服 is reached
		// only when maxStack is 1.
		String typeString = "物品";
		if(item.maxStack > 1) typeString = "材料";
		else if(item instanceof ArmorItem) typeString = "衣服";
		Label typeLabel = new Label(typeString, style);
		Label desLabel = new Label(item.description, style);
		// Wrapping only takes effect with a fixed width, which the add call below gives as 350.
		desLabel.setWrap(true);
		table.add(nameLabel).padBottom(10).top().left();
		table.row();
		table.add(typeLabel).top().left();
		table.row();
		// The description row is skipped when the description is the "" literal or null, which
		// covers items built with the six-argument constructor.
		if(item.description == "" || item.description == null){}
		else table.add(desLabel).top().left().width(350);
		
	}
	/**
	 * The event receives a fresh copy with count 1, so changes made through the event do not alter
	 * this stack's count.
	 */
	public InteractEvent createInteractEvent(Creature creature)
	{
		return new ItemInteract(creature, this.createInstance(1));
	}
	
	public ItemType[] getTypes()
	{
		return types;
	}
	/**
	 * True only above 1: a maxStack of 1 (or less) means the item cannot stack.
	 */
	public boolean isStackable()
	{
		return maxStack > 1;
	}
	public float getInteractSpeed(){return interactSpeed;}
	public Humanoid.InteractType getInteractType(){return interactType;}
	public String getName() { return name; }
	public int getMaxStack(){return maxStack;}
	public Quality getQuality(){return quality;}
	
	/**
	 * Writes the id and count joined by a comma, e.g. 12 coal becomes "1,12"; load() reads this
	 * exact layout back.
	 */
	@Override
	public String save() 
	{
		return id + "," + count;
	}
	/**
	 * For display and logging, e.g. 木材:3; save data uses save(), not this.
	 */
	public String toString()
	{
		return name + ":" + count;
	}
	/**
	 * Splits on commas, takes field 0 as the id and field 1 as the count, then copies the
	 * registered prototype with that count, so "1,12" gives 12 coal. Non-numeric fields throw
	 * NumberFormatException, and a string with no comma throws ArrayIndexOutOfBoundsException.
	 */
	public static Item load(String saveData) 
	{
		String[] data = saveData.split(",");
		// The lookup depends on init() having run; the result is a base Item copy built by
		// createInstance(int).
		Item item = items.get(Integer.parseInt(data[0]));
		//未注册的ID返回null
		if(item != null) return item.createInstance(Integer.parseInt(data[1]));
		// Reached for any id missing from the registry, so callers must handle a null result.
		return null;
	}
}
