/*
 * Builds libGDX scene2d widgets, windows and game dialogs for the menus, each styled from a
 * MenuSkin. Private helpers take a style enum, resolve it through the skin into a concrete scene2d
 * style object, and call the widget constructor. Public methods fix one combination of style enums
 * and delegate to those helpers, so callers choose a look by method name. The only shared state is
 * the skin and the Translator, both set in the constructor and never reassigned, so calls can come
 * in any order once the factory exists. Some dialogs and windows receive the factory itself and
 * can build their inner widgets through it.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconItem;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.career.budget.EquipmentManager;
import app.career.budget.EquipmentManager2;
import equipment.Component;
import app.archive.TargetListener;
import app.textures.CareerMenuTextures;
import app.textures.EquipmentTextures;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.ComponentDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.EquipmentCallback;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.EquipmentDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.InfoDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.LegendDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.MessageDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.TransportHelpDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.YesNoDialog;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ButtonStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.CheckBoxStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ListStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.MenuSkin;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ProgressBarStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ScrollPaneStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.SelectBoxStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.SliderStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.TextButtonStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.TextFieldStyleType;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.WindowStyleType;

/**
 * Stateless apart from two final references, so a single instance can serve every screen that
 * shares the same skin and translator.
 */
public class WidgetFactory {

    /**
     * Color.valueOf reads six hex digits as RRGGBB and sets alpha to 1.
     */
    public final static Color yellowColor = Color.valueOf("FFCC00");
    /**
     * orangeColor, amberColor and accentColor come from the same hex string, but each valueOf call
     * makes a separate Color, so they are equal values but distinct objects. orangeColor is the
     * default tint that createLabel gives every plain label.
     */
    public final static Color orangeColor = Color.valueOf("F6B40E");
    public final static Color amberColor = Color.valueOf("F6B40E");
    /**
     * This is the libGDX Color.WHITE constant itself, not a copy.
     */
    public final static Color whiteColor = Color.WHITE;
    public final static Color darkGrayColor = Color.DARK_GRAY;

    /**
     * defaultColor, buttonTextColor, textColor, iconColor and outlineColor are all the same white
     * instance through this chain. libGDX Color is mutable, so changing the fields of any one of
     * them changes all of them and Color.WHITE.
     */
    public final static Color defaultColor = whiteColor;
    public final static Color buttonTextColor = defaultColor;
    public final static Color textColor = buttonTextColor;
    public final static Color iconColor = textColor;
    public final static Color outlineColor = iconColor;
    public final static Color accentColor = Color.valueOf("F6B40E");

    /**
     * Every factory method turns its style enum into a style object through this skin.
     * createDriverInfo and createStatsPanel also read drawables from its getAssets(), and the icon
     * methods fetch drawables by name from it.
     */
    private final MenuSkin styleProvider;
    /**
     * The translator is passed to the dialogs and the toggle table, and it is read whenever a
     * text-and-icon select box renders an item.
     */
    private final Translator settings;

    /**
     * Neither argument is checked. A null skin fails only when the first widget is built, because
     * every helper dereferences styleProvider.
     */
    public WidgetFactory(final MenuSkin styleProvider, Translator settings){
        this.styleProvider = styleProvider;
        this.settings = settings;
    }
    //tworzenia okna
    private LegendDialog createDialog(CareerMenuTextures textures, WindowStyleType windowStyleType, LabelStyleType largeLabelStyleType, LabelStyleType smallLabelStyleType){
        // The window style comes first, then the large label style and then the small one. The
        // textures and translator are passed through to the dialog as given.
        return new LegendDialog(textures, settings, styleProvider.getWindowStyle(windowStyleType), styleProvider.getLabelStyle(largeLabelStyleType), styleProvider.getLabelStyle(smallLabelStyleType));
    }
    //tworzenie okna dialogowego
    private YesNoDialog createButtonDialog(WindowStyleType windowStyleType, LabelStyleType labelStyleType, TextButtonStyleType buttonStyleType, String text, TargetListener positiveCommand, TargetListener negativeCommand){
        // Both listeners are forwarded unchanged. createOneButtonDialog uses this to pass null as
        // the negative command.
        return new YesNoDialog(settings, styleProvider.getWindowStyle(windowStyleType), styleProvider.getLabelStyle(labelStyleType), styleProvider.getTextButtonStyle(buttonStyleType), text, positiveCommand, negativeCommand);
    }

