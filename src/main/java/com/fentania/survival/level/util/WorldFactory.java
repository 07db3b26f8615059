/*
 * Saves and loads a game world on libGDX local storage under PATH, with one folder per world
 * holding the world settings, the player state, and a folder per level with its settings plus
 * block, chunk and entity files. World, level and player settings are written as XML. On load,
 * when the XML file is absent, the older line-based file is parsed, rewritten as XML, and the load
 * is retried so it goes through the XML reader. Map data uses its own text format: blocks bundle
 * chunks separated by '$' and '*', and chunks store one line of ';'-terminated tile cells per row
 * plus a ';'-separated entity list. Callers reach it through the lazily created shared instance
 * from getInstance.
 */
package com.fentania.survival.level.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.badlogic.gdx.utils.SerializationException;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Entity;
import com.fentania.survival.entity.ItemEntity;
import com.fentania.survival.item.ArmorItem;
import com.fentania.survival.item.Item;
import com.fentania.survival.level.Block;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.GameWorld;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileObject;
import com.fentania.survival.level.type.OverWorldType;

import java.io.IOException;

public class WorldFactory
{
	/**
	 * Base directory, relative to local storage, under which each world gets a folder named after
	 * it; every path built in this class starts here.
	 */
	public static final String PATH = "bin/data/worlds/";
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static WorldFactory instance;
	private Array<String> splitter = new Array<String>();

	/**
	 * All three parameter objects are taken before any file is written; the files are then written
	 * in the order player, world, current level settings, and the current level is asked to save
	 * its own data last.
	 */
	public void saveWorld(GameWorld world)
	{
		WorldParameters wP = world.createParameters();
		LevelParameters lP = world.getCurrentLevel().createParameters();
		PlayerParameters pP = world.getPlayer().createParameters();

		this.savePlayerParameters(world, pP);
		this.saveWorldParameters(wP);
		this.saveLevelParameters(world, world.getCurrentLevel().getId(), lP);
		
		world.getCurrentLevel().saveAll();
	}
	
	/**
	 * Builds a fresh world on disk: world settings with both level ids at 0, an overworld level
	 * added through the GameWorld, and a player with health and hunger of 20 and empty inventory
	 * and armor arrays sized by their game constants.
	 */
	public void createWorld(String name, int size)
	{
		WorldParameters wP = new WorldParameters();
		wP.name = name;
		wP.size = size;
		wP.lastLevelId = 0;
		wP.nextLevelId = 0;
		
		PlayerParameters pP = new PlayerParameters();
		pP.levelId = 0;
		pP.x = -1.0f;
		pP.y = -1.0f;
		pP.health = 20;
		pP.hunger = 20;
		pP.score = 0;
		pP.inventory = new Item[Creature.INVENTORY_SIZE];
		pP.armor = new ArmorItem[ArmorItem.SIZE];
		
		GameWorld world = new GameWorld(wP);
		
		LevelParameters lP = world.addLevel(new OverWorldType(), 8, 0, null, 0);
		
		// The player starts on the new level's spawn point and also records it as the respawn
		// point, with spawn level id 0.
		pP.x = lP.spawnX;
		pP.y = lP.spawnY;
		pP.spawnX = lP.spawnX;
		pP.spawnY = lP.spawnY;
		pP.spawnId = 0;

		// World and player settings are written only after the level exists, so the player file
		// holds that level's spawn.
		this.saveWorldParameters(world);
		this.savePlayerParameters(world, pP);
	}

	public void saveWorldParameters(GameWorld world)
	{
		this.saveWorldParameters(world.createParameters());
	}

	public void saveWorldParameters(WorldParameters params)
	{
		this.xmlSaveWorldParameters(params);
	}
	
