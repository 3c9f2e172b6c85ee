/*
 * Shows a season's matches for one chosen round in a four-column table: the meeting's environment
 * text, the teams, a results button and the score. The year box (roundBox) chooses the season and
 * the track box chooses a round within it. Changing the year loads that season and then reloads
 * the track list, while changing the round rebuilds the table. Complete matches get an "R" button
 * that opens their detailed results, and a button bar leads to the league table and heat results
 * for the selected year.
 */
package pl.fennoria.speedwaychallenge21.game.screens.raceresults;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import app.league.season.CareerManager;
import app.league.Division;
import app.match.squad.SubstitutionMeeting;
import app.archive.TargetListener;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseCareerScreen;
import pl.fennoria.speedwaychallenge21.game.screens.results.MatchResultsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.results.HeatResultsScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.LeagueTableScreen;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ButtonBar;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LoadingOverlay;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueRound;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.standings.RankingTable;

public class PlayoffTableScreen extends BaseCareerScreen {
    private OneSideExpandSelectBox<LeagueRound> trackBox;
    private OneSideExpandSelectBox<Integer> roundBox;
    private Table resultsTable;
    /**
     * The division whose schedules and rules feed every table rebuild.
     */
    private final Division season;
    /**
     * Added to the stage first, so widgets added later draw above it; it also runs the season load
     * for onRoundChanged.
     */
    private final LoadingOverlay scroll;

    public PlayoffTableScreen(CareerManager activity, int round, Division seasonSchedule) {
        super(activity, "", true);
        // Kept for rebuildTable and updateTrackItems, which run after construction.
        season = seasonSchedule;

        scroll = widgets.createStatsPanel();
        stage.addActor(scroll);

        // setUp must finish before rebuildTable, which reads both select boxes and the results
        // table.
        setUp(round, seasonSchedule);
        rebuildTable();
    }

    private void refreshTable(ChangeListener.ChangeEvent event, Actor actor) {
        rebuildTable();
    }

    private void onRoundChanged(ChangeListener.ChangeEvent event, Actor actor) {
        // loads the chosen season in the background, then refreshes the round list
        scroll.runInBackground(new Runnable() {
            @Override
            public void run() {
                int round = roundBox.getSelected();
                // The second runnable then refreshes the track items for the year read here.
                career.loadSeasonFromDb(round);
            }
        }, new Runnable() {
            @Override
            public void run() {
                updateTrackItems();
            }
        });
    }

    private void showRaceDialog() {
        ButtonBar buttonBar = new ButtonBar(assets, stage);
        buttonBar.addButtons(new TargetListener() {
            @Override
            public void onAttach() {
                super.onAttach();

                // Both buttons read the year that is selected when pressed, not the one selected
                // when the bar was built.
                changeScreenKeepStack(new LeagueTableScreen(career, roundBox.getSelected(), season, false));
            }
        }, new TargetListener() {
            @Override
            public void onAttach() {
                super.onAttach();

                changeScreenKeepStack(new HeatResultsScreen(career, roundBox.getSelected(), season));
            }
        }, null);
    }

