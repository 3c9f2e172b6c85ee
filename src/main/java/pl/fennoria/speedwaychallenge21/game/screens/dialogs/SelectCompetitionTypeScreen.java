/*
 * Builds a vertically scrolling grid of competition icons, six per row, grouped under a world
 * section and per-country sections. Each icon carries its CompetitionType as the actor's user
 * object. A touch-up that does not end a scroll drag goes to onCompetitionSelected, which switches
 * on that type to open a standings screen. World events, helmet events, national cups and league
 * divisions each map to a different screen class. Every target screen receives the value of
 * getPlayerFunds, which returns career.getYear().
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pl.fennoria.speedwaychallenge21.core.enums.Country;
import pl.fennoria.speedwaychallenge21.game.enums.CompetitionType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.ClubRankingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.CountryRankingScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.IndividualChampionshipScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.LeagueTableScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.NationsTournamentScreen;
import pl.fennoria.speedwaychallenge21.game.screens.e.h.standings.PolishRankingScreen;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.CountryChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionship;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.tournament.HelmetChampionshipType;
import app.league.Division;
import app.league.League;
import app.league.season.CareerManager;

public class SelectCompetitionTypeScreen extends  BaseCareerScreen {
    /**
     * Read by every icon listener to ignore touch-ups that end a drag; assigned in buildLayout,
     * before any touch can reach the icons.
     */
    private ScrollPane scrollPane;
    public SelectCompetitionTypeScreen(CareerManager career) {
        super(career, "SelectCompetitionType", true);
        buildLayout();
    }

    private void onCompetitionSelected(InputEvent event, float x, float y, int pointer, int button) {
        // The user object was set in createCompetitionImage. Country and the junior flag come from
        // the enum and are used only by the cup and league branches.
        CompetitionType competitionType = (CompetitionType) event.getListenerActor().getUserObject();
        final Country country = competitionType.getCountry();
        final boolean junior = competitionType.isJunior();
        int year = getPlayerFunds();

        // A type that matches no case leaves the current screen unchanged.
        switch (competitionType)  {
            case IWC:
                changeScreen(new IndividualChampionshipScreen(career, year));
                break;
            case IWC_Q:
                changeScreen(new CountryRankingScreen(career, year));
                break;

            case IWJC:
                changeScreen(new NationsTournamentScreen(career,  year));
                break;

            case GOLDEN_HELMET:
            case SILVER_HELMET:
            case BRONZE_HELMET:
                // Only the three helmet constants reach this branch, so anything that is neither
                // gold nor silver must be bronze.
                HelmetChampionshipType hType = competitionType == CompetitionType.GOLDEN_HELMET ?
                        HelmetChampionshipType.GOLDEN_HELMET : (
                        competitionType == CompetitionType.SILVER_HELMET ?
                                HelmetChampionshipType.SILVER_HELMET: HelmetChampionshipType.BRONZE_HELMET
                );
                HelmetChampionship ch = career.getHelmetChampionship(hType);
                changeScreen(new PolishRankingScreen(career,  year, ch));
                break;

            case ICC_GBR:
            case ICC_POL:
            case ICC_SWE:
            case ICC_ARG:
            case ICC_AUS:
            case ICC_CZE:
            case ICC_DEN:
            case ICC_FIN:
            case ICC_FRA:
            case ICC_GER:
            case ICC_LAT:
            case ICC_RUS:
            case ICC_USA:
            case ICC_NOR:
            case ICJC_ARG:
            case ICJC_AUS:
            case ICJC_CZE:
            case ICJC_DEN:
            case ICJC_GER:
            case ICJC_LAT:
            case ICJC_RUS:
            case ICJC_GBR:
            case ICJC_POL:
            case ICJC_SWE:
            case ICJC_USA:
            case ICJC_NOR:
            case ICJC_FIN:
                   // Senior and junior cups share ClubRankingScreen; getCups picks the
                   // championship by the enum's country and junior flag.
                   CountryChampionship cc = career.getCups(country, junior);
                   changeScreen(new ClubRankingScreen(career, year, cc));
                   break;

            case LEAGUE1_FRA   :
            case LEAGUE1_RUS   :
            case LEAGUE1_CZE   :
            case LEAGUE1_GER   :
            case LEAGUE1_DEN   :
            case LEAGUE1_GBR   :
            case LEAGUE1_POL   :
            case LEAGUE1_SWE   :
            case LEAGUE2_GBR   :
            case LEAGUE2_POL   :
            case LEAGUE2_SWE   :
            case LEAGUE3_POL   :
            case JLEAGUE1_GBR  :
            case JLEAGUE1_POL  :
            case JLEAGUE1_SWE  :
            case JLEAGUE2_GBR  :
            case JLEAGUE2_POL  :
            case JLEAGUE2_SWE  :
            case JLEAGUE3_POL  :
                // The enum's division number selects the table within the country's league. Junior
                // types go through findStage and senior types through findRound. For example,
                // JLEAGUE2_POL has junior set, so league.findStage(getDivisionNo()) is used.
                int line = competitionType.getDivisionNo();
                League league = career.getDivisions().findLeagueByCountry(country);

                Division dd = junior ? league.findStage(line) : league.findRound(line);
                // getPlayerFunds() is called again here and returns the same career year as
                // `year`.
                changeScreen(new LeagueTableScreen(career,  getPlayerFunds(),  dd, false));
                break;
        }

    }

    private Label createHeader(String text) {
        return widgets.createAlignedColoredNormalLabel(text, WidgetFactory.whiteColor, 8);
    }

    private Image createCompetitionImage(CompetitionType competitionType) {
        // 220x149 matches the column width and row height set in buildLayout, so the icons fill
        // their cells exactly.
        Image button = assets.competitionIcon(competitionType);
        button.setSize(220, 149);
        // The competition type is stored on the actor so one shared handler can tell which icon
        // was pressed.
        button.setUserObject(competitionType);

        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Because buildLayout turns off touch-focus cancelling, icons still receive
                // touchUp after the user drags the list. This check stops a scroll gesture from
                // opening a screen.
                if(scrollPane.isPanning()) {
                    return;
                }
                onCompetitionSelected(event, x, y, pointer, button);
            }
        });

        return button;
    }

    private void addCountrySections(Table content) {
        // Each country block is a separator row, a header row spanning all six columns, then icon
        // rows. Empty add() calls pad short rows to six cells so the columns stay aligned.
        content.row().height(10).padBottom(20f);
        // 1440 equals six columns of 220 plus six right pads of 20, so separators and headers span
        // the full grid.
        content.add(createSeparator()).colspan(6).width(1440);
        content.row().height(50).padBottom(20f);
        content.add(createHeader(translate("Poland"))).colspan(6).width(1440);

        content.row().height(149).padBottom(20f);
        content.add(createCompetitionImage(CompetitionType.LEAGUE1_POL));
        content.add(createCompetitionImage(CompetitionType.LEAGUE2_POL));
        content.add(createCompetitionImage(CompetitionType.LEAGUE3_POL));
        content.add(createCompetitionImage(CompetitionType.JLEAGUE1_POL));
        content.add(createCompetitionImage(CompetitionType.JLEAGUE2_POL));
        content.add(createCompetitionImage(CompetitionType.JLEAGUE3_POL));

        content.row().height(149).padBottom(20f);
        content.add(createCompetitionImage(CompetitionType.GOLDEN_HELMET));
        content.add(createCompetitionImage(CompetitionType.SILVER_HELMET));
        content.add(createCompetitionImage(CompetitionType.BRONZE_HELMET));
        // Blank cell separating the three helmet events from the Polish cups.
        content.add();
        content.add(createCompetitionImage(CompetitionType.ICC_POL));
        content.add(createCompetitionImage(CompetitionType.ICJC_POL));

        content.row().height(10).padBottom(20f);
        content.add(createSeparator()).colspan(6).width(1440);
        content.row().height(50).padBottom(20f);
        content.add(createHeader(translate("Sweden"))).colspan(6).width(1440);

        content.row().height(149).padBottom(20f);
        content.add(createCompetitionImage(CompetitionType.LEAGUE1_SWE));
        content.add(createCompetitionImage(CompetitionType.LEAGUE2_SWE));
        content.add(createCompetitionImage(CompetitionType.JLEAGUE1_SWE));
        content.add(createCompetitionImage(CompetitionType.JLEAGUE2_SWE));
        content.add(createCompetitionImage(CompetitionType.ICC_SWE));
        content.add(createCompetitionImage(CompetitionType.ICJC_SWE));

        content.row().height(10).padBottom(20f);
        content.add(createSeparator()).colspan(6).width(1440);
        content.row().height(50).padBottom(20f);
        content.add(createHeader(translate("GreatBritain"))).colspan(6).width(1440);

        content.row().height(149).padBottom(20f);
        content.add(createCompetitionImage(CompetitionType.LEAGUE1_GBR));
        content.add(createCompetitionImage(CompetitionType.LEAGUE2_GBR));
        content.add(createCompetitionImage(CompetitionType.JLEAGUE1_GBR));
        content.add(createCompetitionImage(CompetitionType.JLEAGUE2_GBR));
        content.add(createCompetitionImage(CompetitionType.ICC_GBR));
        content.add(createCompetitionImage(CompetitionType.ICJC_GBR));

        content.row().height(10).padBottom(20f);
        content.add(createSeparator()).colspan(6).width(1440);
        content.row().height(50).padBottom(20f);
        content.add(createHeader(translate("Other"))).colspan(6).width(1440);

        content.row().height(149).padBottom(20f);
        content.add(createCompetitionImage(CompetitionType.LEAGUE1_DEN));
        content.add(createCompetitionImage(CompetitionType.LEAGUE1_GER));
        content.add(createCompetitionImage(CompetitionType.LEAGUE1_RUS));
        content.add(createCompetitionImage(CompetitionType.LEAGUE1_CZE));
        content.add(createCompetitionImage(CompetitionType.LEAGUE1_FRA));
        // Pads the five-league row to six cells.
        content.add();

        content.row().height(149).padBottom(20f);
        content.add(createCompetitionImage(CompetitionType.ICC_DEN));
        content.add(createCompetitionImage(CompetitionType.ICJC_DEN));
        content.add(createCompetitionImage(CompetitionType.ICC_GER));
        content.add(createCompetitionImage(CompetitionType.ICJC_GER));
        content.add(createCompetitionImage(CompetitionType.ICC_RUS));
        content.add(createCompetitionImage(CompetitionType.ICJC_RUS));

        content.row().height(149).padBottom(20f);
        content.add(createCompetitionImage(CompetitionType.ICC_CZE));
        content.add(createCompetitionImage(CompetitionType.ICJC_CZE));
        content.add(createCompetitionImage(CompetitionType.ICC_LAT));
        content.add(createCompetitionImage(CompetitionType.ICJC_LAT));
        content.add(createCompetitionImage(CompetitionType.ICC_AUS));
        content.add(createCompetitionImage(CompetitionType.ICJC_AUS));

        content.row().height(149).padBottom(20f);
        content.add(createCompetitionImage(CompetitionType.ICC_ARG));
        content.add(createCompetitionImage(CompetitionType.ICJC_ARG));
        content.add(createCompetitionImage(CompetitionType.ICC_USA));
        content.add(createCompetitionImage(CompetitionType.ICJC_USA));
        content.add(createCompetitionImage(CompetitionType.ICC_FIN));
        content.add(createCompetitionImage(CompetitionType.ICJC_FIN));

        content.row().height(149).padBottom(20f);
        content.add(createCompetitionImage(CompetitionType.ICC_NOR));
        content.add(createCompetitionImage(CompetitionType.ICJC_NOR));
        content.add(createCompetitionImage(CompetitionType.ICC_FRA));
        // Norway's two cups and France's senior cup fill half the row; three blanks complete it.
        content.add();
        content.add();
        content.add();

    }

    private Label createSeparator() {
        // Separators are a long yellow dash label, sized by the same colspan and width as the
        // headers.
        return widgets.createAlignedColoredNormalLabel("-----------------------------------------------------------------------------------------------", WidgetFactory.yellowColor, 8);
    }

    /**
     * The world section comes first in the grid, so it has no separator above it.
     */
    private void addWorldSection(Table content) {
        content.row().height(50).padBottom(20f);
        content.add(createHeader(translate("IndividualWorldChampionship"))).colspan(6).width(1440);

        content.row().height(149).padBottom(20f);
        content.add(createCompetitionImage(CompetitionType.IWC));
        content.add(createCompetitionImage(CompetitionType.IWC_Q));
        content.add(createCompetitionImage(CompetitionType.IWJC));
        content.add();
        content.add();
        content.add();
    }

    /**
     * Despite the name, returns the career year, which every standings screen opened here
     * receives.
     */
    private int getPlayerFunds() {
        return career.getYear();


    }

    private void buildLayout() {
        Table content = new Table();

        // Default width and padding for all six columns: 6 × (220 + 20) = 1440 wide content.
        for(int x=0; x < 6; x++) {
            content.columnDefaults(x).width(220).padRight(20);
        }

        // The order of these calls fixes the top-to-bottom order of the sections.
        addWorldSection(content);
        addCountrySections(content);

        // window background
        Actor windowBackground = widgets.createDefaultWindow("");
        windowBackground.setBounds(100,110,1790,840);
        // The backdrop is decoration only and must not take touches meant for the icons.
        windowBackground.setTouchable(Touchable.disabled);
        stage.addActor(windowBackground);

        scrollPane =widgets.createTransparentScrollPane(content);
        // Horizontal scrolling off, vertical on; the 1440-wide content fits inside the 1750 pane.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);
        // Keeps touch focus on the icons during a drag; this is why the icon listener checks
        // isPanning.
        scrollPane.setCancelTouchFocus(false);
        // The pane sits 20 units inside the window on each side (100,110 → 120,130; 1790×840 →
        // 1750×800).
        scrollPane.setBounds(120,130, 1750, 800);
        stage.addActor(scrollPane);


    }
}
