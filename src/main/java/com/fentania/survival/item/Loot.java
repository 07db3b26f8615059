/*
 * Holds the named loot tables as public fields, built once by load and shared through the lazily
 * created singleton from getInstance. Each drop's chance is rolled independently, so one roll of a
 * table can yield several items, one, or nothing. Tables keep references to the static Item
 * definitions, and LootTable copies an item only when its drop succeeds. Tables built with no
 * drops always yield an empty result.
 */
package com.fentania.survival.item;

public class Loot {
	public LootTable grassTable;
	public LootTable sandTable;
	public LootTable stoneTable;
	public LootTable stoneFloorTable;
	public LootTable stoneIronTable;
	public LootTable stoneCopperTable;
	public LootTable stoneGoldTable;
	public LootTable woodLogTable;
	public LootTable woodFloorTable;
	public LootTable benchTable;
	public LootTable torchTable;
	public LootTable greenTorchTable;
	
	public LootTable slimeTable;
	public LootTable chestLoot_0;
	public LootTable rockTable;
	
	public LootTable brickWallTable;
	public LootTable stoneWallTable;
	public LootTable woodWallTable;

	public LootTable furnaceTable;
	public LootTable woodChestTable;
	public LootTable crateTable;
	public LootTable barrelTable;
	public LootTable bookcaseTable;
	public LootTable bushTable;
	public LootTable treeTable;
	public LootTable carrotTable;
	public LootTable carrotSeedTable;
	public LootTable wheatTable;
	public LootTable wheatSeedTable;
	public LootTable berryTable;
	public LootTable bushBerryTable;
	public LootTable bedTable;
	public LootTable chairTable;
	public LootTable doorTable;
	public LootTable campfireTable;
	public LootTable boneTable;
	public LootTable cowTable;
	public LootTable pigTable;
	public LootTable chickenTable;
	public LootTable zombieTable;
	public LootTable wizardTable;
	public LootTable fishingTable;
	public LootTable saplingTable;
	public LootTable clayTable;
	public LootTable mudTable;
	public LootTable mudIronTable;
	public LootTable mudCopperTable;
	public LootTable mudGoldTable;
	public LootTable gemTable;
	public LootTable ironChestTable;
	public LootTable ovenTable;
	public LootTable anvilTable;
	public LootTable mushroomTable;
	public LootTable alchemyTable;


	private static Loot loot;
	
