/*
 * Draws the current level as a scene2d group. It draws the tiles of each registered chunk clipped
 * to the camera view, then entities and placed objects ordered by layer Y, then pooled particles,
 * a translucent placement preview, child actors such as the cast bar, and finally box2d lighting.
 * The camera eases toward the player each frame and is clamped to the level bounds. Four sun point
 * lights follow the camera. begin must run before draw, updateCamera, canSpawn or dispose, since
 * it creates the ray handler and the sun lights they use.
 */
package com.fentania.survival.level;

import box2dLight.Light;
import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.Entity;
import com.fentania.survival.entity.Player;
import com.fentania.survival.item.Placeable;
import com.fentania.survival.screen.gui.CastBar;
import com.fentania.survival.util.Resources;

import java.util.Comparator;
import java.util.Enumeration;

public class WorldRenderer extends Group implements Disposable {

	/**
	 * The id indexes particlePools, which the constructor builds in particleTypes order, so each
	 * id must equal that type's position in particleTypes.
	 */
	public static enum ParticleType {
		dustEffect(0, Resources.getInstance().p_dustEffect), dustEffectSingle(1, Resources.getInstance().p_dustEffectSingle),
		
		bloodEffect(2, Resources.getInstance().p_bloodEffect);
		
		public int id;
		private ParticleEffect effect;
		
		ParticleType(int id, ParticleEffect effect) {
			this.id = id;
			this.effect = effect;
		}
		
		public ParticleEffect getEffect() {
			return effect;
		}
	}
	
	public static ParticleType[] particleTypes = new ParticleType[] {
		ParticleType.dustEffect, ParticleType.dustEffectSingle, ParticleType.bloodEffect 
	};
	
	private Stage stage;
	private GameWorld world;
	
	private ParticleEffectPool[] particlePools;
	private Array<PooledEffect> particles;
	
	/**
	 * Sorts by descending chunk Y, so lower chunks are drawn later, on top of higher ones; equal Y
	 * compares as 0.
	 */
	private Comparator<Chunk> chunkSorter = new Comparator<Chunk>() {
		@Override
		public int compare(Chunk c0, Chunk c1) {
			return c1.getY() < c0.getY() ? -1 : (c1.getY() > c0.getY() ? 1 : 0);
		}
	};
	
	/**
	 * Larger layer Y comes first, so objects lower on screen are drawn over those behind them.
	 */
	private Comparator<Layerable> entitySorter = new Comparator<Layerable>() {
		@Override
		public int compare(Layerable e0, Layerable e1) {
			return e1.getLayerableY() < e0.getLayerableY() ? -1 : (e1.getLayerableY() > e0.getLayerableY() ? 1 : 0);
		}	
	};
	
	private RayHandler rayHandler;
	private PointLight[] sun;
	/**
	 * Sun offset from the camera centre, in viewport units scaled by zoom: with width 60 and zoom
	 * 0.3 the horizontal offset is 60*1.8*0.3 = 32.4.
	 */
	private final float sunValue = 1.8f;
	
	private Array<Layerable> renderObjects;
	private Array<Chunk> chunksToRender;
	
	private Pool<RenderObject> renderPool = new Pool<RenderObject>() {
		@Override
		protected RenderObject newObject() {
			return new RenderObject();
		}
	};
	
	private OrthographicCamera gameCamera;
	private Vector3 camLerp;
	
	private CastBar castBar;
	
