/*
 * Owns one world's active level and player, and moves the player between levels. begin loads the
 * player, then the level named by the player's saved level id. tick and handleInput forward to
 * that level, and tick also counts toward a timed autosave. A warp either loads a saved level or
 * first generates one with addLevel, which writes its chunks and blocks through WorldFactory and
 * advances nextLevelId. The name, size and the two level ids round-trip through WorldParameters in
 * the constructor and createParameters.
 */
package com.fentania.survival.level;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.Player;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileData;
import com.fentania.survival.level.tile.TileObject;
import com.fentania.survival.level.tile.WarpTile;
import com.fentania.survival.level.type.LevelType;
import com.fentania.survival.level.util.LevelParameters;
import com.fentania.survival.level.util.Pair;
import com.fentania.survival.level.util.PlayerParameters;
import com.fentania.survival.level.util.WorldFactory;
import com.fentania.survival.level.util.WorldParameters;
import com.fentania.survival.screen.PlayScreen;

public class GameWorld implements Disposable {
	
	/**
	 * Autosave interval, compared against the summed delta values passed to tick.
	 */
	private static final int SAVE_DURATION = 60;
	
	private Level currentLevel;
	private WorldRenderer renderer;
	private Player player;
	private PlayScreen screen;
	private AsyncExecutor executor;
	private String name;
	private int size;
	/**
	 * Id of the level that setLevel loaded last; createParameters writes it out.
	 */
	private int lastLevelId = -1;
	/**
	 * Id the next generated level receives; addLevel increments it after each level it creates.
	 */
	private int nextLevelId = 0;
	
	private float saveTime;
	
	public GameWorld(WorldParameters params) {
		this.name = params.name;
		this.size = params.size;
		this.lastLevelId = params.lastLevelId;
		this.nextLevelId = params.nextLevelId;
	}
	
	/**
	 * Requires begin to have run first, because currentLevel is not null-checked here.
	 */
	public void tick(float delta) {
		currentLevel.tick(delta);
		doAutoSave(delta);
	}
	
	public void handleInput(float[] joystick, boolean[] inputs) {
		if(currentLevel != null) currentLevel.handleInput(joystick, inputs);
	}
	
	/**
	 * The player is built before the level, so the player's saved levelId decides which level
	 * loads. The executor is kept for getExecutor and freed in dispose.
	 */
	public void begin(AsyncExecutor executor) {
		this.executor = executor;
		PlayerParameters playerParams = WorldFactory.getInstance().loadPlayerParameters(this);
		player = new Player(playerParams);
		setLevel(playerParams.levelId);
	}
	
	public void transitionLevel(WarpTile tile) {
		// A target of -1 means the warp has no level yet. Generating one under nextLevelId also
		// rewrites tile.targetId, tX and tY to the new level's spawn, and the lines below use
		// those values.
		if(tile.targetId == -1 || !WorldFactory.getInstance().levelExists(this, tile.targetId)) {
			addLevel(LevelType.getType(tile.targetType), 6, tile.depth + 1, tile, nextLevelId);
		}
		// The old level is saved before it is disposed so its state survives, and currentLevel
		// stays null until setLevel replaces it.
		saveCurrentLevel();
		currentLevel.dispose();
		currentLevel = null;
		player.setPosition(tile.tX + 0.5f, tile.tY + 0.5f);
		setLevel(tile.targetId, tile.respawn);
		// The light handler is pointed at the new level's world because the previous level was
		// just disposed; setRenderer must have been called before any transition.
		renderer.getRayHandler().setWorld(currentLevel.getWorld());
		renderer.setCameraPosition(player.getX(), player.getY());
	}
	
	/**
	 * Places the player at the tile centre, so tile (4, 7) gives (4.5, 7.5), then loads the level.
	 */
	public void transitionLevel(int levelId, int spawnX, int spawnY, boolean respawn) {
		saveCurrentLevel();
		currentLevel.dispose();
		player.setPosition(spawnX + 0.5f, spawnY + 0.5f);
		setLevel(levelId, respawn);
		renderer.getRayHandler().setWorld(currentLevel.getWorld());
		renderer.setCameraPosition(player.getX(), player.getY());
	}
	
	public void saveCurrentLevel() {
		if(currentLevel != null) {
			currentLevel.saveAll();
			saveTime = 0;
		}
	}
	
	/**
	 * Runs only while the global autosave flag is on. Once saveTime reaches SAVE_DURATION the
	 * level is saved and the counter restarts, and only then is this tick's delta added.
	 */
	public void doAutoSave(float delta) {
		if(GdxGame.autosave) {
			if(saveTime >= SAVE_DURATION) {
				saveCurrentLevel();
				saveTime = 0;
			}
			saveTime += delta;
		}
	}
	
	public void setLevel(int levelId) {
		setLevel(levelId, false);
	}
	
	/**
	 * The respawn flag travels to Level.createLevel inside the loaded parameters, and lastLevelId
	 * follows whichever id was finally used.
	 */
	public void setLevel(int levelId, boolean respawn) {
		LevelParameters levelParams;
		if(WorldFactory.getInstance().levelExists(this, levelId)) {
			levelParams = WorldFactory.getInstance().loadLevelParameters(this, levelId);
			levelParams.respawn = respawn;
		} else {
			// A level that was never saved falls back to level 0, under its own id.
			levelId = 0;
			levelParams = WorldFactory.getInstance().loadLevelParameters(this, 0);
			levelParams.respawn = true;
		}
		currentLevel = Level.createLevel(levelParams, this, levelId);
		lastLevelId = levelId;
	}
	
