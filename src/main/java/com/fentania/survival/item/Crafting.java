/*
 * Holds the crafting catalogue. A lazily created singleton has one field per Recipe, each built
 * from a result item and a chain of addCost ingredients. An enum of crafting stations keeps recipe
 * lists that point at those fields. When CraftingType is first initialized, each constant's
 * constructor runs its own addRecipes, which calls getInstance(). That call builds the Crafting
 * object and every Recipe field, together with the Item values they read, before any station list
 * is filled. The same Recipe object can appear in more than one station list.
 */
package com.fentania.survival.item;

import com.badlogic.gdx.utils.Array;

/**
 * Recipes are instance fields, so callers reach them through getInstance(), and nothing in this
 * class rebuilds them after construction.
 */
public class Crafting {

	/**
	 * Null until the first getInstance() call, then set once and returned on every later call.
	 */
	private static Crafting instance;
	
	/**
	 * Creates the catalogue on first call. Because the enum constructors call this method, the
	 * first use of any CraftingType constant also creates it.
	 */
	public static Crafting getInstance() {
		if(instance == null){
			instance = new Crafting();
		}
		return instance;
	}
	
	/**
	 * Each constant is a station with a display name and its own recipe list. The constant bodies
	 * override addRecipes, which the shared constructor calls, so every list is complete as soon
	 * as the enum is initialized.
	 */
	public static enum CraftingType {
		
