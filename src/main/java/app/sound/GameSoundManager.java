/*
 * Plays and controls game audio from SoundAssets through the libGDX Sound and Music APIs. Volume
 * setters take a 0-100 level, store it as 0-1 and treat 0 as off. Play and loop calls return -1
 * instead of a sound id when sound is off or the asset is null. One-shot effects use the level
 * squared times a factor and loops use the level times a factor. The ids of two race loops are
 * kept so that later volume changes reach them, and every helper skips null assets.
 */
package app.sound;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import app.resources.SoundAssets;

import pl.fennoria.speedwaychallenge21.core.enums.Weather;
import pl.fennoria.speedwaychallenge21.core.model.common.heat.Session;

public class GameSoundManager {

    private final SoundAssets game;

    private boolean musicOn;
    private boolean soundOn;
    private float musicVolume;
    private float soundVolume;
    /**
     * Ids of the crowd loop and the rain loop started by startRaceAudio; -1 until started.
     */
    private long engineSoundId;
    private long rainSoundId;

    public GameSoundManager(SoundAssets game) {
        this.game = game;
        engineSoundId = -1;
        rainSoundId = -1;
    }

    private void resumeSound(Sound sound) {
        if (sound != null) sound.resume();
    }

    private void stopInstance(long soundId, Sound sound) {
        if (sound != null) sound.stop(soundId);
    }

    private void stopSound(Sound sound) {
        if (sound != null) sound.stop();
    }

    /**
     * Stops all instances of the rain and crowd assets, the two loops that startRaceAudio can
     * start.
     */
    private void stopEngineSounds() {
        stopSound(game.getRain());
        stopSound(game.getCrowd());
    }

    private float scaleVolume(float volumeFactor) {
        return soundVolume * volumeFactor;
    }

    private long loopSound(Sound sound, float volumeFactor) {
        // The volume is scaleVolume, the level times the factor: at 50% with factor 1 the loop
        // plays at 0.5, and with factor .1 at 0.05.
        return soundOn && sound != null ? sound.loop(scaleVolume(volumeFactor)) : -1;
    }

    private void pauseSound(Sound sound) {
        if (sound != null) sound.pause();
    }

    private long startEngineLoop() {
        // Loops the crowd asset at a tenth of the sound level; setEffectsVolume reapplies the same
        // factor.
        return loopSound(game.getCrowd(), .1f);
    }

    private long playSound(Sound sound, float volumeFactor) {
        // Applies the level squared: at 50% with factor 2 the sound plays at 0.5.
        return soundOn && sound != null ? sound.play(soundVolume * scaleVolume(volumeFactor)) : -1;
    }

    private long startRainLoop() {
        return loopSound(game.getRain(), 1);
    }

    public long startBoostLoop() {
        return loopSound(game.getStartSetLoop(), 1);
    }

    public long playPitStop() {
        return playSound(game.getStartSet(), 1);
    }

    public long playCountdown() {
        return playSound(game.getTape(), 1);
    }

    public long playFinish() {
        return playSound(game.getUpgrade(), 1);
    }

    public long playWinSound() {
        return playSound(game.getWhistling(), 1);
    }

    public void resumeAllSounds() {
        // Resumes the same eleven assets that pauseAllSounds pauses, and only while sound is on.
        if (soundOn) {
            resumeSound(game.getStartReady());
            resumeSound(game.getStartSet());
            resumeSound(game.getStartSetLoop());
            resumeSound(game.getStartGo());
            resumeSound(game.getRiding());
            resumeSound(game.getApplause());
            resumeSound(game.getApplauseBoo());
            resumeSound(game.getAirHorn());
            resumeSound(game.getWhistling());
            resumeSound(game.getSiren());
            resumeSound(game.getTape());
        }
    }

    public void setMusicVolume(int value) {
        // Example: 0 turns music off, and 35 turns it on at 0.35.
        if (value == 0) musicOn = false;
        else musicOn = true;

        musicVolume = (float)value / 100;
    }

    public void setSoundVolume(int value) {
        // Example: 0 turns effects off, and 80 turns them on at 0.8. The new level affects later
        // plays; running loops change only through setEffectsVolume or updateInstancePitch.
        if (value == 0) soundOn = false;
        else soundOn = true;

        soundVolume = (float)value / 100;
    }

    public void startRaceAudio(Session sess) {
        // Music is paused first. Loops start only when sound is on, and the rain loop only in
        // rainy weather, so with sound off the stored ids keep their earlier values.
        pauseMusic();
        if(soundOn) {
            engineSoundId = startEngineLoop();
            if (sess.getWeather() == Weather.Rain)
                rainSoundId = startRainLoop();
        }
    }

    public void stopRainInstance(long rainInstance) {
        // Stops one instance of the riding asset, which is the asset loopWithVolume loops.
        stopInstance(rainInstance, game.getRiding());
    }

