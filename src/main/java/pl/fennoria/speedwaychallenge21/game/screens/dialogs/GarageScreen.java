/*
 * Store screen for buying equipment: the player picks a component type, an item of that type, a
 * level, a quantity and, where the item allows, an upgrade level, and a preview, image and sponsor
 * panel follow the choice. Selections cascade through the selectors' listeners: a component change
 * reloads the item list, an item selection rebuilds the levels, and a level change redraws image,
 * preview and sponsor panel. show() fills the component selector, starting at the type passed to
 * the constructor. Buying checks the total cost against the season session and confirms in a
 * dialog before the purchase is scheduled.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge21.core.enums.EquipmentComponentType;
import pl.fennoria.speedwaychallenge21.core.others.Translator;
import pl.fennoria.speedwaychallenge21.game.screens.squad.Sponsor;
import pl.fennoria.speedwaychallenge21.game.screens.squad.SponsorProvider;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.LinkInfoWindow;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.PagedSelectorWindow;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.PlayerWindow;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import app.textures.EquipmentTextures;
import app.archive.TargetListener;
import app.archive.NumberFormatter;
import app.league.season.SeasonSession;
import equipment.Component;

public class GarageScreen extends BaseCareerScreen {
    protected SeasonSession garage;
    private EquipmentTextures imageProvider;
    private PagedSelectorWindow levelSelector, componentSelector, itemSelector, quantitySelector, upgradeSelector;
    private Image itemImage;
    private EquipmentComponentType componentType;
    private PlayerWindow itemPreview;
    private Button buyButton;
    private ArrayList<? extends Component> items;
    private LinkInfoWindow componentView;
    private Label upgradeLabel;

    public GarageScreen(SeasonSession host, EquipmentComponentType component) {
        // The base class builds the shared frame first, so the store actors built below are drawn
        // above it.
        super(host, "Store", true);
        garage = host;
        imageProvider = game.getServices().getDatabase();
        this.componentType = component;

        buildStoreLayout();
    }

    /**
     * The order sets the drawing order: the sponsor panel is added after the item description and
     * overlaps it, and the level selector sits above the preview background and image.
     */
    protected void buildStoreLayout() {
        addBuyArea();
        addPreviewArea();
        addComponentArea();
        addItemArea();
        addLevelArea();
        addQuantityArea();
        addComponentView();
        addUpgradeArea();
    }

    private void addPreviewArea() {
        Actor bg = widgets.createDefaultWindow("");
        bg.setBounds(200, 100, 750, 550);
        bg.setTouchable(Touchable.disabled);

        stage.addActor(bg);

        itemImage = new Image();
        itemImage.setScaling(Scaling.fit);
        itemImage.setBounds(300, 150, 550, 450);
        stage.addActor(itemImage);
    }

    private void addBuyArea() {
        itemPreview = widgets.createStoreEquipmentDescription();
        itemPreview.setBounds(1150, 100, 700, 700);
        stage.addActor(itemPreview);

        buyButton = widgets.createDefaultTextButton(translate("Buy"));

        buyButton.setBounds(1390, 830, 220, 100);
        buyButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBuyClicked(event, x, y, pointer, button);
            }
        });

        stage.addActor(buyButton);
    }

    private void addQuantityArea() {
        quantitySelector = widgets.createTransparentArrowSelection(null);
        quantitySelector.setColor(WidgetFactory.amberColor);
        quantitySelector.setBounds(1126, 830, 220, 100);
        // 99 entries "1" to "99"; getSelectedQuantity turns index 0 into quantity 1.
        quantitySelector.setPages(buildRange(1, 99), 0);
        stage.addActor(quantitySelector);

        Actor label = widgets.createLargeLabel(translate("Quantity"), Align.center);
        label.setBounds(1126, 930, 220, 25);
        stage.addActor(label);
    }

    private void addItemArea() {
        itemSelector = widgets.createArrowSelection(new TargetListener() {
            @Override
            public void onAttach() {
                super.onAttach();

                // An item change only rebuilds the level list; the image and preview follow
                // through the level selector's listener.
                onItemSelected();
            }
        });
        itemSelector.setBounds(200, 665, 750, 135);
        stage.addActor(itemSelector);
    }

    private void addLevelArea() {
        levelSelector = widgets.createTransparentArrowSelection(new TargetListener() {
            @Override
            public void onAttach() {
                super.onAttach();
                onItemChanged();
            }
        });
        levelSelector.setBounds(225, 330, 700, 135);
        stage.addActor(levelSelector);
    }

    private void addComponentArea() {
        componentSelector = widgets.createArrowSelection(new TargetListener() {
            @Override
            public void onAttach() {
                super.onAttach();

                onComponentChanged();
            }
        });

        componentSelector.setBounds(200, 815, 750, 135);
        stage.addActor(componentSelector);
    }

    private void addUpgradeArea() {
        upgradeSelector = widgets.createTransparentArrowSelection(new TargetListener() {
            @Override
            public void onAttach() {
                // Nothing happens on change; the upgrade index is only read when Buy is tapped.
                super.onAttach();
            }
        });

        upgradeSelector.setBounds(1654, 830, 220, 100);
        upgradeSelector.setColor(WidgetFactory.amberColor);
        // Two entries, "0" and "1", and hidden until an item with a next upgrade is shown.
        upgradeSelector.setPages(buildRange(0, 1), 0);
        stage.addActor(upgradeSelector);

        upgradeLabel = widgets.createLargeLabel(translate("UpgradeLevel"), Align.center);
        upgradeLabel.setBounds(1654, 930, 220, 25);
        stage.addActor(upgradeLabel);

        upgradeSelector.setVisible(false);
        upgradeLabel.setVisible(false);
    }

    /**
     * Inclusive on both ends, so (0, 3) gives "0", "1", "2", "3"; returns null when from is not
     * below to.
     */
    private String[] buildRange(int from, int to) {
        if (from >= to) return null;
        String[] values = new String[to - from + 1];
        for (int i = 0, n = values.length; i < n; i++) {
            values[i] = Integer.toString(i + from);
        }

        return values;
    }

    private void addComponentView() {
        componentView = widgets.createTransparentPanel();
        componentView.setBounds(1150, 120, 700, 390);
        stage.addActor(componentView);
    }

    /**
     * Names follow VALUES order, and getSelectedComponent maps the index back through values(), so
     * both orders must match.
     */
    private static String[] buildComponentNames(Translator translator) {
        EquipmentComponentType[] types = EquipmentComponentType.VALUES;
        String[] values = new String[types.length];

        for (int i = 0, n = values.length; i < n; i++) {
            values[i] = translator.translate(types[i].name());
        }
        return values;
    }

    private Component getSelectedItem() {
        int index = itemSelector.getSelectedIndex();
        // Assumes items was loaded by refreshItems for the current component and the index is
        // within it.
        Component item = items.get(index);
        return item;
    }

    private EquipmentComponentType getSelectedComponent() {
        int index = componentSelector.getSelectedIndex();
        EquipmentComponentType part = EquipmentComponentType.values()[index];
        return part;
    }

    private int getSelectedQuantity() {
        int qty = 1 + quantitySelector.getSelectedIndex();
        return qty;
    }

    private int getSelectedUpgradeLevel() {
        // A hidden selector means no upgrade; since the shown range starts at 0, the index equals
        // the shown level.
        int levelStartFrom1 = upgradeSelector.isVisible() ? upgradeSelector.getSelectedIndex() : 0;
        return levelStartFrom1;
    }

    private void refreshItem() {
        Component component = getSelectedItem();

        updateUpgradeVisibility(component);

        // Frame images are shifted 25 units left of other parts.
        int itemX = component.getComponentType().equals(EquipmentComponentType.Frame) ? 275 : 300;
        itemImage.setBounds(itemX, 170, 550, 450);

        updateImage(itemImage, component);
        updateItemPreview(component);
        updateComponent(component);
    }

    private void refreshItems() {
        EquipmentComponentType component = getSelectedComponent();
        // Each new component type replaces the list, resets the item selector to its first entry
        // and the quantity to 1.
        items = garage.getResultStore().getEquipmentByType(component);
        String[] names = new String[items.size()];
        for (int i = 0, n = names.length; i < n; i++) {
            names[i] = translate(items.get(i).toString());
        }

        itemSelector.setPages(names, 0);
        quantitySelector.setSelectedIndex(0);
    }

    private void refreshLevels() {
        Component item = getSelectedItem();

        // The item's weight sets how many levels the arrows step through; the entries carry no
        // text, so only the index matters, and weight 0 gives an empty list.
        int capacity = item.getWeight();
        String[] levels = new String[capacity];

        for (int i = 0, n = levels.length; i < n; i++) {
            levels[i] = "";
        }

        levelSelector.setPages(levels, 0);
    }

    private void updateUpgradeVisibility(Component component) {
        if (component.hasNextUpgrade()) {
            // An item with 2 upgrades offers "0", "1", "2"; a count of 0 would make buildRange
            // return null.
            upgradeSelector.setPages(buildRange(0, component.getUpgradeCount()), 0);
            upgradeSelector.setVisible(true);
            upgradeLabel.setVisible(true);
        } else {
            upgradeSelector.setVisible(false);
            upgradeLabel.setVisible(false);
        }
    }

    private void updateItemPreview(Component component) {
        itemPreview.showPart(component);
    }

    private void updateComponent(Component component) {

        SponsorProvider provider = new SponsorProvider(garage.getResultStore());
        // The sponsor depends on item and level; when none is found the panel is hidden instead of
        // showing an old one.
        Sponsor sponsor = provider.findSponsor(component, levelSelector.getSelectedIndex());

        if (sponsor != null) {
            componentView.bind(sponsor);
            componentView.setVisible(true);
        } else {
            componentView.setVisible(false);
        }
    }

    private void updateImage(final Image view, Component component) {
        if (component != null) {
            int level = levelSelector.getSelectedIndex();
            Image pattern = imageProvider.partFrameIcon(component, level);
            // A missing icon keeps whatever image was shown before.
            if (pattern != null)
                view.setDrawable(pattern.getDrawable());
        } else {
            view.setDrawable(null);
        }
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show(), and the constructor's type, by ordinal, chooses the starting
        // entry.
        componentSelector.setPages(GarageScreen.buildComponentNames(translator), componentType.ordinal());
    }

    public void onBuyClicked(InputEvent event, float x, float y, int pointer, int button) {


        final Component item = getSelectedItem();
        final int quantity = getSelectedQuantity();
        final int upgrade = getSelectedUpgradeLevel();
        // Base price plus the summed upgrade costs, times quantity: price 100, upgrade costs 50,
        // quantity 3 gives 450.
        int cost = (item.getPrice() + item.sumCosts(upgrade)) * quantity;

        // The season session decides affordability from the total cost.
        boolean canAfford = garage.isTimestampReached(cost);

        if (canAfford) {
            // The singular or plural key depends on quantity; the upgrade note is only added above
            // level 0.
            String message = quantity == 1 ? translate("AreYouSureToBuyItemFor")
                    : translate("AreYouSureToBuyItemsFor");

            message += " " + NumberFormatter.formatScc(cost) + "?\r\n";
            message += Integer.toString(quantity) + "x " + translate(item.getName());
            if (upgrade > 0) message += " (" + translate("UpgradeLevel") + " " + upgrade + ") ";

            final String msg = message;

            showPopup(widgets.createOneButtonDialog(msg, new TargetListener() {
                @Override
                public void onAttach() {
                    super.onAttach();

                    // Item, quantity and upgrade are fixed at click time, but the level is read
                    // when the purchase is confirmed. The sold sound and the new score animation come
                    // after the purchase, so they reflect it.
                    garage.scheduleRace(item, levelSelector.getSelectedIndex(), quantity, upgrade);
                    game.getCache().playIntro();
                    startScoreAnimation();
                }
            }));

        } else {
            // The refusal states the full cost, including quantity and upgrades.
            String message = translate("NotEnoughSCC") + "\r\n";
            message += translate("YouNeed") + " " + NumberFormatter.formatScc(cost) + "!";

            showPopup(widgets.createDialogWithText(message));
        }
    }

    public void onItemChanged() {
        refreshItem();
    }

    public void onComponentChanged() {

        refreshItems();
    }

    public void onItemSelected() {
        refreshLevels();
    }

}