    private ScrollPane createScrollPane(Actor widget, ScrollPaneStyleType scrollPaneStyleType) {
        // The scroll pane wraps the given actor as its scrolled content.
        return new ScrollPane(widget, styleProvider.getScrollPaneStyle(scrollPaneStyleType));
    }
    private Label createColoredLabel(String text, Color color, LabelStyleType labelStyleType, int align) {
        // createLabel has already set the tint to orange, and this call replaces it. For example,
        // createColoredNormalLabel("x", Color.RED) returns red text.
        Label label = createLabel(text, labelStyleType, align);
        label.setColor(color);
        return label;
    }
    private Label createLabel(String text, LabelStyleType labelStyleType, int align){
        Label label = new Label(text, styleProvider.getLabelStyle(labelStyleType));
        // Every label made through this helper starts orange. Wrappers without a colour parameter,
        // such as createNormalLabel, createLargeLabel and createXLargeLabel, therefore return
        // orange text.
        label.setColor(orangeColor);
        // align takes libGDX Align bit flags such as Align.left or Align.center. The left-aligned
        // wrappers pass Align.left.
        label.setAlignment(align);
        return label;
    }
    //utworzenie slidera
    private Slider createSlider(float min, float max, float stepSize, boolean vertical, SliderStyleType sliderStyleType){
        // The range runs from min to max and snaps to stepSize. vertical chooses the orientation.
        return new Slider(min, max, stepSize, vertical, styleProvider.getSliderStyle(sliderStyleType));
    }
    // tworzenie listy
    private <T> List<T> createList(ListStyleType listStyleType) {
        // The element type T is chosen at the call site and is not checked here.
        return new List<T>(styleProvider.getListStyle(listStyleType));
    }
    // tworzenie formatowanej listy
    private <T> List<T> createFormattedList(ListStyleType listStyleType, final ValueFormatter<T> formatter) {
        // This anonymous subclass overrides List.toString(T), so each item is shown as
        // formatter.format(obj) instead of its own string conversion. The formatter is captured as
        // final, and it is called each time the list needs an item's text.
        return new List<T>(styleProvider.getListStyle(listStyleType)) {
            @Override
            public String toString(T obj) {
                return formatter.format(obj);
            }
        };
    }
    //tworzenie okna informacyjnego
    private LinkInfoWindow createPanel(WindowStyleType windowStyleType){
        // The two label styles are fixed at NORMAL and NORMAL_BOLD whatever window style is
        // chosen. Only the window background changes.
        return new LinkInfoWindow(styleProvider.getWindowStyle(windowStyleType), styleProvider.getLabelStyle(LabelStyleType.NORMAL), styleProvider.getLabelStyle(LabelStyleType.NORMAL_BOLD));
    }

    private TripleProgressPanel createLabeledProgressBar(String valueText, String additionalText, String upperText, ProgressBarStyleType progressBarStyleType, LabelStyleType labelStyleType){
        // The style objects are passed ahead of the three texts, although the strings come first
        // in this method's parameters. The texts keep their relative order: valueText,
        // additionalText, upperText.
        return new TripleProgressPanel(styleProvider.getProgressBarStyle(progressBarStyleType), styleProvider.getLabelStyle(labelStyleType), valueText, additionalText, upperText);
    }
    private PercentProgressBar createProgressLabel(ProgressBarStyleType progressBarStyleType, LabelStyleType labelStyleType){
        // The bar and its label take separate styles, so the bar look and the text size can be
        // chosen independently.
        return new PercentProgressBar(styleProvider.getProgressBarStyle(progressBarStyleType), styleProvider.getLabelStyle(labelStyleType));
    }

    private PlayerWindow createEquipmentDescription(WindowStyleType windowStyleType) {
        // The window receives this factory, so it can create its own child widgets with the same
        // skin.
        return new PlayerWindow(this, styleProvider.getWindowStyle(windowStyleType));
    }

    private <T extends TextAndIconItem> TextAndIconSelectBox<T> createTextAndIconSelectBox(SelectBoxStyleType selectBoxStyleType) {
        // Each item's text is obj.getText(settings), so the displayed string depends on the
        // Translator held here. T is bound to TextAndIconItem so that call compiles.
        return new TextAndIconSelectBox<T>(styleProvider.getSelectBoxStyle(selectBoxStyleType)) {
            @Override
            protected String toString(T obj) {
                return obj.getText(settings);
            }
        };
    }

    private TextArea createTextArea(String text, TextFieldStyleType textFieldStyleType) {
        // The TextArea takes a text-field style, so the same TextFieldStyleType enum serves both
        // single-line and multi-line input.
        return new TextArea(text, styleProvider.getTextFieldStyle(textFieldStyleType));
    }

    private TextButton createTextButton(String text, TextButtonStyleType textButtonStyleType) {
        return new TextButton(text, styleProvider.getTextButtonStyle(textButtonStyleType));
    }

    private TextField createTextField(String text, TextFieldStyleType textFieldStyleType) {
        return new TextField(text, styleProvider.getTextFieldStyle(textFieldStyleType));
    }