		/**
		 * The only station here that appends through recipes.add directly rather than addRecipe.
		 * Both append to the same Array, so the outcome is identical.
		 */
		player("Crafting"){
			
			@Override
			public void addRecipes()
			{
				// This is the same Recipe object the bench list holds, so any change to tile_torch
				// shows up at both stations.
				recipes.add(getInstance().tile_workBench);
				recipes.add(getInstance().tile_torch);
			}
			
		},
		/**
		 * Array keeps insertion order, so the order of these calls is the order in which anyone
		 * iterating recipes sees the bench entries.
		 */
		bench("Work Bench"){
			
			@Override
			public void addRecipes()
			{
				addRecipe(getInstance().tile_torch);
				addRecipe(getInstance().tile_greenTorch);
				addRecipe(getInstance().tool_woodPick);
				addRecipe(getInstance().tool_woodShovel);
				addRecipe(getInstance().tool_woodSword);
				addRecipe(getInstance().tool_woodAxe);
				addRecipe(getInstance().tool_woodSpear);
				addRecipe(getInstance().tool_woodHoe);
				addRecipe(getInstance().tool_bow);
				addRecipe(getInstance().tool_fishingRod);
				addRecipe(getInstance().tile_furnace);
				addRecipe(getInstance().tile_anvil);
				addRecipe(getInstance().tile_alchemy);
				addRecipe(getInstance().tile_oven);
				addRecipe(getInstance().tile_barrel);
				addRecipe(getInstance().tile_crate);
				addRecipe(getInstance().tile_bookcase);
				addRecipe(getInstance().tile_woodChest);
				addRecipe(getInstance().tile_ironChest);
				addRecipe(getInstance().tile_woodFloor);
				addRecipe(getInstance().tile_woodWall);
				addRecipe(getInstance().tile_stoneFloor);
				addRecipe(getInstance().tile_stoneWall);
				addRecipe(getInstance().tile_stoneTile);
				// The only station in this enum that lists the plank recipe. The bookcase, barrel,
				// crate, both chests, wood floor and wood wall, bed, chair and door all cost
				// planks.
				addRecipe(getInstance().r_woodPlank);
				addRecipe(getInstance().e_arrow);
				addRecipe(getInstance().armor_helm_leather);
				addRecipe(getInstance().armor_breast_leather);
				addRecipe(getInstance().armor_legs_leather);
				addRecipe(getInstance().r_book);
				addRecipe(getInstance().r_bucketEmpty);
				addRecipe(getInstance().tile_bed);
				addRecipe(getInstance().tile_chair);
				addRecipe(getInstance().tile_door);
			}
		},
		/**
		 * The copper, iron and gold tools and armor cost bars made by furnace recipes, while the
		 * gem items cost ore_gem directly.
		 */
		anvil("Anvil"){
			
			@Override
			public void addRecipes()
			{
				addRecipe(getInstance().tool_copperPick);
				addRecipe(getInstance().tool_copperAxe);
				addRecipe(getInstance().tool_copperHoe);
				addRecipe(getInstance().tool_copperSword);
				addRecipe(getInstance().tool_copperSpear);
				addRecipe(getInstance().tool_copperShovel);
				addRecipe(getInstance().tool_ironPick);
				addRecipe(getInstance().tool_ironAxe);
				addRecipe(getInstance().tool_ironHoe);
				addRecipe(getInstance().tool_ironSword);
				addRecipe(getInstance().tool_ironSpear);
				addRecipe(getInstance().tool_ironShovel);
				addRecipe(getInstance().tool_goldPick);
				addRecipe(getInstance().tool_goldAxe);
				addRecipe(getInstance().tool_goldHoe);
				addRecipe(getInstance().tool_goldSword);
				addRecipe(getInstance().tool_goldSpear);
				addRecipe(getInstance().tool_goldShovel);
				addRecipe(getInstance().tool_gemPick);
				addRecipe(getInstance().tool_gemAxe);
				addRecipe(getInstance().tool_gemHoe);
				addRecipe(getInstance().tool_gemSword);
				addRecipe(getInstance().tool_gemSpear);
				addRecipe(getInstance().tool_gemShovel);
				addRecipe(getInstance().armor_breast_copper);
				addRecipe(getInstance().armor_breast_iron);
				addRecipe(getInstance().armor_breast_gold);
				addRecipe(getInstance().armor_breast_gem);
				addRecipe(getInstance().armor_helm_copper);
				addRecipe(getInstance().armor_helm_iron);
				addRecipe(getInstance().armor_helm_gold);
				addRecipe(getInstance().armor_helm_gem);
				addRecipe(getInstance().armor_legs_copper);
				addRecipe(getInstance().armor_legs_iron);
				addRecipe(getInstance().armor_legs_gold);
				addRecipe(getInstance().armor_legs_gem);
			}
			
		},
		/**
		 * Each meat recipe pairs its raw item with coal; bread costs wheat alone.
		 */
		oven("Oven"){
			
			@Override
			public void addRecipes()
			{
				addRecipe(getInstance().r_beef_cooked);
				addRecipe(getInstance().r_chicken_cooked);
				addRecipe(getInstance().r_fish_cooked);
				addRecipe(getInstance().r_bread);
			}
			
		},
		/**
		 * Smelting station. Besides the three bars, it also holds the empty potion from sand and
		 * the brick wall.
		 */
		furnace("Furnace"){
			
			@Override
			public void addRecipes()
			{
				addRecipe(getInstance().bar_copper);
				addRecipe(getInstance().bar_iron);
				addRecipe(getInstance().bar_gold);
				addRecipe(getInstance().r_potionEmpty);
				addRecipe(getInstance().tile_brickWall);
			}
			
		},
		/**
		 * Its addRecipes adds nothing, so campfire.recipes stays an empty Array.
		 */
		campfire("Campfire"){
			
			@Override
			public void addRecipes()
			{
			}
			
		},
		/**
		 * The staff here is by far the most expensive recipe in the catalogue.
		 */
		alchemy("Alchemy") {
			
			@Override
			public void addRecipes() {
				addRecipe(getInstance().potion_health_greater);
				addRecipe(getInstance().potion_health_lesser);
				addRecipe(getInstance().tool_staff);
			}
		};
		
