/*
 * Builds a scene2d Skin for the menu screens, with every widget style created in code instead of
 * read from a skin file. The constructor gives the MenuTextures atlas to Skin and then runs one
 * registration pass per widget kind. Each pass calls a private helper that turns atlas region
 * names into drawables through getDrawable and stores the finished style under the name of an enum
 * constant. Callers later fetch styles through the typed getters, which look up that same name.
 * Select box styles reuse the default scroll pane and list styles, so those passes must run first.
 */
package pl.fennoria.speedwaychallenge21.game.screens.menu.skin;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.profile.FontProvider;
import app.textures.MenuTextures;

import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;

/**
 * Styles of different widget classes can share a name such as DEFAULT without clashing, because
 * Skin keeps a separate name table for each resource class.
 */
public class MenuSkin extends Skin {

    /**
     * Read only by the private add passes, which run only from the constructor, to pick the
     * BitmapFont for each style that shows text.
     */
    private final FontProvider fonts;
    /**
     * Kept so that getAssets can return the same MenuTextures object to callers.
     */
    private final MenuTextures assets;

    public MenuSkin(FontProvider fonts, MenuTextures assets) {
        // Skin(TextureAtlas) registers the atlas regions by name, which is what lets the later
        // getDrawable calls resolve names such as buttonPlayUp.
        super(assets.getAtlas());
        this.fonts = fonts;
        this.assets = assets;

        // Both fields are assigned before this point because the passes read fonts. The order of
        // the passes matters in one place: addScrollPaneStyles and addListStyles must run before
        // addSelectBoxStyles, which fetches their DEFAULT entries with get and would throw if they
        // were missing.
        addButtonStyles();
        addCheckBoxStyles();
        addLabelStyles();
        addListStyles();
        addProgressBarStyles();
        addScrollPaneStyles();
        addSliderStyles();
        addTextButtonStyles();
        addTextFieldStyles();
        addSelectBoxStyles();
        addWindowStyles();
    }

    /**
     * Returns the object passed to the constructor, not a copy.
     */
    public MenuTextures getAssets() {
        return assets;
    }

    /**
     * A null region name gives a null drawable through the getDrawable override, so that button
     * state has no image. The style is stored under type.name(), the same key that getButtonStyle
     * looks up later.
     */
    private void addButtonStyle(ButtonStyleType type, String upDrawableName, String downDrawableName, String checkedDrawableName) {
        Button.ButtonStyle result = new Button.ButtonStyle(
                getDrawable(upDrawableName),
                getDrawable(downDrawableName),
                getDrawable(checkedDrawableName)
        );
        add(type.name(), result);
    }

