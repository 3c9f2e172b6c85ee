/*
 * Builds the career menu's buttons, icons and drawables from one atlas by region name through the
 * base lookups. Each call creates fresh drawables, so no two calls share a drawable. Two-region
 * buttons get up and pressed looks only, while three-region buttons add a checked look for toggle
 * use. Names are either fixed or derived from model values such as enum constant names, a league
 * number, a rack index, a competition type or a division name. Equipment buttons share one style
 * builder that maps a component type to a region prefix and adds an On or Off suffix.
 */
package app.textures;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.career.budget.AttemptCounter;
import app.career.budget.EquipmentRack;
import app.league.Division;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.game.enums.CompetitionType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ProgressButton;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.MenuSkin;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ProgressBarStyleType;
import pl.fennoria.speedwaychallenge21.gameModel.enums.Satisfaction;

public class CareerMenuTextures extends AtlasTextures {

    /**
     * Region prefixes must match the atlas exactly and are not uniform: bike parts use BarButt
     * while rider gear uses BarButton, and Wheels maps to BarButtFWheel.
     */
    private Button.ButtonStyle equipmentButtonStyle(EquipmentComponentType component, boolean active) {
        String iconName;

        // A null component throws NullPointerException at this switch.
        switch (component) {
            case Engine:
                iconName = "BarButtEngine";
                break;
            case Clutch:
                iconName = "BarButtClutch";
                break;
            case ClutchChain:
                iconName = "BarButtChain";
                break;
            case Ignition:
                iconName = "BarButtIgnition";
                break;
            case Cover:
                iconName = "BarButtRCovers";
                break;
            case Frame:
                iconName = "BarButtFrame";
                break;
            case FrontTire:
                iconName = "BarButtFTyre";
                break;
            case RearTire:
                iconName = "BarButtRTyre";
                break;
            case Wheels:
                iconName = "BarButtFWheel";
                break;
            case RearWheelCover:
                iconName = "BarButtWheelCover";
                break;
            case Helmet:
                iconName = "BarButtonHelmet";
                break;
            case Boots:
                iconName = "BarButtonBoots";
                break;
            case Gloves:
                iconName = "BarButtonGloves";
                break;
            case Protectors:
                iconName = "BarButtonProtect";
                break;
            case Kevlar:
                iconName = "BarButtonKevlar";
                break;
            default:
                iconName = "";

                break;
        }

        // The active flag selects the On region set; inactive selects the Off set.
        String state = active ? "On" : "Off";

        // Up and down share one region and only the checked look differs. For Engine with active
        // false, up and down are BarButtEngineOff and checked is BarButtEngineOffChecked. Each of
        // the three lookups runs separately, so a missing prefix logs a warning for each one.
        return new Button.ButtonStyle(createDrawable(iconName + state), createDrawable(iconName + state), createDrawable(iconName + state + "Checked"));
    }

    public CareerMenuTextures(FileHandleResolver fileHandleResolver) {
        // The atlas path is fixed, so every instance reads the same atlas, but each instance owns
        // its own AssetManager and must be loaded on its own.
        super(fileHandleResolver, "graphics/textures/careerMenuTextures.atlas");
    }

    public Button cashButton() {
        // Passes up and pressed regions only; no checked region is set.
        return new Button(createDrawable("cashUp"), createDrawable("cashDown"));
    }

    public Image gripIcon() {
        return createImage("iconGrip");
    }

    public Image infoIcon() {
        return createImage("iconInfo");
    }

    public Drawable instagramIcon(boolean enabled) {
        // Picks one of two separate regions rather than tinting one.
        return enabled ? createDrawable("instagram") : createDrawable("instagramDisabled");
    }

    public Button juniorLineupButton() {
        // Lineup buttons use the Off region as up, On as pressed and OffChecked as checked; the
        // senior lineup, user riders and edit lineup buttons follow the same pattern.
        return new Button(createDrawable("JuniorLineupOff"), createDrawable("JuniorLineupOn"), createDrawable("JuniorLineupOffChecked"));
    }

