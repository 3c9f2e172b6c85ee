/*
 * Builds a two-column friendly-match setup screen. Each column picks a team type, then a league
 * and a season for league teams, and finally a team, while the middle shows emblems, buy buttons
 * and a three-step difficulty slider. Changes flow downward: a type change swaps the league boxes
 * in or out, a league fills its season box, and a season fills its column's team box without the
 * team picked in the other column. A team change refills the opposite team box the same way.
 * Locked teams can be bought for SCP through a confirmation dialog, and subclasses finish with
 * startGame, which turns the two picks into race rules.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.profile.PlayerProfile;
import app.profile.ProfileManager;
import app.league.season.TutorialSession;
import app.league.Division;
import app.league.League;
import app.league.TeamDirectory;
import app.match.squad.FriendlyMatchRound;
import app.match.squad.SquadRules;
import app.logging.Log;
import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge21.core.enums.TeamType;
import pl.fennoria.speedwaychallenge21.core.model.common.Assignment;
import pl.fennoria.speedwaychallenge21.core.model.common.Participant;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.match.rules.RaceRules;
import pl.fennoria.speedwaychallenge21.core.others.GameDate;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LockedItemTable;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.TrackTypeItem;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.LeagueSchedule;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.RiderStatsEntry;

/**
 * The left column (x 85) holds homeTypeBox, homeLeagueBox, homeSeasonBox and awayTeamBox; the
 * right column (x 1338) holds teamTypeBox, leagueBox, seasonBox and homeTeamBox. So the left
 * column's home-named boxes fill awayTeamBox and the right column's boxes fill homeTeamBox. Rows
 * run type at y 612, league 510, season 409 and team 307.
 */
public abstract class TeamSelectScreen extends BaseScreen {

    private OneSideExpandSelectBox<TeamType> teamTypeBox;
    private TextAndIconSelectBox<TrackTypeItem> leagueBox;
    private OneSideExpandSelectBox<RiderStatsEntry> seasonBox;
    protected OneSideExpandSelectBox<Team> homeTeamBox;
    private TextButton homeBuyButton;
    /**
     * Built once from the active leagues in buildLayout. Both league boxes show this same array
     * and findLeagueBox searches it, so an item found there can be selected in either box.
     */
    private TrackTypeItem[] leagues;
    private Slider difficultySlider;
    private OneSideExpandSelectBox<TeamType> homeTypeBox;
    private TextAndIconSelectBox<TrackTypeItem> homeLeagueBox;
    private OneSideExpandSelectBox<RiderStatsEntry> homeSeasonBox;
    protected OneSideExpandSelectBox<Team> awayTeamBox;
    private TextButton awayBuyButton;
    /**
     * awayEmblem is the rotating image at x 667 behind homeLogoButton, and homeEmblem the one at x
     * 1033 behind awayLogoButton. updateEmblem tints each to show whether the team shown there is
     * owned.
     */
    private Image awayEmblem;
    private Image homeEmblem;
    /**
     * homeLogoButton sits at x 692 and shows and buys the awayTeamBox team; awayLogoButton at x
     * 1057 does the same for homeTeamBox.
     */
    private LockedItemTable homeLogoButton;
    private LockedItemTable awayLogoButton;
    protected TutorialSession session;

    /**
     * buildLayout uses the inherited hud, widgets, stage and host, so it must run after the super
     * call. Every box stays empty until show fills the type boxes.
     */
    public TeamSelectScreen(TutorialSession session) {
        super(session, "SelectTeams", true);
        this.session = session;
        buildLayout();
    }

    /**
     * Right-column type change: resets the right column's league and season boxes. For a
     * non-league type it refills homeTeamBox directly, excluding the awayTeamBox pick.
     */
    private void onTeamTypeChanged(ChangeListener.ChangeEvent event, Actor actor) {
        updateLeagueAndSeasonBoxes(teamTypeBox, leagueBox, seasonBox, homeTeamBox, awayTeamBox);
    }

