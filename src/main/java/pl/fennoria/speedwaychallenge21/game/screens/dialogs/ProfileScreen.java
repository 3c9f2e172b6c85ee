/*
 * Shows the player's profile figures as a scrollable two-column table of white labels over a
 * window background. initLayout creates the table and its container first. addStatRows then reads
 * the device profile and appends one name/value row per figure. The track and team rows combine
 * owned counts from the profile with locked counts from the host's season and settings.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.AppGame;
import app.archive.NumberFormatter;
import app.profile.PlayerProfile;
import app.league.season.LeagueSession;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

public class ProfileScreen extends BaseScreen {
    private Table statsTable;

    public ProfileScreen(LeagueSession leagueApi) {
        super(leagueApi, "Profile");
        buildLayout();
    }

    private void addStatRows() {
        // Values come from the device's profile, not from the league session given to the
        // constructor.
        PlayerProfile profile = AppGame.getInstance().getDeviceInfo().getProfile();
        addStatRow(translate("SCPPointsTotal"), NumberFormatter.formatScp(profile.getAccumulatedTime()));
        addStatRow(translate("SCPPoints"), NumberFormatter.formatScp(profile.getPlusTime()));
        addStatRow(translate("SCSStars"), NumberFormatter.formatScs(profile.getMinusTime()));
        addStatRow(translate("UnlockedTracks"), formatUnlockedTracks(profile));
        addStatRow(translate("UnlockedTeams"), formatUnlockedTeams(profile));
        addStatRow(translate("WatchedAdsForCareer"), Integer.toString(profile.getExperiencePoints()));
    }

    private void initLayout() {
        statsTable = new Table();
        // Column 0 holds the names, pushed right by a 700 left pad, and column 1 holds the values;
        // both are 860 wide.
        statsTable.columnDefaults(0).width(860).padLeft(700);
        statsTable.columnDefaults(1).width(860).padRight(20);

        ScrollPane scrollPane = widgets.createTransparentScrollPane(statsTable);
        // Only vertical scrolling is allowed, and the scroll bars stay visible instead of fading.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table table = new Table();
        table.row().pad(20);
        table.add(scrollPane);

        Actor background = widgets.createDefaultWindow("");
        // The backdrop ignores touches, so input goes to the table stacked on top of it.
        background.setTouchable(Touchable.disabled);
        Stack stack = new Stack();
        stack.setBounds(100, 50, 1720, 880);
        stack.addActor(background);
        stack.addActor(table);
        stage.addActor(stack);
    }
    private void addStatRow(String name, String value) {
        // Appends one 100-high row to statsTable, which is null until initLayout has run.
        statsTable.row().height(100);
        statsTable.add(widgets.createColoredNormalLabel(name, WidgetFactory.whiteColor));
        statsTable.add(widgets.createColoredNormalLabel(value, WidgetFactory.whiteColor));
    }
    private String formatUnlockedTeams(PlayerProfile profile) {
        int bought = profile.getEventIds().size();
        int unlocked = host.getSettings().countLockedTeams();
        // Shows owned over total, where the total adds the locked count: 3 bought and 5 locked
        // gives "3/8".
        return bought + "/" + (bought + unlocked);
    }
    private String formatUnlockedTracks(PlayerProfile profile) {
        int bought = profile.getTrackIds().size();
        // Same owned/total form, using the profile's track ids and the season's locked tracks.
        int unlocked = host.getSeason().countLockedTracks();
        return bought + "/" + (bought + unlocked);
    }

    void buildLayout() {
        // The table must exist before any rows are added to it.
        initLayout();
        addStatRows();
    }
}