    /**
     * Each entry pairs an enum constant with region names written out in full; the names are not
     * built from the constant, so renaming one needs a matching atlas region. Only RIDER and
     * ONLINE_INVITATIONS pass a checked drawable, so only those styles show a separate image while
     * the button is checked. A region name that is missing from the skin makes the constructor
     * throw.
     */
    private void addButtonStyles() {
        addButtonStyle(ButtonStyleType.RETURN, "buttonReturnUp", "buttonReturnDown", null);
        addButtonStyle(ButtonStyleType.PLAY, "buttonPlayUp", "buttonPlayDown", null);
        addButtonStyle(ButtonStyleType.LEFT_ARROW, "buttonArrowLeftUp", "buttonArrowLeftDown", null);
        addButtonStyle(ButtonStyleType.RIGHT_ARROW, "buttonArrowRightUp", "buttonArrowRightDown", null);
        addButtonStyle(ButtonStyleType.UNLOCK_TRACK, "buttonUnlockTrackUp", "buttonUnlockTrackDown", null);
        addButtonStyle(ButtonStyleType.RACE_PREVIEW, "buttonRacePreviewUp", "buttonRacePreviewDown", null);
        addButtonStyle(ButtonStyleType.NEXT_USER_RACE, "buttonNextUserRaceUp", "buttonNextUserRaceDown", null);
        addButtonStyle(ButtonStyleType.PROFILE_STARS, "buttonProfileStarsUp", "buttonProfileStarsDown", null);
        addButtonStyle(ButtonStyleType.PROFILE_STATS, "buttonProfileStatsUp", "buttonProfileStatsDown", null);
        addButtonStyle(ButtonStyleType.PROFILE_RACE, "buttonProfileRaceUp", "buttonProfileRaceDown", null);
        addButtonStyle(ButtonStyleType.RACE_AFTER_RACE, "buttonRaceAfterRaceUp", "buttonRaceAfterRaceDown", null);
        addButtonStyle(ButtonStyleType.TRACK_RECORDS, "buttonTrackRecordsUp", "buttonTrackRecordsDown", null);
        addButtonStyle(ButtonStyleType.CREATE_SLOT, "buttonCreateSlotUp", "buttonCreateSlotDown", null);
        addButtonStyle(ButtonStyleType.LOAD_SLOT, "buttonLoadSlotUp", "buttonLoadSlotDown", null);
        addButtonStyle(ButtonStyleType.DELETE_SLOT, "buttonDeleteSlotUp", "buttonDeleteSlotDown", null);
        addButtonStyle(ButtonStyleType.SYNC_SLOT, "buttonSyncSlotUp", "buttonSyncSlotDown", null);
        addButtonStyle(ButtonStyleType.CLEAN_LINEUP, "buttonCleanLineupUp", "buttonCleanLineupDown", null);
        addButtonStyle(ButtonStyleType.SCORES, "buttonScoresUp", "buttonScoresDown", null);
        addButtonStyle(ButtonStyleType.GATES, "buttonGatesUp", "buttonGatesDown", null);
        addButtonStyle(ButtonStyleType.TRACK_PREVIEW, "buttonTrackPreviewUp", "buttonTrackPreviewDown", null);
        addButtonStyle(ButtonStyleType.RIDER, "buttonRiderUp", "buttonRiderDown", "buttonRiderChecked");
        addButtonStyle(ButtonStyleType.SUBSTITUTE_RIDER, "buttonSubstituteRiderUp", "buttonSubstituteRiderDown", null);
        addButtonStyle(ButtonStyleType.PROFILE, "buttonProfileUp", "buttonProfileDown", null);
        addButtonStyle(ButtonStyleType.SHOP, "buttonShopUp", "buttonShopDown", null);
        addButtonStyle(ButtonStyleType.SETTINGS, "buttonSettingsUp", "buttonSettingsDown", null);
        addButtonStyle(ButtonStyleType.QUICK_GAME, "buttonQuickGameUp", "buttonQuickGameDown", null);
        addButtonStyle(ButtonStyleType.CAREER_GAME, "buttonCareerGameUp", "buttonCareerGameDown", null);
        addButtonStyle(ButtonStyleType.LEAGUE_GAME, "buttonLeagueGameUp", "buttonLeagueGameDown", null);
        addButtonStyle(ButtonStyleType.ONLINE_GAME, "buttonOnlineGameUp", "buttonOnlineGameDown", null);
        addButtonStyle(ButtonStyleType.CHALLENGE_GAME, "buttonChallengeGameUp", "buttonChallengeGameDown", null);
        addButtonStyle(ButtonStyleType.LOCAL_GAME, "buttonLocalGameUp", "buttonLocalGameDown", null);
        addButtonStyle(ButtonStyleType.BUY_SC_STARS_1, "buttonBuySCStars1Up", "buttonBuySCStars1Down", null);
        addButtonStyle(ButtonStyleType.BUY_SC_STARS_2, "buttonBuySCStars2Up", "buttonBuySCStars2Down", null);
        addButtonStyle(ButtonStyleType.BUY_SC_STARS_3, "buttonBuySCStars3Up", "buttonBuySCStars3Down", null);
        addButtonStyle(ButtonStyleType.BUY_SC_STARS_4, "buttonBuySCStars4Up", "buttonBuySCStars4Down", null);
        addButtonStyle(ButtonStyleType.BUY_SC_POINTS_1, "buttonBuySCPoints1Up", "buttonBuySCPoints1Down", null);
        addButtonStyle(ButtonStyleType.BUY_SC_POINTS_2, "buttonBuySCPoints2Up", "buttonBuySCPoints2Down", null);
        addButtonStyle(ButtonStyleType.BUY_SC_POINTS_3, "buttonBuySCPoints3Up", "buttonBuySCPoints3Down", null);
        addButtonStyle(ButtonStyleType.BUY_SC_POINTS_4, "buttonBuySCPoints4Up", "buttonBuySCPoints4Down", null);
        addButtonStyle(ButtonStyleType.REMOVE_ADS, "buttonRemoveAdsUp", "buttonRemoveAdsDown", null);
        addButtonStyle(ButtonStyleType.ENABLE_FULL_MODE, "buttonEnableFullModeUp", "buttonEnableFullModeDown", null);
        addButtonStyle(ButtonStyleType.ENABLE_CAREER, "buttonEnableCareerUp", "buttonEnableCareerDown", null);
        addButtonStyle(ButtonStyleType.ENABLE_LEAGUE, "buttonEnableLeagueUp", "buttonEnableLeagueDown", null);
        addButtonStyle(ButtonStyleType.ENABLE_ONLINE, "buttonEnableOnlineUp", "buttonEnableOnlineDown", null);
        addButtonStyle(ButtonStyleType.MORE_CAREER_SLOTS, "buttonMoreCareerSlotsUp", "buttonMoreCareerSlotsDown", null);
        addButtonStyle(ButtonStyleType.RESTORE_PURCHASES, "buttonRestorePurchasesUp", "buttonRestorePurchasesDown", null);
        addButtonStyle(ButtonStyleType.SET_RIDER_TO_GATE, "buttonSetRiderToGateUp", "buttonSetRiderToGateDown", null);
        addButtonStyle(ButtonStyleType.UP_ARROW, "buttonArrowUpUp", "buttonArrowUpDown", null);
        addButtonStyle(ButtonStyleType.DOWN_ARROW, "buttonArrowDownUp", "buttonArrowDownDown", null);
        addButtonStyle(ButtonStyleType.ADD_FRIEND, "buttonAddFriendUp", "buttonAddFriendDown", null);
        addButtonStyle(ButtonStyleType.REMOVE_FRIEND, "buttonRemoveFriendUp", "buttonRemoveFriendDown", null);
        addButtonStyle(ButtonStyleType.ONLINE_FRIENDS_GAME, "buttonOnlineFriendsGameUp", "buttonOnlineFriendsGameDown", null);
        addButtonStyle(ButtonStyleType.ONLINE_RANKING_GAME, "buttonOnlineRankingGameUp", "buttonOnlineRankingGameDown", null);
        addButtonStyle(ButtonStyleType.ONLINE_INVITATIONS, "buttonOnlineInvitationsUp", "buttonOnlineInvitationsDown", "buttonOnlineInvitationsChecked");
        addButtonStyle(ButtonStyleType.ONLINE_RANKINGS, "buttonOnlineShowRankingUp", "buttonOnlineShowRankingDown", null);
        // These two use the arrowsSelection prefix instead of button, and the strings must match
        // the atlas exactly.
        addButtonStyle(ButtonStyleType.ARROWS_SELECTION_LEFT_ARROW, "arrowsSelectionLeftUp", "arrowsSelectionLeftDown", null);
        addButtonStyle(ButtonStyleType.ARROWS_SELECTION_RIGHT_ARROW, "arrowsSelectionRightUp", "arrowsSelectionRightDown", null);
        addButtonStyle(ButtonStyleType.EDIT_LINEUP, "buttonEditLineupUp", "buttonEditLineupDown", null);
    }

