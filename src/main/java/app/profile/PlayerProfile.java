/*
 * Holds a player's saved progress: two spendable time balances, bought event, track and logo
 * entries, per-difficulty challenge ids, finish and exclusion counters, best track records per
 * record type, hint, intro and bonus flags and a last-played time. The byte-array constructor
 * XOR-decodes saved data and parses it in readFrom, while toBytes writes through writeObject and
 * encodes the result the same way, so those two methods must list fields in exactly the same
 * order. Every balance change goes through applyPlusTime or applyMinusTime, which update both the
 * stored counter and a pending delta that takePlusTime and takeMinusTime hand out once and reset.
 * recordRace feeds each finished race into the counters, the earned time and the best records.
 */
package app.profile;

import app.archive.XorCipher;
import app.league.season.TutorialSession;
import app.online.LogoCatalog;
import app.online.OnlineLogo;
import app.race.factory.ProtectedLong;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.RiderState;
import pl.fennoria.speedwaychallenge21.core.messages.DataInputWithArray;
import pl.fennoria.speedwaychallenge21.core.messages.DataOutputWithArray;
import pl.fennoria.speedwaychallenge21.core.messages.ObjectInputStreamWithArray;
import pl.fennoria.speedwaychallenge21.core.messages.ObjectOutputStreamWithArray;
import pl.fennoria.speedwaychallenge21.core.messages.WritableObject;
import pl.fennoria.speedwaychallenge21.core.model.common.Participant;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.TrackRecord;
import pl.fennoria.speedwaychallenge21.core.model.common.TrackRecordType;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceSession;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.SteerableRider;
import pl.fennoria.speedwaychallenge21.core.model.common.track.TrackInfo;
import pl.fennoria.speedwaychallenge21.core.others.DebugFlags;

public class PlayerProfile implements WritableObject
{
    /**
     * Team numbers bought through addEvent; exportTo pushes them into the session settings.
     */
    private final ArrayList<Integer> eventIds;
    /**
     * Track ids bought through addTrack; exportTo pushes them into the session season.
     */
    private final ArrayList<Integer> trackIds;
    /**
     * Read with the saved data and written back unchanged; no other method here touches it.
     */
    private final ArrayList<Integer> legacyIds;
    /**
     * Logo names bought through addPenalty; exportTo hands them to LogoCatalog.updateLogoStates.
     */
    private final ArrayList<String> penaltyLabels;
    /**
     * Challenge numbers recorded per difficulty by addId; idsFor picks one of these three lists,
     * sending any difficulty other than Normal or Hard to this easy list.
     */
    private final ArrayList<Integer> easyIds;
    private final ArrayList<Integer> normalIds;
    private final ArrayList<Integer> hardIds;
    /**
     * Best record per track id for each TrackRecordType; recordsFor maps a type to one of these
     * four maps, and the map key is the record's own track id.
     */
    private final HashMap<Integer, TrackRecord> easyRecords;
    private final HashMap<Integer, TrackRecord> normalRecords;
    private final HashMap<Integer, TrackRecord> hardRecords;
    private final HashMap<Integer, TrackRecord> onlineRecords;
    /**
     * Spendable plus balance; canAfford compares prices against it and chargeCost deducts the
     * primary price from it.
     */
    private final ProtectedLong plusTimeCounter;
    /**
     * Spendable minus balance; canAffordMinus compares against it and chargeCost deducts the
     * secondary price from it.
     */
    private final ProtectedLong minusTimeCounter;
    /**
     * Running total of time earned through addAccumulatedTime; spending lowers only the plus
     * balance, never this total.
     */
    private long accumulatedTime;
    /**
     * Net plus-balance change since the last takePlusTime call; it is not saved, so it starts at
     * zero after loading.
     */
    private long pendingPlus;
    private long pendingMinus;
    /**
     * Saved and loaded, and read here only by hasMinExperience against the threshold of 500.
     */
    private int experiencePoints;
    private int extraPoints;
    private long totalDuration;
    /**
     * Races counted by recordRace; it is the divisor of getAverageScore and sets when the two
     * hints may appear.
     */
    private int raceTotal;
    private int firstPlaceCount;
    private int secondPlaceCount;
    private int thirdPlaceCount;
    private int fourthPlaceCount;
    private int excludedForDefectCount;
    private int excludedForFalseStartCount;
    private int excludedFor2MinutesCount;
    private int excludedDidNotStartCount;
    private int excludedForDownfallCauseCount;
    private int excludedForPushingOnGrassCount;
    private int excludedForGrassRidingCount;
    private int excludedForOpposedDirectionCount;
    private int excludedForDownfallCount;
    private int notFinishCount;
    /**
     * Set by grantReward; ProfileManager checks it so the reward is paid at most once.
     */
    private boolean rewardGiven;
    /**
     * True on a new profile; cleared by finishIntro or grantReward.
     */
    private boolean introPending;
    /**
     * Cleared once the hint is dismissed; canShowHintOne and canShowHintTwo also require enough
     * races.
     */
    private boolean hintOneAvailable;
    private boolean hintTwoAvailable;
    private boolean hasBonusA;
    private boolean hasBonusB;
    private boolean hasBonusC;
    private boolean hasBonusD;
    /**
     * Epoch milliseconds from touchLastPlayed, which ProfileManager calls before every save.
     */
    private long lastPlayed;