	@Deprecated
	public void saveWorldParametersOld(WorldParameters params)
	{
		// Legacy layout read back by the .ssw branch of loadWorldParameters: one value per line in
		// the order name, size, lastLevelId, nextLevelId, alive.
		String text = params.name + "\n" + params.size + "\n" + params.lastLevelId + "\n" + params.nextLevelId + "\n" + params.alive + "\n";
		Gdx.files.local(PATH + params.name + "/" + params.name + ".ssw").writeString(text, false);
	}
	
	private void xmlSaveWorldParameters(WorldParameters params)
	{
		// Overwrites PATH/<name>/<name>.xml with a single World element carrying every field as an
		// attribute; an IOException is printed and not passed on, so callers cannot tell the save
		// failed.
		FileHandle file = Gdx.files.local(PATH + params.name + "/" + params.name + ".xml");
		XmlWriter writer = new XmlWriter(file.writer(false));
		
		try
		{
			//<World>
			writer.element("World");
				//Params
				writer.attribute("name", params.name);
				writer.attribute("size", params.size);
				writer.attribute("lastLevelId", params.lastLevelId);
				writer.attribute("nextLevelId", params.nextLevelId);
				writer.attribute("alive", params.alive);
			//</World>
			writer.pop();
			
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public GameWorld loadWorld(String name)
	{
		return new GameWorld(this.loadWorldParameters(name));
	}

	public WorldParameters loadWorldParameters(String name)
	{
		String dir = PATH + name + "/";
		FileHandle xmlFile = Gdx.files.local(dir + name + ".xml");
		
		// After conversion the XML file exists, so the recursive call takes the XML branch; the
		// .ssw file is left in place.
		if(!xmlFile.exists())
		{
			// Convert the legacy .ssw file to XML, then load that
			FileHandle worldFile = Gdx.files.local(dir + name + ".ssw");
			// Splitting on an optional '\r' lets files with either line ending parse the same.
			String[] lines = worldFile.readString().split("\r?\n");
			WorldParameters params = new WorldParameters();
			params.name = lines[0];
			params.size = Integer.parseInt(lines[1]);
			params.lastLevelId = Integer.parseInt(lines[2]);
			params.nextLevelId = Integer.parseInt(lines[3]);
			params.alive = Boolean.parseBoolean(lines[4]);
			
			this.xmlSaveWorldParameters(params);
			
			return this.loadWorldParameters(name);
		}
		
		return this.xmlLoadWorldParameters(name);
	}
	
	public WorldParameters xmlLoadWorldParameters(String name)
	{
		FileHandle file = Gdx.files.local(PATH + name + "/" + name + ".xml");
		XmlReader reader = new XmlReader();
		WorldParameters params = new WorldParameters();
		try
		{
			XmlReader.Element root = reader.parse(file);
			
			// Missing attributes fall back to these defaults. If parsing fails, the
			// constructor values come back instead: empty name, zeros, alive false.
			params.name = root.get("name", "noName");
			params.size = root.getInt("size", 0);
			params.lastLevelId = root.getInt("lastLevelId", 0);
			params.nextLevelId = root.getInt("nextLevelId", 1);
			params.alive = root.getBoolean("alive", true);
		}
		catch (SerializationException e)
		{
			e.printStackTrace();
		}

		return params;
	}
	
	public void saveLevelParameters(GameWorld world, Level level)
	{
		this.saveLevelParameters(world, level.getId(), level.createParameters());
	}

	public void saveLevelParameters(GameWorld world, int levelId, LevelParameters params)
	{
		this.xmlSaveLevelParameters(world, levelId, params);
	}
	
	@Deprecated
	public void saveLevelParametersOld(GameWorld world, int levelId, LevelParameters params)
	{
		String file = PATH + world.getName() + "/" + levelId + "/" + levelId + ".ssl";
		String text = params.width + "." + params.height + "\n" + params.spawnX + "." + params.spawnY + "\n" + params.levelTime + "\n" + params.type + "\n" + params.dayTime + "\n" + params.sunTime + "\n" + params.depth + "\n" + params.args + "\n";
		Gdx.files.local(file).writeString(text, false);
	}
	
	private void xmlSaveLevelParameters(GameWorld world, int levelId, LevelParameters params)
	{
		// Writes PATH/<world>/<levelId>/<levelId>.xml with type, depth and args on the Level
		// element, and size, spawn and time in the child elements Size, Spawn and Time that
		// xmlLoadLevelParameters looks up by name. Each child is popped before the next opens, so
		// they are siblings, not nested.
		FileHandle file = Gdx.files.local(PATH + world.getName() + "/" + levelId + "/" + levelId + ".xml");
		XmlWriter writer = new XmlWriter(file.writer(false));
		
		try
		{
			//<Level>
			writer.element("Level");
				
				//Params
				writer.attribute("type", params.type);
				writer.attribute("depth", params.depth);
				writer.attribute("args", params.args);

				//<Size>
				writer.element("Size");
					writer.attribute("width", params.width);
					writer.attribute("height", params.height);
				writer.pop();
				//</Size>

				//<Spawn>
				writer.element("Spawn");
					writer.attribute("x", params.spawnX);
					writer.attribute("y", params.spawnY);
				writer.pop();
				//</Spawn>

				//<Time>
				writer.element("Time");
					writer.attribute("dayTime", params.dayTime);
					writer.attribute("sunTime", params.sunTime);
					writer.attribute("levelTime", params.levelTime);
				writer.pop();
				//</Time>
				
			//</Level>
			writer.pop();
			
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Each child element is optional: when Size, Spawn or Time is missing, its fields keep
	 * whatever the new LevelParameters holds. Spawn coordinates are read as ints and times as
	 * floats.
	 */
	public LevelParameters xmlLoadLevelParameters(GameWorld world, int levelId)
	{
		FileHandle file = Gdx.files.local(PATH + world.getName() + "/" + levelId + "/" + levelId + ".xml");
		XmlReader reader = new XmlReader();
		LevelParameters params = new LevelParameters();
		
		try
		{
			XmlReader.Element root = reader.parse(file);
			
			XmlReader.Element size = root.getChildByName("Size");
			XmlReader.Element spawn = root.getChildByName("Spawn");
			XmlReader.Element time = root.getChildByName("Time");
			
			params.type = root.getInt("type", 0);
			params.depth = root.getInt("depth", 0);
			params.args = root.get("args", "");

			if(size != null)
			{
				params.width = size.getInt("width", 0);
				params.height = size.getInt("height", 0);
			}
			if(spawn != null)
			{
				params.spawnX = spawn.getInt("x", 0);
				params.spawnY = spawn.getInt("y", 0);
			}
			if(time != null)
			{
				params.dayTime = time.getFloat("dayTime", 0.0f);
				params.sunTime = time.getFloat("sunTime", 0.0f);
				params.levelTime = time.getFloat("levelTime", 0.0f);
			}
		}
		catch (SerializationException e)
		{
			e.printStackTrace();
		}

		return params;
	}
	
	/**
	 * True when the level's folder exists, whether or not its settings file is inside it.
	 */
	public boolean levelExists(GameWorld world, int levelId)
	{
		String file = PATH + world.getName() + "/" + levelId;
		return Gdx.files.local(file).exists();
	}

	/**
	 * Same convert-then-retry pattern as loadWorldParameters, here for
	 * PATH/<world>/<levelId>/<levelId>.ssl.
	 */
	public LevelParameters loadLevelParameters(GameWorld world, int levelId)
	{
		String dir = PATH + world.getName() + "/" + levelId + "/";
		FileHandle xmlFile = Gdx.files.local(dir + levelId + ".xml");
		
		if(!xmlFile.exists())
		{
			// Convert the legacy .ssl file to XML, then load that
			FileHandle file = Gdx.files.local(dir + levelId + ".ssl");
			// Legacy layout: "width.height", "spawnX.spawnY", levelTime, type, dayTime, sunTime,
			// depth, args. The first two lines split on '.', so their values must be whole
			// numbers. Trailing empty lines are kept, so an empty args line is read as "".
			String[] lines = file.readString().split("\r?\n", -1);
			String[] cd = lines[0].split("\\.");
			String[] spawn = lines[1].split("\\.");
			LevelParameters params = new LevelParameters();
			params.width = Integer.parseInt(cd[0]);
			params.height = Integer.parseInt(cd[1]);
			params.spawnX = Integer.parseInt(spawn[0]);
			params.spawnY = Integer.parseInt(spawn[1]);
			params.levelTime = Float.parseFloat(lines[2]);
			params.type = Integer.parseInt(lines[3]);
			params.dayTime = Float.parseFloat(lines[4]);
			params.sunTime = Float.parseFloat(lines[5]);
			params.depth = Integer.parseInt(lines[6]);
			params.args = lines[7];
			
			this.xmlSaveLevelParameters(world, levelId, params);
			
			return this.loadLevelParameters(world, levelId);
		}
		
		return this.xmlLoadLevelParameters(world, levelId);
	}

	public void deleteWorld(String name)
	{
		// Removes the world's whole folder, including every level, block, chunk and player file
		// beneath it.
		Gdx.files.local(WorldFactory.PATH + name).deleteDirectory();
	}

	/**
	 * Packs every stored chunk of the block into one file, each chunk as 'x.y', '$', its tile
	 * rows, '$', its entity list, then '*', each on its own line. A chunk at 2,5 starts
	 * '2.5\n$\n'. Tile and entity text must not contain '$' or '*', since loadBlock splits on
	 * them. Null slots are skipped.
	 */
	public void saveBlock(GameWorld world, int levelId, Block block)
	{
		Object[] chunks = block.getAllChunks();
		StringBuilder cB = new StringBuilder();
		for(int i = 0; i < chunks.length; i++)
		{
			if(chunks[i] != null)
			{
				Chunk chunk = (Chunk) chunks[i];
				Pair pair = new Pair().init(chunk.getX(), chunk.getY());
				String[] strings = this.saveChunk(chunk);
				cB.append(pair.x + "." + pair.y + "\n$\n" + strings[0] + "\n$\n" + strings[1] + "\n*\n");
			}
		}
		Gdx.files.local(this.getBlockPath(world, levelId, block.getX(), block.getY())).writeString(cB.toString(), false);
	}

	/**
	 * Returns null when no block file exists. Otherwise it trims the text so the final '*' leaves
	 * no empty record, splits records on '*', and splits each record on '$' into header, tiles and
	 * entities.
	 */
	public Block loadBlock(GameWorld world, Level level, int x, int y)
	{
		String bFile = this.getBlockPath(world, level.getId(), x, y);
		FileHandle handle = Gdx.files.local(bFile);

		if(!handle.exists())
		{
			return null;
		}
		else
		{
			String data = handle.readString();
			String[] chunks = data.trim().split("\\*");
			Block block = new Block(x, y);
			for(int i = 0; i < chunks.length; i++)
			{
				String[] cData = chunks[i].split("\\$");
				// The 'x.y' header gives the chunk coordinates; trim strips the newline left
				// before the '$'.
				String[] iPos = cData[0].trim().split("\\.");
				int cX = Integer.parseInt(iPos[0].trim());
				int cY = Integer.parseInt(iPos[1].trim());
				String tiles = cData[1];
				String entities = cData[2];
				Chunk chunk = null;
				// A chunk that fails to load is printed and left out, so the block still comes
				// back with its other chunks.
				try
				{
					chunk = this.loadChunk(tiles, entities, level, cX, cY);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				if(chunk != null)
				{
					block.store(chunk);
				}
			}
			return block;
		}
	}
	
	/**
	 * Serialises a chunk row by row, tY outer and tX inner, ending each tile's save text with ';'
	 * and each row with a newline, which matches the line-then-cell reading in loadChunk. Entities
	 * are gathered per tile into one ';'-separated string, and only those whose shouldSave returns
	 * true are kept. Index 0 holds tiles and index 1 holds entities.
	 */
	public String[] saveChunk(Chunk chunk)
	{
		StringBuilder tB = new StringBuilder();
		StringBuilder eB = new StringBuilder();

		for(int tY = 0; tY < Chunk.SIZE; tY++)
		{
			for(int tX = 0; tX < Chunk.SIZE; tX++)
			{
				tB.append(chunk.save(tX, tY) + ";");

				Array<Entity> entities = chunk.getEntitiesInTile(tX, tY, true);
				for(int i = 0; i < entities.size; i++)
				{
					if(entities.get(i) != null)
					{
						if(entities.get(i).shouldSave())
						{
							eB.append(entities.get(i).save() + ";");
						}
					}
				}
			}
			tB.append("\n");
		}
		
		return new String[] {tB.toString(), eB.toString()};
	}

	/**
	 * Stand-alone chunk save: tiles go to the .ssc path and entities to the .sse path in the
	 * level's entities folder, the pair that loadChunk(GameWorld, Level, int, int) reads.
	 */
	public void saveChunk(GameWorld world, int levelId, Chunk chunk)
	{
		String[] data = this.saveChunk(chunk);
		Gdx.files.local(this.getChunkPath(world, levelId, chunk.getX(), chunk.getY())).writeString(data[0], false);
		Gdx.files.local(this.getEntityPath(world, levelId, chunk.getX(), chunk.getY())).writeString(data[1], false);
	}

	/**
	 * Rebuilds a chunk from saveChunk output, where each tile cell has the form
	 * 'tileId[:args].objectId[:args]'. For example, '3:x.7' gives tile 3 with args 'x' and object
	 * 7 with empty args. Args cannot contain '.', ':' or ';', since those split the cell. Any
	 * failure while reading tiles is printed and null is returned.
	 */
	public Chunk loadChunk(String tData, String eData, Level level, int x, int y)
	{
		try
		{
			String[] lines = tData.trim().split("\r?\n");
			String[][] cS = new String[Chunk.SIZE][Chunk.SIZE];
			Chunk chunk = new Chunk();
			for(int cY = 0; cY < Chunk.SIZE; cY++)
			{
				String[] tiles = lines[cY].split(";");
				for(int cX = 0; cX < Chunk.SIZE; cX++)
				{
					cS[cY][cX] = tiles[cX];
					String[] tileInfo = cS[cY][cX].split("\\.");
					
					String[] tile = tileInfo[0].split(":");
					String tileArgs = "";
					
					if(tile.length > 1)
					{
						tileArgs = tile[1];
					}
					
					int tileId = Integer.parseInt(tile[0]);
					
					// An id that Tile.getTile does not resolve falls back to the level's base tile
					// instead of leaving a gap.
					Tile cTile = Tile.getTile(tileId, tileArgs);
					
					if(cTile == null)
					{
						cTile = level.getBaseTile();
					}
					
					chunk.setTile(cX, cY, true, cTile);
					
					String[] object = tileInfo[1].split(":");
					
					if(object.length > 0)
					{
						String objArgs = "";
						if(object.length > 1)
						{
							objArgs = object[1];
						}
						int objectId = Integer.parseInt(object[0]);
						// The object id is looked up through the same Tile registry and must
						// resolve to a TileObject; otherwise the cast throws and the outer catch
						// returns null.
						chunk.setObject(cX, cY, true, (TileObject)Tile.getTile(objectId, objArgs));
					}
				}
			}
			
			// Runs only after every tile and object is placed, and before any entity is queued.
			chunk.init(x, y, level);
			
			// Entity errors have their own catch, so a bad entry keeps the tiles: the chunk is
			// still returned, with entries before the bad one queued and the rest dropped.
			try
			{
				String[] entities = eData.trim().split(";");
				for(int i = 0; i < entities.length; i++)
				{
					if(entities[i].length() > 0)
					{
						// Entry form is 'id,x,y:data'. The data is split on ',' and handed to the
						// entity constructor; only text up to a second ':' reaches it.
						String[] eString = entities[i].split(":");
						String[] p1 = eString[0].split(",");
						String[] p2 = eString[1].split(",");
						int id = Integer.parseInt(p1[0]);
						float eX = Float.parseFloat(p1[1]);
						float eY = Float.parseFloat(p1[2]);
						
						// Only item entities are recreated, and entries with any other id are
						// skipped. They are queued on toSpawn rather than placed directly, with
						// 0.5 added to each coordinate.
						if(id == Entity.ITEM_ID)
						{
							ItemEntity entity = new ItemEntity(p2);
							entity.setPosition(0.5f + eX, 0.5f + eY);
							chunk.toSpawn.add(entity);
						}
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			return chunk;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null when the tile file is missing; the entity file is read only after that check
	 * passes.
	 */
	public Chunk loadChunk(GameWorld world, Level level, int x, int y)
	{
		String tFile = this.getChunkPath(world, level.getId(), x, y);
		String eFile = this.getEntityPath(world, level.getId(), x, y);
		FileHandle tHandle = Gdx.files.local(tFile);
		
		if(!tHandle.exists())
		{
			return null;
		}
		else
		{
			String tData = tHandle.readString();
			String eData = Gdx.files.local(eFile).readString();
			return this.loadChunk(tData, eData, level, x, y);
		}
	}
	
	public void savePlayerParameters(GameWorld world, PlayerParameters parameters)
	{
		this.xmlSavePlayerParameters(world, parameters);
	}
	
	@Deprecated
	public void savePlayerParametersOld(GameWorld world, PlayerParameters parameters)
	{
		// Position is stored snapped: x is rounded to the nearest whole number, y is truncated,
		// and 0.5 is added to each. For x 3.7 that gives 4.5, and for y 3.7 it gives 3.5.
		String text = Integer.toString(parameters.levelId) + "\n" + Float.toString((int)(parameters.x + 0.5f) + 0.5f) + "," + Float.toString((int)parameters.y + 0.5f) + "\n" + Integer.toString(parameters.health) + "\n" + Integer.toString(parameters.hunger) + "\n" + Integer.toString(parameters.score) + "\n" + Boolean.toString(parameters.alive) + "\n";
		for(int i = 0; i < parameters.inventory.length; i++)
		{
			// Every slot writes a ';', empty ones included, so each entry's place in the line
			// equals its slot index.
			text += parameters.inventory[i] != null ? parameters.inventory[i].save() + ";" : ";";
		}
		text += "\n";
		for(int i = 0; i < parameters.armor.length; i++)
		{
			text += parameters.armor[i] != null ? parameters.armor[i].save() + ";" : ";";
		}
		text += "\n";
		text += Float.toString(parameters.spawnX) + "," + Float.toString(parameters.spawnY) + "\n" + Integer.toString(parameters.spawnId);
		Gdx.files.local(PATH + world.getName() + "/player.ssp").writeString(text, false);
	}
	
	/**
	 * XML form of PATH/<world>/player.xml, with scalar stats as attributes on Player, position and
	 * spawn as child elements, and inventory and armor as ';'-terminated text, one entry per slot.
	 */
	private void xmlSavePlayerParameters(GameWorld world, PlayerParameters params)
	{
		FileHandle file = Gdx.files.local(PATH + world.getName() + "/player.xml");
		XmlWriter writer = new XmlWriter(file.writer(false));
		
		try
		{
			//<Player>
			writer.element("Player");
				
				//Params
				writer.attribute("levelId", params.levelId);
				writer.attribute("score", params.score);
				writer.attribute("alive", params.alive);
				writer.attribute("health", params.health);
				writer.attribute("hunger", params.hunger);

				//<Position>
				writer.element("Position");
					// Same snapping as the legacy writer: x rounds to the nearest whole number, y
					// truncates, and 0.5 is added to each.
					writer.attribute("x", (int)(params.x + 0.5f) + 0.5f);
					writer.attribute("y", (int)params.y + 0.5f);
				writer.pop();
				//</Position>

				//<Spawn>
				writer.element("Spawn");
					writer.attribute("x", params.spawnX);
					writer.attribute("y", params.spawnY);
					writer.attribute("id", params.spawnId);
				writer.pop();
				//</Spawn>

				//<Inventory>
				String iText = "";
				for(int i = 0; i < params.inventory.length; i++)
				{
					// Empty slots still add ';', so slot indexes survive; slots [a, null, b]
					// become 'a;;b;'.
					iText += params.inventory[i] != null ? params.inventory[i].save() + ";" : ";";
				}
				
				String aText = "";
				for(int i = 0; i < params.armor.length; i++)
				{
					aText += params.armor[i] != null ? params.armor[i].save() + ";" : ";";
				}
				
				// Each element(name, text) call opens, fills and closes its element, so Inventory
				// and Armor sit beside Position and Spawn.
				writer.element("Inventory", iText);
				writer.element("Armor", aText);
				//</Inventory>
				
			//</Player>

			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads player.xml back. Only a SerializationException is caught, so the Position, Spawn,
	 * Inventory and Armor elements must all be present.
	 */
	private PlayerParameters xmlLoadPlayerParameters(GameWorld world)
	{
		FileHandle file = Gdx.files.local(PATH + world.getName() + "/player.xml");
		XmlReader reader = new XmlReader();
		PlayerParameters params = new PlayerParameters();
		
		try
		{
			XmlReader.Element root = reader.parse(file);
			
			XmlReader.Element pos = root.getChildByName("Position");
			XmlReader.Element spawn = root.getChildByName("Spawn");
			XmlReader.Element inv = root.getChildByName("Inventory");
			XmlReader.Element armor = root.getChildByName("Armor");
			
			String invText = inv.getText();
			String armorText = armor.getText();
			
			// String.split drops trailing empty strings but keeps inner ones, so 'a;;b;' gives
			// ['a', '', 'b'] and b lands back in slot 2; empty entries leave their slot null.
			String[] iS = invText.split(";");
			String[] aS = armorText.split(";");
			
			Item[] items = new Item[Creature.INVENTORY_SIZE];
			ArmorItem[] armors = new ArmorItem[ArmorItem.SIZE];
			
			for(int i = 0; i < iS.length; i++)
			{
				if(iS[i].length() > 0)
				{
					items[i] = Item.load(iS[i]);
				}
			}
			
			for(int i = 0; i < aS.length; i++)
			{
				if(aS[i].length() > 0)
				{
					// Armor entries are cast to ArmorItem, so each saved armor string must load as
					// an armor item.
					armors[i] = (ArmorItem) Item.load(aS[i]);
				}
			}
			
			params.levelId = root.getInt("levelId", 0);
			params.score = root.getInt("score", 0);
			params.health = root.getInt("health", 20);
			params.hunger = root.getInt("hunger", 10);
			params.alive = root.getBoolean("alive", true);
			
			params.x = pos.getFloat("x", 0.0f);
			params.y = pos.getFloat("y", 0.0f);
			
			// Spawn is read as ints, unlike the float position.
			params.spawnX = spawn.getInt("x", 0);
			params.spawnY = spawn.getInt("y", 0);
			params.spawnId = spawn.getInt("id", 0);
			
			params.inventory = items;
			params.armor = armors;
		}
		catch (SerializationException e)
		{
			e.printStackTrace();
		}
		
		return params;
	}
	
	public PlayerParameters loadPlayerParameters(GameWorld world)
	{
		String dir = PATH + world.getName() + "/";
		FileHandle xmlFile = Gdx.files.local(dir + "player.xml");
		
		if(!xmlFile.exists())
		{
			// Convert the legacy .ssp file to XML, then load that
			FileHandle file = Gdx.files.local(dir + "player.ssp");
			// Legacy layout: levelId, "x,y", health, hunger, score, alive, inventory, armor,
			// "spawnX,spawnY", spawnId.
			// Position is split on ',' because the floats themselves contain '.'.
			String[] lines = file.readString().split("\r?\n");
			
			// The inventory and armor lines use the same per-slot ';' layout as the XML text, so
			// the split keeps slot indexes the same way.
			String[] pos = lines[1].split(",");
			String[] iS = lines[6].split(";");
			String[] aS = lines[7].split(";");
			
			Item[] inventory = new Item[Creature.INVENTORY_SIZE];
			for(int i = 0; i < iS.length; i++)
			{
				if(iS[i].length() > 0)
				{
					inventory[i] = Item.load(iS[i]);
				}
			}
			
			ArmorItem[] armor = new ArmorItem[ArmorItem.SIZE];
			for(int i = 0; i < aS.length; i++)
			{
				if(aS[i].length() > 0)
				{
					armor[i] = (ArmorItem) Item.load(aS[i]);
				}
			}
			
			PlayerParameters params = new PlayerParameters();
			params.levelId = Integer.parseInt(lines[0]);
			params.x = Float.parseFloat(pos[0]);
			params.y = Float.parseFloat(pos[1]);
			params.health = Integer.parseInt(lines[2]);
			params.hunger = Integer.parseInt(lines[3]);
			params.score = Integer.parseInt(lines[4]);
			params.alive = Boolean.parseBoolean(lines[5]);
			params.inventory = inventory.clone();
			params.armor = armor.clone();
			String[] spawn = lines[8].split(",");
			// Spawn coordinates were stored as floats and are truncated to ints; the last line is
			// trimmed before parsing.
			params.spawnX = (int) Float.parseFloat(spawn[0]);
			params.spawnY = (int) Float.parseFloat(spawn[1]);
			params.spawnId = Integer.parseInt(lines[9].trim());
			
			this.xmlSavePlayerParameters(world, params);
			
			return this.loadPlayerParameters(world);
		}
		
		return this.xmlLoadPlayerParameters(world);
	}

	/**
	 * Block, chunk and entity files are named 'x.y' plus their extension inside the level folder;
	 * entity files sit in its entities subfolder.
	 */
	public String getBlockPath(GameWorld world, int levelId, int x, int y)
	{
		return PATH + world.getName() + "/" + levelId + "/" + x + "." + y + ".ssb";
	}

	public String getChunkPath(GameWorld world, int levelId, int x, int y)
	{
		return PATH + world.getName() + "/" + levelId + "/" + x + "." + y + ".ssc";
	}

	public String getEntityPath(GameWorld world, int levelId, int x, int y)
	{
		return PATH + world.getName() + "/" + levelId + "/entities/" + x + "." + y + ".sse";
	}

	/**
	 * Returns the shared instance, creating it on first use.
	 */
	public static WorldFactory getInstance()
	{
		if(instance == null)
		{
			instance = new WorldFactory();
		}
		return instance;
	}

	/**
	 * Splits on one character without a regex, using the caller's words array as scratch space
	 * after clearing it. Inner empty pieces are kept, and a piece after the last key is added only
	 * when the string does not end with the key: 'a;;b;' gives ['a', '', 'b'] and 'a;b' gives
	 * ['a', 'b']. The string must be non-empty, since its last character is read.
	 */
	public String[] splitString(Array<String> words, String string, char key)
	{
		words.clear();

		int pos = 0, end;

		while ((end = string.indexOf(key, pos)) >= 0)
		{
			words.add(string.substring(pos, end));
			pos = end + 1;
		}

		if(string.charAt(string.length() - 1) != key)
		{
			words.add(string.substring(pos, string.length()));
		}
		
		String[] split = new String[words.size];

		for(int i = 0; i < split.length; i++)
		{
			split[i] = words.get(i);
		}

		return split;
	}

}