    /**
     * CheckBoxStyle takes the off image, then the on image, then the label font and color, in that
     * order.
     */
    private void addCheckBoxStyle(CheckBoxStyleType type, String offDrawableName, String onDrawableName, BitmapFont font, Color fontColor) {
        CheckBox.CheckBoxStyle result = new CheckBox.CheckBoxStyle(
                getDrawable(offDrawableName),
                getDrawable(onDrawableName),
                font,
                fontColor
        );
        add(type.name(), result);
    }

    private void addCheckBoxStyles() {
        // The one checkbox style draws its label in white with the font from fonts.c().
        addCheckBoxStyle(CheckBoxStyleType.DEFAULT, "checkboxDefaultOff", "checkboxDefaultOn", fonts.c(), Color.WHITE);
    }

    /**
     * A null background name leaves result.background null, so the label draws text only.
     */
    private void addLabelStyle(LabelStyleType type, BitmapFont font, Color fontColor, String backgroundDrawableName) {
        Label.LabelStyle result = new Label.LabelStyle(font, fontColor);
        result.background = getDrawable(backgroundDrawableName);
        add(type.name(), result);
    }

    /**
     * The first six entries differ only in font and have no background. The last four add a
     * background region, and NORMAL_SOLID_BORDERED and XLARGE_SOLID_BORDERED use the same
     * labelSolidBorderedBackground region.
     */
    private void addLabelStyles() {
        addLabelStyle(LabelStyleType.XSMALL, fonts.h(), Color.WHITE, null);
        addLabelStyle(LabelStyleType.SMALL, fonts.f(), Color.WHITE, null);
        addLabelStyle(LabelStyleType.NORMAL, fonts.e(), Color.WHITE, null);
        addLabelStyle(LabelStyleType.NORMAL_BOLD, fonts.d(), Color.WHITE, null);
        addLabelStyle(LabelStyleType.LARGE, fonts.c(), Color.WHITE, null);
        addLabelStyle(LabelStyleType.XLARGE, fonts.g(), Color.WHITE, null);
        addLabelStyle(LabelStyleType.NORMAL_SOLID_BORDERED, fonts.e(), Color.WHITE, "labelSolidBorderedBackground");
        addLabelStyle(LabelStyleType.XLARGE_SEMITRANSPARENT_BORDERED, fonts.g(), Color.WHITE, "labelSemitransparentBorderedBackground");
        addLabelStyle(LabelStyleType.XLARGE_SEMITRANSPARENT, fonts.g(), Color.WHITE, "labelSemitransparentBackground");
        addLabelStyle(LabelStyleType.XLARGE_SOLID_BORDERED, fonts.g(), Color.WHITE, "labelSolidBorderedBackground");
    }