    /**
     * Builds an empty profile: lists and maps empty, both balances and all counters zero, intro
     * and both hints pending. The byte-array constructor starts from this state, so when the saved
     * data is empty these defaults are what the caller gets.
     */
    public PlayerProfile()
    {
        this.eventIds = new ArrayList<>();
        this.trackIds = new ArrayList<>();
        this.legacyIds = new ArrayList<>();
        this.easyIds = new ArrayList<>();
        this.normalIds = new ArrayList<>();
        this.hardIds = new ArrayList<>();
        this.penaltyLabels = new ArrayList<>();
        this.easyRecords = new HashMap<>();
        this.normalRecords = new HashMap<>();
        this.hardRecords = new HashMap<>();
        this.onlineRecords = new HashMap<>();
        this.introPending = true;
        this.hintOneAvailable = true;
        this.hintTwoAvailable = true;
        this.plusTimeCounter = new ProtectedLong(0L);
        this.minusTimeCounter = new ProtectedLong(0L);
    }

    /**
     * Starts from the defaults and then overlays the saved data; an empty array yields a fresh
     * profile, and any read failure leaves as IOException, which ProfileManager.loadProfile
     * catches and turns into null.
     */
    public PlayerProfile(byte[] data) throws IOException
    {
        this();
        this.loadFrom(data);
    }

    /**
     * Multiplies by 10000, so 3 becomes 30000.
     */
    public static long scaleToTicks(long value)
    {
        return value * 10000L;
    }

    /**
     * Spends a participant's price: the primary amount from the plus balance and the secondary
     * amount from the minus balance. Both must be affordable before either is deducted, so a
     * purchase never takes one currency and then fails on the other; on success the participant is
     * also marked claimed. Example: plus 5000, minus 100 and a price of 3000 and 50 leave 2000 and
     * 50 and return true; a price of 3000 and 200 changes nothing and returns false. With
     * DebugFlags.enabled both checks pass regardless of the balances.
     */
    private boolean chargeCost(Participant participant)
    {
        boolean primaryAffordable = this.canAfford(participant.getPrimary());
        boolean secondaryAffordable = this.canAffordMinus(participant.getSecondary());
        boolean charged;
        if (primaryAffordable && secondaryAffordable)
        {
            this.applyPlusTime(-participant.getPrimary());
            this.applyMinusTime(-participant.getSecondary());
            participant.claim();
            charged = true;
        }
        else
        {
            charged = false;
        }

        return charged;
    }

    /**
     * Maps a record type to its map and returns null for any other enum value; getRecord and
     * updateBestRecord check for that null before use.
     */
    private HashMap<Integer, TrackRecord> recordsFor(TrackRecordType type)
    {
        switch (type)
        {
            case EASY:
                return this.easyRecords;
            case NORMAL:
                return this.normalRecords;
            case HARD:
                return this.hardRecords;
            case ONLINE:
                return this.onlineRecords;
            default:
                return null;
        }
    }