    private void addTrackSelect(Division seasonSchedule) {
        // roundBox must already exist, since its selected year picks the schedule.
        LeagueSchedule selection = seasonSchedule.findMatch(roundBox.getSelected());
        LeagueRound[] rounds = selection.getAllRounds().toArray(new LeagueRound[0]);

        trackBox = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<LeagueRound>() {
            @Override
            public String format(LeagueRound object) {
                return object.getTitle(translator);
            }
        });
        trackBox.setMaxListCount(10);
        trackBox.setBounds(1190f, 850f, 400f, 85f);
        trackBox.setItems(rounds);
        // An empty schedule leaves nothing selected; otherwise the first round is selected.
        if (rounds.length > 0) {
            trackBox.setSelected(rounds[0]);
        }
        trackBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                refreshTable(event, actor);
            }
        });
        stage.addActor(trackBox);
    }

    private void addTable() {
        Actor actor = widgets.createDefaultWindow("");
        // The window is only a backdrop and takes no touches, leaving them to the table added
        // above it.
        actor.setTouchable(Touchable.disabled);
        actor.setBounds(100f, 100f, 1770f, 730f);
        stage.addActor(actor);

        resultsTable = new Table();
        resultsTable.setBounds(50f, 150f, 1720f, 630f);
        stage.addActor(resultsTable);
    }

    private void addRoundSelect(int round) {
        roundBox = widgets.createDefaultSelectBox();
        roundBox.setBounds(1620f, 850f, 250f, 85f);
        roundBox.setItems(career.getSeasonYears());
        roundBox.setSelected(round);
        // Registered after setSelected, so the initial selection does not trigger a season load.
        roundBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onRoundChanged(event, actor);
            }
        });
        stage.addActor(roundBox);
    }

    private String trimName(Team team, int size) {
        String name = "";
        if (team != null) {
            name = team.getShortName();
            // Names longer than size keep size - 3 characters plus an ellipsis: with size 27, a
            // 30-character name becomes 24 characters and "...", 27 in all; a null team gives an
            // empty string.
            if (name.length() > size) {
                name = name.substring(0, size - 3) + "...";
            }
        }

        return name;
    }

    private void setUp(int round, Division seasonSchedule) {
        showRaceDialog();
        addRoundSelect(round);
        addTrackSelect(seasonSchedule);
        addTable();

        // The title joins the translated league country and the division name with " - ".
        setTitle(translate(seasonSchedule.getLeague().getCountry().name()) + " - " + seasonSchedule.getName());
    }

    private void rebuildTable() {
        resultsTable.clear();

        // Both layouts total 1520 across. Two teams give 210 + 50 + 1050 + 100 + 60 + 50. The other
        // layout is 210 + 50 + 1000 + 100 + 60 + 50 + 50.
        if (season.getRules().getRiderCount() == 2) {
            // This branch applies when the rules' rider count is 2; the other branch differs only
            // in column 1's width and column 3's right padding.
            resultsTable.columnDefaults(0).width(210f).padRight(50f);
            resultsTable.columnDefaults(1).width(1050f);
            resultsTable.columnDefaults(2).width(100f);
            resultsTable.columnDefaults(3).width(60f).padLeft(50f);
        } else {
            resultsTable.columnDefaults(0).width(210f).padRight(50f);
            resultsTable.columnDefaults(1).width(1000f);
            resultsTable.columnDefaults(2).width(100f);
            resultsTable.columnDefaults(3).width(60f).padLeft(50f).padRight(50f);
        }
        LeagueSchedule schedule = season.findMatch(roundBox.getSelected());

        Actor resultButton;
        String resultText;
        String teams;
        // Rows come from the schedule of the selected year, filtered to the selected round.
        for (SubstitutionMeeting meeting : schedule.getMatchesOf(trackBox.getSelected())) {
            RankingTable ranking = null;
            // Only complete meetings are converted to a ranking, so incomplete ones get no button
            // and an empty score.
            if (meeting.isComplete()) {
                ranking = career.getDatabase().toResult(meeting);
            }

            resultButton = null;
            int count = meeting.getTeamCount();
            // Four-team meetings show full names; other counts use short names trimmed to 27
            // characters, all joined by " - ".
            if (count == 4) {
                teams = meeting.getFirstTeam().getFullName();
            } else {
                teams = trimName(meeting.getFirstTeam(), 27);
            }
            for (int i = 1; i < meeting.getTeamCount(); i++) {
                if (count == 4) {
                    teams += " - " + meeting.getTeamAt(i).getFullName();
                } else {
                    teams += " - " + trimName(meeting.getTeamAt(i), 27);
                }
            }
            if (ranking != null) {
                resultText = ranking.formatScores();
                resultButton = widgets.createLineupRiderButton(translate("R"));
                resultButton.setHeight(60f);
                // The meeting travels with the button, so onRiderTouched can recover it from the
                // event's listener actor.
                resultButton.setUserObject(meeting);
                resultButton.addListener(new EnabledClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        onRiderTouched(event, x, y, pointer, button);
                    }
                });
            } else {
                resultText = "";
            }

            // Each match takes one row that is 100 high.
            resultsTable.row().height(100f);
            resultsTable.add(widgets.createColoredNormalLabel(meeting.getEnvironment().toString(), WidgetFactory.whiteColor));
            resultsTable.add(widgets.createAlignedColoredNormalLabel(teams, WidgetFactory.whiteColor, Align.center));
            if (resultButton != null) {
                // The cell's 90 by 90 size overrides the column width of 100 set above.
                resultsTable.add(resultButton).width(90f).height(90f);
            } else {
                // An empty cell keeps the score in the fourth column when there is no button.
                resultsTable.add();
            }
            resultsTable.add(widgets.createColoredNormalLabel(resultText, WidgetFactory.whiteColor));
        }
    }

    private void updateTrackItems() {
        LeagueSchedule schedule = season.findMatch(roundBox.getSelected());
        // Only the items are replaced here; the table itself is not rebuilt.
        trackBox.setItems(schedule.getAllRounds().toArray(new LeagueRound[0]));
    }

    private void onRiderTouched(InputEvent event, float x, float y, int pointer, int button) {
        Actor actor = event.getListenerActor();
        SubstitutionMeeting game = (SubstitutionMeeting) actor.getUserObject();
        // Uses changeScreen, unlike the changeScreenKeepStack used by the button bar.
        changeScreen(new MatchResultsScreen(career, game));
    }
}