    private PagedSelectorWindow createArrowSelector(TargetListener callback, WindowStyleType windowStyleType) {
        // The selector always gets a NORMAL label and the left-arrow and right-arrow button
        // styles. Only the window style varies, and the callback is passed through to the window.
        return new PagedSelectorWindow(styleProvider.getWindowStyle(windowStyleType), styleProvider.getLabelStyle(LabelStyleType.NORMAL), styleProvider.getButtonStyle(ButtonStyleType.ARROWS_SELECTION_LEFT_ARROW), styleProvider.getButtonStyle(ButtonStyleType.ARROWS_SELECTION_RIGHT_ARROW), callback);
    }
    //tworzenie dialogu informacyjnego
    private InfoDialog createTextDialog(WindowStyleType windowStyleType, LabelStyleType labelStyleType, TextButtonStyleType buttonStyleType, String text) {
        // The dialog takes the translator, the three styles and the message text. No listener is
        // passed from this factory.
        return new InfoDialog(settings, styleProvider.getWindowStyle(windowStyleType), styleProvider.getLabelStyle(labelStyleType), styleProvider.getTextButtonStyle(buttonStyleType), text);
    }

    private LockedItemTable createToggleOption(LabelStyleType descriptionLabelStyleType, LabelStyleType optionsLabelStyleType, boolean initialValue){
        // The description label style goes first, then the options label style and the initial
        // on/off state.
        return new LockedItemTable(settings, styleProvider.getLabelStyle(descriptionLabelStyleType), styleProvider.getLabelStyle(optionsLabelStyleType), initialValue);
    }

    private Button createButton(ButtonStyleType buttonStyleType) {
        // Plain image buttons. The whole look, including any icon, comes from the ButtonStyleType
        // entry in the skin.
        return new Button(styleProvider.getButtonStyle(buttonStyleType));
    }

    private <T> OneSideExpandSelectBox<T> createSelectBox(SelectBoxStyleType selectBoxStyleType) {
        return new OneSideExpandSelectBox<T>(styleProvider.getSelectBoxStyle(selectBoxStyleType));
    }
    //tworzenie przycisków z tekstem
    private ButtonWithText createButtonWithText(String text, ButtonStyleType buttonStyleType, LabelStyleType labelStyleType, Color color) {
        // The button style draws the background, while the label style and colour set the text.
        // Public wrappers always pass buttonTextColor, which is white.
        return new ButtonWithText(text, styleProvider.getButtonStyle(buttonStyleType), styleProvider.getLabelStyle(labelStyleType), color);
    }

    private <T> OneSideExpandSelectBox<T> createFormattedSelectBox(SelectBoxStyleType selectBoxStyleType, final ValueFormatter<T> formatter) {
        // This works like createFormattedList but for a select box. The overridden toString(T)
        // sends each option through formatter.format.
        return new OneSideExpandSelectBox<T>(styleProvider.getSelectBoxStyle(selectBoxStyleType)) {
            @Override
            protected String toString(T obj) {
                return formatter.format(obj);
            }
        };
    }
    //utworzenie okna dialogowego wyboru
    private MessageDialog createChoiceDialog(WindowStyleType windowStyleType, LabelStyleType labelStyleType, TextButtonStyleType buttonStyleType, String text, String[] options, TargetListener[] commands){
        // The options and commands arrays are forwarded as they are. No length or null check
        // happens here.
        return new MessageDialog(styleProvider.getWindowStyle(windowStyleType), styleProvider.getLabelStyle(labelStyleType), styleProvider.getTextButtonStyle(buttonStyleType), text, options, commands);
    }
    // check box do wyboru
    private CheckBox createCheckBox(String text, CheckBoxStyleType checkBoxStyleType) {
        // The style enum resolves to a CheckBox style from the skin.
        return new CheckBox(text, styleProvider.getCheckBoxStyle(checkBoxStyleType));
    }

    private LabeledProgressBar createProgressPanel(ProgressBarStyleType progressBarStyleType, LabelStyleType labelStyleType) {
        // The bar style and label style are resolved separately. createSmallProgressPanel pairs
        // DEFAULT with SMALL.
        return new LabeledProgressBar(styleProvider.getProgressBarStyle(progressBarStyleType), styleProvider.getLabelStyle(labelStyleType));
    }
    //tworzymy okna informacyjne items
    private EquipmentInfoWindow createEquipmentWindow(WindowStyleType windowStyleType, EquipmentManager2 equipmentBase) {
        // The window gets this factory and the equipment manager it will display.
        return new EquipmentInfoWindow(this, styleProvider.getWindowStyle(windowStyleType), equipmentBase);
    }


