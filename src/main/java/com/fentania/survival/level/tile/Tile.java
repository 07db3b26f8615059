/*
 * Defines the shared behaviour of every terrain tile and placed object, plus a static catalogue
 * holding one shared instance per id. A Tile holds no per-cell data: Level and Chunk store which
 * tile sits at each cell, together with its health and age, and pass coordinates into render,
 * tick, hit and the walk and touch callbacks. Hitting lowers the cell's health in the Chunk; at
 * zero, destroy puts in the level's base tile or clears the object, then drops loot. init must run
 * before getTile, because it builds the id map and links the ore groups.
 */
package com.fentania.survival.level.tile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Entity;
import com.fentania.survival.entity.ItemEntity;
import com.fentania.survival.entity.Player;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.entity.interact.TileInteract;
import com.fentania.survival.item.Crafting.CraftingType;
import com.fentania.survival.item.Item;
import com.fentania.survival.item.Item.ToolType;
import com.fentania.survival.item.Loot;
import com.fentania.survival.item.LootTable;
import com.fentania.survival.item.PlaceType;
import com.fentania.survival.item.ToolItem;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.OverWorldLevel;
import com.fentania.survival.level.WorldRenderer.ParticleType;
import com.fentania.survival.level.tile.object.ChestObject;
import com.fentania.survival.level.tile.object.SeedObject;
import com.fentania.survival.level.tile.object.TorchObject;
import com.fentania.survival.level.tile.object.UITile;
import com.fentania.survival.level.tile.tile.OreTile;
import com.fentania.survival.level.util.Interactable;
import com.fentania.survival.level.util.Saveable;
import com.fentania.survival.level.util.Touchable;
import com.fentania.survival.level.util.Walkable;
import com.fentania.survival.util.Resources;

public abstract class Tile implements Interactable, Saveable, Touchable, Walkable {
	
	/**
	 * Size of one cell in world units; the default collision box in getShape matches this 1 by 1
	 * size.
	 */
	public static final int WIDTH = 1, HEIGHT = 1;
	
	/**
	 * Lookup from id to shared instance used by getTile; it is null until init creates it, so
	 * getTile before init throws NullPointerException.
	 */
	private static IntMap<Tile> tiles;
	
	/**
	 * With no preferred tools and isInstantDestruct true, hit removes all remaining health at
	 * once, so any item clears this object in one blow.
	 */
	public static Tile hedgeTile = new TileObject(0, new int[] {0, 0}, false, true) {
		@Override
		public boolean isInstantDestruct() {return true;}

		public Tile createInstance(String args) {return hedgeTile;}
	};
	
	public static Tile hayTile = new TileObject(1, new int[] {0, 1}, false, true) {
		public boolean isInstantDestruct() {return true;}

		public Tile createInstance(String args) {return hayTile;}
	};
	