    /**
     * The selection drawable is drawn behind the selected item. The list background is optional
     * and stays null when its name is null.
     */
    private void addListStyle(ListStyleType type, BitmapFont font, Color selectedFontColor, Color unselectedFontColor,
                              String selectionDrawableName, String backgroundDrawableName) {
        List.ListStyle result = new List.ListStyle(font, selectedFontColor, unselectedFontColor, getDrawable(selectionDrawableName));
        result.background = getDrawable(backgroundDrawableName);
        add(type.name(), result);
    }

    private void addListStyles() {
        // Every select box style copies its font, colors and selection from DEFAULT, so changing
        // these arguments also changes every select box drop-down.
        addListStyle(ListStyleType.DEFAULT, fonts.e(), WidgetFactory.yellowColor, WidgetFactory.textColor, "listDefaultSelection", "listDefaultBackground");
        addListStyle(ListStyleType.SEMITRANSPARENT, fonts.e(), Color.WHITE, Color.WHITE, "listSemitransparentSelection", "listSemitransparentBackground");
        // TRANSPARENT has no background and marks the selected item with
        // WidgetFactory.accentColor.
        addListStyle(ListStyleType.TRANSPARENT, fonts.e(), WidgetFactory.accentColor, Color.WHITE, "listTransparentSelection", null);
    }

    /**
     * The knob name also goes through getDrawable, so a null knob name gives a bar with no knob
     * image. knobBefore is the drawable drawn from the start of the bar up to the current value.
     */
    private void addProgressBarStyle(ProgressBarStyleType type, String backgroundDrawableName, String knobDrawableName, String knobBeforeDrawableName) {
        ProgressBar.ProgressBarStyle result = new ProgressBar.ProgressBarStyle(getDrawable(backgroundDrawableName), getDrawable(knobDrawableName));
        result.knobBefore = getDrawable(knobBeforeDrawableName);
        add(type.name(), result);
    }

    private void addProgressBarStyles() {
        // All three styles pass null for the knob, so progress shows only as the knobBefore fill
        // over the background.
        addProgressBarStyle(ProgressBarStyleType.DEFAULT, "progressBarDefaultBackground", null, "progressBarDefaultKnobBefore");
        addProgressBarStyle(ProgressBarStyleType.EQUIPMENT_BUTTON, "progressBarEquipmentButtonBackground", null, "progressBarEquipmentButtonKnobBefore");
        addProgressBarStyle(ProgressBarStyleType.COLORABLE, "progressBarColorableBackground", null, "progressBarColorableKnobBefore");
    }