    /**
     * Replaces the list's contents with the array values, boxing each int; an empty array leaves
     * an empty list.
     */
    private void setIntList(ArrayList<Integer> list, int[] values)
    {
        list.clear();
        int[] source = values;
        int length = values.length;

        for (int index = 0; index < length; ++index)
        {
            int value = source[index];
            list.add(value);
        }
    }

    /**
     * Unboxes the list into a new array of the same size, the form writeIntArray expects.
     */
    private int[] toIntArray(ArrayList<Integer> list)
    {
        int size = list.size();
        int[] result = new int[size];

        for (int index = 0; index < size; ++index)
        {
            int value = list.get(index);
            result[index] = value;
        }

        return result;
    }

    /**
     * Reads fields in exactly the order writeObject writes them, which is not their declaration
     * order: notFinishCount follows excludedForDefectCount, and bonus D is read before bonus C.
     * Adding, removing or moving a field in only one of the two methods shifts every later field
     * and corrupts the load. Pending deltas are not part of the data and stay at zero.
     */
    private void readFrom(DataInputWithArray input) throws IOException
    {
        input.readInt(); // format version, not used when reading
        // The counters are final fields, so their values are set in place rather than replaced.
        this.plusTimeCounter.set(input.readLong());
        this.accumulatedTime = input.readLong();
        this.minusTimeCounter.set(input.readLong());
        this.setIntList(this.eventIds, input.readIntArray());
        this.setIntList(this.trackIds, input.readIntArray());
        this.setIntList(this.legacyIds, input.readIntArray());
        this.experiencePoints = input.readInt();
        this.extraPoints = input.readInt();
        this.totalDuration = input.readLong();
        this.raceTotal = input.readInt();
        this.firstPlaceCount = input.readInt();
        this.secondPlaceCount = input.readInt();
        this.thirdPlaceCount = input.readInt();
        this.fourthPlaceCount = input.readInt();
        this.excludedForDefectCount = input.readInt();
        this.notFinishCount = input.readInt();
        this.excludedForFalseStartCount = input.readInt();
        this.excludedFor2MinutesCount = input.readInt();
        this.excludedForDownfallCauseCount = input.readInt();
        this.excludedForGrassRidingCount = input.readInt();
        this.excludedForOpposedDirectionCount = input.readInt();
        this.excludedDidNotStartCount = input.readInt();
        this.excludedForDownfallCount = input.readInt();
        this.setIntList(this.easyIds, input.readIntArray());
        this.setIntList(this.normalIds, input.readIntArray());
        this.setIntList(this.hardIds, input.readIntArray());
        this.rewardGiven = input.readBoolean();
        this.introPending = input.readBoolean();
        this.hintOneAvailable = input.readBoolean();
        this.hintTwoAvailable = input.readBoolean();
        // readRecords clears each map first, so loading over a used object leaves no stale
        // records.
        this.readRecords(this.easyRecords, input);
        this.readRecords(this.normalRecords, input);
        this.readRecords(this.hardRecords, input);
        this.readRecords(this.onlineRecords, input);
        this.excludedForPushingOnGrassCount = input.readInt();
        // Cleared first because addAll appends to whatever labels are already present.
        this.penaltyLabels.clear();
        this.penaltyLabels.addAll(Arrays.asList(input.readStringArray()));
        this.hasBonusA = input.readBoolean();
        this.hasBonusB = input.readBoolean();
        this.hasBonusD = input.readBoolean();
        this.hasBonusC = input.readBoolean();
        this.lastPlayed = input.readLong();
    }

    /**
     * The one path for plus-balance changes: a negative amount spends, a positive one earns, and
     * the same delta accumulates in pendingPlus. Example: with pending at 0, applying 1000 and
     * then -300 leaves pending at 700 and the balance 700 higher.
     */
    private void applyPlusTime(long amount)
    {
        this.pendingPlus += amount;
        this.plusTimeCounter.add(amount);
    }

    /**
     * Mirror of applyPlusTime for the minus balance and pendingMinus.
     */
    private void applyMinusTime(long amount)
    {
        this.pendingMinus += amount;
        this.minusTimeCounter.add(amount);
    }