    private Window createWindow(String title, WindowStyleType windowStyleType) {
        // The title may be empty. The top-bar, tutorial, error, selectable-list and bottom-bar
        // windows all pass "".
        return new Window(title, styleProvider.getWindowStyle(windowStyleType));
    }
    //tworzymy pasek postępu
    private ProgressBar createProgressBar(float min, float max, float stepSize, boolean vertical, ProgressBarStyleType progressBarStyleType) {
        // The same parameters as a scene2d ProgressBar, with the style resolved from the enum.
        return new ProgressBar(min, max, stepSize, vertical, styleProvider.getProgressBarStyle(progressBarStyleType));
    }
    //tworzymy dialog w DIALOG stylu
    public LegendDialog createDefaultDialog(CareerMenuTextures resources){
        // A DIALOG window with NORMAL_BOLD as the large label style and NORMAL as the small one.
        return createDialog(resources, WindowStyleType.DIALOG, LabelStyleType.NORMAL_BOLD, LabelStyleType.NORMAL);
    }

    public Label createXLargeSemitransparentLabel(String text, Color color, int align){
        // The XLARGE_SEMITRANSPARENT label style. createCenteredMessage uses it through
        // createColoredXLargeSemitransparentLabel for its backdrop.
        return createColoredLabel(text, color, LabelStyleType.XLARGE_SEMITRANSPARENT, align);
    }

    public Button createRaceAfterRaceButton(){
        return createButton(ButtonStyleType.RACE_AFTER_RACE);
    }

    public Label createBorderedLabel(String text, Color color){
        // A shorthand for the extra-large bordered label aligned left.
        return createXLargeBorderedLabel(text, color, Align.left);
    }

    public Window createOnlineErrorWindow(){
        // A titleless window in the ONLINE_ERROR style.
        return createWindow("", WindowStyleType.ONLINE_ERROR);
    }

    public Button createRemoveFriendButton() {
        return createButton(ButtonStyleType.REMOVE_FRIEND);
    }

    public Label createXLargeBorderedLabel(String text, Color color, int align){
        // The extra-large solid-bordered label style, tinted with the caller's colour.
        return createColoredLabel(text, color, LabelStyleType.XLARGE_SOLID_BORDERED, align);
    }

    public ProgressTable createDriverInfo(){
        // Built directly rather than through a helper. It uses the progress-bar background
        // drawable from the skin assets, the DEFAULT bar style, LARGE labels and white.
        return new ProgressTable(styleProvider.getAssets().progressBarBackground(), styleProvider.getProgressBarStyle(ProgressBarStyleType.DEFAULT), styleProvider.getLabelStyle(LabelStyleType.LARGE), Color.WHITE);
    }

    public Button createRestorePurchasesButton(){
        return createButton(ButtonStyleType.RESTORE_PURCHASES);
    }

    public YesNoDialog createOneButtonDialog(String text, TargetListener positiveCommand){
        // The same dialog as the two-button version, but with null as the negative command.
        return createButtonDialog(WindowStyleType.DIALOG, LabelStyleType.LARGE, TextButtonStyleType.DEFAULT, text, positiveCommand, null);
    }

    public Button createGatesButton() {
        return createButton(ButtonStyleType.GATES);
    }

    public Button createReturnButton() {
        return createButton(ButtonStyleType.RETURN);
    }
    //dialog z two button
    public YesNoDialog createTwoButtonDialog(String text, TargetListener positiveCommand, TargetListener negativeCommand){
        // DIALOG window, LARGE text, DEFAULT buttons, with both listeners supplied by the caller.
        return createButtonDialog(WindowStyleType.DIALOG, LabelStyleType.LARGE, TextButtonStyleType.DEFAULT, text, positiveCommand, negativeCommand);
    }

    public WidgetGroup createCenteredMessage(String newMessage){
        // The message text is white, in the extra-large bordered style.
        Label actualMessageLabel = createBorderedLabel(newMessage, Color.WHITE);
        // Centre alignment replaces the Align.left that createBorderedLabel set.
        actualMessageLabel.setAlignment(Align.center);
        // x 410, y 310, width 1100 and height 300, so the label covers 410–1510 horizontally and
        // 310–610 vertically in the container's coordinates. scene2d measures y upward from the
        // bottom.
        actualMessageLabel.setBounds(410, 310, 1100, 300);
        // An empty label whose semitransparent style serves as a full-screen backdrop behind the
        // message.
        Widget transparentOverlay = createColoredXLargeSemitransparentLabel("", Color.WHITE);
        // The backdrop stretches to its parent group, which itself fills its own parent.
        transparentOverlay.setFillParent(true);
        // The overlay is added before the label, so it is drawn first and sits behind the text.
        WidgetGroup messageContainer = new WidgetGroup(transparentOverlay, actualMessageLabel);
        messageContainer.setFillParent(true);
        // The group starts hidden, and the caller must call setVisible(true) to show the message.
        messageContainer.setVisible(false);
        return messageContainer;
    }

