/*
 * Shows the player's transport in two parts: a left panel with usage, cost per 100 km, capacity,
 * an image and the upgrade and repair buttons, and a scrollable grid of part slots on the right.
 * Construction only lays out widgets with empty labels. refresh runs from show and after every
 * change; it reads the current rack, fills the labels, picks which buttons appear and rebuilds the
 * slot grid. An empty slot opens a list of unequipped parts to place there, and a filled slot
 * opens a dialog whose callback detaches that part. The repair and upgrade buttons open
 * confirmation dialogs whose actions refresh the view and start the score animation.
 */
package pl.fennoria.speedwaychallenge21.game.screens.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

import app.archive.NumberFormatter;
import app.archive.TargetListener;
import app.textures.EquipmentTextures;
import app.league.season.SeasonSession;
import app.career.budget.EquipmentManager2;
import app.career.budget.EquipmentRack;
import equipment.Component;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.EnabledClickListener;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.ComponentDialog;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.EquipmentCallback;
import pl.fennoria.speedwaychallenge21.game.screens.dialog2.EquipmentDialog;
import pl.fennoria.speedwaychallenge21.game.screens.menu.skin.ProgressBarStyleType;

public class TransportDialog extends BaseCareerScreen {

	private ScrollPane contentPane;
	private Image transportImage;
	/**
	 * Supplies the unequipped parts, the current and next rack, and the attach and detach calls
	 * used by the slot listeners.
	 */
	private EquipmentManager2 transport;
	/**
	 * Draws filled slots as progress bars and backs the part-choice list.
	 */
	private EquipmentTextures partRenderer;
	private SeasonSession gameSession;

	private Button repairButton;
	private Button upgradeButton;
	private Label upgradeLabel;
	private Table contentTable;

	private Label costLabel;
	private Label usageLabel;
	private Label capacityLabel;

	public TransportDialog(SeasonSession gameSession) {
		super(gameSession, "UserTransport", true);
		this.gameSession = gameSession;
		this.transport = gameSession.getScheduleStore();
		partRenderer = game.getServices().getDatabase();
		buildLayout();
	}