    /**
     * Only floodlit tracks keep records. The session's best record replaces the stored one for
     * that track and rule type when none is stored yet or its finish time in milliseconds is
     * strictly lower, and the winning record is also handed back to the session through setRecord.
     * Example: stored 62000 ms, new 61500 ms replaces it; a new 62000 ms keeps the old record.
     */
    private void updateBestRecord(RaceSession session)
    {
        TrackInfo track = session.getRace().getReferee().getDistribution();
        if (track.isFloodlit())
        {
            TrackRecord record = session.findBestRecord();
            if (record != null)
            {
                HashMap<Integer, TrackRecord> records = this.recordsFor(session.getRules().getRecordType());
                if (records != null)
                {
                    boolean isBetter;
                    if (records.containsKey(track.getTrackId()))
                    {
                        TrackRecord current = records.get(track.getTrackId());
                        isBetter = record.getFinishTimeInMS() < current.getFinishTimeInMS();
                    }
                    else
                    {
                        isBetter = true;
                    }

                    if (isBetter)
                    {
                        records.put(track.getTrackId(), record);
                        session.setRecord(record);
                    }
                }
            }
        }
    }

    /**
     * Reads a count and then that many records, keying each by its own track id; if two records
     * share an id, the later one wins.
     */
    private void readRecords(HashMap<Integer, TrackRecord> records, DataInputWithArray input) throws IOException
    {
        records.clear();
        int count = input.readInt();

        for (int index = 0; index < count; ++index)
        {
            TrackRecord record = new TrackRecord(input);
            records.put(record.getTrackId(), record);
        }
    }

    /**
     * An empty array counts as no saved data and leaves the defaults; otherwise the bytes are
     * XOR-decoded before parsing, and try-with-resources closes both streams even if readFrom
     * throws.
     */
    private void loadFrom(byte[] data) throws IOException
    {
        if (data.length > 0)
        {
            byte[] decoded = XorCipher.xor(data);

            try (ByteArrayInputStream byteStream = new ByteArrayInputStream(decoded); ObjectInputStreamWithArray objectStream = new ObjectInputStreamWithArray(byteStream))
            {
                this.readFrom(objectStream);
            }
        }
    }

    /**
     * Adds one to the counter for the rider's final state; any state not listed changes no counter
     * but still counts toward raceTotal in recordRace.
     */
    private void countFinish(RiderState state)
    {
        switch (state)
        {
            case Finish1:
                ++this.firstPlaceCount;
                break;
            case Finish2:
                ++this.secondPlaceCount;
                break;
            case Finish3:
                ++this.thirdPlaceCount;
                break;
            case Finish4:
                ++this.fourthPlaceCount;
                break;
            case ExcludedDidNotStart:
                ++this.excludedDidNotStartCount;
                break;
            case ExcludedFor2Minutes:
                ++this.excludedFor2MinutesCount;
                break;
            case ExcludedForDefect:
                ++this.excludedForDefectCount;
                break;
            case NotFinish:
                ++this.notFinishCount;
                break;
            case ExcludedForDownfall:
                ++this.excludedForDownfallCount;
                break;
            case ExcludedForDownfallCause:
                ++this.excludedForDownfallCauseCount;
                break;
            case ExcludedForPushingOnGrass:
                ++this.excludedForPushingOnGrassCount;
                break;
            case ExcludedForFalseStart:
                ++this.excludedForFalseStartCount;
                break;
            case ExcludedForGrassRiding:
                ++this.excludedForGrassRidingCount;
                break;
            case ExcludedForOpposedDirectionRiding:
                ++this.excludedForOpposedDirectionCount;
        }
    }

    /**
     * Writes the map size and then each record in HashMap iteration order, which has no fixed
     * order; readRecords does not depend on it because it keys records by track id again.
     */
    private void writeRecords(HashMap<Integer, TrackRecord> records, DataOutputWithArray output) throws IOException
    {
        output.writeInt(records.size());
        Iterator<TrackRecord> iterator = records.values().iterator();

        while (iterator.hasNext())
        {
            TrackRecord record = iterator.next();
            record.writeObject(output);
        }

    }