    public AnimatedCounterLabel createScpIcon(int size) {
        // The drawable is looked up in the skin by the name "SCPicon". size is passed as
        // createIcon's accentValue.
        return createIcon(styleProvider.getDrawable("SCPicon"), size);
    }

    public ProgressBar createDefaultProgressBar(float min, float max, float stepSize, boolean vertical) {
        // The DEFAULT progress bar style, with the caller's range, step and orientation.
        return createProgressBar(min, max, stepSize, vertical, ProgressBarStyleType.DEFAULT);
    }

    public AnimatedCounterLabel createScsIcon(int size){
        // The same as createScpIcon, but with the drawable named "SCSicon".
        return createIcon(styleProvider.getDrawable("SCSicon"), size);
    }

    public MenuSkin getStyleProvider() {
        // Lets other widgets fetch styles or drawables that this factory does not wrap.
        return styleProvider;
    }

    public PercentProgressBar createGrayProgressLabel(){
        // A LARGE label over the DEFAULT bar.
        PercentProgressBar progressBar = createProgressLabel(ProgressBarStyleType.DEFAULT, LabelStyleType.LARGE);
        // The actor colour is set to darkGrayColor after construction, replacing whatever colour
        // the constructor left.
        progressBar.setColor(darkGrayColor);
        return progressBar;
    }

    public Button createScoresButton() {
        return createButton(ButtonStyleType.SCORES);
    }

    public Button createNextUserRaceButton() {
        return createButton(ButtonStyleType.NEXT_USER_RACE);
    }

    public EquipmentDialog createUserListWidget(EquipmentTextures textures, ArrayList<Component> users, EquipmentCallback callback){
        // The dialog gets this factory, the translator, the textures and the callback. The list
        // comes last, unlike this method's parameter order.
        return new EquipmentDialog(this, settings, textures, callback, users);
    }



    public Window createSelectableListWindow(){
        // A titleless window in the SELECTABLE_LIST style.
        return createWindow("", WindowStyleType.SELECTABLE_LIST);
    }

    public Label createDefaultLargeLabel(String text){
        // A LARGE label aligned left. Its text is orange, because no colour is applied.
        return createLargeLabel(text, Align.left);
    }

    public <T> List<T> createSemitransparentList(final ValueFormatter<T> formatter){
        // A semitransparent list whose item text comes from the formatter.
        return createFormattedList(ListStyleType.SEMITRANSPARENT, formatter);
    }

    public Label createLargeLabel(String text, int align){
        // Keeps the orange default tint from createLabel.
        return createLabel(text, LabelStyleType.LARGE, align);
    }

    public Button createSetRiderToGateButton() {
        return createButton(ButtonStyleType.SET_RIDER_TO_GATE);
    }

    public Label createColoredLargeLabel(String text, Color color){
        // A shorthand that fixes Align.left.
        return createAlignedColoredLargeLabel(text, color, Align.left);
    }

    public Label createAlignedColoredLargeLabel(String text, Color color, int align){
        // LARGE style, tinted with the caller's colour.
        return createColoredLabel(text, color, LabelStyleType.LARGE, align);
    }

    public ButtonWithText createSmallButtonWithText(String text, ButtonStyleType buttonStyleType){
        // SMALL text in buttonTextColor, which is white. The caller still chooses the button
        // background style.
        return createButtonWithText(text, buttonStyleType, LabelStyleType.SMALL, buttonTextColor);
    }

    public TextButton createLineupRiderButton(String text){
        // A text button in the LINEUP_RIDER style.
        return createTextButton(text, TextButtonStyleType.LINEUP_RIDER);
    }





    public TextArea createSmallTextArea(String text){
        // Uses the SMALL_FONT text-field style.
        return createTextArea(text, TextFieldStyleType.SMALL_FONT);
    }





    public Label createAlignedSmallLabel(String text, int align){
        // SMALL style with the orange default tint.
        return createLabel(text, LabelStyleType.SMALL, align);
    }

    public Label createColoredSmallLabel(String text, Color color){
        // A shorthand for the SMALL coloured label aligned left.
        return createAlignedColoredSmallLabel(text, color, Align.left);
    }

    public Button createLoadSlotButton(){
        return createButton(ButtonStyleType.LOAD_SLOT);
    }

    public Label createAlignedColoredSmallLabel(String text, Color color, int align){
        // SMALL style, tinted with the caller's colour.
        return createColoredLabel(text, color, LabelStyleType.SMALL, align);
    }