	public static Tile woodFloorTile = new Tile(2, new int[] {0, 2}, false, true) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().woodFloorTable;}

		public Tile createInstance(String args) {return woodFloorTile;}
	};
	public static Tile woodWallTile = new TileObject(3, new int[] {0, 3}, true, true) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().woodWallTable;}
		
		public Tile createInstance(String args) {return woodWallTile;}

		@Override
		public Shape getShape(int x, int y) {
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(0.5f, 0.5f);
			return shape;
		}
	};
	public static Tile stoneFloorTile = new Tile(4, new int[] {0, 4}, false, true) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().stoneFloorTable;}

		public Tile createInstance(String args) {return stoneFloorTile;}
	};
	
	public static Tile stoneWallTile = new TileObject(5, new int[] {0, 5}, true, true) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().stoneWallTable;}
		
		public Tile createInstance(String args) {return stoneWallTile;}

		@Override
		public Shape getShape(int x, int y) {
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(0.5f, 0.5f);
			return shape;
		}
	};
	
	public static Tile brickWallTile = new TileObject(6, new int[] {0, 6}, true, true) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().brickWallTable;}
		
		public Tile createInstance(String args) {return brickWallTile;}

		@Override
		public Shape getShape(int x, int y) {
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(0.5f, 0.5f);
			return shape;
		}
	};
	
	public static Tile grassTile = new Tile(7, new int[] {0, 7}, false, true) {
		@Override
		public void tick(Chunk chunk, int x, int y, int iX, int iY, Level level) {
			// Spreading runs only on level id 0, and only while the chunk's age value for this
			// cell is under 10.
			if(level.getId() == 0 && chunk.getObjectAge(iX, iY, true) < 10.0f) {
				int xS = x, yS = y;
				// Picks one axis at random, then an offset of -1, 0 or 1 along it
				// (MathUtils.random(int, int) is inclusive). Only the four edge neighbours or the
				// cell itself are tried; from (5,5), the x branch with +1 tests (6,5). Offset 0
				// lands on this grass cell, which then fails the dirt check below.
				if(MathUtils.randomBoolean()) {
					xS += MathUtils.random(-1, 1);
				} else {
					yS += MathUtils.random(-1, 1);
				}
				// The neighbour may lie in another chunk; a null chunk skips the spread.
				Chunk c = level.getChunkFromTile(xS, yS);
				if(c != null) {
					Tile tile = c.getObject(xS, yS, false);
					// Grass only takes over bare dirt that has no object on it; equals compares
					// ids.
					if(tile == null && c.getTile(xS, yS, false).equals(dirtTile)) {
						level.setTile(PlaceType.Tile, grassTile, xS, yS, false);
					}
				}
			}
		}
		
		@Override
		public LootTable getLootTable() {return Loot.getInstance().grassTable;}
		
		@Override
		public boolean shouldTick() {return true;}

		@Override
		public boolean canOverwrite() {return true;}

		@Override
		public ToolType[] getPreferredTools() {
			// Only a shovel deals tool damage in hit. Other items do nothing, because grass does
			// not allow blank interaction.
			return new ToolType[] {ToolType.shovel};
		}

		public Tile createInstance(String args) {return grassTile;}
	};
	
	/**
	 * With connections true, render and renderPreview take the texture row from the id, so cd {0,
	 * 0} is read by neither.
	 */
	public static Tile sandTile = new Tile(8, new int[] {0, 0}, false, true) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().sandTable;}

		public Tile createInstance(String args) {return sandTile;}

		@Override
		public ToolType[] getPreferredTools() {
			return new ToolType[] {ToolType.shovel};
		}
	};
	
	public static Tile waterTile = new Tile(9, new int[] {0, 0}, false, true) {
		@Override
		public boolean canSpawn() {return false;}
		
		@Override 
		public boolean supportsObject(TileObject object) {return false;}
		
		@Override
		public boolean canOverwrite() {return true;}
		
		@Override
		public Tile[] canBePlacedOn() {
			// Lists the only ground tiles water may be placed on: dirt or water.
			return new Tile[] {dirtTile, waterTile};
		}
		
		public Tile createInstance(String args) {return waterTile;}

		@Override
		public ToolType[] getPreferredTools() {
			// An empty but non-null array sends hit into the tool branch, where nothing matches
			// and blank interaction is off, so hitting water removes no health.
			return new ToolType[0];
		}
	};
	
	public static Tile dirtTile = new Tile(10, new int[] {0, 10}, false, true) {
		@Override
		public boolean canOverwrite() {return true;}
		
		public Tile createInstance(String args) {return dirtTile;}

		@Override
		public ToolType[] getPreferredTools() {
			return new ToolType[] {ToolType.shovel};
		}
	};
	
	public static Tile fertileDirtTile = new Tile(11, new int[] {0, 11}, false, true) {
		@Override
		public void enter(Entity e, Level level, int x, int y) {
			if(e instanceof Creature) {
				// random(15) returns 0 to 15 inclusive, so each creature entering has a 1 in 16
				// chance of turning this cell back into plain dirt.
				if(MathUtils.random(15) == 0) {
					level.setTile(PlaceType.Tile, dirtTile, x, y, true);
				}
			}
		}
		
		public Tile createInstance(String args) {return fertileDirtTile;}

		@Override
		public ToolType[] getPreferredTools() {
			return new ToolType[] {ToolType.shovel};
		}
	};
	
	/**
	 * init links each stone and mud variant to the other three of its group through addConnection.
	 */
	public static Tile stoneTile = new OreTile(12) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().stoneTable;}
		
		public Tile createInstance(String args) {return stoneTile;}
	}; 
	
	public static Tile stoneIronTile = new OreTile(13) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().stoneIronTable;}
		
		public Tile createInstance(String args) {return stoneIronTile;}
	}; 
	
	public static Tile stoneCopperTile = new OreTile(14) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().stoneCopperTable;}
		
		public Tile createInstance(String args) {return stoneCopperTile;}
	}; 
	
	public static Tile stoneGoldTile = new OreTile(15) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().stoneGoldTable;}
		
		public Tile createInstance(String args) {return stoneGoldTile;}
	}; 
	
	public static Tile mudTile = new OreTile(16) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().mudTable;}
		
		public Tile createInstance(String args) {return mudTile;}
	}; 
	
	public static Tile mudIronTile = new OreTile(17) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().mudIronTable;}
		
		public Tile createInstance(String args) {return mudIronTile;}
	}; 
	public static Tile mudCopperTile = new OreTile(18) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().mudCopperTable;}
		
		public Tile createInstance(String args) {return mudCopperTile;}
	}; 
	public static Tile mudGoldTile = new OreTile(19) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().mudGoldTable;}
		
		public Tile createInstance(String args) {return mudGoldTile;}
	}; 
	
	public static Tile clayTile = new Tile(20, new int[] {0, 20}, false, true) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().clayTable;}

		public Tile createInstance(String args) {return clayTile;}

		@Override
		public ToolType[] getPreferredTools() {
			return new ToolType[] {ToolType.shovel};
		}
	};
	
	public static Tile treeTile = new TileObject(26, new int[] {0, 15}, true, false) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().treeTable;}
		
		@Override
		public void render(Batch batch, int x, int y, int iX, int iY, Level level, Chunk chunk) {
			// Drawn one unit wide and two tall from the cell corner instead of from the terrain
			// map, so the image extends over the next cell in y.
			batch.draw(Resources.getInstance().treeTex, x, y, 1, 2);
		}
		
		@Override
		public void renderPreview(Batch batch, int x, int y) {
			batch.draw(Resources.getInstance().treeTex, x, y, 1, 2);
		}
		
		public Tile createInstance(String args) {return treeTile;}

		@Override
		public boolean canBlankInteract() {return true;}

		@Override
		public ToolType[] getPreferredTools() {
			return new ToolType[] {ToolType.axe};
		}
	};
	
	/**
	 * The work stations are UITile subclasses that differ mainly in the CraftingType they report;
	 * their images sit on terrain-map row 22.
	 */
	public static Tile workBenchTile = new UITile(27, new int[] {0, 22}, true, false) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().benchTable;}
		
		public Tile createInstance(String args) {return workBenchTile;}

		@Override
		public ToolType[] getPreferredTools() {
			return new ToolType[] {ToolType.axe, ToolType.pickaxe};
		}

		@Override
		public CraftingType getCraftingType() {
			return CraftingType.bench;
		}
	};
	
	public static Tile anvilTile = new UITile(28, new int[] {1, 22}, true, false) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().anvilTable;}
		
		public Tile createInstance(String args) {return anvilTile;}

		@Override
		public ToolType[] getPreferredTools() {
			return new ToolType[] {ToolType.pickaxe};
		}
		
		@Override
		public CraftingType getCraftingType() {
			return CraftingType.anvil;
		}
	};
	
	public static Tile ovenTile = new UITile(29, new int[] {2, 22}, true, false) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().ovenTable;}
		
		public Tile createInstance(String args) {return ovenTile;}

		@Override
		public ToolType[] getPreferredTools() {
			return new ToolType[] {ToolType.pickaxe};
		}
		
		@Override
		public CraftingType getCraftingType() {
			return CraftingType.oven;
		}
	};
	
	public static Tile furnaceTile = new UITile(30, new int[] {3, 22}, true, false) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().furnaceTable;}
		
		public Tile createInstance(String args) {return furnaceTile;}

		@Override
		public ToolType[] getPreferredTools() {
			return new ToolType[] {ToolType.pickaxe};
		}
		
		@Override
		public CraftingType getCraftingType() {
			return CraftingType.furnace;
		}
	};
	
	public static Tile alchemyTile = new UITile(31, new int[] {4, 22}, true, false) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().alchemyTable;}
		
		public Tile createInstance(String args) {return alchemyTile;}
		
		@Override
		public CraftingType getCraftingType() {
			return CraftingType.alchemy;
		}
	};
	
	public static Tile bookCaseTile = new TileObject(32, new int[] {8, 22}, true, false) {
		@Override 
		public LootTable getLootTable() {return Loot.getInstance().bookcaseTable;}
		
		public Tile createInstance(String args) {return bookCaseTile;}

		@Override
		public ToolType[] getPreferredTools() {
			return new ToolType[] {ToolType.axe};
		}
	};
	
	public static TileObject boneTile = new TileObject(33, new int[] {0, 23}, false, false) {
		@Override 
		public LootTable getLootTable() {return Loot.getInstance().boneTable;}
		
		public boolean isInstantDestruct() {return true;}
		
		public Tile createInstance(String args) {return boneTile;}

	};
	
	public static TileObject flowerTile = new TileObject(34, new int[] {1, 23}, false, false) {
		public boolean isInstantDestruct() {return true;}
		
		public Tile createInstance(String args) {return flowerTile;}
	};
	
	public static TileObject mushroomTile = new TileObject(35, new int[] {2, 23}, false, false) {
		public boolean isInstantDestruct() {return true;}
		
		public Tile createInstance(String args) {return mushroomTile;}
	};
	
	/**
	 * First wheat stage. getNextStage leads wheat0 to wheat1 to wheat2 and ends at wheat3, a plain
	 * object with the harvest loot table; the three seed stages drop the seed table. Only fertile
	 * dirt accepts this first stage.
	 */
	public static TileObject wheat0Tile = new SeedObject(36, new int[] {3, 23}, false, false, SeedObject.DEFAULT_MIN_AGE, SeedObject.DEFAULT_MAX_AGE) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().wheatSeedTable;}
		
		public Tile[] canBePlacedOn() {
			return new Tile[] {fertileDirtTile};
		}
		
		// The cast holds because wheat0Tile is built as a SeedObject, even though the field is
		// typed TileObject; the other seed stages rely on the same fact.
		public SeedObject createInstance(String args) {return (SeedObject) wheat0Tile;}

		@Override
		public SeedObject getNextStage() {
			return (SeedObject) wheat1Tile;
		}
	};
	
	public static TileObject wheat1Tile = new SeedObject(37, new int[] {4, 23}, false, false, SeedObject.DEFAULT_MIN_AGE, SeedObject.DEFAULT_MAX_AGE) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().wheatSeedTable;}
		
		public SeedObject createInstance(String args) {return (SeedObject) wheat1Tile;}

		@Override
		public SeedObject getNextStage() {
			return (SeedObject) wheat2Tile;
		}
	};
	
	public static TileObject wheat3Tile = new TileObject(38, new int[] {5, 23}, false, false) {
		@Override 
		public boolean isInstantDestruct() {return true;}
		
		@Override
		public LootTable getLootTable() {return Loot.getInstance().wheatTable;}
		
		public Tile createInstance(String args) {return wheat3Tile;}
	};
	
	public static TileObject carrot0Tile = new SeedObject(39, new int[] {6, 23}, false, false, SeedObject.DEFAULT_MIN_AGE, SeedObject.DEFAULT_MAX_AGE) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().carrotSeedTable;}
		
		public Tile getNextStage() {
			return carrot1Tile;
		}
		
		public SeedObject createInstance(String args) {return (SeedObject) carrot0Tile;}
	};
	
	public static TileObject carrot1Tile = new TileObject(40, new int[] {7, 23}, false, false) {
		public Tile createInstance(String args) {return carrot1Tile;}
	};
	
	public static TileObject saplingTile = new SeedObject(41, new int[] {8, 23}, false, false, SeedObject.DEFAULT_MIN_AGE, 120) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().saplingTable;}
		
		public SeedObject createInstance(String args) {return (SeedObject) saplingTile;}
		
		public Tile getNextStage() {
			return treeTile;
		}
	};
	
	public static TileObject boulderGreyTile = new TileObject(42, new int[] {11, 23}, true, false) {
		public LootTable getLootTable() {return Loot.getInstance().rockTable;}
		
		public Tile createInstance(String args) {return boulderGreyTile;}

		@Override
		public ToolType[] getPreferredTools() {
			return new ToolType[] {ToolType.pickaxe};
		}
	};
	
	public static TileObject boulderBrownTile = new TileObject(43, new int[] {12, 23}, true, false) {
		public LootTable getLootTable() {return Loot.getInstance().rockTable;}
		
		public Tile createInstance(String args) {return boulderBrownTile;}

		@Override
		public ToolType[] getPreferredTools() {
			return new ToolType[] {ToolType.pickaxe};
		}
	};
	
	public static TileObject bushBerry0Tile = new TileObject(44, new int[] {13, 23}, true, false) {
		@Override
		public boolean destroy(Level level, int x, int y, PlaceType type, boolean drops) {
			// super.destroy clears the object and drops berries, and the bush is then placed back
			// in the same cell. Picking berries therefore leaves a bush, whose next stage is this
			// berry bush again.
			super.destroy(level, x, y, type, drops);
			level.setTile(PlaceType.Object, bushTile, x, y, false);
			return true;
		}
		
		public LootTable getLootTable() {return Loot.getInstance().berryTable;}
		
		public boolean isInstantDestruct() {return true;}
		
		public Tile createInstance(String args) {return bushBerry0Tile;}
	};
	
	/**
	 * A solid seed object that one hit cannot clear; it reports bushBerry0Tile as its next stage.
	 */
	public static TileObject bushTile = new SeedObject(45, new int[] {14, 23}, true, false, SeedObject.DEFAULT_MIN_AGE, SeedObject.DEFAULT_MAX_AGE) {
		public boolean isInstantDestruct() {return false;}
		
		public SeedObject createInstance(String args) {return (SeedObject) bushTile;}
		
		public Tile getNextStage() {
			return bushBerry0Tile;
		}
	};
	
	public static TileObject bushBerry1Tile = new TileObject(46, new int[] {15, 23}, true, false) {
		public boolean isInstantDestruct() {return true;}
		
		public Tile createInstance(String args) {return bushBerry1Tile;}
	};
	
	public static TileObject wheat2Tile = new SeedObject(47, new int[] {2, 24}, false, false, SeedObject.DEFAULT_MIN_AGE, SeedObject.DEFAULT_MAX_AGE) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().wheatSeedTable;}
		
		public SeedObject createInstance(String args) {return (SeedObject) wheat2Tile;}
		
		public TileObject getNextStage() {
			return wheat3Tile;
		}
	};

	public static TileObject longGrassTile = new TileObject(48, new int[] {6, 24}, false, false) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().grassTable;}
		
		public boolean isInstantDestruct() {return true;}

		public Tile createInstance(String args) {return longGrassTile;}
	};
	
	public static TileObject woodLogTile = new TileObject(49, new int[] {7, 24}, true, false) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().woodLogTable;}
		
		public Tile createInstance(String args) {return woodLogTile;}
		
		public boolean isInstantDestruct() {return true;}
	};
	
	/**
	 * Colour passed as RGBA components; greenTorchTile below uses the same class with a green
	 * colour.
	 */
	public static Tile torchTile = new TorchObject(50, new int[] {10, 23}, false, new Color(1.0f, 0.85f, 0.0f, 0.45f));
	
	/**
	 * Chests, crates and barrels share ChestObject and differ by id, image, the two trailing
	 * numbers and loot table. None of them overrides createInstance here.
	 */
	public static Tile woodenChestTile = new ChestObject(51, new int[] {5, 22}, 4, 4) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().woodChestTable;}
	};
	
	public static Tile ironChestTile = new ChestObject(52, new int[] {9, 23}, 4, 5) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().ironChestTable;}
	};
	
	public static Tile crateTile = new ChestObject(53, new int[] {6, 22}, 4, 1) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().crateTable;}
	};
	
	public static Tile barrelTile = new ChestObject(54, new int[] {7, 22}, 4, 2) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().barrelTable;}
	};

	/**
	 * Registered under id 99, apart from the run of ids the other tiles use.
	 */
	public static Tile warpTile = new WarpTile(99, -1, -1, -1, -1, 0);
	
	public static Tile gemTile = new TileObject(55, new int[] {8, 24}, true, false) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().gemTable;}
		
		// Raises getHealth to 30 in place of the default 15.
		@Override
		public int getHealth() {return 30;}
		
		public Tile createInstance(String args) {return gemTile;}
	};
	
	public static Tile greenTorchTile = new TorchObject(56, new int[] {10, 24}, false, new Color(0.0f, 0.78f, 0.0f, 0.5f));
	
	public static Tile spikeTile = new Tile(57, new int[] {9, 24}, true, false) {
		@Override
		public void touchedBy(Entity e) {
			if(e instanceof Creature) {
				Creature creature = (Creature) e;
				// Deals 2 damage with no attacker to any Creature touching it; other entities are
				// ignored.
				creature.hit(null, 2);
			}
		}
		
		// Empty override: hitting spikes never lowers their health, so hit can never break them.
		@Override
		public void hit(Level level, Item item, int x, int y, PlaceType type) {
			
		}
		
		public Tile createInstance(String args) {return spikeTile;}
	};
	
	public static Tile bedTile = new UITile(58, new int[] {11, 22}, true, false) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().bedTable;}
		
		public Tile createInstance(String args) {return bedTile;}
		
		@Override
		public float getInteractSpeed() {return 0.5f;}
		
		@Override
		public void openUI(Creature creature, Level level, int x, int y) {
			// Using a bed sets the player's spawn to this level and cell and plays a sound; only
			// on the overworld does it also call sleep. Non-player creatures get no effect.
			if(creature instanceof Player) {
				Player player = (Player) creature;
				player.setSpawn(level.getId(), x, y);
				GdxGame.requestSoundPlay(Resources.getInstance().s_pop);
				if(level instanceof OverWorldLevel) {
					((OverWorldLevel)level).sleep();
				}
			}
		}

		@Override
		public void onDestroy(int x, int y, Level level, boolean particles) {
			super.onDestroy(x, y, level, particles);
			// Guards each link from level to the world's player. The spawn reset to (-1, -1, -1)
			// runs only when particles is true, which destroy always passes.
			if(level != null && level.getGameWorld() != null && level.getGameWorld().getPlayer() != null) {
				if(particles) {
					level.getGameWorld().getPlayer().setSpawn(-1, -1, -1);
				}
			}
		}

		// The bed reports no crafting type, and openUI is replaced entirely by the spawn and sleep
		// behaviour.
		@Override
		public CraftingType getCraftingType() {return null;}
	};
	
	public static Tile chairTile = new TileObject(59, new int[] {9, 22}, true, false) {
		@Override
		public LootTable getLootTable() {return Loot.getInstance().chairTable;}
		
		public Tile createInstance(String args) {return chairTile;}
	};
	
	/**
	 * The two door states name each other through these fields in their interaction callbacks.
	 * doorOpenTile is passed solid true but overrides isSolid to false.
	 */
	public static Tile doorClosedTile = new DoorClosedTile(60, new int[] {13, 22}, true, false);
	public static Tile doorOpenTile = new DoorOpenTile(61, new int[] {12, 22}, true, false);
	
	/**
	 * Default health returned by getHealth; the constructor that takes a health argument
	 * overwrites it.
	 */
	protected int health = 15;
	
	protected int id;
	protected int[] cd; //Terrain map column [0] and row [1]
	protected boolean solid, connections;
	/**
	 * Tiles this one reports as connected; contains compares with equals, so matching is by id.
	 */
	protected Array<Tile> connectsTo;
	
	/**
	 * Returns the tile to store for a cell. Each implementation in this catalogue returns its own
	 * shared instance and ignores args.
	 */
	public abstract Tile createInstance(String args);
	
	public Tile(int id, int[] cd, boolean solid, boolean connections) {
		this.id = id;
		this.cd = cd;
		this.solid = solid;
		this.connections = connections;
		 
		connectsTo = new Array<Tile>();
		// A connecting tile always connects to itself; init adds any further links.
		if(connections) connectsTo.add(this);
	}
	
	public Tile(int id) {
		// Shortcut that makes the tile solid and connecting and uses its id as the terrain-map row
		// in cd.
		this(id, new int[] {0, id}, true, true);
	}
	
	public Tile(int id, int[] cd, boolean solid, boolean connections, int health) {
		this(id, cd, solid, connections);
		this.health = health;
	}
	
	/**
	 * No-op by default; grassTile overrides it together with shouldTick.
	 */
	public void tick(Chunk chunk, int x, int y, int iX, int iY, Level level) {
		return;
	}
	
	public void render(Batch batch, int x, int y, int iX, int iY, Level level, Chunk chunk) {
		if(connections) {
			// Connecting tiles draw from terrain-map row id, at the column the chunk stores for
			// this cell in tileConnections, indexed by iY then iX.
			batch.draw(Resources.getInstance().terrainMap.getRegions()[id][chunk.tileConnections[iY][iX]], x, y, 1, 1);
		} else {
			// Non-connecting tiles draw the fixed cell named by cd, through getTileImage(int[]).
			batch.draw(getTileImage(cd), x, y, 1, 1);
		}
	}
	
	public void renderPreview(Batch batch, int x, int y) {
		if(connections) {
			// A preview has no neighbours, so connecting tiles show column 0, the value
			// getTileImage gives when no neighbour matches.
			batch.draw(Resources.getInstance().terrainMap.getRegions()[id][0], x, y, 1, 1);
		} else {
			batch.draw(Resources.getInstance().terrainMap.getRegions()[cd[1]][cd[0]], x, y, 1, 1);
		}
	}
	
	/**
	 * Builds a 4-bit neighbour mask from neighbours in this chunk that share this id: 1 for y-1, 2
	 * for x+1, 4 for y+1 and 8 for x-1, giving 0 to 15. Neighbours outside the chunk never count.
	 * Example: matches at y+1 and x-1 only give 4 + 8 = 12. Only ids are compared, not connectsTo.
	 */
	public int getTileImage(Level level, Chunk chunk, int x, int y, int cX, int cY) {
		int num = 0;
		if(y-1 >= 0 && chunk.getTile(x, y-1, true).id == id) num++;
		if(x+1 < Chunk.SIZE && chunk.getTile(x+1, y, true).id == id) num+=2;
		if(y+1 < Chunk.SIZE && chunk.getTile(x, y+1, true).id == id) num+=4;
		if(x-1 >= 0 && chunk.getTile(x-1, y, true).id == id) num+=8;
		return num;
	}

	
	
	//For Walkable
	
	@Override
	public void enter(Entity e, Level level, int x, int y) {
		
	}
	
	@Override
	public void exit(Entity e, Level level, int x, int y) {
		
	}
	
	@Override
	public void stepOn(Entity e, Level level, int x, int y) {
		
	}
	
	//For Interactable
	
	@Override
	public void onInteractStart(int id) {
		
	}

	@Override
	public void onInteractFinish(int id) {
		
	}

	@Override
	public void onInteractCancel(int id) {
		
	}

	@Override
	public float getInteractSpeed() {
		// Default pace passed to TileInteract; the doors and the bed use 0.5.
		return 0.01f;
	}

	@Override
	public boolean isInteractable() {
		return false;
	}
	
	@Override
	public void hit(Level level, Item item, int x, int y, PlaceType type) {
		// getPreferredTools decides the outcome. A matching tool deals its tool damage; otherwise
		// a blank-interactable tile loses 1. With no preferred tools at all, instant-destruct
		// tiles lose all remaining health and the rest lose 1.
		ToolType[] toolTypes = this.getPreferredTools();
		Chunk chunk = level.getChunkFromTile(x, y);
		// Null means any item works. A non-null array, even an empty one, limits full damage to
		// the listed tool types.
		if(toolTypes != null) {
			if(item instanceof ToolItem) {
				ToolItem tool = (ToolItem) item;
				boolean match = false;
				for (int i = 0; i < toolTypes.length; i++) {
					if(tool.getType() == toolTypes[i]) {
						match = true;
						break;
					}
				}
				if(match) {
					chunk.subtractHealth(x, y, false, type, tool.getToolDamage());
					level.spawnParticle(ParticleType.dustEffect, x + 0.5f, y + 0.5f);
					GdxGame.requestSoundPlay(Resources.getInstance().s_rockHit, 0.5f);
				} else if(canBlankInteract()) {
					chunk.subtractHealth(x, y, false, type, 1);
					level.spawnParticle(ParticleType.dustEffect, x + 0.5f, y + 0.5f);
					GdxGame.requestSoundPlay(Resources.getInstance().s_rockHit, 0.5f);
				}
			} else if(canBlankInteract()) {
				chunk.subtractHealth(x, y, false, type, 1);
				level.spawnParticle(ParticleType.dustEffect, x + 0.5f, y + 0.5f);
				GdxGame.requestSoundPlay(Resources.getInstance().s_rockHit, 0.5f);
			}
		} else if(isInstantDestruct()) {
			// Subtracting exactly the current health brings it to 0, which the check below turns
			// into destruction.
			chunk.subtractHealth(x, y, false, type, chunk.getHealth(x, y, false, type));
			level.spawnParticle(ParticleType.dustEffect, x + 0.5f, y + 0.5f);
			GdxGame.requestSoundPlay(Resources.getInstance().s_rockHit, 0.5f);
		} else {
			chunk.subtractHealth(x, y, false, type, 1);
			level.spawnParticle(ParticleType.dustEffect, x + 0.5f, y + 0.5f);
			GdxGame.requestSoundPlay(Resources.getInstance().s_rockHit, 0.5f);
		}
		// Runs after every branch, including those that dealt no damage; at 0 or below the tile is
		// destroyed with drops. Example: 3 health left and tool damage 5 gives -2, so destroy
		// runs.
		if(chunk.getHealth(x, y, false, type) <= 0) {
			this.destroy(level, x, y, type, true);
		}
	}

	@Override
	public boolean destroy(Level level, int x, int y, PlaceType type, boolean drops) {
		boolean destroyed = false;
		Chunk chunk = level.getChunkFromTile(x, y);
		// onDestroy runs before the cell is cleared and always with particles true, so overrides
		// such as the bed's still find this tile at the cell.
		this.onDestroy(x, y, level, true);
		switch (type) {
		case Tile:
			// A destroyed ground tile becomes the level's base tile rather than nothing; objects
			// are set to null.
			chunk.setTile(x, y, false, level.getBaseTile(), level, x, y);
			level.updateTile(x, y);
			if(drops) dropItems(level, x, y);
			destroyed = true;
			break;
			
		case Object:
			chunk.setObject(x, y, false, null, level, x, y);
			level.updateTile(x, y);
			if(drops) dropItems(level, x, y);
			destroyed = true;
			break;

		default:
			// Any other PlaceType is unexpected; with assertions off, nothing changes and false is
			// returned.
			assert false;
			break;
		}
		return destroyed;
	}
	
	public void dropItems(Level level, int x, int y) {
		Array<Item> loot = null;
		// Spawns each item from the list getRandomLootTable returns, at the cell centre; a null
		// table or a null list drops nothing.
		if(this.getLootTable() != null) loot = this.getLootTable().getRandomLootTable();
		if(loot != null) {
			for (Item item : loot) {
				ItemEntity.spawnItem(level, item, x + 0.5f, y + 0.5f);
			}
		}
	}
	
	public boolean connectsTo(Tile t) {
		// With identity false, Array.contains compares by equals, that is, by id.
		return this.connectsTo.contains(t, false);
	}
	
	@Override
	public InteractEvent createInteractEvent(Creature creature, Level level, int x, int y) {
		// Plain timed interaction paced by getInteractSpeed; the doors override this to add a
		// finish action.
		return new TileInteract(TILE_INTERACT, creature, level, this, x, y, this.getInteractSpeed());
	}
	
	public void onPlace(int x, int y, Level level) {
		
	}
	
	public void onDestroy(int x, int y, Level level, boolean particles) {
		// Spawns one dust particle at the cell centre when particles is true; overrides call super
		// to keep it.
		if(particles)
			level.spawnParticle(ParticleType.dustEffect, x + 0.5f, y + 0.5f);
	}
	
	//For Touchable
	
	@Override
	public void touchedBy(Entity touchedBy) {

	}
	
	@Override
	public void onContact(Touchable thisTouchable) {

	}
	
	//LootTable
	
	public LootTable getLootTable() {
		return null;
	}
	
	//Helper Methods
	
	@Override
	public boolean equals(Object o) {
		// Equality is by id alone, so subclasses with the same id count as equal; grassTile's dirt
		// check and connectsTo depend on this.
		if(o instanceof Tile) {
			Tile t = (Tile) o;
			if(t.id == this.id) {
				return true;
			}
		}
		return false;
	}
	
	public int getId() {
		return id;
	}
	
	public boolean isSolid() {
		return solid;
	}
	
	public boolean supportsObject() {
		// Both supportsObject variants read the solid field, not isSolid(); waterTile overrides
		// the TileObject variant to refuse every object.
		return !solid;
	}
	
	public boolean canOverwrite() {
		return false;
	}
	
	public ToolType[] getPreferredTools() {
		// Null means no tool preference; hit treats null and an empty array differently.
		return null;
	}
	
	public void addConnection(Tile... tiles) {
		for (Tile tile : tiles) {
			connectsTo.add(tile);
		}
	}
	
	public Tile[] canBePlacedOn() {
		// Null by default; waterTile and wheat0Tile override it with the tiles they may go on.
		return null;
	}

	public boolean supportsObject(TileObject object) {
		return !solid;
	}

	public boolean canSpawn() {return true;}

	public boolean shouldTick() {
		return false;
	}

	public Shape getShape(int x, int y) {
		// Each call allocates a new native PolygonShape, which the caller owns and must dispose.
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(0.5f, 0.5f);
		return shape;
	}
	
	public boolean isInstantDestruct() {
		return false;
	}

	public boolean canBlankInteract() {
		return false;
	}
	
	public int getHealth() {
		// Returns the health field unless overridden, as gemTile does.
		return health;
	}
	
	//Static Methods

	public static void init() {
		// Builds the id map and registers each shared instance; IntMap.put means a later tile with
		// an existing id replaces the earlier one.
		tiles = new IntMap<Tile>();
		
		registerTile(hedgeTile);
		
		registerTile(hayTile);
		
		registerTile(woodFloorTile);
		registerTile(woodWallTile);
		
		registerTile(stoneFloorTile);
		registerTile(stoneWallTile);
		registerTile(brickWallTile);
		
		registerTile(grassTile);
		registerTile(sandTile);
		registerTile(waterTile);
		registerTile(dirtTile);
		registerTile(fertileDirtTile);
		registerTile(stoneTile);
		registerTile(stoneIronTile);
		registerTile(stoneCopperTile);
		registerTile(stoneGoldTile);
		registerTile(mudTile);
		registerTile(mudIronTile);
		registerTile(mudCopperTile);
		registerTile(mudGoldTile);
		registerTile(clayTile);
		registerTile(treeTile);
		
		registerTile(workBenchTile);
		registerTile(anvilTile);
		registerTile(ovenTile);
		registerTile(furnaceTile);
		registerTile(alchemyTile);
		registerTile(bookCaseTile);
		
		registerTile(boneTile);
		registerTile(flowerTile);
		registerTile(mushroomTile);
		
		registerTile(wheat0Tile);
		registerTile(wheat1Tile);
		registerTile(wheat2Tile);
		registerTile(wheat3Tile);
		
		registerTile(carrot0Tile);
		registerTile(carrot1Tile);
		
		registerTile(saplingTile);
		
		registerTile(boulderGreyTile);
		registerTile(boulderBrownTile);
		
		registerTile(bushBerry0Tile);
		registerTile(bushTile);
		registerTile(bushBerry1Tile);
		
		registerTile(torchTile);
		registerTile(woodenChestTile);
		registerTile(ironChestTile);
		registerTile(crateTile);
		registerTile(barrelTile);
		
		registerTile(warpTile);
		
		registerTile(longGrassTile);
		registerTile(woodLogTile);
		
		registerTile(gemTile);
		
		registerTile(greenTorchTile);
		
		registerTile(spikeTile);
		
		registerTile(bedTile);
		registerTile(chairTile);
		
		registerTile(doorOpenTile);
		registerTile(doorClosedTile);
		
		//Ores
		stoneTile.addConnection(stoneIronTile, stoneCopperTile, stoneGoldTile);
		// With the stoneTile line above, each stone variant connects to the other three; the mud
		// group below follows the same pattern, and no link crosses groups.
		stoneIronTile.addConnection(stoneTile, stoneCopperTile, stoneGoldTile);
		stoneCopperTile.addConnection(stoneTile, stoneIronTile, stoneGoldTile);
		stoneGoldTile.addConnection(stoneTile, stoneIronTile, stoneCopperTile);
		
		mudTile.addConnection(mudIronTile, mudCopperTile, mudGoldTile);
		mudIronTile.addConnection(mudTile, mudCopperTile, mudGoldTile);
		mudCopperTile.addConnection(mudTile, mudIronTile, mudGoldTile);
		mudGoldTile.addConnection(mudTile, mudIronTile, mudCopperTile);
	}
	
	public static void registerTile(Tile tile) {
		// Keys by id with no duplicate check; the map must already exist, so this works only after
		// init has created it.
		tiles.put(tile.id, tile);
	}
	
	public String save() {
		// Serialises as the id and a colon with nothing after it.
		return id + ":";
	}

	public static TextureRegion getTileImage(int id, int connection) {
		// Region at row id and column connection, the same row-first indexing render uses.
		return Resources.getInstance().terrainMap.getRegions()[id][connection];
	}
	
	public static TextureRegion getTileImage(int[] id) {
		// Takes a cd-style pair and reads the row from index 1 and the column from index 0.
		return Resources.getInstance().terrainMap.getRegions()[id[1]][id[0]];
	}
	
	public static Tile getTile(int id, String args) {
		// Returns null for an unregistered id; otherwise whatever createInstance returns for args,
		// which in this catalogue is the shared instance.
		Tile tile = tiles.get(id);
		return tile != null ? tile.createInstance(args) : null;
	}
}
