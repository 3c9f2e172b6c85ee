/*
 * Owns the current PlayerProfile and writes it to a fixed file in local storage after each change.
 * Each mutating method forwards to the profile and then calls saveProfile, which stamps the
 * last-played time and writes the encoded bytes; purchase and unlock methods save only when the
 * profile reports a change. loadOrCreate, createNew or setProfile must run before the other
 * methods, which use the profile field without a null check.
 */
package app.profile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import app.challenge.Challenge;
import app.logging.Log;
import app.online.OnlineLogo;

import java.util.ArrayList;
import java.util.Iterator;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.model.common.Participant;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;

public class ProfileManager
{
    private PlayerProfile profile;

    /**
     * Any failure, from reading the file to parsing malformed data, is logged and returned as null
     * rather than thrown.
     */
    private PlayerProfile loadProfile(FileHandle file)
    {
        PlayerProfile loaded;
        try
        {
            loaded = new PlayerProfile(file.readBytes());
        }
        catch (Exception e)
        {
            Log.error("Unable to read profile: ", e);
            loaded = null;
        }

        return loaded;
    }

    /**
     * Stamps last-played before writing, so the saved time is that of the latest change; returns
     * false when the write failed.
     */
    private boolean saveProfile()
    {
        this.profile.touchLastPlayed();
        return this.writeProfile(this.getProfileFile());
    }

    /**
     * Overwrites the file, since append is false, with the encoded bytes; errors are logged and
     * reported as false.
     */
    private boolean writeProfile(FileHandle file)
    {
        try
        {
            file.writeBytes(this.profile.toBytes(), false);
            return true;
        }
        catch (Exception e)
        {
            Log.error("Unable to save profile in file", e);
            return false;
        }
    }

    public void recordRace(RaceSession session)
    {
        this.profile.recordRace(session);
        this.saveProfile();
    }

    /**
     * Buys each Team as an event and each TrackInfo as a track, ignoring other participant kinds
     * and skipping any that cannot be afforded, then saves once at the end only if at least one
     * purchase succeeded.
     */
    public void addCompletedItems(ArrayList<Participant> participants)
    {
        boolean changed = false;
        Iterator<Participant> iterator = participants.iterator();

        while (iterator.hasNext())
        {
            Participant participant = iterator.next();
            if (participant instanceof Team)
            {
                if (this.profile.addEvent((Team)participant))
                {
                    changed = true;
                }
            }
            else if (participant instanceof TrackInfo && this.profile.addTrack((TrackInfo)participant))
            {
                changed = true;
            }
        }

        if (changed)
        {
            this.saveProfile();
        }

    }

    public void addPenalty(OnlineLogo logo)
    {
        if (this.profile.addPenalty(logo))
        {
            this.saveProfile();
        }
    }

    public void addPlusTime(long amount)
    {
        this.profile.addPlusTime(amount);
        this.saveProfile();
    }

    public void addMinusTime(long amount)
    {
        this.profile.addMinusTime(amount);
        this.saveProfile();
    }

    public void addEvent(Team team)
    {
        if (this.profile.addEvent(team))
        {
            this.saveProfile();
        }

    }

    public void addTrack(TrackInfo track)
    {
        if (this.profile.addTrack(track))
        {
            this.saveProfile();
        }
    }

    /**
     * Credits the challenge's time for this difficulty only when its id is new for that
     * difficulty, so replaying a finished challenge earns nothing.
     */
    public void addUnlockedItem(Challenge challenge, Difficulty difficulty)
    {
        if (this.profile.addId(challenge.getNumber(), difficulty))
        {
            this.profile.addAccumulatedTime(challenge.scaleByDifficulty(difficulty));
            this.saveProfile();
        }
    }

    /**
     * Replaces the profile with a fresh one in memory without saving it, then deletes the file and
     * returns whether that worked.
     */
    public boolean deleteProfile()
    {
        this.profile = new PlayerProfile();
        return this.getProfileFile().delete();
    }

    public PlayerProfile getProfile()
    {
        return this.profile;
    }

    public FileHandle getProfileFile()
    {
        return Gdx.files.local("profile//" + "RenlenexChallengeProfile");
    }

    public boolean hasProfile()
    {
        return this.profile != null;
    }

    public void dismissHintOne(boolean rewarded)
    {
        this.profile.dismissHintOne(rewarded);
        this.saveProfile();
    }

    public void dismissHintTwo()
    {
        this.profile.dismissHintTwo();
        this.saveProfile();
    }

    public void finishIntro()
    {
        this.profile.finishIntro();
        this.saveProfile();
    }

    /**
     * With a file present, returns false and leaves the profile null when it cannot be read; with
     * no file, starts a fresh profile in memory without writing it.
     */
    public boolean loadOrCreate()
    {
        FileHandle file = this.getProfileFile();
        if (file.exists())
        {
            this.profile = this.loadProfile(file);
            return this.profile != null;
        }
        else
        {
            this.profile = new PlayerProfile();
            return true;
        }
    }

    /**
     * Unlike loadOrCreate, writes the fresh profile at once and reports whether that worked.
     */
    public boolean createNew()
    {
        this.profile = new PlayerProfile();
        return this.saveProfile();
    }

    public void unlockBonusC()
    {
        this.profile.unlockBonusC();
        this.saveProfile();
    }

    public void unlockBonusA()
    {
        this.profile.unlockBonusA();
        this.saveProfile();
    }

    public void setProfile(PlayerProfile profile)
    {
        this.profile = profile;
        this.saveProfile();
    }

    public void unlockBonusB()
    {
        this.profile.unlockBonusB();
        this.saveProfile();
    }

    public void unlockBonusD()
    {
        this.profile.unlockBonusD();
        this.saveProfile();
    }

    /**
     * Pays and saves the reward only while isRewardGiven is false, and returns whether it was paid
     * on this call.
     */
    public boolean grantReward()
    {
        boolean granted;
        if (!this.profile.isRewardGiven())
        {
            this.profile.grantReward();
            this.saveProfile();
            granted = true;
        }
        else
        {
            granted = false;
        }

        return granted;
    }

    public void deductMinusTime(long amount)
    {
        this.profile.deductMinusTime(amount);
        this.saveProfile();
    }
}
