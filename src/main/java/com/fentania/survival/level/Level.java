/*
 * Runs one playable area of the game. Each tick it streams chunks in and out around what the
 * renderer sees, ticks entities, advances a fixed-step Box2D simulation, destroys flagged bodies
 * and tries to spawn creatures. Chunks are grouped into blocks of Block.SIZE by Block.SIZE chunks,
 * held in a concurrent map. Loads and saves run on the game world's async executor and are counted
 * by two atomic counters; finished chunks wait in loadQueue until the game thread adds them. Tile
 * edits flow from setTile into static tile bodies and neighbour connections. The class is also the
 * physics contact listener, and subclasses supply the creature, spawn and music choices.
 */
package com.fentania.survival.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Entity;
import com.fentania.survival.entity.Humanoid;
import com.fentania.survival.entity.Player;
import com.fentania.survival.entity.Targetable;
import com.fentania.survival.item.PlaceType;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileObject;
import com.fentania.survival.level.type.LevelType;
import com.fentania.survival.level.util.HitBounds;
import com.fentania.survival.level.util.LevelParameters;
import com.fentania.survival.level.util.Pair;
import com.fentania.survival.level.util.Touchable;
import com.fentania.survival.level.util.WorldFactory;
import com.fentania.survival.util.BodyData;
import com.fentania.survival.util.SecondExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Level implements ContactListener, Disposable
{
    public static final float MIN_LIGHT = 0.15f;
    /**
     * Seconds of accumulated time between random chunk ticks. The same constant is passed to
     * Chunk.tick as its delta, so chunks see a fixed ten-second step rather than the real elapsed
     * time.
     */
    public static final float TICK_DURATION = 10f;
    /**
     * Fixed physics step of 1/60 second. tick() steps the Box2D world only in whole multiples of
     * this value and interpolates the remainder for rendering.
     */
    private static final float STEP_TIME = 1f / 60f;

    /**
     * Track playing now. doSound replaces it once finishedMusic is true.
     */
    protected Music currentMusic;
    protected float dayTime = 0;
    protected float sunTime;

    /**
     * Time gathered toward the next random chunk tick. It is reset to zero rather than reduced, so
     * any overshoot past TICK_DURATION is dropped.
     */
    private float tickTime;

    /**
     * Real time not yet consumed by physics steps. After the step loop in tick it is always below
     * STEP_TIME.
     */
    private float accumulator;

    /**
     * Cleared by every addChunk call, so the next tick recomputes the edges of all active chunks
     * once.
     */
    private boolean connected = false;

    /**
     * Reused result buffer for getEntities. Each call clears and refills it, so a caller that
     * keeps a previous result sees it overwritten.
     */
    private Array<Entity> entityQuery = new Array<Entity>();

    /**
     * Every live entity in this level, including the player. tick iterates it to update entities
     * and to remove them.
     */
    public Array<Entity> entities = new Array<Entity>();
    /**
     * Entities that are Creatures, kept in sync with entities by spawn and by the removal pass in
     * tick.
     */
    public Array<Steerable<Vector2>> creatures = new Array<Steerable<Vector2>>();

    /**
     * Set true by the music completion listener. True means doSound should release the current
     * track and choose another.
     */
    protected boolean finishedMusic = true;

    /**
     * Reusable Pair coordinates used as block and chunk lookup keys, so the per-frame visibility
     * checks need not allocate new keys.
     */
    private Pool<Pair> pairPool = new Pool<Pair>()
    {
        @Override
        protected Pair newObject()
        {
            return new Pair();
        }
    };
    /**
     * Static tile bodies flagged by removeChunkBody. tick destroys them after the physics steps,
     * when the Box2D world is not locked.
     */
    private Array<Body> bodies = new Array<Body>();
    /**
     * Level size, used as the bound by posInBounds and by the range checks in loadChunks.
     */
    private int width, height;

    private int spawnX, spawnY;

    /**
     * LevelType constant; createLevel uses it to choose the subclass, and createParameters writes
     * it back.
     */
    private int type;

    /**
     * Tile bounding box of chunks added so far, widened by addChunk and sampled by
     * findCreatureSpawnPos. The values start at zero, so the box always includes tile (0,0), and
     * it is not shrunk when chunks unload.
     */
    private int maxX, maxY, minX, minY;

    private int depth;

    private GameWorld world;
    /**
     * Level id passed to WorldFactory.saveBlock when blocks are written out.
     */
    private int id;

    /**
     * Total time this level has ticked. It is restored from params and saved back by
     * createParameters.
     */
    private float levelTime;

    /**
     * Handles chunk loading from the
     * {@link com.fentania.survival.level.util.WorldFactory}
     **/
    private AsyncExecutor executor;

    /**
     * The B2D world
     */
    private World b2dWorld;

    /**
     * All the blocks currently loaded
     **/
    private ConcurrentHashMap<Pair, Block> blocks;

    /**
     * Currently loaded and active chunks
     **/
    private List<Chunk> activeChunks;

    /**
     * List of all chunks that have finished loading and are ready to be added
     * to active chunks
     **/
    private Array<Chunk> loadQueue;

    /**
     * A list of blocks that were attempted to be accessed but do not exist in
     * the save file
     **/
    private Array<Pair> markedBlocks;

    /**
     * Current threads work in progress
     **/
    private AtomicInteger currentLoads, currentSaves;

    /**
     * Prints the marked, active, loading and block counts through SecondExecutor. Its log() is
     * called at the end of every tick.
     */
    private SecondExecutor logger;

    /**
     * Copies the saved parameters and creates a zero-gravity Box2D world whose resting bodies may
     * sleep, with this level as its contact listener. The player is then spawned into the level,
     * which adds it to entities.
     */
    public Level(LevelParameters params, GameWorld world, int id)
    {
        width = params.width;
        height = params.height;
        spawnX = params.spawnX;
        spawnY = params.spawnY;
        type = params.type;
        dayTime = params.dayTime;
        sunTime = params.sunTime;
        depth = params.depth;

        this.world = world;

        this.id = id;

        this.levelTime = params.levelTime;

        // Loads and saves share the game world's executor rather than having one of their own.
        executor = world.getExecutor();

        b2dWorld = new World(new Vector2(0, 0), true);
        b2dWorld.setContactListener(this);

        blocks = new ConcurrentHashMap<Pair, Block>();

        // A synchronized list, because loader threads lock on activeChunks while pushing into
        // loadQueue. The same monitor guards loadQueue in updateChunks.
        activeChunks = Collections.synchronizedList(new ArrayList<Chunk>());

        loadQueue = new Array<Chunk>();

        markedBlocks = new Array<Pair>();

        currentLoads = new AtomicInteger();
        currentSaves = new AtomicInteger();

        // A respawn moves the player to the level's spawn tile before it is spawned; otherwise the
        // player keeps its current coordinates.
        if(params.respawn)
            world.getPlayer().setPosition(spawnX, spawnY);

        spawn(world.getPlayer(), world.getPlayer().getX(), world.getPlayer().getY());

        logger = new SecondExecutor()
        {
            public void print()
            {
                System.out.println("Marked: " + markedBlocks.size + " Active Chunks: " + activeChunks.size() + " Current Loads: " + currentLoads.get() + " Current Blocks: " + blocks.size() );
            }
        };
    }

    /**
     * Order matters. Chunks unload before loading, so a save started this tick makes loadChunks
     * and updateChunks return early. Entity removal happens before stepping, and flagged tile
     * bodies are destroyed only after the step loop.
     */
    public void tick(float delta)
    {
        // Accumulates the total time the level has run, which createParameters saves.
        levelTime += delta;

        doSound();

        //Accumulates the time since the last world tick for random block ticks
        tickTime += delta;

        // Chunks the renderer no longer sees are saved off first; any save in flight blocks new
        // loads and the adding of queued chunks.
        unloadChunks();
        loadChunks();

        // Moves chunks that background loads have finished into the active set.
        updateChunks();

        //If its time to tick the chunk blocks those active chunks will be ticked
        if(tickTime >= TICK_DURATION)
        {
            // At 60 ticks per second, tickTime crosses 10 after about 600 ticks, and then every
            // active chunk gets one random tick.
            for(int i = 0; i < activeChunks.size(); i++)
                activeChunks.get(i).tick(this, TICK_DURATION);
            tickTime = 0f;
        }

        // Runs once after any chunk was added, because addChunk clears connected.
        if(!connected)
        {
            updateChunkEdges();
            connected = true;
        }

        accumulator += delta;

        // Walks backwards so that removeIndex does not shift entities that have not been visited
        // yet.
        for(int i = entities.size - 1; i >= 0; i--)
        {
            Entity e = entities.get(i);
            if(e.shouldRemove())
            {
                // The entity is also dropped from the tile list of the chunk it stands on, so tile
                // queries stop returning it.
                if(e.getCurrentChunk() != null)
                {
                    Array<Entity> array = e.getCurrentChunk().getEntitiesInTile(e.getSteppedOnX(), e.getSteppedOnY(), false);
                    array.removeValue(e,true);
                }
                // The entity's body can be destroyed right away here because the world is not
                // stepping at this point.
                b2dWorld.destroyBody(e.getBody());
                if (e instanceof Creature)
                    creatures.removeValue((Creature) e, true);
                entities.removeIndex(i);
            }
            else
                e.tick(delta, 0f);
        }
        // Fixed-step loop, traced: if accumulator is 0.005 and delta is 0.04, the total is 0.045.
        // Two steps of 0.01667 leave 0.0117, and alpha becomes about 0.7.
        while (accumulator >= STEP_TIME)
        {
            // Snaps each entity to its body before every step, so the later interpolation blends
            // from the last real state.
            resetSmoothing();
            // Uses 6 velocity iterations and 2 position iterations per step.
            b2dWorld.step(STEP_TIME, 6, 2);
            accumulator -= STEP_TIME;
        }

        // alpha is the fraction of a step still pending, in the range 0 up to but not including 1.
        float alpha = accumulator / STEP_TIME;

        smooth(alpha);

        // Destroys tile bodies that removeChunkBody flagged. The index is stepped back after
        // removeIndex so the element that shifted down is not skipped.
        for(int i = 0; i < bodies.size; i++) {
            Body body = bodies.get(i);
            if(body != null && body.getUserData() instanceof BodyData && ((BodyData) (body.getUserData())).isFlaggedForDelete())
            {
                // destroyJoint removes each edge from this body's joint list, which is why the
                // loop keeps reading index 0 until the list is empty.
                Array<JointEdge> joints = body.getJointList();

                while(joints.size > 0)
                    b2dWorld.destroyJoint(joints.get(0).joint);

                // User data is cleared before destruction, so contact callbacks fired while the
                // body is destroyed see no BodyData.
                body.setUserData(null);

                b2dWorld.destroyBody(body);

                bodies.removeIndex(i);

                i--;
            }
        }

        trySpawn();

        logger.log();
    }

    /**
     * Sets each entity's drawn position to its body position minus its offset, with no blending.
     */
    public void resetSmoothing()
    {
        for (int i = 0; i < entities.size; i++)
        {
            Entity e = entities.get(i);

            e.setPosition(e.getBody().getPosition().x - e.getOffset().x, e.getBody().getPosition().y - e.getOffset().y);
        }
    }

    /**
     * Linear blend between the last drawn position and the body. Example: body x 10, offset 0,
     * drawn x 9, alpha 0.25 gives 10×0.25 + 9×0.75 = 9.25.
     */
    public void smooth(float alpha)
    {
        //Updates the visible objects to the current interpolation for smooth rendering
        for (int i = 0; i < entities.size; i++)
        {
            Entity e = entities.get(i);

            e.setPosition((e.getBody().getPosition().x - e.getOffset().x) * alpha + e.getX() * (1.0f - alpha), (e.getBody().getPosition().y - e.getOffset().y) * alpha + e.getY() * (1.0f - alpha));
        }
    }

    /**
     * Releases a finished track, then loads a random one from the subclass list. The track plays
     * only when GdxGame.music is on, and only then is finishedMusic cleared.
     */
    public void doSound()
    {
        if(currentMusic != null && finishedMusic)
        {
            currentMusic.stop();
            currentMusic.dispose();
            currentMusic = null;
        }
        if(currentMusic == null)
        {
            String[] tracks = getMusicTracks();

            if(tracks.length > 0)
            {
                // MathUtils.random(n) is inclusive of n, so length - 1 keeps the index inside the
                // array.
                String track = tracks[MathUtils.random(tracks.length - 1)];

                // Track names are file stems under data/sound/music with an .mp3 extension added.
                currentMusic = Gdx.audio.newMusic(Gdx.files.internal("data/sound/music/" + track + ".mp3"));
                if(GdxGame.music)
                {
                    currentMusic.setVolume(.75f);
                    currentMusic.play();
                    // The listener flags completion so that the next doSound call disposes this
                    // track and starts another.
                    currentMusic.setOnCompletionListener(new Music.OnCompletionListener()
                    {
                        @Override
                        public void onCompletion(Music music) {
                            finishedMusic = true;
                        }
                    });
                    finishedMusic = false;
                }
            }
        }
    }

    /**
     * Passes joystick axes and button states to the player, if there is one.
     */
    public void handleInput(float[] joystick, boolean[] inputs)
    {
        if(world.getPlayer() != null)
            world.getPlayer().handleInput(joystick, inputs);
    }

    /**
     * Each active chunk updates its edges against the level, so connections across chunk borders
     * reflect the chunks that are loaded now.
     */
    public void updateChunkEdges()
    {
        //Compare active chunks to each other and accurately update the edges
        for(int i = 0; i < activeChunks.size(); i++)
        {
            activeChunks.get(i).updateEdges(this);
        }
    }

    //Starts loading the visible chunks that are not active yet
    public void loadChunks()
    {
        //Adds active Chunk Data
        //Should only load if there aren't any currently compiling chunks
                int[][] visibleChunks = world.getRenderer().getVisibleChunks();
        // No new loads start while any load or save is still running, so one batch settles before
        // the next begins.
        if(currentSaves.get() > 0 || currentLoads.get() > 0)
            return;

        for (int i = 0; i < visibleChunks.length; i++)
        {
            // cPos is in chunk coordinates and bPos in block coordinates; both come from the pool.
            Pair cPos = pairPool.obtain();
            //The chunks visible to the renderer
            cPos.init(visibleChunks[i][0], visibleChunks[i][1]);
            Pair bPos = pairPool.obtain();
            //The block that chunk should be contained in
            //Using the division of 3 because every block is 3*3 chunks, when a block is zoomed into 3 x 3 chunks need to fit perfectly, no more no less.
            bPos.init(visibleChunks[i][0] / Block.SIZE, visibleChunks[i][1] / Block.SIZE);
            Block block = blocks.get(bPos);
            //If the block the chunk is in is active and the chunk is also active, then do nothing.
            if(!(block == null || !block.isChunkActive(cPos)))
            {
                pairPool.free(cPos);
                pairPool.free(bPos);
                continue;
            }
            //If the coords aren't in range, do nothing.
            if(visibleChunks[i][0] < 0 || visibleChunks[i][0] >= world.getCurrentLevel().getWidth())
                continue;
            // Rejects chunk rows outside the current level's height.
            if((visibleChunks[i][1] < 0 || visibleChunks[i][1] >= world.getCurrentLevel().getHeight()))
                continue;
            //If the chunk coords and block coords are fine but the block isn't there... check if it doesn't exist addition to the marked
            // blocks, which causes it to not be loaded from the WorldFactory.
            if(markedBlocks.contains(bPos, false))
                continue;

            // Hands both pooled pairs to the async task, which uses them as its lookup keys.
            loadChunk(cPos, bPos);

        }
    }

    /**
     * The counter is raised on the calling thread before submitting, so the next loadChunks call
     * sees the pending load at once. The task lowers it on both its success and failure paths.
     */
    private void loadChunk(final Pair cPos, final Pair bPos)
    {
        currentLoads.incrementAndGet();
        executor.submit(new AsyncTask<Object>()
        {
            @Override
            public Object call()
            {
                try
                {
                    // A block that is already loaded hands out the chunk directly. Otherwise
                    // WorldFactory reads the block, and the result is cached in blocks under bPos.
                    Block block = blocks.get(bPos);
                    Chunk chunk = null;
                    if(block != null)
                    {
                        //Quickly return a chunk if the block its in is already loaded
                        chunk = block.acquire(Level.this, cPos.x, cPos.y);
                    }
                    else
                    {
                        //Run a more lengthy process of seeing if chunk is saved
                        //in block and if so deserialize it onto chunk
                        Block loadedBlock = WorldFactory.getInstance().loadBlock(world, Level.this, bPos.x, bPos.y);
                        if(loadedBlock != null)
                        {
                            // Later requests for chunks in this block take the fast acquire path.
                            blocks.put(bPos, loadedBlock);
                            chunk = loadedBlock.acquire(Level.this, cPos.x, cPos.y);
                        }
                        else
                            //If the block does not exist add it to be marked so no block is checked again
                            markedBlocks.add(bPos);
                    }
                    // A null chunk, from a missing block or a failed acquire, queues nothing.
                    if(chunk != null)
                    {
                        //Add the chunk to a load queue from which it will be drawn and checked
                        synchronized(activeChunks)
                        {
                            // Locks activeChunks, the same monitor updateChunks holds while it
                            // drains the queue.
                            loadQueue.add(chunk);
                        }
                    }
                    currentLoads.decrementAndGet();
                }
                catch(Exception e)
                {
                    currentLoads.decrementAndGet();
                    e.printStackTrace();
                }
                return null;
            }
        });

    }

    /**
     * Takes chunk coordinates. Integer division finds the block: with Block.SIZE 3, chunk (7,4)
     * lies in block (2,1). Returns null when that block is not loaded.
     */
    public Chunk getChunk(int cX, int cY)
    {
        int bX = cX / Block.SIZE, bY = cY / Block.SIZE;

        Block block = blocks.get(new Pair().init(bX, bY));
        return block != null ? block.get(new Pair().init(cX,cY)) : null;
    }

    /**
     * Steps the index back after each removal so the next chunk is not skipped.
     */
    private void unloadChunks()
    {
        for(int i = 0; i < activeChunks.size(); i++)
        {
            Chunk chunk = activeChunks.get(i);
            if(!world.getRenderer().isChunkVisible(chunk))
            {
                unloadChunk(chunk);
                activeChunks.remove(i);
                i--;
            }
        }
    }

    /**
     * The chunk's bodies, objects and render entry are torn down here on the calling thread, and
     * only then is the chunk stored into its block on the executor thread.
     */
    private void unloadChunk(final Chunk chunk)
    {
        // Raised before anything else, so loads and queue draining pause until this save finishes.
        currentSaves.incrementAndGet();
        //Chunk is serialized to the block which stores it and essentially chunk does not exist
        int bX = chunk.getX() / Block.SIZE, bY = chunk.getY() / Block.SIZE;

        Pair pos = new Pair().init(bX, bY);
        final Block block = blocks.get(pos);
        removeChunk(chunk);
        executor.submit(new AsyncTask<Object>()
        {
            @Override
            public Object call() throws Exception
            {
                try
                {
                    // Serializes the chunk into its block. The block is written to disk only once
                    // it reports that none of its chunks are active.
                    block.store(chunk);
                    if(!block.isActive())
                        WorldFactory.getInstance().saveBlock(world, id, block);
                    currentSaves.decrementAndGet();
                }
                catch(Exception e)
                {
                    // The counter is decremented on failure too, as in loadChunk.
                    currentSaves.decrementAndGet();
                    e.printStackTrace();
                }
                return null;
            }
        });

        blocks.remove(block);

        pairPool.free(pos);
    }

    /**
     * Adds queued chunks only while no save is running, so a chunk is never added during an
     * unload.
     */
    private void updateChunks()
    {
        //The chunks either load or unload, if there is minimum one chunk to be added to active it CAN'T happen with
        //An unload
        if(currentSaves.get() > 0)
            return;

        synchronized (activeChunks)
        {

            // Holds the activeChunks lock for the whole drain, so loader threads block until the
            // queue is cleared.
            if (loadQueue.size > 0)
            {
                for (int i = 0; i < loadQueue.size; i++)
                {
                    Chunk chunk = loadQueue.get(i);
                    //Wait until the physics world is no longer stepping
                    while (b2dWorld.isLocked())
                    {
                    }
                    // Adding a chunk creates Box2D bodies, which is why it waits while the world
                    // is locked.
                    addChunk(chunk);
                }
                loadQueue.clear();
            }
        }
    }

    /**
     * Skips chunks whose coordinates are already active. Each tile and object gets onPlace, a body
     * and connections; then the chunk is handed to the renderer and its pending entities are
     * spawned.
     */
    private void addChunk(Chunk chunk)
    {
        connected = false;
        //Adds the chunks info to the level
        if(chunk != null)
        {
            // Converts chunk coordinates to the first tile: with Chunk.SIZE 8, chunk (2,3) starts
            // at tile (16,24) and covers x 16 to 23.
            int tX = (chunk.getX() * Chunk.SIZE), tY = (chunk.getY() * Chunk.SIZE);

            if(!isChunkActive(chunk))
            {
                activeChunks.add(chunk);
                // Widens the spawn bounding box; the max sides include the chunk's far edge.
                minX = Math.min(minX, tX);
                maxX = Math.max(maxX, tX + Chunk.SIZE);
                minY = Math.min(minY, tY);
                maxY = Math.max(maxY, tY + Chunk.SIZE);

                for (int y1 = 0; y1 < Chunk.SIZE; y1++)
                {
                    for (int x1 = 0; x1 < Chunk.SIZE; x1++)
                    {
                        Tile tile = chunk.getTile(x1, y1, true);
                        TileObject object = chunk.getObject(x1, y1, true);

                        if(tile != null)
                            tile.onPlace(tX + x1, tY + y1, this);
                        if(object != null)
                            object.onPlace(tX + x1, tY + y1, this);

                        // Updates only this tile's body and connection; the rest of the chunk is
                        // covered as the loop visits each tile.
                        updateSingleTile(tX + x1, tY + y1);
                    }
                }

                if (world.getRenderer() != null)
                    world.getRenderer().addChunkToRender(chunk);

                // Entities stored with the chunk rejoin the level here, and the list is cleared so
                // they are not spawned twice.
                for (int i = 0; i < chunk.toSpawn.size; i++)
                {
                    Entity e = chunk.toSpawn.get(i);
                    spawn(e, e.getX(), e.getY());
                }
                chunk.toSpawn.clear();
            }
        }
    }

    /**
     * Stops rendering the chunk and drops non-saving entities from its tile lists. Each object
     * gets onDestroy with false as its last argument, and every tile body is flagged for deletion.
     */
    private void removeChunk(Chunk chunk)
    {
        if(world.getRenderer() != null)
            world.getRenderer().removeChunkToRender(chunk);

        for (int y = 0; y < Chunk.SIZE; y++)
        {
            for (int x = 0; x < Chunk.SIZE; x++)
            {
                Array<Entity> entities = chunk.getEntitiesInTile(x, y, true);
                for (int i = 0; i < entities.size; i++)
                {
                    // Steps the index back after removal so the shifted entity is still checked.
                    if (!entities.get(i).shouldSave())
                    {
                        entities.removeIndex(i);
                        i--;
                    }
                }

                if (chunk.getObject(x, y, true) != null)
                    chunk.getObject(x, y, true).onDestroy(chunk.getX() * Chunk.SIZE + x, chunk.getY() * Chunk.SIZE + y, this, false);

                // Uses local coordinates, true, unlike the global-coordinate calls elsewhere in
                // this class.
                if(chunk.getBody(x, y, true) != null)
                    this.removeChunkBody(chunk, x, y, true);
            }
        }
    }

    /**
     * Asks the chunk's block whether it counts this chunk as checked out, using pooled keys that
     * are freed before returning.
     */
    private boolean isChunkCheckedOut(Chunk chunk)
    {
        //Checks if chunk is checked out by its block
        Pair bPos = pairPool.obtain().init(chunk.getX() / Block.SIZE, chunk.getY() / Block.SIZE);
        Pair cPos = pairPool.obtain().init(chunk.getX(), chunk.getY());
        boolean active = blocks.get(bPos).isChunkActive(cPos);

        pairPool.free(bPos);
        pairPool.free(cPos);

        return active;
    }

    /**
     * Linear scan that matches by chunk coordinates rather than by reference, so a reloaded copy
     * of an active chunk is treated as a duplicate.
     */
    private boolean isChunkActive(Chunk chunk)
    {
        for(int i = 0; i < activeChunks.size(); i++)
        {
            Chunk active = activeChunks.get(i);
            if(active.getX() == chunk.getX() && active.getY() == chunk.getY())
                return true;
        }
        return false;
    }

    /**
     * Converts tile to chunk to block. With Chunk.SIZE 8 and Block.SIZE 3, tile (50,10) is in
     * chunk (6,1) and block (2,0). Returns null when the tile is out of bounds or its block is not
     * loaded.
     */
    public Chunk getChunkFromTile(int tX, int tY)
    {
        if(posInBounds(tX, tY))
        {
            Pair bPos = pairPool.obtain().init((tX / Chunk.SIZE) / Block.SIZE, (tY / Chunk.SIZE) / Block.SIZE);
            Pair cPos = pairPool.obtain().init(tX / Chunk.SIZE, tY / Chunk.SIZE);
            Block block = blocks.get(bPos);
            if(block != null)
            {
                Chunk chunk = block.get(cPos);
                pairPool.free(bPos);
                pairPool.free(cPos);
                return chunk;
            }

            pairPool.free(bPos);
            pairPool.free(cPos);
        }
        return null;
    }

    /**
     * For a Tile, the old tile is destroyed, and an existing object is destroyed too when the new
     * tile is not in its canBePlacedOn list. An object with a null list is kept. For an Object,
     * the old object is destroyed first. Either way, bodies and connections are then refreshed
     * around the tile.
     */
    public void setTile(PlaceType type, Tile tile, int x, int y, boolean drops)
    {
        Chunk chunk = getChunkFromTile(x,y);

        switch(type)
        {
            case Tile:
                if(chunk.getTile(x,y,false) != null)
                    chunk.getTile(x,y,false).destroy(this, x, y, type, drops);
                //If the tile is not a valid tile to put this on, then remove object too
                boolean valid = false;
                if(!valid && chunk.getObject(x,y,false) != null && chunk.getObject(x,y,false).canBePlacedOn() != null)
                {
                    for(int i = 0; i < chunk.getObject(x,y,false).canBePlacedOn().length; i++)
                    {
                        if(chunk.getObject(x,y,false).canBePlacedOn()[i].equals(tile))
                        {
                            valid = true;
                            break;
                        }
                    }

                    if(!valid)
                        chunk.getObject(x,y,false).destroy(this, x, y, PlaceType.Object, drops);
                }
                // The tile coordinates are passed twice, once to address the slot and once as the
                // position passed in with the level.
                chunk.setTile(x, y, false, tile, this, x, y);
                break;
            case Object:
                if(chunk.getObject(x,y,false) != null)
                    chunk.getObject(x,y,false).destroy(this, x, y, type, drops);
                chunk.setObject(x, y, false, (TileObject) tile, this, x, y);
                break;
            default:
                break;
        }
        // Refreshes bodies and connections of the tile and its four neighbours, since solidity
        // changes affect adjacent bodies.
        updateTile(x, y);
    }

    /**
     * Touches only the given tile, skipping neighbours, and does nothing when the tile's chunk is
     * not loaded.
     */
    private void updateSingleTile(int x, int y)
    {
        Chunk chunk = getChunkFromTile(x, y);
        if(chunk != null)
        {
            //Updates the chunk body and connections only at the tile

            updateChunkBody(chunk, x, y);

            chunk.updateSingleConnection(this, x, y);
        }
    }

    /**
     * Order: this tile's body, then its connections, then the four neighbours' bodies, then their
     * connections. Connections are computed after every body is current.
     */
    public void updateTile(int x, int y)
    {
        //update chunkBody first
        //then update chunk at x,y
        //then update surrouding chunks.
            updateChunkBody(x, y);
            getChunkFromTile(x, y).updateConnections(this, x, y, false);
            if(posInBounds(x - 1, y))
            {
                updateChunkBody(x - 1, y);
            }
            if(posInBounds(x + 1, y))
            {
                updateChunkBody(x + 1, y);
            }
            if(posInBounds(x, y - 1))
            {
                updateChunkBody(x, y - 1);
            }
            if(posInBounds(x, y + 1))
            {
                updateChunkBody(x, y + 1);
            }
            Chunk tC = getChunkFromTile(x - 1, y);
            if(tC != null)
                tC.updateConnections(this, x - 1, y, false);

            tC = getChunkFromTile(x + 1, y);
            if(tC != null)
                tC.updateConnections(this, x + 1, y, false);

            tC = getChunkFromTile(x, y - 1);
            if(tC != null)
                tC.updateConnections(this, x, y - 1, false);

            tC = getChunkFromTile(x, y + 1);
            if(tC != null)
                tC.updateConnections(this, x, y + 1, false);
    }


    /**
     * A canBePlacedOn list restricts the ground tile. Example: list {grass, sand} on sand matches
     * at index 1 and breaks; on stone the last index misses and false is returned. An empty list
     * allows any ground. After that, the slot rules for the PlaceType decide.
     */
    public boolean canPlaceTile(int tX, int tY, PlaceType placeType, Tile tile)
    {
        boolean can = false;
        Chunk chunk = getChunkFromTile(tX, tY);
        if(!(chunk == null))
            if(tile.canBePlacedOn() != null)
            {
                Tile[] tiles = tile.canBePlacedOn();
                for(int i = 0; i < tiles.length; i++)
                {
                    if (!chunk.getTile(tX, tY, false).equals(tiles[i]))
                    {
                        //If the tile is not compatible
                        if (i == tiles.length - 1)
                            return can;
                    }
                    else
                        break;
                }
            }

        // Nothing can be placed in an unloaded chunk or outside the map.
        if(chunk == null)
            return can;

        switch(placeType)
        {
            case Object:
                // An object needs an empty object slot and a ground tile that supports it.
                if(chunk.getObject(tX, tY, false) == null && chunk.getTile(tX, tY, false).supportsObject((TileObject) tile))
                    can = true;
                break;
            case Tile:
                // A tile may go where there is no tile, where the tile can be overwritten and the
                // object is absent or can be overwritten, or where an object is present that can
                // be overwritten.
                if(chunk.getTile(tX, tY, false) == null || (chunk.getTile(tX, tY, false).canOverwrite() && (chunk.getObject(tX, tY, false) == null || chunk.getObject(tX, tY, false).canOverwrite())) || (chunk.getObject(tX, tY, false) != null && chunk.getObject(tX, tY, false).canOverwrite()))
                    can = true;
                break;
            default:
                break;
        }
        return can;
    }

    /**
     * Checks left, up, down and right. Neighbours that are out of bounds or in unloaded chunks are
     * never counted as open.
     */
    private boolean tileHasNonSolidAdjacentTile(int x, int y)
    {
        Chunk data = getChunkFromTile(x - 1, y);
        if(data != null && posInBounds(x - 1, y))
            if(!data.getTile(x - 1, y, false).isSolid())
                return true;
        data = getChunkFromTile(x, y + 1);
        if(data != null && posInBounds(x, y + 1))
            if(!data.getTile(x, y + 1, false).isSolid())
                return true;
        data = getChunkFromTile(x, y - 1);
        if(data != null && posInBounds(x, y - 1))
            if(!data.getTile(x, y - 1, false).isSolid())
                return true;
        data = getChunkFromTile(x + 1, y);
        if(data != null && posInBounds(x + 1, y))
            if(!data.getTile(x + 1, y, false).isSolid())
                return true;
        return false;
    }

    //Update a tiles body
    private void updateChunkBody(Chunk chunk, int x, int y)
    {
        if(chunk != null) {
            // A body is needed only on a solid tile with an open side; fully enclosed solid tiles
            // stay bodiless.
            boolean solid = chunk.isSolid(x, y, false);
            boolean hasBody = !(chunk.getBody(x, y, false) == null);
            //Only add a body if there isn't one and if it is solid and has a free side
            //Only remove a body if it is not solid and it has a body
            if (!hasBody && solid && tileHasNonSolidAdjacentTile(x, y))
                addChunkBody(chunk, x, y);
            else if (!solid && hasBody)
                removeChunkBody(chunk, x, y, false);
        }
    }

    /**
     * Convenience form that looks the chunk up from tile coordinates; it does nothing when no
     * chunk is found.
     */
    private void updateChunkBody(int x, int y)
    {
        Chunk chunk = getChunkFromTile(x, y);
        updateChunkBody(chunk, x, y);
    }

    //Add a tiles body
    private void addChunkBody(Chunk chunk, int x, int y)
    {
        // Never creates a second body for the same tile.
        if (!(chunk.getBody(x, y, false) == null))
            return;

        // Tiles with no shape get no body.
        Shape shape = chunk.getShape(x, y, false);

        if (shape == null)
            return;

        BodyDef bDef = new BodyDef();
        bDef.type = BodyDef.BodyType.StaticBody;
        bDef.allowSleep = true;
        bDef.fixedRotation = true;
        // Box2D positions bodies by their centre, so tile (x,y) is centred at x + 0.5, y + 0.5.
        bDef.position.set(x + .5f, y + .5f);

        Body body = b2dWorld.createBody(bDef);

        // BodyData wraps the tile or object on top, which is what contact callbacks and the
        // deletion pass inspect.
        body.setUserData(new BodyData(chunk.getOnTop(x, y, false)));

        FixtureDef fDef = new FixtureDef();
        fDef.shape = shape;
        fDef.density = 2.0f;
        fDef.friction = .2f;

        body.createFixture(fDef);

        // Box2D copies the shape into the fixture, so the shape can be disposed once the fixture
        // exists.
        shape.dispose();

        chunk.setBody(body, x, y, false);
    }

    //Remove a tiles body
    private void removeChunkBody(Chunk chunk, int x, int y, boolean local)
    {
        ((BodyData)chunk.getBody(x,y,local).getUserData()).flagForDelete();
        // Destruction is deferred to tick, because this can run from contact callbacks or chunk
        // unloads while the world may be stepping.
        bodies.add(chunk.getBody(x, y, local));
        chunk.setBody(null, x, y, local);
    }

    /**
     * Clears the entity's state, registers it and lets it place itself. A new Player replaces the
     * old one in entities and in the game world. Null is ignored and returned unchanged.
     */
    public Entity spawn(Entity e, float x, float y)
    {
        if(e != null)
        {
            e.clear();
            if (e instanceof Creature)
                creatures.add((Creature) e);
            if (e instanceof Player)
            {
                entities.removeValue(world.getPlayer(), true);
                world.setPlayer((Player) e);
            }
            entities.add(e);

            e.spawn(this, x, y);
        }
        return e;
    }

    /**
     * Particles are added only when a renderer exists.
     */
    public void spawnParticle(WorldRenderer.ParticleType type, float x, float y)
    {
        if (world.getRenderer() != null)
            world.getRenderer().addParticle(type, x, y);
    }

    /**
     * The cap counts every entity, the player included. A candidate tile is found first; Humanoids
     * must also pass the renderer's canSpawn check, and every spawn must be more than 10 tiles
     * from the player.
     */
    public void trySpawn()
    {
        //Check how many creatures there are
        if(entities.size >= getMaxSpawnAmount())
            return;

        Pair spawn = findCreatureSpawnPos();

        if(spawn == null)
            return;

        Entity e = getRandomCreature();

        //Is there a chunk at rX and rY?
        //Is it solid?
        //Is there anything around it?

        //If so and the creature needs to be on screen, is this on screen?
        if (e instanceof Humanoid)
            if (world.getRenderer() != null && !world.getRenderer().canSpawn(spawn.x, spawn.y))
                return;

        if (world.getPlayer() == null)
            return;

        float dX = world.getPlayer().getX() - spawn.x;
        float dY = world.getPlayer().getY() - spawn.y;
        //Make sure the creature is a good distance from the player
        if (dX * dX + dY * dY <= 10 * 10)
            return;

        // Places the entity at the centre of the chosen tile.
        spawn(e, spawn.x + .5f, spawn.y + .5f);
    }

    /**
     * Makes up to 10 random attempts inside the loaded bounding box; MathUtils.random(min, max) is
     * inclusive at both ends. A tile is rejected when unloaded, not spawnable, solid, or when any
     * entity lies within the density radius. Returns a pooled Pair, or null.
     */
    public Pair findCreatureSpawnPos()
    {
        for (int count = 0; count < 10; count++)
        {
            int rX = MathUtils.random(minX, maxX);
            int rY = MathUtils.random(minY, maxY);

            // The subclass density acts as the clearance radius. At zero or below, every attempt
            // is skipped and null is returned.
            int r = getCreatureDensity();

            if (r <= 0)
                continue;

            Chunk chunk = getChunkFromTile(rX, rY);

            //Check the tile the creature is about to spawn on
            if(chunk == null || !chunk.getTile(rX, rY, false).canSpawn() || chunk.isSolid(rX, rY, false))
                continue;

            // Searches a square of side 2r around the candidate, for example tiles 3 to 6 when rX
            // is 5 and r is 2.
            Array<Entity> entities = this.getEntities(rX - r, rY - r, rX + r, rY + r);

            //No other entities is an area within this spawn radius
            if (entities.size > 0)
                continue;

            Pair pair = pairPool.obtain();
            return pair.init(rX, rY);
        }
        return null;
    }

    /**
     * Collects entities from tiles in the half-open rectangle [x0,x1) by [y0,y1), clamped to the
     * level. Unloaded chunks are skipped. The returned array is the shared entityQuery buffer.
     */
    public Array<Entity> getEntities(int x0, int y0, int x1, int y1)
    {
        entityQuery.clear();

        int startX = x0 < 0 ? 0 : x0;
        int startY = y0 < 0 ? 0 : y0;
        int endX = x1 >= getWidth() ? getWidth() : x1;
        int endY = y1 >= getHeight() ? getHeight() : y1;

        for (int y = startY; y < endY; y++)
        {
            for (int x = startX; x < endX; x++)
            {
                Chunk chunk = this.getChunkFromTile(x, y);
                if (chunk == null)
                    continue;

                Array<Entity> chunkEntities = chunk.getEntitiesInTile(x, y, false);

                entityQuery.addAll(chunkEntities);
            }
        }
        return entityQuery;
    }

    public boolean posInBounds(int x, int y)
    {
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight();
    }

    /**
     * Fires when fixtures first touch. If one side's fixture is a HitBounds and the other fixture
     * carries a Targetable, the hit-bounds owner adds the other body's owner as a target. Both
     * bodies' user data must be Targetable, and fixtures of the same body are ignored.
     */
    @Override
    public void beginContact(Contact contact)
    {
        Object b1 = contact.getFixtureA().getBody().getUserData(); //Get the body from first fixture
        Object b2 = contact.getFixtureB().getBody().getUserData(); //Get the body from the second fixture

        if (b1 == b2)
            return;
        if (!(b1 instanceof Targetable && b2 instanceof Targetable))
            return;

        Targetable c1 = (Targetable) b1;
        Targetable c2 = (Targetable) b2;

        if (contact.getFixtureA().getUserData() instanceof  HitBounds)
            if (contact.getFixtureB().getUserData() instanceof Targetable)
                c1.addTarget(c2);
        if (contact.getFixtureB().getUserData() instanceof  HitBounds)
            if (contact.getFixtureA().getUserData() instanceof Targetable)
                c2.addTarget(c1);
    }

    /**
     * Mirror of beginContact: the same checks remove the target when the fixtures separate.
     */
    @Override
    public void endContact(Contact contact)
    {
        Object b1 = contact.getFixtureA().getBody().getUserData(); //Get the body from first fixture
        Object b2 = contact.getFixtureB().getBody().getUserData(); //Get the body from the second fixture

        if (b1 == b2)
            return;
        if (!(b1 instanceof Targetable && b2 instanceof Targetable))
            return;

        Targetable c1 = (Targetable) b1;
        Targetable c2 = (Targetable) b2;

        if (contact.getFixtureA().getUserData() instanceof  HitBounds)
            if (contact.getFixtureB().getUserData() instanceof Targetable)
                c1.removeTarget(c2);
        if (contact.getFixtureB().getUserData() instanceof  HitBounds)
            if (contact.getFixtureA().getUserData() instanceof Targetable)
                c2.removeTarget(c1);
    }

    /**
     * Box2D calls this on every step while two Touchable bodies stay in contact, so onContact and
     * touchedBy fire repeatedly, not just once.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold)
    {
        Object b1 = contact.getFixtureA().getBody().getUserData(); //Get the body from first fixture
        Object b2 = contact.getFixtureB().getBody().getUserData(); //Get the body from the second fixture

        if (!(b1 instanceof Touchable && b2 instanceof Touchable))
            return;

        Touchable t1 = (Touchable) b1;
        Touchable t2 = (Touchable) b2;

        t1.onContact(t2);
        t2.onContact(t1);

        // touchedBy is called only with an owner that is an Entity, so tile data is never passed
        // as the toucher.
        if (b1 instanceof Entity)
            t2.touchedBy((Entity) b1);
        if (b2 instanceof Entity)
            t1.touchedBy((Entity) b2);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse)
    {}

    public int getId()
    {
        return id;
    }

    public int getDepth()
    {
        return depth;
    }

    public int getType()
    {
        return type;
    }

    public World getWorld()
    {
        return b2dWorld;
    }

    public GameWorld getGameWorld()
    {
        return world;
    }

    /**
     * Null-safe, unlike getRenderer, which expects world to be set.
     */
    public Player getPlayer()
    {
        return world != null ? world.getPlayer() : null;
    }

    public WorldRenderer getRenderer()
    {
        return world.getRenderer();
    }

    public float getSunTime()
    {
        return sunTime;
    }

    public int getSpawnX()
    {
        return spawnX;
    }

    public int getSpawnY()
    {
        return spawnY;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Writes the player parameters first, then every loaded block, including ones with chunks
     * still active, and finally the level parameters.
     */
    public void saveAll()
    {
        //Save all the blocks
        Enumeration<Block> list = blocks.elements();

        WorldFactory.getInstance().savePlayerParameters(world, world.getPlayer().createParameters());

        while(list.hasMoreElements())
        {
            WorldFactory.getInstance().saveBlock(world, id, list.nextElement());
        }

        //Save the level parameters
        WorldFactory.getInstance().saveLevelParameters(world, this);
    }

    /**
     * Tears down chunks and music and clears the level lists. It then destroys every joint before
     * every body, so no joint refers to a destroyed body.
     */
    @Override
    public void dispose()
    {
        for(int i = 0; i < activeChunks.size(); i++)
        {
            removeChunk(activeChunks.get(i));
        }

        if(currentMusic != null)
        {
            currentMusic.stop();
            currentMusic.dispose();
        }

        activeChunks.clear();
        entities.clear();
        loadQueue.clear();

        Array<Joint> joints = new Array<Joint>();
        // Collects the joints into a fresh array so the world's own lists are not changed while
        // iterating.
        b2dWorld.getJoints(joints);
        for(int i = 0; i < joints.size; i++)
            b2dWorld.destroyJoint(joints.get(i));

        Array<Body> bodies = new Array<Body>();
        b2dWorld.getBodies(bodies);
        for(int i = 0; i < bodies.size; i++)
            b2dWorld.destroyBody(bodies.get(i));

        b2dWorld.clearForces();
    }

    public void pause()
    {
        if(currentMusic != null)
            currentMusic.pause();
    }

    public void resume()
    {
        // Resumes only when music is enabled, matching doSound's play condition.
        if(currentMusic != null && GdxGame.music)
            currentMusic.play();
    }

    /**
     * Mirror of the constructor's reads; respawn is left at its default.
     */
    public LevelParameters createParameters()
    {
        LevelParameters params = new LevelParameters();
        params.width = getWidth();
        params.height = getHeight();
        params.spawnX = spawnX;
        params.spawnY = spawnY;
        params.levelTime = levelTime;
        params.type = type;
        params.dayTime = dayTime;
        params.sunTime = sunTime;
        params.depth = depth;

        return params;
    }

    public abstract Tile getBaseTile();

    /**
     * Returned entity is what trySpawn places; it is checked for Humanoid before the on-screen
     * test.
     */
    public abstract Entity getRandomCreature();

    /**
     * Used by findCreatureSpawnPos as the clearance radius in tiles.
     */
    public abstract int getCreatureDensity();

    /**
     * Compared against the size of entities, which includes the player.
     */
    public abstract int getMaxSpawnAmount();

    /**
     * Track file stems under data/sound/music; an empty array means no music plays.
     */
    public abstract String[] getMusicTracks();

    /**
     * Maps the saved type to a subclass. An unknown type trips the assert only when assertions are
     * enabled; otherwise null is returned.
     */
    public static Level createLevel(LevelParameters params, GameWorld world, int levelId)
    {
        Level level = null;
        switch (params.type)
        {
            case LevelType.OVERWORLD_TYPE:
                level = new OverWorldLevel(params, world, levelId);
                break;
            case LevelType.CAVE_TYPE:
                level = new CaveLevel(params, world, levelId);
                break;
            case LevelType.HALL_TYPE:
                level = new HallLevel(params, world, levelId);
                break;
            case LevelType.BOSS_TYPE:
                level = new BossLevel(params, world, levelId);
                break;
            default:
                assert false;
                break;
        }

        return level;
    }
}