    public Drawable managerIcon(AttemptCounter managerTarget) {
        // The region is manager plus the target's league number, so league number 2 gives
        // manager2.
        return createDrawable("manager" + managerTarget.getTarget().getLeagueNumber());
    }

    public Button messageButton() {
        // Bar buttons take Up, Down and Checked suffixes for their three looks.
        return new Button(createDrawable("BarButtonMessageUp"), createDrawable("BarButtonMessageDown"), createDrawable("BarButtonMessageChecked"));
    }

    public Image motoStatusIcon() {
        return createImage("iconMotoStatus");
    }

    public Button mountToBikeButton() {
        return new Button(createDrawable("mountEquipmentToBikeUp"), createDrawable("mountEquipmentToBikeDown"));
    }

    public Button mountToVanButton() {
        return new Button(createDrawable("mountEquipmentToVanUp"), createDrawable("mountEquipmentToVanDown"));
    }

    public Button proposeContractButton() {
        return new Button(createDrawable("proposeContractUp"), createDrawable("proposeContractDown"));
    }

    public Image protectionIcon() {
        return createImage("iconProtection");
    }

    public Button refuseStartButton() {
        return new Button(createDrawable("ButtonRefuseStartUp"), createDrawable("ButtonRefuseStartDown"));
    }

    public Button repairButton() {
        return new Button(createDrawable("RepairButtonUp"), createDrawable("RepairButtonDown"));
    }

    public Button riderButton() {
        return new Button(createDrawable("BarButtonRiderUp"), createDrawable("BarButtonRiderDown"), createDrawable("BarButtonRiderChecked"));
    }

    public Button ridersButton() {
        return new Button(createDrawable("ridersUp"), createDrawable("ridersDown"));
    }

    public Image sccIcon() {
        return createImage("SCCicon");
    }

    public Image satisfactionIcon(Satisfaction satisfactionDescriptor) {
        // Built from the constant's name() exactly, so region names must follow the enum's
        // spelling and case, and renaming a Satisfaction constant breaks the lookup.
        return createImage("Satisfaction_" + satisfactionDescriptor.name());
    }

    public Button diaryButton() {
        return new Button(createDrawable("BarButtonDiaryUp"), createDrawable("BarButtonDiaryDown"), createDrawable("BarButtonDiaryChecked"));
    }

    public Button sellEquipmentButton() {
        return new Button(createDrawable("sellEquipmentUp"), createDrawable("sellEquipmentDown"));
    }

    public Button seniorLineupButton() {
        return new Button(createDrawable("SeniorLineupOff"), createDrawable("SeniorLineupOn"), createDrawable("SeniorLineupOffChecked"));
    }

    public Button setDefaultBikeButton() {
        return new Button(createDrawable("setDefaultBikeUp"), createDrawable("setDefaultBikeDown"));
    }

    public Button contractShowButton() {
        return new Button(createDrawable("contractShow_up"), createDrawable("contractShow_down"));
    }

    public Image speedIcon() {
        return createImage("iconSpeed");
    }

    public Button sponsorButton() {
        return new Button(createDrawable("sponsorUp"), createDrawable("sponsorDown"));
    }

    public Image startAccelerationIcon() {
        return createImage("iconStartAcceleration");
    }

    public Image startDelayIcon() {
        return createImage("iconStartDelay");
    }

    public Button statsButton() {
        return new Button(createDrawable("BarButtonStatsUp"), createDrawable("BarButtonStatsDown"), createDrawable("BarButtonStatsChecked"));
    }

    public Button shopButton() {
        return new Button(createDrawable("BarButtonShopUp"), createDrawable("BarButtonShopDown"));
    }

    public Button tableButton() {
        return new Button(createDrawable("BarButtonTabeleUp"), createDrawable("BarButtonTabeleDown"), createDrawable("BarButtonTabeleChecked"));
    }

