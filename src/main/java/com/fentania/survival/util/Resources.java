/*
 * Holds the game's texture atlases, sprite sheets, animations, fonts, particle effects and sounds
 * as public fields on the single instance from getInstance. load opens the atlases first because
 * the skin, sprite sheets, texture regions and particle effects are all built from them. It then
 * generates fonts, loads sounds and finally calls Tile.init and Item.init. fixBleeding insets
 * region texture coordinates so linear filtering does not sample neighbouring sprites.
 */
package com.fentania.survival.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.fentania.survival.entity.Animal;
import com.fentania.survival.entity.Humanoid;
import com.fentania.survival.item.Item;
import com.fentania.survival.level.tile.Tile;

public class Resources
{
    public AssetManager manager;

    private static Resources instance;

    //TextureAtlas
    public TextureAtlas guiAtlas, creatureAtlas, assetAtlas;

    /**
     * These animations are built in load by Humanoid or Animal.generateAnimationFrames from the
     * region grids of the sheets.
     */
    public Animation[][][] a_playerAnim, a_zombieAnim, a_slimeAnim, a_cowAnim, a_spiderAnim, a_chickenAnim, a_pigAnim, a_wizardAnim, a_skeletonAnim;

    //SpriteDataMaps
    public SpriteDataSheet e_playerMap, e_zombieMap, e_slimeMap, e_cowMap, e_spiderMap, e_chickenMap, e_pigMap, e_wizardMap, e_skeletonMap;

    /**
     * Armor sheets are cut from the creature atlas too, with the same 16 by 16 cell default as the
     * creature sheets.
     */
    public SpriteDataSheet b_copperChestMap, b_leatherChestMap, b_ironChestMap, b_goldChestMap, b_gemChestMap, b_gemStudChestMap;

    public SpriteDataSheet h_bandanaMap, h_explorerHatMap, h_topHatMap, h_wizardHatMap, h_shadesMap,
            h_leatherHelmMap, h_copperHelmMap, h_ironHelmMap, h_goldHelmMap, h_gemHelmMap, h_gemStudHelmMap;

    public SpriteDataSheet l_copperLegsMap, l_ironLegsMap, l_goldLegsMap, l_gemLegsMap, l_leatherLegsMap;

    /**
     * terrainMap and assetMap come from the asset atlas and are the only sheets passed through
     * fixBleeding.
     */
    public SpriteDataSheet terrainMap, assetMap;

    //Survivant
    public BitmapFont survivant48, survivant30;

    //Tekton
    public BitmapFont tekton20, tekton24, tekton30, tekton48;

    public BitmapFont header, body, particle;

    public Skin guiSkin;

    //Particles
    public ParticleEffect p_dustEffect, p_dustEffectSingle, p_bloodEffect;

    //Sounds
    public Sound s_footstep, s_hit, s_hit1, s_pop, s_rockHit, s_swallow;

    /**
     * Each wraps one named region of the asset atlas as a new TextureRegion, so changing it does
     * not move the atlas region.
     */
    public TextureRegion treeTex, ropeUpTex, ladderUpTex;