    /**
     * Normal and Hard have their own lists; every other difficulty value, null aside, falls back
     * to the easy list.
     */
    private ArrayList<Integer> idsFor(Difficulty difficulty)
    {
        return difficulty == Difficulty.Normal ? this.normalIds : (difficulty == Difficulty.Hard ? this.hardIds : this.easyIds);
    }

    /**
     * Returns the net minus-balance change since the previous call and resets it, so each change
     * is reported once. Example: deductions of 50 and 20 return -70, and an immediate second call
     * returns 0.
     */
    public long takeMinusTime()
    {
        long pending = this.pendingMinus;
        this.pendingMinus = 0L;
        return pending;
    }

    public int getRaceTotal()
    {
        return this.raceTotal;
    }

    /**
     * Weights a first place 3, a second 2 and a third 1, with fourth places and every exclusion
     * worth 0, then divides by raceTotal. Example: 2 firsts and 1 third in 5 races give (6 + 1) /
     * 5 = 1.4. With no races it returns 0 instead of dividing by zero.
     */
    public double getAverageScore()
    {
        double average;
        if (this.raceTotal != 0)
        {
            double points = this.firstPlaceCount * 3 + this.secondPlaceCount * 2 + this.thirdPlaceCount * 1;
            average = this.raceTotal;
            Double.isNaN(points);
            Double.isNaN(average);
            average = points / average;
        }
        else
        {
            average = 0.0D;
        }

        return average;
    }

    public long getPlusTime()
    {
        return this.plusTimeCounter.get();
    }

    public long getMinusTime()
    {
        return this.minusTimeCounter.get();
    }

    public int getExcludedForFalseStartCount()
    {
        return this.excludedForFalseStartCount;
    }

    public int getExperiencePoints()
    {
        return this.experiencePoints;
    }

    public long getAccumulatedTime()
    {
        return this.accumulatedTime;
    }

    public TrackRecord getRecord(TrackRecordType type, int trackId)
    {
        HashMap<Integer, TrackRecord> records = this.recordsFor(type);
        return records != null ? records.get(trackId) : null;
    }

    public ArrayList<Integer> getEventIds()
    {
        return this.eventIds;
    }

    public ArrayList<Integer> getTrackIds()
    {
        return this.trackIds;
    }

    /**
     * Inclusive: exactly 500 points already passes.
     */
    public boolean hasMinExperience()
    {
        return 500 <= this.experiencePoints;
    }

    /**
     * The amount may equal the balance; with the debug flag every check passes.
     */
    public boolean canAfford(long amount)
    {
        return DebugFlags.enabled ? true : amount <= this.plusTimeCounter.get();
    }

    /**
     * Sums every participant's primary price and checks the total against the plus balance only;
     * secondary prices are not considered. Example: prices 1000 and 2500 against a balance of 3000
     * return false.
     */
    public boolean canAffordAll(ArrayList<Participant> participants)
    {
        int total = 0;

        Participant participant;
        for (Iterator<Participant> iterator = participants.iterator(); iterator.hasNext(); total += participant.getPrimary())
        {
            participant = iterator.next();
        }

        return this.canAfford(total);
    }

    public boolean canAffordMinus(long amount)
    {
        return DebugFlags.enabled ? true : amount <= this.minusTimeCounter.get();
    }

    /**
     * Hides hint one; when rewarded, it first credits 2000 to the plus balance and pendingPlus,
     * leaving accumulatedTime unchanged.
     */
    public void dismissHintOne(boolean rewarded)
    {
        if (rewarded)
        {
            this.applyPlusTime(2000L);
        }

        this.hintOneAvailable = false;
    }

    public void dismissHintTwo()
    {
        this.hintTwoAvailable = false;
    }

    public void finishIntro()
    {
        this.introPending = false;
    }

    public boolean hasBonusC()
    {
        return this.hasBonusC;
    }

    public boolean hasBonusA()
    {
        return this.hasBonusA;
    }

    public boolean hasBonusB()
    {
        return this.hasBonusB;
    }

    public boolean hasBonusD()
    {
        return this.hasBonusD;
    }

    /**
     * Earned time raises both the spendable plus balance and the lifetime accumulatedTime, whereas
     * addPlusTime raises only the balance.
     */
    public void addAccumulatedTime(long amount)
    {
        this.applyPlusTime(amount);
        this.accumulatedTime += amount;
    }

