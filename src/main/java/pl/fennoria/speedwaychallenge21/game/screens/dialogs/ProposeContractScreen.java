/*
 * Lets the player propose a contract to a rider for the manager's team. The constructor reads the
 * rider's current contract, which may be null, and a generated offer. It then builds a left panel
 * with the team name, logo and lineup button, plus a rating bar and league logo for league teams.
 * A right panel holds number fields prefilled from the offer. Pressing Propose parses every field
 * into a new StandingEntry, adds it to the career's season schedule and returns to the menu. If
 * any field fails to parse, a dialog is shown instead.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

import pl.fennoria.speedwaychallenge21.core.model.common.Team;
import pl.fennoria.speedwaychallenge21.core.model.common.rider.Rider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.PercentProgressBar;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.gameModel.model.career.common.StandingEntry;
import app.archive.NumberFormatter;
import app.league.season.TeamSeasonManager;
import app.league.Division;
import app.league.LeagueTeam;
import app.match.squad.SubstitutionMeeting;
import app.match.squad.SquadBuilder;

public class ProposeContractScreen extends BaseCareerScreen {

    private Rider player;
    private TeamSeasonManager manager;
    private StandingEntry currentContract;
    private StandingEntry offeredContract;
    /**
     * Each field is prefilled here and parsed back when Propose is pressed. The junior fields
     * exist even when their rows are not shown, so their prefilled values are still parsed.
     */
    private TextField wageForWinField, signingFeeField, wageForPointField, juniorWageForWinField, juniorWageForPointField;

    public ProposeContractScreen(TeamSeasonManager contracts, Rider player) {
        super(contracts, "ProposeContractScreen", true);
        this.manager = contracts;
        this.player = player;
        currentContract = contracts.getContract(player);
        offeredContract = contracts.createContractOffer(player);
        buildLayout();
    }

    /**
     * Replaces this screen with the rider list for the manager's team.
     */
    private void openTeamLineup() {
        Team team = manager.getTeam();
        changeScreen(new RiderListScreen(career, team));
    }

    private void buildLayout() {
        // the signing fee cannot be renegotiated for the same contract year
        boolean sameYear = false;
        // When the current contract's getWins equals the offer's, the fee field is hidden and
        // keeps the current bonus, so the proposal carries that fee unchanged. Otherwise the field
        // holds the offer's bonus and is editable.
        if (currentContract != null && currentContract.getWins() == offeredContract.getWins()) {
            signingFeeField = widgets.createDefaultTextField(Integer.toString(currentContract.getBonus()));
            signingFeeField.setVisible(false);
            sameYear = true;
        } else {
            signingFeeField = widgets.createDefaultTextField(Integer.toString(offeredContract.getBonus()));
            signingFeeField.setVisible(true);
        }
        wageForPointField = widgets.createDefaultTextField(Integer.toString(offeredContract.getPoints()));
        wageForWinField = widgets.createDefaultTextField(Integer.toString(offeredContract.getPenalty()));
        juniorWageForPointField = widgets.createDefaultTextField(Integer.toString(offeredContract.getLaps()));
        juniorWageForWinField = widgets.createDefaultTextField(Integer.toString(offeredContract.getTime()));
        // One shared digits-only filter covers all five fields, so typed input cannot add signs or
        // letters. parseInt can still fail on an empty field or on a value beyond the int range.
        TextField.TextFieldFilter digitsOnlyFilter = new TextField.TextFieldFilter.DigitsOnlyFilter();
        signingFeeField.setTextFieldFilter(digitsOnlyFilter);
        wageForPointField.setTextFieldFilter(digitsOnlyFilter);
        wageForWinField.setTextFieldFilter(digitsOnlyFilter);
        juniorWageForPointField.setTextFieldFilter(digitsOnlyFilter);
        juniorWageForWinField.setTextFieldFilter(digitsOnlyFilter);

        Actor leftSector = widgets.createDefaultWindow("");
        // Touch is disabled so this backdrop does not catch input meant for the widgets placed
        // over it.
        leftSector.setTouchable(Touchable.disabled);
        leftSector.setBounds(110, 250, 690, 650);
        stage.addActor(leftSector);

        Team team = manager.getTeam();

        // The ellipsis cuts a long short name to the 670 px width instead of letting it overflow.
        Label teamName = widgets.createAlignedColoredLargeLabel(team.getShortName(), WidgetFactory.whiteColor, Align.center);
        teamName.setBounds(120, 800, 670, 100);
        teamName.setEllipsis(true);
        stage.addActor(teamName);

        Actor logo = game.getServices().getSetup().teamLogoIcon(team);
        logo.setBounds(520, 600, 180, 180);
        stage.addActor(logo);

        // Only league teams get the rating bar and the league logo. The bar shows the average
        // rating of a lineup built for this team under the rules of its division for the career
        // year.
        if (team instanceof LeagueTeam) {
            LeagueTeam leagueTeam = (LeagueTeam) team;
            Division r = leagueTeam.getRound(career.getYear());
            SquadBuilder lineup = SubstitutionMeeting.createLineupForTeam(r.getRules(), team, career.getYear());
            PercentProgressBar progressOverall = widgets.createGrayProgressLabel();
            progressOverall.setProgress(lineup.getAverageRating());
            progressOverall.setBounds(200, 500, 500, 50);
            stage.addActor(progressOverall);

            Actor leagueLogo = new Image(assets.partDrawable(r));
            leagueLogo.setBounds(200, 600, 260, 180);
            stage.addActor(leagueLogo);
        }

        Actor showLineup = widgets.createDefaultTextButton(translate("TeamLineup"));
        showLineup.setBounds(200, 300, 500, 80);
        showLineup.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openTeamLineup();
            }
        });
        stage.addActor(showLineup);

        Actor rightSector = widgets.createDefaultWindow("");
        rightSector.setTouchable(Touchable.disabled);
        rightSector.setBounds(850, 250, 940, 650);
        stage.addActor(rightSector);

        // The table sits 20 px below the right window with the same size, and top() pins the rows
        // to its top edge. Its columns are label, value and unit.
        Table contractEditTable = new Table();
        contractEditTable.setBounds(850, 230, 940, 650);
        contractEditTable.top();
        float labelWidth = 490;
        float valueWidth = 210;
        float scWidth = 190;
        contractEditTable.columnDefaults(0).width(labelWidth).padRight(25);
        contractEditTable.columnDefaults(1).width(valueWidth).padRight(15);
        contractEditTable.columnDefaults(2).width(scWidth).padRight(10);
        contractEditTable.row().height(50).padBottom(10);
        contractEditTable.add(widgets.createAlignedColoredNormalLabel(translate("Player") + ": ", WidgetFactory.whiteColor, Align.right));
        Label playerName = widgets.createColoredNormalLabel(player.getInitialName(), WidgetFactory.yellowColor);
        playerName.setEllipsis(true);
        // The name spans the value and unit columns, so its width is the value width plus the
        // value column's right pad plus the unit width: 210 + 15 + 190 = 415.
        contractEditTable.add(playerName)
                .colspan(2).width(contractEditTable.columnDefaults(1).getPrefWidth() + contractEditTable.columnDefaults(1).getPadRight() + contractEditTable.columnDefaults(2).getPrefWidth());

        contractEditTable.row().height(50).padBottom(10);
        contractEditTable.add(widgets.createAlignedColoredNormalLabel(translate("ContractYear") + ": ", WidgetFactory.whiteColor, Align.right));
        contractEditTable.add(widgets.createColoredNormalLabel(Integer.toString(offeredContract.getWins()), WidgetFactory.yellowColor));
        contractEditTable.add();

        contractEditTable.row().height(50).padBottom(10);
        contractEditTable.add(widgets.createAlignedColoredNormalLabel(translate("SigningContractFee") + ": ", WidgetFactory.whiteColor, Align.right));
        // When the contract year is the same, the fee appears as read-only text formatted with
        // spaces in place of the hidden field.
        if (sameYear) {
            contractEditTable.add(widgets.createColoredNormalLabel(NumberFormatter.formatWithSpaces(currentContract.getBonus()), WidgetFactory.yellowColor));
        } else {
            contractEditTable.add(signingFeeField);
        }
        contractEditTable.add(widgets.createColoredNormalLabel("SCC", WidgetFactory.yellowColor));

        contractEditTable.row().height(50).padBottom(10);
        contractEditTable.add(widgets.createAlignedColoredNormalLabel(translate("WageForPoint") + ": ", WidgetFactory.whiteColor, Align.right));
        contractEditTable.add(wageForPointField);
        contractEditTable.add(widgets.createColoredNormalLabel("SCC", WidgetFactory.yellowColor));

        contractEditTable.row().height(50).padBottom(10);
        contractEditTable.add(widgets.createAlignedColoredNormalLabel(translate("WageForWin") + ": ", WidgetFactory.whiteColor, Align.right));
        contractEditTable.add(wageForWinField);
        contractEditTable.add(widgets.createColoredNormalLabel("SCC", WidgetFactory.yellowColor));

        // The two junior wage rows are added only when StandingEntry.isEligibleFor accepts the
        // rider, the team and the career year.
        boolean juniorEligible = StandingEntry.isEligibleFor(player, team, career.getYear());
        if (juniorEligible) {
            contractEditTable.row().height(50).padBottom(10);
            contractEditTable.add(widgets.createAlignedColoredNormalLabel(translate("JuniorWageForPoint") + ": ", WidgetFactory.whiteColor, Align.right));
            contractEditTable.add(juniorWageForPointField);
            contractEditTable.add(widgets.createColoredNormalLabel("SCC", WidgetFactory.yellowColor));

            contractEditTable.row().height(50).padBottom(10);
            contractEditTable.add(widgets.createAlignedColoredNormalLabel(translate("JuniorWageForWin") + ": ", WidgetFactory.whiteColor, Align.right));
            contractEditTable.add(juniorWageForWinField);
            contractEditTable.add(widgets.createColoredNormalLabel("SCC", WidgetFactory.yellowColor));
        }

        // The mood row appears only for an existing contract. The satisfaction delta is shown as a
        // rounded percentage: 0.125 gives Math.round(12.5) = 13 and shows as +13% in red. A
        // negative value such as -0.2 shows as -20% in green.
        if (currentContract != null) {
            int p = manager.getSatisfactionTracker().getSatisfaction(player);
            float deltaValue = manager.getClubFinances().satisfactionDelta(p);
            int percentage = Math.round(deltaValue * 100);
            String percentageLabel = percentage + "%";
            Color deltaColor = Color.GREEN;
            if (deltaValue >= 0) {
                deltaColor = Color.RED;
                percentageLabel = "+" + percentageLabel;
            }
            contractEditTable.row().height(50).padBottom(10);
            contractEditTable.add(widgets.createAlignedColoredNormalLabel(translate("MoodInfluenceOnContract") + ": ", WidgetFactory.whiteColor, Align.right));
            contractEditTable.add(widgets.createColoredNormalLabel(percentageLabel, deltaColor));
            contractEditTable.add();
        }

        stage.addActor(contractEditTable);

        Actor saveButton = widgets.createDefaultTextButton(translate("Propose"));
        saveButton.setBounds(900, 300, 820, 80);
        saveButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // All five fields are parsed before the contract is built. A single bad field
                // therefore aborts the whole proposal, and nothing is added to the schedule.
                try {
                    int wageForPoint = Integer.parseInt(wageForPointField.getText());
                    int wageForWin = Integer.parseInt(wageForWinField.getText());
                    int signingFee = Integer.parseInt(signingFeeField.getText());
                    int juniorWageForPoint = Integer.parseInt(juniorWageForPointField.getText());
                    int juniorWageForWin = Integer.parseInt(juniorWageForWinField.getText());
                    // The round and the contract year come from the generated offer, and only the
                    // five money values come from the fields. They are passed in this order: point
                    // wage, win wage, fee, junior point wage, junior win wage.
                    StandingEntry newContract = new StandingEntry(0, team, player, offeredContract.getRound(), offeredContract.getWins(),
                            wageForPoint, wageForWin, signingFee, juniorWageForPoint, juniorWageForWin, false);
                    career.getSeasonSchedule().addActive(newContract);
                    returnToMenu();
                } catch (NumberFormatException ex) {
                    showPopup(widgets.createDialogWithText(translate("")));
                }
            }
        });
        stage.addActor(saveButton);
    }
}
