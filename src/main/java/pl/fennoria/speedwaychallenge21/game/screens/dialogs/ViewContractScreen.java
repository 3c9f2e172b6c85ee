/*
 * Shows one contract from a StandingEntry in two panels, built once in the constructor after the
 * entry is stored. The left panel shows the team from entry.getRider(): its short name, its logo,
 * a button to its rider list and, for a LeagueTeam only, a lineup rating bar and a division image.
 * The right panel is a table of translated captions paired with the entry's values. The two junior
 * wage rows appear only when the entry's isAllowedAt check passes for the current career year.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.archive.NumberFormatter;
import app.league.Division;
import app.league.LeagueTeam;
import app.league.season.CareerManager;
import app.match.squad.SubstitutionMeeting;
import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.PercentProgressBar;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;

public class ViewContractScreen extends BaseCareerScreen {
    /*** Fields ***/
    protected Table table;
    protected StandingEntry entry;

    /*** Methods ***/
    public ViewContractScreen(CareerManager careerManager, StandingEntry entry) {
        super(careerManager, "ViewContract", true);
        this.entry = entry;
        buildLayout();
    }

    /**
     * Opens the rider list for the same team shown in the left panel.
     */
    private void openTeamLineup(){
        changeScreen(new RiderListScreen(career, entry.getRider()));
    }

    private void buildLayout(){
        Team team = entry.getRider();
        Actor backButton = widgets.createDefaultWindow("");
        backButton.setTouchable(Touchable.disabled);
        backButton.setBounds(110, 250, 690, 650);
        stage.addActor(backButton);

        Label teamName = widgets.createAlignedColoredLargeLabel(team.getShortName(), WidgetFactory.whiteColor, Align.center);
        teamName.setBounds(120, 800, 670, 100);
        // Long short names are cut with an ellipsis within the 670-wide label.
        teamName.setEllipsis(true);
        stage.addActor(teamName);

        Actor teamImage = game.getServices().getSetup().teamLogoIcon(team);
        teamImage.setBounds(520, 600, 180, 180);
        stage.addActor(teamImage);

        // The division, rating bar and division logo need a LeagueTeam; any other Team shows only
        // its name, its logo and the lineup button.
        if (team instanceof LeagueTeam){
            Division division = ((LeagueTeam) team).getRound(career.getYear());

            PercentProgressBar progressBar = widgets.createGrayProgressLabel();
            // The bar shows the average rating of a lineup built by SubstitutionMeeting from the
            // division rules, the team and the current year; the value goes to setProgress
            // unchanged.
            progressBar.setProgress(SubstitutionMeeting.createLineupForTeam(division.getRules(), team, career.getYear()).getAverageRating());
            progressBar.setBounds(200, 500, 500, 50);
            stage.addActor(progressBar);

            Actor roundLogo = new Image(assets.partDrawable(division));
            roundLogo.setBounds(200, 600, 260, 180);
            stage.addActor(roundLogo);
        }

        Actor lineupButton = widgets.createDefaultTextButton(translate("TeamLineup"));
        lineupButton.setBounds(200, 300, 500, 80);
        lineupButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openTeamLineup();
            }
        });
        stage.addActor(lineupButton);

        Actor backButton2 = widgets.createDefaultWindow("");
        backButton2.setTouchable(Touchable.disabled);
        backButton2.setBounds(850, 250, 940, 650);
        stage.addActor(backButton2);

        table = new Table();
        table.setBounds(850, 230, 940, 650);
        // top() makes the rows stack from the top edge instead of being centered vertically.
        table.top();
        // The caption column is 490 wide with right-aligned captions ending in ": ", and the value
        // column is 415 wide.
        table.columnDefaults(0).width(490).padRight(25);
        table.columnDefaults(1).width(415).padRight(10);

        table.row().height(50).padBottom(10);
        table.add(widgets.createAlignedColoredNormalLabel(translate("Player") + ": ", WidgetFactory.whiteColor, Align.right));

        Label playerNameLabel = widgets.createColoredNormalLabel(entry.getResult().getFullName(), WidgetFactory.yellowColor);
        playerNameLabel.setEllipsis(true);
        table.add(playerNameLabel);

        table.row().height(50).padBottom(10);
        table.add(widgets.createAlignedColoredNormalLabel(translate("ContractYear") + ": ", WidgetFactory.whiteColor, Align.right));
        // The contract year is shown from getWins() as a plain integer, while the money rows below
        // go through NumberFormatter.formatScc.
        table.add(widgets.createColoredNormalLabel(Integer.toString(entry.getWins()), WidgetFactory.yellowColor));

        table.row().height(50).padBottom(10);
        table.add(widgets.createAlignedColoredNormalLabel(translate("SigningContractFee") + ": ", WidgetFactory.whiteColor, Align.right));
        table.add(widgets.createColoredNormalLabel(NumberFormatter.formatScc(entry.getBonus()), WidgetFactory.yellowColor));

        table.row().height(50).padBottom(10);
        table.add(widgets.createAlignedColoredNormalLabel(translate("WageForPoint") + ": ", WidgetFactory.whiteColor, Align.right));
        table.add(widgets.createColoredNormalLabel(NumberFormatter.formatScc(entry.getPoints()), WidgetFactory.yellowColor));

        table.row().height(50).padBottom(10);
        table.add(widgets.createAlignedColoredNormalLabel(translate("WageForWin") + ": ", WidgetFactory.whiteColor, Align.right));
        table.add(widgets.createColoredNormalLabel(NumberFormatter.formatScc(entry.getPenalty()), WidgetFactory.yellowColor));

        // When the check fails, the table ends after the win wage row.
        if (entry.isAllowedAt(career.getYear())){
            table.row().height(50).padBottom(10);
            table.add(widgets.createAlignedColoredNormalLabel(translate("JuniorWageForPoint") + ": ", WidgetFactory.whiteColor, Align.right));
            table.add(widgets.createColoredNormalLabel(NumberFormatter.formatScc(entry.getLaps()), WidgetFactory.yellowColor));

            table.row().height(50).padBottom(10);
            table.add(widgets.createAlignedColoredNormalLabel(translate("JuniorWageForWin") + ": ", WidgetFactory.whiteColor, Align.right));
            table.add(widgets.createColoredNormalLabel(NumberFormatter.formatScc(entry.getTime()), WidgetFactory.yellowColor));
        }

        stage.addActor(table);
    }

}