	public WorldRenderer(Stage stage, GameWorld world) {
		this.stage = stage;
		this.world = world;
		
		// One pool per particle type, starting empty and keeping at most 16 freed effects.
		particlePools = new ParticleEffectPool[particleTypes.length];
		for (int i = 0; i < particlePools.length; i++) {
			particlePools[i] = new ParticleEffectPool(particleTypes[i].getEffect(), 0, 16);
		}
		
		particles = new Array<ParticleEffectPool.PooledEffect>();
		
		renderObjects = new Array<Layerable>();
		chunksToRender = new Array<Chunk>();
		
		gameCamera = new OrthographicCamera(60.0F, 33.0F);
		gameCamera.zoom = 0.3f;
		gameCamera.position.set(gameCamera.viewportWidth/(gameCamera.zoom*2.0F), gameCamera.viewportHeight/(gameCamera.zoom*2.0F), 0);
		// setToOrtho recomputes the position from the zoomed half viewport; begin later centres
		// the camera on the player.
		gameCamera.setToOrtho(false, 60.0F, 33.0F);
		camLerp = new Vector3();
		
		visibleChunks = new int[9][2];
		for (int i = 0; i < visibleChunks.length; i++) {
			visibleChunks[i] = new int[2];
		}
	}
	
	/**
	 * The light map is sized from the viewport, here 60 by 33, and blurred.
	 */
	public void begin(GameWorld world) {
		rayHandler = new RayHandler(world.getCurrentLevel().getWorld(), (int)gameCamera.viewportWidth, (int)gameCamera.viewportHeight);
		rayHandler.setShadows(true);
		rayHandler.setBlur(GdxGame.graphics);
		RayHandler.useDiffuseLight(true);
		
		// Sun lights start at a placeholder spot and updateCamera repositions them every frame;
		// xray lets them pass through bodies without casting shadows.
		sun = new PointLight[4];
		for (int i = 0; i < sun.length; i++) {
			sun[i] = new PointLight(rayHandler, 10, Color.WHITE, gameCamera.viewportWidth, gameCamera.position.x-gameCamera.viewportWidth/2F, 
					gameCamera.position.y-gameCamera.viewportHeight/2F);		
			sun[i].setXray(true);
		}
		
		Entity e = world.getPlayer();
		gameCamera.position.set(e.getX()+e.getWidth()/2F, e.getY()+e.getHeight()/2F, 0);
		
		// As a child actor, the cast bar is drawn by super.draw; drawPlayer only toggles its
		// visibility.
		addActor(castBar = new CastBar(world.getPlayer()));
		
		world.setRenderer(this);
	}
	
	private Chunk activeChunk;
	
	private Enumeration<Chunk> chunkEnumerator;
	