    /**
     * The parameters follow the ScrollPaneStyle constructor order: background, horizontal track,
     * horizontal knob, vertical track, vertical knob.
     */
    private void addScrollPaneStyle(ScrollPaneStyleType type, String backgroundDrawableName,
                                    String hScrollDrawableName, String hScrollKnobDrawableName,
                                    String vScrollDrawableName, String vScrollKnobDrawableName) {
        ScrollPane.ScrollPaneStyle result = new ScrollPane.ScrollPaneStyle(
                getDrawable(backgroundDrawableName),
                getDrawable(hScrollDrawableName),
                getDrawable(hScrollKnobDrawableName),
                getDrawable(vScrollDrawableName),
                getDrawable(vScrollKnobDrawableName)
        );
        add(type.name(), result);
    }

    private void addScrollPaneStyles() {
        // Each style here passes null for both tracks, so only the knobs are drawn, directly over
        // the pane background.
        addScrollPaneStyle(ScrollPaneStyleType.DEFAULT, "scrollPaneDefaultBackground",
                null, "scrollPaneDefaultHorizontalKnob", null, "scrollPaneDefaultVerticalKnob");
        addScrollPaneStyle(ScrollPaneStyleType.SEMITRANSPARENT, "scrollPaneSemitransparentBackground",
                null, "scrollPaneSemitransparentHorizontalKnob", null, "scrollPaneSemitransparentVerticalKnob");
        // TRANSPARENT also has no background, so nothing is drawn behind the scrolled content.
        addScrollPaneStyle(ScrollPaneStyleType.TRANSPARENT, null,
                null, "scrollPaneTransparentHorizontalKnob", null, "scrollPaneTransparentVerticalKnob");
    }

    /**
     * Builds a select box style whose drop-down uses a new ListStyle built from listStyle.
     * backgroundDrawableName must not be null, and listStyle.selection must not be null, because
     * both drawables are changed after lookup and a null would throw there.
     */
    private void addSelectBoxStyle(SelectBoxStyleType type, BitmapFont font, Color fontColor,
                                   String backgroundDrawableName, String backgroundOverDrawableName,
                                   ScrollPane.ScrollPaneStyle scrollStyle, List.ListStyle listStyle) {
        // New list style object for the drop-down; the selection drawable itself is shared with the source style
        List.ListStyle listStyleCopy = new List.ListStyle(listStyle.font,
                listStyle.fontColorSelected,
                listStyle.fontColorUnselected,
                listStyle.selection);
        // setLeftWidth changes the shared selection drawable itself, so the 5-unit left inset also
        // applies to the DEFAULT list style. Running this for each of the three select box styles
        // sets the same value each time, so the inset ends at 5, not 15.
        listStyleCopy.selection.setLeftWidth(5);
        // The copied list style carries only the font, colors and selection. Its background is
        // left unset, so any backdrop behind the drop-down comes from scrollStyle.
        SelectBox.SelectBoxStyle result = new SelectBox.SelectBoxStyle(
                font, fontColor,
                getDrawable(backgroundDrawableName),
                scrollStyle, listStyleCopy);
        // The ...Arrow region becomes backgroundOver, the drawable SelectBox shows while the
        // pointer is over it.
        result.backgroundOver = getDrawable(backgroundOverDrawableName);
        // Sets a 10-unit left inset on the background drawable taken from the skin, which moves
        // the shown text to the right. Because the drawable object itself changes, the inset
        // appears wherever that region's drawable is used.
        result.background.setLeftWidth(10);
        add(type.name(), result);
    }

    /**
     * All three styles share the DEFAULT scroll pane style, the DEFAULT list style and the font
     * from fonts.c(). They differ in background and arrow regions, and LINEUP_INJURED draws its
     * text in red instead of WidgetFactory.textColor.
     */
    private void addSelectBoxStyles() {
        addSelectBoxStyle(SelectBoxStyleType.DEFAULT, fonts.c(), WidgetFactory.textColor,
                "selectboxDefaultBackground", "selectboxDefaultArrow",
                get(ScrollPaneStyleType.DEFAULT.name(), ScrollPane.ScrollPaneStyle.class),
                get(ListStyleType.DEFAULT.name(), List.ListStyle.class)
        );
        addSelectBoxStyle(SelectBoxStyleType.LINEUP, fonts.c(), WidgetFactory.textColor,
                "selectboxLineupBackground", "selectboxLineupArrow",
                get(ScrollPaneStyleType.DEFAULT.name(), ScrollPane.ScrollPaneStyle.class),
                get(ListStyleType.DEFAULT.name(), List.ListStyle.class)
        );
        addSelectBoxStyle(SelectBoxStyleType.LINEUP_INJURED, fonts.c(), Color.RED,
                "selectboxLineupInjuredBackground", "selectboxLineupInjuredArrow",
                get(ScrollPaneStyleType.DEFAULT.name(), ScrollPane.ScrollPaneStyle.class),
                get(ListStyleType.DEFAULT.name(), List.ListStyle.class)
        );
    }

