/*
 * Base class for producing a season's friendly matches. A subclass builds them in
 * createFriendlyMatches and registers each one in registerMatch, and generateFriendlyMatches
 * drives the two in that order.
 */
package pl.fennoria.speedwaychallenge21.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Random;

import app.league.Season;
import app.league.TeamDirectory;
import app.match.squad.FriendlyMatchRound;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.game.sqlite.SQLiteGdxException;

public abstract class FriendlyMatchesGenerator {
    protected final Season database;

    public FriendlyMatchesGenerator(Season season) {
        this.database = season;
    }

    public ArrayList<FriendlyMatchRound> generateFriendlyMatches(int season, Random random) {
        ArrayList<FriendlyMatchRound> list = new ArrayList<>();

        // Any exception from creation or registration is logged, and only the matches registered
        // so far are returned; a failure inside createFriendlyMatches yields an empty list.
        try {
            for (FriendlyMatchRound match : createFriendlyMatches(season, random)) {
                registerMatch(match);
                list.add(match);
            }
        } catch (Exception e) {
            Log.error("Unable to create friendly matches", e);
        }

        return list;
    }

    protected abstract ArrayList<FriendlyMatchRound> createFriendlyMatches(int season, Random random) throws SQLiteGdxException;

    protected abstract void registerMatch(FriendlyMatchRound match);

    public abstract ArrayList<FriendlyMatchRound> generateMatchesFor(int season, TeamDirectory manager) throws SQLiteGdxException;
}