	/**
	 * All tiles of all chunks are drawn before any entity, so every entity appears above every
	 * tile.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {	
		batch.setProjectionMatrix(gameCamera.combined);
		
		for (int i = 0; i < chunksToRender.size; i++) {
			activeChunk = chunksToRender.get(i);
			
			// The view rectangle in world units is half the viewport times zoom around the camera:
			// at (40,20) with zoom 0.3, x spans 31..49 and y spans 15..24 after truncation.
			int x0 = (int)(gameCamera.position.x-((gameCamera.viewportWidth*gameCamera.zoom)/2F));
			int x1 = (int)(gameCamera.position.x+((gameCamera.viewportWidth*gameCamera.zoom)/2F));
			int y0 = (int)(gameCamera.position.y-((gameCamera.viewportHeight*gameCamera.zoom)/2F));
			int y1 = (int)(gameCamera.position.y+((gameCamera.viewportHeight*gameCamera.zoom)/2F));
			
			// Converts the view to chunk-local tiles clipped to [0, SIZE), with +1 making the far
			// edge inclusive. For a chunk whose origin is 32, x0=31 gives 0 and x1=49 gives
			// min(SIZE, 18).
			int xt0 = Math.max(0, x0-(activeChunk.getX()*Chunk.SIZE));
			int xt1 = Math.min(Chunk.SIZE, (x1-(activeChunk.getX()*Chunk.SIZE))+1);
			int yt0 = Math.max(0, y0-(activeChunk.getY()*Chunk.SIZE));
			int yt1 = Math.min(Chunk.SIZE, (y1-(activeChunk.getY()*Chunk.SIZE))+1);
					
			// Rows go top to bottom and columns right to left, so lower rows are drawn over upper
			// ones.
			for (int y = yt1-1; y >= yt0; y--) {
				for (int x = xt1-1; x >= xt0; x--) {
					int cX = (activeChunk.getX()*Chunk.SIZE)+x;
					int cY = (activeChunk.getY()*Chunk.SIZE)+y;
					activeChunk.getTile(x, y, true).render(batch, cX, cY, x, y, world.getCurrentLevel(), activeChunk);
				}
			}
		}
		
		for (int c = 0; c < chunksToRender.size; c++) {
			activeChunk = chunksToRender.get(c);
			
			int x0 = (int)(gameCamera.position.x-((gameCamera.viewportWidth*gameCamera.zoom)/2F));
			int x1 = (int)(gameCamera.position.x+((gameCamera.viewportWidth*gameCamera.zoom)/2F));
			// The vertical range is widened by 1.2 (half height 5.94 instead of 4.95 at zoom 0.3),
			// so rows just outside the view still contribute objects.
			int y0 = (int)(gameCamera.position.y-((gameCamera.viewportHeight*1.2F*gameCamera.zoom)/2F));
			int y1 = (int)(gameCamera.position.y+((gameCamera.viewportHeight*1.2F*gameCamera.zoom)/2F));
			
			int xt0 = Math.max(0, x0-(activeChunk.getX()*Chunk.SIZE));
			int xt1 = Math.min(Chunk.SIZE, (x1-(activeChunk.getX()*Chunk.SIZE))+1);
			int yt0 = Math.max(0, y0-(activeChunk.getY()*Chunk.SIZE));
			int yt1 = Math.min(Chunk.SIZE, (y1-(activeChunk.getY()*Chunk.SIZE))+1);
			
			// Objects are gathered, sorted and drawn one tile row at a time, so the layer sort
			// orders only within a row.
			for (int y = yt1-1; y >= yt0; y--) {
				for (int x = xt1-1; x >= xt0; x--) {
					Array<Entity> tEnt = activeChunk.getEntitiesInTile(x, y, true);
					renderObjects.addAll(tEnt);
					if (activeChunk.getObject(x, y, true) != null) {
						// The layerables grid is indexed row first, [y][x].
						renderObjects.add(activeChunk.layerables[y][x]);
					}
				}
				
				renderObjects.sort(entitySorter);
				for (int i = 0; i < renderObjects.size; i++) {
					renderObjects.get(i).layer(batch, gameCamera.combined);
				}
				renderObjects.clear();
			}
		}

		// Each effect advances a fixed 1/60 s per frame, whatever the real delta. Finished effects
		// go back to their pool, and p-- keeps the index on the element that shifted into the
		// removed slot.
		for (int p = 0; p < particles.size; p++) {
			PooledEffect effect = particles.get(p);
			if (effect != null) {
				effect.update(1/60F);
				effect.draw(batch);
				if (effect.isComplete()) {
					effect.free();
					particles.removeIndex(p--);
				}
			}
		}
		
		// Restores the game projection before the preview and the child actors draw.
		batch.setProjectionMatrix(gameCamera.combined);
		drawPlayer(batch, world.getPlayer());
		super.draw(batch, parentAlpha);
		
		// Each held frame changes the zoom by 0.01; followCamera's clamp uses the new zoom.
		if (Gdx.input.isKeyPressed(Keys.MINUS)) {
			gameCamera.zoom += 0.01F;
		}
		if (Gdx.input.isKeyPressed(Keys.EQUALS)) {
			gameCamera.zoom -= 0.01F;
		}
		
		// The camera moves after the world is drawn, so the world uses the previous frame's matrix
		// while lighting uses the updated one.
		updateCamera();
		
		rayHandler.updateAndRender();
		
		// Later stage actors draw with the stage camera again.
		batch.setProjectionMatrix(stage.getViewport().getCamera().combined);
	}
	
	/**
	 * The preview is drawn at half alpha at the interact tile; afterwards alpha is set to 1, not
	 * to its earlier value.
	 */
	public void drawPlayer(Batch batch, Player player) {
		if (player.getActiveItemObject() instanceof Placeable && player.canPlaceTile()) {
			Vector2 pos = player.getInteractTilePos();
			
			batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, 0.5F);
			Placeable placeable = (Placeable) player.getActiveItemObject();
			
			if (placeable.getTile() != null) {
				placeable.getTile().renderPreview(batch, (int)pos.x, (int)pos.y);				
			}
			
			batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, 1);	
		}
		
		if (player.getInteractEvent() != null && player.getInteractEvent().drawCastBar()) {
			castBar.setVisible(true);
		} else {
			castBar.setVisible(false);
		}
	}
	
	/**
	 * The camera follows the player, or else the level's first entity; with neither, it only
	 * recomputes its matrix.
	 */
	public void updateCamera() {
		if (world.getPlayer() != null) {
			followCamera(gameCamera, world.getPlayer());				
		} else if (world.getCurrentLevel().entities.size > 0) {
			followCamera(gameCamera, world.getCurrentLevel().entities.get(0));
		}

		gameCamera.update();
		rayHandler.setCombinedMatrix(gameCamera.combined);
		// sun[0] and sun[2] share the upper-left spot and sun[1] and sun[3] the lower-right, e.g.
		// 32.4 and 17.82 units from the centre at zoom 0.3.
		sun[0].setPosition(gameCamera.position.x-gameCamera.viewportWidth*sunValue*gameCamera.zoom, gameCamera.position.y+gameCamera.viewportHeight*sunValue*gameCamera.zoom);
		sun[1].setPosition(gameCamera.position.x+gameCamera.viewportWidth*sunValue*gameCamera.zoom, gameCamera.position.y-gameCamera.viewportHeight*sunValue*gameCamera.zoom);
		sun[2].setPosition(gameCamera.position.x-gameCamera.viewportWidth*sunValue*gameCamera.zoom, gameCamera.position.y+gameCamera.viewportHeight*sunValue*gameCamera.zoom);
		sun[3].setPosition(gameCamera.position.x+gameCamera.viewportWidth*sunValue*gameCamera.zoom, gameCamera.position.y-gameCamera.viewportHeight*sunValue*gameCamera.zoom);
		for (int i = 0; i < sun.length; i++) {
			// Light never drops below MIN_LIGHT, so the level never goes fully dark.
			sun[i].setColor(1, 1, 1, Math.max(Level.MIN_LIGHT, world.getCurrentLevel().sunTime));
		}
	}
	
	/**
	 * Each call covers 15% of the remaining distance: camera x 10 with target 20 moves to 11.5. It
	 * then clamps so the view stays inside the level, e.g. x_min = 30*0.3 = 9.
	 */
	public void followCamera(OrthographicCamera camera, Entity e) {
		float lerpValue = 0.15F;
		camera.position.lerp(camLerp.set(e.getX()+e.getWidth()/2F, e.getY()+e.getHeight()/2F, 0), lerpValue);
		
		float x_min = (camera.viewportWidth / 2)*camera.zoom;
		float y_min = (camera.viewportHeight / 2)*camera.zoom;
		float x_max = world.getCurrentLevel().getWidth() - (camera.viewportWidth / 2)*camera.zoom;
		float y_max = world.getCurrentLevel().getHeight() - (camera.viewportHeight / 2)*camera.zoom;
		
		if (camera.position.x < x_min) {
			camera.position.x = x_min;
		} else if (camera.position.x > x_max) {
			camera.position.x = x_max;
		}
		
		if (camera.position.y < y_min) {
			camera.position.y = y_min;
		} else if (camera.position.y > y_max) {
			camera.position.y = y_max;
		}
	}
	
	/**
	 * True for the 3x3 block of chunks around the chunk that holds the camera centre, found by
	 * truncating division by SIZE.
	 */
	public boolean isChunkVisible(Chunk chunk) {
		int cX = (int)(gameCamera.position.x/Chunk.SIZE);
		int cY = (int)(gameCamera.position.y/Chunk.SIZE);
		return chunk.getX() >= cX-1 && chunk.getX() <= cX+1 && chunk.getY() >= cY-1 && chunk.getY() <= cY+1;
	}
	
	private int[][] visibleChunks;
	
	/**
	 * Returns the same shared array on every call, overwritten in place: the middle row, then the
	 * row below, then the row above. Callers that keep the values must copy them.
	 */
	public int[][] getVisibleChunks() {
		int cX = (int)(gameCamera.position.x/Chunk.SIZE);
		int cY = (int)(gameCamera.position.y/Chunk.SIZE);
		
		visibleChunks[0][0] = cX-1;
		visibleChunks[0][1] = cY;
		
		visibleChunks[1][0] = cX;
		visibleChunks[1][1] = cY;

		visibleChunks[2][0] = cX+1;
		visibleChunks[2][1] = cY;
		
		visibleChunks[3][0] = cX-1;
		visibleChunks[3][1] = cY-1;

		visibleChunks[4][0] = cX;
		visibleChunks[4][1] = cY-1;
		
		visibleChunks[5][0] = cX+1;
		visibleChunks[5][1] = cY-1;
		
		visibleChunks[6][0] = cX-1;
		visibleChunks[6][1] = cY+1;

		visibleChunks[7][0] = cX;
		visibleChunks[7][1] = cY+1;
		
		visibleChunks[8][0] = cX+1;
		visibleChunks[8][1] = cY+1;
		
		return visibleChunks;
	}

	public RayHandler getRayHandler() {
		return rayHandler;
	}
	
	public void setCameraPosition(float x, float y) {
		gameCamera.position.set(x, y, 0);
	}
	
	public void addParticle(ParticleType type, float x, float y) {
		// The pool is chosen by type.id; when none is free, it creates a new effect.
		PooledEffect effect = particlePools[type.id].obtain();
		effect.setPosition(x, y);
		effect.start();
		particles.add(effect);
	}
	
	/**
	 * Active effects are freed back to their pools; the sun lights are not disposed separately
	 * here.
	 */
	@Override
	public void dispose() {
		rayHandler.dispose();
		
		for (int i = 0; i < particles.size; i++) {
			particles.get(i).free();
		}
		particles.clear();
	}
	
	/**
	 * Returns false if any non-sun light covers the point; sun lights are found by identity
	 * against the sun array.
	 */
	public boolean canSpawn(float x, float y) {
		Array<Light> lights = lightList();
		
		for (int i = 0; i < lights.size; i++) {
			Light light = lights.get(i);
			
			boolean sunLight = false;
			for (int s = 0; s < sun.length; s++) {
				if (light == sun[s]) {
					sunLight = true;
				}
			}
			
			// sun lights do not block spawning
			if (sunLight) {
				continue;
			}
			
			if (lights.get(i).contains(x, y)) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * The handler's active lights. box2dlights keeps this list package-private since the versions
	 * built for libGDX's generic FrameBuffer.
	 */
	@SuppressWarnings("unchecked")
	private Array<Light> lightList() {
		// Reads the handler's light list by reflection; a missing field becomes a
		// GdxRuntimeException.
		try {
			Field field = ClassReflection.getDeclaredField(RayHandler.class, "lightList");
			field.setAccessible(true);
			return (Array<Light>) field.get(rayHandler);
		} catch (ReflectionException e) {
			throw new GdxRuntimeException(e);
		}
	}

	/**
	 * Duplicates are rejected by identity, and the list is re-sorted after each add to keep the
	 * chunkSorter order.
	 */
	public void addChunkToRender(Chunk chunk) {
		if (!chunksToRender.contains(chunk, true)) {
			chunksToRender.add(chunk);
			chunksToRender.sort(chunkSorter);
		}
	}
	
	public void removeChunkToRender(Chunk chunk) {
		// Removal is by identity and keeps the order of the remaining chunks.
		chunksToRender.removeValue(chunk, true);
	}
}