    public void stopAllSounds() {
        // Stops every instance of eleven assets regardless of soundOn; the crowd and rain loops
        // are not among them.
        stopSound(game.getStartReady());
        stopSound(game.getStartSet());
        stopSound(game.getStartSetLoop());
        stopSound(game.getStartGo());
        stopSound(game.getRiding());
        stopSound(game.getApplause());
        stopSound(game.getApplauseBoo());
        stopSound(game.getAirHorn());
        stopSound(game.getWhistling());
        stopSound(game.getSiren());
        stopSound(game.getTape());
    }

    public void restartAudio() {
        // Stops the rain and crowd loops, then restarts music if it is on.
        stopEngineSounds();
        restartMusic();
    }

    public void stopEngineInstance(long soundId) {
        stopInstance(soundId, game.getStartReady());
    }

    public void stopStartSetLoopInstance(long soundId) {
        stopInstance(soundId, game.getStartSetLoop());
    }

    public void stopPitInstance(long soundId) {
        stopInstance(soundId, game.getStartSet());
    }

    public void setEffectsVolume(int value) {
        // Besides storing the level, pushes it to the running loops: the crowd loop at a tenth of
        // it, matching startEngineLoop, and the rain loop at the full level, so 60 gives 0.06 and
        // 0.6.
        setSoundVolume(value);

        Sound sound = game.getCrowd();
        if (sound != null && engineSoundId != -1)
            sound.setVolume(engineSoundId, scaleVolume(.1f));

        sound = game.getRain();
        if (sound != null && rainSoundId != -1)
            sound.setVolume(rainSoundId, soundVolume);
    }

    public void setMusicLevel(int value) {
        setMusicVolume(value);
        // At a level of 0 the soundtrack is paused and restartMusic returns at once; otherwise
        // restartMusic applies the new volume and plays the track if it is stopped.
        if (!musicOn) {
            Music music = game.getSoundtrack();
            if (music != null)
                music.pause();
        }
        restartMusic();
    }

    public void updateInstancePitch(long instance, float proximityVolume, float pitch) {
        // Volume is the level times proximity, so 0.8 and 0.5 give 0.4; nothing changes while
        // sound is off.
        if (soundOn) {
            Sound sound = game.getRiding();
            if (sound != null) {
                sound.setVolume(instance, soundVolume * proximityVolume);
                sound.setPitch(instance, pitch);
            }
        }
    }

    public void setSoundLevel(int value) {
        setSoundVolume(value);
    }

    public boolean isMusicOn() {
        return musicOn;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void pauseMusic() {
        // Does nothing while music is off.
        if (musicOn) {
            Music music = game.getSoundtrack();
            if (music != null)
                music.pause();
        }
    }

    public void pauseAllSounds() {
        if (soundOn) {
            pauseSound(game.getStartReady());
            pauseSound(game.getStartSet());
            pauseSound(game.getStartSetLoop());
            pauseSound(game.getStartGo());
            pauseSound(game.getRiding());
            pauseSound(game.getApplause());
            pauseSound(game.getApplauseBoo());
            pauseSound(game.getAirHorn());
            pauseSound(game.getWhistling());
            pauseSound(game.getSiren());
            pauseSound(game.getTape());
        }
    }

    public long playBackground() {
        return playSound(game.getAirHorn(), 1);
    }

    public long playCrowd() {
        return playSound(game.getApplauseBoo(), 2);
    }

    public long playCheer() {
        return playSound(game.getApplause(), 1);
    }

    public long playHorn() {
        return playSound(game.getDress(), 1);
    }

    public long playEngineRev() {
        return playSound(game.getGarageScrew(), 1);
    }

    public void playIntro() {
        playSound(game.getSoldSound(), 1);
    }

    public void restartMusic() {
        // Loads the soundtrack on first use, then sets it looping at the music level and starts it
        // only if it is not already playing, so repeated calls do not restart it.
        if (!musicOn)
            return;

        Music music = game.getSoundtrack();
        if (music == null)
            music = game.loadSoundtrack();

        if (music != null) {
            music.setLooping(true);
            music.setVolume(musicVolume);
            if (!music.isPlaying())
                music.play();
        }
    }

    public long loopWithVolume(float volumeFactor) {
        // Riding loop; its instance is later adjusted by updateInstancePitch and stopped by
        // stopRainInstance.
        return loopSound(game.getRiding(), volumeFactor);
    }

    public long loopCrowd() {
        return loopSound(game.getSiren(), 1);
    }

    public long playTyreSqueal() {
        return playSound(game.getSold(), 1);
    }

    public long playCrash() {
        return playSound(game.getStartGo(), 2);
    }

    // used as positioning idle loop
    public long loopHalfVolume() {
        return loopSound(game.getStartReady(), .5f);
    }
}
