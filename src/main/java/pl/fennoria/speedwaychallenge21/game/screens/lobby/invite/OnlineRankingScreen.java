/*
 * Shows an online ranking table for one ranking type, with a select box for switching types. On
 * show, the screen registers a listener with the online client, sets the title and requests
 * rankings. Each reply is posted to the render thread, where the table is rebuilt. Rows matching
 * the user's own rows are drawn in yellow, and user rows not matched among the fetched rows are
 * appended after them, also in yellow. The listener is added in show and removed in hide, so
 * replies reach the table only between those calls.
 */
package pl.fennoria.speedwaychallenge21.game.screens.lobby.invite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.List;

import pl.fennoria.speedwaychallenge21.core.messages.OnlineRankingRow;
import pl.fennoria.speedwaychallenge21.core.messages.OnlineRankingRows;
import pl.fennoria.speedwaychallenge21.core.messages.OnlineRankingType;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.ValueFormatter;
import pl.fennoria.speedwaychallenge21.game.screens.dialog.WidgetFactory;
import pl.fennoria.speedwaychallenge21.game.screens.dialogs.BaseScreen;
import app.archive.NumberFormatter;
import app.online.NoOpOnlineListener;
import app.online.OnlineGameClient;
import app.league.season.LeagueSession;

public class OnlineRankingScreen extends BaseScreen
{
	/**
	 * Five-column table that is cleared and refilled on every ranking reply; its column widths are
	 * set in buildLayout and copied to the header table.
	 */
	private Table rankingTable;
	/**
	 * Holds the translated name of rankingType; refreshTitle rewrites it.
	 */
	private Label titleLabel4;

	private OneSideExpandSelectBox<OnlineRankingType> typeSelectBox;
	/**
	 * Starts as the constructor's value, then is overwritten by the select box and by the type
	 * carried in each reply.
	 */
	private OnlineRankingType rankingType;

	private NoOpOnlineListener rankingListener;
	private OnlineGameClient rankingService;

	public OnlineRankingScreen(LeagueSession gameContext, OnlineRankingType rankingType)
	{
		super(gameContext, "OnlineRankings", true);

		this.rankingType = rankingType;
		// The reply is re-posted with Gdx.app.postRunnable, so the table is rebuilt on the libGDX
		// render thread rather than on whichever thread the client calls back from.
		rankingListener = new NoOpOnlineListener()
		{
			@Override
			public void onRankingUpdated(final OnlineRankingType type, final int placeOffset, final List<OnlineRankingRow> rows,
					final List<OnlineRankingRow> userRows)
			{
				Gdx.app.postRunnable(new Runnable()
				{
					public void run()
					{
						onRankingsReceived(type, placeOffset, rows, userRows);
					}
				});
			}
		};
		rankingService = game.getMessages();

		// The widgets must exist before show runs, because show reads typeSelectBox and
		// titleLabel4.
		buildLayout();
	}

	/**
	 * Adds one row of five labels, all in the colour base: place with a trailing dot, name, points
	 * sum, "ended/failed" game counts and average points per race; for example place 3 with 12
	 * ended and 1 failed games shows "3." and "12/1".
	 */
	private void addRow(OnlineRankingRow rr, Color base)
	{
		Label l;

		l = widgets.createColoredNormalLabel(rr.getPlace() + ".", base);
		rankingTable.add(l);

		l = widgets.createColoredNormalLabel(rr.getName(), base);
		// The ellipsis cuts long nicknames to the 600-wide name column instead of widening the
		// table.
		l.setEllipsis(true);
		rankingTable.add(l);

		l = widgets.createAlignedColoredNormalLabel(Integer.toString(rr.getPointsSum()), base, Align.center);
		rankingTable.add(l);

		l = widgets.createAlignedColoredNormalLabel(
				Integer.toString(rr.getGamesEndedCount()) + "/" + Integer.toString(rr.getGamesFailedCount()),
				base, Align.center);
		rankingTable.add(l);

		l = widgets.createAlignedColoredNormalLabel(
				NumberFormatter.format(rr.getGamesEndedPointsAvgForRace(), 6, 4, false, true),
				base, Align.center);
		rankingTable.add(l);

		// Closes the current row, so the next addRow call starts a new one.
		rankingTable.row().height(50);
	}

	private void setSelectEnabled(boolean enabled)
	{
		// The flag is passed straight to setDisabled, so true disables the box: requestRankings
		// passes true while a reply is pending, and onRankingsReceived passes false when it
		// arrives.
		typeSelectBox.setDisabled(enabled);
	}

	/**
	 * Builds the translation key from the enum constant's name (a constant X yields
	 * "OnlineRankingType_X"); both the title and the select box formatter use it.
	 */
	private static String typeLabelKey(OnlineRankingType type)
	{
		return "OnlineRankingType_" + type.name();
	}

	/*
	 * Events
	 */

	private void onRankingsReceived(final OnlineRankingType type, final int placeOffset, final List<OnlineRankingRow> rows,
			final List<OnlineRankingRow> userRows)
	{
		// The type comes from the reply rather than from the request, so the title always matches
		// the rows shown.
		rankingType = type;
		setSelectEnabled(false);
		refreshTitle();

		// Wraps the user's own rows; each one matched below is removed from it, so afterwards it
		// holds only user rows absent from the fetched list.
		OnlineRankingRows rr = new OnlineRankingRows(userRows);

		rankingTable.clear();

		for (OnlineRankingRow row : rows)
		{
			Color base = WidgetFactory.whiteColor;

			// A positive user id is matched by id; an id of zero or less falls back to matching by
			// nickname. A row turns yellow only when the removal reports a match.
			if (row.getUserId() > 0)
			{
				if (rr.removeByUserId(row.getUserId()))
					base = WidgetFactory.yellowColor;
			}
			else if (rr.removeByUserNickname(row.getName()))
				base = WidgetFactory.yellowColor;

			addRow(row, base);
		}

		// Leftover user rows follow the main list in the order given by getRowsByPosition; for
		// example, a user at place 250 who is outside the fetched rows appears last as "250.".
		for (OnlineRankingRow row : rr.getRowsByPosition())
			addRow(row, WidgetFactory.yellowColor);
	}