	/**
	 * Assigns the tables. The one-argument LootTable constructor gives a drop with chance 1 and
	 * amount 1, so that item always drops exactly once.
	 */
	public void load()
	{
		woodFloorTable = new LootTable(Item.tile_woodFloor);
		woodWallTable = new LootTable(Item.tile_woodWallTile);
		stoneFloorTable = new LootTable(Item.tile_stoneFloorTile);
		stoneWallTable = new LootTable(Item.tile_stoneWallTile);
		brickWallTable = new LootTable(Item.tile_brickWallTile);
		// Grass yields a wheat seed only half the time, since the drop chance is 0.5.
		grassTable = new LootTable(Item.tile_wheatSeedTile, 0.5f);
		sandTable = new LootTable(Item.r_sand);
		
		// Stone always gives 1 to 3 stone and, in 37.5% of rolls, 1 to 2 coal on top.
		stoneTable = new LootTable()
				.addDrop(Item.ore_stone, 1f, 1, 3)
				.addDrop(Item.ore_coal, 0.375f, 1, 2);
		// Ore-bearing stone always gives exactly one stone plus 1 to 3 of its ore, because both
		// chances are 1.
		stoneIronTable = new LootTable()
				.addDrop(Item.ore_stone, 1f, 1, 1)
				.addDrop(Item.ore_iron, 1f, 1, 3);
		stoneCopperTable = new LootTable()
				.addDrop(Item.ore_stone, 1f, 1, 1)
				.addDrop(Item.ore_copper, 1f, 1, 3);
		stoneGoldTable = new LootTable()
				.addDrop(Item.ore_stone, 1f, 1, 1)
				.addDrop(Item.ore_gold, 1f, 1, 3);
		
		mudTable = new LootTable(Item.tile_mudTile);
		mudIronTable = new LootTable()
				.addDrop(Item.tile_mudTile, 1f, 1, 1)
				.addDrop(Item.ore_iron, 1f, 1, 3);
		mudCopperTable = new LootTable()
				.addDrop(Item.tile_mudTile, 1f, 1, 1)
				.addDrop(Item.ore_copper, 1f, 1, 3);
		mudGoldTable = new LootTable()
				.addDrop(Item.tile_mudTile, 1f, 1, 1)
				.addDrop(Item.ore_gold, 1f, 1, 3);
		clayTable = new LootTable(Item.tile_clayTile);
		
		// Trees always drop 2 to 4 logs, and give 1 to 2 saplings in three rolls out of four.
		treeTable = new LootTable()
				.addDrop(Item.r_woodLog, 1f, 2, 4)
				.addDrop(Item.tile_saplingTile, 0.75f, 1, 2);
		woodLogTable = new LootTable(Item.r_woodLog);
		benchTable = new LootTable(Item.tile_workBench);
		anvilTable = new LootTable(Item.tile_anvil);
		ovenTable = new LootTable(Item.tile_oven);

		furnaceTable = new LootTable(Item.tile_furnace);
		woodChestTable = new LootTable(Item.tile_woodChest);
		crateTable = new LootTable(Item.tile_crate);
		barrelTable = new LootTable(Item.tile_barrel);
		bookcaseTable = new LootTable(Item.tile_bookcase);
		alchemyTable = new LootTable(Item.tile_alchemy);

		// Built with no drops, so rolling this table returns an empty array.
		campfireTable = new LootTable();
		boneTable = new LootTable(Item.r_bone);
		mushroomTable = new LootTable();

		wheatSeedTable = new LootTable(Item.tile_wheatSeedTile);
		// Harvested wheat always returns both 2 to 4 wheat and 2 to 3 wheat seeds.
		wheatTable = new LootTable()
				.addDrop(Item.r_wheat, 1f, 2, 4)
				.addDrop(Item.tile_wheatSeedTile, 1f, 2, 3);
		carrotSeedTable = new LootTable(Item.tile_carrotSeedTile);
		carrotTable = new LootTable();
		saplingTable = new LootTable(Item.tile_saplingTile);
		
		ironChestTable = new LootTable(Item.tile_ironChest);
		torchTable = new LootTable(Item.torch);
		greenTorchTable = new LootTable(Item.greenTorch);
		
		rockTable = new LootTable()
				.addDrop(Item.ore_stone, 1f, 1, 2)
				.addDrop(Item.ore_coal, 1f, 1, 2);
		
		bushTable = new LootTable();
		berryTable = new LootTable().addDrop(Item.r_berry, 1f, 1, 5);
		
		bedTable = new LootTable(Item.tile_bed);
		chairTable = new LootTable(Item.tile_chair);
		doorTable = new LootTable(Item.tile_door);
		
		// Cows always drop one raw beef; leather, 1 to 3 pieces, comes half the time.
		cowTable = new LootTable()
				.addDrop(Item.r_beef_raw, 1f, 1, 1)
				.addDrop(Item.r_leather, 0.5f, 1, 3);
		chickenTable = new LootTable()
				.addDrop(Item.r_feather, 1f, 2, 5)
				.addDrop(Item.r_chicken_raw, 1f, 1, 1);
		
		// Each zombie drop is rolled separately: cooked beef at 10%, a bow at 10%, arrows at 30%
		// and leather at 40%. About a third of kills yield nothing (0.9 × 0.9 × 0.7 × 0.6 ≈ 0.34).
		zombieTable = new LootTable()
				.addDrop(Item.r_beef_cooked, 0.1f, 1, 1)
				.addDrop(Item.tool_bow, 0.1f)
				.addDrop(Item.e_arrow, 0.3f, 1, 3)
				.addDrop(Item.r_leather, 0.4f, 1, 2);
		// All four wizard drops have chance 1, and Math.random() is below 1, so every roll returns
		// all four tools.
		wizardTable = new LootTable()
				.addDrop(Item.tool_blueSword, 1f)
				.addDrop(Item.tool_halberd, 1f)
				.addDrop(Item.tool_hammer, 1f)
				.addDrop(Item.tool_bowBone, 1f);
		
		slimeTable = new LootTable()
				.addDrop(Item.r_slime, 1f, 1, 3)
				.addDrop(Item.ore_coal, 0.8f, 1, 3)
				.addDrop(Item.armor_helm_topHat, 0.1f, 1, 1)
				.addDrop(Item.potion_empty, 0.3f, 1, 1)
				.addDrop(Item.r_fish_raw, 0.4f, 1, 2);
		
		// Fishing rolls every entry independently, so one catch may include several items or none.
		// Each two-argument drop gives a single item.
		fishingTable = new LootTable()
				.addDrop(Item.r_fish_raw, 0.75f)
				.addDrop(Item.r_cloth, 0.1f)
				.addDrop(Item.ore_gem, 0.01f)
				.addDrop(Item.potion_empty, 0.1f)
				.addDrop(Item.bucket_empty, 0.1f)
				.addDrop(Item.armor_breast_leather, 0.1f)
				.addDrop(Item.armor_legs_leather, 0.1f)
				.addDrop(Item.armor_helm_leather, 0.1f);
		
		// Chest loot always includes 1 to 3 logs; the other entries are independent chances.
		chestLoot_0 = new LootTable()
				.addDrop(Item.bar_iron, 0.75f, 1, 4)
				.addDrop(Item.armor_helm_bandana, 0.1f, 1, 1)
				.addDrop(Item.r_woodLog, 1f, 1, 3)
				.addDrop(Item.r_bone, 0.75f, 1, 3)
				.addDrop(Item.bar_gold, 0.05f, 1, 2)
				.addDrop(Item.r_beef_cooked, 0.05f, 1, 2);
				
		gemTable = new LootTable(Item.ore_gem);
	}
	
	/**
	 * Creates and loads the instance on the first call and returns the same object afterwards, so
	 * load runs only once.
	 */
	public static Loot getInstance()
	{
		if(loot == null)
		{
			loot = new Loot();
			loot.load();
		}
		return loot;
		
	}
}