	/**
	 * Resets the player and saves the world first. If the spawn level or either spawn coordinate
	 * is still -1, the player goes to level 0 with respawn set.
	 */
	public void respawn() {
		if(player != null) {
			player.reset();
			WorldFactory.getInstance().saveWorld(this);
			System.out.println(player.getSpawnId() + " : " + player.getSpawnX() + "," + player.getSpawnY());
			if(player.getSpawnId() != -1 && player.getSpawnX() != -1 &&
					player.getSpawnY() != -1) {
				transitionLevel(player.getSpawnId(), player.getSpawnX(), player.getSpawnY(), false);
			} else {
				transitionLevel(0, -1, -1, true);
			}
		}
	}
	
	/**
	 * Generates, stores and registers a level without loading it, and returns the parameters it
	 * saved. When a source warp tile is given, both ends are linked: the source now targets this
	 * id at the generated spawn, and a new warp tile on sand at that spawn leads back to the
	 * source's level and coordinates.
	 */
	public LevelParameters addLevel(LevelType type, int size, int depth, WarpTile tile, int id) {
		TileData[][] data = type.generateLevel(id, size, depth);
		Pair pair = type.generateSpawn(data);
		
		int rX = pair.x;
		int rY = pair.y;
		
		if(tile != null) {
			tile.tX = rX;
			tile.tY = rY;
			tile.targetId = id;
			WarpTile targetTile = new WarpTile(Tile.warpTile.getId(), id, rX, rY, (tile.type + 1),
					depth);
			targetTile.targetId = tile.sourceId;
			targetTile.tX = tile.sX;
			targetTile.tY = tile.sY;
			data[rY][rX].setTile(Tile.sandTile);
			data[rY][rX].setObject(targetTile);
		}
		
		// Chunks are 12x12 tiles
		int cHeight = data.length / Chunk.SIZE;
		int cWidth = data[0].length / Chunk.SIZE;
		
		Chunk[][] chunks = new Chunk[cHeight][cWidth];
		
		for(int y = 0; y < chunks.length; y++) {
			for(int x = 0; x < chunks[0].length; x++) {
				Tile tiles[][] = new Tile[Chunk.SIZE][Chunk.SIZE];
				TileObject objects[][] = new TileObject[Chunk.SIZE][Chunk.SIZE];
				for(int tY = 0; tY < Chunk.SIZE; tY++) {
					for(int tX = 0; tX < Chunk.SIZE; tX++) {
						tiles[tY][tX] = data[(y * Chunk.SIZE) + tY][(x * Chunk.SIZE) + tX].
								getTile();
						objects[tY][tX] = data[(y * Chunk.SIZE) + tY][(x * Chunk.SIZE) + tX].
								getObject();
					}
				}
				chunks[y][x] = new Chunk();
				chunks[y][x].init(x, y, tiles, objects, null);
			}
		}		
		
		LevelParameters params = new LevelParameters();
		params.width = data[0].length;
		params.height = data.length;
		params.spawnX = rX;
		params.spawnY = rY;
		params.type = type.getType();
		// A newly generated level starts its day cycle at zero.
		params.dayTime = 0;
		params.sunTime = 0;
		params.depth = depth;
		WorldFactory.getInstance().saveLevelParameters(this, id, params);
		
		// Blocks hold 3x3 chunks
		int bW = Math.max(1, cWidth / Block.SIZE);
		int bH = Math.max(1, cHeight / Block.SIZE);
		
		for(int y = 0; y < bH; y++) {
			for(int x = 0; x < bW; x++) {
				Block block = new Block(x, y);
				for(int cY = 0; cY < Block.SIZE; cY++) {
					for(int cX = 0; cX < Block.SIZE; cX++) {
						int iY = (y * Block.SIZE) + cY;
						int iX = (x * Block.SIZE) + cX;
						if(iY < chunks.length && iX < chunks[0].length) {
							Chunk chunk = chunks[(y * Block.SIZE) + cY][(x * Block.SIZE) + cX];
							block.store(chunk);
						}
					}
				}
				WorldFactory.getInstance().saveBlock(this, id, block);
			}
		}
		
		nextLevelId++;
		// Written at once, so a later warp cannot reuse this id before the player saves.
		WorldFactory.getInstance().saveWorldParameters(this);
		
		return params;
	}
	
	public WorldParameters createParameters() {
		WorldParameters params = new WorldParameters();
		params.name = getName();
		params.size = getSize();
		params.lastLevelId = getLastLevelId();
		params.nextLevelId = getNextLevelId();
		// A missing player counts as alive; only an existing player who is dead stores false.
		params.alive = getPlayer() != null && getPlayer().isDead() ? false : true;
		return params;
	}
	
	public Level getCurrentLevel() {
		return currentLevel;
	}
	
	public String getName() {
		return name;
	}
	
	public int getSize() {
		return size;
	}
	
	public int getLastLevelId() {
		return lastLevelId;
	}
	
	public int getNextLevelId() {
		return nextLevelId;
	}
	
	public void setRenderer(WorldRenderer renderer) {
		this.renderer = renderer;
	}
	
	public WorldRenderer getRenderer() {
		return renderer;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public void setPlayer(Player player) {
		this.player = player;
	}
	
	public void setScreen(PlayScreen screen) {
		this.screen = screen;
	}
	
	public PlayScreen getScreen() {
		return screen;
	}
	
	public AsyncExecutor getExecutor() {
		return executor;
	}
	
	public void pause() {
		if(currentLevel != null) currentLevel.pause();
	}
	
	public void resume() {
		if(currentLevel != null) currentLevel.resume();
	}
	
	@Override
	public void dispose() {
		// executor is assigned only in begin, so dispose expects begin to have run.
		executor.dispose();
		if(currentLevel != null) currentLevel.dispose();
	}

}