    private void onHomeTeamChanged(ChangeListener.ChangeEvent event, Actor actor) {
        refreshHome();
    }

    /**
     * Left-column season change: refills awayTeamBox from that season's schedule, leaving out
     * homeTeamBox's current team so the other side's pick is not offered again.
     */
    private void onHomeSeasonBoxChanged(ChangeListener.ChangeEvent event, Actor actor) {
        updateTeamsForSeason(homeSeasonBox, awayTeamBox, homeTeamBox);
    }

    private void onHomeLeagueChanged(ChangeListener.ChangeEvent event, Actor actor) {
        updateSeasons(homeLeagueBox, homeSeasonBox);
    }

    private void onHomeTypeChanged(ChangeListener.ChangeEvent event, Actor actor) {
        updateLeagueAndSeasonBoxes(homeTypeBox, homeLeagueBox, homeSeasonBox, awayTeamBox, homeTeamBox);
    }

    /**
     * Runs when awayTeamBox changes and refreshes that side, which in turn refills homeTeamBox.
     */
    private void onAwayTypeChanged(ChangeListener.ChangeEvent event, Actor actor) {
        refreshAway();
    }

    /**
     * Teams that are already available do nothing here. For a locked team, the price is its
     * getPrimary value widened to long. If the profile can afford it, a one-button confirmation
     * appears; otherwise a message states the amount needed. The TargetListener holds the team
     * selected when the dialog opened, so that team is bought even if the box changes before
     * confirmation.
     */
    private void tryBuyTeam(OneSideExpandSelectBox<Team> teamBox) {
        ProfileManager profileManager = game.getDeviceInfo();
        Participant team = teamBox.getSelected();
        if (!team.isAvailable()) {
            int price = team.getPrimary();
            PlayerProfile profile = profileManager.getProfile();
            long cost = price;
            if (profile.canAfford(cost)) {
                showPopup(widgets.createOneButtonDialog(translate("AreYouSureYouWantToBuyTeamFor") + " " + NumberFormatter.formatScp(cost) + "?", new TargetListener(teamBox.getSelected()) {
                    @Override
                    public void onAttach() {
                        // buyTeam records the purchase and refreshes the side holding the team
                        // before the score animation starts.
                        buyTeam((Team) getTarget());
                        startScoreAnimation();
                    }
                }));
            } else {
                showPopup(widgets.createDialogWithText(translate("NotEnoughSCP") + "\r\n" + translate("YouNeed") + " " + NumberFormatter.formatScp(cost) + "!"));
            }
        }
    }

    // The type, league and season boxes belong to the opposite side, whose team list is refilled without this side's team.
    private void updateTeamSide(OneSideExpandSelectBox<Team> teamBox, TextButton buyButton, OneSideExpandSelectBox<TeamType> typeBox, TextAndIconSelectBox<TrackTypeItem> leagueBox, OneSideExpandSelectBox<RiderStatsEntry> seasonBox, OneSideExpandSelectBox<Team> otherTeamBox, LockedItemTable logo, Image emblem) {
        Team selected = teamBox.getSelected();
        // Emblem and buy button follow the new selection; a null team hides both the logo and the
        // button.
        updateEmblem(selected, logo, emblem);
        updateBuyButton(selected, buyButton);
        TeamType selectedType = typeBox.getSelected();
        // With no type selected yet, the opposite team list is left as it is.
        if (selectedType != null) {
            if (selectedType.equals(TeamType.League)) {
                updateTeamsForSeason(seasonBox, otherTeamBox, teamBox);
            } else if (selectedType.equals(TeamType.National)) {
                otherTeamBox.setItems(host.getSettings().listTeamsOfType(TeamType.National, teamBox.getSelected(), translator));
            }
        }
    }