    /**
     * Neither the constructor nor getInstance loads anything, so this call must come before any
     * field is used.
     */
    public void load(){

        this.assetAtlas = new TextureAtlas(Gdx.files.internal("data/texture/assetPack/output/assetPack.pack"));
        this.guiAtlas = new TextureAtlas(Gdx.files.internal("data/texture/guiPack/output/guiPack.pack"));
        this.creatureAtlas = new TextureAtlas(Gdx.files.internal("data/texture/creaturePack/output/creaturePack.pack"));

        // The skin takes its drawables from the GUI atlas regions, so guiAtlas must exist before
        // this line.
        guiSkin = new Skin(this.guiAtlas);


        // ---------- Load creature sprites and animations ----------
        e_playerMap = new SpriteDataSheet(this.creatureAtlas, "e_player");
        // Each two-argument sheet splits its named atlas region into 16 by 16 cells.
        e_zombieMap = new SpriteDataSheet(this.creatureAtlas, "e_zombie");
        e_skeletonMap = new SpriteDataSheet(this.creatureAtlas, "e_skeleton");

        e_slimeMap = new SpriteDataSheet(this.creatureAtlas, "e_slime");
        e_cowMap = new SpriteDataSheet(this.creatureAtlas, "e_cow");
        e_pigMap = new SpriteDataSheet(this.creatureAtlas, "e_pig");
        e_chickenMap = new SpriteDataSheet(this.creatureAtlas, "e_chicken");
        e_spiderMap = new SpriteDataSheet(this.creatureAtlas, "e_spider");
        e_wizardMap = new SpriteDataSheet(this.creatureAtlas, "e_darkWizard");

        // The frame generators take the cell grid of a sheet already built above, and the boolean
        // flags are passed through as they stand.
        a_playerAnim = Humanoid.generateAnimationFrames(e_playerMap.getRegions(), true);

        a_zombieAnim = Humanoid.generateAnimationFrames(e_zombieMap.getRegions(), true);
        a_skeletonAnim = Humanoid.generateAnimationFrames(e_skeletonMap.getRegions(), true);

        a_slimeAnim = Animal.generateAnimationFrames(e_slimeMap.getRegions(), true, true);
        a_cowAnim = Animal.generateAnimationFrames(e_cowMap.getRegions(), true, false);
        a_spiderAnim = Animal.generateAnimationFrames(e_spiderMap.getRegions(), false, true);
        a_chickenAnim = Animal.generateAnimationFrames(e_chickenMap.getRegions(), true, false);
        a_pigAnim = Animal.generateAnimationFrames(e_pigMap.getRegions(), true, false);

        a_wizardAnim = Humanoid.generateAnimationFrames(e_wizardMap.getRegions(), false);

        // ---------- Load armor sprites ----------
        // Chest
        b_copperChestMap = new SpriteDataSheet(this.creatureAtlas, "b_copperChest");
        b_leatherChestMap = new SpriteDataSheet(this.creatureAtlas, "b_leatherChest");
        b_ironChestMap = new SpriteDataSheet(this.creatureAtlas, "b_ironChest");
        b_goldChestMap = new SpriteDataSheet(this.creatureAtlas, "b_goldChest");
        b_gemChestMap = new SpriteDataSheet(this.creatureAtlas, "b_gemStudChest");
        b_gemStudChestMap = new SpriteDataSheet(this.creatureAtlas, "b_gemStudChest");

        // Head
        h_bandanaMap = new SpriteDataSheet(this.creatureAtlas, "h_bandana");
        h_explorerHatMap = new SpriteDataSheet(this.creatureAtlas, "h_explorerHat");
        h_topHatMap = new SpriteDataSheet(this.creatureAtlas, "h_topHat");
        h_wizardHatMap = new SpriteDataSheet(this.creatureAtlas, "h_wizardHat");
        h_shadesMap = new SpriteDataSheet(this.creatureAtlas, "h_shades");
        h_leatherHelmMap = new SpriteDataSheet(this.creatureAtlas, "h_leatherHat");
        h_copperHelmMap = new SpriteDataSheet(this.creatureAtlas, "h_copperHelm");
        h_ironHelmMap = new SpriteDataSheet(this.creatureAtlas, "h_ironHelm");
        h_goldHelmMap = new SpriteDataSheet(this.creatureAtlas, "h_goldHelm");
        h_gemHelmMap = new SpriteDataSheet(this.creatureAtlas, "h_gemStudHelm");
        h_gemStudHelmMap = new SpriteDataSheet(this.creatureAtlas, "h_gemStudHelm");

        // Leg
        l_copperLegsMap = new SpriteDataSheet(this.creatureAtlas, "l_copperLegs");
        l_ironLegsMap = new SpriteDataSheet(this.creatureAtlas, "l_ironLegs");
        l_goldLegsMap = new SpriteDataSheet(this.creatureAtlas, "l_goldLegs");
        l_gemLegsMap = new SpriteDataSheet(this.creatureAtlas, "l_gemLegs");
        l_leatherLegsMap = new SpriteDataSheet(this.creatureAtlas, "l_leatherLegs");

        treeTex = new TextureRegion(this.assetAtlas.findRegion("t_tree"));
        ropeUpTex = new TextureRegion(this.assetAtlas.findRegion("t_ropeUp"));
        ladderUpTex = new TextureRegion(this.assetAtlas.findRegion("t_ladderUp"));

        terrainMap = new SpriteDataSheet(this.assetAtlas, "terrain");
        assetMap = new SpriteDataSheet(this.assetAtlas, "assets");

        //fix texturebleeding
        fixBleeding(terrainMap.getRegions());
        // Only these two grids get the quarter-texel inset, so the creature sheets keep their
        // exact edges.
        fixBleeding(assetMap.getRegions());

        // Each generateFont call makes an independent BitmapFont that stays usable after the
        // generator is disposed.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/font/ttf/Tekton.ttf"));

        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();

        // One parameter object is reused with only its size changed between calls, giving 20, 24
        // and 30 pixel Tekton fonts.
        param.size = 20;
        tekton20 = generator.generateFont(param);

        param.size = 24;
        tekton24 = generator.generateFont(param);

        param.size = 30;
        tekton30 = generator.generateFont(param);

        // The generator is disposed once all its sizes are generated, which frees its native
        // FreeType resources.
        generator.dispose();

        FreeTypeFontGenerator generator2 = new FreeTypeFontGenerator(Gdx.files.internal("data/font/ttf/Survivant.ttf"));

        FreeTypeFontGenerator.FreeTypeFontParameter param2 = new FreeTypeFontGenerator.FreeTypeFontParameter();

        // The Survivant generator follows the same pattern at sizes 48 and 30.
        param2.size = 48;
        survivant48 = generator2.generateFont(param2);

        param2.size = 30;
        survivant30 = generator2.generateFont(param2);

        generator2.dispose();

        p_dustEffect = new ParticleEffect();
        // Particle images are looked up in the asset atlas, so the atlas must be loaded first.
        p_dustEffect.load(Gdx.files.internal("data/particle/dustParticleMany"), this.assetAtlas);
        // scaleEffect shrinks the effect's sizes and velocities to one sixteenth of those in the
        // file.
        p_dustEffect.scaleEffect(1f/16f);

        p_dustEffectSingle = new ParticleEffect();
        p_dustEffectSingle.load(Gdx.files.internal("data/particle/dustParticleSingle"), this.assetAtlas);
        p_dustEffectSingle.scaleEffect(1f/16f);

        p_bloodEffect = new ParticleEffect();
        p_bloodEffect.load(Gdx.files.internal("data/particle/bloodParticle"), this.assetAtlas);
        p_bloodEffect.scaleEffect(1f/16f);

        s_footstep = Gdx.audio.newSound(Gdx.files.internal("data/sound/effects/s_footstep.mp3"));
        s_hit = Gdx.audio.newSound(Gdx.files.internal("data/sound/effects/s_hit.mp3"));
        s_hit1 = Gdx.audio.newSound(Gdx.files.internal("data/sound/effects/s_hit1.mp3"));
        s_pop = Gdx.audio.newSound(Gdx.files.internal("data/sound/effects/s_pop.mp3"));
        s_rockHit = Gdx.audio.newSound(Gdx.files.internal("data/sound/effects/s_rockHit.mp3"));
        s_swallow = Gdx.audio.newSound(Gdx.files.internal("data/sound/effects/s_swallow.mp3"));

        // These are called last, after every asset field assigned above is set.
        Tile.init();
        Item.init();
    }