		/**
		 * Java runs the enum's field initializers before the constructor body, so this Array
		 * already exists when the constructor calls addRecipes. A static field would make every
		 * station share one list.
		 */
		public Array<Recipe> recipes =  new Array<Recipe>();
		
		/**
		 * Display label given by each constant, which differs from name(); for example, bench
		 * carries "Work Bench".
		 */
		public String name;
		
		/**
		 * Calling the overridable addRecipes from here works because the constant bodies declare
		 * no fields of their own that the overrides would read before those fields are set.
		 */
		private CraftingType(String name)
		{
			this.name = name;
			addRecipes();
		}
		
		/**
		 * Default is empty, so a constant without a body would end up with no recipes.
		 */
		public void addRecipes()
		{
		}
		
		/**
		 * Appends without a duplicate check, so passing the same Recipe twice lists it twice.
		 */
		protected void addRecipe(Recipe recipe)
		{
			recipes.add(recipe);
		}
	}
	
	/**
	 * Wood tools cost only logs: 3 for the sword and hoe, 4 for the shovel, axe and spear, and 5
	 * for the pick.
	 */
	public Recipe tool_woodPick = new Recipe(Item.tool_woodPick).addCost(Item.r_woodLog.createInstance(5));
	public Recipe tool_woodShovel = new Recipe(Item.tool_woodShovel).addCost(Item.r_woodLog.createInstance(4));
	public Recipe tool_woodSword = new Recipe(Item.tool_woodSword).addCost(Item.r_woodLog.createInstance(3));
	public Recipe tool_woodAxe = new Recipe(Item.tool_woodAxe).addCost(Item.r_woodLog.createInstance(4));
	public Recipe tool_woodSpear = new Recipe(Item.tool_woodSpear).addCost(Item.r_woodLog.createInstance(4));
	public Recipe tool_woodHoe = new Recipe(Item.tool_woodHoe).addCost(Item.r_woodLog.createInstance(3));
	