    /**
     * Precondition: typeBox has a selection, since equals is called on it directly. The league
     * type shows the league and season boxes and preselects Poland's league, so the team box is
     * filled later through the league and season handlers. Any other type hides and empties those
     * boxes and fills the team box straight from the settings directory.
     */
    private void updateLeagueAndSeasonBoxes(OneSideExpandSelectBox<TeamType> typeBox, TextAndIconSelectBox<TrackTypeItem> leagueBox, OneSideExpandSelectBox<RiderStatsEntry> seasonBox, OneSideExpandSelectBox<Team> teamBox, OneSideExpandSelectBox<Team> otherTeamBox) {
        TeamType selected = typeBox.getSelected();
        if (selected.equals(TeamType.League)) {
            leagueBox.setVisible(true);
            seasonBox.setVisible(true);
            leagueBox.setItems(leagues);
            leagueBox.setSelected(findLeagueBox(host.getDivisions().findLeagueByCountry(Country.Poland)));
        } else {
            leagueBox.setVisible(false);
            seasonBox.setVisible(false);
            leagueBox.setItems(new TrackTypeItem[0]);
            seasonBox.setItems(new RiderStatsEntry[0]);
            TeamDirectory teamDirectory = host.getSettings();
            teamBox.setItems(teamDirectory.listTeamsOfType(selected, otherTeamBox.getSelected(), translator));
            // Poland's region is preferred; when it is not in the returned list, Sweden's region
            // is selected instead.
            if (!teamBox.getItems().contains(teamDirectory.regionOf(Country.Poland), true)) {
                teamBox.setSelected(teamDirectory.regionOf(Country.Sweden));
            } else {
                teamBox.setSelected(teamDirectory.regionOf(Country.Poland));
            }
        }
    }

    /**
     * Shown only for a non-null team that is not yet available, the same case tryBuyTeam acts on.
     */
    private void updateBuyButton(Team team, TextButton buyButton) {
        if (team != null) {
            if (team.isAvailable()) {
                buyButton.setVisible(false);
            } else {
                buyButton.setVisible(true);
            }
        } else {
            buyButton.setVisible(false);
        }
    }

    /**
     * A missing atlas region only logs a warning and leaves the logo's previous texture in place.
     * Locked teams dim the emblem to 30% grey at 90% alpha, and owned teams restore white.
     */
    private void updateEmblem(Team team, LockedItemTable logo, Image emblem) {
        if (team != null) {
            logo.setVisible(true);
            TextureAtlas.AtlasRegion logoRegion = game.getServices().getSetup().teamLogoRegion(team);
            if (logoRegion == null) {
                Log.warn("Can't find team logo: " + team.getRegion());
            } else {
                logo.setTextureRegion(team, logoRegion);
            }
            if (team.isAvailable()) {
                emblem.setColor(Color.WHITE);
            } else {
                emblem.setColor(.3f, .3f, .3f, .9f);
            }
        } else {
            logo.setVisible(false);
        }
    }

    private void onHomeLogoClicked() {
        tryBuyTeam(homeTeamBox);
    }

    private void onHomeBuyTouchUp(InputEvent event, float x, float y, int pointer, int button) {
        tryBuyTeam(homeTeamBox);
    }

    private void onAwayBuyTouchUp(InputEvent event, float x, float y, int pointer, int button) {
        tryBuyTeam(awayTeamBox);
    }

    /**
     * addEvent on the profile manager records the team. The side to refresh is found by identity,
     * so if neither box still holds this exact instance, nothing is refreshed.
     */
    private void buyTeam(Team team) {
        game.getDeviceInfo().addEvent(team);
        if (team == awayTeamBox.getSelected()) {
            refreshAway();
        } else if (team == homeTeamBox.getSelected()) {
            refreshHome();
        }
    }