    /**
     * A slider style takes a background and a knob; knobBefore and knobAfter stay unset.
     */
    private void addSliderStyle(SliderStyleType type, String backgroundDrawableName, String knobDrawableName) {
        Slider.SliderStyle result = new Slider.SliderStyle(getDrawable(backgroundDrawableName), getDrawable(knobDrawableName));
        add(type.name(), result);
    }

    private void addSliderStyles() {
        addSliderStyle(SliderStyleType.DEFAULT, "sliderDefaultBackground", "sliderDefaultKnob");
        addSliderStyle(SliderStyleType.TRACK_GRIP, "sliderTrackGripBackground", "sliderTrackGripKnob");
    }

    /**
     * fontColor is set after construction because this TextButtonStyle constructor takes only the
     * drawables and the font.
     */
    private void addTextButtonStyle(TextButtonStyleType type, String upDrawableName, String downDrawableName, String checkedDrawableName, BitmapFont font, Color fontColor) {
        TextButton.TextButtonStyle result = new TextButton.TextButtonStyle(
                getDrawable(upDrawableName),
                getDrawable(downDrawableName),
                getDrawable(checkedDrawableName),
                font
        );
        result.fontColor = fontColor;
        add(type.name(), result);
    }

    private void addTextButtonStyles() {
        addTextButtonStyle(TextButtonStyleType.DEFAULT, "textButtonDefaultUp", "textButtonDefaultDown", null, fonts.e(), WidgetFactory.defaultColor);
        // LINEUP_RIDER has only an up image, so its background image stays the same when the
        // button is pressed or checked.
        addTextButtonStyle(TextButtonStyleType.LINEUP_RIDER, "textButtonLineupRiderUp", null, null, fonts.c(), Color.WHITE);
    }

    /**
     * The parameter order differs from the TextFieldStyle constructor, which takes font, color,
     * cursor, selection and background; the call below puts them in the constructor's order.
     */
    private void addTextFieldStyle(TextFieldStyleType type, BitmapFont font, Color fontColor, Color disabledFontColor,
                                   String backgroundDrawableName, String cursorDrawableName, String selectionDrawableName) {
        TextField.TextFieldStyle result = new TextField.TextFieldStyle(
                font, fontColor, getDrawable(cursorDrawableName), getDrawable(selectionDrawableName), getDrawable(backgroundDrawableName)
        );
        // disabledFontColor replaces fontColor while the field is disabled.
        result.disabledFontColor = disabledFontColor;
        add(type.name(), result);
    }

    private void addTextFieldStyles() {
        // Both styles use the same background and cursor regions and no selection highlight, and
        // they differ only in font.
        addTextFieldStyle(TextFieldStyleType.DEFAULT, fonts.c(), WidgetFactory.outlineColor, Color.WHITE, "textFieldDefaultBackground", "textFieldDefaultCursor", null);
        addTextFieldStyle(TextFieldStyleType.SMALL_FONT, fonts.f(), WidgetFactory.outlineColor, Color.WHITE, "textFieldDefaultBackground", "textFieldDefaultCursor", null);
    }

    /**
     * The window title is drawn with titleFont and titleFontColor. A null background name gives a
     * window with no background image.
     */
    private void addWindowStyle(WindowStyleType type, BitmapFont titleFont, Color titleFontColor, String backgroundDrawableName) {
        Window.WindowStyle result = new Window.WindowStyle(titleFont, titleFontColor, getDrawable(backgroundDrawableName));
        add(type.name(), result);
    }