	/**
	 * Every metal tier uses 2 logs plus bars: 4 for the pick, 3 for the sword and axe, 2 for the
	 * spear and hoe. The shovel is the exception, costing 3 copper bars but 2 in the iron and gold
	 * tiers. If each bar craft yields one bar, the 4 copper bars of a pick take 4 × 5 = 20 copper
	 * ore.
	 */
	public Recipe tool_copperPick = new Recipe(Item.tool_copperPick).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_copper.createInstance(4));
	public Recipe tool_copperShovel = new Recipe(Item.tool_copperShovel).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_copper.createInstance(3));
	public Recipe tool_copperSword = new Recipe(Item.tool_copperSword).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_copper.createInstance(3));
	public Recipe tool_copperAxe = new Recipe(Item.tool_copperAxe).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_copper.createInstance(3));
	public Recipe tool_copperSpear = new Recipe(Item.tool_copperSpear).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_copper.createInstance(2));
	public Recipe tool_copperHoe = new Recipe(Item.tool_copperHoe).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_copper.createInstance(2));
	
	public Recipe tool_ironPick = new Recipe(Item.tool_ironPick).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_iron.createInstance(4));
	public Recipe tool_ironShovel = new Recipe(Item.tool_ironShovel).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_iron.createInstance(2));
	public Recipe tool_ironSword = new Recipe(Item.tool_ironSword).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_iron.createInstance(3));
	public Recipe tool_ironAxe = new Recipe(Item.tool_ironAxe).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_iron.createInstance(3));
	public Recipe tool_ironSpear = new Recipe(Item.tool_ironSpear).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_iron.createInstance(2));
	public Recipe tool_ironHoe = new Recipe(Item.tool_ironHoe).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_iron.createInstance(2));

	public Recipe tool_goldPick = new Recipe(Item.tool_goldPick).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_gold.createInstance(4));
	public Recipe tool_goldShovel = new Recipe(Item.tool_goldShovel).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_gold.createInstance(2));
	public Recipe tool_goldSword = new Recipe(Item.tool_goldSword).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_gold.createInstance(3));
	public Recipe tool_goldAxe = new Recipe(Item.tool_goldAxe).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_gold.createInstance(3));
	public Recipe tool_goldSpear = new Recipe(Item.tool_goldSpear).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_gold.createInstance(2));
	public Recipe tool_goldHoe = new Recipe(Item.tool_goldHoe).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.bar_gold.createInstance(2));

	/**
	 * The gem tier repeats the metal counts but pays in ore_gem, so no furnace step comes before
	 * it.
	 */
	public Recipe tool_gemPick = new Recipe(Item.tool_gemPick).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.ore_gem.createInstance(4));
	public Recipe tool_gemShovel = new Recipe(Item.tool_gemShovel).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.ore_gem.createInstance(2));
	public Recipe tool_gemSword = new Recipe(Item.tool_gemSword).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.ore_gem.createInstance(3));
	public Recipe tool_gemAxe = new Recipe(Item.tool_gemAxe).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.ore_gem.createInstance(3));
	public Recipe tool_gemSpear = new Recipe(Item.tool_gemSpear).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.ore_gem.createInstance(2));
	public Recipe tool_gemHoe = new Recipe(Item.tool_gemHoe).addCost(Item.r_woodLog.createInstance(2)).addCost(Item.ore_gem.createInstance(2));

	public Recipe tool_bow = new Recipe(Item.tool_bow).addCost(Item.r_woodLog.createInstance(2));
	public Recipe tool_fishingRod = new Recipe(Item.tool_fishingRod).addCost(Item.r_woodLog.createInstance(4));
	/**
	 * The talisman is passed as the Item itself, followed by 16 each of gold, iron and copper
	 * bars, bread and logs. If each bar craft yields one bar, the bars alone take 16 × 6 + 16 × 5
	 * + 16 × 5 = 256 ore.
	 */
	public Recipe tool_staff = new Recipe(Item.tool_staff).addCost(Item.r_talisman).addCost(Item.bar_gold.createInstance(16)).addCost(Item.bar_iron.createInstance(16)).addCost(Item.bar_copper.createInstance(16)).addCost(Item.r_bread.createInstance(16)).addCost(Item.r_woodLog.createInstance(16));
	
	/**
	 * The result is built with createInstance(2), while the coal cost is the shared Item object
	 * passed without createInstance.
	 */
	public Recipe tile_torch = new Recipe(Item.torch.createInstance(2)).addCost(Item.r_woodLog.createInstance(1)).addCost(Item.ore_coal);
	public Recipe tile_workBench = new Recipe(Item.tile_workBench).addCost(Item.r_woodLog.createInstance(4));
	public Recipe tile_anvil = new Recipe(Item.tile_anvil).addCost(Item.bar_iron.createInstance(4));
	/**
	 * The oven costs 4 torches. Taking the count passed to createInstance as the quantity, at 2
	 * torches per torch craft that is 2 crafts, or 2 logs and 2 coal entries, on top of its 10
	 * stone and 5 coal.
	 */
	public Recipe tile_oven = new Recipe(Item.tile_oven).addCost(Item.ore_stone.createInstance(10)).addCost(Item.torch.createInstance(4)).addCost(Item.ore_coal.createInstance(5));
	public Recipe tile_furnace = new Recipe(Item.tile_furnace).addCost(Item.ore_stone.createInstance(10)).addCost(Item.torch.createInstance(4));
	public Recipe tile_alchemy = new Recipe(Item.tile_alchemy).addCost(Item.r_woodLog.createInstance(4)).addCost(Item.potion_empty.createInstance(2));
	/**
	 * Taking createInstance counts as quantities, 12 planks at 4 per craft take 3 logs, and 6
	 * books at 2 per craft take 3 leather and 3 saplings.
	 */
	public Recipe tile_bookcase = new Recipe(Item.tile_bookcase).addCost(Item.r_woodPlank.createInstance(12)).addCost(Item.r_book.createInstance(6));
	public Recipe tile_barrel = new Recipe(Item.tile_barrel).addCost(Item.r_woodPlank.createInstance(8)).addCost(Item.bar_iron.createInstance(1));
	public Recipe tile_crate = new Recipe(Item.tile_crate).addCost(Item.r_woodPlank.createInstance(12));
	public Recipe tile_woodChest = new Recipe(Item.tile_woodChest).addCost(Item.r_woodPlank.createInstance(12));
	public Recipe tile_ironChest = new Recipe(Item.tile_ironChest).addCost(Item.r_woodPlank.createInstance(12)).addCost(Item.bar_iron.createInstance(3));
	public Recipe tile_stoneWall = new Recipe(Item.tile_stoneWallTile).addCost(Item.ore_stone.createInstance(4));
	public Recipe tile_stoneFloor = new Recipe(Item.tile_stoneFloorTile).addCost(Item.ore_stone.createInstance(4));
	public Recipe tile_woodWall = new Recipe(Item.tile_woodWallTile).addCost(Item.r_woodPlank.createInstance(8));
	public Recipe tile_woodFloor = new Recipe(Item.tile_woodFloor).addCost(Item.r_woodPlank.createInstance(8));
	/**
	 * Sand and slime are passed as the Item objects themselves, and only the stone has an explicit
	 * count of 4.
	 */
	public Recipe tile_brickWall = new Recipe(Item.tile_brickWallTile).addCost(Item.r_sand).addCost(Item.r_slime).addCost(Item.ore_stone.createInstance(4));
	public Recipe tile_stoneTile = new Recipe(Item.tile_stoneTile).addCost(Item.ore_stone.createInstance(4));
	public Recipe tile_greenTorch = new Recipe(Item.greenTorch).addCost(Item.r_slime);
	public Recipe tile_bed = new Recipe(Item.tile_bed).addCost(Item.r_woodLog.createInstance(4)).addCost(Item.r_woodPlank.createInstance(8)).addCost(Item.r_leather.createInstance(3));
	public Recipe tile_chair = new Recipe(Item.tile_chair).addCost(Item.r_woodLog.createInstance(4)).addCost(Item.r_woodPlank.createInstance(4));
	public Recipe tile_door = new Recipe(Item.tile_door).addCost(Item.r_woodLog.createInstance(6)).addCost(Item.r_woodPlank.createInstance(4));

	/**
	 * Copper and iron bars cost 5 ore each, and gold costs 6.
	 */
	public Recipe bar_copper = new Recipe(Item.bar_copper).addCost(Item.ore_copper.createInstance(5));
	public Recipe bar_iron = new Recipe(Item.bar_iron).addCost(Item.ore_iron.createInstance(5));
	public Recipe bar_gold = new Recipe(Item.bar_gold).addCost(Item.ore_gold.createInstance(6));
	
	/**
	 * This recipe and r_arrow both build arrows through createInstance(4) but charge different
	 * costs; this one takes 4 stone, a log and a feather.
	 */
	public Recipe e_arrow = new Recipe(Item.e_arrow.createInstance(4)).addCost(Item.ore_stone.createInstance(4)).addCost(Item.r_woodLog).addCost(Item.r_feather);
	
	public Recipe r_bucketEmpty = new Recipe(Item.bucket_empty).addCost(Item.r_woodPlank.createInstance(4));
	public Recipe r_potionEmpty = new Recipe(Item.potion_empty).addCost(Item.r_sand.createInstance(3));
	public Recipe r_chicken_cooked = new Recipe(Item.r_chicken_cooked).addCost(Item.r_chicken_raw).addCost(Item.ore_coal);
	public Recipe r_beef_cooked = new Recipe(Item.r_beef_cooked).addCost(Item.r_beef_raw).addCost(Item.ore_coal);
	public Recipe r_fish_cooked = new Recipe(Item.r_fish_cooked).addCost(Item.r_fish_raw).addCost(Item.ore_coal);
	public Recipe r_bread = new Recipe(Item.r_bread).addCost(Item.r_wheat.createInstance(3));
	public Recipe r_arrow = new Recipe(Item.e_arrow.createInstance(4)).addCost(Item.r_feather.createInstance(4)).addCost(Item.r_woodLog).addCost(Item.r_flint);
	public Recipe r_shuriken = new Recipe(Item.e_shuriken.createInstance(8)).addCost(Item.bar_iron);
	/**
	 * A single log is the cost, and the output is created with createInstance(4), which is the
	 * 4-planks-per-log ratio used in the bookcase example.
	 */
	public Recipe r_woodPlank = new Recipe(Item.r_woodPlank.createInstance(4)).addCost(Item.r_woodLog);
	/**
	 * The output is created with createInstance(2), and the cost is leather plus a sapling tile
	 * item.
	 */
	public Recipe r_book = new Recipe(Item.r_book.createInstance(2)).addCost(Item.r_leather).addCost(Item.tile_saplingTile);
	
	/**
	 * Both potions cost slime, and the greater one also needs 3 gold ore rather than bars.
	 */
	public Recipe potion_health_lesser = new Recipe(Item.potion_health_small).addCost(Item.r_slime.createInstance(3));
	public Recipe potion_health_greater = new Recipe(Item.potion_health_greater).addCost(Item.r_slime.createInstance(4)).addCost(Item.ore_gold.createInstance(3));
	
	/**
	 * Leather armor costs 2 leather for the chest and helm and 3 for the legs. Metal and gem chest
	 * and leg pieces cost 4 bars or gems each.
	 */
	public Recipe armor_breast_leather = new Recipe(Item.armor_breast_leather).addCost(Item.r_leather.createInstance(2));
	public Recipe armor_breast_copper = new Recipe(Item.armor_breast_copper).addCost(Item.bar_copper.createInstance(4));
	public Recipe armor_breast_iron = new Recipe(Item.armor_breast_iron).addCost(Item.bar_iron.createInstance(4));
	public Recipe armor_breast_gold = new Recipe(Item.armor_breast_gold).addCost(Item.bar_gold.createInstance(4));
	public Recipe armor_breast_gem = new Recipe(Item.armor_breast_gem).addCost(Item.ore_gem.createInstance(4));
	
	public Recipe armor_legs_leather = new Recipe(Item.armor_legs_leather).addCost(Item.r_leather.createInstance(3));
	public Recipe armor_legs_copper = new Recipe(Item.armor_legs_copper).addCost(Item.bar_copper.createInstance(4));
	public Recipe armor_legs_iron = new Recipe(Item.armor_legs_iron).addCost(Item.bar_iron.createInstance(4));
	public Recipe armor_legs_gold = new Recipe(Item.armor_legs_gold).addCost(Item.bar_gold.createInstance(4));
	public Recipe armor_legs_gem = new Recipe(Item.armor_legs_gem).addCost(Item.ore_gem.createInstance(4));

	/**
	 * Helms cost one less than the chest and legs of the same material, at 3 bars or gems, except
	 * that leather helms match the chest at 2.
	 */
	public Recipe armor_helm_leather = new Recipe(Item.armor_helm_leather).addCost(Item.r_leather.createInstance(2));
	public Recipe armor_helm_copper = new Recipe(Item.armor_helm_copper).addCost(Item.bar_copper.createInstance(3));
	public Recipe armor_helm_iron = new Recipe(Item.armor_helm_iron).addCost(Item.bar_iron.createInstance(3));
	public Recipe armor_helm_gold = new Recipe(Item.armor_helm_gold).addCost(Item.bar_gold.createInstance(3));
	public Recipe armor_helm_gem = new Recipe(Item.armor_helm_gem).addCost(Item.ore_gem.createInstance(3));
}