    public LoadingOverlay createStatsPanel(){
        // Builds a LoadingOverlay from the skin's loading-circle background and icon drawables, a
        // LARGE label style and white.
        return new LoadingOverlay(styleProvider.getAssets().loadingCircleBackground(), styleProvider.getAssets().loadingCircleIcon(), styleProvider.getLabelStyle(LabelStyleType.LARGE), Color.WHITE);
    }

    public TripleProgressPanel createColorableLabeledProgressBar(String valueText, String additionalText, String upperText){
        // Pairs the COLORABLE bar style with XSMALL labels. The three texts are passed through
        // unchanged.
        return createLabeledProgressBar(valueText, additionalText, upperText, ProgressBarStyleType.COLORABLE, LabelStyleType.XSMALL);
    }

    public PlayerWindow createStoreEquipmentDescription(){
        // A player window in the STORE_EQUIPMENT_DESCRIPTION window style.
        return createEquipmentDescription(WindowStyleType.STORE_EQUIPMENT_DESCRIPTION);
    }

    public Label createAlignedNormalBoldLabel(String text, int align){
        // NORMAL_BOLD style with the orange default tint.
        return createLabel(text, LabelStyleType.NORMAL_BOLD, align);
    }

    public Button createSubstituteRiderButton() {
        return createButton(ButtonStyleType.SUBSTITUTE_RIDER);
    }

    public Label createColoredNormalBoldLabel(String text, Color color){
        // A shorthand that fixes Align.left.
        return createAlignedColoredNormalBoldLabel(text, color, Align.left);
    }

    public Button createSyncSlotButton() {//tworzenie przycisku
        return createButton(ButtonStyleType.SYNC_SLOT);
    }



    public Label createAlignedColoredNormalBoldLabel(String text, Color color, int align){
        // NORMAL_BOLD style, tinted with the caller's colour.
        return createColoredLabel(text, color, LabelStyleType.NORMAL_BOLD, align);
    }

    public <T extends TextAndIconItem> TextAndIconSelectBox<T> createDefaultTextAndIconSelectBox() {
        // T is inferred from the caller's assignment, and items must implement TextAndIconItem.
        return createTextAndIconSelectBox(SelectBoxStyleType.DEFAULT);
    }

    public ButtonWithText createNormalButtonWithText(String text, ButtonStyleType buttonStyleType){
        // NORMAL text in white. The caller chooses the button background style.
        return createButtonWithText(text, buttonStyleType, LabelStyleType.NORMAL, buttonTextColor);
    }

    public Label createNormalLabel(String text){
        // A NORMAL label aligned left, in orange.
        return createAlignedNormalLabel(text, Align.left);
    }

    public Button createAddFriendButton() {
        return createButton(ButtonStyleType.ADD_FRIEND);
    }

    public Label createAlignedNormalLabel(String text, int align){
        // NORMAL style with the orange default tint.
        return createLabel(text, LabelStyleType.NORMAL, align);
    }

    public Button createDownArrowButton() {
        return createButton(ButtonStyleType.DOWN_ARROW);
    }

    public Label createColoredNormalLabel(String text, Color color){
        // A shorthand that fixes Align.left.
        return createAlignedColoredNormalLabel(text, color, Align.left);
    }

    public Button createLeftArrowButton() {
        return createButton(ButtonStyleType.LEFT_ARROW);
    }

    public Label createAlignedColoredNormalLabel(String text, Color color, int align){
        // NORMAL style, tinted with the caller's colour.
        return createColoredLabel(text, color, LabelStyleType.NORMAL, align);
    }

    public Window createTopBarWindow(){
        // A titleless window in the TOP_BAR style.
        return createWindow("", WindowStyleType.TOP_BAR);
    }

    public Button createRightArrowButton() {
        return createButton(ButtonStyleType.RIGHT_ARROW);
    }

    public Label createSolidBorderedLabel(String text){
        // A shorthand for the white solid-bordered label aligned left.
        return createAlignedSolidBorderedLabel(text, Align.left);
    }

    public Slider createTrackGripSlider(float min, float max, float stepSize) {
        // Always horizontal. The vertical flag is fixed to false.
        return createSlider(min, max, stepSize, false, SliderStyleType.TRACK_GRIP);
    }

    public Button createUpArrowButton() {
        return createButton(ButtonStyleType.UP_ARROW);
    }

    public Label createAlignedSolidBorderedLabel(String text, int align){
        // Always white. Unlike the other bordered wrappers, it takes no colour parameter.
        return createColoredLabel(text, Color.WHITE, LabelStyleType.NORMAL_SOLID_BORDERED, align);
    }

    public Button createTrackPreviewButton() {//tworzenie przycisku
        return createButton(ButtonStyleType.TRACK_PREVIEW);
    }