    private void addWindowStyles() {
        // Each window style uses the same title font and white title color. Only the background
        // region differs, and TRANSPARENT has none.
        addWindowStyle(WindowStyleType.DEFAULT, fonts.e(), Color.WHITE, "windowDefaultBackground");
        addWindowStyle(WindowStyleType.DIALOG, fonts.e(), Color.WHITE, "windowDialogBackground");
        addWindowStyle(WindowStyleType.TRACK_INFO, fonts.e(), Color.WHITE, "windowTrackInfoBackground");
        addWindowStyle(WindowStyleType.ARROW_SELECTION, fonts.e(), Color.WHITE, "windowArrowSelectionBackground");
        addWindowStyle(WindowStyleType.STORE_EQUIPMENT_DESCRIPTION, fonts.e(), Color.WHITE, "windowStoreEquipmentDescriptionBackground");
        addWindowStyle(WindowStyleType.USER_EQUIPMENT_DESCRIPTION, fonts.e(), Color.WHITE, "windowUserEquipmentDescriptionBackground");
        addWindowStyle(WindowStyleType.TRANSPARENT, fonts.e(), Color.WHITE, null);
        addWindowStyle(WindowStyleType.TUTORIAL, fonts.e(), Color.WHITE, "windowTutorialBackground");
        addWindowStyle(WindowStyleType.ONLINE_ERROR, fonts.e(), Color.WHITE, "windowOnlineErrorBackground");
        addWindowStyle(WindowStyleType.TOP_BAR, fonts.e(), Color.WHITE, "windowTopBarBackground");
        addWindowStyle(WindowStyleType.ONLINE_BOTTOM_BAR, fonts.e(), Color.WHITE, "windowOnlineBottomBarBackground");
        addWindowStyle(WindowStyleType.SELECTABLE_LIST, fonts.e(), Color.WHITE, "windowSelectableListBackground");
    }

    /**
     * Each typed getter looks up the name that the matching add helper registered. A constant that
     * was never registered for this style class makes Skin.get throw instead of returning null.
     */
    public ProgressBar.ProgressBarStyle getProgressBarStyle(ProgressBarStyleType type) {
        return get(type.name(), ProgressBar.ProgressBarStyle.class);
    }

    public ScrollPane.ScrollPaneStyle getScrollPaneStyle(ScrollPaneStyleType type) {
        return get(type.name(), ScrollPane.ScrollPaneStyle.class);
    }

    /**
     * The returned style holds the copied list style, not the DEFAULT list style itself, although
     * both share one selection drawable.
     */
    public SelectBox.SelectBoxStyle getSelectBoxStyle(SelectBoxStyleType type) {
        return get(type.name(), SelectBox.SelectBoxStyle.class);
    }

    public Slider.SliderStyle getSliderStyle(SliderStyleType type) {
        return get(type.name(), Slider.SliderStyle.class);
    }

    public TextButton.TextButtonStyle getTextButtonStyle(TextButtonStyleType type) {
        return get(type.name(), TextButton.TextButtonStyle.class);
    }

    public TextField.TextFieldStyle getTextFieldStyle(TextFieldStyleType type) {
        return get(type.name(), TextField.TextFieldStyle.class);
    }

    public Window.WindowStyle getWindowStyle(WindowStyleType type) {
        return get(type.name(), Window.WindowStyle.class);
    }

    // A null name stands for "no drawable" instead of a failed lookup
    @Override
    public Drawable getDrawable(String name) {
        if (name == null) {
            return null;
        }
        // A name that is not null but is not in the skin still throws from Skin.getDrawable, so a
        // misspelled region name fails while the constructor runs.
        return super.getDrawable(name);
    }

    /**
     * Skin.get returns the stored style instance, so changing a field of the returned style
     * changes it for every later caller too.
     */
    public Button.ButtonStyle getButtonStyle(ButtonStyleType type) {
        return get(type.name(), Button.ButtonStyle.class);
    }

    public CheckBox.CheckBoxStyle getCheckBoxStyle(CheckBoxStyleType type) {
        return get(type.name(), CheckBox.CheckBoxStyle.class);
    }

    public Label.LabelStyle getLabelStyle(LabelStyleType type) {
        return get(type.name(), Label.LabelStyle.class);
    }

    public List.ListStyle getListStyle(ListStyleType type) {
        return get(type.name(), List.ListStyle.class);
    }
}