	private void buildTransportPanel() {
		Actor background = widgets.createDefaultWindow("");
		background.setBounds(100, 100, 800, 800);
		background.setTouchable(Touchable.disabled);
		stage.addActor(background);

		transportImage = new Image();
		transportImage.setScaling(Scaling.fillX);

		Label useTitle = widgets.createAlignedColoredLargeLabel(translate("TransportUse"), WidgetFactory.whiteColor, Align.right);
		usageLabel = widgets.createColoredNormalLabel("", WidgetFactory.whiteColor);

		Label costTitle2 = widgets.createAlignedColoredLargeLabel(translate("CostPer100km"), WidgetFactory.whiteColor, Align.right);
		costLabel = widgets.createColoredNormalLabel("", WidgetFactory.whiteColor);

		upgradeLabel = widgets.createAlignedColoredLargeLabel(translate("UpgradeTransport"), WidgetFactory.whiteColor, Align.right);
		upgradeButton = assets.upgradeEquipmentButton();
		upgradeButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				confirmUpgrade();
			}
		});

		repairButton = assets.repairButton();
		repairButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				confirmRepair();
			}
		});
		// Initial position of the repair button; refresh sets it again depending on whether the
		// upgrade button is shown.
		repairButton.setBounds(620, 500, 100, 100);
		stage.addActor(repairButton);

		Label capacityTitle = widgets
				.createAlignedColoredLargeLabel(translate("Capacity"), WidgetFactory.whiteColor, Align.right);
		capacityLabel = widgets.createColoredNormalLabel("", WidgetFactory.whiteColor);

		Table table = new Table();
		table.setBounds(150, 150, 700, 700);
		// Two columns: right-aligned titles 280 pixels wide and values 380 pixels wide, so each
		// title sits against its value.
		table.columnDefaults(0).width(280).padRight(20);
		table.columnDefaults(1).width(380).padRight(20);
		table.row().height(100);
		table.add(useTitle);
		table.add(usageLabel);
		table.row().height(100);
		table.add(costTitle2);
		table.add(costLabel);
		table.row().height(100);
		table.add(capacityTitle);
		table.add(capacityLabel);
		table.row().height(100);
		table.add(upgradeLabel);
		table.add(upgradeButton).width(100).align(Align.left);
		table.row().height(400);
		// The image spans both columns below the four text rows.
		table.add(transportImage).width(700).colspan(2);

		stage.addActor(table);
	}

	private void buildContentPanel() {
		Actor background = widgets.createDefaultWindow("");
		background.setBounds(950, 100, 800, 800);
		background.setTouchable(Touchable.disabled);
		stage.addActor(background);

		contentTable = new Table();
		contentTable.top();
		// Four 150-pixel columns, matching refresh, which starts a new row every four slots.
		contentTable.columnDefaults(0).width(150).padRight(30);
		contentTable.columnDefaults(1).width(150).padRight(30);
		contentTable.columnDefaults(2).width(150).padRight(30);
		contentTable.columnDefaults(3).width(150).padRight(30);

		contentPane = widgets.createTransparentScrollPane(contentTable);
		contentPane.setBounds(980, 130, 740, 650);
		// Scrolling does not cancel touch focus on the slot buttons, so they still get touchUp
		// after a drag. Their listeners therefore check isPanning to ignore it.
		contentPane.setCancelTouchFocus(false);
		contentPane.setFadeScrollBars(false);
		stage.addActor(contentPane);

		Actor contentLabel = widgets
				.createAlignedColoredLargeLabel(translate("TransportContent"), WidgetFactory.whiteColor, Align.center);
		contentLabel.setBounds(950, 800, 800, 100);
		stage.addActor(contentLabel);

		Label lineLabel = widgets.createColoredLargeLabel("------------------------------------", WidgetFactory.yellowColor);
		lineLabel.setAlignment(Align.center);
		lineLabel.setBounds(975, 780, 750, 50);
		stage.addActor(lineLabel);
	}

	private void refresh() {
		EquipmentRack currentRack = gameSession.getPlayer().getSuit();
		// A limit of 0 means no distance cap; otherwise usage reads like "120 / 500km".
		if (currentRack.getLimit() == 0) {
			usageLabel.setText(translate("Unlimited"));
		} else {
			usageLabel.setText(currentRack.getValue() + " / " + currentRack.getLimit() + "km");
		}
		int rackIndex = currentRack.getIndex();
		// Repair is offered only for a rack past index 0 that has some distance used.
		if (rackIndex > 0 && currentRack.getValue() > 0) {
			repairButton.setVisible(true);
		} else {
			repairButton.setVisible(false);
		}
		// With a further rack available, this row offers the upgrade. Without one, the same label
		// is reused for repair when there is wear, and the repair button moves 100 pixels left to
		// x 520. With no wear, the row is hidden.
		if (transport.getNextRack() != null) {
			upgradeButton.setVisible(true);
			upgradeLabel.setText(translate("UpgradeTransport"));
			upgradeLabel.setVisible(true);
			repairButton.setBounds(620, 500, 100, 100);
		} else {
			upgradeButton.setVisible(false);
			if (currentRack.getValue() > 0) {
				upgradeLabel.setVisible(true);
				upgradeLabel.setText(translate("RepairTransport"));
				repairButton.setBounds(520, 500, 100, 100);
			} else {
				upgradeLabel.setVisible(false);
			}

		}
		costLabel.setText(
				NumberFormatter.formatScc(gameSession.getSeasonStore().getRepairBaseCost(currentRack)));
		transportImage.setDrawable(assets.transportIcon(currentRack).getDrawable());

		capacityLabel.setText(
				currentRack.getWidth() + " / " + currentRack.getSlotCount() + " " + translate("BikePlusParts"));

		// Each listener is created once per refresh and shared by every matching slot button. It
		// reads the 1-based slot number from the clicked button's user object.
		ClickListener freeSlotListener = new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (!contentPane.isPanning()) {
					ArrayList<Component> list = transport.listUnequippedComponents();
					// With no spare parts, a text dialog replaces the empty list.
					if (list.size() > 0) {
						int index = (Integer) event.getListenerActor().getUserObject();
						EquipmentDialog dialog = widgets
								.createUserListWidget(partRenderer, list, new EquipmentCallback() {
									@Override
									public void onEquipmentChosen(Component component) {
										// The chosen part goes into the clicked slot and the
										// garage sound plays before the view is rebuilt.
										transport.setRackComponent(index, component);
										game.getCache().playEngineRev();
										refresh();
									}
								});
						showPopup(dialog);
					} else {
						showPopup(widgets.createDialogWithText(translate("NoAvailableSpareParts")));
					}
				}
			}
		};

		ClickListener equipmentSlotListener = new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (!contentPane.isPanning()) {
					int index = (Integer) event.getListenerActor().getUserObject();
					// The part is looked up from the player's suit at the clicked slot when the
					// click happens, not taken from the rack read when the grid was built.
					Component component = gameSession.getPlayer().getSuit().getComponent(index);
					ComponentDialog dialog = widgets.createDriverDialog(gameSession.getScheduleStore(), component,
							new EquipmentCallback() {
						@Override
						public void onEquipmentChosen(Component component) {
							transport.detachComponent(component);
							refresh();
						}
					});
					showPopup(dialog);
				}
			}
		};

		ProgressBar.ProgressBarStyle progressBarStyle = widgets.getStyleProvider()
				.getProgressBarStyle(ProgressBarStyleType.EQUIPMENT_BUTTON);

		// Clearing first stops repeated refreshes from appending a second grid.
		contentTable.clear();
		// Slots are numbered from 1: loop index i shows slot i + 1. With 6 slots, the first row
		// holds slots 1 to 4 and the second holds 5 and 6.
		for (int i = 0; i < currentRack.getSlotCount(); i++) {
			if (i % 4 == 0) {
				contentTable.row().padTop(20).height(150);
			}
			Component component = currentRack.getComponent(i + 1);
			Actor button;
			if (component != null) {
				button = partRenderer.partProgressBar(component, progressBarStyle);
				button.addListener(equipmentSlotListener);
			} else {
				button = hud.emptySlotIcon();
				button.addListener(freeSlotListener);
			}
			// Stores the 1-based slot number that the shared listeners read back.
			button.setUserObject(i + 1);
			contentTable.add(button);
		}

	}

	private void confirmRepair() {
		EquipmentRack currentRack = transport.getCurrentRack();
		// The confirmation price comes from getRepairPayment, while the cost label in refresh uses
		// getRepairBaseCost.
		int repairCost = gameSession.getSeasonStore().getRepairPayment(currentRack);
		showPopup(widgets
				.createOneButtonDialog(translate("AreYouSureToRepairTransport") + " " + NumberFormatter
						.formatScc(repairCost) + "?", new TargetListener() {
					@Override
					public void onAttach() {
						super.onAttach();
						// onAttach calls resetSchedule, then rebuilds the view and starts the
						// score animation.
						gameSession.resetSchedule();
						refresh();
						startScoreAnimation();
					}
				}));
	}

	private void confirmUpgrade() {
		// Repeats refresh's check, so no dialog opens when there is no next rack.
		if (transport.getNextRack() != null) {
			int upgradeCost = gameSession.getSeasonStore().getUpgradeCost(transport.getCurrentRack());
			showPopup(widgets
					.createOneButtonDialog(translate("AreYouSureToUpgradeTransport") + " " + NumberFormatter
							.formatScc(upgradeCost) + "?", new TargetListener() {
						@Override
						public void onAttach() {
							gameSession.finishSeason();
							refresh();
							startScoreAnimation();
						}
					}));
		}
	}

	private void buildLayout() {
		buildTransportPanel();
		buildContentPanel();
	}

	@Override
	public void show() {
		// Refreshing on each show fills the labels left empty at construction and picks up changes
		// made while another screen was active.
		super.show();
		refresh();
	}

}