    public Image trackIcon() {
        return createImage("iconTrack");
    }

    public Button transfersButton() {
        return new Button(createDrawable("transfersUp"), createDrawable("transfersDown"));
    }

    public Button transportButton() {
        return new Button(createDrawable("TransportButtonUp"), createDrawable("TransportButtonDown"));
    }

    public Image transportIcon(EquipmentRack equipmentRack) {
        // The region is transport plus the rack index, so index 0 gives transport0.
        return createImage("transport" + equipmentRack.getIndex());
    }

    public Image accelerationIcon() {
        return createImage("iconAcceleration");
    }

    public Drawable twitterIcon(boolean enabled) {
        return enabled ? createDrawable("twitter") : createDrawable("twitterDisabled");
    }

    public Button addSparePartButton() {
        return new Button(createDrawable("addSparePartToBusUp"), createDrawable("addSparePartToBusDown"));
    }

    public Button upgradeEquipmentButton() {
        return new Button(createDrawable("upgradeEquipmentUp"), createDrawable("upgradeEquipmentDown"));
    }

    public Button bikeSetupButton() {
        return new Button(createDrawable("BarButtonBikeSetupUp"), createDrawable("BarButtonBikeSetupDown"), createDrawable("BarButtonBikeSetupChecked"));
    }

    public Button upgradeStaffButton() {
        return new Button(createDrawable("upgradeTeamStaffUp"), createDrawable("upgradeTeamStaffDown"));
    }

    public Image closeIcon() {
        return createImage("iconClose");
    }

    public Button userRidersButton() {
        return new Button(createDrawable("UserTeamRidersOff"), createDrawable("UserTeamRidersOn"), createDrawable("UserTeamRidersOffChecked"));
    }

    public Image competitionIcon(CompetitionType competitionType) {
        // The competition type supplies the full region name, so this class holds no mapping for
        // it.
        return createImage(competitionType.getImageName());
    }

    public Image wwwIcon() {
        return createImage("www");
    }

    public Button competitionsButton() {
        return new Button(createDrawable("BarButtonCompetitionsUp"), createDrawable("BarButtonCompetitionsDown"));
    }

    public Button contractButton() {
        return new Button(createDrawable("BarButtonContractUp"), createDrawable("BarButtonContractDown"), createDrawable("BarButtonContractChecked"));
    }

    public Image defectRiskIcon() {
        return createImage("iconDefectRisk");
    }

    public Button demountEquipmentButton() {
        return new Button(createDrawable("demountEquipmentUp"), createDrawable("demountEquipmentDown"));
    }

    public Drawable partDrawable(Division division) {
        // The division's name is used unchanged as the region name.
        return createDrawable(division.getName());
    }

    public Image durabilityIcon() {
        return createImage("iconDurability");
    }

    public Button editLineupButton() {
        return new Button(createDrawable("EditLineupOff"), createDrawable("EditLineupOn"), createDrawable("EditLineupOffChecked"));
    }

    public Button equipmentButton(EquipmentComponentType component) {
        // Always builds the inactive Off look; only equipmentProgressWidget can select the On set.
        return new Button(equipmentButtonStyle(component, false));
    }

    public ProgressButton equipmentProgressWidget(MenuSkin skin, EquipmentComponentType component, boolean juniors) {
        // The juniors flag is passed as the active state, so juniors picks the On regions; the
        // progress bar style comes from the skin's EQUIPMENT_BUTTON entry.
        return new ProgressButton(equipmentButtonStyle(component, juniors), skin.getProgressBarStyle(ProgressBarStyleType.EQUIPMENT_BUTTON));
    }

    public Image facebookIcon() {
        return createImage("facebook");
    }

    public Button moneyButton() {
        return new Button(createDrawable("BarButtonMoneyUp"), createDrawable("BarButtonMoneyDown"));
    }

    public Button garageButton() {
        return new Button(createDrawable("garageButtonUp"), createDrawable("garageButtonDown"));
    }
}