	private void onTypeSelected()
	{
		// Stores the picked type before requesting, because requestRankings reads the field.
		rankingType = typeSelectBox.getSelected();
		requestRankings();
	}

	/*
	 * Logic
	 */

	private void refreshTitle()
	{
		titleLabel4.setText(translate(typeLabelKey(rankingType)));
	}

	private void requestRankings()
	{
		// Sends the request with the arguments 0 and 100; the result arrives later through
		// rankingListener, not as a return value.
		rankingService.requestOnlineRanking(rankingType, 0, 100);
		setSelectEnabled(true);
	}

	/*
	 * Layout
	 */

	private void buildLayout()
	{
		Label h;
		// The window is only a background; disabling touch on it stops it from catching touches
		// meant for the widgets drawn over it.
		final Actor window = widgets.createDefaultWindow("");
		window.setBounds(100, 140, 1700, 810);
		window.setTouchable(Touchable.disabled);
		stage.addActor(window);

		final int padding = 50;

		titleLabel4 = widgets.createColoredLargeLabel("", WidgetFactory.whiteColor);
		// The window spans y 140 to 950, so the title at y 850 with height 100 sits in its top
		// strip.
		titleLabel4.setBounds(window.getX(), 850, window.getWidth(), 100);
		titleLabel4.setAlignment(Align.center);
		stage.addActor(titleLabel4);

		rankingTable = new Table();
		rankingTable.columnDefaults(0).width(100);
		rankingTable.columnDefaults(1).width(600);
		rankingTable.columnDefaults(2).width(300).align(Align.center);
		rankingTable.columnDefaults(3).width(300).align(Align.center);
		rankingTable.columnDefaults(4).width(280).align(Align.center);

		final ScrollPane scroll = widgets.createTransparentScrollPane(rankingTable);
		// Inset by padding 50 inside the window: x 150, y 190, width 1600, height 600.
		scroll.setBounds(window.getX() + padding, window.getY() + padding, window.getWidth() - padding * 2, 600);
		scroll.setFadeScrollBars(false);
		stage.addActor(scroll);

		// TABLE HEADER
		Table headers = new Table();
		// The header sits outside the scroll pane, 10 above its top (190 + 600 + 10 = 800), so it
		// stays fixed while the rows scroll.
		headers.setBounds(scroll.getX(), scroll.getY() + scroll.getHeight() + 10, scroll.getWidth(), 50);

		for (int i = 0; i < 5; ++i)
		{
			// Copies each column width from rankingTable (100, 600, 300, 300, 280) so that header
			// labels line up with the row cells.
			headers.columnDefaults(i).width(rankingTable.columnDefaults(i).getPrefWidth());
		}

		h = widgets.createColoredNormalLabel(translate("Place_short"), WidgetFactory.whiteColor);
		headers.add(h);

		h = widgets.createColoredNormalLabel(translate("Nick"), WidgetFactory.whiteColor);
		headers.add(h);

		h = widgets.createAlignedColoredNormalLabel(translate("OnlineRankingSubject_POINTS_SUM"), WidgetFactory.whiteColor,
				Align.center);
		headers.add(h);

		h = widgets.createAlignedColoredNormalLabel(translate("OnlineRankingSubject_GAMES_COUNT"), WidgetFactory.whiteColor,
				Align.center);
		headers.add(h);

		h = widgets.createAlignedColoredNormalLabel(translate("OnlineRankingSubject_POINTS_AVG"), WidgetFactory.whiteColor,
				Align.center);
		headers.add(h);

		stage.addActor(headers);

		// Shows each enum value under the same translation key the title uses.
		typeSelectBox = widgets.createDefaultSelectBoxWithFormatter(new ValueFormatter<OnlineRankingType>()
		{
			@Override
			public String format(OnlineRankingType value)
			{
				return translate(typeLabelKey(value));
			}
		});
		typeSelectBox.setItems(OnlineRankingType.VALUES);
		// Placed at x 100 + 1700 - 500 = 1300, which aligns its right edge with the window's right
		// edge, below the window.
		typeSelectBox.setBounds(window.getX() + window.getWidth() - 500, 10, 500, 100);
		typeSelectBox.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				onTypeSelected();
			}
		});
		stage.addActor(typeSelectBox);

		Label info = widgets.createNormalLabel(translate("OnlineRankingInfo"));
		// Fills the 1200-wide strip left of the select box, at the same y and height as the box.
		info.setBounds(window.getX(), typeSelectBox.getY(), window.getWidth() - typeSelectBox.getWidth(),
				typeSelectBox.getHeight());
		info.setAlignment(Align.center);
		stage.addActor(info);
	}

	/*
	 * BaseScreen methods
	 */

	@Override
	public void hide()
	{
		super.hide();
		// Unregisters, so a hidden screen stops receiving ranking replies.
		rankingService.removeListener(rankingListener);
	}

	@Override
	public void show()
	{
		super.show();
		// The listener is registered before the request is sent, so the reply cannot arrive
		// unheard.
		rankingService.addListener(rankingListener);
		setSelectEnabled(true);
		refreshTitle();
		requestRankings();
	}
}
