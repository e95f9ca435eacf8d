/*
 * Builds app-wide objects once per process when the Application starts: a ClienteGoogle instance,
 * a menu-animation flag and one SoundPool with six effects loaded from raw resources. Activities
 * reach them through the getters, so they all share the same pool, sound ids and client.
 */
package tk.sylatro.palabraspensadas;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.SoundPool;

public class GlobalApp extends Application{

    private ClienteGoogle cg;
    /**
     * Held only in memory, so it starts false again whenever the process restarts.
     */
    private boolean mostradaAnimacionMenu;

    private SoundPool sounds;
    /**
     * Indexes 0 to 5 follow the load order in CrearSoundPool; play() needs these pool ids, not the
     * resource ids.
     */
    private int[] soundIDs = new int[6];

    @Override
    public void onCreate(){
        super.onCreate();
        cg = new ClienteGoogle();
        CrearSoundPool();
    }

    protected void initSoundPool(){
        AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
        sounds = new SoundPool.Builder().setAudioAttributes(attributes).build();
    }

    private void CrearSoundPool() {
        // The null check keeps a second call from building another pool and reloading the sounds.
        if (sounds ==null){
            initSoundPool();
            soundIDs[0] = sounds.load(this, R.raw.blop, 1);
            soundIDs[1] = sounds.load(this, R.raw.poke, 1);
            soundIDs[2] = sounds.load(this, R.raw.magic, 1);
            soundIDs[3] = sounds.load(this, R.raw.punch, 1);
            soundIDs[4] = sounds.load(this, R.raw.shuffle, 1);
            soundIDs[5] = sounds.load(this, R.raw.tada, 1);
        }
    }

    public ClienteGoogle getClienteGoogle(){
        return cg;
    }

    public boolean isMostradaAnimacionMenu() {
        return mostradaAnimacionMenu;
    }

    public void setMostradaAnimacionMenu(boolean mostradaAnimacionMenu){
        this.mostradaAnimacionMenu = mostradaAnimacionMenu;
    }

    public int[] getSoundIDs() {
        return soundIDs;
    }

    public SoundPool getSounds() {
        return sounds;
    }
}