    public boolean isRewardGiven()
    {
        return this.rewardGiven;
    }

    /**
     * Records the logo name only when chargeCost succeeded; a failed purchase leaves the profile
     * unchanged.
     */
    public boolean addPenalty(OnlineLogo logo)
    {
        if (this.chargeCost(logo))
        {
            this.penaltyLabels.add(logo.getLogoName());
            return true;
        }
        else
        {
            return false;
        }
    }

    public void unlockBonusC()
    {
        this.hasBonusC = true;
    }

    public void unlockBonusA()
    {
        this.hasBonusA = true;
    }

    public void unlockBonusB()
    {
        this.hasBonusB = true;
    }

    public void unlockBonusD()
    {
        this.hasBonusD = true;
    }

    /**
     * Marks the reward given, clears the intro flag and earns 1000 as accumulated time. It does
     * not check rewardGiven itself; ProfileManager.grantReward does.
     */
    public void grantReward()
    {
        this.rewardGiven = true;
        this.introPending = false;
        this.addAccumulatedTime(1000L);
    }

    public void addPlusTime(long amount)
    {
        this.applyPlusTime(amount);
    }

    public void addMinusTime(long amount)
    {
        this.applyMinusTime(amount);
    }

    /**
     * Records the team number only after a successful charge.
     */
    public boolean addEvent(Team team)
    {
        if (this.chargeCost(team))
        {
            this.eventIds.add(team.getTeamNumber());
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Records the track id only after a successful charge.
     */
    public boolean addTrack(TrackInfo track)
    {
        if (this.chargeCost(track))
        {
            this.trackIds.add(track.getTrackId());
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean hasId(Integer id, Difficulty difficulty)
    {
        return this.idsFor(difficulty).contains(id);
    }

    /**
     * Negates the amount, so passing 50 lowers both the minus balance and pendingMinus by 50, with
     * no affordability check.
     */
    public void deductMinusTime(long amount)
    {
        this.applyMinusTime(-amount);
    }

    /**
     * Needs more than 40 races, so 41 or more, and the hint not yet dismissed; hint two below
     * needs more than 20.
     */
    public boolean canShowHintOne()
    {
        return this.hintOneAvailable && this.raceTotal > 40;
    }

    public boolean canShowHintTwo()
    {
        return this.hintTwoAvailable && this.raceTotal > 20;
    }

    public boolean isIntroPending()
    {
        return this.introPending;
    }

    /**
     * Adds the id to the difficulty's list only if it is absent and reports whether it was added;
     * ProfileManager uses the result so a challenge is credited once per difficulty.
     */
    public boolean addId(Integer id, Difficulty difficulty)
    {
        if (!this.hasId(id, difficulty))
        {
            this.idsFor(difficulty).add(id);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Serialises through writeObject and flushes so every buffered byte reaches the byte stream
     * before it is copied, then XOR-encodes the copy; loadFrom undoes these steps in reverse.
     */
    public byte[] toBytes() throws IOException
    {
        byte[] raw;
        try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream(); ObjectOutputStreamWithArray objectStream = new ObjectOutputStreamWithArray(byteStream))
        {
            this.writeObject(objectStream);
            objectStream.flush();
            raw = byteStream.toByteArray();
        }

        return XorCipher.xor(raw);
    }

    /**
     * Pushes bought event ids, track ids and logo names out to the session and the logo catalog so
     * they reflect this profile.
     */
    public void exportTo(TutorialSession session)
    {
        session.getSettings().applyActiveIds(this.eventIds);
        session.getSeason().applyActiveIds(this.trackIds);
        LogoCatalog.updateLogoStates(this.penaltyLabels);
    }

    public int getFirstPlaceCount()
    {
        return this.firstPlaceCount;
    }

    public int getSecondPlaceCount()
    {
        return this.secondPlaceCount;
    }

    public int getThirdPlaceCount()
    {
        return this.thirdPlaceCount;
    }

    public int getFourthPlaceCount()
    {
        return this.fourthPlaceCount;
    }

    public long getLastPlayed()
    {
        return this.lastPlayed;
    }

    public int getExcludedForDefectCount()
    {
        return this.excludedForDefectCount;
    }

    public int getExcludedForDownfallCount()
    {
        return this.excludedForDownfallCount;
    }

    public int getExcludedFor2MinutesCount()
    {
        return this.excludedFor2MinutesCount;
    }

    public int getExcludedForDownfallCauseCount()
    {
        return this.excludedForDownfallCauseCount;
    }

    public int getExcludedForGrassRidingCount()
    {
        return this.excludedForGrassRidingCount;
    }

    /**
     * Same read-and-reset as takeMinusTime, for the plus balance.
     */
    public long takePlusTime()
    {
        long pending = this.pendingPlus;
        this.pendingPlus = 0L;
        return pending;
    }

    /**
     * Uses the rider at place 1, or the session's first rider when that is null; the rider's final
     * state picks the counter to bump and the session's points are earned as time. With no rider
     * at all only the best-record check runs. Example: a Finish1 rider with 120 points raises
     * raceTotal and firstPlaceCount by one and both the plus balance and accumulatedTime by 120.
     */
    public void recordRace(RaceSession session)
    {
        SteerableRider rider = session.getRiderAtPlace(1);
        if (rider == null)
        {
            rider = session.getFirstRider();
        }

        if (rider != null)
        {
            ++this.raceTotal;
            this.countFinish(rider.getRiderStatus().getState());
            this.addAccumulatedTime(session.calculatePoints());
        }

        this.updateBestRecord(session);
    }

    public void touchLastPlayed()
    {
        this.lastPlayed = System.currentTimeMillis();
    }

    /**
     * Writes a leading format version of 1, which readFrom reads and ignores, then every saved
     * field in the order readFrom expects; the pending deltas are not written.
     */
    @Override
    public void writeObject(DataOutputWithArray output) throws IOException
    {
        output.writeInt(1);
        output.writeLong(this.plusTimeCounter.get());
        output.writeLong(this.accumulatedTime);
        output.writeLong(this.minusTimeCounter.get());
        output.writeIntArray(this.toIntArray(this.eventIds));
        output.writeIntArray(this.toIntArray(this.trackIds));
        output.writeIntArray(this.toIntArray(this.legacyIds));
        output.writeInt(this.experiencePoints);
        output.writeInt(this.extraPoints);
        output.writeLong(this.totalDuration);
        output.writeInt(this.raceTotal);
        output.writeInt(this.firstPlaceCount);
        output.writeInt(this.secondPlaceCount);
        output.writeInt(this.thirdPlaceCount);
        output.writeInt(this.fourthPlaceCount);
        output.writeInt(this.excludedForDefectCount);
        output.writeInt(this.notFinishCount);
        output.writeInt(this.excludedForFalseStartCount);
        output.writeInt(this.excludedFor2MinutesCount);
        output.writeInt(this.excludedForDownfallCauseCount);
        output.writeInt(this.excludedForGrassRidingCount);
        output.writeInt(this.excludedForOpposedDirectionCount);
        output.writeInt(this.excludedDidNotStartCount);
        output.writeInt(this.excludedForDownfallCount);
        output.writeIntArray(this.toIntArray(this.easyIds));
        output.writeIntArray(this.toIntArray(this.normalIds));
        output.writeIntArray(this.toIntArray(this.hardIds));
        output.writeBoolean(this.rewardGiven);
        output.writeBoolean(this.introPending);
        output.writeBoolean(this.hintOneAvailable);
        output.writeBoolean(this.hintTwoAvailable);
        this.writeRecords(this.easyRecords, output);
        this.writeRecords(this.normalRecords, output);
        this.writeRecords(this.hardRecords, output);
        this.writeRecords(this.onlineRecords, output);
        output.writeInt(this.excludedForPushingOnGrassCount);
        output.writeStringArray(this.penaltyLabels.toArray(new String[this.penaltyLabels.size()]));
        output.writeBoolean(this.hasBonusA);
        output.writeBoolean(this.hasBonusB);
        output.writeBoolean(this.hasBonusD);
        output.writeBoolean(this.hasBonusC);
        output.writeLong(this.lastPlayed);
    }
}