    public PagedSelectorWindow createArrowSelection(TargetListener callback) {
        // An arrow selector inside an ARROW_SELECTION window.
        return createArrowSelector(callback, WindowStyleType.ARROW_SELECTION);
    }

    public InfoDialog createDialogWithText(String text){
        // An information dialog with a DIALOG window, LARGE text and a DEFAULT button.
        return createTextDialog(WindowStyleType.DIALOG, LabelStyleType.LARGE, TextButtonStyleType.DEFAULT, text);
    }

    public Button createTrackRecordsButton() {
        return createButton(ButtonStyleType.TRACK_RECORDS);
    }





    public PagedSelectorWindow createTransparentArrowSelection(TargetListener callback) {
        // The same selector as createArrowSelection, but with a TRANSPARENT window background.
        return createArrowSelector(callback, WindowStyleType.TRANSPARENT);
    }

    public <T> OneSideExpandSelectBox<T> createDefaultSelectBox() {
        // The select box shows each item with the box's own default string conversion.
        return createSelectBox(SelectBoxStyleType.DEFAULT);
    }

    public <T> List<T> createTransparentList(){
        // The list shows each item with List's default string conversion.
        return createList(ListStyleType.TRANSPARENT);
    }





    public LockedItemTable createToggle(boolean initialValue){
        // LARGE text for the description and NORMAL text for the options.
        return createToggleOption(LabelStyleType.LARGE, LabelStyleType.NORMAL, initialValue);
    }

    public <T> OneSideExpandSelectBox<T> createDefaultSelectBoxWithFormatter(ValueFormatter<T> formatter) {
        // Each option's text comes from the formatter.
        return createFormattedSelectBox(SelectBoxStyleType.DEFAULT, formatter);
    }

    public <T> List<T> createTransparentListWithFormatter(final ValueFormatter<T> formatter){
        // A transparent list whose item text comes from the formatter.
        return createFormattedList(ListStyleType.TRANSPARENT, formatter);
    }

    public ScrollPane createTransparentScrollPane(Actor scrollableWidget){
        // Wraps the actor in a scroll pane with the TRANSPARENT style.
        return createScrollPane(scrollableWidget, ScrollPaneStyleType.TRANSPARENT);
    }

    public LinkInfoWindow createTransparentPanel(){
        // A LinkInfoWindow with a TRANSPARENT window background.
        return createPanel(WindowStyleType.TRANSPARENT);
    }

    public MessageDialog createDefaultChoiceDialog(String text, String[] options, TargetListener[] commands){
        // DIALOG window, LARGE text and DEFAULT buttons. The option texts and commands are passed
        // through unchanged.
        return createChoiceDialog(WindowStyleType.DIALOG, LabelStyleType.LARGE, TextButtonStyleType.DEFAULT, text, options, commands);
    }

    public Window createOnlineBottomBar(){
        // A titleless window in the ONLINE_BOTTOM_BAR style.
        return createWindow("", WindowStyleType.ONLINE_BOTTOM_BAR);
    }

    public EquipmentInfoWindow createTransparentEquipmentWindow(EquipmentManager2 equipmentBase){
        // An equipment window with a TRANSPARENT background.
        return createEquipmentWindow(WindowStyleType.TRANSPARENT, equipmentBase);
    }

    public Button createOnlineFriendsGameButton() {
        return createButton(ButtonStyleType.ONLINE_FRIENDS_GAME);
    }

    public Window createTransparentTitledWindow(String title){
        // Unlike the other titleless windows, this one shows the caller's title.
        return createWindow(title, WindowStyleType.TRANSPARENT);
    }

    public Button createOnlineInvitationsButton() {
        return createButton(ButtonStyleType.ONLINE_INVITATIONS);
    }

    public ComponentDialog createDriverDialog(EquipmentManager2 drivers, Component selectedCompentID, EquipmentCallback callback){
        // The translator comes before the factory here, the reverse of the EquipmentDialog call in
        // createUserListWidget.
        return new ComponentDialog(settings, this, drivers, selectedCompentID, callback);
    }

    public Button createCleanLineupButton() {
        return createButton(ButtonStyleType.CLEAN_LINEUP);
    }

    public Button createOnlineRankingGameButton() {
        return createButton(ButtonStyleType.ONLINE_RANKING_GAME);
    }



    public TransportHelpDialog createRaceDialog(CareerMenuTextures resources, EquipmentTextures transportResources, EquipmentManager database){
        // The dialog gets this factory, the translator, both texture sets and the equipment
        // manager.
        return new TransportHelpDialog(this, settings, resources, transportResources, database);
    }

    public Button createCreateSlotButton() {
        return createButton(ButtonStyleType.CREATE_SLOT);
    }

    public Button createOnlineRankingsButton() {
        return createButton(ButtonStyleType.ONLINE_RANKINGS);
    }