    /**
     * Right-column season box at y 409, between leagueBox at 510 and homeTeamBox at 307. Its
     * change refills homeTeamBox.
     */
    private void createSeasonBox() {
        seasonBox = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<RiderStatsEntry>() {

            @Override
            public String format(RiderStatsEntry value) {
                return value.getName();
            }
        });
        seasonBox.setBounds(1338f, 409f, 496f, 86f);
        seasonBox.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onAwaySeasonChanged(event, actor);
            }
        });
        stage.addActor(seasonBox);
    }

    private void createAwayLabel() {
        Label label = widgets.createColoredLargeLabel(translate("Away"), WidgetFactory.orangeColor);
        label.setAlignment(Align.center);
        label.setBounds(1338f, 700f, 496f, 100f);
        stage.addActor(label);
    }

    private void createAwayLeagueBox() {
        leagueBox = widgets.createDefaultTextAndIconSelectBox();
        leagueBox.setBounds(1338f, 510f, 496f, 86f);
        leagueBox.setMaxListCount(6);
        leagueBox.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onAwayLeagueChanged(event, actor);
            }
        });
        stage.addActor(leagueBox);
    }

    /**
     * Creates homeEmblem at x 1033. The origin 110,110 is the centre of its 220 by 220 bounds, so
     * it spins in place at 20 degrees per second, one full turn every 18 seconds.
     */
    private void createAwayEmblem() {
        homeEmblem = hud.logoHomeIcon();
        homeEmblem.setOrigin(110f, 110f);
        homeEmblem.addAction(Actions.forever(Actions.rotateBy(20f, 1f)));
        homeEmblem.setBounds(1033f, 701f, 220f, 220f);
        stage.addActor(homeEmblem);
    }

    /**
     * The 170-square button is centred in homeEmblem (1057+85 ≈ 1033+110, 728+85 ≈ 701+110). A
     * click tries to buy homeTeamBox's team.
     */
    private void createAwayLogoButton() {
        awayLogoButton = widgets.createToggle(false);
        awayLogoButton.setBounds(1057f, 728f, 170f, 170f);
        awayLogoButton.setTouchable(Touchable.enabled);
        awayLogoButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onHomeLogoClicked();
            }
        });
        stage.addActor(awayLogoButton);
    }

    /**
     * Bottom of the right column. Each entry shows the team's short name passed through the
     * translator, and a change refreshes the home side.
     */
    private void createHomeTeamBox() {
        homeTeamBox = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<Team>() {

            @Override
            public String format(Team value) {
                return translator.translate(value.getShortName());
            }
        });
        homeTeamBox.setBounds(1338f, 307f, 496f, 86f);
        homeTeamBox.setForceExpandUp(true);
        homeTeamBox.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onHomeTeamChanged(event, actor);
            }
        });
        stage.addActor(homeTeamBox);
    }

    /**
     * teamTypeBox at the top of the right column; each type is shown by its translated enum name.
     */
    private void createAwayTeamTypeBox() {
        teamTypeBox = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<TeamType>() {

            @Override
            public String format(TeamType value) {
                return translate(value.name());
            }
        });
        teamTypeBox.setBounds(1338f, 612f, 496f, 86f);
        teamTypeBox.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onTeamTypeChanged(event, actor);
            }
        });
        stage.addActor(teamTypeBox);
    }

    private void createColorStripe() {
        Actor stripe = hud.helmetIcon(Color.BLUE);
        stripe.setBounds(357f, 803f, 128f, 128f);
        stage.addActor(stripe);
    }

    /**
     * homeBuyButton sits right of centre at x 1004 and buys homeTeamBox's team. The base touchUp
     * runs before the purchase attempt.
     */
    private void createHomeBuyButton() {
        homeBuyButton = widgets.createDefaultTextButton(translate("Buy"));
        homeBuyButton.setBounds(1004f, 510f, 276f, 86f);
        homeBuyButton.addListener(new EnabledClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onHomeBuyTouchUp(event, x, y, pointer, button);
            }
        });
        stage.addActor(homeBuyButton);
    }

    /**
     * awayBuyButton sits left of centre at x 640 and buys awayTeamBox's team.
     */
    private void createAwayBuyButton() {
        awayBuyButton = widgets.createDefaultTextButton(translate("Buy"));
        awayBuyButton.setBounds(640f, 510f, 276f, 86f);
        awayBuyButton.addListener(new EnabledClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onAwayBuyTouchUp(event, x, y, pointer, button);
            }
        });
        stage.addActor(awayBuyButton);
    }

    /**
     * The slider steps from 1 to 3 by 1 and starts at 2, so Normal is the default. The three
     * 204-wide labels start at 638, 858 and 1078 and together span the 643-wide slider (1078+204 ≈
     * 638+643), placing Easy, Normal and Hard over values 1, 2 and 3.
     */
    private void createDifficultyControls() {
        difficultySlider = widgets.createDefaultSlider(1f, 3f, 1f, false);
        difficultySlider.setValue(2f);
        difficultySlider.setBounds(638f, 307f, 643f, 86f);
        stage.addActor(difficultySlider);
        Label label = widgets.createAlignedNormalLabel(translate("Easy"), Align.left);
        label.setBounds(638f, 399f, 204f, 44f);
        stage.addActor(label);
        label = widgets.createAlignedNormalLabel(translate("Normal"), Align.center);
        label.setBounds(858f, 399f, 204f, 44f);
        stage.addActor(label);
        label = widgets.createAlignedNormalLabel(translate("Hard"), Align.right);
        label.setAlignment(Align.right);
        label.setBounds(1078f, 399f, 204f, 44f);
        stage.addActor(label);
    }

    private void createHomeSeasonBox() {
        homeSeasonBox = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<RiderStatsEntry>() {

            @Override
            public String format(RiderStatsEntry value) {
                return value.getName();
            }
        });
        homeSeasonBox.setBounds(85f, 409f, 496f, 86f);
        homeSeasonBox.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onHomeSeasonBoxChanged(event, actor);
            }
        });
        stage.addActor(homeSeasonBox);
    }

    private void createHomeLabel() {
        Label label = widgets.createColoredLargeLabel(translate("Home"), WidgetFactory.orangeColor);
        label.setAlignment(Align.center);
        label.setBounds(85f, 700f, 496f, 100f);
        stage.addActor(label);
    }

    private void createHomeLeagueBox() {
        homeLeagueBox = widgets.createDefaultTextAndIconSelectBox();
        homeLeagueBox.setBounds(85f, 510f, 496f, 86f);
        homeLeagueBox.setMaxListCount(6);
        homeLeagueBox.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onHomeLeagueChanged(event, actor);
            }
        });
        stage.addActor(homeLeagueBox);
    }

    /**
     * Creates awayEmblem at x 667 behind homeLogoButton, with the same centre origin and endless
     * spin of 20 degrees per second.
     */
    private void createHomeEmblem() {
        awayEmblem = hud.logoAwayIcon();
        awayEmblem.setOrigin(110f, 110f);
        awayEmblem.addAction(Actions.forever(Actions.rotateBy(20f, 1f)));
        awayEmblem.setBounds(667f, 701f, 220f, 220f);
        stage.addActor(awayEmblem);
    }

    /**
     * homeLogoButton is centred in awayEmblem; a click tries to buy awayTeamBox's team.
     */
    private void createHomeLogoButton() {
        homeLogoButton = widgets.createToggle(false);
        homeLogoButton.setBounds(692f, 728f, 170f, 170f);
        homeLogoButton.setTouchable(Touchable.enabled);
        homeLogoButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onAwayLogoClicked();
            }
        });
        stage.addActor(homeLogoButton);
    }

    /**
     * Bottom of the left column; its change listener refreshes the away side.
     */
    private void createAwayTeamBox() {
        awayTeamBox = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<Team>() {

            @Override
            public String format(Team value) {
                return translator.translate(value.getShortName());
            }
        });
        awayTeamBox.setBounds(85f, 307f, 496f, 86f);
        awayTeamBox.setForceExpandUp(true);
        awayTeamBox.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onAwayTypeChanged(event, actor);
            }
        });
        stage.addActor(awayTeamBox);
    }

    /**
     * Creates homeTypeBox at the top of the left column; its change resets the left column and,
     * for a non-league type, refills awayTeamBox.
     */
    private void createAwayTypeBox() {
        homeTypeBox = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<TeamType>() {

            @Override
            public String format(TeamType value) {
                return translate(value.name());
            }
        });
        homeTypeBox.setBounds(85f, 612f, 496f, 86f);
        homeTypeBox.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onHomeTypeChanged(event, actor);
            }
        });
        stage.addActor(homeTypeBox);
    }

    /**
     * Four helmet icons sit on y 803, with red at 192 and blue at 357 on the left and yellow at
     * 1429 and white at 1589 on the right.
     */
    private void createRedStripe() {
        Actor stripe = hud.helmetIcon(Color.RED);
        stripe.setBounds(192f, 803f, 128f, 128f);
        stage.addActor(stripe);
    }

    /**
     * The VS label sits at x 928, between the two emblems.
     */
    private void createVsLabel() {
        Label label = widgets.createColoredXLargeLabel(translate("VS"), WidgetFactory.orangeColor);
        label.setBounds(928f, 791f, 56f, 43f);
        label.setAlignment(Align.center);
        stage.addActor(label);
    }

    private void createWhiteStripe() {
        Actor stripe = hud.helmetIcon(Color.WHITE);
        stripe.setBounds(1589f, 803f, 128f, 128f);
        stage.addActor(stripe);
    }

    /**
     * leagues must exist before any league box is filled. The create calls only add widgets and
     * listeners, with no items, so their order decides stage draw order; emblems are added before
     * logo buttons, so the buttons draw on top and get the touches.
     */
    private void buildLayout() {
        leagues = TrackTypeItem.createAll(hud, host.getDivisions().getActiveLeagues());
        createHomeEmblem();
        createAwayEmblem();
        createHomeLogoButton();
        createAwayLogoButton();
        createAwayBuyButton();
        createHomeBuyButton();
        createDifficultyControls();
        createAwayTypeBox();
        createHomeLeagueBox();
        createHomeSeasonBox();
        createAwayTeamBox();
        createAwayTeamTypeBox();
        createAwayLeagueBox();
        createSeasonBox();
        createHomeTeamBox();
        createVsLabel();
        createRedStripe();
        createColorStripe();
        createYellowStripe();
        createWhiteStripe();
        createHomeLabel();
        createAwayLabel();
    }

    private void createYellowStripe() {
        Actor stripe = hud.helmetIcon(Color.YELLOW);
        stripe.setBounds(1429f, 803f, 128f, 128f);
        stage.addActor(stripe);
    }

    /**
     * A null season leaves the team list unchanged. Otherwise the season's 2021 schedule supplies
     * its teams minus otherTeamBox's selection, the same year startGame uses.
     */
    private void updateTeamsForSeason(OneSideExpandSelectBox<RiderStatsEntry> seasonBox, OneSideExpandSelectBox<Team> teamBox, OneSideExpandSelectBox<Team> otherTeamBox) {
        Division season = seasonBox.getSelected();
        if (season != null) {
            LeagueSchedule schedule = season.findMatch(2021);
            teamBox.setItems(schedule.getTeamsExcept(otherTeamBox.getSelected()));
        }
    }

    /**
     * Matches the wrapped league by identity and returns null when the league is not among the
     * active ones.
     */
    private TrackTypeItem findLeagueBox(League league) {
        for (TrackTypeItem item : leagues) {
            if (item.getTrackType() == league) {
                return item;
            }
        }
        return null;
    }

    private void onAwayLogoClicked() {
        tryBuyTeam(awayTeamBox);
    }

    /**
     * Replaces the season list with the league's rounds. A null item or league keeps the old
     * seasons.
     */
    private void updateSeasons(TextAndIconSelectBox<TrackTypeItem> leagueBox, OneSideExpandSelectBox<RiderStatsEntry> seasonBox) {
        TrackTypeItem leagueItem = leagueBox.getSelected();
        if (leagueItem != null) {
            League league = leagueItem.getTrackType();
            if (league != null) {
                seasonBox.setItems(league.getRounds().toArray(new RiderStatsEntry[0]));
            }
        }
    }

    private void onAwaySeasonChanged(ChangeListener.ChangeEvent event, Actor actor) {
        updateTeamsForSeason(seasonBox, homeTeamBox, awayTeamBox);
    }

    private void onAwayLeagueChanged(ChangeListener.ChangeEvent event, Actor actor) {
        updateSeasons(leagueBox, seasonBox);
    }

    /**
     * Updates the right column's team using awayLogoButton and homeEmblem, then refills
     * awayTeamBox according to the left column's type.
     */
    protected void refreshHome() {
        updateTeamSide(homeTeamBox, homeBuyButton, homeTypeBox, homeLeagueBox, homeSeasonBox, awayTeamBox, awayLogoButton, homeEmblem);
    }

    /**
     * Only the exact slider values 1, 2 and 3 map to a difficulty; any other value yields null,
     * which startGame passes on.
     */
    protected Difficulty selectedDifficulty() {
        if (difficultySlider.getValue() == 1) {
            return Difficulty.Easy;
        }
        if (difficultySlider.getValue() == 2) {
            return Difficulty.Normal;
        }
        if (difficultySlider.getValue() == 3) {
            return Difficulty.Hard;
        }
        return null;
    }

    @Override
    public void show() {
        super.show();
        // Runs only on the first show, while homeTypeBox is still empty, so later shows keep the
        // player's picks.
        if (homeTypeBox.getItems().size == 0) {
            // Both type boxes share one array, League then National.
            TeamType[] types = new TeamType[]{TeamType.League, TeamType.National};
            homeTypeBox.setItems(types);
            teamTypeBox.setItems(types);
            TrackTypeItem polandItem = findLeagueBox(host.getDivisions().findLeagueByCountry(Country.Poland));
            homeLeagueBox.setSelected(polandItem);
            leagueBox.setSelected(polandItem);
            // If no left-column season is selected yet, the first round of Poland's league is
            // used, so awayTeamBox gets that round's teams minus the homeTeamBox pick.
            Division league = homeSeasonBox.getSelected();
            if (league == null) {
                league = polandItem.getTrackType().getRounds().get(0);
            }
            LeagueSchedule schedule = league.findMatch(2021);
            awayTeamBox.setItems(schedule.getTeamsExcept(homeTeamBox.getSelected()));
        }
    }

    /**
     * For subclasses once both teams are chosen. Squad rules come from the calendar for awayTeam
     * in 2021 with the flag false, and FriendlyMatchRound takes awayTeam before homeTeam. Its
     * strategy uses the slider's difficulty and the given assignments, and the resulting rules
     * open the track group screen.
     */
    protected void startGame(Assignment ... assignments) {
        Team awayTeam = awayTeamBox.getSelected();
        Team homeTeam = homeTeamBox.getSelected();
        SquadRules squadRules = host.getCalendar().resultsFor(awayTeam, 2021, false);

        // The match is dated in 2021 too, so the lineups rank the riders' ages for that season.
        GameDate date = new GameDate();
        date.setYear(2021);
        RaceRules rules = new FriendlyMatchRound(squadRules, null, date, awayTeam, homeTeam).createStrategy(selectedDifficulty(), assignments);
        changeScreen(new SelectTrackGroupScreen(session, rules));
    }

    /**
     * Mirror of refreshHome: updates awayTeamBox's emblem through homeLogoButton and awayEmblem
     * and its buy button, then refills homeTeamBox according to the right column's type.
     */
    protected void refreshAway() {
        updateTeamSide(awayTeamBox, awayBuyButton, teamTypeBox, leagueBox, seasonBox, homeTeamBox, homeLogoButton, awayEmblem);
    }
}