    public Resources()
    {
        this.manager = new AssetManager();
    }

    public static Resources getInstance()
    {
        // The instance is created on the first call, and the same one is returned on each later
        // call.
        if(instance == null)
        {
            instance = new Resources();
        }

        return instance;
    }

    //prevents texturebleeding when texture is scaled linear
    public static void fixBleeding(TextureRegion[][] array){
        // Walks every row and cell of the grid and insets each region in place.
        for(TextureRegion[] arr : array){
            for(TextureRegion t : arr){
                fixBleeding(t);
            }
        }
    }

    //prevents texturebleeding when texture is scaled linear
    public static void fixBleeding(TextureRegion region){
        // The inset is a quarter texel on each side. For example, a 16 pixel region at x 16 on a
        // 256 pixel wide texture goes from u 16/256 = 0.0625 and u2 32/256 = 0.125 to u 16.25/256
        // ≈ 0.0635 and u2 31.75/256 ≈ 0.1240, so filtering stays inside the sprite.
        float fix = 0.25f;
        float x = region.getRegionX();
        float y = region.getRegionY();
        float width = region.getRegionWidth();
        float height = region.getRegionHeight();
        // Inverting the texture size turns pixel coordinates into the 0 to 1 texture coordinates
        // that the float form of setRegion expects.
        float invTexWidth = 1f / region.getTexture().getWidth();
        float invTexHeight = 1f / region.getTexture().getHeight();
        region.setRegion((x + fix) * invTexWidth, (y + fix) * invTexHeight, (x + width - fix) * invTexWidth, (y + height - fix) * invTexHeight);
    }
}