    public Window createTutorialWindow(){
        // A titleless window in the TUTORIAL style.
        return createWindow("", WindowStyleType.TUTORIAL);
    }

    public CheckBox createOrangeCheckBox(String text) {
        // The label text uses orangeColor, but only when the text is non-empty.
        return createColoredCheckBox(text, orangeColor);
    }

    public LabeledProgressBar createSmallProgressPanel() {
        // DEFAULT bar style with SMALL labels.
        return createProgressPanel(ProgressBarStyleType.DEFAULT, LabelStyleType.SMALL);
    }

    public Button createUnlockTrackButton(){
        return createButton(ButtonStyleType.UNLOCK_TRACK);
    }

    public CheckBox createColoredCheckBox(String text, Color color){
        CheckBox checkBox = createCheckBox(text, CheckBoxStyleType.DEFAULT);
        // Only non-empty text gets the padding and the tint. With "", the box keeps its default
        // layout and colour. Null text is rejected, because length() dereferences it.
        if (text.length() > 0) {
            Cell c = checkBox.getImageCell();
            // Puts 20 units of space between the box image and its label.
            c.padRight(20);
            // Only the label is tinted, so the box image keeps its skin colours.
            checkBox.getLabel().setColor(color);
        }
        return checkBox;
    }

    public EquipmentInfoWindow createUserEquipmentDescription(EquipmentManager2 equipmentBase) {
        // An equipment window in the USER_EQUIPMENT_DESCRIPTION window style.
        return createEquipmentWindow(WindowStyleType.USER_EQUIPMENT_DESCRIPTION, equipmentBase);
    }

    public ScrollPane createDefaultScrollPane(Actor scrollableWidget){
        // Wraps the actor in a scroll pane with the DEFAULT style.
        return createScrollPane(scrollableWidget, ScrollPaneStyleType.DEFAULT);
    }

    public Button createPlayButton() {
        return createButton(ButtonStyleType.PLAY);
    }

    public Slider createDefaultSlider(float min, float max, float stepSize, boolean vertical) {
        // The DEFAULT slider style, with the caller's range, step and orientation.
        return createSlider(min, max, stepSize, vertical, SliderStyleType.DEFAULT);
    }

    public AnimatedCounterLabel createIcon(Drawable icon, int accentValue){
        // The label style is always NORMAL and the colour is always iconColor, which is white. The
        // drawable and accentValue come from the caller.
        return new AnimatedCounterLabel(styleProvider.getLabelStyle(LabelStyleType.NORMAL), iconColor, icon, accentValue);
    }

    public TextButton createDefaultTextButton(String text) {
        return createTextButton(text, TextButtonStyleType.DEFAULT);
    }

    public Button createRacePreviewButton(){
        return createButton(ButtonStyleType.RACE_PREVIEW);
    }

    public Label createXLargeLabel(String text, int align){
        // XLARGE style with the orange default tint.
        return createLabel(text, LabelStyleType.XLARGE, align);
    }

    public TextField createDefaultTextField(String text) {
        return createTextField(text, TextFieldStyleType.DEFAULT);
    }

    public Button createProfileRaceButton() {
        return createButton(ButtonStyleType.PROFILE_RACE);
    }

    public Label createColoredXLargeLabel(String text, Color color){
        // A shorthand that fixes Align.left.
        return createAlignedColoredXLargeLabel(text, color, Align.left);
    }

    public Window createDefaultWindow(String title){
        return createWindow(title, WindowStyleType.DEFAULT);
    }

    public Button createProfileStarsButton() {
        return createButton(ButtonStyleType.PROFILE_STARS);
    }

    public Label createAlignedColoredXLargeLabel(String text, Color color, int align){
        // XLARGE style, tinted with the caller's colour.
        return createColoredLabel(text, color, LabelStyleType.XLARGE, align);
    }

    public Button createDeleteSlotButton() {
        return createButton(ButtonStyleType.DELETE_SLOT);
    }

    public Button createProfileStatsButton() {
        return createButton(ButtonStyleType.PROFILE_STATS);
    }

    public Label createXLargeBorderedSemitransparentLabel(String text, Color color, int align){
        // Combines the semitransparent and bordered extra-large styles, tinted with the caller's
        // colour.
        return createColoredLabel(text, color, LabelStyleType.XLARGE_SEMITRANSPARENT_BORDERED, align);
    }

    public Button createEditLineupButton() {
        return createButton(ButtonStyleType.EDIT_LINEUP);
    }

    public Label createColoredXLargeSemitransparentLabel(String text, Color color){
        // A left-aligned shorthand. createCenteredMessage calls it with empty text to get its
        // backdrop.
        return createXLargeSemitransparentLabel(text, color, Align.left);
    }
}
